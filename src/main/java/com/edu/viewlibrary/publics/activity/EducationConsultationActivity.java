/*
 * Builds the education consultation screen: an advert banner, a horizontal strip of consulting
 * categories, tabs read from the local course database, and a paged question list under the
 * selected tab. onCreate runs initView, initData and initListener in that order, so widgets and
 * adapters exist before the network callbacks that fill them. Selecting a tab clears the list and
 * requests page 1, and load-more asks for the next page. The page and tabeid fields are shared by
 * tab selection, load-more, failure handling and the EventBus handler. Follow buttons in list rows
 * toggle a follow state on the server and then update the row locally.
 */
package com.edu.viewlibrary.publics.activity;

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
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 教育咨询
 */
public class EducationConsultationActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadmoreListener {
    private EduTopBarView barView;//标题栏
    private CustomListenerScrollView scrollView;//页面滚动距离
    /**
     * Threshold in pixels: 190 density-independent units scaled by the system density, e.g. 570 px
     * at density 3.0; initListener compares scroll offsets against it.
     */
    private int totalHeight = (int) (Resources.getSystem().getDisplayMetrics().density * 190);//Banner图大概页面距离顶部高度
    private CustomBanner eduBanner;
    private XTabLayout xTabLayout;
    private MaxHeightListView eduClazzListView;
    private List<EduListBean.ObjectBean.ModelListBean> eduListData;
    private ProblemAdapter eduListAdapter;
    private SmartRefreshLayout refreshLayout;//刷新控件
    private List<AdvBean.ObjectBean> bannerList;
    private ImageView emptyView;
    private RecyclerView eduRecyclerView;
    private PsyRecyclerAdapter psyRecyclerAdapter;
    /**
     * Last page requested for the current tab, starting at 1; onLoadmore raises it before the
     * request and finishFailedPage lowers it again when that request fails.
     */
    private int page = 1;
    /**
     * Id of the selected tab's class, -1 until a tab is selected; getCourseListData discards
     * responses for any other id.
     */
    private int tabeid = -1;
    private TextView tvAnswer;
    private TextView tvQuestions;
    private TextView tvRelease;

    @Override
    public String setTag() {
        return "EducationConsultationActivity";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education_consultation);
        initView();
        initData();
        initListener();
        MobclickAgent.onEvent(this, "educationCounsel-root");
        // Registered after initView, since eduListAdapter is only created there.
        eduListAdapter.setOnFollowBtnClickListener(new ProblemAdapter.OnFollowBtnClickListener() {
            @Override
            public void onClick(int position, EduListBean.ObjectBean.ModelListBean bean) {
                // A follow value of 1 is treated as already followed, so the click cancels; any
                // other value follows. The bean and its count change only in onSuccess, after the
                // server answers, and setData is called again with the same list so the row
                // redraws.
                if (bean.getFollow() == 1) {
                    CommonApi.cancelEduFollow(this, bean.getId(), new OkHttpCallback<BaseBean>(BaseBean.class) {
                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            Toast.makeText(EducationConsultationActivity.this, baseBean.getMessage(), Toast.LENGTH_LONG);
                            bean.setFollow(0);
                            bean.setFollowNum(bean.getFollowNum() - 1);
                            eduListAdapter.setData(eduListData);
                        }
                    });
                } else {
                    CommonApi.setEduFollow(this, bean.getId(), new OkHttpCallback<BaseBean>(BaseBean.class) {
                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            Toast.makeText(EducationConsultationActivity.this, baseBean.getMessage(), Toast.LENGTH_LONG);
                            bean.setFollow(1);
                            bean.setFollowNum(bean.getFollowNum() + 1);
                            eduListAdapter.setData(eduListData);
                        }
                    });
                }
            }
        });
    }

    private void initData() {

        eduListData = new ArrayList<>();
        bannerList = new ArrayList<>();
        tabTitles = new ArrayList<>();
        // getAD and getType answer asynchronously, while getTabData reads the database directly
        // and adds the tabs before initData returns.
        getAD();
        getType();
        getTabData();

    }

    private void initView() {
        // Paired with the unregister in onDestroy; onShowMessageEvent is the subscriber.
        EventBus.getDefault().register(this);
        hiddenActionBar(true);
        tvAnswer = (TextView) findViewById(R.id.tv_answer_educationconsultatio);
        tvQuestions = (TextView) findViewById(R.id.tv_questions_educationconsultatio);
        tvRelease = (TextView) findViewById(R.id.tv_release_educationconsultatio);
        tvAnswer.setOnClickListener(this);
        tvQuestions.setOnClickListener(this);
        tvRelease.setOnClickListener(this);
        barView = (EduTopBarView) findViewById(R.id.bar_educationconsultatio);
        barView.setTitleText("教育咨询");
        scrollView = (CustomListenerScrollView) findViewById(R.id.sl_educationconsultatio);
        eduBanner = (CustomBanner) findViewById(R.id.banner_psy_course);
        eduBanner.setIndicatorBg(R.mipmap.bg_banner_cloud, getResources().getDimensionPixelSize(R.dimen.y40));

        eduBanner.setImageLoader(new BannerImagLoader());
        //设置轮播间隔时间
        eduBanner.setDelayTime(2000);
        eduRecyclerView = (RecyclerView) findViewById(R.id.psy_recycler_view);

        psyRecyclerAdapter = new PsyRecyclerAdapter(this);
        LinearLayoutManager courseTypeManager = new LinearLayoutManager(this);
        courseTypeManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        eduRecyclerView.setLayoutManager(courseTypeManager);
        eduRecyclerView.setAdapter(psyRecyclerAdapter);

        //添加tab 布局
        xTabLayout = (XTabLayout) findViewById(R.id.psy_xtab_layout);
        // Set before getTabData adds any tab, so any selection made while tabs are added already
        // reaches this listener.
        xTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Shows the list empty at once, then loads page 1 for the tab's class. Tab
                // positions match tabTitles indexes because getTabData adds one tab per entry in
                // list order.
                if (tabTitles.size() > 0) {
                    if (eduListData == null) {
                        eduListData = new ArrayList<>();
                    }
                    eduListData.clear();
                    eduListAdapter.setData(eduListData);
                    page = 1;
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

        barView.setType(6);
        eduClazzListView = (MaxHeightListView) findViewById(R.id.lv_educationconsultatio);
        emptyView = (ImageView) findViewById(R.id.test_empty);
        eduClazzListView.setEmptyView(emptyView);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.nrl_educationconsultatio);
        refreshLayout.setEnableLoadmore(true);
        // Only load-more is active; pull-to-refresh stays off, which is why onRefresh has no body.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);

        eduListAdapter = new ProblemAdapter(this, 1);
        eduClazzListView.setAdapter(eduListAdapter);
        eduClazzListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes eduListData, the same list the adapter was given.
                UIHelper.startQuestionDetailActivity(EducationConsultationActivity.this, String.valueOf(eduListData.get(position).getId()));
            }
        });

        eduBanner.setIndicatorBg(R.mipmap.bg_psy_banner, getResources().getDimensionPixelSize(R.dimen.y70));
        eduListData = new ArrayList<>();

        eduListAdapter.setData(eduListData);

    }

    private void getAD() {
        CommonApi.getHomeAdv(EducationConsultationActivity.this, "12", new OkHttpCallback<AdvBean>(AdvBean.class) {
            @Override
            public void onSuccess(AdvBean advBean) {
                // A null response or a null object list leaves the current banner untouched.
                if (advBean != null && advBean.getObject() != null) {
                    if (bannerList != null)
                        bannerList.clear();
                    // bannerList is replaced by the response list, so banner click positions index
                    // the same adverts whose images were set.
                    bannerList = advBean.getObject();
                    eduBanner.setImages(advBean.getListImages());
                    eduBanner.start();

                }
            }
        });
    }


    /**
     * 获取课程类型
     */
    private void getType() {
        CourseModel.getEduGuidanceClass(EducationConsultationActivity.this, String.valueOf(EduGuidanceType.EduConsulting.getId()), new OkHttpCallback<CourseClassBean>(CourseClassBean.class) {
            @Override
            public void onSuccess(final CourseClassBean bean) {
                // An empty or missing category list leaves the strip as it was. The click listener
                // keeps this response bean, so positions index this response's list.
                if (bean.getObject() != null && bean.getObject().size() != 0) {
                    psyRecyclerAdapter.setData(bean.getObject());
                    psyRecyclerAdapter.setOnItemClickListener(new PsyRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            MobclickAgent.onEvent(EducationConsultationActivity.this, "educationCounsel-askList");
                            UIHelper.startEduActivity(EducationConsultationActivity.this, bean.getObject().get(position).getName(), bean.getObject().get(position).getId(), 1);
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

    private List<EduClassinfoBean> tabTitles;

    private void getTabData() {
        // Read from CourseDBUtils, not over the network; an empty result hides the tab bar, so no
        // tab selection can load the list.
        tabTitles = CourseDBUtils.getEduClassInfosByParentIdAndLevel(231, 3);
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
     * 获取列表数据
     *
     * @param page  页数
     * @param eduId 分类ID
     */
    public void getCourseListData(final int page, final int eduId) {

        CommonApi.getEduTabList(this, eduId, page, new OkHttpCallback<EduListBean>(EduListBean.class) {
            @Override
            public void onSuccess(EduListBean eduListBean) {
                // Drops the answer if the user switched tabs while it was in flight, so one
                // class's pages never land in another's list. Example: tab A (id 5) asks for page
                // 2, the user picks tab B (id 8); tabeid is now 8 and the answer for 5 returns
                // here.
                if (eduId != tabeid) {
                    return;
                }
                // An empty model list is handled the same as a failed page.
                if (eduListBean != null && eduListBean.getObject().getModelList().size() > 0) {
                    eduListData.addAll(eduListBean.getObject().getModelList());
                    eduListAdapter.setData(eduListData);
                    refreshLayout.finishLoadmore();
                    // Stops further load-more once the last page is reached, e.g. page 3 of 3
                    // total pages.
                    refreshLayout.setLoadmoreFinished(page >= eduListBean.getObject().getTotalPages());
                } else {
                    finishFailedPage(page);
                }
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                // The page captured by this request, not the field, is passed, so the rollback
                // targets the page this request asked for.
                finishFailedPage(page);
            }
        });

    }

    /**
     * Ends the load-more animation and rolls the counter back so the next load-more retries the
     * same page. Example: page goes to 3 and that request fails while page is still 3, so page
     * returns to 2. Page 1 is never rolled back, and nothing changes if a newer request already
     * moved page.
     */
    private void finishFailedPage(int requestedPage) {
        refreshLayout.finishLoadmore();
        if (requestedPage > 1 && page == requestedPage) {
            page = requestedPage - 1;
        }

    }


    private void initListener() {
        scrollView.setOnScrollListener(new CustomListenerScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Only offsets past totalHeight, roughly the banner's distance from the top, set
                // the status bar text to black; every offset is passed to the bar view.
                if (scrollY > totalHeight) {
                    setStatusBarTextColorBlack();
                }

                barView.setScrollY(scrollY);
            }
        });
        eduBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Ignores clicks on positions the current bannerList does not cover.
                if (bannerList != null && position < bannerList.size()) {
                    UIHelper.openAdDetails(EducationConsultationActivity.this, bannerList.get(position));
                }

            }
        });
    }

    @Override
    public void titleLeftBack() {
        finish();
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Incremented first; finishFailedPage undoes it if this page fails.
        page++;
        getCourseListData(page, tabeid);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_answer_educationconsultatio) {
            // Each action, and its analytics event, runs only when checkLogin returns true.
            if (checkLogin()) {
                MobclickAgent.onEvent(this, "educationCounsel-myAnswer");
                UIHelper.startMyAnswer(this, 1);
            }
        } else if (id == R.id.tv_questions_educationconsultatio) {
            if (checkLogin()) {
                MobclickAgent.onEvent(this, "educationCounsel-myQuestion");
                UIHelper.startMyQuestionList(this, 1);
            }
        } else if (id == R.id.tv_release_educationconsultatio) {
            if (checkLogin()) {
                UIHelper.startReleaseProblem(this, 1);
            }
        }
    }

    private boolean checkLogin() {
        return CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(this);
    }

    /**
     * EventBus delivers posted Strings here; the registration happens in initView.
     * "update_collect_flag" empties the list and requests page 1 again.
     */
    @Subscribe
    public void onShowMessageEvent(String msg) {
        switch (msg) {
            case "update_collect_flag":
                // page resets to 1 and the current tabeid is kept; the adapter keeps showing the
                // old rows until the response calls setData. Other strings fall through the switch
                // unhandled.
                eduListData.clear();
                page = 1;
                getCourseListData(page, tabeid);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause for Umeng session statistics.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super so no EventBus event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
