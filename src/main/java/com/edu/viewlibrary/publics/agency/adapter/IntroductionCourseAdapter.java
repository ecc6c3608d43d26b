/*
 * Backs a ListView of courses in which each row shows the course's first picture, its first
 * teacher (avatar, name, summary, verification badge and credential tags), the course grade and
 * subject, its name and a type label. setData replaces the rows and triggers a redraw. getView
 * inflates a row only when no recycled view is passed in, and caches the child views in a
 * ViewHolder stored as the row's tag. Because rows are reused, every bind resets each view it
 * touches, so one row never shows values left over from another.
 */
package com.edu.viewlibrary.publics.agency.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.agency.bean.SchoolCourseBean;
import com.edu.viewlibrary.publics.course.CourseUtils;
import com.edu.viewlibrary.widget.RoundImageView;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class IntroductionCourseAdapter extends BaseAdapter {

    /**
     * When the two-argument constructor is used, this is the caller's own list object, so
     * setData's clear and addAll also change that list.
     */
    private List<SchoolCourseBean.EduCourseDtosBean> mListData;
    private Context mContext;
    /**
     * A pixel size read once from R.dimen.x10. Each tag gets this much horizontal padding and a
     * fifth of it vertically, and the same amount as a right margin between tags. For example,
     * 20px gives a vertical padding of 4, and 22px also gives 4 because of integer division.
     */
    private int padding;
    private int flagTextColor;

    public IntroductionCourseAdapter(Context context) {
        this(context, new ArrayList<SchoolCourseBean.EduCourseDtosBean>());
    }

    public IntroductionCourseAdapter(Context context, List<SchoolCourseBean.EduCourseDtosBean> list) {
        mContext = context;
        mListData = list;
        padding = (int) mContext.getResources().getDimension(R.dimen.x10);
        flagTextColor = mContext.getResources().getColor(R.color.green);
    }

    public void setData(List<SchoolCourseBean.EduCourseDtosBean> list) {
        if (list != null) {
            // The copy is taken before clearing. If the list passed in is the same object as
            // mListData, clear() would empty it before addAll could read it, and the rows would
            // vanish.
            List<SchoolCourseBean.EduCourseDtosBean> newData = new ArrayList<>(list);
            mListData.clear();
            mListData.addAll(newData);
            // A null list is ignored, and the current rows stay as they are.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across calls to setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Finding the views happens only once per inflated row. Recycled rows get the cached views
        // back from the tag instead.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_introduction_course, null);
            holder.medalLayout = (FlowLayout) convertView.findViewById(R.id.fl_flags);
            holder.headerImg = (ImageView) convertView.findViewById(R.id.iv_course_teacher_header);
            holder.headerAuthImg = (ImageView) convertView.findViewById(R.id.iv_course_teacher_auth);
            holder.courseImg = (RoundImageView) convertView.findViewById(R.id.iv_intro_school_pic);
            holder.teacherNameTv = (TextView) convertView.findViewById(R.id.tv_course_teacher_name);
            holder.teacherSummary = (TextView) convertView.findViewById(R.id.tv_course_teacher_summery);
            holder.courseNameTv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.courseSubjectTv = (TextView) convertView.findViewById(R.id.info_tv);
            holder.courseTypeTv = (TextView) convertView.findViewById(R.id.type_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SchoolCourseBean.EduCourseDtosBean eduCourseDtosBean = mListData.get(position);
        // Only the first picture is shown. With no pictures the image is cleared, because
        // otherwise a recycled row would keep the previous course's image.
        if (eduCourseDtosBean.getPics() != null && eduCourseDtosBean.getPics().size() > 0) {
            GlideUtils.loadImageView(mContext, eduCourseDtosBean.getPics().get(0), holder.courseImg);
        } else {
            holder.courseImg.setImageDrawable(null);
        }

        // The tags are cleared on every bind before new ones are added, so a recycled row does not
        // build up credentials from the courses it showed before.
        holder.medalLayout.removeAllViews();
        if (eduCourseDtosBean.getTeachers() != null && eduCourseDtosBean.getTeachers().size() > 0) {
            SchoolCourseBean.TeachersBean teachersBean = eduCourseDtosBean.getTeachers().get(0);
            GlideUtils.loadCircleImageView(mContext, teachersBean.getAvatar(), holder.headerImg);
            holder.teacherNameTv.setText(teachersBean.getName());
            holder.teacherSummary.setText(teachersBean.getSummary());
            // The badge shows only when authStatus is 1. INVISIBLE keeps its space, so the row's
            // layout does not shift.
            holder.headerAuthImg.setVisibility(teachersBean.getAuthStatus() == 1 ? View.VISIBLE : View.INVISIBLE);
            if (teachersBean != null && teachersBean.getCredentials() != null) {
                for (int i = 0; i < teachersBean.getCredentials().size(); i++) {
                    TextView flagTextView = new TextView(mContext);
                    flagTextView.setText(teachersBean.getCredentials().get(i));
                    flagTextView.setTextColor(flagTextColor);
                    flagTextView.setPadding(padding, padding / 5, padding, padding / 5);
                    // This is applied after setTextColor, so a text color defined in TagTheme
                    // would replace the green.
                    flagTextView.setTextAppearance(mContext, R.style.TagTheme);
                    flagTextView.setBackgroundResource(R.drawable.bg_green_home_type_flag);

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, 0, padding, 0);
                    flagTextView.setLayoutParams(lp);
                    holder.medalLayout.addView(flagTextView);
                }
            }
        } else {
            // If the course has no teacher, the teacher views are blanked. The tags were already
            // removed above.
            holder.headerImg.setImageDrawable(null);
            holder.teacherNameTv.setText("");
            holder.teacherSummary.setText("");
            holder.headerAuthImg.setVisibility(View.INVISIBLE);
        }

        // name_tv gets the grade and subject together, while info_tv gets the course name.
        holder.courseNameTv.setText(eduCourseDtosBean.getGrade() + eduCourseDtosBean.getSubject());
        holder.courseSubjectTv.setText(eduCourseDtosBean.getName());
        String courseTypeString = CourseUtils.getTypeString(eduCourseDtosBean.getType());
        // The label is hidden first and shown again only when CourseUtils returns a non-empty
        // string. Without this reset, a recycled row would keep the previous row's label.
        holder.courseTypeTv.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(courseTypeString)) {
            holder.courseTypeTv.setVisibility(View.VISIBLE);
            holder.courseTypeTv.setText(courseTypeString);
        }

        return convertView;
    }

    class ViewHolder {
        FlowLayout medalLayout;
        ImageView headerImg;
        ImageView headerAuthImg;
        RoundImageView courseImg;
        TextView teacherNameTv;
        TextView teacherSummary;
        TextView courseNameTv;
        TextView courseSubjectTv;
        TextView courseTypeTv;
    }
}
