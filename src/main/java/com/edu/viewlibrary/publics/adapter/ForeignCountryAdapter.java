/*
 * Shows a list of ProvinceBean.ObjectBean entries as rows of item_choice_list, each displaying the
 * entry's name in a single TextView. setData copies the given entries into the adapter's own list
 * and refreshes, and getView inflates a row only when no recycled view is offered, caching its
 * TextView in a holder stored as the view's tag.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 出国留学列表适配器
 */

public class ForeignCountryAdapter extends BaseAdapter {
    private Context mContext;
    private List<ProvinceBean.ObjectBean> inforListData;//列表数据

    public ForeignCountryAdapter(Context context) {
        mContext = context;
        inforListData = new ArrayList<>();
    }

    /**
     * Null input is ignored and the previous rows stay on screen.
     */
    public void setData(List<ProvinceBean.ObjectBean> listData) {
        if (listData != null) {
            inforListData.clear();
            inforListData.addAll(listData);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return inforListData.size();
    }

    @Override
    public Object getItem(int i) {
        return inforListData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change when setData reorders entries.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoler holer = null;
        if (convertView == null) {
            holer = new ViewHoler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choice_list, null);
            holer.textView = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(holer);
        }
        // Read back in both cases, so a newly inflated row uses the holder just stored.
        holer = (ViewHoler) convertView.getTag();

        ProvinceBean.ObjectBean objectBean = inforListData.get(position);
        holer.textView.setText(objectBean.getName());
        return convertView;

    }


    class ViewHoler {
        TextView textView;
    }
}
