/*
 * Binds friend-request rows for a ListViewAdapter list: an avatar, a nickname, and a status label.
 * The label's text, colour and background are chosen from the bean's status code.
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

public class NewFriendAdapter extends ListViewAdapter<FriendBean> {

    public NewFriendAdapter(Context context, List<FriendBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, FriendBean s) {
        // The base class binding runs first. The views here are then fetched from the holder by id
        // on every call.
        super.convert(holder, s);
        RoundImageView headerImg = (RoundImageView) holder.getView(R.id.iv_friend_icon);

        GlideUtils.loadImageView(mContext, s.getAvatar(), headerImg);
        TextView nameTv = (TextView) holder.getView(R.id.tv_friend_item_name);
        nameTv.setText(s.getNickname());
        TextView view = (TextView) holder.getView(R.id.tv_friend_item_status);
        // Codes 0, 2 and 3 show coloured text on a white background. Code 1 shows white text on a
        // button drawable with 40 px side and 8 px top and bottom padding. Any other code leaves
        // the label unchanged, and no branch undoes that padding.
        if (s.getStatus() == 0) {//等待验证
            view.setText("等待验证");
            view.setTextColor(mContext.getResources().getColor(R.color.orange_deep));
            view.setBackgroundResource(R.color.white);
        } else if (s.getStatus() == 1){//接受
            view.setText("接受");
            view.setTextColor(mContext.getResources().getColor(R.color.white));
            view.setPadding(40, 8, 40, 8);
            view.setBackgroundResource(R.drawable.button_state_nomal);
        } else if (s.getStatus() == 2){//已过期
            view.setText("已过期");
            view.setTextColor(mContext.getResources().getColor(R.color.gray_2));
            view.setBackgroundResource(R.color.white);
        } else if (s.getStatus() == 3){//已添加
            view.setText("已添加");
            view.setTextColor(mContext.getResources().getColor(R.color.gray_2));
            view.setBackgroundResource(R.color.white);
        }
    }
}
