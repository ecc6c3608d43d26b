/*
 * Shows a paged list of activity posts with pull-to-refresh and load-more, drawn from one of three
 * sources picked by the "source_type" extra: all posts, one friend's posts (using "friend_id" and
 * "friend_type"), or the user's own. initData requests the page held in page. A successful reply
 * records it in loadedPage, replaces the list on page 1 or appends otherwise, and passes the
 * server's isLast flag to the refresh layout. Refresh sets page to 1 and load-more moves to
 * loadedPage + 1. A "friend_mounts_refresh" string posted on EventBus reloads page 1 with
 * showLoading false.
 */
package com.edu.viewlibrary.publics.friends.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.friends.adapter.EventListAdapter;
import com.edu.viewlibrary.publics.friends.bean.MomentsBean;
import com.edu.viewlibrary.publics.friends.bean.MomentsListBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EventsGalleryActivity extends BaseActivity {
    private ListView momentsListView;
    private View emptyLayout;
    private EventListAdapter eventListAdapter;
    private List<MomentsBean> momentsBeanList = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private int page = 1;
    // Last page whose request succeeded; load-more asks for the one after it.
    private int loadedPage = 1;
    /**
     * Copied from the last non-empty reply; while true, onLoadmore leaves page unchanged, and the
     * refresh layout is told load-more is finished.
     */
    private boolean isLast;
    private String friendId;
    private String friendType;
    private int type;  // 0是全部活动，1为指定用户活动，2为用户自己的活动

    @Override
    public String setTag() {
        return EventsGalleryActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_gallery);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setTitleText("活动展示");
        setTitleBackground(R.color.white);
        setStatusBarTextColorBlack();
        setTitleTextColor(getResources().getColor(R.color.gray_3));
        setIvTitleRightBg(R.mipmap.ic_blue_camera);
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        // initVar runs after initView but before initData, which reads type, friendId and
        // friendType to choose the request.
        initView();
        initVar();
        initData(true);
        MobclickAgent.onEvent(this, "activityShow");
    }

    private void initVar() {
        if (getIntent() != null) {
            // A missing extra gives 0, the all-posts source.
            type = getIntent().getIntExtra("source_type", 0);
            friendId = getIntent().getStringExtra("friend_id");
            friendType = getIntent().getStringExtra("friend_type");
        }
    }

    private void initData(boolean showLoading) {
        if (type == 0) {
            // 全部活动
            CommonApi.getFriendMoments(EventsGalleryActivity.this, "" + page, showLoading, new OkHttpCallback<MomentsListBean>(MomentsListBean.class) {
                @Override
                public void onSuccess(MomentsListBean baseBean) {
                    // Recorded even for an empty reply, so a later load-more moves past an empty
                    // page.
                    loadedPage = page;
                    if (baseBean.getObject() != null && baseBean.getObject().getModelList() != null && baseBean.getObject().getModelList().size() > 0) {
                        // A first page replaces the list.
                        if (page == 1) {
                            momentsBeanList.clear();
                        }
                        momentsBeanList.addAll(baseBean.getObject().getModelList());
                        eventListAdapter.notifyDataSetChanged();

                        isLast = baseBean.getObject().isLast();
                        refreshLayout.setLoadmoreFinished(isLast);
                    } else {
                        // An empty first page clears the list. An empty later page changes
                        // nothing, and `isLast` keeps its previous value.
                        if (page == 1) {
                            momentsBeanList.clear();
                            eventListAdapter.notifyDataSetChanged();
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    // Stops both the refresh and the load-more indicator, whichever gesture
                    // started this request.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }
            });
        } else if (type == 1) {
            // 指定用户活动
            CommonApi.getFriendActiveByUser(EventsGalleryActivity.this, "" + page, friendId, friendType, new OkHttpCallback<MomentsListBean>(MomentsListBean.class) {
                @Override
                public void onSuccess(MomentsListBean baseBean) {
                    loadedPage = page;
                    if (baseBean.getObject() != null && baseBean.getObject().getModelList() != null && baseBean.getObject().getModelList().size() > 0) {
                        if (page == 1) {
                            momentsBeanList.clear();
                        }
                        momentsBeanList.addAll(baseBean.getObject().getModelList());
                        eventListAdapter.notifyDataSetChanged();

                        isLast = baseBean.getObject().isLast();
                        refreshLayout.setLoadmoreFinished(isLast);
                    } else {
                        if (page == 1) {
                            momentsBeanList.clear();
                            eventListAdapter.notifyDataSetChanged();
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }
            });
        } else if (type == 2) {
            // 用户自己的活动
            CommonApi.getFriendActiveBySelf(EventsGalleryActivity.this, "" + page, new OkHttpCallback<MomentsListBean>(MomentsListBean.class) {
                @Override
                public void onSuccess(MomentsListBean baseBean) {
                    loadedPage = page;
                    if (baseBean.getObject() != null && baseBean.getObject().getModelList() != null && baseBean.getObject().getModelList().size() > 0) {
                        if (page == 1) {
                            momentsBeanList.clear();
                        }
                        momentsBeanList.addAll(baseBean.getObject().getModelList());
                        eventListAdapter.notifyDataSetChanged();

                        isLast = baseBean.getObject().isLast();
                        refreshLayout.setLoadmoreFinished(isLast);
                    } else {
                        if (page == 1) {
                            momentsBeanList.clear();
                            eventListAdapter.notifyDataSetChanged();
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }
            });
        }
    }

    private void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.event_refresh);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        emptyLayout = findViewById(R.id.ll_empty);
        momentsListView = (ListView) findViewById(R.id.lv_event);
        eventListAdapter = new EventListAdapter(this, momentsBeanList, R.layout.item_event_layout);

        momentsListView.setAdapter(eventListAdapter);
        // ListView shows emptyLayout whenever the adapter has no rows and hides it otherwise, in
        // addition to the explicit show on an empty first page.
        momentsListView.setEmptyView(emptyLayout);
        initListener();
    }

    private void initListener() {
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (!isLast) {
                    // Example: loadedPage is 2 and isLast is false, so page 3 is requested; if
                    // that request fails, loadedPage stays 2 and the next load-more asks for 3
                    // again. With isLast true, page keeps its value and the same page is
                    // requested.
                    page = loadedPage + 1;
                }
                initData(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Back to the first page, so a successful non-empty reply clears the list before
                // adding.
                page = 1;
                initData(true);
            }
        });
    }


    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    @Override
    public void titleRightBack() {
        super.titleRightBack();
        // The right title button opens the publish screen.
        UIHelper.startPublishEventActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking; the onResume and onPause calls are paired.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so posted strings no longer reach this destroyed screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(String tag) {
        // Other strings posted on EventBus are ignored; this tag reloads the first page with
        // showLoading false.
        switch (tag) {
            case "friend_mounts_refresh":
                page = 1;
                initData(false);
                break;
        }
    }
}
