/*
 * Shows the title of each HelpSearchResultBean.ObjectBean in a list of single-text rows. setData
 * copies a non-null list into the adapter's own list and refreshes, and ignores null so the old
 * results stay. getView inflates a row and its holder only when no view is offered for reuse, then
 * reads the holder from the tag for every row.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.HelpSearchResultBean;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

    private Context mContext;
    private List<HelpSearchResultBean.ObjectBean> inforListData;

    public SearchResultAdapter(Context mContext) {
        this.mContext = mContext;
        inforListData = new ArrayList<>();
    }
    /**
     * 设置数据源
     *
     * @param listData
     */
    public void setData(List<HelpSearchResultBean.ObjectBean> listData) {
        // Null keeps the current results and skips the refresh. An empty list clears them.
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
    public Object getItem(int position) {
        return inforListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_result, parent, false);
            holder.tvResult = (TextView) convertView.findViewById(R.id.search_result_tv);
            convertView.setTag(holder);
        }
        // The holder is read back from the tag here for both new and recycled rows, so the binding
        // line serves both cases.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tvResult.setText(inforListData.get(position).getTitle());
        return convertView;
    }

    class ViewHolder {
        TextView tvResult;
    }
}
