/*
 * Shows the education news screen: a row of category tabs, an ad banner and a paged article list
 * with pull-to-refresh and load-more. initData loads the categories into tabs and the ads into the
 * banner. The list is fetched only by getListData, which is reached from onTabSelected, onRefresh
 * and onLoadmore. Those three set the shared page and refresh fields before each request, and
 * getListData captures them so its callback can decide whether to clear the list and whether a
 * response still belongs to the selected category. Tapping an article, an ad or the more link
 * opens the matching screen through UIHelper.
 */
package com.edu.viewlibrary.publics.article.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Utils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.ArticleModel;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.bean.ArticleListResponseBean;
import com.edu.viewlibrary.api.bean.ArticleTypeResponseBean;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.article.adapter.AllArticleAdapter;
import com.edu.viewlibrary.publics.bean.AdvBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.AllAriticeltBannerLoader;
import com.edu.viewlibrary.widget.CustomBanner;
import com.edu.viewlibrary.widget.MaxHeightListView;
import com.edu.viewlibrary.widget.ScaleLayoutManager;
import com.edu.viewlibrary.widget.ZoomOutPageTransformer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 教育资讯
 */
public class AllArticleActivity extends BaseActivity implements XTabLayout
        .OnTabSelectedListener, OnLoadmoreListener, OnRefreshLoadmoreListener {
    private XTabLayout tabLayout;
    private AllArticleAdapter adapter;
    private MaxHeightListView listView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page number sent to getArticleList, starting at FIRST_PAGE; reset to it on a tab change or
     * pull-to-refresh, raised by one on load-more and lowered again when a load-more request
     * fails.
     */
    private int page = AllArticleActivity.FIRST_PAGE;
    private int currentPosition;
    //条目数据
    private List<ArticleListResponseBean.ObjectBean.ArticleDTOSBean> dtosBeanList;
    //刷新标志
    private boolean refresh = false;
    //上层admin选项卡
    private List<ArticleTypeResponseBean.ObjectBean> tabResultList;
    /**
     * Id of the selected category as a string; it names which category a list response must belong
     * to before it is applied.
     */
    private String articleType;
    //条目内容请求对象
    private List<ArticleListResponseBean.ObjectBean.ArticleDTOSBean> listResult;
    //首页， 目的在于设置页面为1，刷新第一页，数据为空
    private static final int FIRST_PAGE = 1;
    private ScaleLayoutManager elevateScaleLayoutManager;
    private CustomBanner allArticleAdvPager;
    /**
     * Ad beans from the banner request, indexed by banner position when an ad is tapped.
     */
    private List<AdvBean.ObjectBean> list;
    private int measureHeight;
    private ImageView emptyView;
    private TextView articleMoreTv;
    private RelativeLayout rlAdvRoot;

    @Override
    public String setTag() {
        return "AllArticleActivity";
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
        setContentView(R.layout.activity_all_article);
        setIvTitleRightBg(R.mipmap.ic_search_blue);
        setStatusBarTextColorBlack();
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleBackgroundColor(Color.WHITE);
        setTitleTextColor(getResources().getColor(R.color.gray_6));
        initView();
        initData();
        // Records a "newsList" analytics event each time the screen is created.
        MobclickAgent.onEvent(this, "newsList");

    }

    /**
     * Wires views and listeners only; no list data is requested here, so the list shows emptyView
     * until a tab selection or refresh loads rows.
     */
    private void initView() {
        setTitleText(getString(R.string.txt_edu_info));
        setIvTitleRightBg(R.mipmap.ic_search_blue);
        elevateScaleLayoutManager = new ScaleLayoutManager(40);
        elevateScaleLayoutManager.setInfinite(true);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.all_article_refresh);
        rlAdvRoot = (RelativeLayout) findViewById(R.id.rl_adv_root);
        emptyView = (ImageView) findViewById(R.id.vi_empty);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        allArticleAdvPager = (CustomBanner) findViewById(R.id.all_article_adv_pager);
        // Turning off clipping on the ViewPager and its parent lets neighbouring ads, spaced by
        // the 100 px page margin set below, draw outside the narrowed ViewPager width.
        allArticleAdvPager.getViewPager().setClipChildren(false);
        ((ViewGroup) allArticleAdvPager.getParent()).setClipChildren(false);
        ViewGroup.LayoutParams layoutParams = allArticleAdvPager.getViewPager()
                .getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.x550);//设置ViewPager宽度
        layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.y300);//设置ViewPager高度
        allArticleAdvPager.getViewPager().setForegroundGravity(Gravity.CENTER);
        allArticleAdvPager.getViewPager().setLayoutParams(layoutParams);
        allArticleAdvPager.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Ads arrive from a separate request, so a tap is ignored until that list exists
                // and the position falls inside it.
                if (list != null && position < list.size()) {
                    UIHelper.openAdDetails(AllArticleActivity.this, list.get(position));
                }
            }
        });
        allArticleAdvPager.setPageTransformer(true,
                new ZoomOutPageTransformer());
        allArticleAdvPager.setImageLoader(new AllAriticeltBannerLoader());
        allArticleAdvPager.setDelayTime(2000);
        allArticleAdvPager.setBannerStyle(0);
        allArticleAdvPager.setOffscreenPageLimit(4);
        allArticleAdvPager.getViewPager().setPageMargin(100);
        allArticleAdvPager.setAutoPlay(false);
        tabLayout = (XTabLayout) findViewById(R.id.all_article_tl);
        tabLayout.setOnTabSelectedListener(this);
        listView = (MaxHeightListView) findViewById(R.id.all_article_list_view);
        adapter = new AllArticleAdapter(this);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into dtosBeanList because the adapter is always
                // handed that same list.
                int articleId = dtosBeanList.get(position).getId();
                //打开详情
                UIHelper.openArticleDetail(AllArticleActivity.this, articleId);
            }
        });
        articleMoreTv = (TextView) findViewById(R.id.article_more_tv);
        articleMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startCommentTypeActivity(AllArticleActivity.this, 0, null);
            }
        });
    }

    private void initData() {
        dtosBeanList = new ArrayList<>();
        //获取文章分类列表
        ArticleModel.getArticleTypeList(AllArticleActivity.this, false,
                new OkHttpCallback<ArticleTypeResponseBean>(ArticleTypeResponseBean.class) {
                    @Override
                    public void onSuccess(ArticleTypeResponseBean bean) {
                        // Tabs are added in response order, so tab position i matches
                        // tabResultList index i, which onTabSelected relies on; a missing or empty
                        // category list hides the tab bar.
                        if (bean.getObject() != null && bean.getObject().size() != 0) {
                            tabLayout.setVisibility(View.VISIBLE);
                            tabResultList = bean.getObject();
                            for (ArticleTypeResponseBean.ObjectBean objectBean : tabResultList) {
                                tabLayout.addTab(tabLayout.newTab().setText(objectBean
                                        .getName()));
                            }
                            // Sets articleType to the first category's id as soon as the
                            // categories arrive.
                            articleType = String.valueOf(tabResultList.get(0).getId());
                        } else {
                            tabLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(int errCode, String detail) {
                        super.onError(errCode, detail);
                    }
                });
        // The ad slot code is chosen from Utils.getAppType(): "1" gives "3", "2" gives "24", "4"
        // gives "25", and any other value falls back to "3".
        CommonApi.getHomeAdv(this,
                TextUtils.equals(Utils.getAppType(), "1") ? "3" : TextUtils.equals(
                        Utils.getAppType(), "2") ? "24" : TextUtils.equals(Utils.getAppType(),
                        "4") ? "25" : "3", new OkHttpCallback<AdvBean>(AdvBean.class) {
                    @Override
                    public void onSuccess(AdvBean advBean) {
                        if (advBean != null && advBean.getObject() != null) {
                            list = advBean.getObject();
                            // Banner images come from getListImages() while taps use list, so the
                            // two must keep the same order for a tap to open the ad that was
                            // shown.
                            allArticleAdvPager.setImages(advBean.getListImages());
                            allArticleAdvPager.start();
                        }
                    }
                });
    }


    /**
     * 获取列表内容
     *
     * @param articleType
     */
    private void getListData(String articleType) {
        // The list is cleared when the response arrives, so a refresh or tab change starts from
        // an empty list.
        final boolean clearList = refresh;
        // Captured so a response for a category that is no longer selected can be discarded in
        // onSuccess and onErrorAndCode.
        final String requestType = articleType;
        ArticleModel.getArticleList(AllArticleActivity.this, articleType, page,
                true, new OkHttpCallback<ArticleListResponseBean>(ArticleListResponseBean.class) {
                    @Override
                    public void onSuccess(ArticleListResponseBean bean) {
                        // Switching from tab A to tab B while A's page is loading makes A's
                        // response return here without touching the list, the refresh flag or the
                        // page.
                        if (!TextUtils.equals(requestType, AllArticleActivity.this.articleType)) {
                            return;
                        }
                        if (clearList) {
                            dtosBeanList.clear();
                        }
                        // Cleared only once a response for the current category lands, so later
                        // load-more pages append instead of replacing.
                        refresh = false;
                        if (bean.getObject().getArticleDTOS() != null && bean.getObject()
                                .getArticleDTOS().size() != 0) {
                            dtosBeanList.addAll(bean.getObject().getArticleDTOS());
                            adapter.setData(dtosBeanList);
                            // isLast turns further load-more off; an empty page leaves that state
                            // as it was.
                            refreshLayout.setLoadmoreFinished(bean.getObject().isLast());
                        } else {
                            adapter.setData(dtosBeanList);
                        }
                    }


                    @Override
                    protected void onErrorAndCode(int code, String message) {
                        super.onErrorAndCode(code, message);
                        // Undoes onLoadmore's increment so the same page is asked for next time: a
                        // failed request for page 3 leaves page at 2, and the next load-more asks
                        // for 3 again. Page 1 is never lowered.
                        if (TextUtils.equals(requestType, AllArticleActivity.this.articleType) && page > AllArticleActivity.FIRST_PAGE) {
                            page--;
                        }
                    }

                    @Override
                    public void onFinished() {
                        // Both indicators stop whatever the outcome, including responses dropped
                        // as stale.
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefresh();
                    }
                });
    }


    /**
     * 条目选项卡实现
     *
     * @param tab
     */
    @Override
    public void onTabSelected(XTabLayout.Tab tab) {
        // Resets paging and marks a refresh so the new category's first page replaces the old rows
        // instead of being appended to them.
        int position = tab.getPosition();
        ArticleTypeResponseBean.ObjectBean listBean = tabResultList.get(position);
        articleType = String.valueOf(listBean.getId());
        page = AllArticleActivity.FIRST_PAGE;
        refresh = true;
        getListData(articleType);
    }

    @Override
    public void onTabUnselected(XTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(XTabLayout.Tab tab) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Same reset as a tab change, but for the category already selected.
        page = AllArticleActivity.FIRST_PAGE;
        refresh = true;
        getListData(articleType);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // refresh stays false so the response keeps the current rows; getListData lowers the page
        // again if this request fails.
        page += 1;
        refresh = false;
        getListData(articleType);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics SDK measures time spent on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
