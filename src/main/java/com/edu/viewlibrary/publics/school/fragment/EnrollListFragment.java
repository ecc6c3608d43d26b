/*
 * Shows a school's admission data in two parts: a list of enrollment records loaded once, and a
 * year-grouped expandable list of majors loaded page by page. initData fetches the enroll list
 * first, and that request's completion starts the first page of the major list. Each major page is
 * appended to result, and the whole list is regrouped by year and fully expanded again. Later
 * pages come through onLoading, which advances page; a failed request rolls it back, and the
 * load-more indicator is finished either way.
 */
package com.edu.viewlibrary.publics.school.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.AgencyBaseFragment;
import com.edu.viewlibrary.publics.bean.MajorEnrollBean;
import com.edu.viewlibrary.publics.bean.UniversityDetailBean;
import com.edu.viewlibrary.publics.school.adapter.EnrollListAdapter;
import com.edu.viewlibrary.publics.school.adapter.NowMajorListAdapter;
import com.edu.viewlibrary.widget.MaxExpandableListView;
import com.edu.viewlibrary.widget.MaxHeightListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 院校 录取列表
 */

public class EnrollListFragment extends AgencyBaseFragment<SmartRefreshLayout, RefreshLayout> {

    private MaxHeightListView enrollListView;
    private EnrollListAdapter enrollListAdapter;
    private View headView;
    private int page = 1;
    /**
     * Accumulates major rows across all loaded pages. It is regrouped as a whole after each page,
     * so new pages must only be appended.
     */
    private ArrayList<UniversityDetailBean.ObjectBean.ModelListBean> result;

    private NowMajorListAdapter nowMajorListAdapter;
    private View headRootLayout;
    private MaxExpandableListView nowMajorListView;
    /**
     * Read from the "id" argument, which both requests use, so the arguments must carry it before
     * the activity is created.
     */
    private int schoolId;

    private View empty;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initVar();
        initView();
    }

    private void initVar() {
        schoolId = getArguments().getInt("id");
    }

    @Override
    public int getRefreshStatus() {
        return 1;
    }

    @Override
    public void initView() {
        headView = LayoutInflater.from(getContext()).inflate(R.layout.head_school_enroll_layout, null);
        enrollListView = getView().findViewById(R.id.school_enroll_info_list_view);
        empty = getView().findViewById(R.id.iv_empty);
        headRootLayout = getView().findViewById(R.id.ll_enroll_head_layout);
        enrollListAdapter = new EnrollListAdapter(getContext());
        enrollListView.setAdapter(enrollListAdapter);
        // The header view scrolls with the enroll rows as the list's first item.
        enrollListView.addHeaderView(headView);

        nowMajorListView = getView().findViewById(R.id.now_major_info_list_view);
        nowMajorListAdapter = new NowMajorListAdapter(getContext());
        nowMajorListView.setAdapter(nowMajorListAdapter);

        // 分组不可点击收起
        nowMajorListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // The head layout stays hidden until either request returns rows.
        headRootLayout.setVisibility(View.GONE);
        // Removes the default expand arrow, since groupByYear keeps every group open.
        nowMajorListView.setGroupIndicator(null);
    }

    @Override
    public void initData() {
        // Starts an empty accumulator before the first major page is requested.
        result = new ArrayList<>();

        getEnrollListData();

    }

    private void getEnrollListData() {

        CommonApi.getSchoolMajorEnrollList(getActivity(), schoolId, new OkHttpCallback<MajorEnrollBean>(MajorEnrollBean.class) {
            @Override
            public void onSuccess(MajorEnrollBean majorEnrollBean) {
                // empty is shared with the major request. It is shown here when no enroll rows
                // arrive, but a later major page with rows hides it again.
                if (majorEnrollBean.getObject() != null && majorEnrollBean.getObject().size() > 0) {
                    empty.setVisibility(View.GONE);
                    headRootLayout.setVisibility(View.VISIBLE);
                    enrollListView.setVisibility(View.VISIBLE);
                    enrollListAdapter.setData(majorEnrollBean.getObject());
                } else {
                    empty.setVisibility(View.VISIBLE);
                    enrollListView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Chained from onFinished rather than onSuccess, so the major request follows the
                // enroll request whether or not that request brought rows.
                getExpanseListData();
            }
        });
    }

    private void getExpanseListData() {
        CommonApi.getUniversityDetail(getActivity(), schoolId, page, new OkHttpCallback<UniversityDetailBean>(UniversityDetailBean.class) {
            @Override
            public void onSuccess(UniversityDetailBean universityDetailBean) {
                if (universityDetailBean != null && universityDetailBean.getObject() != null &&
                        universityDetailBean.getObject().getModelList() != null &&
                        universityDetailBean.getObject().getModelList().size() > 0) {
                    empty.setVisibility(View.GONE);
                    headRootLayout.setVisibility(View.VISIBLE);
                    // Rows are appended; pages arrive in order because page only moves by one at a
                    // time.
                    result.addAll(universityDetailBean.getObject().getModelList());
                }

                // Runs even when the page had no rows, rebuilding the groups from everything
                // loaded so far.
                groupByYear(result);
                // isLast from the response sets the base class's noMoreData flag. In this fragment
                // that flag is only ever set to true.
                if (universityDetailBean.getObject().isLast()) {
                    noMoreData = true;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (activity.getRefreshLayout() != null) {
                    activity.getRefreshLayout().finishLoadmore();
                }

            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                // Undoes the increment made in onLoading so the same page is asked for next time.
                // Page never drops below 1.
                if (page > 1) {
                    page--;
                }
                if (activity.getRefreshLayout() != null) {
                    activity.getRefreshLayout().finishLoadmore();
                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_enroll;
    }

    @Override
    public int getViewpagerPosition() {
        return 2;
    }

    @Override
    public void onLoading(RefreshLayout refreshInterface) {
        // The page number advances before the request and is rolled back on failure, so a
        // failed page is asked for again on the next load.
        page++;
        getExpanseListData();
    }

    private void groupByYear(List<UniversityDetailBean.ObjectBean.ModelListBean> data) {
        // Rows are bucketed by their year string. For example, rows with years A, B, A give two
        // groups: one with 2 rows and one with 1 row, each keeping the original row order. HashMap
        // keeps no key order, so the order of the groups is left to the adapter.
        HashMap<String, List<UniversityDetailBean.ObjectBean.ModelListBean>> resultMap = new HashMap<>();
        for (UniversityDetailBean.ObjectBean.ModelListBean bean : data) {
            if (resultMap.containsKey(bean.getYear())) {
                resultMap.get(bean.getYear()).add(bean);
            } else {
                List<UniversityDetailBean.ObjectBean.ModelListBean> list = new ArrayList<>();
                list.add(bean);
                resultMap.put(bean.getYear(), list);
            }
        }

        nowMajorListAdapter.setMap(resultMap);
        // Expands groups 0 to count-1, one per distinct year, so every group is open after each
        // reload.
        for (int i = 0; i < resultMap.keySet().size(); i++) {
            nowMajorListView.expandGroup(i);
        }

    }
}
