/*
 * Shows the user's collected articles in a NestRefreshLayout list inside a CollectionActivity,
 * fetched page by page through CommonApi.getCollectionArticle. Refresh raises fresh so the next
 * request empties resultData, while load-more advances page; each successful page is appended, the
 * article tab title gets the running row count and loading is marked complete once page reaches
 * totalPages. A failed load-more steps page back.
 */
package com.edu.viewlibrary.publics.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.appsdream.nestrefresh.base.AbsRefreshLayout;
import cn.appsdream.nestrefresh.base.OnPullListener;
import cn.appsdream.nestrefresh.normalstyle.NestRefreshLayout;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.bean.ArticleListResponseBean;
import com.edu.viewlibrary.publics.activity.CollectionActivity;
import com.edu.viewlibrary.publics.article.adapter.AllArticleAdapter;
import com.edu.viewlibrary.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ArticleListFragment extends Fragment implements AdapterView.OnItemClickListener,
        OnPullListener {

    /**
     * Cast in onAttach, so the host must be a CollectionActivity or attaching throws
     * ClassCastException; its titles list holds the tab labels.
     */
    private CollectionActivity targetActivity;
    private ListView articleListView;
    private NestRefreshLayout refreshLayout;
    private AllArticleAdapter adapter;
    private View emptyView;
    /**
     * 1-based page for the next request; onRefresh sets it to 1 and onLoading increments it before
     * the call.
     */
    private int page = 1;
    private List<ArticleListResponseBean.ObjectBean.ArticleDTOSBean> resultData;//通过api返回的JSON数据包装成的实体类
    /**
     * Raised by onRefresh and lowered on success; while raised, the next request empties
     * resultData first so refreshed rows replace the old ones instead of stacking.
     */
    private boolean fresh = false;

    public ArticleListFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        targetActivity = (CollectionActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_common_list_view, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView comes first because the request callback uses adapter and refreshLayout, which
        // it creates.
        initView();
        initData();
    }

    private void initData() {
        resultData = new ArrayList<>();
        getCollectionArticleData();
    }

    private void getCollectionArticleData() {
        if(fresh && resultData != null)
            resultData.clear();
        // Remembers which page this request asked for, so the error handler can tell whether page
        // has moved on since.
        final int requestPage = page;
        CommonApi.getCollectionArticle(getActivity(),
                page,
                new OkHttpCallback<ArticleListResponseBean>(ArticleListResponseBean.class) {
                    @Override
                    public void onSuccess(ArticleListResponseBean articleListBean) {
                        fresh = false;
                        if(articleListBean != null && articleListBean.getObject() != null
                                && articleListBean.getObject().getArticleDTOS() != null
                                && articleListBean.getObject().getArticleDTOS().size() > 0){
                            resultData.addAll(articleListBean.getObject().getArticleDTOS());
                            adapter.setData(resultData);
                            ArrayList<String> titles = targetActivity.getTitles();
                            // Index 0 is the article tab; the count is the rows loaded so far,
                            // e.g. two pages of 10 give "文章(20)".
                            titles.set(0, String.format(Locale.CHINA, "文章(%d)", resultData.size()));
                            targetActivity.setTitles(titles);
                            // e.g. page 3 with totalPages 3 disables further load-more.
                            if(page >= articleListBean.getObject().getTotalPages()){
                                refreshLayout.onLoadAll();
                            }
                            refreshLayout.getEmptyView().setVisibility(View.INVISIBLE);
                        }else {
                            // An empty or missing page shows the empty view and rebinds the
                            // current rows, leaving the tab title as it was.
                            refreshLayout.getEmptyView().setVisibility(View.VISIBLE);
                            adapter.setData(resultData);
                        }
                    }

                    @Override
                    protected void onErrorAndCode(int code, String detail) {
                        super.onErrorAndCode(code, detail);
                        // A load-more that failed gives its page back.
                        if (requestPage > 1 && page == requestPage) {
                            page--;
                        }
                    }

                    @Override
                    public void onFinished() {
                        refreshLayout.onLoadFinished();
                    }
                });
    }

    private void initView() {
        articleListView = (ListView) getView().findViewById(R.id.common_list_view);
        adapter = new AllArticleAdapter(getActivity());
        articleListView.setAdapter(adapter);
        articleListView.setOnItemClickListener(this);
        //下拉刷新上拉加载
        refreshLayout = (NestRefreshLayout) getView().findViewById(R.id.common_refresh_layout);
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, null);
        refreshLayout.setEmptyView(emptyView);
        //显示或隐藏下拉刷新头部
        refreshLayout.setPullRefreshEnable(true);
        refreshLayout.setOnLoadingListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArticleListResponseBean.ObjectBean.ArticleDTOSBean bean = (ArticleListResponseBean.ObjectBean.ArticleDTOSBean) adapter.getItem(position);
        UIHelper.openArticleDetail(getActivity(), bean.getId());
    }

    @Override
    public void onRefresh(AbsRefreshLayout refreshLayout) {
        // fresh must be set before the call, because getCollectionArticleData clears the list at
        // request time, not when the reply arrives.
        fresh = true;
        page = 1;
        getCollectionArticleData();
    }

    @Override
    public void onLoading(AbsRefreshLayout refreshLayout) {
        page++;
        getCollectionArticleData();
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
