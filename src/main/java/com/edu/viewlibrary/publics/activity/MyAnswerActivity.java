/*
 * Lists the user's answers in pages from one of two sources, chosen by the type intent extra, with
 * pull to refresh and load more. onCreate sets up the list and the refresh layout. initView then
 * reads type, and it must run before initData, which branches on it. Each page reply is appended
 * to the shared list and pushed to the adapter. Load more raises page first, and a failed request
 * lowers it again. Tapping a row opens a detail screen that matches the same type.
 */
package com.edu.viewlibrary.publics.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.adapter.MyAnswerAdapter;
import com.edu.viewlibrary.publics.bean.MyAnswerBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyAnswerActivity extends BaseActivity implements OnRefreshListener,OnLoadmoreListener{
    private ListView maxHeightListView;
    private MyAnswerAdapter myAnswerAdapter;
    private View emptyView;

    private SmartRefreshLayout nestRefreshLayout;

    /**
     * Shared by both request branches. Pages append to it, and only onRefresh clears it.
     */
    List<MyAnswerBean.ObjectBean.ModelListBean> list = new ArrayList<>();

    /**
     * 1 selects the getMyAnswer source and the question detail screen. Any other value, including
     * the -1 default, selects the career ones.
     */
    int type;

    @Override
    public String setTag() {
        return "MyAnswerActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_answer);
        maxHeightListView = (ListView) findViewById(R.id.lv_answer);
        emptyView = findViewById(R.id.test_empty);
        maxHeightListView.setEmptyView(emptyView);
        nestRefreshLayout = findViewById(R.id.nrl_shcoolforum);
        nestRefreshLayout.setEnableLoadmore(true);
        nestRefreshLayout.setEnableRefresh(true);
        nestRefreshLayout.setOnRefreshListener(this);
        nestRefreshLayout.setOnLoadmoreListener(this);
        setStatusBarTextColorBlack();
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleBackgroundColor(Color.WHITE);
        setTitleTextColor(getResources().getColor(R.color.gray_6));
        setTitleText("我的回答");
        initView();
        initData();
    }

    /**
     * Page to request; starts at 1.
     */
    int page = 1;

    private void initData() {
        // The two branches differ only in the API they call; their callbacks do the same work.
        if (type==1) {
            CommonApi.getMyAnswer(this, page, new OkHttpCallback<MyAnswerBean>(MyAnswerBean.class) {
                @Override
                public void onSuccess(MyAnswerBean myAnswerBean) {
                    if (myAnswerBean != null) {
                        // Results add to earlier pages. Load more is marked finished once page
                        // reaches totalPages, for example page 2 of 2.
                        list.addAll(myAnswerBean.getObject().getModelList());
                        myAnswerAdapter.setData(list);
                        nestRefreshLayout.setLoadmoreFinished(page>=myAnswerBean.getObject().getTotalPages());
                    }
                }

                @Override
                protected void onErrorAndCode(int code, String detail) {
                    super.onErrorAndCode(code, detail);
                    // Rolls back the increment from onLoadmore so the same page is requested again
                    // next time; page 1 is never lowered.
                    if (page > 1) {
                        page--;
                    }
                }

                @Override
                public void onFinished() {
                    // Ends whichever indicator started this request, on success or failure.
                    nestRefreshLayout.finishLoadmore();
                    nestRefreshLayout.finishRefresh();
                }
            });
        }else {
            CommonApi.getCareerMyAnswer(this, page, new OkHttpCallback<MyAnswerBean>(MyAnswerBean.class) {
                @Override
                public void onSuccess(MyAnswerBean myAnswerBean) {
                    if (myAnswerBean != null) {
                        list.addAll(myAnswerBean.getObject().getModelList());
                        myAnswerAdapter.setData(list);
                        nestRefreshLayout.setLoadmoreFinished(page>=myAnswerBean.getObject().getTotalPages());
                    }
                }

                @Override
                protected void onErrorAndCode(int code, String detail) {
                    super.onErrorAndCode(code, detail);
                    if (page > 1) {
                        page--;
                    }
                }

                @Override
                public void onFinished() {
                    nestRefreshLayout.finishLoadmore();
                    nestRefreshLayout.finishRefresh();
                }
            });
        }
    }


    private void initView() {
        myAnswerAdapter = new MyAnswerAdapter(this);
        maxHeightListView.setAdapter(myAnswerAdapter);
        // Read before initData runs, because the request branch depends on it.
        if (getIntent()!=null){
            type = getIntent().getIntExtra("type",-1);
        }

        maxHeightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type==1){
                    // The item's id is converted to a string for the detail screen.
                    UIHelper.startQuestionDetailActivity(MyAnswerActivity.this, String.valueOf(myAnswerAdapter.getItem(position).getInfoId()));
                }else {
                    UIHelper.startCareerQuestionActivity(MyAnswerActivity.this,String.valueOf(myAnswerAdapter.getItem(position).getInfoId()));
                }
            }
        });
    }


    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The next page is requested before knowing whether it exists; the error callback undoes
        // the increment on failure.
        page++;
        initData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page=1;
        list.clear();
        // Clears the no-more-data flag set by setLoadmoreFinished, so load more works again after
        // the reload.
        nestRefreshLayout.resetNoMoreData();
        initData();
    }
}
