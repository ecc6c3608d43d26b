/*
 * Shows the detail page of one agency: a photo/video banner, a header with name, summary, student
 * count and star score, and four tabbed fragments in a pager beneath them, inside a scroll view
 * with a refresh layout. onCreate runs initVar, initView and initListener in that order; onResume
 * fetches the detail once, and its callback fills the header, rebuilds the banner and asks for the
 * float height to be measured again. The scroll listener keeps a second tab bar shown as a sticky
 * copy once the in-page tab bar reaches it. Load-more gestures and the load-more switch follow
 * currentFragment, which the pager keeps in step with the selected tab.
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
import com.edu.viewlibrary.StarBarView;
import com.edu.viewlibrary.api.AgencyModel;
import com.edu.viewlibrary.api.BBSModel;
import com.edu.viewlibrary.base.AgencyBaseFragment;
import com.edu.viewlibrary.base.ScrollTabActivity;
import com.edu.viewlibrary.base.adapter.IntroductionPagerAdapter;
import com.edu.viewlibrary.publics.agency.bean.AgencyDetailBean;
import com.edu.viewlibrary.publics.agency.fragment.AgencyIntroFragment;
import com.edu.viewlibrary.publics.agency.fragment.CommentAgencyFragment;
import com.edu.viewlibrary.publics.agency.fragment.CourseAgencyFragment;
import com.edu.viewlibrary.publics.forum.bean.SchoolForumBean;
import com.edu.viewlibrary.publics.school.fragment.QuestionAgencyFragment;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.utils.userutils.CheckLoginAndSignStateUtils;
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

public class AgencyDetailActivity extends ScrollTabActivity<SmartRefreshLayout> implements XTabLayout.OnTabSelectedListener, View.OnClickListener {
    private static final String TAG = "AgencyDetailActivity";

    /**
     * Tab titles in page order; both tab bars and the pager adapter use this array, so its order
     * must match the order in which initView adds the fragments.
     */
    private String[] titles = new String[]{"介绍", "课程", "评价", "提问"};

    private IntroTopBarView topBarView; // 介绍标头部
    @Override
    public String setTag() {
        return TAG;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agency_introduction);
        initVar();
        initView();
        initListener();
        MobclickAgent.onEvent(this, "schoolDetail");
    }

    /**
     * The detail is requested on each resume until a load succeeds with a non-null object, so a
     * failed or empty response is retried on the next resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (!isLoad) {
            initData();
        }
    }

    /**
     * Size of the x2 dimension resource; onMeasureHeight multiplies it by 20 to get the fixed
     * spacing it subtracts.
     */
    private float pxUnit; // 系统单位，乘以系统单位为分辨率的适配
    private void initVar() {
        // Must run before initView and any measuring, since onMeasureHeight reads pxUnit.
        pxUnit = getResources().getDimension(R.dimen.x2);
        hiddenActionBar(true);
        setStatusBarTextColorBlack();
        if (getIntent() != null) {
            // The agency id comes from the "agency_id" extra; getId() later feeds the detail
            // request and the forum lookup.
            setId(getIntent().getStringExtra("agency_id"));
        }
    }

    private boolean isMeasured; // 判断是否测量
    private RelativeLayout buttonBbs;
    private RelativeLayout buttonAdvisory;
    private XTabLayout tablayout, hideTabLayout;
    private RelativeLayout shoolHeaderLayout, shoolFooterLayout;
    private TextView districtFocusTv;
    private TextView propertyTv;
    private SmartRefreshLayout refreshLayout;
    /**
     * Pages in the same order as titles: intro, courses, comments, questions.
     */
    private List<AgencyBaseFragment> fragments; // 中部的切换的fragment
    private WrapChildFragmentHigthViewPager viewPager;  //中部的切换的viewpager
    private IntroductionPagerAdapter introPagerAdapter;
    private LinearLayout agencyLevelLayout; // 家长评价
    /**
     * Set only in initData's success path with a non-null object; onResume checks it.
     */
    private boolean isLoad; // 数据已经加载了
    private ImageView logoImg; // 机构logo

    private String schoolId, schoolName;
    private StarBarView startBarView;
    private TextView titleNameTv;
    private TextView contentTv;
    private TextView studentNumTv;
    private CustomBanner customBanner;
    private CustomListenerScrollView scrollView; //scrollview
    private Button registerBtn; // 立即报名按钮
    private ImageView vidoPlayLayout; // 视频播放按钮
    private String url;
    private View tabLine;
    /**
     * Finds the views, fills both tab bars with the same titles and builds the four fragments; the
     * tab bars are bound to the pager at the end, after the adapter is set.
     */
    private void initView() {
        topBarView = (IntroTopBarView) findViewById(R.id.topbar_intro_agency);
        registerBtn = (Button) findViewById(R.id.tv_sign_up);
        registerBtn.setOnClickListener(this);

        topBarView.setTitleText(getResources().getString(R.string.txt_agency_introduction_title));
        // Second tab bar used as the sticky copy; the scroll listener toggles its visibility
        // together with tabLine.
        hideTabLayout = (XTabLayout) findViewById(R.id.xtl_school_introduction_hide);
        shoolHeaderLayout = (RelativeLayout) findViewById(R.id.rl_school_header);

        buttonBbs = (RelativeLayout) findViewById(R.id.rl_school_bottom_bbs);
        buttonAdvisory = (RelativeLayout) findViewById(R.id.rl_school_bottom_advisory);
        shoolFooterLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
        tabLine = findViewById(R.id.tab_line);

        hideTabLayout.setOnTabSelectedListener(this);
        for (int i = 0; i < titles.length; i++) {
            hideTabLayout.addTab(hideTabLayout.newTab().setText(titles[i]));
        }
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.nrl_agency_detail);
        // Pull-to-refresh is turned off; only load-more is enabled, and setRefreshStatus decides
        // that per page.
        refreshLayout.setEnableRefresh(false);

        scrollView = (CustomListenerScrollView) findViewById(R.id.sv_introduction);

        titleNameTv = (TextView) findViewById(R.id.tv_agency_name);
        contentTv = (TextView) findViewById(R.id.tv_agency_content);
        agencyLevelLayout = (LinearLayout) findViewById(R.id.ll_agency_level);
        startBarView = (StarBarView) findViewById(R.id.start_agency_intro);
        startBarView.setIsIndicator(true);
        studentNumTv = (TextView) findViewById(R.id.tv_agency_intro_student_num);
        logoImg = (ImageView) findViewById(R.id.iv_agency_icon);
        customBanner = (CustomBanner) findViewById(R.id.banner_school_introduction);
        vidoPlayLayout = (ImageView)findViewById(R.id.iv_video_play);

        tablayout = (XTabLayout) findViewById(R.id.xtl_school_introduction);
        tablayout.setOnTabSelectedListener(this);
        buttonBbs.setOnClickListener(this);
        buttonAdvisory.setOnClickListener(this);

        for (int i = 0; i < titles.length; i++) {

            tablayout.addTab(tablayout.newTab().setText(titles[i]));
        }

        viewPager = (WrapChildFragmentHigthViewPager) findViewById(R.id.vp_school_introduction);
        // Swiping between pages is turned off, so pages change only through tab selection.
        viewPager.setScrollble(false);
        fragments = new ArrayList<>();
        // One Bundle instance is passed to all four fragments.
        Bundle bundle = new Bundle();
        fragments.add((AgencyBaseFragment) Fragment.instantiate(AgencyDetailActivity.this, AgencyIntroFragment.class.getName(), bundle));
        fragments.add((AgencyBaseFragment) Fragment.instantiate(AgencyDetailActivity.this, CourseAgencyFragment.class.getName(), bundle));
        fragments.add((AgencyBaseFragment) Fragment.instantiate(AgencyDetailActivity.this, CommentAgencyFragment.class.getName(), bundle));
        fragments.add((AgencyBaseFragment) Fragment.instantiate(AgencyDetailActivity.this, QuestionAgencyFragment.class.getName(), bundle));
        introPagerAdapter = new IntroductionPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(introPagerAdapter);
        // A limit of 4 with four pages keeps every fragment alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);
        // Set by hand here because the page-change listener is not registered until initListener
        // and would not fire for page 0 anyway.
        currentFragment = fragments.get(0); // 默认选择第一个
        setRefreshStatus();
        tablayout.setupWithViewPager(viewPager);
        hideTabLayout.setupWithViewPager(viewPager);
    }

    private void initListener() {
        ViewTreeObserver observer = refreshLayout.getViewTreeObserver();
        // Heights are only valid after the first layout pass, so the measurement runs on the first
        // pre-draw and again after initData sets the summary. The listener itself stays registered.
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The flag makes each measurement run once per reset; initData sets it back to
                // false so the next pre-draw measures again with the new summary text.
                if (!isMeasured) {
                    onMeasureHeight();
                    isMeasured = true;
                }
                return true;
            }
        });
        // Both gestures go to whichever fragment is current; nothing happens while currentFragment
        // is null.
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
        vidoPlayLayout.setOnClickListener(this);

        // Runs on every scroll step and drives the status bar text colour, the top bar, the window
        // flags and the sticky tab bar.
        scrollView.setOnScrollListener(new CustomListenerScrollView.OnScrollListener() {
            @Override
            public void onScroll(final int scrollY) {
                //首先，是上半部分view全部可见，下半部分开始隐藏的时候。

                if (scrollY > totalHeight) {
                    // totalHeight is 190 dp in pixels, e.g. 570 px at density 3, so the status bar
                    // text turns black once the scroll passes that offset.
                    setStatusBarTextColorBlack();
                }
                topBarView.setScrollY(scrollY);
                int[] tabLocation = new int[2];
                int[] hideTabLocation = new int[2];
                int[] bannerLocation = new int[2];
                tablayout.getLocationOnScreen(tabLocation);//这里，tableLayout是上半部分中你需要吸顶的那部分view  显示在最上层的
                hideTabLayout.getLocationOnScreen(hideTabLocation);// 这里，hideView是ScrollView中的那部分view   悬浮上去的
                customBanner.getLocationOnScreen(bannerLocation);// 这里，banner是ScrollView中的那部分view   悬浮上去的
                // The fullscreen layout flag is set while the banner top is no more than 10 px
                // above the screen top, e.g. banner y of -8 gives 2 >= 0.
                if (bannerLocation[1] + 10 >= 0) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }

                // 开始隐藏
                if (hideTabLocation[1] >= tabLocation[1]) {
                    hideTabLayout.setVisibility(View.VISIBLE); // 强制显示
                    tabLine.setVisibility(View.VISIBLE);
                    topIsVisibility = true;
                } else {
                    hideTabLayout.setVisibility(View.GONE);
                    tabLine.setVisibility(View.GONE);
                    topIsVisibility = false;
                }
            }
        });
        customBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Maps a banner page to an urlList entry: page 0 is skipped and other pages use
                // (position - 1) % size; with 3 photos, page 1 gives entry 0 and page 4 also gives
                // entry 0.
                if (urlList != null && urlList.size() > 0) {
                    if(position > 0) {
                        AgencyDetailBean.PhotoSetsBean bean = urlList.get((position - 1) % urlList.size());
                        setVideoViewStatus(bean);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentFragment in step with the page and then applies that page's
                // load-more setting.
                if (fragments != null && position < fragments.size()) {
                    currentFragment = fragments.get(position);
                }
                setRefreshStatus();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private boolean topIsVisibility;

    /**
     * Height left on screen once the banner, 20 pxUnit units, header, summary, tab bar and footer
     * are taken away. With a 1920 px screen, banner 600, pxUnit 2 (40), header 300, summary 200,
     * tab 100 and footer 120, it gives 1920 - 1360 = 560. The result goes into the inherited
     * measureHeight.
     */
    private void onMeasureHeight() {
        // 获取浮动状态的高度
        int screenHeight = Utils.getScreenHeight(this);
        measureHeight = screenHeight - (customBanner.getMeasuredHeight() + (int)(pxUnit * 20) + shoolHeaderLayout.getMeasuredHeight() +
        contentTv.getMeasuredHeight() + tablayout.getMeasuredHeight() + shoolFooterLayout.getMeasuredHeight());
    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    private AgencyDetailBean.ObjectBean detailBean;
    private void initData() {
        AgencyModel.getAgencyDetail(this, getId(), new OkHttpCallback<AgencyDetailBean>(AgencyDetailBean.class) {
            @Override
            public void onSuccess(AgencyDetailBean baseBean) {
                // A response without an object changes nothing and leaves isLoad false, so the
                // next resume retries.
                if(baseBean.getObject() != null) {
                    isLoad = true;
                    detailBean = baseBean.getObject();
                    schoolId = baseBean.getObject().getId();
                    schoolName = baseBean.getObject().getName();
                    titleNameTv.setText(schoolName);
                    contentTv.setText(baseBean.getObject().getSummary());
                    // Re-arms the pre-draw measurement so the new summary height is counted.
                    isMeasured = false;
                    studentNumTv.setText(String.format("学生%s人", baseBean.getObject().getStudentNumber()));
                    startBarView.setStarRating(baseBean.getObject().getScore());
                    GlideUtils.loadImageViewLoding(AgencyDetailActivity.this, baseBean.getObject().getLogo(), logoImg, R.drawable.bg_gray_check, R.drawable.bg_gray_check);
                    startBanner();
                    initAgencyLevelView();
                }
            }
        });
    }

    /**
     * 190 dp in pixels, from the system display density; compared with the scroll offset in the
     * scroll listener.
     */
    private int totalHeight = (int)(Resources.getSystem().getDisplayMetrics().density * 190.0f);

    private List<AgencyDetailBean.PhotoSetsBean> urlList = new ArrayList<>();
    /**
     * Rebuilds urlList from the detail's photo sets and starts the banner; when there are no photo
     * sets the banner is not started and imageLoader stays null.
     */
    private void startBanner() {
        urlList.clear();
        if (detailBean != null && detailBean.getPhotoSets() != null && detailBean.getPhotoSets().size() != 0) {

            for (AgencyDetailBean.PhotoSetsBean bean : detailBean.getPhotoSets()) {
                // Type 1 entries are inserted at the front, so they come before all others, with a
                // later type 1 entry ahead of an earlier one; other entries keep their order.
                if (bean.getType() == 1) {
                    urlList.add(0, bean);
                } else {
                    urlList.add(bean);
                }
            }
            // The first entry sets the play button at load time; afterwards the banner page
            // listener updates it.
            setVideoViewStatus(urlList.get(0));
            imageLoader = new AgencyImagLoader();
            customBanner.setImageLoader(imageLoader);
            customBanner.setDelayTime(2000);
            customBanner.setImages(urlList);
            customBanner.start();
        }
    }

    /**
     * Type 1 entries show the play button and store their media url for onClick; for other types
     * the button becomes INVISIBLE, keeping its space, and url keeps its last value.
     */
    private void setVideoViewStatus(AgencyDetailBean.PhotoSetsBean bean) {
        if (bean.getType() == 1) {
            vidoPlayLayout.setVisibility(View.VISIBLE);
            url = bean.getMediaurl();
        } else {
            vidoPlayLayout.setVisibility(View.INVISIBLE);
        }
    }

    private AgencyImagLoader imageLoader;

    private void initAgencyLevelView() {
    }

    /**
     * 刷新上拉下拉的状态
     */
    private void setRefreshStatus() {
        if (currentFragment != null) {
            int status = currentFragment.getRefreshStatus();
            if (status == 0) {
                refreshLayout.setEnableLoadmore(false);
            } else if (status == 1) {
                refreshLayout.setEnableLoadmore(true);
                refreshLayout.finishLoadmore();
            }
        }
    }

    private AgencyBaseFragment currentFragment;

    /**
     * Both tab bars report here; selecting a tab moves the pager, whose listener then updates
     * currentFragment.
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

    @Override
    public WrapChildFragmentHigthViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public void onClick(View v) {
        // Plays the url last stored by setVideoViewStatus, with the agency name as title.
        if (v.getId() == R.id.iv_video_play) {
            UIHelper.startVideoPlayerActivity(this, url, schoolName, -1, null);
        } else if (v.getId() == R.id.tv_sign_up) {
            // 报名
            if (detailBean != null && authentication()) {
                // 如果是报名
                if (detailBean.getEnterChannelStatus() == 1) {
                    // 已登录,并签约
                    if (CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(this)
                            && CheckLoginAndSignStateUtils.checkSignStatus(this)) {
                        UIHelper.startReservationActivity(this, schoolId);
                    }
                } else {
                    if (!TextUtils.isEmpty(detailBean.getEnterlosecNotice())) {
                        Toast.makeText(this, detailBean.getEnterlosecNotice(), Toast.LENGTH_SHORT);
                    } else {
                        Toast.makeText(this, "报名通道未开启", Toast.LENGTH_SHORT);
                    }
                }
            }
        } else if (v.getId() == R.id.rl_topbar_title_right) {
        } else if (v.getId() == R.id.rl_school_bottom_bbs) {
            if(CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(this)) {
                // getId() must be a decimal number string, otherwise Long.parseLong throws
                // NumberFormatException here and again in the success branch.
                BBSModel.getSystemSchool(this, Long.parseLong(getId()), false, new OkHttpCallback<SchoolForumBean>(SchoolForumBean.class) {
                    @Override
                    public void onSuccess(SchoolForumBean baseBean) {
                        // The forum list opens only when the lookup returns at least one entry; an
                        // empty result or an error shows the same "no forum yet" text.
                        if (baseBean != null && baseBean.getObject() != null && baseBean.getObject().size() > 0) {
                            // 跳转到帖子列表
                            UIHelper.SchoolForumActivity(AgencyDetailActivity.this, Long.parseLong(AgencyDetailActivity.this.getId()));
                        } else {
                            Toast.makeText(AgencyDetailActivity.this,"该机构还未开通论坛版块，敬请期待", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(int errCode, String detail) {
                        super.onError(errCode, detail);
                        Toast.makeText(AgencyDetailActivity.this, "该机构还未开通论坛版块，敬请期待", Toast.LENGTH_SHORT);
                    }
                });
            }
        } else if (v.getId() == R.id.rl_school_bottom_advisory) {
            UIHelper.startOpinionFeedbackActivity(3, this, schoolId);
        }
    }

    /**
     * True only when the user is logged in and signed; checkLoginStatusAndLogin runs first, and
     * when it fails the sign check is skipped.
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
        // imageLoader is null when the banner was never started.
        if (imageLoader != null) {
            imageLoader.setCancelTask();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
