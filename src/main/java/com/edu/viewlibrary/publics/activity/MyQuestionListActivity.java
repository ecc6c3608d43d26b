/*
 * Shows a paged, pull-to-refresh list of questions: either the user's own questions or the search
 * results for a keyword, from one of two question categories chosen by the launching intent.
 * initView reads the intent and wires up the list and the refresh layout. initData then starts
 * from page 1, and getListData picks one of four requests from type and searchType. Each
 * successful page is appended to resultData, which the adapter shows and the item click handler
 * indexes. The page counter is shared by refresh, load-more and the error callbacks.
 */
package com.edu.viewlibrary.publics.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.bean.MyQuesetionBean;
import com.edu.viewlibrary.publics.school.adapter.MyQuestionListAdapter;
import com.edu.viewlibrary.utils.UIHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * Acts as its own refresh and load-more listener, so both gestures go through the same page
 * counter and getListData.
 */
public class MyQuestionListActivity extends BaseActivity implements
        OnRefreshListener, OnLoadmoreListener {

    private ListView listView;
    private MyQuestionListAdapter psyListAdapter;
    /**
     * Rows of every page loaded since the last refresh; list positions index straight into it, so
     * it must keep the order the adapter shows.
     */
    private ArrayList<MyQuesetionBean.ObjectBean.ModelListBean> resultData;
    private SmartRefreshLayout smartLayout;
    /**
     * 1-based number of the most recent page request; load-more increments it before requesting,
     * and a failed request rolls it back.
     */
    private int page = 1;
    /**
     * Question category from the intent, defaulting to 1; 1 selects the first pair of endpoints
     * and the question detail screen, and any other value selects the career ones.
     */
    private int type;
    private View emptyView;
    private boolean isSelf;
    private int searchType = 0; //0 我的 1搜索
    private String keyWord;

    @Override
    public String setTag() {
        return "MyQuestionListActivity";
    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_question);
        initView();
        initData();
    }

    private void initView() {
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 1);
            searchType = getIntent().getIntExtra("search_type", 0);
            keyWord = getIntent().getStringExtra("keyWord");
            // Only search types 0 and 1 set a title; other values leave the title untouched.
            switch (searchType) {
                case 0:
                    setTitleText(getString(R.string.txt_my_question_title));
                    break;
                case 1:
                    setTitleText(getString(R.string.txt_search_question_result));
                    break;
                default:
                    break;
            }
        }
        setStatusBarTextColorBlack();
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        // -1 is the colour int 0xFFFFFFFF, which is opaque white.
        setTitleBackgroundColor(-1);
        setTitleTextColor(getResources().getColor(R.color.gray_6));

        listView = findViewById(R.id.common_list_view);
        emptyView = findViewById(R.id.test_empty);
        listView.setEmptyView(emptyView);
        // The adapter is told whether it is showing the user's own questions (searchType 0) or
        // search results.
        psyListAdapter = new MyQuestionListAdapter(this, searchType == 0);
        listView.setAdapter(psyListAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long l) {
                // Types other than 1 and 2 ignore the click; otherwise the row's id, as a string,
                // and its review status open the detail screen for that category.
                switch (type) {
                    case 1:
                        UIHelper.startQuestionDetailActivity(MyQuestionListActivity.this, String.valueOf(resultData.get(position).getId()), resultData.get(position).getReviewStatus());
                        break;
                    case 2:
                        UIHelper.startCareerQuestionActivity(MyQuestionListActivity.this, String.valueOf(resultData.get(position).getId()), resultData.get(position).getReviewStatus());
                        break;

                }
            }
        });

        smartLayout = findViewById(R.id.common_smart_layout);
        smartLayout.setEnableLoadmore(true);
        smartLayout.setEnableRefresh(true);
        smartLayout.setOnRefreshListener(this);
        smartLayout.setOnLoadmoreListener(this);

    }

    private void initData() {
        // A fresh list is handed to the adapter before the first request, so the callbacks always
        // have a non-null list to append to.
        resultData = new ArrayList<>();
        psyListAdapter.setData(resultData);
        page = 1;
        getListData();
    }

    private void getListData() {
        // Each of the four requests appends its page and sets whether load-more is finished from
        // the response's last-page flag.
        if (type == 1) {
            switch (searchType) {
                case 0:
                    CommonApi.getQuestion(this, page, new OkHttpCallback<MyQuesetionBean>(MyQuesetionBean.class) {
                        @Override
                        public void onSuccess(MyQuesetionBean baseBean) {
                            // Only this branch also requires a non-empty page, so an empty page
                            // here leaves resultData and the no-more-data state unchanged.
                            if (baseBean.getObject() != null && baseBean.getObject().getModelList() != null && baseBean.getObject().getModelList().size() > 0) {
                                resultData.addAll(baseBean.getObject().getModelList());
                                psyListAdapter.setData(resultData);
                                smartLayout.setLoadmoreFinished(baseBean.getObject().isLast());
                            }
                        }

                        @Override
                        protected void onErrorAndCode(int code, String detail) {
                            super.onErrorAndCode(code, detail);
                            // Undoes the increment from onLoadmore so the next pull asks for the
                            // same page again. For example, if page 3 fails, page returns to 2 and
                            // the next load-more requests 3. The guard keeps page at 1 or above.
                            if (page > 1) page--;
                        }

                        @Override
                        public void onFinished() {
                            // Both spinners are stopped, because the same request serves refresh
                            // and load-more. This runs once the request ends, after a failure or success.
                            smartLayout.finishLoadmore();
                            smartLayout.finishRefresh();
                        }
                    });
                    break;
                case 1:
                    // The same search call serves both categories, with 4 passed here and 6 in the
                    // career branch.
                    CommonApi.getSearchQuestionList(this, 4, keyWord, page, true, new OkHttpCallback<MyQuesetionBean>(MyQuesetionBean.class) {
                        @Override
                        public void onSuccess(MyQuesetionBean myQuesetionBean) {
                            if (myQuesetionBean.getObject() != null && myQuesetionBean.getObject().getModelList() != null) {
                                resultData.addAll(myQuesetionBean.getObject().getModelList());
                                psyListAdapter.setData(resultData);
                                smartLayout.setLoadmoreFinished(myQuesetionBean.getObject().isLast());
                            }
                        }

                        @Override
                        protected void onErrorAndCode(int code, String detail) {
                            super.onErrorAndCode(code, detail);
                            if (page > 1) page--;
                        }

                        @Override
                        public void onFinished() {
                            smartLayout.finishLoadmore();
                            smartLayout.finishRefresh();
                        }
                    });
                    break;
            }

        } else {
            switch (searchType){
                case 0:
                    CommonApi.getCareerQuestion(this,page,new OkHttpCallback<MyQuesetionBean>(MyQuesetionBean.class) {
                        @Override
                        public void onSuccess(MyQuesetionBean baseBean) {
                            if (baseBean.getObject() != null && baseBean.getObject().getModelList() != null) {
                                resultData.addAll(baseBean.getObject().getModelList());
                                psyListAdapter.setData(resultData);
                                smartLayout.setLoadmoreFinished(baseBean.getObject().isLast());
                            }
                        }
                        @Override
                        protected void onErrorAndCode(int code, String detail) {
                            super.onErrorAndCode(code, detail);
                            if (page > 1) page--;
                        }

                        @Override
                        public void onFinished() {
                            smartLayout.finishLoadmore();
                            smartLayout.finishRefresh();
                        }

                    });
                    break;
                case 1:
                    CommonApi.getSearchQuestionList(this, 6, keyWord, page, true, new OkHttpCallback<MyQuesetionBean>(MyQuesetionBean.class) {
                        @Override
                        public void onSuccess(MyQuesetionBean myQuesetionBean) {
                            if (myQuesetionBean.getObject() != null && myQuesetionBean.getObject().getModelList() != null) {
                                resultData.addAll(myQuesetionBean.getObject().getModelList());
                                psyListAdapter.setData(resultData);
                                smartLayout.setLoadmoreFinished(myQuesetionBean.getObject().isLast());
                            }
                        }

                        @Override
                        protected void onErrorAndCode(int code, String detail) {
                            super.onErrorAndCode(code, detail);
                            if (page > 1) page--;
                        }

                        @Override
                        public void onFinished() {
                            smartLayout.finishLoadmore();
                            smartLayout.finishRefresh();
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Advances the page first, so getListData requests the next page; onSuccess appends it to
        // the rows already shown.
        page++;
        getListData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Clears the rows and the load-more end state before reloading, so earlier rows are not
        // kept and load-more is allowed again; initData then sets page to 1 and requests it.
        page = 1;
        resultData.clear();
        smartLayout.resetNoMoreData();
        initData();
    }
}
