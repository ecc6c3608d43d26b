/*
 * Shows one row per blocked user, with the nickname and avatar taken from a FollowBean. The remove
 * button calls CommonApi.removeBlackList for that user. Only after the server reports success is
 * the bean dropped from mDatas and the list redrawn, and any listener is then given the new row
 * count. Tapping the row itself opens that user's home page.
 */
package com.edu.viewlibrary.publics.friends.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.adapter.ListViewAdapter;
import com.edu.viewlibrary.base.adapter.ViewHolder;
import com.edu.viewlibrary.publics.friends.bean.FollowBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.RoundImageView;

import java.util.List;

public class BlackListAdapter extends ListViewAdapter<FollowBean> {

    public BlackListAdapter(Context context, List<FollowBean> datas, int resLayoutId) {
        super(context, datas, resLayoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, final FollowBean bean, final int position) {
        // Runs the base class's two-argument binding before this adapter fills in its own views.
        super.convert(viewHolder, bean);

        TextView blackNameText = viewHolder.getView(R.id.tv_black_name);
        blackNameText.setText(bean.getNickname());
        RoundImageView blackIconImage = viewHolder.getView(R.id.iv_black_icon);
        GlideUtils.loadImageView(mContext, bean.getAvatar(), blackIconImage);

        TextView removeBtn = viewHolder.getView(R.id.btn_black_list_remove);
        removeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id and user type are turned into strings by concatenating with an empty
                // string, and the id goes before the type. A failed request has no override here,
                // so the row stays in the list.
                CommonApi.removeBlackList(mContext, bean.getQuiltUserId() + "",
                        bean.getQuiltUserType() + "", new OkHttpCallback<BaseBean>(BaseBean.class) {
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                // Removes the entry by object instead of by position, so the right
                                // row goes even if the list has shifted since this row was bound.
                                mDatas.remove(bean);
                                notifyDataSetChanged();
                                if (listener != null) {
                                    // Sends the count taken after removal, so a listener can react
                                    // when the list becomes empty (count 0).
                                    listener.onListCallBack(getCount());
                                }
                            }
                        });
            }
        });

        // The whole row opens the blocked user's home page, while the remove button has its own
        // listener.
        viewHolder.getView(R.id.rl_blacklist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startUserHomePageActivity(bean.getQuiltUserId()+"", bean.getQuiltUserType(), mContext);
            }
        });

    }
}
