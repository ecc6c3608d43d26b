/*
 * Shows a banner of ads, a row of category tabs for the guide id received as the "guid_id" extra,
 * and a course list for the selected tab. onCreate styles the title bar, reads the extra, finds
 * the views and attaches the adapter and listeners. It then fires two independent requests. The
 * category request builds the tabs on success and loads the first tab's courses; the other request
 * fetches the banner ads. Each later tab selection reloads the course list through getListData,
 * which refills the list shared with the adapter in place. bannerList keeps the ad objects so a
 * banner click can open the matching ad.
 */
package com.edu.parent.view.userinfo.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.appsdream.nestrefresh.base.AbsRefreshLayout;
import cn.appsdream.nestrefresh.base.OnPullListener;
import cn.appsdream.nestrefresh.normalstyle.NestRefreshLayout;

import com.androidkun.xtablayout.XTabLayout;
import com.edu.parent.R;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Utils;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.CourseModel;
import com.edu.viewlibrary.api.bean.ArticleListResponseBean;
import com.edu.viewlibrary.api.bean.CourseClassBean;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.adapter.HomeCourseAdapter;
import com.edu.viewlibrary.publics.bean.AdvBean;
import com.edu.viewlibrary.publics.bean.CourseBean;
import com.edu.viewlibrary.publics.bean.CourseResponseBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.BannerImagLoader;
import com.edu.viewlibrary.widget.CustomBanner;
import com.edu.viewlibrary.widget.MaxHeightListView;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class EduGuidanceActivity extends BaseActivity implements XTabLayout.OnTabSelectedListener, OnPullListener {
    private CustomBanner customBanner;
    private NestRefreshLayout refreshLayout;
    private View emptyView;
    private XTabLayout tabLayout;
    private MaxHeightListView listView;
    private HomeCourseAdapter HomeCourseAdapter;
    private TextView articleMoreTv;
    private int measureHeight;
    /**
     * The adapter holds this same list instance, so the list must be cleared and refilled rather
     * than reassigned, or the adapter would keep showing the old list.
     */
    private List<CourseBean> eduCourseDtos = new ArrayList<>();
    private List<ArticleListResponseBean.ObjectBean.ArticleDTOSBean> listResult;
    private List<ArticleListResponseBean.ObjectBean.ArticleDTOSBean> dtosBeanList;
    private List<CourseClassBean.ObjectBean> tabResultList;
    private List<AdvBean.ObjectBean> bannerList;
    /**
     * Stays null if the intent has no "guid_id" extra. It is passed as is to both the category
     * request and the course request.
     */
    private String guidId;

    @Override
    public String setTag() {
        return "EduGuidanceActivity";
    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    @Override
    public void titleRightBack() {
        UIHelper.startCommentSearchActivity(this, 4);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edu_guidanc);
        setIvTitleRightBg(R.mipmap.ic_search_blue);
        setStatusBarTextColorBlack();
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleBackgroundColor(Color.WHITE);
        setIvTitleRightBg(R.mipmap.ic_search_blue);
        setTitleText(getString(R.string.txt_all_article_title));
        setTitleTextColor(getResources().getColor(R.color.gray_6));
        initVar();
        initView();
        initData();
        initListener();
    }

    private void initVar() {
        if (getIntent() != null){
            guidId = getIntent().getStringExtra("guid_id");
        }
    }

    private void initView() {
        customBanner = findViewById(R.id.banner_course_header);
        customBanner.setImageLoader(new BannerImagLoader());
        // Banner pages advance every 2000 milliseconds.
        customBanner.setDelayTime(2000);
        refreshLayout = findViewById(R.id.all_article_refresh);
        // Inflated with no parent, because it is used only as the refresh layout's empty view.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
        refreshLayout.setEmptyView(emptyView);
        // Only the loading callback is registered; there is no next page, so onLoading just
        // closes the footer.
        refreshLayout.setPullRefreshEnable(false);
        refreshLayout.setOnLoadingListener(this);
        tabLayout = findViewById(R.id.all_article_tl);
        tabLayout.setOnTabSelectedListener(this);
        listView = findViewById(R.id.all_article_list_view);
        HomeCourseAdapter = new HomeCourseAdapter(this, eduCourseDtos);
        listView.setAdapter(HomeCourseAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            }
        });
        articleMoreTv = findViewById(R.id.article_more_tv);
        articleMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startCommentTypeActivity(EduGuidanceActivity.this, 0, null);
            }
        });

        // 测量组件高度
        ViewTreeObserver observer = refreshLayout.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Sums the action bar, status bar, banner and tab heights on every pre-draw pass,
                // since the listener is never removed. Returning true lets each draw go ahead.
                measureHeight = actionBar.getMeasuredHeight() + Utils.getStutsHeight()
                        + customBanner.getMeasuredHeight() + tabLayout.getMeasuredHeight();
                return true;
            }
        });

    }

    private void initListener() {
        customBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The bounds check covers clicks made before the ads arrive, when bannerList is
                // null, and an image list longer than bannerList.
                if (bannerList != null && position < bannerList.size())
                    UIHelper.openAdDetails(EduGuidanceActivity.this, bannerList.get(position));
            }
        });
    }

    private void initData() {
        CourseModel.getEduGuidanceClass(this, guidId, new OkHttpCallback<CourseClassBean>(CourseClassBean.class) {
            @Override
            public void onSuccess(CourseClassBean result) {
                // A null or empty category list hides the tab bar and requests no courses, so the
                // list stays empty. With three categories, three tabs are added in order and the
                // first category's id is loaded.
                if (result.getObject() != null
                        && result.getObject().size() != 0) {
                    tabLayout.setVisibility(View.VISIBLE);
                    // tabResultList is filled before the tabs are added, so any onTabSelected
                    // fired while adding can already index it.
                    tabResultList = result.getObject();
                    for (CourseClassBean.ObjectBean objectBean : tabResultList) {
                        tabLayout.addTab(tabLayout.newTab().setText(objectBean.getName()));
                    }
                    getListData(String.valueOf(tabResultList.get(0).getId()));
                } else {
                    tabLayout.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
            }
        });
        CommonApi.getHomeAdv(this, "3", new OkHttpCallback<AdvBean>(AdvBean.class) {
            @Override
            public void onSuccess(AdvBean bannerBean) {
                if (bannerBean != null && bannerBean.getObject() != null) {
                    if (bannerList != null)
                        bannerList.clear();
                    // The new response list replaces the old one. Banner click positions index it,
                    // so they match the images only as far as getListImages keeps getObject's
                    // order.
                    bannerList = bannerBean.getObject();
                    customBanner.setImages(bannerBean.getListImages());
                    customBanner.start();
                }
            }
        });
    }

    private void getListData(String classId) {
        // The fixed "1", the guide id and the tab's class id select the courses. A reply whose
        // getObject() is null leaves the current list untouched, while a null course list leaves
        // it empty.
        CourseModel.getEduGuidanceList(this, "1", guidId, classId, new OkHttpCallback<CourseResponseBean>(CourseResponseBean.class) {
            @Override
            public void onSuccess(CourseResponseBean courseResponseBean) {
                if (courseResponseBean.getObject() != null) {
                    // 只显示当前分类的课程
                    eduCourseDtos.clear();
                    if (courseResponseBean.getObject().getEduCourseDtos() != null) {
                        eduCourseDtos.addAll(courseResponseBean.getObject().getEduCourseDtos());
                    }
                    HomeCourseAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onTabSelected(XTabLayout.Tab tab) {
        int position = tab.getPosition();
        // Tab positions line up with tabResultList because the tabs were added in its order; tab 2
        // loads the courses of tabResultList.get(2).
        CourseClassBean.ObjectBean bean = tabResultList.get(position);
        getListData(String.valueOf(bean.getId()));
    }

    @Override
    public void onTabUnselected(XTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(XTabLayout.Tab tab) {

    }

    @Override
    public void onRefresh(AbsRefreshLayout listLoader) {

    }

    @Override
    public void onLoading(AbsRefreshLayout listLoader) {
        listLoader.onLoadFinished();
    }
}
