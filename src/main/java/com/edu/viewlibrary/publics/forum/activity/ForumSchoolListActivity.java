/*
 * Shows a grid of schools that have forums, filtered by the "keyWord" intent extra and loaded page
 * by page through BBSModel.getSchoolForum into list. page advances only after a response that
 * carries data, so a failed load-more asks for the same page again. Refresh resets page to 1 and
 * empties the grid before fetching. Tapping a school opens its forum by eduSchoolId.
 */
package com.edu.viewlibrary.publics.forum.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.BBSModel;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.forum.adapter.ExchangeFourmListAdapter;
import com.edu.viewlibrary.publics.forum.bean.ExchangeSchoolListBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class ForumSchoolListActivity extends BaseActivity implements OnRefreshLoadmoreListener {
    private GridView schoolListView;
    private SmartRefreshLayout refreshView;
    private View emptyLayout;
    ExchangeFourmListAdapter exchangeForumListAdapter;
    /**
     * Every page loaded so far; the adapter is handed this same list after each response.
     */
    private List<ExchangeSchoolListBean.ObjectBean.ModelListBean> list = new ArrayList<>();
    /**
     * Empty by default, but replaced by the intent's "keyWord" extra, which is null when absent.
     */
    private String keyWord = "";
    private int page = 1;

    @Override
    public String setTag() {
        return "ForumSchoolListActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_school_list);
        // The keyword must be read before the first request, and the views must exist before its
        // callback uses refreshView and the adapter.
        initArgs();
        initView();
        initData(true);
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    /**
     * 初始化置换列表需要的数据
     */
    private void initArgs() {
        if (getIntent() != null) {
            keyWord = getIntent().getStringExtra("keyWord");
        }
    }

    private void initData(boolean showLoading) {
        BBSModel.getSchoolForum(this, page, 0, keyWord, showLoading, new OkHttpCallback<ExchangeSchoolListBean>(ExchangeSchoolListBean.class) {
            @Override
            public void onSuccess(ExchangeSchoolListBean exchangeSchoolListBean) {
                if (exchangeSchoolListBean.getObject() != null &&
                        exchangeSchoolListBean.getObject().getModelList() != null) {
                    list.addAll(exchangeSchoolListBean.getObject().getModelList());
                    // page is advanced only here, so after page 1 arrives the next load-more asks
                    // for page 2; errors and empty replies leave it unchanged.
                    page++;
                    // Load-more is turned off when the server marks this page as the last one, or
                    // when no data came back.
                    refreshView.setLoadmoreFinished(exchangeSchoolListBean.getObject().isLast());
                } else {
                    refreshView.setLoadmoreFinished(true);
                }
                exchangeForumListAdapter.setData(list);
            }
            @Override
            public void onFinished() {
                super.onFinished();
                refreshView.finishLoadmore();
                refreshView.finishRefresh();
            }
        });
    }

    private void initView() {
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleText("学校列表");
        setTitleTextColor(getResources().getColor(R.color.text_black_title));
        setTitleBackgroundColor(Color.WHITE);
        setStatusBarTextColorBlack();
        exchangeForumListAdapter = new ExchangeFourmListAdapter(this);
        emptyLayout = findViewById(R.id.empty_forum_list);
        refreshView = (SmartRefreshLayout) findViewById(R.id.srf_forum_school_list);
        refreshView.setOnRefreshLoadmoreListener(this);
        schoolListView = (GridView) findViewById(R.id.gv_forum_school);
        schoolListView.setAdapter(exchangeForumListAdapter);
        schoolListView.setEmptyView(emptyLayout);
        schoolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A GridView has no header rows, so position maps directly onto the adapter's
                // items.
                ExchangeSchoolListBean.ObjectBean.ModelListBean item = (ExchangeSchoolListBean.ObjectBean.ModelListBean) exchangeForumListAdapter.getItem(position);
                UIHelper.SchoolForumActivity(ForumSchoolListActivity.this, item.getEduSchoolId());
            }
        });
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        initData(true);//加载更多
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        if (list == null)
            list = new ArrayList<>();
        list.clear();
        // The emptied list is pushed first so the grid shows its empty view while the request
        // runs; initData(false) asks getSchoolForum not to show its loading indicator, unlike the
        // initial and load-more calls.
        exchangeForumListAdapter.setData(list);
        initData(false);
    }
}
