/*
 * Lists grade choices as text cells that turn blue when the bean is checked and grey otherwise.
 * setItems copies the beans into a list the adapter owns. getView inflates a cell once, keeps its
 * holder in the view tag and restyles the cell on every call.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.db.bean.EduClassinfoBean;

import java.util.ArrayList;
import java.util.List;

public class EduScreenGradeAdapter extends BaseAdapter {

    private Context context;
    private List<EduClassinfoBean> items;

    public EduScreenGradeAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    /**
     * Clears and then copies, so the adapter never shares the caller's list; data must not be
     * null, since addAll is called on it directly.
     */
    public void setItems(List<EduClassinfoBean> data) {
        items.clear();
        this.items.addAll(data);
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
        // The holder is created together with the view and stored as its tag, so a reused
        // convertView always carries one.
        FastGridViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fast_clazz, parent, false);
            viewHolder = new FastGridViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FastGridViewHolder) convertView.getTag();
        }

        // Each branch sets both the colour and the background, so no styling is left over from the
        // position the cell showed before.
        if (items.get(position).isChecked()) {
            viewHolder.itemTv.setTextColor(context.getResources().getColor(R.color.blue_deep));
            viewHolder.itemTv.setBackground(context.getResources().getDrawable(R.drawable.bg_blue_item_tv));
        } else {
            viewHolder.itemTv.setTextColor(context.getResources().getColor(R.color.text_black));
            viewHolder.itemTv.setBackground(context.getResources().getDrawable(R.drawable.bg_gray_item_tv));
        }

        viewHolder.itemTv.setText(items.get(position).getName());
        return convertView;
    }

    private class FastGridViewHolder {
        TextView itemTv;

        private FastGridViewHolder(View itemView) {
            itemTv = itemView.findViewById(R.id.item_fast_clazz_tv);
        }
    }

}
