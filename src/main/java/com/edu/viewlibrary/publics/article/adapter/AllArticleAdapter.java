/*
 * ListView adapter for article rows; each row shows one article's picture, title, author and read
 * count. setData replaces the list and notifies the view. getView reuses recycled row views
 * through a ViewHolder kept in the view tag, so the findViewById lookups run only when a row is
 * first inflated.
 */
package com.edu.viewlibrary.publics.article.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.bean.ArticleListResponseBean;

import java.util.ArrayList;
import java.util.List;

public class AllArticleAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * List owned by the adapter, cleared and refilled by setData; a null argument leaves it empty.
     */
    private List<ArticleListResponseBean.ObjectBean.ArticleDTOSBean> inforListData;

    class ViewHolder {
        ImageView imgPicture;
        TextView tvContent;
        TextView tvFrom;
        TextView tvBrowseNum;
    }

    public AllArticleAdapter(Context context) {
        mContext = context;
        inforListData = new ArrayList<ArticleListResponseBean.ObjectBean.ArticleDTOSBean>();
    }

    public void setData(List<ArticleListResponseBean.ObjectBean.ArticleDTOSBean> listData) {
        inforListData.clear();
        if (listData != null)
            inforListData.addAll(listData);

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
        // The row id is just the position, so the same article gets a different id when its place
        // in the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated against the parent without attaching it, so the row keeps the layout params
            // from its XML.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_infor_list, parent, false);
            viewHolder.imgPicture = (ImageView) convertView.findViewById(R.id.tv_item_home_infor_img);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_item_home_infor_content_txt);
            viewHolder.tvFrom = (TextView) convertView.findViewById(R.id.tv_item_home_infor_from_txt);
            viewHolder.tvBrowseNum = (TextView) convertView.findViewById(R.id.tv_item_home_infor_browse_txt);
            convertView.setTag(viewHolder);
        }
        // Read back from the tag in both branches, so a recycled view reuses the holder that was
        // stored when the view was first created.
        viewHolder = (ViewHolder) convertView.getTag();

        ArticleListResponseBean.ObjectBean.ArticleDTOSBean articleDTOSBean = inforListData.get(position);

        viewHolder.tvContent.setText(articleDTOSBean.getTitle());
        viewHolder.tvFrom.setText(articleDTOSBean.getAuthor());
        // Read count plus a fixed suffix; for example, a count of 12 gives "12人看过".
        viewHolder.tvBrowseNum.setText(articleDTOSBean.getReadTimes() + "人看过");
        GlideUtils.loadImageView(mContext, articleDTOSBean.getPicture(), viewHolder.imgPicture);

        return convertView;
    }
}
