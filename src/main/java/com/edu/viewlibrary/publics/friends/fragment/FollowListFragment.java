/*
 * Shows a paged list of follow entries, loaded one page at a time from CommonApi.getCollowList.
 * onActivityCreated builds the views and requests page 1. Each load-more advances page unless the
 * server reported the last page, and a failed load gives the page back. A page 1 response replaces
 * the list while later pages append, and each non-empty response posts the total count on EventBus
 * under "friend_list_like_count". The adapter's item callback sets isRemove so the next load-more
 * starts again from page 1.
 */
package com.edu.viewlibrary.publics.friends.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.edu.utilslibrary.EventBusEntry;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.adapter.ListViewAdapter;
import com.edu.viewlibrary.publics.friends.adapter.FollowAdapter;
import com.edu.viewlibrary.publics.friends.bean.FollowBean;
import com.edu.viewlibrary.publics.friends.bean.FollowListBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FollowListFragment extends Fragment implements View.OnClickListener {

    /**
     * Passed to the adapter when it is created; onSuccess only clears and appends to it, then
     * calls notifyDataSetChanged.
     */
    private List<FollowBean> listData;

    private boolean isRefresh;
    private ListView followListView;
    private SmartRefreshLayout refreshLayout;
    private View emptyLayout;
    /**
     * One-based page number sent with each request; load-more raises it, a removal resets it to 1
     * and a failed load-more lowers it.
     */
    private int page = 1;
    /**
     * Taken from each non-empty response; while true, onLoadmore keeps page as it is instead of
     * advancing.
     */
    private boolean isLast; //是否为最后一页
    private FollowAdapter followAdapter;
    /**
     * Set by the adapter callback after an item is removed and cleared by the next load-more,
     * which then reloads from page 1.
     */
    private boolean isRemove;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow_list, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, since the request callbacks use listData, the adapter and the
        // layouts it assigns.
        initView();
        initData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {

        listData = new ArrayList<>();

        refreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.rl_my_follow_list);
        // Pull-to-refresh is off and onRefresh does nothing, so new data only arrives through
        // load-more.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(true);
        followListView = (ListView) getView().findViewById(R.id.lv_my_follow);
        emptyLayout = getView().findViewById(R.id.ll_empty);
        followAdapter = new FollowAdapter(getActivity(), listData, R.layout.item_follow_list);
        followListView.setAdapter(followAdapter);
        initListener();
    }

    private void initListener() {
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //下拉刷新
            }

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: after page 2 loads with isLast false, the next load-more requests page
                // 3.
                if (!isLast) {
                    page++;
                }
                // Once an item has been removed, the next load-more asks for page 1, which
                // clears and refills the list.
                if (isRemove) {
                    page = 1;
                    isRemove = false;
                }
                initData(false);
            }
        });
        followAdapter.setListener(new ListViewAdapter.OnItemListener() {
            @Override
            public void onListCallBack(Object obj) {
                // Reads the same listData the adapter was given, and shows the empty layout once
                // the last item is gone.
                isRemove = true;
                if (listData.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //初始化列表或者翻页数据
    private void initData(boolean isLoading) {

        CommonApi.getCollowList(getActivity(), page + "", new OkHttpCallback<FollowListBean>(FollowListBean.class) {

            @Override
            public void onSuccess(FollowListBean baseBean) {
                if (baseBean.getObject() != null) {
                    if (baseBean.getObject().getModelList() != null && baseBean.getObject().getModelList().size() > 0) {
                        // Example: after a removal page is 1, so the old rows are cleared before
                        // the fresh page 1 rows are added.
                        if (page == 1)
                            listData.clear();
                        emptyLayout.setVisibility(View.GONE);
                        listData.addAll(baseBean.getObject().getModelList());
                        followAdapter.notifyDataSetChanged();
                        isLast = baseBean.getObject().isLast();
                        // Marks load-more as finished on the last page, so the layout stops
                        // offering more.
                        refreshLayout.setLoadmoreFinished(isLast);

                        //同步我的好友列表示
                        EventBusEntry entry = new EventBusEntry();
                        entry.setMsg("friend_list_like_count");
                        Bundle bundle = new Bundle();
                        // Posts the server's total element count, not this page's size, so
                        // subscribers get the full follow count.
                        bundle.putInt("count", baseBean.getObject().getTotalElements());
                        entry.setData(bundle);
                        EventBus.getDefault().post(entry);

                    } else {
                        // An empty page after the first keeps the rows already shown; only an
                        // empty first page shows the empty layout.
                        if (page == 1)
                            emptyLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (page == 1)
                        emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onErrorAndCode(int code, String detail) {
                super.onErrorAndCode(code, detail);
                // A load-more that failed gives its page back, so the next one asks for it again.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinished() {
                // Runs on every path, so a failed load-more stops the footer too.
                refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_my_friend_new) {
            UIHelper.startNewFriendActivity(getActivity());
        }
    }
}
