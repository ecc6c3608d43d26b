/*
 * Shows the list returned by CommonApi.getBlackList with paged loading. onCreate styles the title
 * bar, initView wires the refresh layout, list and adapter over the shared friendListData, and
 * initData fetches the current page. Pull-to-refresh is off; each load-more moves the page counter
 * and refetches, and a row removed through the adapter's callback makes the next load-more start
 * again from page 1 so the list is rebuilt. An empty view appears when the first page has no rows
 * or the last row is gone.
 */
package com.edu.viewlibrary.publics.friends.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.base.adapter.ListViewAdapter;
import com.edu.viewlibrary.publics.friends.adapter.BlackListAdapter;
import com.edu.viewlibrary.publics.friends.bean.FollowBean;
import com.edu.viewlibrary.publics.friends.bean.FollowListBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class BlackListActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    private View empty;
    private ListView listView;
    private List<FollowBean> friendListData;
    private BlackListAdapter blackListAdapter;
    private TextView titleTv;
    /**
     * Page number sent to the server, starting at 1; load-more raises it and a failed load-more
     * lowers it back.
     */
    private int page = 1;
    private boolean isLast;//是否是最后一页
    private boolean isRemove;// 是否移除数据,移除数据重新加载数据

    @Override
    public String setTag() {
        return "BlackListActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        setTitleText(getResources().getString(R.string.txt_friend_black_title));
        setStatusBarTextColorBlack();
        setTitleTextColor(getResources().getColor(R.color.gray_3));
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleBackground(R.color.white);
        initView();
        initData();
    }

    private void initData() {
        CommonApi.getBlackList(this, page + "", new OkHttpCallback<FollowListBean>(FollowListBean.class) {
            @Override
            public void onSuccess(FollowListBean baseBean) {
                // Only a non-empty page changes the list; an empty or missing page leaves existing
                // rows alone and shows the empty view only when it is page 1.
                if (baseBean.getObject() != null && baseBean.getObject().getModelList() != null
                        && baseBean.getObject().getModelList().size() > 0) {
                    // Page 1 replaces the list rather than appending, which is how a reload after
                    // a removal drops stale rows.
                    if (page == 1) {
                        friendListData.clear();
                    }
                    empty.setVisibility(View.GONE);
                    friendListData.addAll(baseBean.getObject().getModelList());
                    blackListAdapter.notifyDataSetChanged();
                    isLast = baseBean.getObject().isLast();
                    // Telling the layout the last page was reached stops further load-more
                    // triggers.
                    refreshLayout.setLoadmoreFinished(isLast);
                } else {
                    if (page == 1) empty.setVisibility(View.VISIBLE);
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

    private void initView() {
        friendListData = new ArrayList<>();
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_blacklist);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(true);
        empty = findViewById(R.id.ll_empty);
        listView = (ListView) findViewById(R.id.lv_black_list);
        titleTv = (TextView) findViewById(R.id.tv_black_title);
        blackListAdapter = new BlackListAdapter(this, friendListData, R.layout.item_black_list);
        listView.setAdapter(blackListAdapter);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
            }

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // On the last page the counter isn't advanced, so a retry asks for the same page.
                if (!isLast) {
                    page++;
                }

                // Checked after the increment so a pending removal wins: on page 2 with a removed
                // row, page goes to 3 then back to 1, and the whole list is reloaded.
                if (isRemove){
                    page = 1;
                    isRemove = false;
                }
                initData();
            }
        });
        blackListAdapter.setListener(new ListViewAdapter.OnItemListener() {
            @Override
            public void onListCallBack(Object o) {
                isRemove = true;
                // friendListData is the same list passed to the adapter's constructor, so its size
                // here tells whether any rows remain.
                if (friendListData.size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void titleLeftBack() {
        this.onBackPressed();
    }
}
