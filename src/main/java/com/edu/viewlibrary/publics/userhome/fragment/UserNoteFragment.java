/*
 * Shows a paged list of forum posts by the user whose home page is open. The isSelf argument picks
 * the request: the viewer's own posts are fetched by page alone, and another user's posts by the
 * user id and type from userHomeActivity. isSelf is also passed to ForumRecyclerAdapter. Both
 * branches handle replies the same way: append the page to resultList, hand the list to the
 * adapter, switch the empty view and set noMoreData on the last page. Load-more advances
 * currentPage before fetching, and a failure steps it back.
 */
package com.edu.viewlibrary.publics.userhome.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.bean.TopicBean;
import com.edu.viewlibrary.publics.forum.adapter.ForumRecyclerAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的帖子fragment
 */
public class UserNoteFragment extends BaseUserHomeFragment implements OnLoadmoreListener {


    private RecyclerView recyclerView;
    private ForumRecyclerAdapter forumRecyclerAdapter;
    /**
     * 1-based page index, incremented on load-more and stepped back when that page fails.
     */
    private int currentPage = 1;
    private SmartRefreshLayout refreshLayout;
    private boolean isSelf;
    private View emptyView;

    private List<TopicBean.ObjectBean.ModelListBean> resultList;

    @Override
    public int setLayout() {
        return R.layout.fragment_user_bbs_page;
    }

    @Override
    public void initView() {
        // isSelf is read here, before the adapter is built, so the "isSelf" argument must be set
        // before the view is initialised; without it the value stays false and another user's
        // posts are requested.
        if (getArguments() != null) {
            isSelf = getArguments().getBoolean("isSelf");
        }
        View inflate = getView();
        if (null != inflate) {
            recyclerView = inflate.findViewById(R.id.common_recycler_view);
            refreshLayout = inflate.findViewById(R.id.srf_refresh);
            // Pull-to-refresh is disabled, so onRefresh is empty and only load-more fetches
            // further pages.
            refreshLayout.setEnableRefresh(false);
            forumRecyclerAdapter = new ForumRecyclerAdapter(getContext(), isSelf);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(forumRecyclerAdapter);
            refreshLayout.setOnLoadmoreListener(this);
            emptyView = inflate.findViewById(R.id.list_empty_view);

        }
    }

    @Override
    public void initData() {
        resultList = new ArrayList<>();
        getListData();
    }

    @Override
    public void onRefresh() {

    }

    /*
     *获取用户发帖列表数据
     */
    private void getListData() {
        // The own-list request identifies the user only by the page call itself; the other request
        // adds the user id and type taken from userHomeActivity.
        if (isSelf) {
            CommonApi.getSelfBBSList(getActivity(), currentPage, new OkHttpCallback<TopicBean>(TopicBean.class) {
                @Override
                public void onSuccess(TopicBean topicBean) {
                    Log.d("UserNoteFragment", "topicBean:" + topicBean);
                    // An empty or missing modelList adds nothing, but the adapter still gets
                    // resultList so the count check below can show the empty view.
                    if (topicBean.getObject() != null && topicBean.getObject().getModelList() != null && topicBean.getObject().getModelList().size() > 0) {
                        resultList.addAll(topicBean.getObject().getModelList());
                    }
                    forumRecyclerAdapter.setData(resultList);
                    if (forumRecyclerAdapter.getItemCount() > 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    // When the page just loaded equals totalPages (for example page 4 of 4),
                    // noMoreData is set so further pages are treated as finished.
                    if (topicBean.getObject() != null && currentPage == topicBean.getObject().getTotalPages()) {
                        noMoreData = true;
                        currentPage = topicBean.getObject().getTotalPages();
                    }
                }

                @Override
                protected void onErrorAndCode(int code, String msg) {
                    super.onErrorAndCode(code, msg);
                    // The page is stepped back only above 1, so a failed load-more of page 3
                    // returns to 2 and the next load-more requests page 3 again.
                    if (currentPage > 1) {
                        currentPage -= 1;
                    }
                    // Even on failure the empty view follows what is already loaded, so a failed
                    // first page shows it and a failed later page keeps the rows.
                    if (forumRecyclerAdapter.getItemCount() > 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFinished() {
                    refreshLayout.finishLoadmore();
                }
            });
        } else {
            // Same handling as the own-list branch, but for the user whose id and type the host
            // activity reports.
            CommonApi.getUserBBSList(getActivity(), userHomeActivity.getUserId_2(), userHomeActivity.getUserType(), currentPage, new OkHttpCallback<TopicBean>(TopicBean.class) {
                @Override
                public void onSuccess(TopicBean topicBean) {
                    Log.d("UserNoteFragment", "topicBean:" + topicBean);
                    if (topicBean.getObject() != null && topicBean.getObject().getModelList() != null && topicBean.getObject().getModelList().size() > 0) {
                        resultList.addAll(topicBean.getObject().getModelList());
                    }
                    forumRecyclerAdapter.setData(resultList);
                    if (forumRecyclerAdapter.getItemCount() > 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    if (topicBean.getObject() != null && currentPage == topicBean.getObject().getTotalPages()) {
                        noMoreData = true;
                        currentPage = topicBean.getObject().getTotalPages();
                    }

                }

                @Override
                protected void onErrorAndCode(int code, String msg) {
                    super.onErrorAndCode(code, msg);
                    if (currentPage > 1) {
                        currentPage -= 1;
                    }
                    if (forumRecyclerAdapter.getItemCount() > 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFinished() {
                    // This branch checks refreshLayout for null, so finishing the load-more does
                    // nothing if the view was never initialised.
                    if (refreshLayout != null) {
                        refreshLayout.finishLoadmore();
                    }
                }
            });
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page is advanced before the request; onErrorAndCode steps it back if the request
        // fails.
        currentPage += 1;
        getListData();
    }
}
