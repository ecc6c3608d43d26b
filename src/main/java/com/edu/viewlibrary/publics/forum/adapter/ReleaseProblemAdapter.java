/*
 * Lists questions with a title, an answer count and a follow count. setData replaces the held copy
 * and redraws, and getView reuses row views through a holder stored in the view's tag.
 */
package com.edu.viewlibrary.publics.forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.HotQuestionListBean;

import java.util.ArrayList;
import java.util.List;

public class ReleaseProblemAdapter extends BaseAdapter {

    private Context mContext;

    private List<HotQuestionListBean.ObjectBean> inforListData;


    public ReleaseProblemAdapter(Context mContext) {
        super();
        this.mContext = mContext;
        inforListData = new ArrayList<>();

    }

    /**
     * Null gives an empty list. The caller's list is copied, so later edits to it do not show
     * until setData runs again.
     */
    public void setData(List<HotQuestionListBean.ObjectBean> listData) {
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
        return position;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoler holer = null;
        if (convertView == null) {
            holer = new ViewHoler();
            // Inflated without a parent, so the inflater does not apply layout params declared on
            // the item's root.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_releaseproblem, null);
            holer.titleTv = (TextView) convertView.findViewById(R.id.tv_title_releaseproblem);
            holer.answerTv = (TextView) convertView.findViewById(R.id.tv_answere_releaseproblem);
            holer.followTv = (TextView) convertView.findViewById(R.id.tv_follow_releaseproblem);
            convertView.setTag(holer);
        } else {
            holer = (ViewHoler) convertView.getTag();
        }

        holer.titleTv.setText(inforListData.get(position).getTitle());
        // Counts get fixed labels meaning answers and follows, so 12 becomes "12回答". Each bind
        // sets all three texts, so a reused view shows no stale values.
        holer.answerTv.setText(inforListData.get(position).getAnswerNum() + "回答");
        holer.followTv.setText(inforListData.get(position).getFollowNum() + "关注");

        return convertView;
    }

    class ViewHoler {
        TextView titleTv;
        TextView answerTv;
        TextView followTv;
    }
}
