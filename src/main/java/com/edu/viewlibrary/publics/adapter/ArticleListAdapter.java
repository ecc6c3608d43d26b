/*
 * Binds an article item into a list row: its picture is loaded through GlideUtils into a rounded
 * image, its content goes through RichText.setRichText, and its source name and read count fill
 * two TextViews.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.widget.TextView;

import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.adapter.ListViewAdapter;
import com.edu.viewlibrary.base.adapter.ViewHolder;
import com.edu.viewlibrary.publics.article.bean.NoticeBean;
import com.edu.viewlibrary.widget.RichText;
import com.edu.viewlibrary.widget.RoundImageView;

import java.util.List;

public class ArticleListAdapter extends ListViewAdapter<NoticeBean.ObjectBean> {

    /**
     * Format string read once from resources; convert fills its placeholder with the item's read
     * count.
     */
    private String readTimes;

    public ArticleListAdapter(Context context, List<NoticeBean.ObjectBean> datas, int layoutId) {
        super(context, datas, layoutId);
        readTimes = context.getResources().getString(R.string.enrollment_policy_look_txt);
    }

    @Override
    public void convert(ViewHolder holder, NoticeBean.ObjectBean bean) {
        RoundImageView imgPicture = (RoundImageView) holder.getView(R.id.iv_bulletin_pic);
        RichText tvContent = (RichText) holder.getView(R.id.tv_item_bulletin_content_txt);
        TextView tvFrom = (TextView) holder.getView(R.id.tv_item_bulletin_from_txt);
        TextView tvBrowseNum = (TextView) holder.getView(R.id.tv_item_bulletin_browse_txt);

        GlideUtils.loadImageView(mContext, bean.getPicture(), imgPicture);
        tvContent.setRichText(bean.getContent());
        tvFrom.setText(bean.getName());
        tvBrowseNum.setText(String.format(readTimes, bean.getReadTimes()));
    }
}
