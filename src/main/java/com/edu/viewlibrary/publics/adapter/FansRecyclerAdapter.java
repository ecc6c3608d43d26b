/*
 * Shows a user's fans in a RecyclerView, each row with a round avatar, nickname and a follow
 * button. setData replaces the adapter's list and refreshes every row; onBindViewHolder labels the
 * button from the item's follow flag and sends clicks to an OnAddFollowListener set by the caller.
 * The adapter never changes the flag itself, so the label only changes once the caller supplies
 * new data.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.UserFansBean;

import java.util.ArrayList;
import java.util.List;

public class FansRecyclerAdapter extends RecyclerView.Adapter<FansRecyclerAdapter.ForumViewHolder> {

    /**
     * Callback for follow button clicks; while it is unset, clicks do nothing.
     */
    private OnAddFollowListener addFollow;

    public void setAddFollow(OnAddFollowListener addFollow) {
        this.addFollow = addFollow;
    }

    private Context mContext;
    private List<UserFansBean.ObjectBean.ModelListBean> data;

    /**
     * Receives the clicked fan's user type and id; addFollow is called for a row whose follow flag
     * is 0 and cancelFollow for any other value.
     */
    public interface OnAddFollowListener {
        void addFollow(String userType, int id);

        void cancelFollow(String userType, int id);
    }

    public FansRecyclerAdapter(Context mContext) {
        this.mContext = mContext;
        data = new ArrayList<>();
    }

    public void setData(List<UserFansBean.ObjectBean.ModelListBean> beenList) {
        data.clear();
        if (beenList != null) {
            data.addAll(beenList);
        }
        notifyDataSetChanged();
    }

    @Override
    public ForumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fans, parent, false);
        ForumViewHolder holder = new ForumViewHolder(convertView);
        convertView.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ForumViewHolder holder, final int position) {
        GlideUtils.loadCircleImageView(mContext, data.get(position).getAvatar(), holder.avatarImageView);
        holder.nameTv.setText(data.get(position).getNickname());
        // A flag of 0 shows the follow label, any other value shows the already-followed label.
        if (data.get(position).getFollow() == 0) {
            holder.followTv.setText("关注");
        } else {
            holder.followTv.setText("已关注");
        }
        // The click reads the flag again at click time, using the position captured when this row
        // was bound.
        holder.followTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.get(position).getFollow() == 0) {
                    if (addFollow != null) {
                        addFollow.addFollow(data.get(position).getUserType(), data.get(position).getId());
                    }
                } else {
                    if (addFollow != null) {
                        addFollow.cancelFollow(data.get(position).getUserType(), data.get(position).getId());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is created in the constructor, so this is simply its size, 0 when empty.
        return data != null && data.size() > 0 ? data.size() : 0;
    }

    public class ForumViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarImageView;
        TextView nameTv;
        TextView followTv;

        private ForumViewHolder(View itemView) {
            super(itemView);
            avatarImageView = itemView.findViewById(R.id.item_fans_img);
            nameTv = itemView.findViewById(R.id.item_fans_name_tv);
            followTv = itemView.findViewById(R.id.item_fans_follow_tv);
        }
    }


}
