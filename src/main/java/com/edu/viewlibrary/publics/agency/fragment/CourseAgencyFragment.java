/*
 * Shows a paged list of the institution's courses and opens a course's detail screen when a row is
 * tapped. initView wires the list, adapter and empty view, and initData asks AgencyModel for the
 * current page using the host activity's id. Each non-empty page is appended to eduCourseDtos. The
 * host's refresh layout is told when the last page is reached. onLoading advances the shared page
 * counter before each load-more request, and a failed request steps it back.
 */
package com.edu.viewlibrary.publics.agency.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.XLog;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.AgencyModel;
import com.edu.viewlibrary.base.AgencyBaseFragment;
import com.edu.viewlibrary.publics.adapter.HomeCourseAdapter;
import com.edu.viewlibrary.publics.bean.CourseBean;
import com.edu.viewlibrary.publics.bean.CourseResponseBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.MaxHeightListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明:机构主页 课程列表
 */
public class CourseAgencyFragment extends AgencyBaseFragment<SmartRefreshLayout, RefreshLayout> {


    /**
     * Capped-height list that shows the accumulated courses; its empty view is the iv_empty image.
     */
    private MaxHeightListView courseListView;
    private HomeCourseAdapter schoolCourseAdapter;
    /**
     * One-based page number sent with the next request, shared by initData, onLoading and the
     * error callback.
     */
    private int page = 1;
    private View empty;
    private TextView courseTitleTV;
    /**
     * Every course received so far, in arrival order; the whole list is handed to the adapter
     * after each page.
     */
    private List<CourseBean> eduCourseDtos;
    /**
     * Page count from the last successful response; stays 0 until one arrives.
     */
    private int totalPage;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up from getView(), so this has to run after the fragment's view exists.
        initView();
    }

    @Override
    public void initView() {
        eduCourseDtos = new ArrayList<>();
        courseListView = (MaxHeightListView) getView().findViewById(R.id.lv_introduction_course);
        courseTitleTV = (TextView) getView().findViewById(R.id.tv_course_title);
        empty = getView().findViewById(R.id.iv_empty);
        courseTitleTV.setText("推荐课程");
        schoolCourseAdapter = new HomeCourseAdapter(getActivity());
        courseListView.setAdapter(schoolCourseAdapter);
        courseListView.setEmptyView(empty);
        courseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked row's course id is passed on as a string to start the course detail
                // screen.
                UIHelper.startCourseDetailActivity(getActivity(), String.valueOf(schoolCourseAdapter.getItem(i).getId()));
            }
        });
    }

    @Override
    public void initData() {
        // The page goes out as a string and the agency id is read from the host activity.
        AgencyModel.getAgencyCourse(getActivity(), page + "", activity.getId(), new OkHttpCallback<CourseResponseBean>(CourseResponseBean.class) {

            @Override
            public void onSuccess(CourseResponseBean baseBean) {
                // A page counts only if the object and its course list exist and the list has at
                // least one entry; otherwise nothing is appended and the page count is left
                // unchanged.
                if (baseBean.getObject() != null && baseBean.getObject().getEduCourseDtos() != null && baseBean.getObject().getEduCourseDtos().size() > 0) {
                    eduCourseDtos.addAll(baseBean.getObject().getEduCourseDtos());
                    schoolCourseAdapter.setData(eduCourseDtos);
                    XLog.e("Tag", baseBean.getObject().getEduCourseDtos().size() + "size");
                    totalPage = baseBean.getObject().getTotalPages();
                    if (activity.getRefreshLayout() != null) {
                        // Load-more is switched off once the current page reaches the total, e.g.
                        // page 3 with totalPages 3 disables it, while page 2 of 3 keeps it on.
                        activity.getRefreshLayout().setLoadmoreFinished(page >= totalPage);
                    }
                }
                // Marks the fragment as loaded even when the page held no courses.
                setLoad(true);
                // The title is shown only while at least one course has been collected.
                courseTitleTV.setVisibility(eduCourseDtos.size() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (activity.getRefreshLayout() != null) {
                    // Stops the load-more spinner after every request, whether it succeeded or
                    // failed.
                    activity.getRefreshLayout().finishLoadmore();
                }
            }

            @Override
            protected void onErrorAndCode(int r_code, String r_msg) {
                super.onErrorAndCode(r_code, r_msg);
                if (page > 1) {
                    // Steps the page back so the next load-more asks for the failed page again;
                    // page 1 is never lowered below 1.
                    page--;
                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_course_introduction;
    }

    @Override
    public int getViewpagerPosition() {
        // Fixed tab index of this fragment in the host's pager.
        return 1;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoading(RefreshLayout refreshLayout) {
        if (totalPage > 1) {
            // The page only advances when the server reported more than one page; otherwise the
            // same page number is requested again.
            page++;
        }
        initData();
    }

    @Override
    public int getRefreshStatus() {
        // Tells the base class this fragment uses load-more only, so onRefresh is left empty.
        return REFRESH_TYPE_LOAD_MORE;
    }


}
