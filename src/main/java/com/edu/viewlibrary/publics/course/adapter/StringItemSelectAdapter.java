/*
 * Shows a list of strings as single text rows in the item_string_select layout, the same row
 * layout GradeSelectAdapter uses. The list only grows, through addAll.
 */
package com.edu.viewlibrary.publics.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.edu.viewlibrary.R;

/**
 * Plain text choices; row i is the i-th string given to addAll.
 */
public class StringItemSelectAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mData;

    public StringItemSelectAdapter(Context context) {
        this.mContext = context;
        mData = new ArrayList<>();
    }

    /**
     * Appends to what is already held, so repeated calls keep the earlier strings. A null list
     * changes nothing but still notifies the list.
     */
    public void addAll(List<String> list) {
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_string_select, parent, false);
        }
        TextView nameTv = (TextView) convertView.findViewById(R.id.item_string_select_tv);
        // The text is overwritten on every bind, so a recycled row never keeps a previous string.
        nameTv.setText(mData.get(position));
        return convertView;
    }
}
