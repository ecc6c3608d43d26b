/*
 * Drives a sticky-header picker for choosing several friends. Each row shows an avatar, a nickname
 * and a CheckBox whose state comes from the bean's isSelect on every bind. Tapping the row body
 * flips the box and tells the listener the friend's user type, user id, position and new checked
 * state. Headers are matched to row titles ignoring case, and notifyDataSetChanged rebuilds the
 * header-to-first-row map behind reverseIndex after either setter runs.
 */
package com.edu.viewlibrary.publics.friends.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.friends.bean.FriendBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class FriendSelectListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Kept in the row's tag, so a reused row finds its views without another lookup.
     */
    static class ViewHolder {
        ImageView headIv;
        TextView nameTv;
        CheckBox checkBox;
        View layout;
    }

    private LayoutInflater inflater;
    private List<FriendBean> mData;
    private List<String> mHeaderData;
    /**
     * Header index to first row position, rebuilt on each refresh.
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

    public FriendSelectListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        mData = new ArrayList<>();
        mHeaderData = new ArrayList<>();
        relationMap = new HashMap<>();
    }

    /**
     * Null clears the current list in place. Otherwise the given list object is used directly.
     */
    public void setData(List<FriendBean> data) {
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
    public FriendBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and carry no identity across data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_friend_select_list, parent, false);
            holder.headIv = (ImageView) convertView.findViewById(R.id.item_friend_select_head);
            holder.nameTv = (TextView) convertView.findViewById(R.id.item_friend_name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_friend_select);
            holder.layout = convertView.findViewById(R.id.ll_friend_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FriendBean contact = mData.get(position);
        holder.nameTv.setText(contact.getNickname());
        GlideUtils.loadImageView(context, contact.getAvatar(), holder.headIv);
        // The box is reset from the bean on each bind, so a recycled row does not keep the
        // previous friend's check.
        holder.checkBox.setChecked(contact.isSelect());
        final ViewHolder finalHolder = holder;
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the CheckBox is flipped in this method; the bean is not changed here. The
                // next bind sets the box from isSelect() again, and the value passed on is the
                // state after the flip.
                finalHolder.checkBox.setChecked(!finalHolder.checkBox.isChecked());
                if (listener != null)
                    listener.onSelect(contact.getUserType() + "",contact.getUserId() + "", position, finalHolder.checkBox.isChecked());
            }
        });
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Linear, case-insensitive search of the header list. Headers ["A","B"] with a title "B"
        // give 1; an unmatched title gives 0.
        FriendBean p = getItem(position);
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
        // Returns -1 when the header has no row in the current data.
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

        // An unmatched title falls back to header 0 here as well.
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
        relationMap.clear();
        // With headers ["A","B"] and titles ["b","a","b"], the map becomes {1→0, 0→1}, keyed by
        // header and holding each header's first row.
        for (int j = 0; j < mData.size(); j++) {
            FriendBean p = getItem(j);
            for (int i = 0; i < mHeaderData.size(); i++) {
                if (mHeaderData.get(i).equalsIgnoreCase(p.getTitle())) {
                    int k = i;
                    // Only the first position per header is kept; the map is rebuilt on every
                    // call.
                    if (!relationMap.containsKey(k)) {
                        relationMap.put(k, j);
                    }
                    break;
                }
            }
        }

    }

    /**
     * userType and id arrive as strings built from the bean, isSelect is the box's state after the
     * tap, and position is the row index.
     */
    public interface OnItemSelectListener{
        void onSelect(String userType, String id, int position, boolean isSelect);
    }

}
