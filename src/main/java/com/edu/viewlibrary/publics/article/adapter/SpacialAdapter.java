/*
 * Backs a list view with three hard-coded course rows: the constructor fills a list of three
 * titles, getCount fixes the row count at three, and getView fills each row from branches keyed on
 * position rather than from the bean list. setData replaces the bean list that getItem reads, then
 * notifies the attached view so it redraws. ViewHolder caches a row's child views and is kept on
 * the row as its tag, so a recycled row is bound without looking its children up again.
 */
package com.edu.viewlibrary.publics.article.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.CourseResultBean;
import com.edu.viewlibrary.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class SpacialAdapter extends BaseAdapter {


    private Context mContext;
    private List<CourseResultBean.ObjectBean> inforListData;
    /**
     * Titles read by getView at index 0 to 2, one per row; initData fills it in the constructor,
     * before any row can be bound.
     */
    private ArrayList<String> list=new ArrayList<>();

    public SpacialAdapter(Context mContext) {
        this.mContext = mContext;
        inforListData = new ArrayList<>();
        initData();
    }

    private void initData() {
        list.add("双曲线的离心率及其应用");
        list.add("导数的运算、几何意义及在函数中的应用");
        list.add("一个公式带你读懂天下英文");
    }

    /**
     * A null argument is ignored and the previous list is kept; otherwise the entries are copied
     * into the adapter's own list, so later changes to the caller's list are not seen until
     * setData runs again.
     */
    public void setData(List<CourseResultBean.ObjectBean> listData) {

        if (listData != null) {

            inforListData.clear();
            inforListData.addAll(listData);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Fixed at three to match the three position branches in getView, whatever number of beans
        // setData supplied.
        return 3;
    }

    @Override
    public Object getItem(int position) {
        return inforListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with an item when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null convertView means no row is available for reuse, so one is inflated and its
        // holder stored as the tag; otherwise the holder stored on that earlier inflation is read
        // back.
        ViewHolder viewHolder = null;
        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_recommend_course_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }


        // Set on every bind so both new and recycled rows draw the original price struck through;
        // setFlags replaces the paint's existing flags rather than adding to them.
        viewHolder.originalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Position 0 shows one teacher slot, position 1 three, and any other position two. Because
        // rows are recycled, a row last bound at position 0 arrives with slots 2 and 3 hidden, so
        // the later branches set each slot's visibility explicitly before filling it.
        if (position==0){
            viewHolder.courseTypeTv.setText("高三");
            viewHolder.courseStyle.setText("数");
            viewHolder.titleTv.setText(list.get(0));
            viewHolder.teacherName1Tv.setText("张一");
            viewHolder.teacher1.setImageResource(R.mipmap.ic_zp1);
            viewHolder.layout2.setVisibility(View.GONE);
            viewHolder.layout3.setVisibility(View.GONE);
        }else if (position==1){
            viewHolder.courseTypeTv.setText("美术");
            viewHolder.courseStyle.setText("国");
            viewHolder.layout1.setVisibility(View.VISIBLE);
            viewHolder.layout2.setVisibility(View.VISIBLE);
            viewHolder.layout3.setVisibility(View.VISIBLE);
            viewHolder.titleTv.setText(list.get(1));
            viewHolder.teacherName1Tv.setText("王二");
            viewHolder.teacherName2Tv.setText("陈三");
            viewHolder.teacherName3Tv.setText("刘四");
            viewHolder.teacher1.setImageResource(R.mipmap.ic_zp2);
            viewHolder.teacher2.setImageResource(R.mipmap.ic_zp4);
            viewHolder.teacher3.setImageResource(R.mipmap.ic_zp5);

        }else {
            viewHolder.courseTypeTv.setText("小四");
            viewHolder.courseStyle.setText("英");
            viewHolder.layout1.setVisibility(View.VISIBLE);
            viewHolder.layout2.setVisibility(View.VISIBLE);
            viewHolder.layout3.setVisibility(View.GONE);
            viewHolder.titleTv.setText(list.get(2));
            viewHolder.teacherName1Tv.setText("杨五");
            viewHolder.teacherName2Tv.setText("黄六");
            viewHolder.teacher1.setImageResource(R.mipmap.ic_zp3);
            viewHolder.teacher2.setImageResource(R.mipmap.ic_zp6);

        }

        return convertView;

    }

    /**
     * Holds the child views of one inflated row; built once per inflation in getView, so later
     * binds only set values.
     */
    class ViewHolder {

        TextView titleTv;
        TextView teacherName1Tv;
        TextView teacherName2Tv;
        TextView teacherName3Tv;
        private final TextView originalPriceTv;
        RoundImageView teacher1, teacher2, teacher3;
        private final TextView courseTypeTv,courseStyle;
        LinearLayout layout1,layout2,layout3;

        public ViewHolder(View view) {

            titleTv = view.findViewById(R.id.tv_item_home_course_title);
            teacherName1Tv = view.findViewById(R.id.iv_home_course_teacher1_name);
            teacherName2Tv = view.findViewById(R.id.iv_home_course_teacher2_name);
            teacherName3Tv = view.findViewById(R.id.iv_home_course_teacher3_name);
            teacher1 = view.findViewById(R.id.iv_home_course_teacher1_header);
            teacher2 = view.findViewById(R.id.iv_home_course_teacher2_header);
            teacher3 = view.findViewById(R.id.iv_home_course_teacher3_header);
            layout1=view.findViewById(R.id.iv_home_course_teacher_1);
            layout2=view.findViewById(R.id.iv_home_course_teacher_2);
            layout3=view.findViewById(R.id.iv_home_course_teacher_3);
            originalPriceTv = view.findViewById(R.id.iv_home_course_original_price);

            courseTypeTv = view.findViewById(R.id.tv_item_home_course_type);
            courseStyle = view.findViewById(R.id.tv_item_home_course_style);

        }
    }
}
