/*
 * Shows exam list entries as one text row each, holding the name of the entry's exam paper;
 * setList swaps the content and getView binds rows through a cached ViewHolder.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.bean.ExamListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Exam list rows: the name of each entry's exam paper.
 */
public class ExamListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The adapter's own list, filled only by setList and empty until then.
     */
    private List<ExamListBean.ObjectBean.ModelListBean> mData;

    public ExamListAdapter(Context context) {
        this.mContext = context;
        mData = new ArrayList<>();
    }

    /**
     * Replaces the rows with the given page.
     */
    public void setList(List<ExamListBean.ObjectBean.ModelListBean> list) {
        // Clearing before adding makes a new page replace the old rows rather than append to them;
        // a null list leaves no rows.
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ExamListBean.ObjectBean.ModelListBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change when setList reorders the entries.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The row is inflated on first use and its TextView is cached in the row's tag, so
        // recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_exam_list, parent, false);
            holder = new ViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.item_exam_list_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ExamListBean.ObjectBean.ModelListBean bean = mData.get(position);
        // An entry without an exam paper shows an empty name instead of failing on getName.
        holder.nameTv.setText(bean.getQuestionExam() == null ? "" : bean.getQuestionExam().getName());
        return convertView;
    }

    private static class ViewHolder {
        TextView nameTv;
    }
}
