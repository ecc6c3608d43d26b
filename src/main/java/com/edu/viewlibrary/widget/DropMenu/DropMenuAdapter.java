/*
 * List adapter for one dropdown. It holds the items shown and a separate list of marked items, and
 * draws each row's name in a highlight colour when it is marked. Marks are found with contains and
 * equals, not by position, so a mark follows its bean. In single-select mode, the default since
 * isMultiSelect starts false, each markItem call leaves exactly one item marked; in multi-select
 * mode it toggles. Each method that changes data or marks calls notifyDataSetChanged so the
 * ListView redraws.
 */
package com.edu.viewlibrary.widget.DropMenu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.viewlibrary.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <b>功能描述：</b>列表数据<br>
 */
public class DropMenuAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<TypeBaseBean> markItems; // 选中的项
    private boolean isMultiSelect; // 是否多选
    private List<TypeBaseBean> datas;

    public DropMenuAdapter(Context mcontext) {
        this.context = mcontext;
        inflater = LayoutInflater.from(context);
        datas = new ArrayList<>();
        markItems = new ArrayList<TypeBaseBean>();
    }

    public void markItem(int position) {
        TypeBaseBean type = (TypeBaseBean) getItem(position);
        markItem(type);
    }
    public void markItem(TypeBaseBean type) {
        // Single select clears first, so re-marking the marked item keeps it marked: it is removed
        // by clear, then added again. In multi-select mode the same call removes it.
        if (!isMultiSelect) {
            markItems.clear();
        }

        if (!markItems.contains(type)) {
            markItems.add(type);
        } else {
            markItems.remove(type);
        }
        notifyDataSetChanged();
    }

    /**
     * 重置
     */
    public void resetMark() {
        markItems.clear();
        notifyDataSetChanged();
    }

    /**
     * 标记项
     *
     * @param items
     */
    public void markItems(ArrayList<TypeBaseBean> items) {
        // Each given item is replaced by the first equal entry of datas; items with no match are
        // dropped.
        markItems.clear();

        for (TypeBaseBean id : items) {
            for (TypeBaseBean t : datas) {
                if (t.equals(id)) {
                    markItems.add(t);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    public void markItemsWithIds(ArrayList<Long> ids) {
        // Null or empty ids leave the marks unchanged.
        if (ids == null || ids.size() == 0) {
            return;
        }
        // Beans whose id equals one of ids are copied, and markItems then maps the copies back to
        // the equal entries of datas.
        ArrayList<TypeBaseBean> items = new ArrayList<TypeBaseBean>();
        for (Long id : ids) {
            for (TypeBaseBean t : datas) {
                if (t.getId() == id.longValue()) {
                    items.add(new TypeBaseBean(t.getId(), t.getName()));
                    break;
                }
            }
        }
        markItems(items);
    }

    public boolean isMultiSelect() {
        return isMultiSelect;
    }

    /**
     * 是否点击过
     *
     * @param position
     * @return
     */
    public boolean isMarked(int position) {
        TypeBaseBean type = datas.get(position);
        return markItems.contains(type);
    }

    public boolean hasMark() {
        return markItems.size() > 0;
    }

    public void setMultiSelect(boolean isMultiSelect) {
        this.isMultiSelect = isMultiSelect;
    }

    public void setDataArray(TypeBaseBean[] array) {
        if (array == null || array.length == 0) {
            datas.clear();
        } else {
            // The array is copied into a new list; setDatas below stores the caller's list itself,
            // so later changes to that list show in the adapter.
            datas = new ArrayList<>(Arrays.asList(array));
        }
        notifyDataSetChanged();
    }

    public void setDatas(ArrayList<TypeBaseBean> list) {
        // A null list clears the current data; if that data is a list passed in earlier, that
        // caller's list is emptied too.
        if (list == null) {
            datas.clear();
        } else {
            datas = list;
        }
        notifyDataSetChanged();
    }

    public ArrayList<TypeBaseBean> getMarkItems() {
        return markItems;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }

    static class ViewHolder {
        TextView name;
        ImageView icon;
        TextView content;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        // Rows are reused: a new row is inflated and its views cached in a ViewHolder tag only
        // when convertView is null.
        if (convertView == null) {
            holder = new ViewHolder();

            view = inflater.inflate(R.layout.item_drop_menu_selected, null);
            holder.name = (TextView) view.findViewById(R.id.item_selected_name);
            holder.icon = (ImageView) view.findViewById(R.id.item_selected_icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        TypeBaseBean type = datas.get(position);
        holder.name.setText(type.getName());
        if (markItems.contains(type)) {
            holder.name.setTextColor(Color.argb(0xff, 0x2b, 0xaa, 0xfa));
        } else {
            holder.name.setTextColor(Color.argb(0xff, 0x33, 0x33, 0x33));
        }

        return view;
    }
}
