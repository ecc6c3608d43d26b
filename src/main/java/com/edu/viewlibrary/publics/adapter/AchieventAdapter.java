/*
 * Lists plain strings with one TextView per row. setData copies the given list (null clears it)
 * and notifies observers. getView inflates a row only when no recycled view is offered, stores the
 * holder as the tag, then sets the text for the position.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.edu.viewlibrary.R;

import java.util.ArrayList;
import java.util.List;

public class AchieventAdapter extends BaseAdapter {
    private List<String> inforListData;
    private Context mContext;

    public AchieventAdapter(Context context) {
        this.mContext = context;
        inforListData = new ArrayList<>();
    }

    /**
     * 设置数据集合
     */
    public void setData(List<String> listData) {
        inforListData.clear();
        if (listData != null) {
            inforListData.addAll(listData);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return inforListData.size();
    }

    @Override
    public Object getItem(int position) {
        return inforListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Caches the TextView lookup so recycled rows skip findViewById.
     */
    class ViewHoler {
        TextView nameTv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoler holer;
        if (convertView == null) {
            holer = new ViewHoler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_achinent, null);
            //取得布局View
            holer.nameTv = (TextView) convertView.findViewById(R.id.tv_achinevement);

            convertView.setTag(holer);
        }

        holer = (ViewHoler) convertView.getTag();
        // The text is set on every bind, which overwrites whatever a recycled row showed before.
        holer.nameTv.setText(inforListData.get(position));
        return convertView;
    }
}
