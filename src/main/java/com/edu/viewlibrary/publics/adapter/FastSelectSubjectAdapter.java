/*
 * Shows subject choices as a grid of checkboxes whose initial state comes from each bean's checked
 * flag. setItems copies a new list into the adapter's own list and notifies the view, while
 * getItems hands back that same owned list so a caller can change flags in place before notifying.
 * When a box is toggled, the SelectedListener gets the position, the bean's name, its id as a
 * string and the new state; the bean itself is left unchanged.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.db.bean.ClassinfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 检索页面公共的listview adapter
 *
 */
public class FastSelectSubjectAdapter extends BaseAdapter {

    private Context context;
    private List<ClassinfoBean> items;
    /**
     * Needs to be set before any box is toggled, because the change handler calls it directly.
     */
    public SelectedListener selectedListener;

    public interface SelectedListener {
        void selectedItem(int position, String name, String id, boolean isChecked);
    }

    public void setSelectedListener(SelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public FastSelectSubjectAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * The rows are always cleared. A null list empties them, and the list on screen is notified
     * either way.
     */
    public void setItems(List<ClassinfoBean> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the owned list, not a copy, so changes made through it show on the next
     * notifyDataSetChanged.
     */
    public List<ClassinfoBean> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        FastGridViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fast_grid, parent, false);
            viewHolder = new FastGridViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FastGridViewHolder) convertView.getTag();
        }
        // Detaching the listener first keeps the reset and restore of a recycled checkbox from
        // reporting a change; the new listener is attached only after the state matches this row.
        viewHolder.fastItemCb.setOnCheckedChangeListener(null);
        viewHolder.fastItemCb.setChecked(false);
        if (items.get(position).isChecked()) {
            viewHolder.fastItemCb.setChecked(true);
        }

        viewHolder.fastItemCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The id is converted with String.valueOf, so id 5 arrives as "5".
                selectedListener.selectedItem(position, items.get(position).getName(), String.valueOf(items.get(position).getId()), isChecked);
            }
        });

        viewHolder.fastItemCb.setText(items.get(position).getName());

        return convertView;
    }


    private class FastGridViewHolder {
        LinearLayout selectLayout;
        CheckBox fastItemCb;

        private FastGridViewHolder(View itemView) {
            selectLayout = (LinearLayout) itemView.findViewById(R.id.select_item_layout);
            fastItemCb = (CheckBox) itemView.findViewById(R.id.item_fast_grid_cb);
        }
    }
}
