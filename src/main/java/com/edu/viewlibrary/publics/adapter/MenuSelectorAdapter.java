/*
 * Backs one level of a drop-down menu: setList copies the entries in, getList hands out the
 * adapter's own list, and getView renders each entry's name, with its selected state and colour
 * taken from isSelect. A change to an entry's flag shows on the next redraw, for example after
 * notifyDataSetChanged.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.MenuData;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of the drop-down screening menu: the entry names, with the selected entry
 * highlighted.
 */
public class MenuSelectorAdapter extends BaseAdapter {
    private Context mContext;
    private List<MenuData> mList;

    public MenuSelectorAdapter(Context context) {
        this.mContext = context;
        mList = new ArrayList<>();
    }

    /**
     * Copies the entries, so the caller's list can be cleared and refilled afterwards.
     */
    public void setList(List<MenuData> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<MenuData> getList() {
        // Returns the live list, not a copy, so changes made through it show only after the
        // adapter is notified.
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public MenuData getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView nameTv;
        if (convertView == null) {
            // No holder is kept, so the TextView is looked up again on every bind.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_menu_selector, parent, false);
        }
        nameTv = (TextView) convertView.findViewById(R.id.item_menu_selector_tv);
        MenuData data = mList.get(position);
        nameTv.setText(data.getName());
        // The selected state and the colour are both set on every bind, because a recycled row may
        // still carry the previous entry's state.
        nameTv.setSelected(data.isSelect());
        nameTv.setTextColor(mContext.getResources().getColor(data.isSelect() ? R.color.menu_selector_text_selected : R.color.menu_selector_text_normal));
        return convertView;
    }
}
