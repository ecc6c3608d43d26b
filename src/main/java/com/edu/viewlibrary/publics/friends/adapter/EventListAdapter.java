/*
 * Binds each moment row: the author's nickname, avatar, text, formatted time and an optional
 * three-column photo grid. The grid gets a fresh PhotoRecyclerAdapter on every bind, and is hidden
 * when the moment has no pictures. Tapping the row opens the event detail screen for that moment.
 */
package com.edu.viewlibrary.publics.friends.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.utilslibrary.DateUtils;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.adapter.ListViewAdapter;
import com.edu.viewlibrary.base.adapter.ViewHolder;
import com.edu.viewlibrary.publics.friends.bean.MomentsBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.MaxHeightRecyclerView;

import java.util.List;

public class EventListAdapter extends ListViewAdapter<MomentsBean> {

    public EventListAdapter(Context context, List<MomentsBean> datas, int resLayoutId) {
        super(context, datas, resLayoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, final MomentsBean momentsBean) {
        super.convert(viewHolder, momentsBean);
        TextView authorTxt = viewHolder.getView(R.id.item_event_author_name_tv);
        authorTxt.setText(momentsBean.getNickname());
        TextView contentTxt = viewHolder.getView(R.id.item_event_content_tv);
        contentTxt.setText(momentsBean.getContent());
        TextView dateText = (TextView) viewHolder.getView(R.id.item_event_date_tv);
        dateText.setText(DateUtils.getEduFormatDate(momentsBean.getTime()));
        ImageView headerImg = (ImageView) viewHolder.getView(R.id.author_header_img);
        GlideUtils.loadCircleImageView(mContext, momentsBean.getAvatar(), headerImg);

        MaxHeightRecyclerView gridImg = (MaxHeightRecyclerView) viewHolder.getView(R.id.item_event_pic_grid_view);
        // Three columns with vertical scrolling turned off, so the grid does not scroll on its own
        // inside the row and scrolling is left to the surrounding list.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        gridImg.setLayoutManager(linearLayoutManager);
        // A null or empty picture list hides the grid completely, so a recycled row does not keep
        // an earlier moment's photos.
        if (momentsBean.getPicture() != null && momentsBean.getPicture().size() > 0) {
            gridImg.setVisibility(View.VISIBLE);
            PhotoRecyclerAdapter recyclerAdapter = new PhotoRecyclerAdapter(mContext);
            recyclerAdapter.setData(momentsBean.getPicture());
            gridImg.setAdapter(recyclerAdapter);
        } else {
            gridImg.setVisibility(View.GONE);
        }

        viewHolder.getView(R.id.item_forum_parent_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts mContext to Activity, so this adapter has to be built with an Activity
                // context or the tap throws ClassCastException.
                UIHelper.startEventDetailActivity((Activity) mContext, momentsBean);
            }
        });
    }
}
