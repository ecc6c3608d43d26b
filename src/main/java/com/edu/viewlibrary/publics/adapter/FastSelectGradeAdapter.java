/*
 * Shows grade choices as text items styled by their checked flag, blue when checked and black on
 * gray otherwise. setItems copies the given list into the adapter's own list and notifies the
 * view; getView inflates or reuses a row, then restyles and relabels it from the item at that
 * position.
 */
package com.edu.viewlibrary.publics.adapter;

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
 * 检索页面公共的listview adapter
 *
 */
public class FastSelectGradeAdapter extends BaseAdapter {

    private Context context;
    private List<ClassinfoBean> items;

    public FastSelectGradeAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Clearing comes first, so a null list empties the grid rather than keeping old grades, and a
     * notify is always sent.
     */
    public void setItems(List<ClassinfoBean> data){
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public ClassinfoBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FastGridViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fast_clazz, parent, false);
            viewHolder = new FastGridViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (FastGridViewHolder) convertView.getTag();
        }
        // Color and background are set in both branches so a recycled row drops the style of the
        // item it showed before.
        if(items.get(position).isChecked()){
            viewHolder.itemTv.setTextColor(context.getResources().getColor(R.color.blue_deep));
            viewHolder.itemTv.setBackground(context.getResources().getDrawable(R.drawable.bg_blue_item_tv));
        }else{
            viewHolder.itemTv.setTextColor(context.getResources().getColor(R.color.text_black));
            viewHolder.itemTv.setBackground(context.getResources().getDrawable(R.drawable.bg_gray_item_tv));
        }
        viewHolder.itemTv.setText(items.get(position).getName());

        return convertView;
    }

    private class FastGridViewHolder{
        TextView itemTv;
        private FastGridViewHolder(View itemView) {
            itemTv = (TextView) itemView.findViewById(R.id.item_fast_clazz_tv);
        }
    }
}
