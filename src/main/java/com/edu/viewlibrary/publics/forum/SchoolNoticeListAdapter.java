/*
 * Backs a list view with school notice entries. setData replaces the adapter's own list with the
 * given entries and triggers a redraw. getView binds each entry's title, read count, author name
 * and picture to a row. Each row is inflated once and keeps its child views in a holder stored as
 * the view's tag, so recycled rows skip the view lookups.
 */
package com.edu.viewlibrary.publics.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.bean.SchoolNoticeBean;

import java.util.ArrayList;
import java.util.List;

public class SchoolNoticeListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Owned by the adapter. setData copies the caller's elements into it rather than keeping the
     * caller's list.
     */
    private List<SchoolNoticeBean.ObjectBean.ModelListBean> data;

    public SchoolNoticeListAdapter(Context context) {
        this.mContext = context;
        this.data = new ArrayList<>();
    }

    public void setData(List<SchoolNoticeBean.ObjectBean.ModelListBean> beenList) {
        // Clearing first makes setData a full replace. A null argument leaves the adapter empty
        // instead of failing.
        data.clear();
        if (beenList != null) {
            data.addAll(beenList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public SchoolNoticeBean.ObjectBean.ModelListBean getItem(int position) {
        // The position must lie between 0 and getCount() - 1, otherwise ArrayList throws
        // IndexOutOfBoundsException.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ForumViewHolder viewHolder = null;
        // A null convertView means no recycled row is available. Passing false attaches the new
        // view to the parent only for layout parameters.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_school_notice_layout, parent, false);
            viewHolder = new ForumViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ForumViewHolder) convertView.getTag();
        }
        viewHolder.forumTitleTv.setText(data.get(position).getTitle());
        // The read count is inserted through %s, so any value type works and is shown in its
        // string form before the suffix.
        viewHolder.readsTv.setText(String.format("%s人看过", data.get(position).getReadTimes()));
        viewHolder.authorNameTv.setText(data.get(position).getUserName());
        GlideUtils.loadImageView(mContext, data.get(position).getPicture(), viewHolder.avatarImageView);
        return convertView;
    }

    /**
     * Caches the row's child views so that getView does not call findViewById on every bind.
     */
    private class ForumViewHolder {
        ImageView avatarImageView;
        TextView authorNameTv,timeTv, forumTitleTv,readsTv;

        public ForumViewHolder(View itemView) {
            avatarImageView = itemView.findViewById(R.id.tv_item_home_infor_img);
            authorNameTv = itemView.findViewById(R.id.item_forum_author_name_tv);
            forumTitleTv = itemView.findViewById(R.id.item_forum_title_tv);
            readsTv = itemView.findViewById(R.id.tv_item_home_infor_browse_txt);
        }
    }
}
