/*
 * Lists the latest enrollment-policy articles, each row showing a picture, title, author and read
 * count. setData replaces the adapter's own copy of the list and notifies the view; getView then
 * binds one article per row, reusing recycled rows through a holder kept in the view tag.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.bean.ArticleListResponseBean;
import com.edu.viewlibrary.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:
 * 最新招生政策
 */

public class EnrollmentPolicyAdapter extends BaseAdapter {
    private Context mContext;
    private List<ArticleListResponseBean.ObjectBean.ArticleDTOSBean> inforListData;

    public EnrollmentPolicyAdapter(Context mContext) {
        this.mContext = mContext;
        inforListData = new ArrayList<>();
    }

    /**
     * The rows are cleared first, so passing null empties the list instead of keeping the old
     * articles, and the view is notified in both cases.
     */
    public void setData(List<ArticleListResponseBean.ObjectBean.ArticleDTOSBean> listData) {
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
        ViewHoler holer;
        // New rows look up their four child views once; recycled rows read them back from the tag,
        // so every field below is bound again for each position and no old article's text or
        // picture lingers.
        if (convertView == null) {
            holer = new ViewHoler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_enrollment_policy, null);
            holer.imgPicture = (RoundImageView) convertView.findViewById(R.id.tv_item_enrollmen_infor_img);
            holer.tvContent = (TextView) convertView.findViewById(R.id.tv_item_enrollmen_infor_content_txt);
            holer.tvFrom = (TextView) convertView.findViewById(R.id.tv_item_enrollmen_infor_from_txt);
            holer.tvBrowseNum = (TextView) convertView.findViewById(R.id.tv_item_enrollmen_infor_browse_txt);
            convertView.setTag(holer);
        } else {
            holer = (ViewHoler) convertView.getTag();
        }
        ArticleListResponseBean.ObjectBean.ArticleDTOSBean bean = inforListData.get(position);
        holer.tvContent.setText(bean.getTitle());
        GlideUtils.loadImageView(mContext, bean.getPicture(), holer.imgPicture);
        holer.tvFrom.setText(bean.getAuthor());
        // The read count is joined with a fixed suffix, so a count of 12 shows as "12人看过".
        holer.tvBrowseNum.setText(bean.getReadTimes() + "人看过");
        return convertView;
    }

    class ViewHoler {
        RoundImageView imgPicture;
        TextView tvContent;
        TextView tvBrowseNum;
        TextView tvFrom;
    }

}
