/*
 * Backs a sticky-header friend list. Each row holds a nickname and an avatar inside a
 * SwipeItemLayout with a delete button, and tapping the row body opens that friend's detail screen
 * through UIHelper. Rows are grouped under the header string equal to their title, ignoring case.
 * setData and setHeaderData each trigger notifyDataSetChanged, which rebuilds the
 * header-to-first-row map behind reverseIndex. The delete button only reports a position to the
 * listener; this adapter removes nothing itself.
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
import com.edu.viewlibrary.publics.friends.bean.FriendBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.SwipeItemLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class FriendListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Cached in the row's tag on first inflation, so recycled rows skip the view lookups.
     */
    static class ViewHolder {
        ImageView headIv;
        TextView nameTv;
        TextView detailTv;
        SwipeItemLayout slFriendLayout;
        View layout;
    }

    private LayoutInflater inflater;
    private List<FriendBean> mData;
    private List<String> mHeaderData;
    /**
     * Header index to the position of that header's first row; only notifyDataSetChanged writes
     * it.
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

    public FriendListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        mData = new ArrayList<>();
        mHeaderData = new ArrayList<>();
        relationMap = new HashMap<>();
    }

    /**
     * Null empties the current list in place. A non-null list is kept as the same object, not
     * copied.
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
        // Ids are positions, so they shift whenever rows are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_friend_select, parent, false);
            holder.headIv = (ImageView) convertView.findViewById(R.id.item_friend_select_head);
            holder.nameTv = (TextView) convertView.findViewById(R.id.item_friend_name);
            holder.slFriendLayout = (SwipeItemLayout) convertView.findViewById(R.id.sl_shop_cart);
            holder.detailTv = (TextView) convertView.findViewById(R.id.tv_friend_delete_btn);
            holder.layout = convertView.findViewById(R.id.ll_friend_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FriendBean contact = mData.get(position);
        holder.nameTv.setText(contact.getNickname());
        GlideUtils.loadImageView(context, contact.getAvatar(), holder.headIv);
        // A final copy of the holder, captured by the click listener so it acts on this row's
        // swipe layout.
        final ViewHolder finalHolder = holder;
        holder.detailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's swipe layout is closed before the listener hears the position, so a
                // reused row does not stay open.
                finalHolder.slFriendLayout.quickClose();
                if (listener != null)
                    listener.onSelect(position);
            }
        });
        // Rebound on every bind, so the captured contact is always the bean now at this position.
        // The user id and type are passed to UIHelper as strings.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startFriendDetailActivity(contact.getUserId() + "", contact.getUserType() + "", context);
            }
        });
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Finds the first header equal to the title, ignoring case. With headers ["A","B"], a
        // title "b" yields 1, and a title matching nothing yields 0.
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
        // Returns -1 when no row falls under the given header.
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

        // The header index from getHeaderId picks the text, so unmatched titles display the first
        // header.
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
        // With headers ["A","B","C"] and titles ["a","c","C"], the map ends as {0→0, 2→1}. "B"
        // gets no entry, so reverseIndex(1) is -1.
        relationMap.clear();
        for (int j = 0; j < mData.size(); j++) {
            FriendBean p = getItem(j);
            for (int i = 0; i < mHeaderData.size(); i++) {
                if (mHeaderData.get(i).equalsIgnoreCase(p.getTitle())) {
                    int k = i;
                    // The first position wins; the map is rebuilt on every call. A header points
                    // at its first row in the current data.
                    if (!relationMap.containsKey(k)) {
                        relationMap.put(k, j);
                    }
                    break;
                }
            }
        }

    }

    /**
     * Called with the position whose delete button was tapped.
     */
    public interface OnItemSelectListener{
        void onSelect(int position);
    }

}
