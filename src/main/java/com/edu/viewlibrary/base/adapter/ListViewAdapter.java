package com.edu.viewlibrary.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter for single-layout lists. Subclasses fill a row in convert(ViewHolder, T), or in
 * convert(ViewHolder, T, int) when they need the position.
 */
public class ListViewAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    protected int mLayoutId;
    protected OnItemListener listener;

    /**
     * Callback from a row back to the screen; what is passed depends on the subclass.
     */
    public interface OnItemListener<E> {
        void onListCallBack(E e);
    }

    public ListViewAdapter(Context context, int layoutId) {
        this(context, new ArrayList<T>(), layoutId);
    }

    public ListViewAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.mLayoutId = layoutId;
    }

    /**
     * The list is kept as it is (not copied), so the caller's list and the rows stay the same.
     */
    public void setData(List<T> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    public void setListener(OnItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public void convert(ViewHolder holder, T t, int position) {
        convert(holder, t);
    }

    public void convert(ViewHolder holder, T t) {
    }
}
