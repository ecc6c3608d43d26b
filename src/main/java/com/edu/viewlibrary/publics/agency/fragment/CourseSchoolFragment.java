/*
 * Lists an institution's courses page by page and opens a course's detail screen on tap. initView
 * gives IntroductionCourseAdapter a reference to schoolCourseData, so later changes only need a
 * notify. initData requests the current page for the host activity's id. Page 1 replaces the list,
 * and later pages append to it. onLoading advances the page before each load-more. A missing
 * response object or an error steps the page back so the next load-more retries it, and the host's
 * refresh layout is told when the last page is reached.
 */
package com.edu.viewlibrary.publics.agency.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.AgencyModel;
import com.edu.viewlibrary.base.AgencyBaseFragment;
import com.edu.viewlibrary.publics.agency.adapter.IntroductionCourseAdapter;
import com.edu.viewlibrary.publics.agency.bean.SchoolCourseBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.MaxHeightListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明:机构课程
 */
public class CourseSchoolFragment extends AgencyBaseFragment<SmartRefreshLayout, RefreshLayout> {


    private MaxHeightListView courseListView;
    private IntroductionCourseAdapter introductionCourseAdapter;
    /**
     * Backing list shared with the adapter by reference; it is cleared and refilled in place
     * rather than replaced, so the adapter keeps seeing the same instance.
     */
    private List<SchoolCourseBean.EduCourseDtosBean> schoolCourseData = new ArrayList<>();
    /**
     * One-based page number; onLoading raises it and the failure paths lower it, never below 1.
     */
    private int page = 1;
    /**
     * Total pages from the last successful response; 0 before any arrives.
     */
    private int totalPage;
    private View empty;
    private TextView courseTitleTV;
    /**
     * Pager position returned by getViewpagerPosition; it is never changed in this class.
     */
    private int index =1;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void initView() {
        courseListView = (MaxHeightListView) getView().findViewById(R.id.lv_introduction_course);
        empty = getView().findViewById(R.id.iv_empty);
        courseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item is read from the clicked view's own adapter and cast to the course
                // entry type to get its id.
                SchoolCourseBean.EduCourseDtosBean bean = (SchoolCourseBean.EduCourseDtosBean) adapterView.getAdapter().getItem(i);
                UIHelper.startCourseDetailActivity(getActivity(), String.valueOf(bean.getId()));
            }
        });
        courseTitleTV = (TextView) getView().findViewById(R.id.tv_course_title);
        // The adapter gets the field list itself, so the appends in initData show up after
        // notifyDataSetChanged.
        introductionCourseAdapter = new IntroductionCourseAdapter(getActivity(), schoolCourseData);
        courseListView.setAdapter(introductionCourseAdapter);
        courseListView.setEmptyView(empty);
    }

    @Override
    public void initData() {
        // The fragment itself is passed as the first argument, along with the page as a string and
        // the host activity's id.
        AgencyModel.getSchoolCourse(this, page + "", activity.getId(), new OkHttpCallback<SchoolCourseBean>(SchoolCourseBean.class) {
            @Override
            public void onSuccess(SchoolCourseBean baseBean) {
                if (baseBean.getObject() != null) {
                    // The fragment is marked loaded once a response object arrives, even if its
                    // course list is null.
                    setLoad(true);
                    if (page == 1) {
                        // A first-page response replaces earlier data instead of being appended to
                        // it.
                        schoolCourseData.clear();
                    }
                    if (baseBean.getObject().getEduCourseDtos() != null) {
                        schoolCourseData.addAll(baseBean.getObject().getEduCourseDtos());
                    }
                    // Rebuilds the adapter if it is missing, otherwise just refreshes the rows
                    // from the shared list.
                    setAdapterData();
                    totalPage = baseBean.getObject().getTotalPages();
                    if (activity.getRefreshLayout() != null) {
                        // Disables load-more once the current page is at or past the total, e.g.
                        // page 4 of 4.
                        activity.getRefreshLayout().setLoadmoreFinished(page >= totalPage);
                    }
                } else if (page > 1) {
                    // The failed page is given back so the next load-more asks for it again.
                    page--;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (activity.getRefreshLayout() != null) {
                    // Ends the load-more animation on every completion, whether or not the request
                    // succeeded.
                    activity.getRefreshLayout().finishLoadmore();
                }
            }

            @Override
            protected void onErrorAndCode(int r_code, String r_msg) {
                super.onErrorAndCode(r_code, r_msg);
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    /**
     * Creates and attaches the adapter only when none exists; otherwise the existing adapter is
     * told its backing list changed.
     */
    private void setAdapterData() {
        if (introductionCourseAdapter == null) {
            introductionCourseAdapter = new IntroductionCourseAdapter(getActivity(), schoolCourseData);
            courseListView.setAdapter(introductionCourseAdapter);
        } else {
            introductionCourseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_course_introduction;
    }

    @Override
    public int getViewpagerPosition() {
        return index;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoading(RefreshLayout refreshLayout) {
        if (totalPage > 1) {
            // The page only moves forward when the server reported more than one page; otherwise
            // the same page is fetched again.
            page++;
        }
        initData();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Asks the runtime for a garbage collection each time the fragment pauses.
        System.gc();
    }
    @Override
    public int getRefreshStatus() {
        // Declares the fragment as load-more only, which is why onRefresh does nothing.
        return REFRESH_TYPE_LOAD_MORE;
    }


}
