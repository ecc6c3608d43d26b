/*
 * Shows a paged list of forum topics tied to the hosting agency page and grows it each time the
 * user pulls to load more. initView wires the list, its empty view and a click handler. onLoading
 * advances page and calls initData, whose callback appends results to resultList, hands the list
 * to the adapter and records totalPage. page, totalPage and resultList are shared between these
 * calls, so first-page clearing, the load-more flag and the error rollback all depend on their
 * current values.
 */
package com.edu.viewlibrary.publics.school.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.edu.utilslibrary.MathUtils;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.BBSModel;
import com.edu.viewlibrary.api.bean.TopicBean;
import com.edu.viewlibrary.base.AgencyBaseFragment;
import com.edu.viewlibrary.publics.forum.adapter.ForumListAdapter;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.utils.userutils.CheckLoginAndSignStateUtils;
import com.edu.viewlibrary.widget.MaxHeightListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题委托
 */
public class QuestionAgencyFragment extends AgencyBaseFragment<SmartRefreshLayout, RefreshLayout> {

    private MaxHeightListView commentListView;
    private View empty;
    private ForumListAdapter forumListAdapter;
    /**
     * Accumulates every page fetched so far; the adapter is handed this same list after each
     * successful page.
     */
    private List<TopicBean.ObjectBean.ModelListBean> resultList = new ArrayList<>();
    /**
     * 1-based page to request next; totalPage stays 0 until the first successful response reports
     * it.
     */
    private int page = 1;
    private int totalPage;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void initView() {
        commentListView = (MaxHeightListView) getView().findViewById(R.id.lv_common);
        empty = getView().findViewById(R.id.iv_empty);
        forumListAdapter = new ForumListAdapter(getActivity());
        commentListView.setAdapter(forumListAdapter);
        commentListView.setEmptyView(empty);
        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen opens only when the login check passes; otherwise the tap does
                // nothing.
                if (CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(getActivity())) {
                    TopicBean.ObjectBean.ModelListBean bean = (TopicBean.ObjectBean.ModelListBean) parent.getAdapter().getItem(position);
                    UIHelper.startPostDetailActivity(getActivity(), false, false, bean.getId(), bean.getBbsForumId(), bean.gettBbsFunctionId(), bean.getUserId(), bean.getPictureList());
                }
            }
        });
    }


    @Override
    public void onRefresh(RefreshLayout layout) {
    }

    @Override
    public void onLoading(RefreshLayout layout) {
        // While totalPage is 0 or 1 the same page is requested again instead of advancing, so with
        // page 1 the list is cleared and refilled.
        if (totalPage > 1) {
            ++page;
        }
        initData();
    }


    @Override
    public void initData() {
        BBSModel.getBBSTopic(getActivity(), 4, page, -1L, MathUtils.jsonStrNumber2Long(activity.getId()),0, new OkHttpCallback<TopicBean>(TopicBean.class) {
            @Override
            public void onSuccess(TopicBean topicBean) {
                // An empty or missing model list leaves resultList and totalPage unchanged, but
                // setLoad(true) below still runs.
                if (topicBean.getObject() != null && topicBean.getObject().getModelList() != null && topicBean.getObject().getModelList().size() > 0) {
                    if (page == 1) {
                        resultList.clear();
                    }
                    resultList.addAll(topicBean.getObject().getModelList());
                    forumListAdapter.setData(resultList);
                    totalPage = topicBean.getObject().getTotalPages();
                    // Load-more is switched off once the last page is reached, e.g. page 3 with
                    // totalPage 3 gives true.
                    if (activity.getRefreshLayout() != null)
                        activity.getRefreshLayout().setLoadmoreFinished(page >= totalPage);
                }
                setLoad(true);
            }

            @Override
            public void onFinished() {
                if (activity.getRefreshLayout() != null)
                    activity.getRefreshLayout().finishLoadmore();
            }


            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                // Undoes the increment from onLoading so the next load-more retries the failed
                // page, e.g. page 2 fails, page returns to 1, and the next pull requests 2 again.
                if (page > 1) page--;
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_common_max_list;
    }

    @Override
    public int getViewpagerPosition() {
        return 3;
    }


    @Override
    public int getRefreshStatus() {
        return REFRESH_TYPE_LOAD_MORE;
    }
}
