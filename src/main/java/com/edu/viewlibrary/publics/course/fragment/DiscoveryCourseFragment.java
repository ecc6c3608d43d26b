/*
 * Builds a course discovery screen: an ad banner, a horizontal list of course categories, one tab
 * per sub-class of the chosen class, and a paged course list with pull-to-refresh and load-more.
 * After the view is created, initView wires the widgets, initListener hooks refresh, load-more and
 * banner taps, and initData fires the ad and category requests and rebuilds the tabs from the
 * local class database before fetching page one. getCourseList is the single path that loads
 * courses; refresh, load-more, tab selection and class picking all funnel into it. It shares the
 * fields page, classId, lastClassId, pageSize and isFirst with those callers to decide whether a
 * response replaces or extends the list.
 */
package com.edu.viewlibrary.publics.course.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.UIBaseHelper;
import com.edu.utilslibrary.Utils;
import com.edu.utilslibrary.constant.Constants;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CourseModel;
import com.edu.viewlibrary.api.HomeModel;
import com.edu.viewlibrary.api.db.CourseDBUtils;
import com.edu.viewlibrary.api.db.bean.ClassinfoBean;
import com.edu.viewlibrary.base.BaseFragment;
import com.edu.viewlibrary.publics.adapter.HomeCourseAdapter;
import com.edu.viewlibrary.publics.bean.AdvBean;
import com.edu.viewlibrary.publics.bean.CourseBean;
import com.edu.viewlibrary.publics.bean.CourseResponseBean;
import com.edu.viewlibrary.publics.course.adapter.DiscoveryCourseTypeAdapter;
import com.edu.viewlibrary.publics.course.bean.CourseCategoryBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.BannerImagLoader;
import com.edu.viewlibrary.widget.CustomBanner;
import com.edu.viewlibrary.widget.MaxHeightListView;
import com.edu.viewlibrary.widget.NetWorkConnectFailView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Desc 课程
 */

public class DiscoveryCourseFragment extends BaseFragment implements XTabLayout.OnTabSelectedListener, AdapterView.OnItemClickListener, View.OnClickListener {

    private static final String TAG = "DiscoveryCourseFragment";
    /**
     * 1-based page number sent with each course request; load-more raises it, and a failed
     * load-more lowers it again.
     */
    private int page = 1;
    private int classId;
    /**
     * Class whose courses were last loaded; the starting value of -1 matches no real id, so the
     * first response is always treated as a class change.
     */
    private int lastClassId = -1;

    private CustomBanner courseBanner;
    private RecyclerView courseTypeRecyclerView;
    private XTabLayout courseTab;
    private MaxHeightListView courseRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private NetWorkConnectFailView nwcf;
    private View topBarLayout;
    private View headerLayout;
    private LinearLayout searchLayout;
    private TextView tvClassStr;
    private LinearLayout tvClassBtn;
    private ImageView tvBackBtn;
    private ImageView header_right_icon;
    /**
     * Set once the pre-draw listener has summed the header heights into measureHeight, so the sum
     * is computed only on the first draw.
     */
    private boolean isMeasured;
    private int measureHeight;
    private View emptyLayout;
    /**
     * Accumulates the courses of every page loaded for the current class; cleared whenever a
     * page-1 response arrives.
     */
    private List<CourseBean> listData;
    //---适配器区---
    private DiscoveryCourseTypeAdapter courseTypeAdapter;
    private HomeCourseAdapter courseAdapter;
    private List<String> discoveryCourseTypeList;
    private List<AdvBean.ObjectBean> bannerList;
    /**
     * Same order as the tabs in courseTab, so a tab's position indexes its class here.
     */
    private List<ClassinfoBean> tabList;
    /**
     * While true, onTabSelected ignores selections; it starts true and stays so until the first
     * course request finishes, which keeps the automatic selection of the first added tab from
     * firing a second request.
     */
    private boolean isFirst = true;
    private boolean isSetEmpty;
    /**
     * Total pages reported by the first response for a class; load-more only advances page while
     * this is above zero.
     */
    private int pageSize;
    private String openTag;//用于控制左右两侧跳转的布局

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_discovery_course;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            openTag = getArguments().getString("openTag");
        }

    }

    /**
     * The views exist by this point, so initView, then initListener, then initData must run in
     * that order: the listeners and data callbacks use fields that initView assigns.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initListener();
        initData();
        MobclickAgent.onEvent(getContext(), "tab4");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void initView() {
        refreshLayout = getView().findViewById(R.id.rf_discovery_course);
        nwcf = getView().findViewById(R.id.nwcf);
        refreshLayout.setEnableAutoLoadmore(true);
        // The title bar is inflated separately and handed to the base class through setActivionBar
        // rather than being part of this fragment's layout.
        topBarLayout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_discovery_course_title, null);
        searchLayout = topBarLayout.findViewById(R.id.ll_search_tab);
        tvClassStr = topBarLayout.findViewById(R.id.tv_home_tab_address);
        tvClassBtn = topBarLayout.findViewById(R.id.ll_left_btn);
        tvBackBtn = topBarLayout.findViewById(R.id.iv_home_tab_back);
        header_right_icon = topBarLayout.findViewById(R.id.iv_home_tab_add);
        header_right_icon.setOnClickListener(this);
        tvBackBtn.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        setActivionBar(topBarLayout);
        headerLayout = getView().findViewById(R.id.ll_header);
        courseBanner = getView().findViewById(R.id.banner_discovery_course);
        courseBanner.setImageLoader(new BannerImagLoader());
        courseBanner.setDelayTime(2000);//轮播图切换时间
        courseTypeRecyclerView = getView().findViewById(R.id.rlv_discovery_course_type);
        courseTab = getView().findViewById(R.id.tl_discovery_course);
        courseTab.setOnTabSelectedListener(this);
        courseRecyclerView = getView().findViewById(R.id.rlv_discovery_course);
        courseRecyclerView.setStillBottomStatus();
        LinearLayoutManager courseTypeManager = new LinearLayoutManager(getActivity());
        courseTypeManager.setOrientation(RecyclerView.HORIZONTAL);
        courseTypeRecyclerView.setLayoutManager(courseTypeManager);
        courseTypeAdapter = new DiscoveryCourseTypeAdapter(getActivity());
        courseTypeRecyclerView.setAdapter(courseTypeAdapter);
        courseAdapter = new HomeCourseAdapter(getActivity());
        courseRecyclerView.setAdapter(courseAdapter);
        courseRecyclerView.setOnItemClickListener(this);
        tvClassBtn.setOnClickListener(this);
        // The pre-draw listener stays registered for the life of the view, so the isMeasured flag
        // is what makes the height sum run only once.
        ViewTreeObserver observer = refreshLayout.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            //最后回调获取高度
            public boolean onPreDraw() {
                // Example: a 48 px title, 24 px status bar, 300 px header and 40 px tab row give
                // measureHeight 412.
                if (!isMeasured) {
                    //计算获得总高度
                    //1、title高度
                    //2、状态栏高度
                    //3、headerLayout高度
                    //4、tab的高度
                    measureHeight = topBarLayout.getMeasuredHeight() + Utils.getStutsHeight() + headerLayout.getMeasuredHeight() + courseTab.getMeasuredHeight();
                    isMeasured = true;
                }
                // Returning true lets every frame draw normally.
                return true;
            }
        });
        listData = new ArrayList<>();

        // When opened from an activity, the class picker button is swapped for a back button.
        if (TextUtils.equals(openTag, "Activity")) {
            tvClassBtn.setVisibility(View.GONE);
            tvBackBtn.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        // Retrying after a network failure reloads ads, categories, tabs and courses, but keeps
        // the current page value.
        nwcf.setOnRefreshBtnClickListener(new NetWorkConnectFailView.OnRefreshBtnClickListener() {
            @Override
            public void onClick() {
                initData();
            }
        });
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: on page 2 with pageSize 3, load-more requests page 3; if pageSize is
                // still 0, the same page is requested again.
                if (pageSize > 0) {
                    page++;
                }
                getCourseList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Page is reset before initData because initData calls getCourseList without
                // touching page.
                page = 1;
                initData();
            }
        });
        courseBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position check keeps a tap from reading past the ad list when the banner
                // holds more images than bannerList entries.
                if (bannerList != null && position < bannerList.size()) {
                    UIHelper.openAdDetails(getContext(), bannerList.get(position));
                }
            }
        });
    }

    /**
     * The ad and category requests run in parallel and update only their own widgets; the tabs and
     * the course request depend only on the local class database.
     */
    private void initData() {
        HomeModel.getHomeAdv(getActivity(), Constants.DISCOVERY_AD_ID, new OkHttpCallback<AdvBean>(AdvBean.class) {
            @Override
            public void onSuccess(AdvBean advBean) {
                if (advBean != null) {
                    if (advBean.getObject() != null) {
                        if (bannerList != null) {
                            bannerList.clear();
                        }
                        bannerList = advBean.getObject();
                        courseBanner.setImages(advBean.getListImages());
                        courseBanner.start();
                    }
                }
            }
        });
        CourseModel.getCourseCategory(getActivity(), Utils.getAppType(), new OkHttpCallback<CourseCategoryBean>(CourseCategoryBean.class) {
            @Override
            public void onSuccess(CourseCategoryBean baseBean) {
                // Only the category request's outcome toggles the network-failure view, so a
                // failing ad or course request does not show it.
                if (baseBean.getObject() != null) {
                    courseTypeAdapter.setData(baseBean.getObject());
                    nwcf.networkConnected();
                }
            }

            @Override
            protected void onErrorAndCode(int errorCode, String errorInfo) {
                super.onErrorAndCode(errorCode, errorInfo);
                nwcf.networkConnectFailed();
            }

        });
        // The default class names the left button and supplies the parent id whose children become
        // the tabs.
        ClassinfoBean bean = CourseDBUtils.getDefaultClass();
        tvClassStr.setText(bean.getName());
        List<ClassinfoBean> classinfoBeen = CourseDBUtils.getClassInfosByParentId(bean.getId());

        // With no sub-classes, the old tabs, classId and course list are left unchanged and no
        // course request is made.
        if (classinfoBeen != null && classinfoBeen.size() > 0) {
            tabList = new ArrayList<>();
            courseTab.removeAllTabs();
            // isFirst is forced true while tabs are added so the selection event from the first
            // addTab is ignored, then restored.
            boolean wasFirst = isFirst;
            isFirst = true;
            for (ClassinfoBean obj : classinfoBeen) {
                tabList.add(obj);
                courseTab.addTab(courseTab.newTab().setText(obj.getName()));
            }
            isFirst = wasFirst;
            // The first tab's class is loaded directly, since the suppressed selection event would
            // not load it.
            classId = tabList.get(0).getId();
            getCourseList();
        }

    }

    /**
     * Attaches the empty-state view only once; later calls do nothing.
     */
    private void setEmptyLayout() {
        if (!isSetEmpty) {
            emptyLayout = getView().findViewById(R.id.view_empty);
            courseRecyclerView.setEmptyView(emptyLayout);
            isSetEmpty = true;
        }
    }

    private void getCourseList() {
        CourseModel.getDiscoveryCourse(getActivity(), page + "", classId + "", new OkHttpCallback<CourseResponseBean>(CourseResponseBean.class) {
            @Override
            public void onSuccess(CourseResponseBean discoveryCourseBean) {
                if (discoveryCourseBean.getObject() != null) {
                    if (discoveryCourseBean.getObject().getEduCourseDtos() != null) {
                        // A class change resets page to 1 and re-reads pageSize from this
                        // response, so the list below is replaced instead of extended.
                        if (lastClassId != classId) {
                            pageSize = discoveryCourseBean.getObject().getTotalPages();
                            page = 1;
                        }
                        // Example: page 1 clears listData before adding; page 2 of the same class
                        // appends to the page-1 items.
                        if (page == 1) {
                            listData.clear();
                        }
                        // An empty page leaves the adapter's current data as it was, which after a
                        // tab switch is the empty list.
                        if (discoveryCourseBean.getObject().getEduCourseDtos().size() > 0) {
                            listData.addAll(discoveryCourseBean.getObject().getEduCourseDtos());
                            courseAdapter.setNowTime(discoveryCourseBean.getDate());
                            courseAdapter.setData(listData);
                        }
                        // Recording the loaded class is what lets later responses for it count as
                        // continuations.
                        lastClassId = classId;
                        // isLast disables load-more on the final page; tab selection re-enables
                        // it.
                        refreshLayout.setLoadmoreFinished(discoveryCourseBean.getObject().isLast());
                    }
                }
                // The empty view is attached on any successful response, even one with no course
                // object.
                setEmptyLayout();

            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                // Undoes the increment from onLoadmore so the failed page is retried next time;
                // page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // Clearing isFirst here means tab taps only trigger requests once the first course
                // request has finished, whether it succeeded or failed.
                isFirst = false;
            }
        });
    }

    @Override
    public void onTabSelected(XTabLayout.Tab tab) {
        if (tabList != null) {
            if (!isFirst) {
                // The adapter is shown an empty list at once while listData itself is only cleared
                // when the page-1 response arrives.
                courseAdapter.setData(Collections.emptyList());
                classId = tabList.get(tab.getPosition()).getId();
                // Reselecting the class already loaded keeps the current page, so the request
                // continues from there.
                if (lastClassId != classId) {
                    page = 1;
                }
                refreshLayout.setLoadmoreFinished(false);
                getCourseList();
            }
        }
    }

    @Override
    public void onTabUnselected(XTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(XTabLayout.Tab tab) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(getContext(), "findClass-classDetail");
        // The adapter's item id for the tapped row is passed as the course id.
        UIHelper.startCourseDetailActivity(getActivity(), String.valueOf(courseAdapter.getItemId(position)));
    }

    /**
     * Same reload as pull-to-refresh: back to page 1, then everything is fetched again.
     */
    @Override
    public void onReSendRequest() {
        super.onReSendRequest();
        page = 1;
        initData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_search_tab) {
            UIHelper.startCommentSearchActivity(getActivity(), 2);
        } else if (v.getId() == R.id.iv_home_tab_add) {
            UIHelper.startFastSelectClazzActivity(getActivity(), "");
            MobclickAgent.onEvent(getContext(), "findClass-classSelected");
        } else if (v.getId() == R.id.ll_left_btn) {
            // The picker calls back with the chosen class, or with null, which is ignored.
            UIHelper.SelectClass(getContext(), new UIBaseHelper.IntentCallBack<ClassinfoBean>() {
                @Override
                public void onIntentCallBack(ClassinfoBean bean) {
                    if (bean != null) {
                        tvClassStr.setText(bean.getName());
                        List<ClassinfoBean> classinfoBeen = CourseDBUtils.getClassInfosByParentId(bean.getId());
                        // Tabs and tabList are emptied before refilling so positions stay aligned;
                        // if the new class has no sub-classes, the previous course list and
                        // classId remain.
                        courseTab.removeAllTabs();
                        // the default class may have had no sub classes, leaving the list unset
                        if (tabList == null) {
                            tabList = new ArrayList<>();
                        }
                        tabList.clear();
                        if (classinfoBeen != null) {
                            if (classinfoBeen.size() != 0) {
                                // Listed before its tab is added: adding the first tab selects it.
                                boolean wasFirst = isFirst;
                                isFirst = true;
                                for (ClassinfoBean obj : classinfoBeen) {
                                    tabList.add(obj);
                                    courseTab.addTab(courseTab.newTab().setText(obj.getName()));
                                }
                                isFirst = wasFirst;
                                // Page is reset here because classId changes directly without
                                // going through onTabSelected.
                                page = 1;
                                classId = tabList.get(0).getId();
                                getCourseList();
                            }
                        }
                    }
                }
            });
        } else if (v.getId() == R.id.iv_home_tab_back) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Pairs with onPause so the analytics session covers only the time this fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getContext());
    }
}
