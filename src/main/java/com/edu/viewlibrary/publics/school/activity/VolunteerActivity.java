/*
 * Builds a volunteer-application screen with an ad banner, a two-column grid, a tab bar of
 * provinces headed by an "all" tab, and a school list paged by pulling up. onCreate sets up the
 * views, then initData() requests the banner and the tab titles. Selecting a tab sets cityId,
 * resets page and the accumulated list, and fetches page 1. Each load-more increments page and
 * appends the next page. page, cityId and schoolListData are shared by tab selection, load-more
 * and the request callbacks.
 */
package com.edu.viewlibrary.publics.school.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.androidkun.xtablayout.XTabLayout;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.bean.AdvBean;
import com.edu.viewlibrary.publics.bean.ChinaSchoolBean;
import com.edu.viewlibrary.publics.bean.HomeCityListBean;
import com.edu.viewlibrary.publics.school.adapter.VolunteerRecyclerAdapter;
import com.edu.viewlibrary.publics.school.adapter.VolunteerSchoolAdapter;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.BannerImagLoader;
import com.edu.viewlibrary.widget.CustomBanner;
import com.edu.viewlibrary.widget.CustomListenerScrollView;
import com.edu.viewlibrary.widget.MaxHeightListView;
import com.edu.viewlibrary.widget.VolunteerTopBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 志愿填报
 */

public class VolunteerActivity extends BaseActivity implements CustomListenerScrollView.OnScrollListener, VolunteerTopBarView.OnTopBarListener, OnLoadmoreListener {

    /**
     * The index matches the tab position, which lets onTabSelected() map a position to a province
     * id. Index 0 is the synthetic "all" entry, whose id is "0".
     */
    private List<HomeCityListBean.ObjectBean> tabTitles;    //TAB栏标签
    private XTabLayout xTabLayout; //TAB分类栏
    private CustomListenerScrollView scrollView;
    private VolunteerTopBarView barView;
    private CustomBanner volunteerBanner;   //banner
    private VolunteerRecyclerAdapter volunteerRecyclerAdapter;
    private RecyclerView volunteerRecyclerView;
    private List<AdvBean.ObjectBean> bannerList;
    private MaxHeightListView volunteerClazzListView;
    private VolunteerSchoolAdapter volunteerListAdapter;
    private ImageView emptyView;
    private SmartRefreshLayout refreshLayout;
    /**
     * page is 1-based. cityId 0 means the "all" tab.
     */
    private int page = 1, cityId = 0;
    /**
     * Grows with each page that loads and is cleared when the tab changes. The adapter is given
     * this same list.
     */
    private List<ChinaSchoolBean.ObjectBean.ModelListBean> schoolListData;  //学校数据集合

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
        // Logs one analytics event each time the screen is created.
        MobclickAgent.onEvent(this,"voluntaryReporting-root");


    }

    /**
     * 初始化控件
     */
    private void initView() {
        setTitleText(getString(R.string.txt_volunteer_title));
        hiddenActionBar(true);
        setStatusBarTextColorBlack();
        barView = (VolunteerTopBarView) findViewById(R.id.volunteer_top_bar);
        barView.setTopBarListener(this);
        scrollView = (CustomListenerScrollView) findViewById(R.id.custom_scroll_view);
        scrollView.setOnScrollListener(this);
        volunteerBanner = (CustomBanner) findViewById(R.id.banner_volunteer_course);
        volunteerBanner.setIndicatorBg(R.mipmap.ic_banner_arc, getResources().getDimensionPixelSize(R.dimen.y40));
        volunteerBanner.setImageLoader(new BannerImagLoader());
        // Waits 2000 ms between slides.
        volunteerBanner.setDelayTime(2000);
        volunteerBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position indexes bannerList, which getAD() sets from the same response whose
                // images the banner shows, so the indexes line up.
                UIHelper.openAdDetails(VolunteerActivity.this, bannerList.get(position));
            }
        });
        volunteerRecyclerView = (RecyclerView) findViewById(R.id.volunteer_recycler_view);
        volunteerRecyclerAdapter = new VolunteerRecyclerAdapter(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        volunteerRecyclerView.setLayoutManager(layoutManager);
        volunteerRecyclerView.setAdapter(volunteerRecyclerAdapter);
        xTabLayout = (XTabLayout) findViewById(R.id.volunteer_xtab_layout);
        xTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Example: position 0 is "all" with id "0", so cityId becomes 0. A non-numeric id
                // would make Integer.valueOf throw.
                cityId = Integer.valueOf(tabTitles.get(tab.getPosition()).getId());
                page = 1;
                // The list is cleared before the request so the new tab's results do not append to
                // the old tab's. resetNoMoreData() turns load-more back on after an earlier tab
                // reached its last page.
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
        // Pull-down refresh is off; the list only grows by pulling up.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(this);
        emptyView = (ImageView) findViewById(R.id.iv_empty);
        volunteerClazzListView = (MaxHeightListView) findViewById(R.id.volunteer_class_list_view);
        volunteerListAdapter = new VolunteerSchoolAdapter(this);
        // The empty image shows whenever the adapter has no rows.
        volunteerClazzListView.setEmptyView(emptyView);
        volunteerClazzListView.setAdapter(volunteerListAdapter);
        volunteerClazzListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter rather than from schoolListData.
                ChinaSchoolBean.ObjectBean.ModelListBean bean = (ChinaSchoolBean.ObjectBean.ModelListBean) parent.getAdapter().getItem(position);
                UIHelper.startVolSchoolDetailActivity(VolunteerActivity.this, bean.getId());
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        bannerList = new ArrayList<>();
        tabTitles = new ArrayList<>();
        schoolListData = new ArrayList<>();
        getAD();
        getType();
    }

    /**
     * 获取banner图
     */
    private void getAD() {
        CommonApi.getHomeAdv(this, "26", new OkHttpCallback<AdvBean>(AdvBean.class) {
            @Override
            public void onSuccess(AdvBean advBean) {
                // A response with no data keeps the banner that is already shown.
                if (advBean == null || advBean.getObject() == null) return;
                if (bannerList != null) {
                    bannerList.clear();
                }
                bannerList = advBean.getObject();
                volunteerBanner.setImages(advBean.getListImages());
                volunteerBanner.start();

            }
        });
    }

    /**
     * 获取分类标题栏数据
     */
    private void getType() {
        CommonApi.getALLProvinceSelect(this, false, new OkHttpCallback<HomeCityListBean>(HomeCityListBean.class) {
            @Override
            public void onSuccess(HomeCityListBean baseBean) {
                // Adds a synthetic "all" tab at position 0, ahead of the provinces from the
                // server.
                HomeCityListBean.ObjectBean bean = new HomeCityListBean.ObjectBean();
                bean.setName("全部");
                bean.setId("0");
                tabTitles.add(0, bean);
                tabTitles.addAll(baseBean.getObject());
                if (tabTitles.size() == 0) {
                    xTabLayout.setVisibility(View.GONE);
                } else {
                    xTabLayout.setVisibility(View.VISIBLE);
                }
                for (HomeCityListBean.ObjectBean objectBean : tabTitles) {
                    xTabLayout.addTab(xTabLayout.newTab().setText(objectBean.getName()));
                }

            }
        });
    }

    /**
     * 获取列表数据
     */
    private void getSchoolList() {
        CommonApi.getChinaSchool(this, cityId, page, new OkHttpCallback<ChinaSchoolBean>(ChinaSchoolBean.class) {
            @Override
            public void onSuccess(ChinaSchoolBean chinaSchoolBean) {
                // Each level is null-checked, so an empty response appends nothing but still
                // refreshes the adapter and the load-more state.
                if (chinaSchoolBean.getObject() != null) {
                    if (chinaSchoolBean.getObject().getModelList() != null) {
                        schoolListData.addAll(chinaSchoolBean.getObject().getModelList());
                    }
                }
                volunteerListAdapter.setListData(schoolListData);
                // Load-more stops once page reaches totalPages. For example, with 3 total pages,
                // page 1 stays open and page 3 finishes. A response with no object also finishes
                // it.
                refreshLayout.setLoadmoreFinished(chinaSchoolBean.getObject() == null
                        || page >= chinaSchoolBean.getObject().getTotalPages());    //多加了个判断，防止数据一页铺不满时一直加载
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                // Undoes the increment from onLoadmore(), so the next pull asks for the same page
                // again. Example: page 3 fails, page returns to 2, and the next pull requests 3.
                // Page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after success and after error, so the loading indicator always stops.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * scrollview滑动监听
     *
     * @param scrollY
     */
    @Override
    public void onScroll(int scrollY) {
        // Passes the scroll offset to the top bar so it can change as the content scrolls.
        barView.setScrollY(scrollY);
    }

    /**
     * bar按钮监听点击事件
     *
     */
    @Override
    public void backOnClick() {
        onBackPressed();
    }

    @Override
    public void rightIconOnClick() {
        UIHelper.startCommentSearchActivity(this,8);
    }

    /**
     * 上拉加载
     *
     * @param refreshlayout
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // page is raised before the request. onErrorAndCode() lowers it again if the request
        // fails.
        page++;
        getSchoolList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics: onResume here and onPause below must be paired so page time is
        // recorded.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
