/*
 * Feeds an expandable list from a private list of OffdtoTeachersBean groups, where each group's
 * children are the OffdtoBean entries returned by its getTeachers. setmData copies items into that
 * list and refreshes the widget. The count methods and getChild index into the list, and the two
 * view methods inflate a row once and refill it on reuse. Group and child ids are plain positions,
 * which is why hasStableIds returns false.
 */
package com.edu.viewlibrary.publics.course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.course.bean.OffdtoBean;
import com.edu.viewlibrary.publics.course.bean.OffdtoTeachersBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline course schedule: each group is a course date and its children are that day's lessons,
 * shown with the teacher's phone when the course lists one.
 */
public class CourseMenuOffAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<OffdtoTeachersBean> mData;

    public CourseMenuOffAdapter(Context context) {
        this.mContext = context;
        mData = new ArrayList<>();
    }

    /**
     * Copies the caller's items into the adapter's own list, so later edits to the caller's list
     * do not show until the next call. A null argument leaves the adapter empty.
     */
    public void setmData(List<OffdtoTeachersBean> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose children list is null counts as 0 children, so it shows with nothing
        // beneath it.
        List<OffdtoBean> teachers = mData.get(groupPosition).getTeachers();
        return teachers == null ? 0 : teachers.size();
    }

    @Override
    public OffdtoTeachersBean getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public OffdtoBean getChild(int groupPosition, int childPosition) {
        // Valid only for childPosition below getChildrenCount. With a null list that count is 0,
        // so no child position exists to ask for.
        return mData.get(groupPosition).getTeachers().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_course_off_group, parent, false);
        }
        TextView dateTv = (TextView) convertView.findViewById(R.id.item_course_off_date_tv);
        TextView countTv = (TextView) convertView.findViewById(R.id.item_course_off_count_tv);
        dateTv.setText(mData.get(groupPosition).getCourseDate());
        // The count line is formatted with the same number getChildrenCount reports; for example,
        // a date with three lessons passes 3 to the course_off_lesson_count format.
        countTv.setText(mContext.getString(R.string.course_off_lesson_count, getChildrenCount(groupPosition)));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_course_off_child, parent, false);
        }
        TextView lessonTv = (TextView) convertView.findViewById(R.id.item_course_off_lesson_tv);
        TextView mobileTv = (TextView) convertView.findViewById(R.id.item_course_off_mobile_tv);
        OffdtoBean bean = getChild(groupPosition, childPosition);
        // Lessons are numbered from 1 by position within the day: childPosition 0 shows lesson 1
        // and childPosition 2 shows lesson 3.
        lessonTv.setText(mContext.getString(R.string.course_off_lesson, childPosition + 1));
        // TextUtils.isEmpty treats null and an empty string alike. VISIBLE must be set again in
        // the other branch, because a recycled row may arrive with the phone view still hidden.
        if (TextUtils.isEmpty(bean.getMobile())) {
            mobileTv.setVisibility(View.GONE);
        } else {
            mobileTv.setVisibility(View.VISIBLE);
            mobileTv.setText(mContext.getString(R.string.course_off_mobile, bean.getMobile()));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
