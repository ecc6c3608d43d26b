/*
 * Shows the introduction tab of a course detail: a teacher list, a rich-text description and a
 * grid of related courses, all taken from the CourseDetailBean passed in the arguments under
 * course_bean. onCreate extracts the bean once, onActivityCreated looks up the views, and initData
 * fills them, hiding each section that has no content. Nothing is fetched here, and the tab
 * reports no refresh mode.
 */
package com.edu.viewlibrary.publics.course.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.AgencyBaseFragment;
import com.edu.viewlibrary.publics.course.adapter.CourseRelatesAdapter;
import com.edu.viewlibrary.publics.course.adapter.CourseTeacherAdapter;
import com.edu.viewlibrary.publics.course.bean.CourseDetailBean;
import com.edu.viewlibrary.widget.MaxHeightListView;
import com.edu.viewlibrary.widget.RichText;

public class CourseDetailIntroFragment extends AgencyBaseFragment {

    private View teacherLayout;
    private MaxHeightListView teacherListView;
    private View relatedCourseLayout;
    private GridView relatedCourseRecyclerView;
    private CourseRelatesAdapter relatedCourseVideoAdapter;
    private View direcationLayout;
    private RichText directionsTv;
    private View detailLayout;
    private RichText detailTv;//课程简介
    /**
     * Null when the arguments lack a CourseDetailBean or its object; initData then leaves every
     * section as the layout defines it.
     */
    private CourseDetailBean.ObjectBean bean;

    private CourseTeacherAdapter teacherAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A value of another type under course_bean makes the cast throw a ClassCastException,
            // which is caught and printed, leaving bean null.
            try {
                CourseDetailBean dbean = (CourseDetailBean) getArguments().getSerializable("course_bean");
                if (dbean != null) {
                    bean = dbean.getObject();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData reads every view found here, so it depends on initView having run first.
        initView();
    }

    @Override
    public void initView() {
        teacherLayout = (View) getView().findViewById(R.id.ll_course_teachers);
        teacherListView = (MaxHeightListView) getView().findViewById(R.id.lv_course_teacher);
        relatedCourseLayout = (View) getView().findViewById(R.id.ll_course_preview);
        relatedCourseRecyclerView = (GridView) getView().findViewById(R.id.rlv_preview_video);
        relatedCourseVideoAdapter = new CourseRelatesAdapter(getActivity());
        relatedCourseRecyclerView.setAdapter(relatedCourseVideoAdapter);
        direcationLayout = (View) getView().findViewById(R.id.ll_course_direction);
        directionsTv = (RichText) getView().findViewById(R.id.rt_course_directions);
        detailLayout = (View) getView().findViewById(R.id.ll_course_detail);
        detailTv = (RichText) getView().findViewById(R.id.rt_course_detail);
        relatedCourseRecyclerView.setFocusable(false);

    }

    @Override
    public void initData() {
        if (bean != null) {
            // The teacher section is visible only for a non-null, non-empty list.
            teacherLayout.setVisibility((bean.getTeachers() != null && bean.getTeachers().size() > 0) ? View.VISIBLE : View.GONE);
            // The first call creates the adapter over the bean's teacher list, and later calls
            // only notify it. Later calls therefore show changes made to that same list object,
            // never a different list.
            if (teacherAdapter == null) {
                teacherAdapter = new CourseTeacherAdapter(getActivity(), bean.getTeachers(), R.layout.item_course_teacher);
                teacherListView.setAdapter(teacherAdapter);
            } else {
                teacherAdapter.notifyDataSetChanged();
            }

            // Hidden when the content is null or empty, but setRichText still receives the value.
            detailLayout.setVisibility(TextUtils.isEmpty(bean.getContent()) ? View.GONE : View.VISIBLE);
            detailTv.setRichText(bean.getContent());
            // Visible only when the related-course list is non-null and non-empty; setData
            // receives the list in either case.
            relatedCourseLayout.setVisibility((bean.getRelates() != null && bean.getRelates().size() > 0) ? View.VISIBLE : View.GONE);
            relatedCourseVideoAdapter.setData(bean.getRelates());
            teacherListView.setFocusable(false);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_course_detail_intro;
    }

    @Override
    public int getViewpagerPosition() {
        // Reports this fragment as pager position 0.
        return 0;
    }

    @Override
    public int getRefreshStatus() {
        // Turns off both pull-to-refresh and load-more for this tab.
        return REFRESH_TYPE_NO;
    }
}
