/*
 * Backs a ListView of major names. setData copies the given list into the adapter's own list, and
 * getView fills each row's name text, inflating item_major_list only when no recycled row is
 * offered. getItem hands back the whole ModelListBean.
 */
package com.edu.viewlibrary.publics.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.SchoolMajorBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Majors of a university. getItem returns the major, which the screen opens by id.
 */
public class MajorListAdapter extends BaseAdapter {
    private Context mContext;
    private List<SchoolMajorBean.ObjectBean.ModelListBean> mData;

    public MajorListAdapter(Context context) {
        this.mContext = context;
        // Starts empty, so getCount is 0 before the first setData.
        mData = new ArrayList<>();
    }

    /**
     * Replaces the rows; the screen passes all pages loaded so far.
     */
    public void setData(List<SchoolMajorBean.ObjectBean.ModelListBean> list) {
        // Clearing first means passing null empties the list. The rows are copied, so later
        // changes to the caller's list don't show until setData runs again.
        mData.clear();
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
    public SchoolMajorBean.ObjectBean.ModelListBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, not the major's own id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only without a recycled view. No holder is kept, so findViewById runs
        // on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_major_list, parent, false);
        }
        TextView nameTv = (TextView) convertView.findViewById(R.id.item_major_list_name_tv);
        // TextView shows a null name as an empty row.
        nameTv.setText(mData.get(position).getName());
        return convertView;
    }
}
