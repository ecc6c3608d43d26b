/*
 * Feeds a sticky-header list of schools grouped by a title string. Each school's title is compared
 * case-insensitively with the header list, and the index of the matching header becomes the item's
 * header id, which also picks the header text. setData and setHeaderData both end in
 * notifyDataSetChanged, which this class overrides. The override refreshes the view and rebuilds
 * relationMap, which maps each header index to the first position under it. reverseIndex reads
 * that map, so it is only current after the most recent notify.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.SchoolBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SchoolSelectAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Context context;
    private List<SchoolBean> mData;
    private List<String> mHeaderData;
    private Map<Integer, Integer> relationMap;// 头部索引 -> 该头部下第一条数据的位置
    private LayoutInflater inflater;

    public SchoolSelectAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        mData = new ArrayList<SchoolBean>();
        mHeaderData = new ArrayList<String>();
        relationMap = new HashMap<Integer, Integer>();
    }

    public void setData(List<SchoolBean> mData) {
        if (mData == null) {
            this.mData.clear();
        } else {
            // The caller's list is kept as is, not copied, so later edits to it show after the
            // next refresh. Null empties the current list.
            this.mData = mData;
        }
        notifyDataSetChanged();
    }
    public void setHeaderData(List<String> mHeaderData) {
        // The header list is also kept by reference, and the notify that follows rebuilds
        // relationMap against it.
        this.mHeaderData = mHeaderData;
        notifyDataSetChanged();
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
    public SchoolBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        ImageView headIv;
        TextView nameTv;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_school_select, parent, false);
            holder.headIv = (ImageView) convertView.findViewById(R.id.item_school_select_head);
            holder.nameTv = (TextView) convertView.findViewById(R.id.item_school_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SchoolBean school = mData.get(position);
        holder.nameTv.setText(school.getName());
        GlideUtils.loadImageView(context, school.getLogo(), holder.headIv);
        return convertView;
    }

    @Override
    public long getHeaderId(int i) {
        SchoolBean p = getItem(i);
        int k = 0;
        for (int j = 0; j < mHeaderData.size(); j++) {
            if (mHeaderData.get(j).equalsIgnoreCase(p.getTitle())) {
                k = j;
                break;
            }
        }
        return k;
    }
    /**
     * 根据头部索引获取对应的第一条数据位置，没有则返回-1
     *
     * @param headerIndex
     * @return
     */
    public int reverseIndex(int headerIndex) {
        // Only reflects the data and headers as they stood at the last notifyDataSetChanged.
        return relationMap.get(headerIndex) == null ? -1 : relationMap.get(headerIndex);
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        HeaderViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new HeaderViewHolder();
            view = inflater.inflate(R.layout.view_header_view, viewGroup, false);
            viewHolder.letter = (TextView) view.findViewById(R.id.header_letter);
            view.setTag(viewHolder);
        } else {
            viewHolder = (HeaderViewHolder) view.getTag();
        }
        // The header shows the entry from the header list, not the school's own title, so a school
        // titled "b" sits under "B".
        String headerText = getHeaderItem((int) getHeaderId(i));
        viewHolder.letter.setText(headerText);
        return view;
    }

    private class HeaderViewHolder {
        public TextView letter;
    }

    @Override
    public void notifyDataSetChanged() {
        // The base refresh runs before relationMap is rebuilt from the current data and headers.
        super.notifyDataSetChanged();
        // Records, for each header index, the position of the first item under it. The map is
        // rebuilt on every call, and only the earliest position found in this scan is kept.
        relationMap.clear();
        // With headers ["A","B"] and titles ["a","a","b"], the map becomes {0→0, 1→2}. Unlike
        // getHeaderId, a title with no matching header adds nothing here.
        for (int j = 0; j < mData.size(); j++) {
            SchoolBean p = getItem(j);
            for (int i = 0; i < mHeaderData.size(); i++) {
                if (mHeaderData.get(i).equalsIgnoreCase(p.getTitle())) {
                    int k = i;
                    if (!relationMap.containsKey(k)) {
                        relationMap.put(k, j);
                    }
                    break;
                }
            }
        }
    }
}
