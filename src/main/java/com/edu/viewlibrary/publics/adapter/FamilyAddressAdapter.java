/*
 * Shows point-of-interest search results as address rows, a title line above a detail line built
 * from the item's region fields. setData copies a new result list into the adapter and notifies
 * the view, and getView binds one PoiItem per row using a holder kept in the view tag.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.edu.viewlibrary.R;

import java.util.ArrayList;
import java.util.List;

public class FamilyAddressAdapter extends BaseAdapter {
    private Context mContext;
    private List<PoiItem> addressListData;

    public FamilyAddressAdapter(Context mContext) {
        this.mContext = mContext;
        addressListData = new ArrayList<>();
    }

    /**
     * A null list leaves the current rows untouched and sends no notify.
     */
    public void setData(List<PoiItem> list) {
        if (list != null) {
            addressListData.clear();
            addressListData.addAll(list);
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        return addressListData.size();
    }

    @Override
    public Object getItem(int position) {
        return addressListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_family_address, null);
            holder.addressNameTv = convertView.findViewById(R.id.tv_address_name);
            holder.addressDetailTv = convertView.findViewById(R.id.tv_address_detail);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        PoiItem address = addressListData.get(position);
        holder.addressNameTv.setText(address.getTitle());
        // The detail line joins province, city, district and snippet with no separators, so parts
        // "A省", "B市", "C区" and "D路" read "A省B市C区D路"; Java string concatenation writes any null
        // part as the text null.
        String addressStr = address.getProvinceName()
                + address.getCityName()
                + address.getAdName()
                + address.getSnippet();
        holder.addressDetailTv.setText(addressStr);
        return convertView;
    }

    class ViewHolder {
        TextView addressNameTv;
        TextView addressDetailTv;
    }
}
