/*
 * Backs a sticky-header list of names grouped under header strings. Each item's title is matched
 * against the header list, ignoring case, to pick its header, and getHeaderView shows the matched
 * header string. setData and setHeaderData both go through the overridden notifyDataSetChanged. It
 * rebuilds a map from header index to the first item position, which reverseIndex reads.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.SchoolBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ManualCitySelectAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private Context context;
    private List<SchoolBean> mData;
    private List<String> mHeaderData;
    /**
     * Maps a header index to the position of the first item under it; empty until
     * notifyDataSetChanged first runs.
     */
    private Map<Integer, Integer> relationMap;

    private LayoutInflater inflater;

    public ManualCitySelectAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        mData = new ArrayList<>();
        mHeaderData = new ArrayList<>();
        relationMap = new HashMap<>();
    }

    /**
     * A non-null list is kept as given, not copied; a null one empties the current data.
     */
    public void setData(List<SchoolBean> data) {
        if (data == null) {
            mData.clear();
        } else {
            mData = data;
        }
        notifyDataSetChanged();
    }

    /**
     * 更新头视图数据
     * @param headerData
     */
    public void setHeaderData(List<String> headerData) {
        // The list is also kept as given; the map rebuild that follows matches items against it.
        mHeaderData = headerData;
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


    /**
     * When a recycled row is passed in, its tagged holder is reused, so findViewById runs once per
     * row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_manuel_city_select, parent, false);
            holder.headIv = (ImageView) convertView.findViewById(R.id.item_manuel_city_select_head);
            holder.nameTv = (TextView) convertView.findViewById(R.id.item_manuel_city_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SchoolBean city = mData.get(position);
        holder.nameTv.setText(city.getName());

        return convertView;
    }

    static class ViewHolder {
        ImageView headIv;
        TextView nameTv;
    }

    /**
     * Returns the index of the first header equal to the item's title, ignoring case, or 0 when
     * none matches. With headers ["A", "B", "C"], title "b" gives 1 and title "z" gives 0, so
     * items with no match fall under the first header.
     */
    @Override
    public long getHeaderId(int position) {
        SchoolBean bean = getItem(position);

        int k = 0;
        for (int i = 0; i < mHeaderData.size(); i++) {
            if (mHeaderData.get(i).equalsIgnoreCase(bean.getTitle())) {
                k=i;
                break;
            }
        }
        return k;
    }

    /**
     * Gives the first item position for a header index, or -1 when no item uses that header. With
     * item titles ["a", "a", "b"] and headers ["A", "B"], the map is {0=0, 1=2}, so
     * reverseIndex(1) is 2 and reverseIndex(3) is -1.
     */
    public int reverseIndex(int headerIndex) {

        return relationMap.get(headerIndex) == null ? -1: relationMap.get(headerIndex);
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

        // The header id is an index into mHeaderData, so the text shown is the header string
        // itself, not the item's own spelling of the title.
        String headerText = getHeaderItem((int)getHeaderId(position));
        viewHolder.letter.setText(headerText);

        return convertView;
    }


    /**
     * The map is rebuilt on every call. A header keeps the first position recorded for it in
     * the current data.
     */
    @Override
    public void notifyDataSetChanged() {
        // The base notification runs first and the map is rebuilt after it, so reverseIndex
        // matches the current lists once this method returns.
        super.notifyDataSetChanged();
        relationMap.clear();

        // remember the first item position of each header
        for (int j = 0; j < mData.size(); j++) {
            SchoolBean bean = getItem(j);

            // Unlike getHeaderId, an item with no matching header is left out of the map rather
            // than counted under header 0.
            for (int i = 0; i < mHeaderData.size(); i++) {
                if (mHeaderData.get(i).equalsIgnoreCase(bean.getTitle())) {
                    int k = i;
                    if(!relationMap.containsKey(k)) {
                        relationMap.put(k, j);
                    }
                    break;
                }
            }

        }
    }

    private class HeaderViewHolder {
        public TextView letter;
    }

}
