/*
 * Binds one course-schedule row from a ModelListBean: the base convert runs first, then the card
 * gets extra top padding only at position 0, and five text views show the name, the time passed
 * through DateUtils.orderItemTime, the current chapter, the sign-up count and a label for the type
 * code.
 */
package com.edu.viewlibrary.publics.course.adapter;

import android.content.Context;
import android.widget.TextView;

import com.edu.utilslibrary.DateUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.adapter.ListViewAdapter;
import com.edu.viewlibrary.base.adapter.ViewHolder;
import com.edu.viewlibrary.publics.course.bean.CourseTableBean;

import java.util.List;

public class CourseTableAdapter extends ListViewAdapter<CourseTableBean.ModelListBean> {

    public CourseTableAdapter(Context context, List datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, CourseTableBean.ModelListBean bean, int position) {
        super.convert(holder, bean);

        // Only the first row gets 30 px of top padding; the else branch resets it to zero so a
        // reused row view does not keep padding that was set for position 0.
        if (position == 0)
            holder.getView(R.id.cv_course_table).setPadding(0, 30, 0, 0);
        else
            holder.getView(R.id.cv_course_table).setPadding(0, 0, 0, 0);

        TextView courseName = (TextView) holder.getView(R.id.tv_course_table_name);
        TextView courseDate = (TextView) holder.getView(R.id.tv_course_table_date);
        TextView courseChapter = (TextView) holder.getView(R.id.tv_course_table_chapter);
        TextView courseNum = (TextView) holder.getView(R.id.tv_course_table_num);
        TextView courseType = (TextView) holder.getView(R.id.tv_course_table_type);

        courseName.setText(bean.getName());
        courseDate.setText(DateUtils.orderItemTime(bean.getTime()));
        courseChapter.setText("当前课时：" + bean.getChapterName());
        courseNum.setText("报名人数：" + bean.getNum());

        // Codes 0, 1 and 2 map to offline, recorded and live labels; any other code keeps the
        // undefined label, e.g. type 3 shows 未定义.
        String type = "未定义";
        if (bean.getType() == 0)
            type = "线下";
        if (bean.getType() == 1)
            type = "录播";
        if (bean.getType() == 2)
            type = "直播";
        courseType.setText("课程类型：" + type);
    }

}
