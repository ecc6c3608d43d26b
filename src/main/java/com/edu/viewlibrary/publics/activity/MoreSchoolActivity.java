/*
 * Shows a list of schools fetched from the server for a total score, a subject flag and a
 * province, all read from the launching intent. initView wires the list, the empty view and the
 * refresh layout and reads the extras. It must run before initData, whose request uses those
 * values. Each reply is appended to list and handed to the adapter. The title's right button opens
 * a share dialog.
 */
package com.edu.viewlibrary.publics.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.adapter.MoreSchoolAdapter;
import com.edu.viewlibrary.publics.bean.AchievementResultBean;
import com.edu.viewlibrary.utils.ShareUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多院校
 */
public class MoreSchoolActivity extends BaseActivity implements OnRefreshLoadmoreListener {


    /**
     * Collects every reply; only onRefresh empties it.
     */
    private List<AchievementResultBean.ObjectBean> list = new ArrayList<>();

    private ListView lvMoreSchool;
    private MoreSchoolAdapter moreSchoolAdapter;
    private View emptyView;
    private float totalSource;
    private int subjectFlag;
    private String provinceId;

    private int page = 1;

    @Override
    public String setTag() {
        return "MoreSchoolActivity";
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    public void titleRightBack() {
        ShareUtils.getInstance().showShareBottomDialog(this);
    }

    private SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_school);
        setStatusBarTextColorBlack();
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleBackgroundColor(Color.WHITE);
        setIvTitleRightBg(R.mipmap.ic_share);
        setTitleTextColor(getResources().getColor(R.color.gray_6));
        setTitleText("更多院校");
        initView();
        initData();
    }

    private void initView() {
        lvMoreSchool = findViewById(R.id.lv_more_school);
        refreshLayout = findViewById(R.id.refresh_school_list);
        emptyView = findViewById(R.id.view_empty);
        moreSchoolAdapter = new MoreSchoolAdapter(this);
        lvMoreSchool.setAdapter(moreSchoolAdapter);
        lvMoreSchool.setEmptyView(emptyView);

        // Request parameters from the intent. totalSource defaults to 0 and subjectFlag to 1, and
        // provinceId is null when the extra is absent.
        totalSource = getIntent().getFloatExtra("totalSource",0);
        subjectFlag = getIntent().getIntExtra("subjectFlag",1);
        provinceId = getIntent().getStringExtra("provinceId");
        refreshLayout.setEnableRefresh(false);
        // Both gestures are switched off here, so while they stay off the listener below is not
        // reached through them.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshLoadmoreListener(this);
    }

    private void initData() {
        CommonApi.getSourceSchoolList(this,subjectFlag,totalSource,provinceId,new OkHttpCallback<AchievementResultBean>(AchievementResultBean.class){

            @Override
            public void onSuccess(AchievementResultBean achievementResultBean) {
                // A null object leaves the list unchanged; otherwise the whole reply is appended.
                if (achievementResultBean.getObject()!=null) {
                    list.addAll(achievementResultBean.getObject());
                    moreSchoolAdapter.setData(list);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops both indicators on success or failure, whichever one was running.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        page++;
        initData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Refresh empties the list and the adapter first, so the reload does not add to old rows.
        page = 1;
        list.clear();
        moreSchoolAdapter.setData(list);
        initData();
    }
}
