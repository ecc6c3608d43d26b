/*
 * Lists forum topics for the agency whose id comes from activity.getId(), converted to a long by
 * MathUtils.jsonStrNumber2Long, loading one page per request. onLoading advances page and calls
 * initData. A successful response merges the page into resultList and updates totalPage and the
 * load-more state, an error steps page back, and onFinished ends the load-more animation. Tapping
 * a topic opens its post detail only when the login check passes.
 */
package com.edu.viewlibrary.publics.agency.fragment;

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

public class CommentAgencyFragment extends AgencyBaseFragment<SmartRefreshLayout, RefreshLayout> {

    private MaxHeightListView commentListView;
    private ForumListAdapter forumListAdapter;
    private int totalPage;
    /**
     * Holds all pages loaded so far and is handed to the adapter on each update.
     */
    private List<TopicBean.ObjectBean.ModelListBean> resultList = new ArrayList<>();
    private int page = 1;
    private View empty;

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
                // When checkLoginStatusAndLogin returns false, nothing opens.
                if (CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(getActivity())) {
                    TopicBean.ObjectBean.ModelListBean bean = (TopicBean.ObjectBean.ModelListBean) parent.getAdapter().getItem(position);
                    // Passes the ids and picture list straight from the tapped bean.
                    UIHelper.startPostDetailActivity(getActivity(), false, false, bean.getId(), bean.getBbsForumId(), bean.gettBbsFunctionId(), bean.getUserId(), bean.getPictureList());
                }
            }
        });

    }

    @Override
    public void initData() {
        BBSModel.getBBSTopic(getActivity(), 1, page, -1L, MathUtils.jsonStrNumber2Long(activity.getId()), 0, new OkHttpCallback<TopicBean>(TopicBean.class) {
            @Override
            public void onSuccess(TopicBean topicBean) {
                if (topicBean.getObject() != null && topicBean.getObject().getModelList() != null && topicBean.getObject().getModelList().size() > 0) {
                    // The first page replaces resultList; later pages are appended to it.
                    if (page == 1) {
                        resultList.clear();
                    }
                    resultList.addAll(topicBean.getObject().getModelList());
                    forumListAdapter.setData(resultList);
                    totalPage = topicBean.getObject().getTotalPages();
                    // For example, page 1 of totalPage 1 gives true, so load-more is disabled
                    // after the first page.
                    if (activity.getRefreshLayout() != null)
                    activity.getRefreshLayout().setLoadmoreFinished(page >= totalPage);
                }
                // Runs on every successful response, even when modelList is empty or missing, so
                // the tab counts as loaded either way.
                setLoad(true);
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                // Rolls back the onLoading increment so the failed page is requested again next
                // time; page never drops below 1.
                if (page > 1) page--;
            }

            @Override
            public void onFinished() {
                if (activity.getRefreshLayout() != null)
                activity.getRefreshLayout().finishLoadmore();
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_common_max_list;
    }

    /**
     * Pull-to-refresh does nothing in this tab.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoading(RefreshLayout refreshLayout) {
        // Until a response sets totalPage above 1, page stays at 1 and initData fetches the first
        // page again, replacing resultList.
        if (totalPage > 1) {
            page += 1;
        }
        initData();
    }

    @Override
    public int getRefreshStatus() {
        return REFRESH_TYPE_LOAD_MORE;
    }

    @Override
    public int getViewpagerPosition() {
        return 2;
    }
}
