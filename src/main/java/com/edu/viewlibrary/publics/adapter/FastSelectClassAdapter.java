/*
 * Shows class choices as selectable text items for a search page, blue text on a blue background
 * when an item is checked and black text on gray otherwise. The caller owns both the list and the
 * checked flags: setItems stores the given list itself and notifies the view, and each getView
 * reads isChecked to pick the style.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.db.bean.ClassinfoBean;

import java.util.List;

/**
 * 检索页面公共的listview adapter
 *
 */
public class FastSelectClassAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until setItems is called, and getCount reports 0 meanwhile; after that it is the
     * caller's own list, so edits to it show on the next notify.
     */
    private List<ClassinfoBean> items;

    public FastSelectClassAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<ClassinfoBean> items){
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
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
        // Both color and background are set on every bind so a recycled view never keeps the
        // previous item's highlight.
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
        LinearLayout selectLayout;
        TextView itemTv;

        private FastGridViewHolder(View itemView) {
            itemTv = (TextView) itemView.findViewById(R.id.item_fast_clazz_tv);
        }
    }
}
