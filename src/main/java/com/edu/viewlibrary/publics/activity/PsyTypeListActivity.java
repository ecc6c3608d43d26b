/*
 * Lists courses for one id taken from the launching intent, in one of two modes picked by the
 * intent's type. Type 0 fills a PsyListAdapter from getChildCourses and treats the list as
 * finished when page reaches the total page count. Any other type fills a HomeCourseAdapter from
 * getCourseListByClassId and uses the response's isLast flag. Both modes append each page into
 * resultData; refresh clears it and restarts at page 1, load-more raises page, and a tap opens the
 * course detail for the tapped item.
 */
package com.edu.viewlibrary.publics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.adapter.HomeCourseAdapter;
import com.edu.viewlibrary.publics.adapter.PsyListAdapter;
import com.edu.viewlibrary.publics.bean.CourseBean;
import com.edu.viewlibrary.publics.bean.CourseResponseBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;

public class PsyTypeListActivity extends BaseActivity implements OnRefreshLoadmoreListener {
    private ListView listView;
    private PsyListAdapter psyListAdapter;
    private String title;
    private int id;
    private SmartRefreshLayout refreshLayout;
    private View emptyView;
    /**
     * Rows of all pages loaded so far; created in initData and handed to whichever adapter is
     * active.
     */
    private ArrayList<CourseBean> resultData;
    private HomeCourseAdapter HomeCourseAdapter;
    private int page = 1;
    /**
     * 0 selects the PsyListAdapter mode and every other value selects the HomeCourseAdapter mode;
     * read from the intent in initData.
     */
    private int type = 0;

    @Override
    public String setTag() {
        return "PsyTypeListActivity";
    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psy_type_list);
        initView();
        initData();
    }

    private void initView() {
        listView = findViewById(R.id.common_list_view);
        psyListAdapter = new PsyListAdapter(this);
        HomeCourseAdapter = new HomeCourseAdapter(this);


        refreshLayout = findViewById(R.id.common_refresh_layout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        emptyView = findViewById(R.id.list_empty_view);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item from the attached adapter, so it works in either mode as long as
                // the items are CourseBean.
                CourseBean courseBean = (CourseBean) parent.getAdapter().getItem(position);
                //跳转到课程的详情页
                UIHelper.startCourseDetailActivity(PsyTypeListActivity.this, String.valueOf(courseBean.getId()));
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            id = intent.getIntExtra("id", -1);
            type = intent.getIntExtra("type", 0);
            setTitleText(title);
            resultData =new ArrayList<>();
            // Both adapters are built in initView, but only the one matching type is attached
            // here, before the first request.
            if (type == 0) {
                listView.setAdapter(psyListAdapter);
                getListData();
            } else {
                listView.setAdapter(HomeCourseAdapter);
                getDisCoverListData();
            }
        }
    }

    private void getDisCoverListData() {
        CommonApi.getCourseListByClassId(this, String.valueOf(id), page , true, new OkHttpCallback<CourseResponseBean>(CourseResponseBean.class) {
            @Override
            public void onSuccess(CourseResponseBean baseBean) {
                // Only a non-empty page is appended and updates the adapter's current time from
                // the response date. setData still runs, so a list cleared by refresh is shown.
                if(baseBean.getObject()!=null&&baseBean.getObject().getEduCourseDtos()!=null&&baseBean.getObject().getEduCourseDtos().size()>0){
                    resultData.addAll(baseBean.getObject().getEduCourseDtos());
                    HomeCourseAdapter.setNowTime(baseBean.getDate());
                }
                HomeCourseAdapter.setData(resultData);
                // A null object counts as not last, so load-more stays open.
                refreshLayout.setLoadmoreFinished(baseBean.getObject() != null&&baseBean.getObject().isLast());
            }

            @Override
            public void onFinished() {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });

    }

    private void getListData() {
        CommonApi.getChildCourses(this,page,id, new OkHttpCallback<CourseResponseBean>(CourseResponseBean.class) {
            @Override
            public void onSuccess(CourseResponseBean baseBean) {
                // Both branches pass the response date to setTitleList; only this one appends new
                // rows.
                if (baseBean.getObject()!=null&&baseBean.getObject().getEduCourseDtos()!=null) {
                    resultData.addAll(baseBean.getObject().getEduCourseDtos());
                    psyListAdapter.setTitleList(resultData, baseBean.getDate());
                }else{
                    psyListAdapter.setTitleList(resultData, baseBean.getDate());
                }
                // For example, page 2 with 2 total pages ends load-more; a null object leaves it
                // open.
                refreshLayout.setLoadmoreFinished(baseBean.getObject() != null && page >= baseBean.getObject().getTotalPages());
            }

            @Override
            public void onFinished() {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Raised before the request so the fetch uses the next page.
        page ++;
        if(type==0){
            getListData();
        }else{
            getDisCoverListData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Restarts at page 1 and empties resultData so the response replaces the old rows.
        page = 1;
        resultData.clear();
        if(type==0){
            getListData();
        }else{
            getDisCoverListData();
        }
    }
}
