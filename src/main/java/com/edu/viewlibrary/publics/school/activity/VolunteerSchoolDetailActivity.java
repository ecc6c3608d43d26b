/*
 * Shows one university's detail page: a header filled from a single school-detail request, then
 * three pages (introduction, majors, admissions) in a pager driven by two identical tab bars. The
 * school id comes from the intent's "id" extra and is read before the pages are built, because
 * each page receives it in its arguments. The scroll listener shows a pinned copy of the tab bar
 * once the in-content bar scrolls up to it. The activity keeps track of the page on screen in
 * currentFragment and hands the refresh layout's refresh and load-more callbacks to that page,
 * setting the load-more state each time the page changes.
 */
package com.edu.viewlibrary.publics.school.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Utils;
import com.edu.utilslibrary.constant.Constants;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.AgencyBaseFragment;
import com.edu.viewlibrary.base.ScrollTabActivity;
import com.edu.viewlibrary.base.adapter.IntroductionPagerAdapter;
import com.edu.viewlibrary.publics.bean.ChinaSchoolDetail;
import com.edu.viewlibrary.publics.school.fragment.EnrollListFragment;
import com.edu.viewlibrary.publics.school.fragment.MajorListFragment;
import com.edu.viewlibrary.publics.school.fragment.SchoolIntroductionFragment;
import com.edu.viewlibrary.utils.ShareUtils;
import com.edu.viewlibrary.widget.CustomListenerScrollView;
import com.edu.viewlibrary.widget.SchoolIntroTopBarView;
import com.edu.viewlibrary.widget.TagTextView;
import com.edu.viewlibrary.widget.WrapChildFragmentHigthViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 中国大学详情
 * 院校介绍详情页
 */
public class VolunteerSchoolDetailActivity extends ScrollTabActivity<SmartRefreshLayout> implements XTabLayout.OnTabSelectedListener, View.OnClickListener, SchoolIntroTopBarView.OnTopBarListener {

    private static final String TAG = "VolunteerSchoolDetailActivity";

    private ImageView coverImageView;
    private WrapChildFragmentHigthViewPager viewPager;
    private List<AgencyBaseFragment> fragments;
    private TextView dictionaryTv, qualificationsTv, applyRankingTv, hotTypeTv;
    /**
     * Page titles, in the same order as the fragments built in initView; both tab bars get one tab
     * per entry.
     */
    private String[] titles = {"院校简介", "开设专业", "录取情况"};
    //头部view 高度
    private RelativeLayout shoolHeaderLayout;
    //标签栏
    private XTabLayout tablayout;
    //view页适配器
    private IntroductionPagerAdapter introPagerAdapter;
    // 标签栏下边横线
    private View tabLine;
    //隐藏头部标签栏
    private XTabLayout hideTabLayout;
    /**
     * Set by the scroll listener to record whether the pinned tab bar is currently shown.
     */
    private boolean topIsVisibility;

    private CustomListenerScrollView scrollView;

    //滚动超过此高度时状态栏文字变黑
    private int totalHeight = (int) (190 * Resources.getSystem().getDisplayMetrics().density);

    //默认像素值
    private float pxUnit;


    //标题栏
    private SchoolIntroTopBarView topBarView;

    //刷新控件
    private SmartRefreshLayout refreshLayout;
    private TextView titelNameTv;
    private ImageView logoImg;

    /**
     * Holds the intent's "id" extra, or -1 when the extra is absent.
     */
    private int schoolId;
    /**
     * Makes the pre-draw listener measure only once, on the first frame.
     */
    private boolean isMeasured;

    private TagTextView tagTextView;

    /**
     * Page that receives refresh and load-more callbacks; starts as page 0 and follows
     * onPageSelected.
     */
    private AgencyBaseFragment currentFragment;


    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initIntent must run before initView, since initView copies schoolId into the fragments'
        // arguments. pxUnit is set in initVar after initListener, which is still in time because
        // the pre-draw callback that reads it only fires once the view is drawn.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer_school_detail);
        setStatusBarTextColorBlack();
        initIntent();
        initView();
        initListener();
        initVar();
        getSchoolDetail();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initVar() {
        hiddenActionBar(true);
        if (getIntent() != null) {
            // Passes the id as a string, so a missing extra becomes "-1".
            setId(String.valueOf(getIntent().getIntExtra("id", -1)));
        }
        // Base length that onMeasureHeight multiplies by 20 for the fixed gap.
        pxUnit = getResources().getDimension(R.dimen.x2);
    }

    private void initView() {
        topBarView = (SchoolIntroTopBarView) findViewById(R.id.topbar_intro_school);
        topBarView.setTitleText(getResources().getString(R.string.txt_school_introduction_title));
        topBarView.setListener(this);
        shoolHeaderLayout = (RelativeLayout) findViewById(R.id.rl_school_header);
        hideTabLayout = (XTabLayout) findViewById(R.id.xtl_school_introduction_hide);
        tabLine = findViewById(R.id.tab_line);
        // The listener is registered before viewPager exists; a selection fired while tabs are
        // added below is absorbed by the null check in onTabSelected.
        hideTabLayout.setOnTabSelectedListener(this);
        tablayout = (XTabLayout) findViewById(R.id.xtl_school_introduction);
        tablayout.setOnTabSelectedListener(this);

        for (int i = 0; i < titles.length; i++) {
            tablayout.addTab(tablayout.newTab().setText(titles[i]));
            hideTabLayout.addTab(hideTabLayout.newTab().setText(titles[i]));
        }
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.nrl_school_detail);
        // Pull-to-refresh and load-more start disabled; load-more is turned back on only through
        // setRefreshStatus.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        scrollView = (CustomListenerScrollView) findViewById(R.id.sv_introduction);
        setRefreshLayout(refreshLayout);

        titelNameTv = (TextView) findViewById(R.id.tv_school_name);
        logoImg = (ImageView) findViewById(R.id.iv_school_icon);
        dictionaryTv = (TextView) findViewById(R.id.belong_to_tv);
        qualificationsTv = (TextView) findViewById(R.id.education_tv);
        applyRankingTv = (TextView) findViewById(R.id.hot_tv);
        hotTypeTv = (TextView) findViewById(R.id.type_hot_tv);
        coverImageView = (ImageView) findViewById(R.id.banner_school_introduction);

        viewPager = (WrapChildFragmentHigthViewPager) findViewById(R.id.vp_school_introduction);
        viewPager.setScrollble(false);
        fragments = new ArrayList<AgencyBaseFragment>();
        // One shared bundle carries the school id to all three fragments.
        Bundle bundle = new Bundle();
        bundle.putInt("id", schoolId);
        fragments.add((AgencyBaseFragment) Fragment.instantiate(this, SchoolIntroductionFragment.class.getName(), bundle));
        fragments.add((AgencyBaseFragment) Fragment.instantiate(this, MajorListFragment.class.getName(), bundle));
        fragments.add((AgencyBaseFragment) Fragment.instantiate(this, EnrollListFragment.class.getName(), bundle));

        introPagerAdapter = new IntroductionPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(introPagerAdapter);
        // With three pages, a limit of 2 keeps every page alive whichever one is selected.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        // Page 0 is selected above, so it is the first target for the refresh callbacks.
        currentFragment = fragments.get(0);
        tablayout.setupWithViewPager(viewPager);
        hideTabLayout.setupWithViewPager(viewPager);
        tagTextView = (TagTextView) findViewById(R.id.detail_school_tag_view);

    }

    private void initListener() {
        //设置刷新高度
        ViewTreeObserver observer = refreshLayout.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // onPreDraw fires before every frame and the listener is never removed, so the
                // flag limits the measurement to the first one; returning true lets drawing go
                // ahead.
                if (!isMeasured) {
                    onMeasureHeight();
                    isMeasured = true;
                }
                return true;
            }
        });
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more and refresh are passed to whichever page is on screen, if any.
                if (currentFragment != null) {
                    currentFragment.onLoading(refreshlayout);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (currentFragment != null) {
                    currentFragment.onRefresh(refreshlayout);
                }
            }
        });
        scrollView.setOnScrollListener(new CustomListenerScrollView.OnScrollListener() {
            @Override
            public void onScroll(int y) {
                // The status bar text is only ever set to black here, never back.
                if (y > totalHeight) {
                    setStatusBarTextColorBlack();
                }
                topBarView.setScrollY(y);
                int[] tabLocation = new int[2];
                int[] hideTabLocation = new int[2];

                //获取标签栏的x,y
                tablayout.getLocationOnScreen(tabLocation);
                //获取悬停子标签栏的x，y
                hideTabLayout.getLocationOnScreen(hideTabLocation);

                // Screen y-positions are compared: once the in-content tab bar has scrolled up to
                // or above the pinned bar's position, the pinned bar and its underline are shown,
                // otherwise both are hidden.
                if (hideTabLocation[1] >= tabLocation[1]) {
                    hideTabLayout.setVisibility(View.VISIBLE);
                    tabLine.setVisibility(View.VISIBLE);
                    topIsVisibility = true;
                } else {
                    hideTabLayout.setVisibility(View.GONE);
                    tabLine.setVisibility(View.GONE);
                    topIsVisibility = false;
                }
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The height reset for the new page runs 100 ms later on the main thread rather
                // than inside this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.resetHeight(position);
                    }
                }, 100L);
                // The bounds check keeps a position outside the list from changing
                // currentFragment.
                if (fragments != null && position < fragments.size()) {
                    currentFragment = fragments.get(position);
                    //有更多数据的时候才允许上拉
                    refreshLayout.setLoadmoreFinished(currentFragment.noMoreData);
                    refreshLayout.finishRefresh();
                }
                // Runs even when the bounds check above failed, then re-reads the status of
                // whatever page is current.
                setRefreshStatus();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * 院校详情信息
     */
    private void getSchoolDetail() {
        CommonApi.getChinaSchoolDetail(this, schoolId, new OkHttpCallback<ChinaSchoolDetail>(ChinaSchoolDetail.class) {
            @Override
            public void onSuccess(ChinaSchoolDetail chinaSchoolDetail) {
                // Fills the header (cover, circular badge, name), hands the description to page 0
                // (the introduction fragment), and builds the tag line.
                ChinaSchoolDetail.ObjectBean bean = chinaSchoolDetail.getObject();
                GlideUtils.loadImageView(VolunteerSchoolDetailActivity.this, bean.getCoverUrl(), coverImageView, Constants.SCHOOL_AV_DEFAULT_IMG);
                GlideUtils.loadCircleImageView(VolunteerSchoolDetailActivity.this, bean.getBadgeUrl(), logoImg);
                titelNameTv.setText(bean.getCname());
                fragments.get(0).setSchoolInfo(bean.getUniversityDescription());
                // Tags are added between builder() and build(): university type first (the only
                // one passed true), then category in orange, then each typeClass entry in green,
                // all with the same final argument 3.
                tagTextView.builder();
                tagTextView.addFlagText(chinaSchoolDetail.getObject().getUniversityType(), getResources().getColor(R.color.orange_deep), true, 3);
                tagTextView.addFlagText(chinaSchoolDetail.getObject().getUniversityCategory(), getResources().getColor(R.color.orange_deep), false, 3);
                for (int i = 0; i < chinaSchoolDetail.getObject().getTypeClass().size(); i++) {
                    tagTextView.addFlagText(chinaSchoolDetail.getObject().getTypeClass().get(i), getResources().getColor(R.color.green), false, 3);
                }
                // A single space is set as the content text before build(), so the view shows the
                // tags alone.
                tagTextView.setContentText(" ", 0).build();
                dictionaryTv.setText(String.format("所属省份:%s", bean.getAreaProvince()));
                qualificationsTv.setText(String.format("学历层次:%s", bean.getQualifications()));
                applyRankingTv.setText(String.format("全国热度:%s", bean.getApplyRanking()));


            }
        });
    }


    /**
     * 测量高度
     */
    private void onMeasureHeight() {
        // Fills measureHeight (a field not declared in this class) with the screen height left
        // after the cover, a 20 × pxUnit gap, the header and the tab bar. Example: screen 1920,
        // cover 600, pxUnit 2 (gap 40), header 300, tab bar 120 gives 1920 − 1060 = 860 px.
        measureHeight = Utils.getScreenHeight(this) - (coverImageView.getMeasuredHeight() + (int) (20 * pxUnit)
                + shoolHeaderLayout.getMeasuredHeight() + tablayout.getMeasuredHeight());
    }


    /**
     * 标题栏返回按钮
     */
    @Override
    public void titleLeftBack() {
        onBackPressed();
    }


    private void initIntent() {
        // getIntExtra returns -1 when the "id" extra is missing.
        schoolId = getIntent().getIntExtra("id", -1);
    }

    /**
     * tab页切换
     */
    @Override
    public void onTabSelected(XTabLayout.Tab tab) {
        // Both tab bars report here; moving the pager also updates the other bar, because both are
        // set up with the same pager.
        if (viewPager != null) {
            viewPager.setCurrentItem(tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(XTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(XTabLayout.Tab tab) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public WrapChildFragmentHigthViewPager getViewPager() {
        // Hands the pager to the ScrollTabActivity base class.
        return viewPager;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }


    /**
     * 刷新状态
     */
    private void setRefreshStatus() {
        if (currentFragment != null) {
            // Status 0 disables load-more; status 1 enables it and ends any load in progress; any
            // other value leaves the layout unchanged.
            int status = currentFragment.getRefreshStatus();
            if (status == 0) {
                refreshLayout.setEnableLoadmore(false);
            } else if (status == 1) {
                refreshLayout.setEnableLoadmore(true);
                refreshLayout.finishLoadmore();
            }
        }
    }


    @Override
    public void backOnClick() {
        // Same back behaviour as titleLeftBack.
        onBackPressed();
    }

    @Override
    public void rightIconOnClick() {
        // Opens the shared bottom share dialog for this activity.
        ShareUtils.getInstance().showShareBottomDialog(this);
    }
}
