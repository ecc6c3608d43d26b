/*
 * Fills each row of the praise list with the praising user's first name and round avatar, and
 * opens that user's home page when the avatar is tapped. ListViewAdapter calls convert for each
 * item and builds rows from the given layout.
 */
package com.edu.viewlibrary.publics.article.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.adapter.ListViewAdapter;
import com.edu.viewlibrary.base.adapter.ViewHolder;
import com.edu.viewlibrary.publics.article.bean.PriseUserListBean;
import com.edu.viewlibrary.utils.UIHelper;

import java.util.List;

/**
 * 点赞列表
 */

public class ArticleThumbAdapter extends ListViewAdapter<PriseUserListBean.ObjectBean.ArticleCommentDTOSBean> {
    public ArticleThumbAdapter(Context context, List datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public ArticleThumbAdapter(Context context, int layoutId) {
        // Leaves the starting list to ListViewAdapter's two-argument constructor.
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final PriseUserListBean.ObjectBean.ArticleCommentDTOSBean bean) {

        TextView tv_user_name = (TextView) holder.getView(R.id.tv_item_article_nickname);
        tv_user_name.setText(bean.getFirstName());
        ImageView headerImg = (ImageView) holder.getView(R.id.iv_item_article_content_header);
        GlideUtils.loadCircleImageView(mContext, bean.getImageUrl(), headerImg);
        holder.getView(R.id.iv_item_article_content_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id and type go straight from the bean to UIHelper, without the string
                // conversion the comment adapters apply.
                UIHelper.startUserHomePageActivity(bean.getUserId(),bean.getUserType(),mContext);
            }
        });
    }

}
