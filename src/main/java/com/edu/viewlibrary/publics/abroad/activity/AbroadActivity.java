/*
 * Screen for studying abroad: a scrolling page with an auto-playing banner, a two-column grid, a
 * row of region tabs and a paged list of foreign schools, plus a bottom button that opens the
 * application screen. onCreate builds the views first and then starts two requests, one for banner
 * ads and one for regions, and the regions become tabs behind an extra first tab for id 0.
 * getSchoolList is called only from the tab listener and from load-more: a tab change resets
 * paging and fetches page 1 for that region, and load-more appends the next page to the same list.
 * The fields page, cityId and listVersion are shared by these paths, and listVersion lets a reply
 * that belongs to an earlier tab be dropped.
 */
package com.edu.viewlibrary.publics.abroad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.abroad.adapter.AbroadRecyclerAdapter;
import com.edu.viewlibrary.publics.activity.StudyAbroadActivity;
import com.edu.viewlibrary.publics.bean.AdvBean;
import com.edu.viewlibrary.publics.bean.ForeignSchoolBean;
import com.edu.viewlibrary.publics.bean.ProvinceBean;
import com.edu.viewlibrary.publics.school.adapter.ForeignSchoolAdapter;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.webx5.bean.WebTypeBean;
import com.edu.viewlibrary.widget.BannerImagLoader;
import com.edu.viewlibrary.widget.CustomBanner;
import com.edu.viewlibrary.widget.CustomListenerScrollView;
import com.edu.viewlibrary.widget.MaxHeightListView;
import com.edu.viewlibrary.widget.VolunteerTopBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AbroadActivity extends BaseActivity implements CustomListenerScrollView.OnScrollListener, VolunteerTopBarView.OnTopBarListener, OnLoadmoreListener {

    private VolunteerTopBarView barView;
    private CustomListenerScrollView scrollView;
    private CustomBanner volunteerBanner;
    private TextView bottomTv;
    private RecyclerView volunteerRecyclerView;
    private AbroadRecyclerAdapter volunteerRecyclerAdapter;

    private XTabLayout xTabLayout;
    private SmartRefreshLayout refreshLayout;
    private View emptyView;

    private MaxHeightListView volunteerClazzListView;
    private ForeignSchoolAdapter volunteerListAdapter;

    /**
     * Page number last requested; onLoadmore raises it before fetching and a failed fetch of the
     * current region lowers it again.
     */
    private int page = 1;
    /**
     * Region id sent with each school-list request; its start value 0 matches the extra first tab
     * added in getType.
     */
    private int cityId = 0;
    /**
     * Bumped on every tab change; each request remembers the value it started with and ignores its
     * reply if the two no longer match.
     */
    private int listVersion = 0;

    private List<AdvBean.ObjectBean> bannerList;
    private List<ProvinceBean.ObjectBean> tabTitles;
    /**
     * Schools of the current region across all pages loaded so far; the tab listener clears it and
     * each successful page appends to it.
     */
    private List<ForeignSchoolBean.ObjectBean.ModelListBean> schoolListData;

    @Override
    public String setTag() {
        return "VolunteerActivity";
    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    @Override
    public void titleRightBack() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer_reported);
        initView();
        initData();
        MobclickAgent.onEvent(this, "studyAbroadApply-root");
    }

    private void initView() {
        hiddenActionBar(true);
        setStatusBarTextColorBlack();

        barView = (VolunteerTopBarView) findViewById(R.id.volunteer_top_bar);
        barView.setTopBarListener(this);
        barView.setTitle(getString(R.string.txt_study_abroad));

        scrollView = (CustomListenerScrollView) findViewById(R.id.custom_scroll_view);
        scrollView.setOnScrollListener(this);

        volunteerBanner = (CustomBanner) findViewById(R.id.banner_volunteer_course);
        volunteerBanner.setIndicatorBg(R.mipmap.ic_banner_arc, getResources().getDimensionPixelSize(R.dimen.y40));
        volunteerBanner.setImageLoader(new BannerImagLoader());
        volunteerBanner.setDelayTime(2000);

        bottomTv = (TextView) findViewById(R.id.apply_abroad_tv);
        bottomTv.setVisibility(View.VISIBLE);
        bottomTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AbroadActivity.this, StudyAbroadActivity.class));

            }
        });

        volunteerRecyclerView = (RecyclerView) findViewById(R.id.volunteer_recycler_view);
        volunteerRecyclerAdapter = new AbroadRecyclerAdapter(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        volunteerRecyclerView.setLayoutManager(layoutManager);
        volunteerRecyclerView.setAdapter(volunteerRecyclerAdapter);

        xTabLayout = (XTabLayout) findViewById(R.id.volunteer_xtab_layout);
        xTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            // The tab position indexes tabTitles directly, which holds because getType adds tabs
            // in list order. The version bump comes before the clear, so in-flight replies for the
            // old region are already stale when the list empties. resetNoMoreData re-enables the
            // load-more that the previous region may have ended.
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                //切换地区后重新加载学校列表
                cityId = tabTitles.get(tab.getPosition()).getId();
                page = 1;
                listVersion++;
                schoolListData.clear();
                refreshLayout.resetNoMoreData();
                getSchoolList();
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.volunteer_refresh_layout);
        // Pull-to-refresh is off, so the list only moves forward through load-more.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(this);

        emptyView = findViewById(R.id.ll_empty);

        //列表显示
        volunteerClazzListView = (MaxHeightListView) findViewById(R.id.volunteer_class_list_view);
        volunteerListAdapter = new ForeignSchoolAdapter(this);
        // The empty view shows while the adapter has no schools, for example before the first page
        // arrives or for a region with none.
        volunteerClazzListView.setEmptyView(emptyView);
        volunteerClazzListView.setAdapter(volunteerListAdapter);
        volunteerClazzListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobclickAgent.onEvent(AbroadActivity.this, "studyAbroadApply-schoolDetail");
                // The item is taken from the adapter by position, so it is the tapped school row;
                // its name and website become the title and address of the web page that opens.
                ForeignSchoolBean.ObjectBean.ModelListBean bean = (ForeignSchoolBean.ObjectBean.ModelListBean)parent.getAdapter().getItem(position);
                WebTypeBean webTypeBean = new WebTypeBean();
                webTypeBean.setTitle(bean.getCname());
                webTypeBean.setUrl(bean.getWebsite());
                UIHelper.startWebComActivity(AbroadActivity.this,webTypeBean);
            }
        });

    }


    /**
     * The lists are created before any request starts, because the callbacks and the tab listener
     * write into them.
     */
    private void initData() {
        bannerList =new ArrayList<>();
        tabTitles = new ArrayList<>();
        schoolListData = new ArrayList<>();

        getAD();
        getType();
    }


    /*
     * 获取后台配置的广告
     */
    private void getAD() {
        CommonApi.getHomeAdv(this, "7", new OkHttpCallback<AdvBean>(AdvBean.class) {
            @Override
            public void onSuccess(AdvBean advBean) {
                // A null reply or a reply without an object leaves the banner unchanged.
                if (advBean != null && advBean.getObject() != null) {
                    if (bannerList != null) {
                        bannerList.clear();
                    }
                    // The old list is emptied and then the field points at the server's list; the
                    // images shown come from getListImages, not from bannerList.
                    bannerList = advBean.getObject();
                    volunteerBanner.setImages(advBean.getListImages());
                    volunteerBanner.start();
                }
            }
        });
    }


    private void getType() {
        CommonApi.getForeignList(this, new OkHttpCallback<ProvinceBean>(ProvinceBean.class) {
            @Override
            public void onSuccess(ProvinceBean provinceBean) {
                ProvinceBean.ObjectBean bean = new ProvinceBean.ObjectBean();
                bean.setName("全部");
                bean.setId(0);
                // The added entry with id 0 goes in front, so tab 0 requests cityId 0, the field's
                // start value, and the server's regions follow from tab 1 on.
                tabTitles.add(0, bean);
                tabTitles.addAll(provinceBean.getObject());

                if (tabTitles.size() == 0) {
                    xTabLayout.setVisibility(View.GONE);
                } else {
                    xTabLayout.setVisibility(View.VISIBLE);

                }

                // Tabs are added in list order, so each tab's position equals its index in
                // tabTitles, which onTabSelected relies on.
                for (ProvinceBean.ObjectBean objectBean : tabTitles) {
                    xTabLayout.addTab(xTabLayout.newTab().setText(objectBean.getName()));
                }
            }
        });
    }


    private void getSchoolList() {
        // Captured before the request so that the callbacks can tell whether a tab change happened
        // while it was in flight.
        final int requestVersion = listVersion;
        CommonApi.getForeignSchoolList(this, cityId, page, new OkHttpCallback<ForeignSchoolBean>(ForeignSchoolBean.class) {
            @Override
            public void onSuccess(ForeignSchoolBean foreignSchoolBean) {
                if (requestVersion != listVersion) {
                    return;
                }
                if (foreignSchoolBean.getObject() != null && foreignSchoolBean.getObject().getModelList() != null) {
                    schoolListData.addAll(foreignSchoolBean.getObject().getModelList());
                }
                // The adapter is given the whole accumulated list each time, not just the new
                // page.
                volunteerListAdapter.setListData(schoolListData);
                if (foreignSchoolBean.getObject() != null) {
                    // Load-more stops once the requested page reaches the server's page count,
                    // e.g. page 3 with totalPages 3; a reply without an object leaves this state
                    // as it was.
                    refreshLayout.setLoadmoreFinished(page >= foreignSchoolBean.getObject().getTotalPages());
                }
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                // A failed page of the current region is asked for again by the next load-more.
                if (requestVersion == listVersion) {
                    // Without the version check, a failure from an old region would lower the page
                    // that the tab change has just reset to 1 for the new one.
                    page--;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Not guarded by the version check, so a dropped stale reply still stops the
                // load-more indicator.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onScroll(int scrollY) {
        // Forwards each scroll offset of the page to the top bar.
        barView.setScrollY(scrollY);
    }

    @Override
    public void backOnClick() {
        onBackPressed();
    }

    @Override
    public void rightIconOnClick() {
        UIHelper.startCommentSearchActivity(this, 9);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page is raised first so getSchoolList asks for the next one; a failed fetch lowers
        // it back.
        page++;
        getSchoolList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking here is paired with the MobclickAgent.onPause call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
