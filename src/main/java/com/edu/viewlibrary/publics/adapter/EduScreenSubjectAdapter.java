/*
 * Shows subject choices as check boxes and reports each tick or untick to a SelectedListener,
 * passing the row's position, name and id as text. The adapter owns its list, which setItems
 * fills. getView restores each box from the bean's checked flag before it starts listening again,
 * so only user changes reach the listener. The bean's flag itself is not updated anywhere in this
 * class.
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
import com.edu.viewlibrary.api.db.bean.EduClassinfoBean;

import java.util.ArrayList;
import java.util.List;

public class EduScreenSubjectAdapter extends BaseAdapter {

    private Context context;
    private List<EduClassinfoBean> items;
    /**
     * Must be set before any box is toggled, because the change handler calls it without a null
     * check.
     */
    public SelectedListener selectedListener;

    public void setSelectedListener(SelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public EduScreenSubjectAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    public void setItems(List<EduClassinfoBean> items) {
        this.items.clear();
        if (items != null) {
            this.items .addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so a caller can read or change the checked flags
     * behind the rows.
     */
    public List<EduClassinfoBean> getItems() {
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

        // Detaches the old listener first. On a recycled cell that listener still holds the
        // previous position, and the setChecked calls below would otherwise report that row as
        // changed.
        viewHolder.fastItemCb.setOnCheckedChangeListener(null);
        viewHolder.fastItemCb.setChecked(false);

        if (items.get(position).isChecked()) {
            viewHolder.fastItemCb.setChecked(true);
        }
        // The new listener captures this position, so a change reports the row the box now shows;
        // the id is passed as a string.
        viewHolder.fastItemCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                selectedListener.selectedItem(position, items.get(position).getName(), String.valueOf(items.get(position).getId()), isChecked);
            }
        });
        viewHolder.fastItemCb.setText(items.get(position).getName());
        return convertView;
    }

    public interface SelectedListener {
        void selectedItem(int position, String checkName, String checkId, boolean isChecked);
    }

    private class FastGridViewHolder {
        LinearLayout selectLayout;
        CheckBox fastItemCb;

        private FastGridViewHolder(View itemView) {
            selectLayout = itemView.findViewById(R.id.select_item_layout);
            fastItemCb = itemView.findViewById(R.id.item_fast_grid_cb);
        }
    }

}
