/*
 * Holds up to five chosen question categories as removable tags and shows or hides the
 * RecyclerView as the list fills and empties. addTag appends a tag and makes the view visible.
 * Tapping a tag first tells the delete listener, then removes the tag and hides the view once none
 * remain. getList hands the live list to the caller.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.bean.CourseClassBean;

import java.util.ArrayList;
import java.util.List;

public class QuestionTypeAdapter extends RecyclerView.Adapter<QuestionTypeAdapter.ViewHolder>{

    private Context mContext;
    private List<CourseClassBean.ObjectBean> list;
    private OnQuestionTypeDeleteListener listener;
    /**
     * Upper bound on tags; once five are held, addTag drops further adds without notice.
     */
    private int maxCount = 5;
    private RecyclerView mRecyclerView;

    public QuestionTypeAdapter(Context mContext, RecyclerView mRecyclerView,OnQuestionTypeDeleteListener listener) {
        this.mContext = mContext;
        list = new ArrayList<>();
        this.listener = listener;
        this.mRecyclerView = mRecyclerView;
    }

    /**
     * Duplicates are not checked, so adding the same bean twice shows two tags.
     */
    public void addTag(CourseClassBean.ObjectBean add) {
        if (list.size() < maxCount){
            list.add(add);
            if (list.size() > 0){
                mRecyclerView.setVisibility(View.VISIBLE);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made by the caller alter what is
     * displayed at the next refresh.
     */
    public List<CourseClassBean.ObjectBean> getList(){
        return list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_question_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CourseClassBean.ObjectBean bean = list.get(position);
        holder.tvAddclassification.setText(bean.getName());
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal happens only when a listener was given; with a null listener, tapping a
                // tag changes nothing.
                if (listener != null){
                    listener.onDeleteButtonClisk(bean);
                    // Removes the first element equal to bean, so with duplicates one tap removes
                    // one tag.
                    list.remove(bean);
                    if (list.size() <= 0){
                        mRecyclerView.setVisibility(View.GONE);
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvAddclassification;
        LinearLayout rootView;

        ViewHolder(View view){
            super(view);
            tvAddclassification  = (TextView) view.findViewById(R.id.tv_addclassification);
            rootView = (LinearLayout) view.findViewById(R.id.ll_root_view);
        }
    }


    public interface OnQuestionTypeDeleteListener{
        void onDeleteButtonClisk(CourseClassBean.ObjectBean delete);
    }
}
