/*
 * Feeds a sticky-header list of followed users, where each row shows a nickname, an avatar and a
 * cancel button. Rows are grouped under the header string that equals their title, ignoring case.
 * setData and setHeaderData both end in notifyDataSetChanged, which also rebuilds the
 * header-to-first-row map read through reverseIndex. Header lookups scan mHeaderData on every
 * call, so it must hold every title that should form its own group.
 */
package com.edu.viewlibrary.publics.friends.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.friends.bean.FollowBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class FollowListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Stored in the row's tag, so a recycled row reuses its child views instead of calling
     * findViewById again.
     */
    static class ViewHolder {
        ImageView headIv;
        TextView nameTv;
        TextView cancelTv;
    }

    private LayoutInflater inflater;
    private List<FollowBean> mData;
    private List<String> mHeaderData;
    /**
     * Header index to row position, filled only by notifyDataSetChanged.
     */
    private Map<Integer, Integer> relationMap;
    private Context context;

    private OnItemSelectListener listener;

    public OnItemSelectListener getListener() {
        return listener;
    }

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public FollowListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        mData = new ArrayList<>();
        mHeaderData = new ArrayList<>();
        relationMap = new HashMap<>();
    }

    /**
     * A null list empties the list already held. Otherwise the caller's list object itself becomes
     * the backing data.
     */
    public void setData(List<FollowBean> data) {
        if (data == null) {
            mData.clear();
        } else {
            this.mData = data;
        }
        this.notifyDataSetChanged();
    }

    public void setHeaderData(List<String> headerData) {
        this.mHeaderData = headerData;
        this.notifyDataSetChanged();
    }

    public List<String> getHeaderData() {
        return mHeaderData;
    }

    public String getHeaderItem(int headerPostion) {
        return mHeaderData.get(headerPostion);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public FollowBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with a user when the data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_follow_select, parent, false);
            holder.headIv = (ImageView) convertView.findViewById(R.id.item_friend_select_head);
            holder.nameTv = (TextView) convertView.findViewById(R.id.item_friend_name);
            holder.cancelTv = (TextView) convertView.findViewById(R.id.tv_friend_cancel_follow_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FollowBean contact = mData.get(position);
        holder.nameTv.setText(contact.getNickname());
        GlideUtils.loadImageView(context, contact.getAvatar(), holder.headIv);

        // The listener is set again on every bind, so a recycled row reports its current position
        // rather than the one it was inflated for. With no listener set, the tap does nothing.
        holder.cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onSelect(position);
            }
        });
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Returns the index of the first header equal to the row's title, ignoring case. With
        // headers ["A","B","C"], a title "b" gives 1; a title matching none falls back to 0, the
        // first group.
        FollowBean p = getItem(position);
        int k = 0;
        for (int i = 0; i < mHeaderData.size(); i++) {
            if (mHeaderData.get(i).equalsIgnoreCase(p.getTitle())) {
                k = i;
                break;
            }
        }
        return k;
    }

    public int reverseIndex(int headerIndex) {
        // Returns -1 for a header that no row's title matches.
        return relationMap.get(headerIndex) == null ? -1 : relationMap.get(headerIndex);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.view_header_view, parent, false);
            viewHolder.letter = (TextView) convertView.findViewById(R.id.header_letter);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HeaderViewHolder) convertView.getTag();
        }

        // A row with an unmatched title therefore shows the first header string.
        String headerText = getHeaderItem((int) getHeaderId(position));
        viewHolder.letter.setText(headerText);
        return convertView;
    }

    private class HeaderViewHolder {
        public TextView letter;

    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // With headers ["A","B"] and row titles ["a","A","b"], this produces {0→0, 1→2}. A row
        // whose title matches no header adds nothing.
        relationMap.clear();
        for (int j = 0; j < mData.size(); j++) {
            FollowBean p = getItem(j);
            for (int i = 0; i < mHeaderData.size(); i++) {
                if (mHeaderData.get(i).equalsIgnoreCase(p.getTitle())) {
                    int k = i;
                    // Only the first position for a header is kept, so a header points at its
                    // first row. The map is rebuilt on every call.
                    if (!relationMap.containsKey(k)) {
                        relationMap.put(k, j);
                    }
                    break;
                }
            }
        }

    }

    /**
     * Receives the position of the row whose cancel button was tapped.
     */
    public interface OnItemSelectListener{
        void onSelect(int position);
    }

}
