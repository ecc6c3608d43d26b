/*
 * Shows the user's collected articles in a SmartRefreshLayout list inside a CollectionActivity and
 * reloads from page 1 whenever the string "article_collection_change" is posted on the default
 * EventBus. Refresh and that event both reset page to 1 and empty resultData before requesting,
 * while load-more advances page. Each successful page is appended, writes the running count into
 * the article tab title and disables load-more once page reaches totalPages; onFinished closes
 * both indicators. Registration made in onCreate is undone in onDestroy.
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

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.bean.ArticleListResponseBean;
import com.edu.viewlibrary.publics.activity.CollectionActivity;
import com.edu.viewlibrary.publics.article.adapter.AllArticleAdapter;
import com.edu.viewlibrary.utils.UIHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CollectionArticleFragment extends Fragment implements AdapterView.OnItemClickListener,
        OnRefreshLoadmoreListener {

    private CollectionActivity targetActivity;
    private ListView articleListView;
    private SmartRefreshLayout refreshLayout;
    private AllArticleAdapter adapter;
    private int page = 1;
    private View emptyView;
    /**
     * Taken from the activity once in initData, then edited at index 0 on every result and passed
     * back through setTitles.
     */
    private ArrayList<String> titles;
    private List<ArticleListResponseBean.ObjectBean.ArticleDTOSBean> resultData;//通过api返回的JSON数据包装成的实体类

    public CollectionArticleFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        targetActivity = (CollectionActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if an object registers twice, so the check keeps a repeated onCreate on
        // this instance from failing.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_smart_collection_list, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView first, since the request callback uses adapter and refreshLayout; initData then
        // creates resultData and titles, which the callback and event handler rely on.
        initView();
        initData();
    }

    private void initData() {
        resultData = new ArrayList<>();
        titles = targetActivity.getTitles();
        getCollectionArticleData();
    }

    private void getCollectionArticleData() {
        CommonApi.getCollectionArticle(getActivity(),
                page,
                new OkHttpCallback<ArticleListResponseBean>(ArticleListResponseBean.class) {
                    @Override
                    public void onSuccess(ArticleListResponseBean articleListBean) {
                        if(articleListBean != null && articleListBean.getObject() != null
                                && articleListBean.getObject().getArticleDTOS() != null
                                && articleListBean.getObject().getArticleDTOS().size() > 0){
                            resultData.addAll(articleListBean.getObject().getArticleDTOS());
                            adapter.setData(resultData);
                            titles.set(0, String.format(Locale.CHINA, "文章(%d)", resultData.size()));
                            targetActivity.setTitles(titles);
                            // true when page >= totalPages, e.g. page 2 of 2 stops load-more;
                            // false re-enables it after a refresh back to page 1.
                            refreshLayout.setLoadmoreFinished(page >= articleListBean.getObject().getTotalPages());
                        }else {
                            // An empty or missing page rebinds the rows already held and writes a
                            // zero count into the article tab title.
                            adapter.setData(resultData);
                            titles.set(0, "文章(0)");
                            targetActivity.setTitles(titles);
                        }
                    }

                    @Override
                    protected void onErrorAndCode(int code, String message) {
                        super.onErrorAndCode(code, message);
                        // A failed load-more steps page back so the next pull retries the same
                        // page, e.g. failing page 3 leaves page at 2; page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onFinished() {
                        // Both are closed because this one callback serves refresh, load-more and
                        // event-driven reloads alike.
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefresh();
                    }
                });
    }

    private void initView() {
        articleListView = (ListView) getView().findViewById(R.id.common_list_view);
        adapter = new AllArticleAdapter(getActivity());
        articleListView.setAdapter(adapter);
        articleListView.setOnItemClickListener(this);
        //下拉刷新上拉加载
        refreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.common_refresh_layout);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        emptyView = getView().findViewById(R.id.list_empty_view);
        articleListView.setEmptyView(emptyView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArticleListResponseBean.ObjectBean.ArticleDTOSBean bean = (ArticleListResponseBean.ObjectBean.ArticleDTOSBean) adapter.getItem(position);
        UIHelper.openArticleDetail(getActivity(), bean.getId());
    }


    /**
     * EventBus回调方法
     */
    @Subscribe
    public void onShowMessageEvent(String msg) {
        // The subscriber receives every String posted on the bus; only "article_collection_change"
        // triggers a reload, others are ignored.
        switch (msg) {
            case "article_collection_change":
                page = 1;
                // Cleared before the request so the reloaded first page is appended to an empty
                // list rather than after old rows.
                resultData.clear();
                getCollectionArticleData();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus stops holding and calling this fragment
        // after destruction.
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        page++;
        getCollectionArticleData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        resultData.clear();
        getCollectionArticleData();
    }
}
