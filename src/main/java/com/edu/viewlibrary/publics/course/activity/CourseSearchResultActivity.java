/*
 * Pages through course search results for the "keyword" extra, appending each page to listData and
 * passing the whole list to the adapter. Pull-to-refresh resets to page 1 and clears the list
 * before reloading. Load-more moves to the next page once the total page count is known, and a
 * failed load-more steps the page back. Tapping an item opens the course detail screen by its id,
 * and both spinners are stopped in onFinished whatever the outcome.
 */
package com.edu.viewlibrary.publics.course.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CourseModel;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.adapter.HomeCourseAdapter;
import com.edu.viewlibrary.publics.bean.CourseBean;
import com.edu.viewlibrary.publics.bean.CourseResponseBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * ************************************************************************************************
 * <p>
 * <p>                          搜索列表activity
 * <p>
 * <p>
 * ***************************************************************************************************
 */
public class CourseSearchResultActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Starts as the layout's empty view and is replaced by an inflated empty view the first time a
     * response succeeds.
     */
    private View emptyLayout;

    @Override
    public String setTag() {
        return "CourseSelectionResultActivity";
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    private String keyword;
    private HomeCourseAdapter courseResultAapter;
    private ListView listView;
    private int page = 1;
    private SmartRefreshLayout refreshLayout;
    private int pageSize;
    /**
     * Ensures the inflated empty view is added to the list's parent only once, however many pages
     * load.
     */
    private boolean isSetEmpty;
    private List<CourseBean> listData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_search_result);
        setTitleText("课程搜索结果");
        initVar();
        initView();
        initData();
    }

    private void initVar() {
        if (getIntent() != null) {
            keyword = getIntent().getStringExtra("keyword");
        }
    }

    private void initView() {
        emptyLayout = findViewById(R.id.ll_empty);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.rf_course_search_result);
        listView = (ListView) findViewById(R.id.rlv_course_search_result);
        courseResultAapter = new HomeCourseAdapter(this);
        listView.setAdapter(courseResultAapter);
        listView.setOnItemClickListener(this);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        listData = new ArrayList<>();
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // While pageSize is still 0 (no success yet), the page stays the same and the same
                // page is requested again; otherwise, for example, page 2 becomes 3.
                page = (pageSize > 0) ? ++page : page;
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                // The list is cleared before the request, so it stays empty until the first page
                // comes back.
                listData.clear();
                initData();
            }
        });
    }

    private void setEmptyLayout() {
        if (!isSetEmpty) {
            emptyLayout = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
            emptyLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ((ViewGroup) listView.getParent()).addView(emptyLayout);
            // The ListView shows this view only while the adapter has no items.
            listView.setEmptyView(emptyLayout);
            isSetEmpty = true;
        }

    }

    private void initData() {
        // Captures the page this request asked for. If refresh or another load-more has changed
        // the page by the time an error arrives, the error handler leaves the page alone.
        final int requestedPage = page;
        CourseModel.getCourseSearch(this, page + "", keyword, true, new OkHttpCallback<CourseResponseBean>(CourseResponseBean.class) {
            @Override
            public void onSuccess(CourseResponseBean baseBean) {
                if (baseBean.getObject() != null) {
                    pageSize = baseBean.getObject().getTotalPages();
                    if (baseBean.getObject().getEduCourseDtos() != null) {
                        listData.addAll(baseBean.getObject().getEduCourseDtos());
                    }
                    // The same growing list is passed each time, so the adapter always holds every
                    // page loaded so far.
                    courseResultAapter.setData(listData);
                    courseResultAapter.setNowTime(baseBean.getDate());

                }
                setEmptyLayout();
                // Load-more is turned off once the page reaches the total, for example page 3 of
                // 3; with a total of 0, page 1 also turns it off.
                refreshLayout.setLoadmoreFinished(page >= pageSize);
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                // A failed page is given back so the next load-more asks for it again.
                if (page == requestedPage && page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the detail screen with the tapped course's id turned into a string, which
        // CourseDetailActivity reads as "course_id".
        UIHelper.startCourseDetailActivity(this, String.valueOf(courseResultAapter.getItem(position).getId()));
    }
}
