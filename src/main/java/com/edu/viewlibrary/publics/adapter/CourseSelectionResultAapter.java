/*
 * Adapter for course-selection results whose row count comes from a list of strings, while each
 * row shows fixed labels, teacher names and drawables chosen only by its position. getView reuses
 * convertView through a ViewHolder stored as the view's tag, so each view lookup runs once per
 * inflated row. Row 0 shows one teacher, row 1 shows three, and every later row shows two.
 */
package com.edu.viewlibrary.publics.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选课结果
 */

public class CourseSelectionResultAapter extends BaseAdapter {


    private Context mContext;
    private List<String> courseListData;

    public CourseSelectionResultAapter(Context mContext) {
        this.mContext = mContext;
        courseListData = new ArrayList<>();
    }

    /**
     * A null list leaves the adapter empty instead of failing, and the ListView is told to refresh
     * either way.
     */
    public void setData(List<String> listData) {
        courseListData.clear();
        if (listData != null) {
            courseListData.addAll(listData);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return courseListData.size();
    }

    @Override
    public Object getItem(int position) {
        return courseListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are unstable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        com.edu.viewlibrary.publics.adapter.CourseSelectionResultAapter.ViewHolder holder = null;
        // First use inflates the row and stores the holder as its tag; recycled views fetch that
        // holder back instead of repeating findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_recommend_course_list, null);
            holder = new com.edu.viewlibrary.publics.adapter.CourseSelectionResultAapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (com.edu.viewlibrary.publics.adapter.CourseSelectionResultAapter.ViewHolder) convertView.getTag();
        }

        // Reapplied each bind; setFlags replaces the paint flags with strike-through alone.
        holder.originalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // The first row hides the second and third teacher slots, leaving only teacher one
        // visible.
        if (position == 0) {
            holder.courseTypeTv.setText("直播");
            holder.courseStyle.setText("高");
            holder.titleTv.setText("我是一个很长很长的标题");
            holder.teacherName1Tv.setText("赵一");
            holder.teacher1.setImageResource(R.mipmap.ic_zp1);
            holder.layout2.setVisibility(View.GONE);
            holder.layout3.setVisibility(View.GONE);

        } else if (position == 1) {
            holder.courseTypeTv.setText("录播");
            holder.courseStyle.setText("高");
            holder.layout1.setVisibility(View.VISIBLE);
            holder.layout2.setVisibility(View.VISIBLE);
            holder.layout3.setVisibility(View.VISIBLE);
            holder.titleTv.setText("我是一个很长很长的标题");
            holder.teacherName1Tv.setText("钱二");
            holder.teacherName2Tv.setText("周三");
            holder.teacherName3Tv.setText("吴四");
            holder.teacher1.setImageResource(R.mipmap.ic_zp2);
            holder.teacher2.setImageResource(R.mipmap.ic_zp4);
            holder.teacher3.setImageResource(R.mipmap.ic_zp5);

        } else {
            holder.courseTypeTv.setText("线下");
            holder.courseStyle.setText("高");
            holder.layout1.setVisibility(View.VISIBLE);
            holder.layout2.setVisibility(View.VISIBLE);
            holder.layout3.setVisibility(View.GONE);
            holder.titleTv.setText("我是一个很长很长的标题");
            holder.teacherName1Tv.setText("冯五");
            holder.teacherName2Tv.setText("陈六");
            holder.teacher1.setImageResource(R.mipmap.ic_zp3);
            holder.teacher2.setImageResource(R.mipmap.ic_zp6);

        }

        return convertView;
    }



    /**
     * Caches the row's view references: title, three teacher name and avatar pairs, their
     * containers, and the price and type labels.
     */
    class ViewHolder {

        TextView titleTv, teacherName1Tv, teacherName2Tv, teacherName3Tv;
        RoundImageView teacher1, teacher2, teacher3;
        LinearLayout layout1, layout2, layout3;
        private final TextView originalPriceTv;
        private final TextView courseTypeTv;
        private final TextView courseStyle;

        public ViewHolder(View view) {

            titleTv = (TextView) view.findViewById(R.id.tv_item_home_course_title);
            teacherName1Tv = (TextView) view.findViewById(R.id.iv_home_course_teacher1_name);
            teacherName2Tv = (TextView) view.findViewById(R.id.iv_home_course_teacher2_name);
            teacherName3Tv = (TextView) view.findViewById(R.id.iv_home_course_teacher3_name);
            teacher1 = (RoundImageView) view.findViewById(R.id.iv_home_course_teacher1_header);
            teacher2 = (RoundImageView) view.findViewById(R.id.iv_home_course_teacher2_header);
            teacher3 = (RoundImageView) view.findViewById(R.id.iv_home_course_teacher3_header);
            layout1 = (LinearLayout) view.findViewById(R.id.iv_home_course_teacher_1);
            layout2 = (LinearLayout) view.findViewById(R.id.iv_home_course_teacher_2);
            layout3 = (LinearLayout) view.findViewById(R.id.iv_home_course_teacher_3);

            originalPriceTv = (TextView) view.findViewById(R.id.iv_home_course_original_price);
            courseTypeTv = (TextView) view.findViewById(R.id.tv_item_home_course_type);
            courseStyle = (TextView) view.findViewById(R.id.tv_item_home_course_style);

        }
    }

}
