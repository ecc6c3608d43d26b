/*
 * Shows a post's pictures in a list, loading each URL through GlideUtils. After a load, each image
 * view is sized to the picture's aspect ratio at the row's width. The height field is shared by
 * all rows and is rewritten on each finished load.
 */
package com.edu.viewlibrary.publics.forum.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.adapter.ListViewAdapter;
import com.edu.viewlibrary.base.adapter.ViewHolder;

import java.util.List;

/**
 * Description : 贴子详情页加载图片
 */

public class PostDetailPictureAdapter extends ListViewAdapter<String> {

    private int height = 0;
    private int minHeight;

    public PostDetailPictureAdapter(Context context, List datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final String o) {
        final ImageView view = holder.getView(R.id.iv_post_detail_picture);
        final View convertView = holder.getConvertView();
        // Read from resources on every bind; before loading starts, the height field is raised to
        // at least this value.
        minHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.y350);
        // Gives the root layout the image view's current layout params before loading starts.
        holder.getView(R.id.ll_root).setLayoutParams(view.getLayoutParams());

        if (height < minHeight) {
            height = minHeight;
        }
        GlideUtils.loadImageView(mContext, o, view, new GlideUtils.OnImageLoadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinished(Drawable resource) {
                //获取图片真实的比例
                height = (int) (((float) convertView.getWidth() / resource.getMinimumWidth()) * resource.getMinimumHeight());
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
            }

            @Override
            public void onError() {
            }
        });

        super.convert(holder, o);
    }
}
