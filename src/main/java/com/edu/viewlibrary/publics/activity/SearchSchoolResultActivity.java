/*
 * Shows a paged, location-based school search for a keyword taken from the launching intent's
 * "keyWord" extra. Results from each page are appended to one list that the adapter displays.
 * Pull-to-refresh resets to page 1 and clears the list, and load-more advances the page. An empty
 * page or an error rolls the page number back. Both spinners are stopped when any request
 * finishes.
 */
package com.edu.viewlibrary.publics.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.bean.SchoolListResponseBean;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.adapter.SearchResultSchoolListAdapter;
import com.edu.viewlibrary.utils.UIHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 学校搜索结果列表
 * </pre>
 */
public class SearchSchoolResultActivity extends BaseActivity implements OnRefreshLoadmoreListener {

    private ListView schoolListView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Accumulates every loaded page; it is created in initData and cleared only on refresh.
     */
    private List<SchoolListResponseBean.ObjectBean.ModelListBean> list;
    private SearchResultSchoolListAdapter adapter;
    private String keyWord = "";
    /**
     * One-based page of the next or current request, raised before load-more and lowered again if
     * that page brings nothing.
     */
    private int page = 1;
    private View emptyView;
    @Override
    public String setTag() {
        return "SearchSchoolResultActivity";
    }
    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XLog.e(setTag(),"进入搜索");
        setContentView(R.layout.view_smart_list);
        initView();
        initData();
    }

    private void initView() {
        setTitleText(getString(R.string.txt_school_list_title));
        schoolListView = (ListView) findViewById(R.id.common_list_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.common_refresh_layout);
        emptyView = findViewById(R.id.list_empty_view);
        // The list view switches to this view whenever the adapter reports no rows.
        schoolListView.setEmptyView(emptyView);
        adapter = new SearchResultSchoolListAdapter(this);
        schoolListView.setAdapter(adapter);
        schoolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item is taken from the adapter rather than list, so it matches what is on
                // screen.
                SchoolListResponseBean.ObjectBean.ModelListBean bean = (SchoolListResponseBean.ObjectBean.ModelListBean) parent.getAdapter().getItem(position);
                UIHelper.startAgencyDetailActivity(SearchSchoolResultActivity.this, bean.getType(), String.valueOf(bean.getSchoolId()));
            }
        });
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshLoadmoreListener(this);
    }

    private void initData() {
        list = new ArrayList<>();
        // Without an intent no request is sent, but the list already exists, so a later refresh
        // still works with the default keyword.
        if (getIntent()==null)return;
        keyWord = getIntent().getStringExtra("keyWord");
        getListData();
    }

    private void getListData() {
        XLog.e(setTag(),"getListData");
        CommonApi.searchSchoolListByUserLocation(this, keyWord, page, true, new OkHttpCallback<SchoolListResponseBean>(SchoolListResponseBean.class) {
            @Override
            public void onSuccess(SchoolListResponseBean object) {
                // Only a non-empty page is appended and pushed to the adapter.
                if (object.getObject() != null && object.getObject().getModelList() != null && object.getObject().getModelList().size() > 0) {
                    list.addAll(object.getObject().getModelList());
                    adapter.setListData(list);
                    // Example: with totalPages 3, page 2 leaves load-more enabled and page 3
                    // disables it.
                    refreshLayout.setLoadmoreFinished(page >= object.getObject().getTotalPages());
                } else if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                // Same rollback as an empty page, so a failed load-more can be retried on the same
                // page number.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        page++;
        getListData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        // Cleared before the request, so the refreshed results build up again from page 1 without
        // duplicates.
        list.clear();
        getListData();
    }
}
