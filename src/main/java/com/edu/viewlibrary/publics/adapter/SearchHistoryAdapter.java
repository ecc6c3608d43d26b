/*
 * Lists search-history keywords, each row with its own delete area. Tapping delete sends the
 * keyword and the current searchType to the server through CommonApi. Without waiting for the
 * reply, it removes the row locally, refreshes, and reports the remaining count to the size
 * listener. setSearchType should be called before any delete, since searchType starts at 0. A
 * listener must be set before a row is tapped, because onClick calls it directly.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.bean.HistoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索--历史记录适配
 */
public class SearchHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<HistoryBean.ObjectBean> historyListData;
    private int searchType;
    private DataSizeChangedListener sizeChangedListener;

    public void setSizeChangedListener(DataSizeChangedListener sizeChangedListener) {
        this.sizeChangedListener = sizeChangedListener;
    }

    public SearchHistoryAdapter(Context context) {
        this.context = context;
        historyListData = new ArrayList<>();
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setHistoryListData(List<HistoryBean.ObjectBean> hisBean) {
        historyListData.clear();
        // The entries are copied into the adapter's list, and the argument must not be null for
        // addAll.
        historyListData.addAll(hisBean);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return historyListData != null && historyListData.size() > 0 ? historyListData.size() : 0;
    }

    /**
     * Clears only the local rows. It makes no server call and does not notify the size listener.
     */
    public void removeAllData() {
        historyListData.clear();
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return historyListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyHolder myHolder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
            myHolder = new MyHolder(convertView);
            convertView.setTag(myHolder);
        } else {
            myHolder = (MyHolder) convertView.getTag();
        }
        myHolder.historyTv.setText(historyListData.get(position).getKeyword());
        //删除后重新加载！！
        myHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (historyListData.size() > 0) {
                    // The reply is not used, so the local removal below happens whatever the
                    // server answers.
                    CommonApi.deleteSingleHistory(context, historyListData.get(position).getKeyword(), String.valueOf(searchType), new OkHttpCallback<BaseBean>(BaseBean.class) {
                        @Override
                        public void onSuccess(BaseBean baseBean) {
                        }
                    });
                }
                // The bounds check keeps the removal within the list if it has shrunk since the
                // row was bound.
                if (position < historyListData.size()) {
                    historyListData.remove(position);
                }
                notifyDataSetChanged();
                // Reports the count left after the removal, so 0 means the history is now empty.
                sizeChangedListener.dataSize(historyListData.size());
            }
        });
        return convertView;
    }

    /**
     * Receives the number of history rows left after a single delete.
     */
    public interface DataSizeChangedListener {
        void dataSize(int size);
    }

    private class MyHolder {
        TextView historyTv;
        RelativeLayout deleteLayout;

        public MyHolder(View itemView) {
            historyTv = (TextView) itemView.findViewById(R.id.item_search_history_tv);
            deleteLayout = (RelativeLayout) itemView.findViewById(R.id.item_history_close_layout);
        }
    }
}
