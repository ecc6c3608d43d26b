/*
 * Lists a school's majors page by page under a header and opens a major's detail screen when a row
 * is tapped. initView wires up the list, header, click handling and empty view, and initData reads
 * the school id and fetches page 1. Each page is appended to data, the full list is handed to the
 * adapter, and loading stops once page reaches the reported page total. Load-more comes through
 * onLoading, and a failed request rolls page back.
 */
package com.edu.viewlibrary.publics.school.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.AgencyBaseFragment;
import com.edu.viewlibrary.publics.bean.SchoolMajorBean;
import com.edu.viewlibrary.publics.school.adapter.MajorListAdapter;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.MaxHeightListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 院校 专业列表
 */

public class MajorListFragment extends AgencyBaseFragment<SmartRefreshLayout, RefreshLayout> {
    private View headView;
    private int page = 1;
    /**
     * Holds the rows from all loaded pages, in order. The adapter is always given this whole list.
     */
    private List<SchoolMajorBean.ObjectBean.ModelListBean> data;
    /**
     * Set from the "id" argument in initData, which runs after initView; only the requests use it.
     */
    private int schoolId;
    private MajorListAdapter adapter;
    private MaxHeightListView majorListView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public int getRefreshStatus() {
        return 1;
    }

    @Override
    public void initView() {
        headView = LayoutInflater.from(getContext()).inflate(R.layout.head_fragment_major, null);
        majorListView = getView().findViewById(R.id.major_list_view);
        adapter = new MajorListAdapter(getContext());
        majorListView.setAdapter(adapter);
        majorListView.addHeaderView(headView);
        majorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the header. The list's wrapping adapter returns null as the
                // header's item, so the null check ignores taps on the header.
                SchoolMajorBean.ObjectBean.ModelListBean bean = (SchoolMajorBean.ObjectBean.ModelListBean) parent.getAdapter().getItem(position);
                if (bean != null) {
                    UIHelper.startMajorDetailActivity(bean.getId(), getContext());
                }
            }
        });

        View emptyView = getView().findViewById(R.id.ll_empty);
        // The list itself shows this view whenever the adapter has no rows.
        majorListView.setEmptyView(emptyView);
    }

    @Override
    public void initData() {
        schoolId = getArguments().getInt("id");

        data = new ArrayList<>();

        getListData();
    }

    private void getListData() {
        CommonApi.getSchoolMajor(getActivity(), schoolId, page, new OkHttpCallback<SchoolMajorBean>(SchoolMajorBean.class) {
            @Override
            public void onSuccess(SchoolMajorBean schoolMajorBean) {
                if (schoolMajorBean.getObject() != null && schoolMajorBean.getObject().getModelList() != null) {
                    data.addAll(schoolMajorBean.getObject().getModelList());
                }
                // Called even when the page had no rows, so the adapter is refreshed on every
                // successful response.
                adapter.setData(data);

                // Stops load-more once the current page reaches the total. For example, with 3
                // total pages, loading page 3 sets noMoreData.
                if (page >= schoolMajorBean.getObject().getTotalPages()) {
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
                // Rolls back the increment from onLoading so the failed page is fetched again.
                // Page stays at least 1.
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
        return R.layout.fragment_major_list;
    }

    @Override
    public int getViewpagerPosition() {
        return 1;
    }

    @Override
    public void onLoading(RefreshLayout refreshInterface) {
        // The page number advances before the request and is rolled back on failure.
        page++;
        getListData();
    }
}
