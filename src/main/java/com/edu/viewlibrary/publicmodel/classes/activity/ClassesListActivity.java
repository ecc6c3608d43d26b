/*
 * Lists the user's classes from CommonApi.getClassList in a ListView that shows an empty view when
 * there are none, inside a refresh layout with pull-to-refresh off. onCreate registers on the
 * default EventBus, builds the views, then loads data. The String events "student_add_class_send"
 * (posted by JoinClassesActivity) and "student_delete_class" trigger a full reload. A request
 * counter drops responses from earlier loads.
 */
package com.edu.viewlibrary.publicmodel.classes.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.bean.ClassesListBean;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publicmodel.classes.adapter.ClassesAdapter;
import com.edu.viewlibrary.utils.UIHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ClassesListActivity extends BaseActivity implements OnLoadmoreListener{

    private ListView lvClassesList;
    private View viewEmpty;
    private SmartRefreshLayout refreshClassesList;
    private ClassesAdapter adapter;
    /**
     * The same list object is handed to the adapter, so filling it and calling setData refreshes
     * the rows.
     */
    private List<ClassesListBean.ObjectBean.ModelListBean> list;
    /**
     * Nothing shown changes this, so every request asks for page 1.
     */
    private int page = 1;
    /**
     * Bumped per request; each callback compares its captured number against this.
     */
    private int requestId;

    @Override
    public String setTag() {
        return "ClassesListActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classes_list);
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ButterKnife.bind(this);
        setTitleBackgroundColor(Color.WHITE);
        setStatusBarTextColorBlack();
        init();
        // initView must run before initData, because initData calls adapter.setData and would hit
        // a null adapter otherwise.
        initView();
        initData();
        //友盟
        MobclickAgent.onEvent(this, "myClass");
    }

    private void initData() {
        if (list == null) {
            list = new ArrayList<>();
        }
        // Clearing first empties the rows while the request is in flight.
        list.clear();
        adapter.setData(list);
        // For example, two events in a row give ids 1 and 2; if response 1 arrives last, 1 != 2
        // and it is ignored.
        final int currentRequest = ++requestId;
        CommonApi.getClassList(this, page, new OkHttpCallback<ClassesListBean>(ClassesListBean.class) {
            @Override
            public void onSuccess(ClassesListBean classesListBean) {
                // Only the latest request may fill the list.
                if (currentRequest != requestId) {
                    return;
                }
                if (classesListBean.getObject() != null) {
                    if (classesListBean.getObject().getModelList() != null) {
                        list.addAll(classesListBean.getObject().getModelList());
                    }
                }
                adapter.setData(list);
                if (classesListBean.getObject() != null) {
                    // isLast tells the refresh layout there are no more pages to load.
                    refreshClassesList.setLoadmoreFinished(classesListBean.getObject().isLast());
                }
            }

            @Override
            public void onFinished() {
                // Runs for stale responses too, so the load-more indicator always stops.
                refreshClassesList.finishLoadmore();
            }
        });
    }

    private void initView() {
        lvClassesList = ((ListView)findViewById(R.id.lv_classes_list));
        viewEmpty = findViewById(R.id.view_empty);
        refreshClassesList = ((SmartRefreshLayout)findViewById(R.id.refresh_classes_list));
        refreshClassesList.setEnableRefresh(false);
        refreshClassesList.setOnLoadmoreListener(this);
        adapter = new ClassesAdapter(this);
        list = new ArrayList<>();
        lvClassesList.setAdapter(adapter);
        adapter.setData(list);
        // The empty view appears whenever the adapter count is 0, including during a reload.
        lvClassesList.setEmptyView(viewEmpty);
    }

    private void init() {
        setTitleText("我的班级");
        setTitleTextColor(getResources().getColor(R.color.text_black_1));
        setTvTitleRightText("加入");
        setTvTitleRightTextColor(getResources().getColor(R.color.blue));
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    public void titleRightBack() {
        UIHelper.startActivityDefault(this, new Intent(this, JoinClassesActivity.class));
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
    }

    @Subscribe
    public void onEvent(String event) {
        switch (event) {
            case "student_add_class_send":
            case "student_delete_class":
                initData();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching this finished activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟
        MobclickAgent.onPause(this);
    }
}
