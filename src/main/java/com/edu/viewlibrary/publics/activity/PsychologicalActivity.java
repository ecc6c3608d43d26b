/*
 * Shows one education-guidance section, chosen by the EduGuidanceType passed as the "type" intent
 * extra, as an ad banner, a horizontal strip of sub-categories and a paged course list that tabs
 * can filter. initView builds the widgets and their click handlers, and initData uses those
 * widgets to set the title, the tab parent id, the ad slot and which loaders run for the type.
 * initListener then wires banner clicks, so onCreate has to keep that order. Course pages flow
 * through getCourseListData, which appends into psyListData. Tab selection and refresh reset the
 * page and the list, load-more advances the page, and a failed load-more steps it back.
 */
package com.edu.viewlibrary.publics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.androidkun.xtablayout.XTabLayout;
import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.enums.EduGuidanceParentID;
import com.edu.utilslibrary.enums.EduGuidanceType;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.CourseModel;
import com.edu.viewlibrary.api.bean.CourseClassBean;
import com.edu.viewlibrary.api.db.CourseDBUtils;
import com.edu.viewlibrary.api.db.bean.EduClassinfoBean;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.adapter.PsyListAdapter;
import com.edu.viewlibrary.publics.adapter.PsyRecyclerAdapter;
import com.edu.viewlibrary.publics.bean.AdvBean;
import com.edu.viewlibrary.publics.bean.CourseBean;
import com.edu.viewlibrary.publics.bean.CourseResponseBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.BannerImagLoader;
import com.edu.viewlibrary.widget.CustomBanner;
import com.edu.viewlibrary.widget.CustomListenerScrollView;
import com.edu.viewlibrary.widget.MaxHeightListView;
import com.edu.viewlibrary.widget.PsyTopBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the scroll, top-bar and load-more callbacks itself, so the views register this
 * activity directly as their listener.
 */
public class PsychologicalActivity extends BaseActivity implements CustomListenerScrollView.OnScrollListener, PsyTopBarView.OnTopBarListener, OnRefreshLoadmoreListener {
    private PsyTopBarView barView;
    private CustomListenerScrollView scrollView;
    private CustomBanner psyBanner;
    private RecyclerView psyRecyclerView;
    private PsyRecyclerAdapter psyRecyclerAdapter;
    /**
     * Sub-category items shown in the horizontal strip; getType replaces the whole list, and a tap
     * reads it by position, so it must match what psyRecyclerAdapter shows.
     */
    private List<CourseClassBean.ObjectBean> typeListData;
    /**
     * Ad entries behind the banner; a banner click looks up its position here, so getAD replaces
     * this list whenever it replaces the banner images.
     */
    private List<AdvBean.ObjectBean> bannerList;
    private XTabLayout xTabLayout;
    private MaxHeightListView psyClazzListView;
    private PsyListAdapter psyListAdapter;
    private SmartRefreshLayout refreshLayout;

    /**
     * Course rows accumulated across pages; onSuccess appends each page and hands the whole list
     * to the adapter, so callers clear it before asking for page 1 again.
     */
    private List<CourseBean> psyListData;
    /**
     * One-based number of the last course page requested; onLoadmore increments it before a
     * request, and the error handler decrements it again if that request fails.
     */
    private int page = 1;
    /**
     * Class infos read from the local database under tabId, one per tab in the same order, so a
     * tab's position indexes straight into this list.
     */
    private List<EduClassinfoBean> tabTitles;
    /**
     * Section taken from the intent; it picks the analytics event names, and for SpecialTraining
     * it replaces the class id sent with course requests.
     */
    private EduGuidanceType type;
    /**
     * Parent id used for the tab lookup in getTabData; it stays -1 until initData sets it for a
     * known type.
     */
    private int tabId = -1;

    private View emptyView;

    /**
     * Used by load-more and refresh; stays 0 unless the type or a selected tab sets it.
     */
    private int courseTypeId = 0;


    @Override
    public String setTag() {
        return "PsychologicalActivity";
    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psychological);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        hiddenActionBar(true);
        barView = (PsyTopBarView) findViewById(R.id.psy_top_bar);
        barView.setTopBarListener(this);
        barView.setRightImageView(R.mipmap.ic_psy_right_icon);

        scrollView = (CustomListenerScrollView) findViewById(R.id.custom_scroll_view);
        scrollView.setOnScrollListener(this);

        psyBanner = (CustomBanner) findViewById(R.id.banner_psy_course);
        psyBanner.setIndicatorBg(R.mipmap.bg_banner_cloud, getResources().getDimensionPixelSize(R.dimen.y40));
        psyBanner.setImageLoader(new BannerImagLoader());
        psyBanner.setDelayTime(2000);

        psyRecyclerView = (RecyclerView) findViewById(R.id.psy_recycler_view);
        psyRecyclerAdapter = new PsyRecyclerAdapter(this);
        psyRecyclerAdapter.setOnItemClickListener(new PsyRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Logs a per-section analytics event before opening the tapped sub-category; types
                // without a case here log nothing.
                switch (type) {
                    case PsychologicalCounselling:
                        MobclickAgent.onEvent(PsychologicalActivity.this, "psy-classList");
                        break;
                    case SpecialTraining:
                        //专项培训
                        MobclickAgent.onEvent(PsychologicalActivity.this, "special-classList");
                        break;
                    case College: //指导课程
                        MobclickAgent.onEvent(PsychologicalActivity.this, "vol-classList");
                        break;
                    case AbroadApply: //出国申请
                        MobclickAgent.onEvent(PsychologicalActivity.this, "studyAbroadApply-courseList");
                        break;
                    default:
                        break;
                }

                // Opens the sub-category screen with the name and id of the item at the tapped
                // position in typeListData.
                UIHelper.startPsyTypeActivity(PsychologicalActivity.this, typeListData.get(position).getName(), typeListData.get(position).getId(), 0);
            }
        });
        LinearLayoutManager courseTypeManager = new LinearLayoutManager(this);
        courseTypeManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        psyRecyclerView.setLayoutManager(courseTypeManager);
        psyRecyclerView.setAdapter(psyRecyclerAdapter);

        xTabLayout = (XTabLayout) findViewById(R.id.psy_xtab_layout);

        xTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Acts only once tab data exists; it then restarts the list at page 1 and uses the
                // selected tab's id as the course type for this and later page requests.
                if (tabTitles.size() > 0) {
                    page = 1;
                    psyListData.clear();
                    courseTypeId = tabTitles.get(tab.getPosition()).getId();
                    getCourseListData(page, courseTypeId);
                }

            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.psy_refresh_layout);
        // Pull-to-refresh is switched off, so this layout serves only load-more paging of the
        // course list.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        psyClazzListView = (MaxHeightListView) findViewById(R.id.psy_class_list_view);
        emptyView = findViewById(R.id.ll_empty);
        // The empty view appears whenever the list's adapter reports no rows, which includes the
        // time a first-page request is running, because getCourseListData empties the adapter
        // first.
        psyClazzListView.setEmptyView(emptyView);
        psyListAdapter = new PsyListAdapter(this);
        psyClazzListView.setAdapter(psyListAdapter);
        psyClazzListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (type) {
                    case PsychologicalCounselling:
                        MobclickAgent.onEvent(PsychologicalActivity.this, "psy-classDetail");
                        break;
                    case SpecialTraining: //专项培训
                        MobclickAgent.onEvent(PsychologicalActivity.this, "special-classDetail");
                        break;
                    case College: //指导课程
                        MobclickAgent.onEvent(PsychologicalActivity.this, "classDetail");
                        break;
                    case AbroadApply: //出国申请
                        MobclickAgent.onEvent(PsychologicalActivity.this, "studyAbroadApply-courseDetail");
                        break;
                    default:
                        break;
                }

                // The course is identified by the row id the adapter reports for the tapped item,
                // turned into a string.
                UIHelper.startCourseDetailActivity(PsychologicalActivity.this, id + "");
            }
        });

        psyBanner.setIndicatorBg(R.mipmap.bg_psy_banner, getResources().getDimensionPixelSize(R.dimen.y70));
    }

    /**
     * Creates the lists before any loader can use them, then sets up the section from the intent.
     * For the tabbed sections no course request is made here; the list loads when a tab is
     * selected. SpecialTraining has no tabs and asks for page 1 directly with its own id, and
     * FamliyGuidance hides the sub-category strip and never calls getType.
     */
    private void initData() {
        psyListData = new ArrayList<>();
        bannerList = new ArrayList<>();
        tabTitles = new ArrayList<>();
        typeListData = new ArrayList<>();
        if (getIntent() != null) {
            type = (EduGuidanceType) getIntent().getSerializableExtra("type");
            // Returning here skips all per-section setup, all loading and the analytics event
            // below.
            if (type == null)
                return;
            switch (type) {
                case PsychologicalCounselling:
                    barView.setTitle(EduGuidanceType.PsychologicalCounselling.getName());
                    tabId = EduGuidanceParentID.PsychologicalCounselling.getId();
                    getAD(7);
                    getType();
                    getTabData();
                    break;
                case SpecialTraining: //专项培训
                    tabId = EduGuidanceParentID.SpecialTraining.getId();
                    barView.setTitle(EduGuidanceType.SpecialTraining.getName());
                    xTabLayout.setVisibility(View.GONE);
                    courseTypeId = EduGuidanceType.SpecialTraining.getId();
                    getAD(8);
                    getType();
                    getCourseListData(page, courseTypeId);
                    break;
                case College: //指导课程
                    barView.setTitle("指导课程");
                    tabId = EduGuidanceParentID.College.getId();
                    getAD(10);
                    getType();
                    getTabData();
                    break;
                case AbroadApply: //出国申请
                    barView.setTitle(type.getName());
                    tabId = EduGuidanceParentID.Application.getId();
                    getAD(11);
                    getType();
                    getTabData();
                    break;
                case FamliyGuidance: //家庭系列
                    barView.setTitle(EduGuidanceType.FamliyGuidance.getName());
                    psyRecyclerView.setVisibility(View.GONE);
                    tabId = EduGuidanceParentID.FamliyGuidance.getId();
                    getAD(6);
                    getTabData();
                    break;
                case TeacherTraining: //教师培训
                    tabId = EduGuidanceParentID.TeacherTraining.getId();
                    barView.setTitle(EduGuidanceType.TeacherTraining.getName());
                    courseTypeId = EduGuidanceType.SpecialTraining.getId();
                    getAD(8);
                    getType();
                    break;
            }
        }

        // Records a section-home analytics event; only the two sections listed log one.
        switch (type) {
            case PsychologicalCounselling:
                MobclickAgent.onEvent(this, "psy-home");
                break;
            case SpecialTraining: //专项培训
                MobclickAgent.onEvent(this, "special-home");
                break;


        }

    }

    /**
     * Requests one page of courses for a class id and appends the result. The page parameter
     * shadows the field: the success handler compares the requested page with totalPages, while
     * the error handler adjusts the field. Example: with totalPages 3, a successful request for
     * page 3 turns load-more off; if a load-more for page 2 fails, the field drops back to 1, so
     * the next load-more asks for page 2 again.
     */
    public void getCourseListData(final int page, int id) {
        XLog.e("onItemClick", "getCourseListData");

        // SpecialTraining always queries its own type id and ignores the id passed in.
        int classId = type == EduGuidanceType.SpecialTraining ? type.getId() : id;
        // Empties the adapter while a first-page request runs, so old rows aren't shown during loading.
        if (page == 1)
            psyListAdapter.setTitleList(Collections.<CourseBean>emptyList(), null);
        CourseModel.getCourseListByEDU(this, type, page, classId, new OkHttpCallback<CourseResponseBean>(CourseResponseBean.class) {
            @Override
            public void onSuccess(CourseResponseBean baseBean) {
                // A missing or empty page leaves the list as it is; only a non-empty page is
                // appended and shown, together with the response date.
                if (baseBean.getObject() != null && baseBean.getObject().getEduCourseDtos() != null && baseBean.getObject().getEduCourseDtos().size() > 0) {
                    psyListData.addAll(baseBean.getObject().getEduCourseDtos());
                    psyListAdapter.setTitleList(psyListData, baseBean.getDate());
                }

                // Load-more stops when the response has no object or when the requested page has
                // reached the reported total page count.
                refreshLayout.setLoadmoreFinished(baseBean.getObject() == null || page >= baseBean.getObject().getTotalPages());
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                // Undoes the increment from onLoadmore, so the failed page is requested again next
                // time; the field is never lowered below 1.
                if (PsychologicalActivity.this.page > 1) {
                    PsychologicalActivity.this.page--;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the layout's load-more and refresh indicators when the callback reports
                // that the request has finished.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
            }
        });

    }


    /**
     * Loads the ads for the given slot id into the banner and starts it; a null response or a null
     * object leaves the current banner untouched.
     */
    private void getAD(int adId) {
        CommonApi.getHomeAdv(this, String.valueOf(adId), new OkHttpCallback<AdvBean>(AdvBean.class) {
            @Override
            public void onSuccess(AdvBean advBean) {
                if (advBean == null || advBean.getObject() == null)
                    return;
                // The old entry list is cleared and then replaced by the response entries, which
                // the click handler indexes by banner position.
                if (bannerList != null)
                    bannerList.clear();
                bannerList = advBean.getObject();
                psyBanner.setImages(advBean.getListImages());
                psyBanner.start();
            }
        });
    }

    /**
     * Fetches the sub-categories under the current type's id; the strip is hidden when none come
     * back and shown with the new items otherwise. Errors get only the base callback handling.
     */
    private void getType() {
        CourseModel.getEduGuidanceClass(this, String.valueOf(type.getId()), new OkHttpCallback<CourseClassBean>(CourseClassBean.class) {
            @Override
            public void onSuccess(CourseClassBean bean) {
                if (bean.getObject() == null || bean.getObject().size() == 0) {
                    psyRecyclerView.setVisibility(View.GONE);
                } else {
                    psyRecyclerView.setVisibility(View.VISIBLE);
                    typeListData = bean.getObject();
                    psyRecyclerAdapter.setData(typeListData);
                }
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
            }
        });
    }

    /**
     * Reads the tab entries synchronously from the local database and adds one tab per entry,
     * named after it; the tab bar is hidden when there are none.
     */
    private void getTabData() {
        tabTitles = CourseDBUtils.getEduClassInfosByParentIdAndLevel(tabId, 3);
        if (tabTitles.size() > 0) {
            xTabLayout.setVisibility(View.VISIBLE);
            for (EduClassinfoBean bean : tabTitles) {
                xTabLayout.addTab(xTabLayout.newTab().setText(bean.getName()));
            }
        } else {
            xTabLayout.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        psyBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Ignores clicks whose position has no matching ad entry, for example before any
                // ads have loaded.
                if (bannerList == null || position >= bannerList.size())
                    return;
                UIHelper.openAdDetails(PsychologicalActivity.this, bannerList.get(position));
            }
        });
    }


    @Override
    public void onScroll(int scrollY) {
        // Forwards the scroll view's vertical offset to the top bar.
        barView.setScrollY(scrollY);
    }

    @Override
    public void backOnClick() {
        onBackPressed();
    }

    @Override
    public void rightIconOnClick() {
        // The top bar's right icon opens EduScreenActivity.
        startActivity(new Intent(this, EduScreenActivity.class));
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Next page uses courseTypeId, which tab selection keeps set to the selected tab's id.
        page++;
        getCourseListData(page, courseTypeId);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resets paging and the accumulated rows before asking for page 1 with the current course
        // type, so onSuccess does not append to stale rows.
        page = 1;
        psyListData.clear();
        getCourseListData(page, courseTypeId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause in onPause so that Umeng can track the time spent on
        // this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
