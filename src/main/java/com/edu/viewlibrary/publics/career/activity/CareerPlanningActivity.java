/*
 * Builds the career-planning home screen: a scrolling page with an ad banner, a horizontal row of
 * guidance categories, category tabs, and a paged list of questions with follow buttons. onCreate
 * wires the views, starts the banner and category requests, and fills the tabs from the local
 * course database. Selecting a tab resets paging and loads page 1 for that tab, and load-more
 * fetches later pages into the same shared list. Tab selection, load-more, the EventBus reload and
 * the follow callbacks all share page, tabeid and eduListData, and tabeid is used to discard late
 * responses from a previously selected tab.
 */
package com.edu.viewlibrary.publics.career.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.enums.EduGuidanceType;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.BBSModel;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.CourseModel;
import com.edu.viewlibrary.api.bean.CourseClassBean;
import com.edu.viewlibrary.api.db.CourseDBUtils;
import com.edu.viewlibrary.api.db.bean.EduClassinfoBean;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.adapter.ProblemAdapter;
import com.edu.viewlibrary.publics.adapter.PsyRecyclerAdapter;
import com.edu.viewlibrary.publics.bean.AdvBean;
import com.edu.viewlibrary.publics.bean.EduListBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.utils.userutils.CheckLoginAndSignStateUtils;
import com.edu.viewlibrary.widget.BannerImagLoader;
import com.edu.viewlibrary.widget.CustomBanner;
import com.edu.viewlibrary.widget.CustomListenerScrollView;
import com.edu.viewlibrary.widget.EduTopBarView;
import com.edu.viewlibrary.widget.MaxHeightListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 职业规划
 */
public class CareerPlanningActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadmoreListener {

    private CustomListenerScrollView scrollView;
    private CustomBanner eduBanner;
    private RecyclerView eduRecyclerView;
    private PsyRecyclerAdapter psyRecyclerAdapter;
    private XTabLayout xTabLayout;
    private EduTopBarView barView;
    private MaxHeightListView eduClazzListView;
    /**
     * Scroll threshold of 190dp converted to pixels with the system density. At density 3.0, for
     * example, it is 570px, and scrolling past it switches the status bar text to black.
     */
    private int totalHeight = (int) (190 * Resources.getSystem().getDisplayMetrics().density);
    private SmartRefreshLayout refreshLayout;
    /**
     * Backing list for the question list view. Item clicks index into it by position, so it has to
     * match the adapter's rows, and changes are pushed to the adapter with setData.
     */
    private List<EduListBean.ObjectBean.ModelListBean> eduListData;
    private ProblemAdapter eduListAdapter;
    /**
     * Ad entries matched to banner slides by position. The whole list is replaced when the ad
     * request succeeds.
     */
    private List<AdvBean.ObjectBean> bannerList;
    private TextView tvAnswer;
    private TextView tvQuestions;
    private TextView tvRelease;
    private ImageView emptyView;
    /**
     * Last page requested for the current tab. It is reset to 1 on a tab change or reload and
     * incremented by load-more.
     */
    private int page = 1;
    /**
     * Id of the selected tab, -1 until a tab is selected. It is sent with every list request and
     * compared in the response to discard results that belong to another tab.
     */
    private int tabeid = -1;
    /**
     * Tab entries in tab order, so a tab's position maps directly to its category id.
     */
    private List<EduClassinfoBean> tabTitles;

    @Override
    public String setTag() {
        return "CareerPlanningActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_career_planning);
        initView();
        initData();
        initListener();
        // Toggles following the author of a list row. A row with follow == 1 sends cancelFollow,
        // any other value sends setFollow, and local state changes only on the success path.
        eduListAdapter.setOnFollowBtnClickListener(new ProblemAdapter.OnFollowBtnClickListener() {
            @Override
            public void onClick(int position, EduListBean.ObjectBean.ModelListBean bean) {
                if (bean.getFollow() == 1) {
                    BBSModel.cancelFollow(CareerPlanningActivity.this, String.valueOf(bean.getUserType()), String.valueOf(bean.getUserId()), new OkHttpCallback<BaseBean>(BaseBean.class) {
                        @Override
                        public void onSuccess(BaseBean response) {
                            Toast.makeText(CareerPlanningActivity.this, response.getMessage(), Toast.LENGTH_LONG);
                            // Every row by the same user is updated, not just the clicked one, so
                            // that all of that author's questions show the same state. For
                            // example, two rows by user 7 with followNum 5 both become 4 after
                            // unfollowing.
                            for (EduListBean.ObjectBean.ModelListBean listBean : eduListData) {
                                if (listBean.getUserId() == bean.getUserId()) {
                                    listBean.setFollow(0);
                                    listBean.setFollowNum(listBean.getFollowNum() - 1);
                                }
                            }
                            eduListAdapter.setData(eduListData);
                        }
                    });

                } else {
                    BBSModel.setFollow(CareerPlanningActivity.this, String.valueOf(bean.getUserType()), String.valueOf(bean.getUserId()), new OkHttpCallback<BaseBean>(BaseBean.class) {
                        @Override
                        public void onSuccess(BaseBean response) {
                            Toast.makeText(CareerPlanningActivity.this, response.getMessage(), Toast.LENGTH_LONG);
                            for (EduListBean.ObjectBean.ModelListBean listBean : eduListData) {
                                if (listBean.getUserId() == bean.getUserId()) {
                                    listBean.setFollow(1);
                                    listBean.setFollowNum(listBean.getFollowNum() + 1);
                                }
                            }
                            eduListAdapter.setData(eduListData);
                        }
                    });

                }
            }
        });

        //升涯规划进入页面
        MobclickAgent.onEvent(this, "careerPlanning-root");
    }

    /**
     * The three lists are allocated before the requests start, so the callbacks and the tab
     * listener find them allocated. getTabData then replaces tabTitles with the database result.
     */
    private void initData() {
        eduListData = new ArrayList<>();
        bannerList = new ArrayList<>();
        tabTitles = new ArrayList<>();

        getAD();
        getType();
        getTabData();
    }

    private void initView() {
        //注册eventBus
        EventBus.getDefault().register(this);
        hiddenActionBar(true);
        tvAnswer = (TextView) findViewById(R.id.tv_answer_educationconsultatio);
        tvQuestions = (TextView) findViewById(R.id.tv_questions_educationconsultatio);
        tvRelease = (TextView) findViewById(R.id.tv_release_educationconsultatio);
        tvAnswer.setOnClickListener(this);
        tvQuestions.setOnClickListener(this);
        tvRelease.setOnClickListener(this);
        barView = (EduTopBarView) findViewById(R.id.bar_educationconsultatio);
        barView.setTitleText("生涯规划");
        scrollView = (CustomListenerScrollView) findViewById(R.id.sl_educationconsultatio);
        eduBanner = (CustomBanner) findViewById(R.id.banner_psy_course);
        eduBanner.setIndicatorBg(R.mipmap.bg_banner_cloud, getResources().getDimensionPixelSize(R.dimen.y40));
        eduBanner.setImageLoader(new BannerImagLoader());
        eduBanner.setDelayTime(2000);

        eduRecyclerView = (RecyclerView) findViewById(R.id.psy_recycler_view);
        psyRecyclerAdapter = new PsyRecyclerAdapter(this);

        LinearLayoutManager courseTypeManager = new LinearLayoutManager(this);
        courseTypeManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        eduRecyclerView.setLayoutManager(courseTypeManager);
        eduRecyclerView.setAdapter(psyRecyclerAdapter);

        xTabLayout = (XTabLayout) findViewById(R.id.psy_xtab_layout);
        xTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // The size check skips selection events while no tab titles exist. Otherwise the
                // list is cleared, page returns to 1 and tabeid is updated before the request, so
                // any response still pending for the old tab is ignored.
                if (tabTitles.size() > 0) {
                    page = 1;
                    eduListData.clear();
                    tabeid = tabTitles.get(tab.getPosition()).getId();
                    getCourseListData(page, tabeid);
                }

            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

        barView.setType(7);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.nrl_educationconsultatio);
        emptyView = (ImageView) findViewById(R.id.test_empty);
        // Pull-to-refresh is disabled, so only load-more reaches this listener and onRefresh stays
        // empty.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        eduClazzListView = (MaxHeightListView) findViewById(R.id.lv_educationconsultatio);
        // The list view shows the empty image whenever the adapter has no rows.
        eduClazzListView.setEmptyView(emptyView);
        eduListAdapter = new ProblemAdapter(this,2);
        eduClazzListView.setAdapter(eduListAdapter);
        eduClazzListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as an index into eduListData, which relies on the
                // adapter showing exactly that list.
                UIHelper.startCareerQuestionActivity(CareerPlanningActivity.this, String.valueOf(eduListData.get(position).getId()));
            }
        });

        // This setIndicatorBg call replaces the indicator background set earlier in this method.
        // The adapter then starts with an empty list, and rows arrive once a tab request returns.
        eduBanner.setIndicatorBg(R.mipmap.bg_psy_banner, getResources().getDimensionPixelSize(R.dimen.y70));
        eduListData = new ArrayList<>();
        eduListAdapter.setData(eduListData);
    }

    /***
     * 功能：获取广告
     */
    private void getAD() {
        // Loads the banner ads for position "13". A response without an object leaves both the
        // banner and bannerList as they were.
        CommonApi.getHomeAdv(this, "13", new OkHttpCallback<AdvBean>(AdvBean.class) {

            @Override
            public void onSuccess(AdvBean response) {
                if (response != null && response.getObject() != null) {
                    if (bannerList != null) {
                        bannerList.clear();
                    }
                    // bannerList is replaced by this response's list, so a banner click at
                    // position n opens entry n of the same response whose images are shown.
                    bannerList = response.getObject();
                    eduBanner.setImages(response.getListImages());
                    eduBanner.start();
                }
            }
        });
    }

    private void getType() {
        // Fetches the guidance categories for the CareerPlanning type and shows them in the
        // horizontal row. A missing or empty result leaves the row unchanged.
        CourseModel.getEduGuidanceClass(this, String.valueOf(EduGuidanceType.CareerPlanning.getId()), new OkHttpCallback<CourseClassBean>(CourseClassBean.class) {
            @Override
            public void onSuccess(CourseClassBean bean) {
                if (bean.getObject() != null && bean.getObject().size() != 0) {
                    psyRecyclerAdapter.setData(bean.getObject());

                    // The click listener captures this response, so a tap opens the category at
                    // that position from the list that was displayed.
                    psyRecyclerAdapter.setOnItemClickListener(new PsyRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            MobclickAgent.onEvent(CareerPlanningActivity.this, "careerPlanning-askList");
                            UIHelper.startEduActivity(CareerPlanningActivity.this, bean.getObject().get(position).getName(), bean.getObject().get(position).getId(), 2);
                        }
                    });
                }
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
            }
        });

    }

    private void getTabData() {
        // Tabs come from the local course database rather than from a network call. With no rows
        // the tab bar is hidden, and tab selection never triggers a list request.
        tabTitles = CourseDBUtils.getEduClassInfosByParentIdAndLevel(244, 3);
        if (tabTitles.size() > 0) {
            xTabLayout.setVisibility(View.VISIBLE);
            for (EduClassinfoBean bean : tabTitles) {
                xTabLayout.addTab(xTabLayout.newTab().setText(bean.getName()));
            }
        } else {
            xTabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取课程列表
     *
     * @param page
     */
    public void getCourseListData(final int page, final int id) {
        CommonApi.getCareerTabList(this, id, page, new OkHttpCallback<EduListBean>(EduListBean.class) {
            @Override
            public void onSuccess(EduListBean eduListBean) {
                // Drops responses for a tab that is no longer selected. For example, switching
                // from tab 10 to tab 12 while page 1 of tab 10 is pending leaves tabeid at 12, so
                // the tab 10 result is not appended.
                if (id != tabeid) {
                    return;
                }
                if (eduListBean != null) {
                    if (eduListBean.getObject().getModelList().size() > 0) {
                        eduListData.addAll(eduListBean.getObject().getModelList());
                    }
                    eduListAdapter.setData(eduListData);
                    refreshLayout.finishLoadmore();
                    // Load-more is marked finished once the requested page reaches the total. For
                    // example, page 3 with totalPages 3 stops further loading, and totalPages 0
                    // stops it after page 1.
                    refreshLayout.setLoadmoreFinished(page >= eduListBean.getObject().getTotalPages());
                }
            }
        });
    }


    private void initListener() {
        scrollView.setOnScrollListener(new CustomListenerScrollView.OnScrollListener() {
            @Override
            public void onScroll(int y) {
                // The bar's appearance follows every scroll offset through setScrollY, while the
                // status bar text changes only once the offset passes totalHeight.
                if (y > totalHeight) {
                    setStatusBarTextColorBlack();
                }
                barView.setScrollY(y);
            }
        });

        eduBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position check keeps a click from indexing past bannerList, which comes from
                // a separate response than the click event.
                if (bannerList != null && position < bannerList.size()) {
                    UIHelper.openAdDetails(CareerPlanningActivity.this, bannerList.get(position));
                }

            }
        });

    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Each of the three buttons opens its page only after checkLogin passes. The questions
        // button records its analytics event before the login check, while the answers button
        // records it only after.
        int id = v.getId();
        if (id == R.id.tv_answer_educationconsultatio) {
            if (checkLogin()) {
                MobclickAgent.onEvent(this, "careerPlanning-myAnswer");
                UIHelper.startMyAnswer(this,2);
            }
        } else if (id == R.id.tv_questions_educationconsultatio) {
            //我的问题列表
            MobclickAgent.onEvent(this, "careerPlanning-myQuestion");
            if (checkLogin()) {
                UIHelper.startMyQuestionList(this,2);
            }
        } else if (id == R.id.tv_release_educationconsultatio) {
            if (checkLogin()) {
                UIHelper.startReleaseProblem(this,2);
            }
        }
    }

    /**
     * 检查登录状态和签约状态工具
     */
    private boolean checkLogin() {
        // A false result leaves the click with no navigation.
        return CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(this);
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Advances to the next page of the current tab. The response handler appends that page and
        // finishes the load-more footer.
        page++;
        getCourseListData(page, tabeid);
    }

    @Subscribe
    public void onShowMessageEvent(String event) {
        // On the "update_collect_flag" string event the list is cleared and reloaded from page 1
        // for the current tab. Any other string is ignored.
        switch (event) {
            case "update_collect_flag":
                //收藏状态变化后重新加载列表
                eduListData.clear();
                page = 1;
                getCourseListData(page, tabeid);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking is paired across onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the EventBus subscriber that was registered in initView, so string events
        // stop reaching this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }



}
