/*
 * Feeds a list or grid of class choices, drawing each one as a text cell whose colours follow the
 * bean's checked flag. setItems swaps in the list, and getView reuses cells through a holder
 * stored in the view tag. Only the bean's state decides how a cell looks.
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
import com.edu.viewlibrary.api.db.bean.EduClassinfoBean;

import java.util.List;

public class EduScreenClassAdapter extends BaseAdapter {

    private Context context;
    private List<EduClassinfoBean> items;

    public EduScreenClassAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list show after
     * the next notify; a null list gives a count of zero.
     */
    public void setItems(List<EduClassinfoBean> items) {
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FastGridViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fast_clazz, parent, false);
            viewHolder = new FastGridViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FastGridViewHolder) convertView.getTag();
        }

        // Both branches set the text colour and the background, because a recycled cell may still
        // carry the styling of the other state.
        if (items.get(position).isChecked()){
            viewHolder.itemTv.setTextColor(context.getResources().getColor(R.color.blue_deep));
            viewHolder.itemTv.setBackground(context.getResources().getDrawable(R.drawable.bg_blue_item_tv));
        }else {
            viewHolder.itemTv.setTextColor(context.getResources().getColor(R.color.text_black));
            viewHolder.itemTv.setBackground(context.getResources().getDrawable(R.drawable.bg_gray_item_tv));
        }
        viewHolder.itemTv.setText(items.get(position).getName());
        return convertView;
    }

    /**
     * Holds the looked-up text view so that findViewById runs only once for each inflated cell.
     */
    private class FastGridViewHolder {
        TextView itemTv;
        LinearLayout selectLayout;

        private FastGridViewHolder(View itemView) {
            itemTv = itemView.findViewById(R.id.item_fast_clazz_tv);
        }
    }

}
