/*
 * Shows a school's detail page: a banner of photos and videos, a header with name, logo, summary
 * and up to two labels, and four tabbed fragment pages inside a scroll view with load-more.
 * onResume keeps requesting the agency detail until one response carries an object; that object
 * fills the header, rebuilds the banner list and stores the sign-up and video data read later by
 * click handlers. Two tab bars drive the same ViewPager: one in the page, one pinned bar shown
 * only once scrolling brings the in-page bar up to it. The page listener tracks the current
 * fragment, which receives load-more and refresh callbacks and decides whether load-more is
 * enabled.
 */
package com.edu.viewlibrary.publics.agency.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.Utils;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.AgencyModel;
import com.edu.viewlibrary.api.BBSModel;
import com.edu.viewlibrary.base.AgencyBaseFragment;
import com.edu.viewlibrary.base.ScrollTabActivity;
import com.edu.viewlibrary.base.adapter.IntroductionPagerAdapter;
import com.edu.viewlibrary.publics.agency.bean.AgencyDetailBean;
import com.edu.viewlibrary.publics.agency.fragment.BulletinFragment;
import com.edu.viewlibrary.publics.agency.fragment.CourseSchoolFragment;
import com.edu.viewlibrary.publics.agency.fragment.EnrollmentIntroductionFragment;
import com.edu.viewlibrary.publics.agency.fragment.SchoolIntroFragment;
import com.edu.viewlibrary.publics.forum.bean.SchoolForumBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.utils.userutils.CheckLoginAndSignStateUtils;
import com.edu.viewlibrary.webx5.bean.WebTypeBean;
import com.edu.viewlibrary.widget.CustomBanner;
import com.edu.viewlibrary.widget.CustomListenerScrollView;
import com.edu.viewlibrary.widget.IntroTopBarView;
import com.edu.viewlibrary.widget.WrapChildFragmentHigthViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校详情,
 */

public class SchoolDetailActivity extends ScrollTabActivity<SmartRefreshLayout> implements XTabLayout.OnTabSelectedListener, View.OnClickListener {

    private final static String TAG = "SchoolDetailActivity";
    private ImageView logoImg;
    private SmartRefreshLayout refreshLayout;
    private TextView titelNameTv;
    /**
     * Size of the R.dimen.x2 dimension in pixels, read in initVar and used as the unit for the
     * 20-unit gap in onMeasureHeight.
     */
    private float pxUnit;
    private XTabLayout tablayout;
    private TextView contentTv;
    private LinearLayout schoolLevelLayout;
    private TextView districtFocusTv;
    private TextView propertyTv;
    private ImageView vidoPlayLayout;
    private CustomBanner customBanner;
    private WrapChildFragmentHigthViewPager viewPager;
    /**
     * Tab labels, in the same order as the fragments added in initView, so tab position i selects
     * fragments.get(i).
     */
    private String[] titles = {"介绍", "课程", "公告", "招生"};
    private IntroductionPagerAdapter introPagerAdapter;
    private List<AgencyBaseFragment> fragments;
    private IntroTopBarView topBarView;
    private boolean topIsVisibility;
    private XTabLayout hideTabLayout;
    private CustomListenerScrollView scrollView;
    private AgencyDetailBean.ObjectBean detailBean;
    private AgencyImagLoader imageLoader;
    /**
     * Banner items after startBanner reorders them, with type 1 entries placed before the others;
     * also used by the banner page listener to find which item is showing.
     */
    private List<AgencyDetailBean.PhotoSetsBean> urlList = new ArrayList<>();
    private RelativeLayout shoolHeaderLayout;
    private RelativeLayout shoolFooterLayout;
    /**
     * Media URL handed to the video player; set only when setVideoViewStatus sees a type 1 item,
     * so it keeps the last such value until another one appears.
     */
    private String url;
    /**
     * Guard for the pre-draw listener so the height is measured once per layout change; initData
     * resets it to false after filling the header so the next draw measures again.
     */
    private boolean isMeasured;
    /**
     * 190 dp converted to pixels with the system display density, e.g. 190 × 3.0 = 570 px;
     * scrolling past it turns the status bar text black.
     */
    private int totalHeight = (int) (190 * Resources.getSystem().getDisplayMetrics().density);
    private String schoolName;
    /**
     * Fragment of the selected page; receives load-more and refresh events and supplies the
     * load-more setting in setRefreshStatus.
     */
    private AgencyBaseFragment currentFragment;
    /**
     * Becomes true only after a response with a non-null object, so onResume keeps calling
     * initData until then.
     */
    private boolean isLoad;
    private RelativeLayout buttonBbs;
    private RelativeLayout buttonAdvisory;
    private View tabLine;
    private Button registerBtn;

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * Order matters: initVar reads the school id and pxUnit before initView builds the views and
     * tabs, and initListener needs those views to exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_agency);
        initVar();
        setStatusBarTextColorBlack();
        initView();
        initListener();
        MobclickAgent.onEvent(this, "schoolDetail");
    }

    /**
     * The first data request is made here rather than in onCreate, so returning to the page
     * retries a request that failed or returned no object.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (!isLoad) {
            initData();
        }
    }

    private void initVar() {
        hiddenActionBar(true);
        if (getIntent() != null) {
            // The school id comes from the "school_id" intent extra; later network calls and the
            // forum and feedback screens read it back through getId.
            setId(getIntent().getStringExtra("school_id"));
        }
        pxUnit = getResources().getDimension(R.dimen.x2);
    }

    /**
     * Finds every view, adds the same four titles to both tab bars, disables pull-to-refresh and
     * load-more, and attaches the four fragments to the pager.
     */
    private void initView() {
        topBarView = findViewById(R.id.topbar_intro_school);
        topBarView.setTitleText(getResources().getString(R.string.txt_school_introduction_title));
        registerBtn = findViewById(R.id.tv_sign_up);
        registerBtn.setOnClickListener(this);
        shoolHeaderLayout = findViewById(R.id.rl_school_header);
        shoolFooterLayout = findViewById(R.id.rl_bottom);
        buttonBbs = findViewById(R.id.rl_school_bottom_bbs);
        buttonAdvisory = findViewById(R.id.rl_school_bottom_advisory);
        hideTabLayout = findViewById(R.id.xtl_school_introduction_hide);
        tabLine = findViewById(R.id.tab_line);
        hideTabLayout.setOnTabSelectedListener(this);
        tablayout = findViewById(R.id.xtl_school_introduction);
        tablayout.setOnTabSelectedListener(this);
        // Both tab bars get identical tabs in the same order, so one position means the same page
        // in either bar.
        for (int i = 0; i < titles.length; i++) {
            tablayout.addTab(tablayout.newTab().setText(titles[i]));
            hideTabLayout.addTab(hideTabLayout.newTab().setText(titles[i]));
        }
        refreshLayout = findViewById(R.id.nrl_school_detail);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableAutoLoadmore(true);
        scrollView = findViewById(R.id.sv_introduction);
        titelNameTv = findViewById(R.id.tv_school_name);
        contentTv = findViewById(R.id.tv_agency_content);
        logoImg = findViewById(R.id.iv_school_icon);
        schoolLevelLayout = findViewById(R.id.ll_school_level);
        districtFocusTv = findViewById(R.id.tv_school_district_focus);
        propertyTv = findViewById(R.id.tv_school_property);
        customBanner = findViewById(R.id.banner_school_introduction);
        vidoPlayLayout = findViewById(R.id.iv_video_play);
        vidoPlayLayout.setOnClickListener(this);
        buttonBbs.setOnClickListener(this);
        buttonAdvisory.setOnClickListener(this);
        viewPager = findViewById(R.id.vp_school_introduction);
        viewPager.setScrollble(false);
        fragments = new ArrayList<>();
        // The four fragments share this one empty Bundle as their arguments.
        Bundle bundle = new Bundle();
        fragments.add((AgencyBaseFragment) Fragment.instantiate(this, SchoolIntroFragment.class.getName(), bundle));
        fragments.add((AgencyBaseFragment) Fragment.instantiate(this, CourseSchoolFragment.class.getName(), bundle));
        fragments.add((AgencyBaseFragment) Fragment.instantiate(this, BulletinFragment.class.getName(), bundle));
        fragments.add((AgencyBaseFragment) Fragment.instantiate(this, EnrollmentIntroductionFragment.class.getName(), bundle));
        introPagerAdapter = new IntroductionPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(introPagerAdapter);
        // A limit of 4 is at least the three neighbours a four-page pager can have, so every
        // fragment stays alive when tabs are switched.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);
        currentFragment = fragments.get(0);
        // Applies the first fragment's load-more setting before any page change event occurs.
        setRefreshStatus();
        tablayout.setupWithViewPager(viewPager);
        hideTabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Registers the height measurement, load-more forwarding, pinned-tab switching on scroll and
     * the banner and pager page listeners.
     */
    private void initListener() {
        ViewTreeObserver observer = refreshLayout.getViewTreeObserver();
        // Returning true lets every draw go ahead; the listener stays registered but only measures
        // while isMeasured is false.
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!isMeasured) {
                    onMeasureHeight();
                    isMeasured = true;
                }

                return true;
            }
        });
        // Both callbacks pass the layout to the current fragment, which owns the loading and must
        // finish it.
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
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
        // Runs on each scroll change of the outer scroll view to update the top bar, status bar
        // and which tab bar is shown.
        scrollView.setOnScrollListener(new CustomListenerScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Example: with totalHeight 570 px, scrollY 600 makes the status bar text black;
                // nothing here turns it back when scrolling up again.
                if (scrollY > totalHeight) {
                    setStatusBarTextColorBlack();
                }
                topBarView.setScrollY(scrollY);
                int[] tabLocation = new int[2];
                int[] hideTabLocation = new int[2];
                int[] bannerLocation = new int[2];
                tablayout.getLocationOnScreen(tabLocation);
                hideTabLayout.getLocationOnScreen(hideTabLocation);
                customBanner.getLocationOnScreen(bannerLocation);
                // Compares the banner's on-screen top with -10: a top of -5 gives 5 ≥ 0 and sets
                // the fullscreen layout flag, while a top of -20 gives -10 and leaves it
                // unchanged.
                if (bannerLocation[1] + 10 >= 0) {
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
                // When the in-page tab bar reaches or passes the pinned bar's screen position, the
                // pinned bar and its line are shown so tabs stay reachable; otherwise they are
                // removed from layout.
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

        customBanner.setOnPageChangeListener(listener);
        viewPager.setOnPageChangeListener(fragmentPageListener);
    }

    /**
     * Tracks the selected page of the content pager so load-more events and the load-more setting
     * follow the visible fragment.
     */
    ViewPager.OnPageChangeListener fragmentPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The bounds check keeps the previous fragment if the position is outside the list;
            // the load-more setting is applied again either way.
            if (fragments != null && position < fragments.size()) {
                currentFragment = fragments.get(position);
            }
            setRefreshStatus();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Shows or hides the video play icon for the banner page that becomes selected.
     */
    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (urlList != null && urlList.size() > 0) {
                if (position > 0) {
                    // Position 0 is skipped and other positions map to urlList index (position -
                    // 1) % size, e.g. with 3 items position 1 gives 0 and position 4 gives 3 % 3 =
                    // 0.
                    AgencyDetailBean.PhotoSetsBean photoSetsBean = urlList.get((position - 1) % urlList.size());
                    setVideoViewStatus(photoSetsBean);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Sets measureHeight to the screen height minus banner, header, summary, tab bar and footer
     * heights and a 20-unit gap, e.g. 1920 - (600 + 40 + 200 + 100 + 120 + 150) = 710 px with
     * pxUnit 2.
     */
    private void onMeasureHeight() {
        measureHeight = Utils.getScreenHeight(this) - (customBanner.getMeasuredHeight() + (int) (20 * pxUnit)
                + shoolHeaderLayout.getMeasuredHeight() + contentTv.getMeasuredHeight() + tablayout.getMeasuredHeight() + shoolFooterLayout.getMeasuredHeight());
    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }


    /**
     * Requests the agency detail for the school id; only a response with a non-null object updates
     * the page.
     */
    private void initData() {
        AgencyModel.getAgencyDetail(this, getId(), new OkHttpCallback<AgencyDetailBean>(AgencyDetailBean.class) {
            @Override
            public void onSuccess(AgencyDetailBean baseBean) {
                if (baseBean.getObject() != null) {
                    // Setting isLoad here stops onResume from requesting again; the height is
                    // measured now and again on the next draw after the new text is laid out.
                    isLoad = true;
                    onMeasureHeight();
                    detailBean = baseBean.getObject();
                    schoolName = baseBean.getObject().getName();
                    titelNameTv.setText(schoolName);
                    contentTv.setText(baseBean.getObject().getSummary());
                    // Clearing the flag makes the pre-draw listener measure again once the name
                    // and summary change the header height.
                    isMeasured = false;
                    GlideUtils.loadCircleImageView(SchoolDetailActivity.this, baseBean.getObject().getLogo(), logoImg);
                    startBanner();
                    // The first label fills the district view and the second the property view;
                    // each view is made visible only when its label exists, and labels after the
                    // second are ignored.
                    if (baseBean.getObject().getLabelSets() != null) {
                        if (baseBean.getObject().getLabelSets().size() > 0) {
                            districtFocusTv.setVisibility(View.VISIBLE);
                            districtFocusTv.setText(baseBean.getObject().getLabelSets().get(0).getName());
                        }
                        if (baseBean.getObject().getLabelSets().size() > 1) {
                            propertyTv.setVisibility(View.VISIBLE);
                            propertyTv.setText(baseBean.getObject().getLabelSets().get(1).getName());
                        }
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the banner from detailBean's photo sets, sets the play icon for the first item,
     * then starts the banner with a 2000 ms delay between pages.
     */
    private void startBanner() {
        // The list is cleared first, so with no photo sets the banner gets no new images and the
        // method returns before starting it.
        urlList.clear();
        if (detailBean == null || detailBean.getPhotoSets() == null || detailBean.getPhotoSets().size() == 0) {
            return;
        }
        // Type 1 items are inserted at the front, so they end up in reverse order of arrival:
        // A(0), B(1), C(1) gives [A], then [B, A], then [C, B, A].
        for (AgencyDetailBean.PhotoSetsBean bean : detailBean.getPhotoSets()) {
            if (bean.getType() == 1) {
                urlList.add(0, bean);
            } else {
                urlList.add(bean);
            }
        }
        // This uses the first entry of the reordered urlList shown by the banner.
        setVideoViewStatus(urlList.get(0));

        imageLoader = new AgencyImagLoader();
        customBanner.setImageLoader(imageLoader);
        customBanner.setDelayTime(2000);
        customBanner.setImages(urlList);
        customBanner.start();
    }

    /**
     * Both tab bars call this, so selecting a tab in either moves the shared pager, whose page
     * listener then updates currentFragment.
     */
    @Override
    public void onTabSelected(XTabLayout.Tab tab) {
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

    /**
     * Type 1 items show the play icon and store their media URL; any other type hides it with
     * INVISIBLE, which keeps its space in the layout.
     */
    private void setVideoViewStatus(AgencyDetailBean.PhotoSetsBean bean) {
        if (bean.getType() == 1) {
            vidoPlayLayout.setVisibility(View.VISIBLE);
            url = bean.getMediaurl();
        } else {
            vidoPlayLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Handles clicks by view id: back, forum, sign-up, video play and feedback; the right top bar
     * id does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_topbar_title_left) {
            onBackPressed();
        } else if (v.getId() == R.id.rl_topbar_title_right) {
        } else if (v.getId() == R.id.rl_school_bottom_bbs) {
            //跳转论坛列表
            if (CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(this)) {
                // Checks that the school has a forum before opening it; the id must be a decimal
                // long, since Long.parseLong throws on any other string.
                BBSModel.getSystemSchool(this, Long.parseLong(getId()), false, new OkHttpCallback<SchoolForumBean>(SchoolForumBean.class) {
                    @Override
                    public void onSuccess(SchoolForumBean baseBean) {
                        // The forum screen opens only when the response has a non-empty object
                        // list; an empty list or an error builds the not-open message instead.
                        if (baseBean != null && baseBean.getObject() != null && baseBean.getObject().size() > 0) {
                            UIHelper.SchoolForumActivity(SchoolDetailActivity.this, Long.parseLong(SchoolDetailActivity.this.getId()));
                        } else {
                            Toast.makeText(SchoolDetailActivity.this, "该机构还未开通论坛版块，敬请期待", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(int errCode, String detail) {
                        super.onError(errCode, detail);
                        Toast.makeText(SchoolDetailActivity.this, "该机构还未开通论坛版块，敬请期待", Toast.LENGTH_SHORT);
                    }

                });
            }
        } else if (v.getId() == R.id.tv_sign_up) {
            //报名按钮
            //登陆校验
            if (!authentication()) {
                return;
            }
            // Past the login and sign check, sign-up still needs the loaded detail; before
            // initData succeeds detailBean is null and the click does nothing.
            if (detailBean != null) {
                // Status 1 opens the enter URL in a web page after the login and sign checks; any
                // other status builds a message from the notice text if it is non-empty, otherwise
                // from a fixed default.
                if (detailBean.getEnterChannelStatus() == 1) {
                    //判断是否登陆,进入报名页面
                    if (CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(this)) {
                        if (CheckLoginAndSignStateUtils.checkSignStatus(this)) {
                            if (CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(this)) {
                                WebTypeBean webTypeBean = new WebTypeBean(detailBean.getEnterUrl());
                                UIHelper.startWebComActivity(this, webTypeBean);
                            }
                        }
                    }
                } else {
                    //报名通道未开启提示
                    if (!TextUtils.isEmpty(detailBean.getEnterlosecNotice())) {
                        Toast.makeText(this, detailBean.getEnterlosecNotice(), Toast.LENGTH_SHORT);
                    } else {
                        Toast.makeText(this, "报名通道未开启", Toast.LENGTH_SHORT);
                    }
                }
            }
        } else if (v.getId() == R.id.iv_video_play) {
            // 视频播放
            UIHelper.startVideoPlayerActivity(this, url, schoolName, -1, null);
        } else if (v.getId() == R.id.rl_school_bottom_advisory) {
            //建议反馈
            UIHelper.startOpinionFeedbackActivity(6, this, getId());
        }
    }

    @Override
    public WrapChildFragmentHigthViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * 登陆状态校验
     *
     * @return 已登陆且签到状态校验通过时为 true
     */
    private boolean authentication() {
        if (CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(this)) {
            return CheckLoginAndSignStateUtils.checkSignStatus(this);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the banner image loader's pending work; it is null when startBanner returned
        // before creating one.
        if (imageLoader != null)
            imageLoader.setCancelTask();
    }

    /**
     * Maps the current fragment's status to load-more: 0 disables it, 1 enables it and ends any
     * running load-more, and other values leave it unchanged.
     */
    private void setRefreshStatus() {
        if (currentFragment != null) {
            int refleshStatus = currentFragment.getRefreshStatus();
            if (refleshStatus == 0) {
                refreshLayout.setEnableLoadmore(false);
            } else if (refleshStatus == 1) {
                refreshLayout.setEnableLoadmore(true);
                refreshLayout.finishLoadmore();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
