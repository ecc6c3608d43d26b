/*
 * Lists followed users with their nickname and avatar. The remove button cancels the follow
 * through BBSModel.cancelFollow. On success it shows the server's message, removes the entry from
 * mDatas, redraws the list and reports the new count to any listener. On failure it shows the
 * error message and leaves the list unchanged. Tapping the row opens the user's home page.
 */
package com.edu.viewlibrary.publics.friends.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.BBSModel;
import com.edu.viewlibrary.base.adapter.ListViewAdapter;
import com.edu.viewlibrary.base.adapter.ViewHolder;
import com.edu.viewlibrary.publics.friends.bean.FollowBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.RoundImageView;

import java.util.List;

public class FollowAdapter extends ListViewAdapter<FollowBean> {

    public FollowAdapter(Context context, List<FollowBean> datas, int resLayoutId) {
        super(context, datas, resLayoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, final FollowBean bean, final int position) {
        super.convert(viewHolder, bean);

        TextView followNameText = viewHolder.getView(R.id.tv_follow_name);
        followNameText.setText(bean.getNickname());
        RoundImageView followIconImage = viewHolder.getView(R.id.iv_follow_icon);
        GlideUtils.loadImageView(mContext, bean.getAvatar(), followIconImage);

        TextView removeBtn = viewHolder.getView(R.id.btn_follow_list_remove);
        removeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike CommonApi.removeBlackList, the user type comes before the user id here,
                // both as strings.
                BBSModel.cancelFollow(this, bean.getQuiltUserType()+"",bean.getQuiltUserId()
                +"",new OkHttpCallback<BaseBean>(BaseBean.class){
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        Toast.makeText(mContext, baseBean.getMessage(), Toast.LENGTH_LONG);
                        // Removes by object, so the tapped entry is the one dropped even if
                        // positions have shifted.
                        mDatas.remove(bean);
                        notifyDataSetChanged();

                        if (listener != null) {
                            // Gives the remaining row count, which reaches 0 when the last
                            // followed user is removed.
                            listener.onListCallBack(getCount());
                        }
                    }

                    @Override
                    protected void onErrorAndCode(int code, String message) {
                        // Runs the base class's error handling first, then shows the server's
                        // message.
                        super.onErrorAndCode(code, message);
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
                    }
                });
            }
        });

        // The whole row opens the followed user's home page, while the remove button has its own
        // listener.
        viewHolder.getView(R.id.rl_follow_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startUserHomePageActivity(bean.getQuiltUserId()+"", bean.getQuiltUserType(), mContext);
            }
        });
    }
}
