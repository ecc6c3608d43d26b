/*
 * Backs a list of area names for a selection screen: addAll swaps in a whole new row set and
 * notifies the list, and getView binds each row's name into a recycled row view. mData belongs to
 * the adapter and changes only through addAll.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.bean.AreaResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per area name. addAll replaces the rows, which is how CitySelectActivity switches
 * between the province, city and county levels.
 */
public class CitySelectAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Created empty in the constructor, so getCount returns 0 before the first addAll.
     */
    private List<AreaResultBean.ObjectBean> mData;

    public CitySelectAdapter(Context context) {
        this.mContext = context;
        mData = new ArrayList<>();
    }

    public void addAll(List<AreaResultBean.ObjectBean> list) {
        // Clearing first makes each call a full replacement rather than an append; a null list
        // leaves the adapter empty.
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
    public AreaResultBean.ObjectBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an area across addAll calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row, so it is inflated and its TextView is cached in a
        // ViewHolder tag; a recycled row reuses that holder, so findViewById runs once per row
        // view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_select, parent, false);
            holder = new ViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.item_city_select_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameTv.setText(mData.get(position).getName());
        return convertView;
    }

    private static class ViewHolder {
        TextView nameTv;
    }
}
