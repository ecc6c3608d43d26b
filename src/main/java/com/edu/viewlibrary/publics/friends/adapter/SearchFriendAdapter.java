/*
 * Binds search-result rows for a ListViewAdapter list, showing each friend's avatar and nickname
 * after the base class binding.
 */
package com.edu.viewlibrary.publics.friends.adapter;

import android.content.Context;
import android.widget.TextView;

import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.adapter.ListViewAdapter;
import com.edu.viewlibrary.base.adapter.ViewHolder;
import com.edu.viewlibrary.publics.friends.bean.FriendBean;
import com.edu.viewlibrary.widget.RoundImageView;

import java.util.List;

public class SearchFriendAdapter extends ListViewAdapter<FriendBean> {

    public SearchFriendAdapter(Context context, List<FriendBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, FriendBean s) {
        // Both views are set from the given bean on each call, so a reused row shows the friend it
        // is currently bound to.
        super.convert(holder, s);
        RoundImageView headerImg = (RoundImageView) holder.getView(R.id.iv_friend_icon);

        GlideUtils.loadImageView(mContext, s.getAvatar(), headerImg);
        TextView nameTv = (TextView) holder.getView(R.id.tv_friend_item_name);
        nameTv.setText(s.getNickname());
        TextView view = (TextView) holder.getView(R.id.tv_friend_item_status);
    }
}
