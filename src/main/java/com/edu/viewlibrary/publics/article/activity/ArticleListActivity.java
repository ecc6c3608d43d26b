/*
 * Shows a paged list of articles in one of two modes chosen by the "type" intent extra: a normal
 * list filtered by article type, or search results for a keyword. initData reads the extras,
 * resets the list and page to 1 and sends the first request. Pull-to-refresh clears the list and
 * restarts at page 1, while load-more raises the page before requesting. Both request methods
 * append each returned page to the shared articleList, hand the whole list to the adapter, and
 * step the page back after a failed request. Tapping a row opens that article's detail, and the
 * network-failure view's retry button reruns initData.
 */
package com.edu.viewlibrary.publics.article.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.ArticleModel;
import com.edu.viewlibrary.api.bean.ArticleListResponseBean;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.article.adapter.AllArticleAdapter;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.MaxHeightListView;
import com.edu.viewlibrary.widget.NetWorkConnectFailView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有文章列表
 */
public class ArticleListActivity extends BaseActivity implements OnRefreshLoadmoreListener {
    private MaxHeightListView articleListView;
    private NetWorkConnectFailView nwcf;

    /**
     * Selects the mode; it is -1 when the extra is missing, which matches neither TYPE constant,
     * so no request is made in that case.
     */
    private int startType;
    private String keyWord;
    private String articleType = "";

    /**
     * Holds every page fetched since the last reset; initData replaces it with a new list and
     * onRefresh clears it.
     */
    private List<ArticleListResponseBean.ObjectBean.ArticleDTOSBean> articleList;
    private AllArticleAdapter articleAdapter;
    /**
     * 1-based number of the page most recently requested; onLoadmore raises it before the request
     * and the error handlers lower it again.
     */
    private int page = 1;
    private SmartRefreshLayout refreshLayout;
    private String title;
    private View emptyView;

    @Override
    public String setTag() {
        return "ArticleListActivity";
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    public void titleRightBack() {
        super.titleRightBack();
        // The search shortcut on the right title button only acts in normal mode; in search mode
        // only the base behavior runs.
        if (startType == TYPE.NORMAL) {
            UIHelper.startCommentSearchActivity(this, 4);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enrollment_policy);
        initView();
        initData();
    }

    private void initView() {
        articleListView = (MaxHeightListView) findViewById(R.id.lv_enrollment_policy_withdrawals);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_enrollment_policy);
        nwcf = (NetWorkConnectFailView) findViewById(R.id.nwcf);
        articleAdapter = new AllArticleAdapter(this);
        articleListView.setAdapter(articleAdapter);
        emptyView = findViewById(R.id.vi_empty);
        // The empty view appears whenever the adapter has no rows, including when the first
        // response brings none.
        articleListView.setEmptyView(emptyView);
        refreshLayout.setEnableRefresh(true);
        // This activity receives both the pull-to-refresh and the load-more callbacks.
        refreshLayout.setOnRefreshLoadmoreListener(this);
        articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read from the adapter, which keeps its own copy of the rows shown.
                int articleId = ((ArticleListResponseBean.ObjectBean.ArticleDTOSBean) articleAdapter.getItem(position)).getId();
                UIHelper.openArticleDetail(ArticleListActivity.this, articleId);
            }
        });
        nwcf.setOnRefreshBtnClickListener(new NetWorkConnectFailView.OnRefreshBtnClickListener() {
            @Override
            public void onClick() {
                // Retrying rereads the intent extras and reloads from page 1 with a fresh list.
                initData();
            }
        });
    }

    private void initData() {
        articleList = new ArrayList<>();
        page = 1;
        if (getIntent() != null) {
            startType = getIntent().getIntExtra("type", -1);
            keyWord = getIntent().getStringExtra("keyWord");
            articleType = getIntent().getStringExtra("articleType");
            title = getIntent().getStringExtra("title");
            // Only the two TYPE values start a request; any other value leaves the screen without
            // data.
            switch (startType) {
                case TYPE.NORMAL://普通
                    setTitleText(getString(R.string.txt_edu_info));//教育资讯
                    setIvTitleRightBg(R.mipmap.ic_search);
                    getArticleList();
                    // The title extra is applied last, so it is the text that ends up in the title
                    // bar in normal mode.
                    setTitleText(title);
                    break;
                case TYPE.SEARCH://搜索
                    setTitleText(keyWord);
                    searchArticleResult();
                    break;
            }
        }
    }

    /**
     * 获取文章列表
     */
    private void getArticleList() {
        ArticleModel.getArticleList(this, articleType, page, true, new OkHttpCallback<ArticleListResponseBean>(ArticleListResponseBean.class) {
            @Override
            public void onSuccess(ArticleListResponseBean bean) {
                // A missing or empty page still re-sets the adapter with the rows gathered so far,
                // so a refresh that returns nothing shows the empty view; the load-more finished
                // flag is left unchanged here.
                if (bean.getObject() == null || bean.getObject().getArticleDTOS() == null || bean.getObject().getArticleDTOS().size() == 0) {
                    articleAdapter.setData(articleList);
                } else {
                    articleList.addAll(bean.getObject().getArticleDTOS());
                    articleAdapter.setData(articleList);
                    Log.d("ArticleListActivity", "bean.getObject().getTotalPages():" + bean.getObject().getTotalPages());
                    // Load-more is switched off once the current page reaches the server's total;
                    // for example page 3 of 3 switches it off, while page 2 of 3 keeps it on.
                    refreshLayout.setLoadmoreFinished(page >= bean.getObject().getTotalPages());
                }
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                // Undoes the increment from onLoadmore so the next load-more asks for the same
                // page again; a failed load of page 4 sets page back to 3, and page 1 is never
                // lowered.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinished() {
                // Runs after both success and error, ending whichever spinner, refresh or
                // load-more, started this request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * 搜索列表
     */
    private void searchArticleResult() {
        // Same flow as getArticleList, but the query uses keyWord and page only, without the
        // article type or the boolean flag.
        ArticleModel.searchArticleResult(this, keyWord, page, new OkHttpCallback<ArticleListResponseBean>(ArticleListResponseBean.class) {
            @Override
            public void onSuccess(ArticleListResponseBean bean) {
                // Like the normal list, this also handles a response with no object.
                if (bean.getObject() == null || bean.getObject().getArticleDTOS() == null || bean.getObject().getArticleDTOS().size() == 0) {
                    articleAdapter.setData(articleList);
                } else {
                    articleList.addAll(bean.getObject().getArticleDTOS());
                    articleAdapter.setData(articleList);
                    refreshLayout.setLoadmoreFinished(page >= bean.getObject().getTotalPages());
                }
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinished() {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The list is cleared before the request, while the adapter is only given the new list
        // when the response arrives.
        articleList.clear();
        page = 1;
        switch (startType) {
            case TYPE.NORMAL://普通
                getArticleList();
                break;
            case TYPE.SEARCH://搜索
                searchArticleResult();
                break;
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Raised before the request so the callback's total-pages comparison uses the page just
        // asked for.
        page++;
        switch (startType) {
            case TYPE.NORMAL://普通
                setIvTitleRightBg(R.mipmap.ic_search);
                getArticleList();
                break;
            case TYPE.SEARCH://搜索
                searchArticleResult();
                break;
        }
    }

    /**
     * Values of the "type" intent extra that select which request the activity makes.
     */
    public static class TYPE {
        static final int NORMAL = 0;//普通
        static final int SEARCH = 1;//搜索
    }
}
