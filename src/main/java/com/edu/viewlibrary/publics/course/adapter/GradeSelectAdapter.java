/*
 * Lists ClassinfoBean entries as single text rows showing each entry's getName. Items only
 * accumulate, through addAll, and every row uses the item_string_select layout.
 */
package com.edu.viewlibrary.publics.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.db.bean.ClassinfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Grade or subject names to pick from; row i is the i-th entry given to addAll.
 */
public class GradeSelectAdapter extends BaseAdapter {
    private Context mContext;
    private List<ClassinfoBean> mData;

    public GradeSelectAdapter(Context context) {
        this.mContext = context;
        mData = new ArrayList<>();
    }

    /**
     * Appends rather than replaces, so calling it twice with the same list shows every entry
     * twice. A null list adds nothing but still triggers a refresh.
     */
    public void addAll(List<ClassinfoBean> list) {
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
    public ClassinfoBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is no view to reuse; a reused row simply gets its text
        // overwritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_string_select, parent, false);
        }
        TextView nameTv = (TextView) convertView.findViewById(R.id.item_string_select_tv);
        nameTv.setText(mData.get(position).getName());
        return convertView;
    }
}
