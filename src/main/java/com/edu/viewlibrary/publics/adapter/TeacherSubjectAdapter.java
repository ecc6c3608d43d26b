/*
 * Shows the names of ClassinfoBean items, one text view per row. setData replaces the held list
 * from a non-null list and refreshes. getData hands out that same list, and getItem returns the
 * typed bean at a position.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.db.bean.ClassinfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 助教科目数据
 */
public class TeacherSubjectAdapter extends BaseAdapter{

    private Context mContext;
    private List<ClassinfoBean> inforListData;

    public TeacherSubjectAdapter(Context mContext){
        this.mContext = mContext;
        inforListData = new ArrayList<>();
    }

    public void setData(List<ClassinfoBean> listData){
        if (listData!=null){
            inforListData.clear();
            inforListData.addAll(listData);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it alter what the
     * adapter reports without calling notifyDataSetChanged.
     */
    public List<ClassinfoBean> getData(){
        return inforListData;
    }

    @Override
    public int getCount() {
        return inforListData.size();
    }

    @Override
    public ClassinfoBean getItem(int position) {
        return inforListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        if (convertView == null){
            // A holder is built only for a newly inflated row; recycled rows reuse the one stored
            // in their tag.
            ViewHoler holer = new ViewHoler();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choice_list,  null);

            holer.textView = convertView.findViewById(R.id.textView);

            convertView.setTag(holer);

        }
        ViewHoler holer = (ViewHoler) convertView.getTag();
        ClassinfoBean objectBean = inforListData.get(position);
        // The name is rewritten on every bind, so a recycled row never keeps the previous subject.
        holer.textView.setText(objectBean.getName());
        return convertView;
    }

    class ViewHoler{
        TextView textView;

    }
}
