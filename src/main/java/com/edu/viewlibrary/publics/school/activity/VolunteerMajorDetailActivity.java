/*
 * Shows the detail page for one major: a header with its name, degree, school system and subject
 * code, plus three tabbed pages held in a ViewPager. The major id comes from the launching intent,
 * and one network request fills both the header and the first and third pages. Tab clicks move the
 * pager, and page changes update currentFragmnet. The shared SmartRefreshLayout passes each
 * load-more or refresh to whichever fragment is current. setRefreshStatus makes the load-more
 * state match that fragment's status, and the content height is measured once, just before the
 * first draw.
 */
package com.edu.viewlibrary.publics.school.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Utils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.AgencyBaseFragment;
import com.edu.viewlibrary.base.ScrollTabActivity;
import com.edu.viewlibrary.base.adapter.IntroductionPagerAdapter;
import com.edu.viewlibrary.publics.bean.MajorBean;
import com.edu.viewlibrary.publics.school.fragment.MajorSchoolListFragment;
import com.edu.viewlibrary.publics.school.fragment.SchoolIntroductionFragment;
import com.edu.viewlibrary.utils.ShareUtils;
import com.edu.viewlibrary.widget.CustomListenerScrollView;
import com.edu.viewlibrary.widget.WrapChildFragmentHigthViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed on SmartRefreshLayout so that getRefreshLayout can hand the base class the layout found in
 * initView.
 */
public class VolunteerMajorDetailActivity extends ScrollTabActivity<SmartRefreshLayout>
        implements XTabLayout.OnTabSelectedListener, View.OnClickListener {

    private static final String TAG = "VolunteerMajorDetailActivity";

    private TextView nameTv, codeTv;
    private WrapChildFragmentHigthViewPager viewPager;
    private RelativeLayout shoolHeaderLayout;
    private XTabLayout xTabLayout;
    private CustomListenerScrollView scrollView;
    /**
     * Converts 190 density-independent units to pixels with the system density, so a density of 3
     * gives 570 px.
     */
    private int totalHeight = (int) (190 * Resources.getSystem().getDisplayMetrics().density);
    private boolean topIsVisibility;
    /**
     * Order must match the fragments list: index 0 gets the description and index 2 the employment
     * text in getDetailData.
     */
    private String[] titles = {"专业简介", "开设学校", "就业情况"};
    private List<AgencyBaseFragment> fragments;
    private IntroductionPagerAdapter introPagerAdapter;
    // 当前显示的Fragment，决定加载更多的状态和处理
    private AgencyBaseFragment currentFragmnet;
    public SmartRefreshLayout refreshLayout;
    private int majorId;
    private float pxUnit;
    private boolean isMeasured = false;
    private TextView schoolSystemTv;
    private TextView degreeTv;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer_major_detail);

        setStatusBarTextColorBlack();

        initView();

        initListener();

        // Runs after initView because the request callback writes into the text views and the
        // fragments list, which must already exist.
        initVar();
    }

    private void initVar() {
        if (getIntent() != null) {
            // Falls back to -1 when the extra is absent. If there is no intent at all, majorId
            // keeps its default of 0.
            majorId = getIntent().getIntExtra("id", -1);
        }

        setId(String.valueOf(majorId));
        // Pixel size of the x2 dimension, read before any draw so that onMeasureHeight can scale
        // its 20-unit margin.
        pxUnit = getResources().getDimension(R.dimen.x2);

        getDetailData();
    }

    private void initView() {
        setTitleText(getString(R.string.txt_major_detail_title));
        // 设置沉浸时状态栏字体颜色黑色
        setStatusBarTextColorBlack();

        setIvTitleRightBg(R.mipmap.ic_share);
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleBackground(R.color.white);
        setTitleTextColor(getResources().getColor(R.color.text_black_title));


        shoolHeaderLayout = (RelativeLayout) findViewById(R.id.rl_major_header);
        nameTv = (TextView) findViewById(R.id.major_name_tv);
        degreeTv = (TextView) findViewById(R.id.degree_tv);
        schoolSystemTv = (TextView) findViewById(R.id.year_tv);
        codeTv = (TextView) findViewById(R.id.subject_code_tv);
        xTabLayout = (XTabLayout) findViewById(R.id.xtl_school_introduction);
        xTabLayout.setOnTabSelectedListener(this);
        for (int i = 0; i < titles.length; i++) {
            xTabLayout.addTab(xTabLayout.newTab().setText(titles[i]));
        }
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.nrl_major_detail);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        scrollView = (CustomListenerScrollView) findViewById(R.id.sv_introduction);

        viewPager = (WrapChildFragmentHigthViewPager) findViewById(R.id.vp_school_introduction);
        viewPager.setScrollble(false);
        fragments = new ArrayList<>();
        // One empty Bundle is passed to all three instances, so the two SchoolIntroductionFragment
        // pages differ only by their position in the list.
        Bundle bundle = new Bundle();
        //专业简介
        fragments.add((AgencyBaseFragment) Fragment.instantiate(this, SchoolIntroductionFragment.class.getName(), bundle));
        //开设该专业学校
        fragments.add((AgencyBaseFragment) Fragment.instantiate(this, MajorSchoolListFragment.class.getName(), bundle));
        //就业情况
        fragments.add((AgencyBaseFragment) Fragment.instantiate(this, SchoolIntroductionFragment.class.getName(), bundle));

        introPagerAdapter = new IntroductionPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(introPagerAdapter);
        // A limit of 3 with three pages keeps every page alive, so setSchoolInfo on pages 0 and 2
        // reaches fragments that are already created.
        viewPager.setOffscreenPageLimit(3); //ViewPager的预加载个数
        viewPager.setCurrentItem(0);
        // Must be set before setRefreshStatus, which does nothing while currentFragmnet is null.
        currentFragmnet = fragments.get(0);
        xTabLayout.setupWithViewPager(viewPager); //ViewPager与TabLayout绑定，这里我绑定的是XTabLayout
        setRefreshStatus();

    }

    private void initListener() {
        // 首次绘制前计算内容高度
        ViewTreeObserver vto = refreshLayout.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // onPreDraw fires before every frame. The flag limits the calculation to the first
                // pass, once the header and tabs have measured sizes. Returning true lets each
                // draw go ahead.
                if (!isMeasured) {
                    onMeasureHeight();
                    isMeasured = true;
                }
                return true;
            }
        });

        scrollView.setOnScrollListener(new CustomListenerScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
            }
        });
        // 添加ViewPager页面选择监听
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {


                // Resets the pager height to the selected page 400 ms later, posted on the main
                // thread's Handler, giving the new page time to lay out first.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.resetHeight(position);
                    }
                }, 400);
                // Bounds check so an out-of-range position keeps the previous current fragment
                // instead of throwing.
                if (fragments != null && position < fragments.size()) {
                    currentFragmnet = fragments.get(position);
                }
                // Reapplies load-more state, because each page reports its own refresh status.
                setRefreshStatus();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more and refresh are delegated to the visible page, which receives the
                // layout so it can finish the animation itself.
                if (currentFragmnet != null) {
                    currentFragmnet.onLoading(refreshlayout);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (currentFragmnet != null) {
                    currentFragmnet.onRefresh(refreshlayout);
                }

            }
        });
    }

    // 计算 内容高度
    private void onMeasureHeight() {
        // Screen height minus a 20-unit margin, the header and the tab bar. For example, 1920 −
        // (20×3 + 500 + 120) = 1240 px.
        measureHeight = Utils.getScreenHeight(this) - ((int) (20 * pxUnit) + shoolHeaderLayout.getMeasuredHeight()
                + xTabLayout.getMeasuredHeight());
    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    @Override
    public void titleRightBack() {
        super.titleRightBack();
        // The base handling runs first, then the share bottom sheet opens for this activity.
        ShareUtils.getInstance().showShareBottomDialog(this);
    }

    private void getDetailData() {
        // onSuccess reads getObject() without a null check, so a response without an object would
        // throw here.
        CommonApi.getMajorDetail(this, majorId, new OkHttpCallback<MajorBean>(MajorBean.class) {
            @Override
            public void onSuccess(MajorBean majorBean) {

                nameTv.setText(majorBean.getObject().getName());
                String schoolSystemYear = majorBean.getObject().getSchoolSystem();
                String degree = majorBean.getObject().getDegree();

                schoolSystemTv.setText(schoolSystemYear);
                degreeTv.setText(degree);
                codeTv.setText(String.format("学科代码：%s", majorBean.getObject().getCodeX()));

                // Indices 0 and 2 are the two SchoolIntroductionFragment pages, matching the
                // "专业简介" and "就业情况" titles.
                fragments.get(0).setSchoolInfo(majorBean.getObject().getDescription());
                fragments.get(2).setSchoolInfo(majorBean.getObject().getEmployment());

            }
        });

    }

    @Override
    public void onTabSelected(XTabLayout.Tab tab) {
        if (viewPager != null) {
            // Tab positions map one-to-one to pager indices because the tabs and pages were built
            // from the same order.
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
        return viewPager;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }


    private void setRefreshStatus() {
        if (currentFragmnet != null) {
            // Status 0 means no more data, so load-more is closed and disabled. Status 1
            // re-enables it and clears any finished state. Any other value leaves the layout
            // unchanged.
            int status = currentFragmnet.getRefreshStatus();
            if (status == 0) {
                refreshLayout.finishLoadmoreWithNoMoreData();
                refreshLayout.setEnableLoadmore(false);
            } else if (status == 1) {
                refreshLayout.setLoadmoreFinished(false);
                refreshLayout.setEnableLoadmore(true);
                refreshLayout.finishLoadmore();
            }
        }
    }


}
