/*
 * Shows the forum hub: a collapsing header with an ad banner, a paged grid of system forums with
 * dot indicators, tabs of school types, and a grid of schools filled page by page. onCreate builds
 * the views and listeners in initView, then initData requests the ads, the tab types and the
 * system forums. Selecting a tab resets paging and loads page 1 of that type, and each load-more
 * fetches the next page. Responses for a type that is no longer selected are ignored, and a failed
 * load-more rolls the page number back. The app bar offset switches the title, back icon and
 * status bar style between the expanded and collapsed states.
 */
package com.edu.viewlibrary.publics.forum.activity;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.androidkun.xtablayout.XTabLayout;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.StatusBarUtil;
import com.edu.utilslibrary.Utils;
import com.edu.utilslibrary.publicsbean.ForumSchoolTypeBean;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.BBSModel;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.bean.AdvBean;
import com.edu.viewlibrary.publics.forum.adapter.ExchangeForumAdapter;
import com.edu.viewlibrary.publics.forum.adapter.ExchangeForumPageAdapter;
import com.edu.viewlibrary.publics.forum.adapter.ExchangeFourmListAdapter;
import com.edu.viewlibrary.publics.forum.bean.ExchangeSchoolListBean;
import com.edu.viewlibrary.publics.forum.bean.SystemBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.BannerImagLoader;
import com.edu.viewlibrary.widget.CustomBanner;
import com.edu.viewlibrary.widget.MaxHeightGridView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExchangeForumActivity extends BaseActivity implements OnRefreshLoadmoreListener {
    CustomBanner imageViewBanner;
    ImageView imageViewBannerBg;
    CollapsingToolbarLayout topCollLayout;
    View emptyLayout;
    GridView schoolListView;
    XTabLayout schoolTypeTab;
    private TextView tvTitle;
    private ImageView ivBack;
    private AppBarLayout topAppBarLayout;
    ViewPager viewPager;
    LinearLayout group;
    SmartRefreshLayout nrlExchangefourum;
    RelativeLayout topLayout;
    /**
     * Converts 190 dp to pixels with the system density. For example, a density of 3.0 gives 570
     * px.
     */
    private int totalHeight = (int) (Resources.getSystem().getDisplayMetrics().density * 190);
    private int measureHeight; //动态获取的测量高度
    private List<ExchangeSchoolListBean.ObjectBean.ModelListBean> list = new ArrayList<>();
    private List<ForumSchoolTypeBean.ObjectBean> tabList;
    private int schoolType;
    private List<AdvBean.ObjectBean> bannerList;
    private List<SystemBean.ObjectBean> listDatas = new ArrayList<>();// 这是传入gridView的数据
    /**
     * Page i of the pager covers listDatas indices i*8 to i*8+7.
     */
    private int mPageSize = 8;// 每页显示的最大数量
    private int totalPage; // gridView的页数
    private List<View> viewPagerList; // 每个页面都是gradView
    private ImageView[] ivPoints; // 定义小圆点的数组
    private boolean initFinish;


    ExchangeFourmListAdapter exchangeForumListAdapter;

    @Override
    public String setTag() {
        return "ExchangeForumActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_forum_new);
        ButterKnife.bind(this);
        // initView must run before initData, because the request callbacks write into the views
        // looked up here.
        initView();
        hiddenActionBar(true);
        // Logs an analytics event on open. onResume and onPause report the session start and end
        // to the same library.
        MobclickAgent.onEvent(this, "forum-hone");
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private void initView() {
        imageViewBanner = findViewById(R.id.im_exchangefourum_banner);
        imageViewBannerBg = findViewById(R.id.im_exchangefourum);
        topCollLayout = findViewById(R.id.coll_top_title_layout);
        emptyLayout = findViewById(R.id.empty_forum_list);
        schoolListView = findViewById(R.id.gv_forum_school);
        schoolTypeTab = findViewById(R.id.tab_forum_school_type);
        tvTitle = findViewById(R.id.tv_title);
        ivBack = findViewById(R.id.iv_back);
        topAppBarLayout = findViewById(R.id.app_bar_layout);
        viewPager = findViewById(R.id.vp_exchangefourum);
        group = findViewById(R.id.ll_exchangefourum);//包裹小圆点的外层view
        nrlExchangefourum = findViewById(R.id.nrl_exchangefourum);
        // Only load-more is enabled, which is why onRefresh has no body.
        nrlExchangefourum.setEnableRefresh(false);
        nrlExchangefourum.setEnableLoadmore(true);
        nrlExchangefourum.setOnRefreshLoadmoreListener(this);
        exchangeForumListAdapter = new ExchangeFourmListAdapter(this);
        imageViewBanner.setImageLoader(new BannerImagLoader());
        imageViewBanner.setDelayTime(2000);
        imageViewBanner.setBannerStyle(0);
        imageViewBanner.setAutoPlay(true);
        schoolListView.setAdapter(exchangeForumListAdapter);
        // The empty layout shows whenever the adapter reports zero items, for example right after
        // a tab switch clears the list.
        schoolListView.setEmptyView(emptyLayout);
        schoolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position maps directly to the adapter item, because the grid has no
                // header rows.
                ExchangeSchoolListBean.ObjectBean.ModelListBean modelListBean = (ExchangeSchoolListBean.ObjectBean.ModelListBean) exchangeForumListAdapter.getItem(position);
                UIHelper.SchoolForumActivity(ExchangeForumActivity.this, modelListBean.getEduSchoolId());
            }
        });
        findViewById(R.id.forum_more_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击搜索
                UIHelper.startCommentSearchActivity(ExchangeForumActivity.this, 11);
            }
        });
        //广告点击事件
        imageViewBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // bannerList stays null until the ad request succeeds. The size check keeps a
                // click position from indexing past the stored ads.
                if (bannerList != null) {
                    if (position < bannerList.size()) {
                        UIHelper.openAdDetails(ExchangeForumActivity.this, bannerList.get(position));
                    }
                }
            }
        });
        //点击事件返回
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means fully expanded, and the offset grows negative as the bar
                // collapses. With a scroll range of 400, an offset of -400 counts as collapsed and
                // -150 counts as idle.
                if (verticalOffset == 0) {
                    // Colours and icons change only on the transition into a state, not on every
                    // offset callback.
                    if (mCurrentState != State.EXPANDED) {
                        tvTitle.setTextColor(Color.WHITE);
                        ivBack.setImageResource(R.mipmap.ic_back);
                        StatusBarUtil.getInstance().setSattuBarBlackMode(ExchangeForumActivity.this);
                    }
                    mCurrentState = State.EXPANDED;
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (mCurrentState != State.COLLAPSED) {
                        tvTitle.setTextColor(getResources().getColor(R.color.text_black_title));
                        ivBack.setImageResource(R.mipmap.ic_blue_back);
                        setStatusBarTextColorBlack();
                    }
                    mCurrentState = State.COLLAPSED;
                } else {
                    if (mCurrentState != State.IDLE) {
                    }
                    mCurrentState = State.IDLE;
                }
            }
        });
        schoolTypeTab.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // tabList is assigned before the tabs are added, so a tab's position indexes the
                // matching type entry.
                schoolType = tabList.get(tab.getPosition()).getId();
                // Resets to page 1 and clears both the adapter and the accumulated list, so that
                // results for the new type are not appended to the old type's schools.
                page = 1;
                exchangeForumListAdapter.setData(Collections.<ExchangeSchoolListBean.ObjectBean.ModelListBean>emptyList());
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.clear();
                getExchangeSchoolList(true);

            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

        ViewTreeObserver observer = nrlExchangefourum.getViewTreeObserver();
        // Pre-draw fires before every frame, so the isMeasured flag limits the height calculation
        // to the first pass. Returning true lets the frame draw.
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // 只在第一次绘制前记录测量高度
                if (!isMeasured) {
                    measureHeight = viewPager.getMeasuredHeight() + Utils.getStutsHeight() + getResources().getDimensionPixelOffset(R.dimen.y200);
                    isMeasured = true;
                }
                return true;
            }
        });
    }

    /**
     * Set by the pre-draw listener once measureHeight has been computed.
     */
    private boolean isMeasured;

    private void initData() {
        initForumData(true);

        CommonApi.getHomeAdv(this, "9", new OkHttpCallback<AdvBean>(AdvBean.class) {
            @Override
            public void onSuccess(AdvBean advBean) {
                // bannerList is kept so that a banner click position can be mapped back to its ad
                // object.
                if (advBean != null && advBean.getObject() != null) {
                    bannerList = advBean.getObject();
                    imageViewBanner.setImages(advBean.getListImages());
                    imageViewBanner.start();
                }
            }
        });
    }

    private void initForumData(boolean show) {
        BBSModel.getSchoolForumType(this, show, new OkHttpCallback<ForumSchoolTypeBean>(ForumSchoolTypeBean.class) {
            @Override
            public void onSuccess(ForumSchoolTypeBean forumSchoolTypeBean) {
                // removeAllTabs before adding means a repeated call rebuilds the tabs instead of
                // duplicating them.
                if (forumSchoolTypeBean.getObject() != null) {
                    tabList = forumSchoolTypeBean.getObject();
                    schoolTypeTab.removeAllTabs();
                    for (ForumSchoolTypeBean.ObjectBean objectBean : forumSchoolTypeBean.getObject()) {
                        schoolTypeTab.addTab(schoolTypeTab.newTab().setText(objectBean.getName()));
                    }
                }
            }
        });
        //系统论坛列表
        BBSModel.getSystemForum(this, show, new OkHttpCallback<SystemBean>(SystemBean.class) {
            @Override
            public void onSuccess(SystemBean systemBean) {
                // A null result is replaced with an empty list, so the size and page calculations
                // below still work.
                listDatas = systemBean.getObject();
                if (listDatas == null) {
                    listDatas = new ArrayList<>();
                }
                // With four forums or fewer, the pager's layout params get a shorter height.
                if (listDatas.size() <= 4) {
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
                    linearParams.height = getResources().getDimensionPixelOffset(R.dimen.y180);

                }
                //计算gridView 总页数 每一页的gridview
                totalPage = (int) Math.ceil(listDatas.size() * 1.0 / mPageSize);
                viewPagerList = new ArrayList<View>();
                // totalPage is the ceiling of the forum count over 8. For example, 10 forums give
                // 2 pages, and 0 forums give 0 pages, so no grid is created.
                for (int i = 0; i < totalPage; i++) {
                    //每个页面都是inflate
                    final MaxHeightGridView gridView = (MaxHeightGridView) View.inflate(ExchangeForumActivity.this, R.layout.item_exchange_forum, null);
                    // Each grid's adapter receives the whole list together with its page index and
                    // the page size.
                    gridView.setAdapter(new ExchangeForumAdapter(ExchangeForumActivity.this, listDatas, i, mPageSize));
                    final int finalI = i;
                    // The click position is local to the page, so it is offset by the earlier
                    // pages. On the second page (finalI 1), position 3 maps to index 1*8+3 = 11.
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                            // position 是当前页内的位置，需加上前面各页的数量
                            SystemBean.ObjectBean bean = listDatas.get(finalI * mPageSize + position);
                            // A replyFlag of 0 is passed as true.
                            UIHelper.startForumListActivity(ExchangeForumActivity.this, bean.getName(), bean.getTBbsFunctionId(), null, bean.getId(), bean.isPublishFlag(), bean.isSponsorFlag(), bean.getReplyFlag() == 0, bean.getVoteNum());
                        }
                    });
                    viewPagerList.add(gridView);
                }
                viewPager.setAdapter(new ExchangeForumPageAdapter(viewPagerList));
                // 添加小圆点
                if (totalPage > 1) {
                    // Dots are built only when there is more than one page. The first dot starts
                    // highlighted to match page 0.
                    ivPoints = new ImageView[totalPage];
                    for (int i = 0; i < totalPage; i++) {
                        ivPoints[i] = new ImageView(ExchangeForumActivity.this);
                        if (i == 0) {
                            ivPoints[i].setImageResource(R.mipmap.ic_banner_orange_smile);
                        } else {
                            ivPoints[i].setImageResource(R.mipmap.ic_banner_orange_point);
                        }

                        ivPoints[i].setPadding(8, 8, 8, 8);
                        group.addView(ivPoints[i]);
                    }
                    // On every page change, the selected page's dot is highlighted and every other
                    // dot is reset.
                    viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            for (int i = 0; i < totalPage; i++) {
                                if (i == position) {
                                    ivPoints[i].setImageResource(R.mipmap.ic_banner_orange_smile);
                                } else {
                                    ivPoints[i].setImageResource(R.mipmap.ic_banner_orange_point);
                                }
                            }
                        }
                    });
                }


            }

            @Override
            protected void onErrorAndCode(int code, String str) {
                super.onErrorAndCode(code, str);
                // If the system forum request fails, the pager is hidden.
                viewPager.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void titleLeftBack() {
        finish();
    }

    /**
     * page is the 1-based page of the school list last requested. pageSize receives the total page
     * count from the server.
     */
    private int page = 1;
    private int pageSize = 1;//总页数
    boolean hasEmpty = false;

    public void getExchangeSchoolList(boolean show) {
        // The type and page are captured at request time, so the callbacks can tell whether the
        // response is stale.
        final int requestType = schoolType;
        final int requestPage = page;
        BBSModel.getSchoolForum(this, page, schoolType, "", show, new OkHttpCallback<ExchangeSchoolListBean>(ExchangeSchoolListBean.class) {

            @Override
            public void onSuccess(ExchangeSchoolListBean exchangeSchoolListBean) {
                // If the user switched tabs while this request was in flight, the response belongs
                // to the old type and is dropped.
                if (requestType != schoolType) {
                    return;
                }
                if (exchangeSchoolListBean.getObject() != null && exchangeSchoolListBean.getObject().getModelList() != null) {
                    // New results are appended, so list holds every page loaded so far for the
                    // current type.
                    list.addAll(exchangeSchoolListBean.getObject().getModelList());
                    pageSize = exchangeSchoolListBean.getObject().getTotalPages();
                    // When the server marks this as the last page, further load-more is switched
                    // off.
                    nrlExchangefourum.setLoadmoreFinished(exchangeSchoolListBean.getObject().isLast());
                } else {
                    // A response without a model list is treated as the end of the data.
                    nrlExchangefourum.setLoadmoreFinished(true);
                }
                exchangeForumListAdapter.setData(list);
            }

            @Override
            protected void onErrorAndCode(int code, String str) {
                super.onErrorAndCode(code, str);
                // A failed load-more is rolled back so the same page can be retried. The rollback
                // happens only if the type and page still match this request, and page 1 is never
                // decremented.
                if (requestType == schoolType && requestPage == page && page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the load-more animation that onLoadmore started.
                nrlExchangefourum.finishLoadmore();
            }
        });
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {

        // The page is advanced before the request. onErrorAndCode undoes this if the load fails.
        page++;
        getExchangeSchoolList(false);

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

    }


    /**
     * Header states derived from the app bar offset. Only entering EXPANDED or COLLAPSED restyles
     * the title bar.
     */
    public enum State {
        EXPANDED,//展开
        COLLAPSED,//折叠
        IDLE      //中间状态
    }

    /**
     * Starting at IDLE means the first callback at offset 0 or at full collapse still applies that
     * state's styling.
     */
    private State mCurrentState = State.IDLE;

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
