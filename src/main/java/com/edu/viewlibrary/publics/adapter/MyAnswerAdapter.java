/*
 * Binds a list of the user's answers to ListView rows, one item_my_answer view per answer. setData
 * copies the caller's items into the adapter's own list and refreshes the list. getView then fills
 * each row from the answer at that position, reusing inflated views through a holder kept in the
 * view's tag.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.utilslibrary.DateUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.MyAnswerBean;

import java.util.ArrayList;
import java.util.List;

public class MyAnswerAdapter extends BaseAdapter {
    /**
     * Owned by the adapter and never replaced, only cleared and refilled, so getCount and getView
     * always read the same list instance.
     */
    private List<MyAnswerBean.ObjectBean.ModelListBean> inforListData;
    private Context mContext;

    public MyAnswerAdapter(Context context) {
        mContext = context;
        inforListData = new ArrayList<>();
    }

    /**
     * A null argument is ignored and the current rows stay on screen. An empty list clears every
     * row.
     */
    public void setData(List<MyAnswerBean.ObjectBean.ModelListBean> listData) {
        if (listData != null) {
            inforListData.clear();
            inforListData.addAll(listData);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return inforListData.size();
    }

    @Override
    public MyAnswerBean.ObjectBean.ModelListBean getItem(int position) {
        return inforListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not follow an answer when setData reorders the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoler holer = null;
        // Views are inflated only when ListView has none to recycle. attachToRoot is false because
        // ListView adds the row itself.
        if (convertView == null) {
            holer = new ViewHoler();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_answer, parent, false);
            holer.titleTv = (TextView) convertView.findViewById(R.id.tv_title_answer);
            holer.answerTv = (TextView) convertView.findViewById(R.id.tv_my_answer);

            holer.agreeTv = (TextView) convertView.findViewById(R.id.tv_agree_answer);

            holer.commentTv = (TextView) convertView.findViewById(R.id.tv_comment_answer);
            holer.timeTv = (TextView) convertView.findViewById(R.id.tv_time_answer);
            holer.topIm = (ImageView) convertView.findViewById(R.id.im_my_answer);
            convertView.setTag(holer);
        }
        // The holder is read back from the tag on both paths, so a fresh view and a recycled one
        // are bound the same way.
        holer = (ViewHoler) convertView.getTag();

        // A null top flag hides the badge, as for an answer that is not pinned.
        if (inforListData.get(position).getTopFlag() != null) {
            if (inforListData.get(position).getTopFlag() == true) {
                holer.topIm.setVisibility(View.VISIBLE);
            } else {
                holer.topIm.setVisibility(View.GONE);
            }
        } else {
            holer.topIm.setVisibility(View.GONE);
        }
        holer.titleTv.setText(inforListData.get(position).getQuestionContent());
        holer.answerTv.setText(inforListData.get(position).getContent());
        // The count and its suffix are joined as text, for example 12 thumbs gives "12赞同".
        holer.agreeTv.setText(inforListData.get(position).getThumbTimes() + "赞同");
        holer.commentTv.setText(inforListData.get(position).getNums() + "评论");
        holer.timeTv.setText(DateUtils.getEduFormatDate(inforListData.get(position).getCreateTime()));
        return convertView;

    }

    /**
     * Caches the findViewById results so a recycled row skips the view lookups.
     */
    class ViewHoler {
        TextView titleTv;

        TextView agreeTv;

        TextView answerTv;
        TextView commentTv;
        TextView timeTv;

        ImageView topIm;

    }
}
