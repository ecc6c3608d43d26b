/*
 * Searches foreign schools by a keyword taken from the intent and shows the results in a paged
 * ListView with pull-to-refresh and load-more. Every page of results is appended to one list, and
 * the whole list is handed to the adapter after each response. The page field holds the last page
 * requested: refresh sets it to 1 and clears the list, load-more increments it, and a failed
 * request rolls the increment back. Tapping a row opens the school's website in the in-app web
 * screen, titled with its name.
 */
package com.edu.viewlibrary.publics.school.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.bean.ForeignSchoolBean;
import com.edu.viewlibrary.publics.school.adapter.ForeignSchoolAdapter;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.webx5.bean.WebTypeBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 关键字查询国外学校列表
 */

public class SearchForeignSchoolListActivity extends BaseActivity implements OnRefreshLoadmoreListener {
    private ListView schoolListView;
    private SmartRefreshLayout refreshLayout;
    private View emptyView;

    /**
     * Starts as "" but is replaced by the intent's "keyWord" extra, which is null when the extra
     * is absent.
     */
    private String keyWord = "";
    /**
     * 1-based number of the page most recently requested.
     */
    private int page = 1;

    /**
     * All loaded rows across pages; created in initData before the first request.
     */
    private List<ForeignSchoolBean.ObjectBean.ModelListBean> list;
    private ForeignSchoolAdapter adapter;

    @Override
    public String setTag() {
        // Also serves as the log tag for the XLog calls in this class.
        return "SearchSchoolResultActivity";
    }


    @Override
    public void titleLeftBack() {
        onBackPressed();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XLog.e(setTag(), "进入搜索");
        setContentView(R.layout.view_smart_list);
        initView();
        initData();
    }

    private void initView() {
        setTitleText(getString(R.string.txt_school_list_title));
        schoolListView = (ListView) findViewById(R.id.common_list_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.common_refresh_layout);
        emptyView = findViewById(R.id.list_empty_view);
        // The empty view appears whenever the adapter has no rows.
        schoolListView.setEmptyView(emptyView);
        adapter = new ForeignSchoolAdapter(this);
        schoolListView.setAdapter(adapter);

        schoolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ForeignSchoolBean.ObjectBean.ModelListBean bean = (ForeignSchoolBean.ObjectBean.ModelListBean) parent.getAdapter().getItem(position);
                // The web screen is given the school's name as its title and the school's website
                // as its URL.
                WebTypeBean webTypeBean = new WebTypeBean();
                webTypeBean.setTitle(bean.getCname());
                webTypeBean.setUrl(bean.getWebsite());
                UIHelper.startWebComActivity(SearchForeignSchoolListActivity.this, webTypeBean);
            }
        });
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshLoadmoreListener(this);
    }

    private void initData() {
        list = new ArrayList<>();
        if (getIntent() != null) {
            // The first search runs only when an intent is present.
            keyWord = getIntent().getStringExtra("keyWord");
            getListData();
        }
    }

    private void getListData() {
        XLog.e(setTag(), "getListData");
        CommonApi.searchForeignSchool(this, keyWord, page, new OkHttpCallback<ForeignSchoolBean>(ForeignSchoolBean.class) {
            @Override
            public void onSuccess(ForeignSchoolBean foreignSchoolBean) {
                // Only a non-empty page is appended; a null or empty page still resets the adapter
                // with the list gathered so far.
                if (foreignSchoolBean.getObject() != null && foreignSchoolBean.getObject().getModelList() != null && foreignSchoolBean.getObject().getModelList().size() > 0) {
                    list.addAll(foreignSchoolBean.getObject().getModelList());
                }
                adapter.setListData(list);
                if (foreignSchoolBean.getObject() != null) {
                    // Load-more is turned off once the requested page reaches the total. For
                    // example, with 4 total pages it stops after page 4, and with 0 total pages it
                    // stops right after page 1.
                    refreshLayout.setLoadmoreFinished(page >= foreignSchoolBean.getObject().getTotalPages());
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
                // If loading page 3 fails, page goes back to 2, so the next load-more asks for
                // page 3 again; page never drops below 1.
                if (page > 1) {
                    page--;
                }
            }
        });
    }


    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page number is advanced before the request, so getListData fetches the next page.
        page++;
        getListData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Refresh starts over from page 1 with an empty list, so results are not duplicated.
        page = 1;
        list.clear();
        getListData();
    }
}
