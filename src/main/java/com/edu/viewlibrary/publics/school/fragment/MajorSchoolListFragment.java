/*
 * Lists the schools that offer one major, reusing the major-list layout with its blue header
 * hidden and drawing rows through VolunteerSchoolAdapter. The major id comes from the hosting
 * activity. onActivityCreated runs initView and then initData itself, and initData fetches page 1.
 * Every page is appended to schoolListData, and the whole list is copied into the adapter. Tapping
 * a row opens the school detail screen with the school's id; load-more advances page, and a failed
 * request rolls it back.
 */
package com.edu.viewlibrary.publics.school.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.AgencyBaseFragment;
import com.edu.viewlibrary.publics.bean.ChinaSchoolBean;
import com.edu.viewlibrary.publics.school.activity.VolunteerSchoolDetailActivity;
import com.edu.viewlibrary.publics.school.adapter.VolunteerSchoolAdapter;
import com.edu.viewlibrary.widget.MaxHeightListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 开设某专业的院校列表
 */

public class MajorSchoolListFragment extends AgencyBaseFragment<SmartRefreshLayout, RefreshLayout> {

    private int page = 1;
    /**
     * Accumulates schools across all pages. The adapter keeps its own copy, refreshed by each
     * setListData call.
     */
    private List<ChinaSchoolBean.ObjectBean.ModelListBean> schoolListData;
    private String majorId;
    private VolunteerSchoolAdapter adapter;

    private MaxHeightListView majorListView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void initView() {
        RelativeLayout relativeLayout = getView().findViewById(R.id.head_blue_layout);
        // fragment_major_list is shared with the major list screen, and its head section is not
        // used here.
        relativeLayout.setVisibility(View.GONE);
        majorListView = getView().findViewById(R.id.major_list_view);
        adapter = new VolunteerSchoolAdapter(getContext());
        majorListView.setAdapter(adapter);
        majorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header is added to this list, so the position maps straight to a school row.
                // The school's id is passed as the "id" extra.
                startActivity(new Intent(getActivity(), VolunteerSchoolDetailActivity.class)
                        .putExtra("id", ((ChinaSchoolBean.ObjectBean.ModelListBean) parent.getAdapter().getItem(position)).getId()));
            }
        });
        View emptyView = getView().findViewById(R.id.ll_empty);
        majorListView.setEmptyView(emptyView);
    }

    @Override
    public int getRefreshStatus() {
        return 1;
    }

    @Override
    public void initData() {
        // majorId must be a decimal integer string, because the request parses it with
        // Integer.valueOf, which throws NumberFormatException otherwise.
        majorId = activity.getId();
        schoolListData = new ArrayList<>();
        getSchoolList();
    }

    private void getSchoolList() {
        CommonApi.getSchoolListByMajor(getActivity(), Integer.valueOf(majorId), page, new OkHttpCallback<ChinaSchoolBean>(ChinaSchoolBean.class) {
            @Override
            public void onSuccess(ChinaSchoolBean chinaSchoolBean) {
                if (chinaSchoolBean.getObject() != null && chinaSchoolBean.getObject().getModelList() != null) {
                    schoolListData.addAll(chinaSchoolBean.getObject().getModelList());
                }
                adapter.setListData(schoolListData);
                // Assigned rather than only set to true, so a response whose isLast is false turns
                // load-more back on.
                noMoreData = chinaSchoolBean.getObject().isLast();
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
                // Rolls back the increment from onLoading so the failed page is requested again.
                // Page never goes below 1.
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
    public void onLoading(RefreshLayout refreshInterface) {
        // The page number advances before the request and is rolled back on failure.
        page++;
        getSchoolList();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_major_list;
    }

    @Override
    public int getViewpagerPosition() {
        return 1;
    }
}
