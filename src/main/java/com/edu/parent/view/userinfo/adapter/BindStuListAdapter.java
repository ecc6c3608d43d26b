/*
 * Supplies one row per student from a list the adapter owns, filling three text fields from the
 * matching entry.
 */
package com.edu.parent.view.userinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.edu.parent.R;
import com.edu.parent.javabean.StudentListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The students bound to the parent: name, school and phone per row.
 */
public class BindStuListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty, so the list shows nothing until setListBean is called.
     */
    private List<StudentListBean.ObjectBean> listBean = new ArrayList<>();

    public BindStuListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Copies the entries, so later changes to the caller's list do not appear until the next call;
     * a null argument throws from addAll.
     */
    public void setListBean(List<StudentListBean.ObjectBean> listBean) {
        this.listBean.clear();
        this.listBean.addAll(listBean);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listBean.size();
    }

    @Override
    public StudentListBean.ObjectBean getItem(int position) {
        return listBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled row to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bind_stu_list, parent, false);
        }
        // All three texts are rewritten on every call, so a recycled row never keeps another
        // student's values.
        StudentListBean.ObjectBean bean = listBean.get(position);
        ((TextView) convertView.findViewById(R.id.tv_stu_list_name)).setText(bean.getUserName());
        ((TextView) convertView.findViewById(R.id.tv_stu_list_school)).setText(bean.getSchoolName());
        ((TextView) convertView.findViewById(R.id.tv_stu_list_mobile)).setText(bean.getMobile());
        return convertView;
    }
}
