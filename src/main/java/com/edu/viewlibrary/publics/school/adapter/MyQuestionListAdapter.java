/*
 * Lists questions, each row showing a title, an answer count, a follow count, a creation time and,
 * when enabled, a review-status flag. setData copies the given records into the adapter's own list
 * and redraws. getView binds a record by position onto a recycled or newly inflated row. The
 * isSelf choice, made at construction, decides whether the flag can appear at all.
 */
package com.edu.viewlibrary.publics.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.edu.utilslibrary.DateUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.MyQuesetionBean;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Stays true with the one-argument constructor; only the two-argument constructor can turn the
     * flag off.
     */
    private boolean isSelf = true;//是否显示审核状态

    private List<MyQuesetionBean.ObjectBean.ModelListBean> inforListData;

    public MyQuestionListAdapter(Context mContext) {
        this.mContext = mContext;
        inforListData = new ArrayList<>();
    }

    public MyQuestionListAdapter(Context mContext, boolean isSelf) {
        this.mContext = mContext;
        this.isSelf = isSelf;
        inforListData = new ArrayList<>();
    }

    public void setData(List<MyQuesetionBean.ObjectBean.ModelListBean> listData) {
        // Clearing and copying means the adapter owns its list: later changes to the caller's list
        // do not show, and null simply leaves zero rows.
        inforListData.clear();
        if (listData != null) {
            inforListData.addAll(listData);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return inforListData.size();
    }

    @Override
    public Object getItem(int position) {
        return inforListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView =
                    LayoutInflater.from(mContext).inflate(R.layout.item_my_question, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyQuesetionBean.ObjectBean.ModelListBean bean = inforListData.get(position);
        holder.titleTv.setText(bean.getTitle());
        // The counts are inserted with %s, so they appear exactly as the bean returns them, e.g. 5
        // gives 5回答.
        holder.answerTv.setText(String.format("%s回答", bean.getAnswerNum()));
        holder.followTv.setText(String.format("%s关注", bean.getFollowNum()));
        holder.timeTv.setText(DateUtils.getEduFormatDate(bean.getCreateDate()));
        if (isSelf) {
            // Made visible before the switch because a recycled row may have had its flag hidden
            // by an earlier record.
            holder.flagTv.setVisibility(View.VISIBLE);
            // Passed questions get green text, while pending and rejected ones get orange; any
            // other status value hides the flag.
            switch (bean.getReviewStatus()) {
                // 0-待审核；1-已通过；2-已驳回
                case 0:
                    holder.flagTv.setTextColor(mContext.getResources().getColor(R.color.orange_deep));
                    holder.flagTv.setText("待审核");
                    break;
                case 1:
                    holder.flagTv.setTextColor(mContext.getResources().getColor(R.color.green));
                    holder.flagTv.setText("已通过");
                    break;
                case 2:
                    holder.flagTv.setTextColor(mContext.getResources().getColor(R.color.orange_deep));
                    holder.flagTv.setText("已驳回");
                    break;
                default:
                    holder.flagTv.setVisibility(View.GONE);
            }
        } else {
            holder.flagTv.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView titleTv, answerTv, followTv, timeTv, flagTv;

        public ViewHolder(View itemView) {
            titleTv = itemView.findViewById(R.id.item_my_question_title_tv);
            answerTv = itemView.findViewById(R.id.item_my_question_answer_tv);
            followTv = itemView.findViewById(R.id.item_my_question_follow_tv);
            timeTv = itemView.findViewById(R.id.item_my_question_time_tv);
            flagTv = itemView.findViewById(R.id.item_my_question_review_flag);
        }
    }
}
