/*
 * Hosts a collection tab inside CollectionActivity using a NestRefreshLayout and an article
 * adapter, but sends no request. initData creates an empty resultData, and getQuestionListData
 * reveals the empty-state views when that list has no items. Pull-to-refresh is disabled and any
 * load-more is ended at once, so the screen stays in its empty state.
 */
package com.edu.viewlibrary.publics.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.appsdream.nestrefresh.base.AbsRefreshLayout;
import cn.appsdream.nestrefresh.base.OnPullListener;
import cn.appsdream.nestrefresh.normalstyle.NestRefreshLayout;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.bean.ArticleListResponseBean;
import com.edu.viewlibrary.publics.activity.CollectionActivity;
import com.edu.viewlibrary.publics.article.adapter.AllArticleAdapter;

import java.util.ArrayList;
import java.util.List;

public class QuestionCollectionListFragment extends Fragment implements AdapterView.OnItemClickListener, OnPullListener {

    private NestRefreshLayout refreshLayout;
    private List<ArticleListResponseBean.ObjectBean.ArticleDTOSBean> resultData;
    private AllArticleAdapter adapter;
    private ListView articleListView;
    private View emptyView;

    private CollectionActivity targetActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Requires the host to be a CollectionActivity; any other activity makes this cast throw.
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
        // initView must run first, since getQuestionListData uses emptyView and refreshLayout.
        initView();
        initData();
    }

    private void initData() {
        resultData = new ArrayList<>();
        getQuestionListData();
    }

    private void getQuestionListData() {
        // Shows both the fragment's own empty view and the one held by the refresh layout. A
        // freshly created list takes this branch.
        if (resultData.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.getEmptyView().setVisibility(View.VISIBLE);
        }
        Log.d("QuestionCollectionListF", "------" + (3 - 1.5f));
    }

    private void initView() {
        articleListView = (ListView) getView().findViewById(R.id.common_list_view);
        adapter = new AllArticleAdapter(getActivity());
        articleListView.setAdapter(adapter);

        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, null);

        articleListView.setOnItemClickListener(this);

        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, refreshLayout, false);
        // Must be assigned before the setEmptyView and listener calls below.
        refreshLayout = (NestRefreshLayout) getView().findViewById(R.id.common_refresh_layout);

        refreshLayout.setEmptyView(emptyView);
        refreshLayout.setPullRefreshEnable(false);
        refreshLayout.setOnLoadingListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onRefresh(AbsRefreshLayout listLoader) {

    }

    @Override
    public void onLoading(AbsRefreshLayout listLoader) {
        // Ends the loading state at once, since no further data is fetched.
        listLoader.onLoadFinished();
    }
}
