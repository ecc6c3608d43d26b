/*
 * Shows the name of each ProvinceBean.ObjectBean in a list of single-text rows. setData copies a
 * non-null list into the adapter's own list and refreshes, while a null list is ignored. getData
 * hands back that internal list itself, so changes made through it bypass the refresh until the
 * next notify.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

public class SchoolTypeAdapter extends BaseAdapter {

    private Context mContext;
    private List<ProvinceBean.ObjectBean> inforListData;

    public SchoolTypeAdapter(Context mContext) {
        this.mContext = mContext;
        inforListData = new ArrayList<>();
    }
    /**
     * 设置数据源
     *
     * @param listData
     */
    public void setData(List<ProvinceBean.ObjectBean> listData) {
        // Null leaves the current rows and skips the refresh. An empty list clears them.
        if (listData != null) {
            inforListData.clear();
            inforListData.addAll(listData);
            notifyDataSetChanged();
        }
    }
    public List<ProvinceBean.ObjectBean> getData() {
        return inforListData;
    }
    @Override
    public int getCount() {
        return inforListData.size();
    }

    @Override
    public Object getItem(int position) {
        return inforListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoler holer;
        if (convertView == null) {
            holer = new ViewHoler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choice_list, null);
            holer.textView = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(holer);
        }
        // The holder is read from the tag on both paths, so new and recycled rows share the
        // binding below.
        holer = (ViewHoler) convertView.getTag();
        ProvinceBean.ObjectBean objectBean = inforListData.get(position);
        holer.textView.setText(objectBean.getName());
        return convertView;
    }

    class ViewHoler {
        TextView textView;
    }
}
