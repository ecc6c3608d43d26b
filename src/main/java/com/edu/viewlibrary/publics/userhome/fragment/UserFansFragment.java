/*
 * Shows a paged list of the viewed user's fans and lets each row follow or unfollow that fan.
 * FansRecyclerAdapter reports those actions back through addFollow and cancelFollow. Loaded pages
 * pile up in resultList. After a successful follow change, and in onRefresh, the list is cleared
 * and reloaded from page 1, so every row shows the server's current follow state. The empty view
 * is switched by hand after each load, because the RecyclerView has no empty-view hook. initData
 * creates resultList, which onRefresh and the follow callbacks clear, so it must run before them.
 */
package com.edu.viewlibrary.publics.userhome.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.BBSModel;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.publics.adapter.FansRecyclerAdapter;
import com.edu.viewlibrary.publics.bean.UserFansBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class UserFansFragment extends BaseUserHomeFragment implements FansRecyclerAdapter.OnAddFollowListener, OnLoadmoreListener {

    private RecyclerView recyclerView;
    /**
     * 1-based page index. It rises on load-more, goes back to 1 on refresh or after a follow
     * change, and is stepped back when a page fails.
     */
    private int currentPage = 1;
    private SmartRefreshLayout refreshLayout;
    private FansRecyclerAdapter fansRecyclerAdapter;
    private boolean isSelf;
    private View emptyView;

    private List<UserFansBean.ObjectBean.ModelListBean> resultList;

    @Override
    public int setLayout() {
        return R.layout.fragment_user_bbs_page;
    }

    @Override
    public void initView() {
        if (getArguments() != null) {
            isSelf = getArguments().getBoolean("isSelf");
        }
        View inflate = getView();
        if (null != inflate) {
            recyclerView = inflate.findViewById(R.id.common_recycler_view);
            refreshLayout = inflate.findViewById(R.id.srf_refresh);
            refreshLayout.setOnLoadmoreListener(this);
            refreshLayout.setEnableRefresh(false);
            fansRecyclerAdapter = new FansRecyclerAdapter(getContext());
            // Registers this fragment so the adapter's follow and unfollow actions arrive at
            // addFollow and cancelFollow.
            fansRecyclerAdapter.setAddFollow(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(fansRecyclerAdapter);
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
        currentPage = 1;
        // The list is cleared before the fetch so that page 1 replaces the old rows instead of
        // being appended to them.
        resultList.clear();
        getListData();
    }

    /*
     *获取列表数据
     */
    private void getListData() {
        CommonApi.getFansList(getActivity(), currentPage, userHomeActivity.getUserId_2(), userHomeActivity.getUserType(), new OkHttpCallback<UserFansBean>(UserFansBean.class) {
            @Override
            public void onSuccess(UserFansBean baseBean) {
                if (baseBean.getObject() != null && baseBean.getObject().getModelList() != null && baseBean.getObject().getModelList().size() > 0) {
                    resultList.addAll(baseBean.getObject().getModelList());
                }
                fansRecyclerAdapter.setData(resultList);
                // Visibility is set from the adapter count after every successful load; with 0
                // items the empty view shows, otherwise it is hidden.
                if (fansRecyclerAdapter.getItemCount() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                // Only reaching totalPages sets noMoreData here; an empty result alone does not,
                // unlike the answer and question lists.
                if (baseBean.getObject() != null && currentPage == baseBean.getObject().getTotalPages())
                    noMoreData = true;
            }

            @Override
            protected void onErrorAndCode(int code, String msg) {
                super.onErrorAndCode(code, msg);
                // The guard keeps the page at 1 or more: a failed page 2 goes back to 1, so the
                // next load-more asks for page 2 again.
                if (currentPage > 1) {
                    currentPage -= 1;
                }
            }

            @Override
            public void onFinished() {
                refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void addFollow(String userType, int userId) {
        // userId is sent as a string. On success the server's message goes to the library Toast,
        // and the list is rebuilt from page 1.
        BBSModel.setFollow(UserFansFragment.this, userType, userId + "", new OkHttpCallback<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean baseBean) {
                Toast.makeText(UserFansFragment.this.getContext(), baseBean.getMessage(), Toast.LENGTH_SHORT);
                // Resetting the page and clearing resultList before getListData makes the reload
                // replace every row instead of appending duplicates.
                currentPage = 1;
                resultList.clear();
                getListData();
            }

            @Override
            protected void onErrorAndCode(int code, String msg) {
                super.onErrorAndCode(code, msg);
                Toast.makeText(UserFansFragment.this.getContext(), msg, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void cancelFollow(String userType, int userId) {
        // Mirrors addFollow but uses the activity as context and a long duration for the success
        // message.
        BBSModel.cancelFollow(UserFansFragment.this, userType, userId + "", new OkHttpCallback<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean baseBean) {
                Toast.makeText(UserFansFragment.this.getActivity(), baseBean.getMessage(), Toast.LENGTH_LONG);
                currentPage = 1;
                resultList.clear();
                getListData();
            }

            @Override
            protected void onErrorAndCode(int code, String msg) {
                super.onErrorAndCode(code, msg);
                Toast.makeText(UserFansFragment.this.getActivity(), msg, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page is advanced before the request; onErrorAndCode steps it back if that page
        // fails.
        currentPage += 1;
        getListData();
    }
}
