/*
 * Builds and fills the home tab. onActivityCreated binds the views and adapters and attaches
 * listeners. It then starts the header requests (ad banner, icon menu, first page of recommended
 * courses, school background) and the body requests (location-based school list, school banner,
 * article list). Each request callback shows or hides only its own section, depending on whether
 * data came back. Pull-to-refresh and the resend hook reset page to 1 and rerun both groups, while
 * load-more appends further course pages to the shared eduCourseDtos list. A "location_changed"
 * event reloads only the address text and the location-based school list.
 */
package com.edu.parent.view.main.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.edu.parent.R;
import com.edu.parent.view.main.adapter.HomeInformationAdapter;
import com.edu.parent.view.main.adapter.HomePreviewVideoAdapter;
import com.edu.parent.view.main.adapter.HomeRecommendOrgAdapter;
import com.edu.utilslibrary.MathUtils;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.UIBaseHelper;
import com.edu.utilslibrary.constant.Constants;
import com.edu.utilslibrary.enums.EduGuidanceType;
import com.edu.utilslibrary.homebanner.BannerEntity;
import com.edu.utilslibrary.homebanner.HomeBanner;
import com.edu.utilslibrary.homebanner.listener.OnBannerListener;
import com.edu.utilslibrary.player.VoicePlayerView;
import com.edu.utilslibrary.publicsbean.LoginBean;
import com.edu.utilslibrary.publicsbean.SchoolBgBean;
import com.edu.utilslibrary.userutils.UserUtils;
import com.edu.viewlibrary.api.EducationServicesModel;
import com.edu.viewlibrary.api.HomeModel;
import com.edu.viewlibrary.api.HomeSchoolList;
import com.edu.viewlibrary.api.bean.HistorySchoolBean;
import com.edu.viewlibrary.base.BaseFragment;
import com.edu.viewlibrary.publics.abroad.activity.AbroadActivity;
import com.edu.viewlibrary.publics.activity.EduCheckPointsActivity;
import com.edu.viewlibrary.publics.activity.EducationConsultationActivity;
import com.edu.viewlibrary.publics.adapter.HomeCourseAdapter;
import com.edu.viewlibrary.publics.adapter.HomeEliteSchoolAdapter;
import com.edu.viewlibrary.publics.adapter.IconItemAdapter;
import com.edu.viewlibrary.publics.article.activity.AllArticleActivity;
import com.edu.viewlibrary.publics.bean.AdvBean;
import com.edu.viewlibrary.publics.bean.ArticleListBean;
import com.edu.viewlibrary.publics.bean.CourseBean;
import com.edu.viewlibrary.publics.bean.CourseResponseBean;
import com.edu.viewlibrary.publics.bean.ForumBean;
import com.edu.viewlibrary.publics.career.activity.CareerPlanningActivity;
import com.edu.viewlibrary.publics.forum.activity.ExchangeForumActivity;
import com.edu.viewlibrary.publics.notification.activity.MainNotificationActivity;
import com.edu.viewlibrary.publics.school.activity.VolunteerActivity;
import com.edu.viewlibrary.shopcar.ShoppingCartActivity;
import com.edu.viewlibrary.utils.ShareUtils;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.utils.userutils.CheckLoginAndSignStateUtils;
import com.edu.viewlibrary.widget.CommentTitleView;
import com.edu.viewlibrary.widget.CustomListenerScrollView;
import com.edu.viewlibrary.widget.HomeFragmentBannerLoader;
import com.edu.viewlibrary.widget.HomeFragmentSchoolListBannerLoader;
import com.edu.viewlibrary.widget.HomeTopBarView;
import com.edu.viewlibrary.widget.MaxHeightGridView;
import com.edu.viewlibrary.widget.MaxHeightListView;
import com.edu.viewlibrary.widget.ScaleLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Shows the address text and search entry, follows the scroll offset through setScrollY, and
     * its right button toggles popupWindow.
     */
    private HomeTopBarView topBar;
    private HomeBanner banner;
    /**
     * Replaced on every successful article response and read by the article row click listener,
     * which maps a row position to an article id.
     */
    private List<ArticleListBean.ArticleDTOSBean> articleList;
    private MaxHeightGridView headerGridView;
    private SmartRefreshLayout refreshLayout;
    private MaxHeightListView inforListView, recommendCourseListView;
    private LinearLayout inforMoreLayout, llHomeArticle;
    private Banner schoolBanner;
    private HomeInformationAdapter homeInformationAdapter;
    private HomeRecommendOrgAdapter homeRecommendOrgAdapter;
    private HomeCourseAdapter recommendHomeCourseAdapter;
    private HomeEliteSchoolAdapter eliteSchoolAdapter;
    private RecyclerView schoolAgencyRecylerView, recommendOrgRecyclerView, previewVideoRecyclerView;
    private HomePreviewVideoAdapter homePreviewVideoAdapter;
    private ScaleLayoutManager elevateScaleLayoutManager;
    private IconItemAdapter iconItemAdapter;
    /**
     * Backing list handed to iconItemAdapter by reference, so it is cleared and refilled in place
     * rather than reassigned; it holds at most 8 entries.
     */
    private List<ForumBean.ObjectBean> homeHeaderIconData = new ArrayList<>();
    /**
     * Ad entries behind the top banner, kept in the same order as the images built from them, so a
     * banner click position indexes straight into this list.
     */
    private List<AdvBean.ObjectBean> bannerList;
    /**
     * Schools behind schoolBanner; its click listener turns a banner position into an agency id
     * through this list.
     */
    private List<HistorySchoolBean.ObjectBean> schoolBannerList;
    private CommentTitleView ctvHomeRecommend, ctvHomeSchool;
    private VoicePlayerView voicePlayerView;
    private CustomListenerScrollView scrollViewHome;
    /**
     * Built in initPopup during initView, so it exists before any top bar click can reach it.
     */
    private PopupWindow popupWindow;
    private View messageMenu, shareMenu, cartMenu;
    private LinearLayout topBarLayout;
    private String lastManualCityName = "--";
    /**
     * Shared by reference with recommendHomeCourseAdapter. Course responses append to it, and a
     * page 1 response clears it first, so it accumulates across load-more pages.
     */
    private List<CourseBean> eduCourseDtos = new ArrayList<>();
    private View recommendTitleView;
    /**
     * page starts at 1 and totalPages at 0. totalPages stays 0 until a course response carries a total
     * page count.
     */
    private int page = 1, totalPages;

    @Override
    public String setTag() {
        return "HomeFragment";
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_home;
    }

    /**
     * The order matters: initView creates the views and adapters that initListener and every
     * request callback use, so it has to run first.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initListener();
        initHeadData();
        initData();
        // 初始化标题信息
        topBar.setAddressText();
        MobclickAgent.onEvent(getContext(),"tab1");
    }

    @Subscribe
    public void getEventMessage(LoginBean loginBean) {
    }

    /**
     * Only "location_changed" has an effect. It re-reads the address text and reloads the
     * location-based school list, while ads, icons, articles and courses keep their current data.
     */
    @Override
    @Subscribe
    public void getEventMessage(String msg) {
        switch (msg) {
            case "location_changed":
                topBar.setAddressText();
                getDataByLocation();
                break;
            default:
                break;
        }
    }

    /**
     * Uses getView(), so it can only run once the fragment's layout has been inflated, which
     * onActivityCreated guarantees.
     */
    private void initView() {
        topBar = getView().findViewById(R.id.topbar_home);
        voicePlayerView = getView().findViewById(R.id.voice_view);
        headerGridView = getView().findViewById(R.id.gv_home_header);
        // The adapter receives homeHeaderIconData itself, which is why initHeadData refills that
        // list and then calls notifyDataSetChanged.
        iconItemAdapter = new IconItemAdapter(getActivity(), homeHeaderIconData, R.layout.item_icon_list_com);
        headerGridView.setAdapter(iconItemAdapter);
        headerGridView.setFocusable(false);///  这两句用于解决ListView中存在滚动组件抢占listview点击事件
        headerGridView.clearFocus();

        // headerClickListener is a field initializer, so it is already set when this line runs.
        headerGridView.setOnItemClickListener(headerClickListener);
        banner = getView().findViewById(R.id.banner_home);
        schoolBanner = getView().findViewById(R.id.ban_home_school_recommend);
        refreshLayout = getView().findViewById(R.id.refresh_home);
        llHomeArticle = getView().findViewById(R.id.ll_home_article);
        ctvHomeRecommend = getView().findViewById(R.id.ctv_home_recommend);
        ctvHomeSchool = getView().findViewById(R.id.ctv_home_school);

        scrollViewHome = getView().findViewById(R.id.sv_home);
        inforListView = getView().findViewById(R.id.lv_home_infor);
        recommendTitleView = getView().findViewById(R.id.title_view_recommend);
        recommendCourseListView = getView().findViewById(R.id.lv_home_recommend_course);
        recommendCourseListView.setStillBottomStatus();
        inforMoreLayout = getView().findViewById(R.id.ll_home_infor_more);
        schoolAgencyRecylerView = getView().findViewById(R.id.rlv_home_school_agency);

        //  设置刷新和加载更多为可用状态
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);

        //// 顶部广告Banner


        banner.setImageLoader(new HomeFragmentBannerLoader());//设置图片加载器
        banner.setDelayTime(2000);// 设置轮播时间
        banner.setAutoPlay(true);// 设置是否自动轮播
        banner.setIndicatorGravity(Gravity.CENTER);// 设置指示器位置（当banner模式中有指示器时）
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Checks the position against bannerList because the banner can be clicked before
                // the first ad response arrives, or while it still shows older images.
                if (bannerList != null && position < bannerList.size()) {
                    UIHelper.openAdDetails(getActivity(), bannerList.get(position));
                }
            }
        });

        //设置横向滚动的精英学校界面
        LinearLayoutManager schoolAgencyManager = new LinearLayoutManager(getActivity());
        schoolAgencyManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        schoolAgencyRecylerView.setLayoutManager(schoolAgencyManager);
        eliteSchoolAdapter = new HomeEliteSchoolAdapter(getActivity());
        schoolAgencyRecylerView.setAdapter(eliteSchoolAdapter);
        schoolAgencyRecylerView.setFocusable(false);

        //精品学校， 同上一个模块相同

        schoolBanner.setImageLoader(new HomeFragmentSchoolListBannerLoader());//设置图片加载器
        schoolBanner.setDelayTime(3000);// 设置轮播时间
        schoolBanner.isAutoPlay(true);
        schoolBanner.setBannerStyle(0);
        schoolBanner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Same guard as the ad banner: schoolBannerList stays null until the first history
                // school response.
                if (schoolBannerList != null && position < schoolBannerList.size()) {
                    UIHelper.startAgencyDetailActivity(getActivity(), 0, "" + schoolBannerList.get(position).getId());
                }
            }
        });

        inforMoreLayout.setOnClickListener(this);
        homeInformationAdapter = new HomeInformationAdapter(getActivity());
        inforListView.setAdapter(homeInformationAdapter);
        inforListView.setFocusable(false);

        // The adapter wraps eduCourseDtos directly, so getRecommendCourse only has to mutate that
        // list and call notifyDataSetChanged.
        recommendHomeCourseAdapter = new HomeCourseAdapter(getActivity(),eduCourseDtos);
        recommendCourseListView.setAdapter(recommendHomeCourseAdapter);
        recommendCourseListView.setFocusable(false);

        //添加popup
        initPopup();
    }

    private void initListener() {

        recommendHomeCourseAdapter.setOnItemClickListener(new HomeCourseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, CourseBean bean) {
                UIHelper.startCourseDetailActivity(getActivity(), String.valueOf(bean.getId()));
            }
        });

        inforListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                // Relies on the rows matching articleList position for position, since the same
                // list was passed to homeInformationAdapter.setData.
                int id = articleList.get(position).getId();
                UIHelper.openArticleDetail(getActivity(), id);
            }
        });

        scrollViewHome.setOnScrollListener(new CustomListenerScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                topBar.setScrollY(scrollY);
            }
        });

        topBar.setTopBarListener(new HomeTopBarView.OnTopBarListener() {
            @Override
            public void addressOnClick() {
                UIHelper.startManualCtiyListActivity(getActivity(), true);
            }

            @Override
            public void searchOnClick() {
                UIHelper.startCommentSearchActivity(getActivity(),3);
            }

            @Override
            public void topbarRightOnClick() {
                // Toggles the popup: it is shown below the top bar with offsets of -10 and 10 and
                // right gravity when hidden, and dismissed when already showing.
                if (popupWindow != null) {
                    if (!popupWindow.isShowing()) {
                        popupWindow.showAsDropDown(topBar, -10, 10, Gravity.RIGHT);
                    } else {
                        popupWindow.dismiss();
                    }
                }

            }
        });

        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Page advances only once a response has set totalPages. Before the first course
                // response totalPages is still 0, so a load more at that point fetches page 1 again
                // instead of skipping to page 2.
                if (totalPages > 0) {
                    page++;
                }
                getRecommendCourse(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting page before the requests makes the course callback clear eduCourseDtos
                // instead of appending to the old pages.
                page = 1;
                initHeadData();
                initData();
            }
        });
    }

    /**
     * The menu view is inflated with no parent, so it has no layout params of its own, and width
     * and height are set to wrap content explicitly.
     */
    private void initPopup() {
        View topMenuView = LayoutInflater.from(getContext()).inflate(R.layout.view_home_popup, null);
        messageMenu = topMenuView.findViewById(R.id.tv_home_popup_message); //消息
        shareMenu = topMenuView.findViewById(R.id.tv_home_popup_shared); //分享
        cartMenu = topMenuView.findViewById(R.id.tv_home_popup_buycar); //购物车

        messageMenu.setOnClickListener(this);
        shareMenu.setOnClickListener(this);
        cartMenu.setOnClickListener(this);
        popupWindow = new PopupWindow(topMenuView);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A background drawable is set together with outside touch and focus so that a tap outside
        // or the back key can dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the address text is re-read when the tab becomes visible again; no data is
        // refetched here.
        if (!hidden) {
            topBar.setAddressText();
        }
    }

    @Override
    public void onReSendRequest() {
        super.onReSendRequest();
        // Same reset-and-reload path as pull-to-refresh, so the course list restarts at page 1.
        page = 1;
        initHeadData();
        initData();
    }

    /**
     * Starts three independent requests with no ordering between their callbacks; each callback
     * updates only its own section.
     */
    private void initData() {
        getDataByLocation();

        EducationServicesModel.getHistorySchool(getActivity(), new OkHttpCallback<HistorySchoolBean>(HistorySchoolBean.class) {
            @Override
            public void onSuccess(HistorySchoolBean bean) {
                // An empty or missing school history hides both the school banner and the
                // ctvHomeRecommend title above it.
                if (bean.getObject() == null || bean.getObject().size() == 0) {
                    schoolBanner.setVisibility(View.GONE);
                    ctvHomeRecommend.setVisibility(View.GONE);
                } else {
                    for (int i = 0; i < bean.getObject().size(); i++) {
                        // Picks a background color for item i from
                        // Constants.homeSchoolItemBgColor, using its position and the table's last
                        // index, before the list reaches the banner loader.
                        bean.getObject().get(i).setItemColor(Constants.homeSchoolItemBgColor[MathUtils.getIndexBySize(i, Constants.homeSchoolItemBgColor.length - 1)]);
                    }
                    schoolBanner.setVisibility(View.VISIBLE);
                    ctvHomeRecommend.setVisibility(View.VISIBLE);
                    // Stored before setImages so that clicks on the new images index into the
                    // matching list.
                    schoolBannerList = bean.getObject();
                    schoolBanner.setImages(schoolBannerList);
                    schoolBanner.start();
                }
            }
        });


        //获取资讯列表
        HomeModel.getArticlesList(this, new OkHttpCallback<ArticleListBean>(ArticleListBean.class) {

            @Override
            public void onSuccess(ArticleListBean articleBean) {
                // When the response or its object is null, the article section is left in whatever
                // state it already had.
                if (articleBean != null && articleBean.getObject() != null) {
                    articleList = articleBean.getObject().getArticleDTOS();

                    // 设置首页资讯列表的布局
                    if (articleList != null && articleList.size() > 0) {
                        llHomeArticle.setVisibility(View.VISIBLE);
                        inforListView.setVisibility(View.VISIBLE);
                        homeInformationAdapter.setData(articleList);
                    } else {
                        inforListView.setVisibility(View.GONE);
                        llHomeArticle.setVisibility(View.GONE);
                    }

                }
            }


        });


    }

    /**
     * 根据定位地址显示列表数据
     */
    private void getDataByLocation() {
        // Clears the previous location's schools at once so they are not shown while the new
        // request is pending.
        eliteSchoolAdapter.setData(Collections.emptyList());
        HomeModel.getHomeSchoolList(getActivity(), false, new OkHttpCallback<HomeSchoolList>(HomeSchoolList.class) {
            @Override
            public void onSuccess(HomeSchoolList bean) {
                // A null body, null list or empty list hides the school list and its ctvHomeSchool
                // title.
                if (bean == null || bean.getObject() == null || bean.getObject().size() <= 0) {
                    schoolAgencyRecylerView.setVisibility(View.GONE);
                    ctvHomeSchool.setVisibility(View.GONE);
                } else {
                    schoolAgencyRecylerView.setVisibility(View.VISIBLE);
                    ctvHomeSchool.setVisibility(View.VISIBLE);
                    eliteSchoolAdapter.setData(bean.getObject());
                }


            }
        });
    }


    /**
     * 初始化轮播头部数据
     */
    private void initHeadData() {
        // 头部广播
        HomeModel.getHomeAdv(getActivity(), "21", new OkHttpCallback<AdvBean>(AdvBean.class) {
            @Override
            public void onSuccess(AdvBean advBean) {
                // A successful ad response counts as proof that the network works, which clears
                // the failed state set by netWorkFailed.
                netWorkConnection();//网络链接正常
                if (advBean != null) {
                    if (advBean.getObject() != null) {
                        // Clears the old list object before the reference is replaced by the new
                        // response's list.
                        if (bannerList != null) {
                            bannerList.clear();
                        }
                        bannerList = advBean.getObject();
                        List<BannerEntity> images = new ArrayList<>();
                        // Builds one BannerEntity per ad, in the same order, with the remote URL
                        // as background and the logo as image, so banner position N is bannerList
                        // entry N.
                        for (AdvBean.ObjectBean bean : bannerList) {
                            BannerEntity entity = new BannerEntity();
                            entity.setBg(bean.getRemoteUrl());
                            entity.setImg(bean.getLogo());
                            images.add(entity);
                        }
                        banner.setOffscreenPageLimit(4);
                        banner.setImages(images);
                        banner.start();
                    }
                }
            }

            @Override
            protected void onErrorAndCode(int code, String msg) {
                super.onErrorAndCode(code, msg);
                netWorkFailed();//网络链接失败
            }
        });
        //获取首页头部的icon菜单
        HomeModel.getHomeForum(getActivity(), new OkHttpCallback<ForumBean>(ForumBean.class) {
            @Override
            public void onSuccess(ForumBean baseBean) {
                // A response with a null object leaves the previous icons in place.
                if (baseBean.getObject() != null) {
                    netWorkConnection();
                    homeHeaderIconData.clear();
                    // At most the first 8 icons are kept. For example, 11 entries from the server
                    // give entries 0 to 7, and 5 entries are all kept.
                    homeHeaderIconData.addAll(baseBean.getObject().size() > 8 ? baseBean.getObject().subList(0, 8) : baseBean.getObject());
                    iconItemAdapter.notifyDataSetChanged();
                }

            }

            @Override
            protected void onErrorAndCode(int code, String msg) {
                super.onErrorAndCode(code, msg);
                netWorkFailed();//网络链接失败
            }
        });
        //首页推荐课程
        getRecommendCourse(false);
        //背景图地址
        if (UserUtils.getSchoolBG() != null && UserUtils.getSchoolBG().getObject() == null) {
            // Only requested when a stored school background exists but has no object; the result
            // is saved through UserUtils and does not touch any view here.
            HomeModel.getHomeSchoolBg(getActivity(), new OkHttpCallback<SchoolBgBean>(SchoolBgBean.class) {
                @Override
                public void onSuccess(SchoolBgBean schoolBgBean) {
                    UserUtils.saveSchoolGB(schoolBgBean);
                }
            });
        }
    }
    /**
     * Requests the current value of page, sent as a string, and forwards isLoading to HomeModel.
     * Callers set page before calling.
     */
    private void getRecommendCourse(final boolean isLoading){
        HomeModel.getHomeRecommendCourse(getActivity(), page + "", isLoading, new OkHttpCallback<CourseResponseBean>(CourseResponseBean.class) {
            @Override
            public void onSuccess(CourseResponseBean baseBean) {
                if (baseBean.getObject() != null && baseBean.getObject().getEduCourseDtos() != null) {
                    // Page 1 replaces the list, and any later page appends to it. For example,
                    // refresh followed by two load-mores holds pages 1 to 3 in order.
                    if (page == 1) {
                        eduCourseDtos.clear();
                    }
                    eduCourseDtos.addAll(baseBean.getObject().getEduCourseDtos());
                    // Hands the response's date to the adapter along with the new courses.
                    recommendHomeCourseAdapter.setNowTime(baseBean.getDate());
                    recommendHomeCourseAdapter.notifyDataSetChanged();
                    // Updated only when the response carries a course list, so a response without
                    // one keeps the previous total.
                    totalPages = baseBean.getObject().getTotalPages();
                }
                setRecommendCourseEmptyView();
                // totalPages is the server's total page count, so load more turns off on the last
                // page. With page 3 and 3 total pages it is disabled. If no response ever set
                // totalPages, it stays 0, so page 1 >= 0 also disables it.
                refreshLayout.setLoadmoreFinished(page >= totalPages);
            }


            // Either a refresh or a load-more may have started this request, so both indicators
            // are stopped whether it succeeded or failed.
            @Override
            public void onFinished() {
                super.onFinished();
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
            }

            @Override
            protected void onErrorAndCode(int code, String msg) {
                super.onErrorAndCode(code, msg);
                // Undoes the increment from onLoadmore so the next load-more asks for the same
                // page again. For example, a failed page 3 returns page to 2, and the next
                // load-more requests 3 again.
                if (page > 1) {
                    page--;
                }
                setRecommendCourseEmptyView();
            }
        });
    }

    private void setRecommendCourseEmptyView() {
        // The recommended-course list and its title show only while eduCourseDtos has at least one
        // course, after success and after failure alike.
        if (recommendHomeCourseAdapter != null && eduCourseDtos.size() > 0) {
            recommendCourseListView.setVisibility(View.VISIBLE);
            recommendTitleView.setVisibility(View.VISIBLE);
        } else {
            recommendCourseListView.setVisibility(View.GONE);
            recommendTitleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder comes from BaseFragment and may be null, hence the check.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    @Override
    public void onClick(View v) {
        // Each popup item dismisses the popup whether or not its login check passes.
        switch (v.getId()) {
            case R.id.ll_home_infor_more:
                startActivity(new Intent(getActivity(), AllArticleActivity.class));
                break;
            case R.id.tv_home_popup_message:
                // checkLoginStatusAndLogin returns false when the user is not logged in, and then
                // the message screen is not opened.
                if (CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(getActivity())) {
                    UIBaseHelper.startActivityDefault(getActivity(), new Intent(getActivity(), MainNotificationActivity.class));
                }
                popupWindow.dismiss();
                break;
            case R.id.tv_home_popup_shared:
                ShareUtils.getInstance().showShareBottomDialog(getActivity());
                popupWindow.dismiss();
                break;
            case R.id.tv_home_popup_buycar:
                if (CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), ShoppingCartActivity.class));
                }
                popupWindow.dismiss();
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the UIHelper listener registered under HANDLER_MSG_CODE_1004 when the fragment
        // is destroyed.
        UIHelper.removeListener(UIHelper.HANDLER_MSG_CODE_1004);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so that MobclickAgent analytics records when the page is active.
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getContext());
    }

    /**
     * Maps a header icon tap to a screen by the icon's server id, not by its grid position.
     */
    private AdapterView.OnItemClickListener headerClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
            // Ignores taps on positions beyond the current icon list, for example while a refresh
            // has emptied and not yet refilled it.
            if (homeHeaderIconData == null || position >= homeHeaderIconData.size()) {
                return;
            }
            // Every icon requires login first; the switch below is reached only when
            // checkLoginStatusAndLogin passes.
            if (!CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(getActivity())) {
                return;
            }
            ForumBean.ObjectBean iconData = homeHeaderIconData.get(position);
            // Ids outside 1 to 11 fall through with no action.
            switch (iconData.getId()) {
                case 1:
                    UIHelper.startPsyListActivity(getContext(), EduGuidanceType.SpecialTraining);
                    break;
                case 2:
                    UIHelper.startPsyListActivity(getContext(), EduGuidanceType.PsychologicalCounselling);
                    break;
                case 3: // 志愿填报
                    startActivity(new Intent(getActivity(), VolunteerActivity.class));
                    break;
                case 4: // 升学规划
                    startActivity(new Intent(getActivity(), EducationConsultationActivity.class));
                    break;
                case 5: // 测评加点
                    startActivity(new Intent(getActivity(), EduCheckPointsActivity.class));
                    break;
                case 6: // 生涯规划
                    startActivity(new Intent(getActivity(), CareerPlanningActivity.class));
                    break;
                case 7: //出国咨询
                    startActivity(new Intent(getActivity(), AbroadActivity.class));
                    break;
                case 8: // 家庭指导
                    UIHelper.startPsyListActivity(getContext(), EduGuidanceType.FamliyGuidance);
                    break;
                case 9: //教师培训
                    UIHelper.startPsyListActivity(getContext(), EduGuidanceType.TeacherTraining);
                    break;
                case 10: //交流论坛
                    // The forum entry runs a second check, checkLoginStatusShowLoginAndSign, on
                    // top of the general login check above.
                    if (CheckLoginAndSignStateUtils.checkLoginStatusShowLoginAndSign(getActivity())) {
                        UIHelper.startActivityDefault(getActivity(), new Intent(getActivity(), ExchangeForumActivity.class));
                    }
                    break;
                case 11: //课程中心
                    if (CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(getActivity())) {
                        UIHelper.startDiscoveryCourseActivity(getActivity());
                    }
                    break;
            }

        }
    };

}
