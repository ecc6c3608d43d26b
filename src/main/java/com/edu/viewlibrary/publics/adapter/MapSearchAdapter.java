/*
 * Lists school search results for a map screen, binding each school's name, address and formatted
 * distance. setData copies the given results into the adapter's own list, so row positions match
 * the caller's list as it was at that moment.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.edu.utilslibrary.MathUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.bean.SchoolListResponseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Map search results: school name, address and distance. Rows follow the list given to setData,
 * which the screen indexes directly.
 */
public class MapSearchAdapter extends BaseAdapter {
    private Context mContext;
    private List<SchoolListResponseBean.ObjectBean.ModelListBean> mData;

    public MapSearchAdapter(Context context) {
        this.mContext = context;
        mData = new ArrayList<>();
    }

    public void setData(List<SchoolListResponseBean.ObjectBean.ModelListBean> list) {
        // Each call fully replaces the rows; a null list empties them.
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
    public SchoolListResponseBean.ObjectBean.ModelListBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not kept across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated once and its three TextViews are cached in a ViewHolder tag for
        // reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_map_search, parent, false);
            holder = new ViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.item_map_search_name_tv);
            holder.addressTv = (TextView) convertView.findViewById(R.id.item_map_search_address_tv);
            holder.distanceTv = (TextView) convertView.findViewById(R.id.item_map_search_distance_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SchoolListResponseBean.ObjectBean.ModelListBean bean = mData.get(position);
        holder.nameTv.setText(bean.getName());
        holder.addressTv.setText(bean.getAddress());
        // The distance is cast to int before formatting, so if it is a floating value its fraction
        // is dropped (1234.9 becomes 1234); the formatted text is then trimmed of surrounding
        // whitespace.
        holder.distanceTv.setText(MathUtils.formatDistance((int) bean.getDistance()).trim());
        return convertView;
    }

    private static class ViewHolder {
        TextView nameTv;
        TextView addressTv;
        TextView distanceTv;
    }
}
