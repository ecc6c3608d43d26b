/*
 * Shows a paged list of schools under a three-tab drop-down filter, with a header row that shows
 * the current address. At startup the filter menu is fetched for the request city. When it
 * arrives, the menu is marked loaded and page 1 is requested using the ids of the three current
 * tabs and the nearby/recommended flag. Tab changes, two of the centre toolbar's buttons,
 * pull-to-refresh and load-more all call getListDate and share the page counter and the
 * accumulated resultList. Full reloads clear the list and set page to 1 before sending; load-more
 * advances page and appends. The refresh icon restarts location, and both location callbacks stop
 * its spin animation.
 */
package com.edu.viewlibrary.publics.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.bean.ScreenSchoolListResponseBean;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.adapter.SchoolListAdapter;
import com.edu.viewlibrary.publics.bean.SelectorBean;
import com.edu.viewlibrary.utils.APLocationUtils;
import com.edu.viewlibrary.utils.LocationUtils;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.CenterTabBar;
import com.edu.viewlibrary.widget.DropMenu.DataThreeLoader;
import com.edu.viewlibrary.widget.DropMenu.DownMenuView;
import com.edu.viewlibrary.widget.DropMenu.TypeBaseBean;
import com.edu.viewlibrary.widget.NetWorkConnectFailView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SchoolListActivity extends BaseActivity implements View.OnClickListener,
        APLocationUtils.HasLocationInfoCallBack, OnRefreshLoadmoreListener {
    private DownMenuView downMenuView;//顶部的分类筛选控件
    private ListView mapListView;//列表
    private SmartRefreshLayout refreshLayout;// 刷新加载框架组件
    private List<ScreenSchoolListResponseBean.ObjectBean.ModelListBean> resultList;//列表数据
    private SchoolListAdapter schoolListAdapter;//列表数据适配器
    private TextView locationTv;//显示地址信息的控件
    private ImageView refreshImg;//刷新的控件(点击刷新地址信息)
    private Animation refreshAnimation;//刷新动画
    /**
     * One-based number of the page being requested. Every full reload sets it back to 1,
     * onLoadmore raises it, and a failed request lowers it again while it is above 1.
     */
    private int page = 1;
    private View emptyView;
    private NetWorkConnectFailView nwcf;
    /**
     * Becomes true only once the filter menu data has been handed to the drop-down, and the tab
     * listener ignores clicks until then.
     */
    private boolean menuLoaded = false;
    /**
     * Sent with every list request; only the centre toolbar changes it.
     */
    private boolean recommendFlag;

    @Override
    public String setTag() {
        return "SchoolListActivity";
    }

    @Override
    public void titleLeftBack() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_tab_pager);
        init();
        MobclickAgent.onEvent(this, "schoolList");
    }

    private void init() {
        resultList = new ArrayList<>();
        hiddenActionBar(true);

        setStatusBarTextColorBlack();
        CenterTabBar centerTabBar = findViewById(R.id.center_view);
        recommendFlag = false;//默认是显示周边的
        centerTabBar.setOnClick(new CenterTabBar.CenterToolbarClickListener() {
            @Override
            public void toolbarOnClick(int status) {
                // Status 1 and 2 both restart from page 1 with an empty list and differ only in
                // the flag. Status 3 opens the search screen with argument 3 and leaves the list
                // as it is.
                switch (status) {
                    case 1:
                        resultList.clear();
                        page = 1;
                        recommendFlag = false;//周边
                        // Reading three tab ids throws if fewer than three tabs exist. The catch
                        // prints the error, and no request is sent.
                        try {
                            getListDate(downMenuView.getTabBeanList().get(0).getId(), downMenuView.getTabBeanList().get(1).getId(), downMenuView.getTabBeanList().get(2).getId(), recommendFlag);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        resultList.clear();
                        page = 1;
                        recommendFlag = true;//平台推荐
                        try {
                            getListDate(downMenuView.getTabBeanList().get(0).getId(), downMenuView.getTabBeanList().get(1).getId(), downMenuView.getTabBeanList().get(2).getId(), recommendFlag);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        UIHelper.startCommentSearchActivity(SchoolListActivity.this, 3);
                        break;
                    default:
                        break;
                }

            }
        });

        //初始化列表
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_smart_list, null);
        // The list and its refresh layout come from a separately inflated view. That view is then
        // handed to the drop-down control instead of being found in this activity's own layout.
        mapListView = contentView.findViewById(R.id.common_list_view);

        refreshLayout = contentView.findViewById(R.id.common_refresh_layout);
        refreshLayout.setOnRefreshLoadmoreListener(this);

        //初始化条件筛选控件
        downMenuView = findViewById(R.id.school_list_ddm);
        // The drop-down control receives the list content view. The list and refresh layout are
        // therefore reached through contentView, not through this activity's findViewById.
        downMenuView.setContentView(contentView);

        downMenuView.setTabListener(new DownMenuView.OnTabClickListener() {
            @Override
            public void onItemClick(List<TypeBaseBean> tabBeanList, int position) {
                // Both conditions must hold: exactly three tabs, and menu data already loaded.
                // Otherwise the click changes nothing in the list.
                if (tabBeanList.size() == 3 && menuLoaded) {
                    page = 1;
                    resultList.clear();
                    try {
                        getListDate(tabBeanList.get(0).getId(), tabBeanList.get(1).getId(), tabBeanList.get(2).getId(), recommendFlag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        //初始化列表适配器
        schoolListAdapter = new SchoolListAdapter(this);

        //初始化头部view
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_list_school, null);
        locationTv = headerView.findViewById(R.id.map_list_self_location_tv);
        refreshImg = headerView.findViewById(R.id.map_list_refresh_icon);
        refreshImg.setOnClickListener(this);
        // The header is added before setAdapter. Item positions therefore include the header at
        // position 0.
        mapListView.addHeaderView(headerView);
        mapListView.setAdapter(schoolListAdapter);

        refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_view_rotate);
        locationTv.setText("正在定位...");

        //初始化空view
        emptyView = contentView.findViewById(R.id.list_empty_view);
        // The empty view shows whenever the adapter holds no rows, for example after a reset whose
        // response came back empty.
        mapListView.setEmptyView(emptyView);

        //列表的点击事件 跳转到相应的列表详情
        mapListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent.getAdapter() is the header-wrapping adapter the ListView builds. For the
                // header position it returns null data, which the check below skips.
                ScreenSchoolListResponseBean.ObjectBean.ModelListBean bean = (ScreenSchoolListResponseBean.ObjectBean.ModelListBean) parent.getAdapter().getItem(position);
                if (bean != null) {
                    UIHelper.startAgencyDetailActivity(SchoolListActivity.this, bean.getType(), String.valueOf(bean.getSchoolId()));
                }

            }
        });

        // Replaces the placeholder text with the last known address from LocationUtils. The
        // placeholder comes back only when the refresh icon is tapped.
        locationTv.setText(LocationUtils.getLocationForRequest().getAddress());
        nwcf = findViewById(R.id.nwcf);
        // Retrying reloads the filter menu. Its success handler then requests the list again, so
        // one tap restores both.
        nwcf.setOnRefreshBtnClickListener(new NetWorkConnectFailView.OnRefreshBtnClickListener() {
            @Override
            public void onClick() {
                initData();//重新加载 条件分类数据
            }
        });
        initData();
    }

    /**
     * The menu request uses the city from LocationUtils. The list request is sent only from the
     * success handler, after the menu exists.
     */
    private void initData() {
        //获取分类数据 展示到控件上 然后列表的条件的 初始化也是用这个分类数据
        CommonApi.getMenuSelectorData(this, LocationUtils.getLocationForRequest().getCity(), new OkHttpCallback<SelectorBean>(SelectorBean.class) {
            @Override
            public void onSuccess(SelectorBean selectorBean) {
                downMenuView.setDataLoader(new DataThreeLoader(selectorBean));
                // Set after the loader is installed, so tab clicks caused by loading the menu are
                // not passed on to getListDate.
                menuLoaded = true;
                //首次获取上带上0 集合的第二个条件选择 里面0是类型
                try {
                    getListDate(downMenuView.getTabBeanList().get(0).getId(), downMenuView.getTabBeanList().get(1).getId(), downMenuView.getTabBeanList().get(2).getId(), recommendFlag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                // On failure the network error view is shown. menuLoaded stays false and no list
                // request is made.
                nwcf.networkConnectFailed();
            }
        });
    }

    /**
     * The three ids are the current tab ids. The page number is read from the field when the
     * request is built, so callers set page first.
     */
    private void getListDate(int oneSelected, int twoSelected, int threeSelected, boolean recommendFlag) {
        CommonApi.getSchoolListByScreen(this, oneSelected, twoSelected, threeSelected, page, recommendFlag, true, new OkHttpCallback<ScreenSchoolListResponseBean>(ScreenSchoolListResponseBean.class) {
            @Override
            public void onSuccess(ScreenSchoolListResponseBean bean) {
                // A non-empty page is appended and the adapter is given the whole list. Load-more
                // is marked finished once page reaches totalPages; for example, page 3 with
                // totalPages 3 stops further load-more. A missing or empty result only rebinds the
                // current list.
                if (bean.getObject() != null && bean.getObject().getModelList() != null && bean.getObject().getModelList().size() > 0) {
                    resultList.addAll(bean.getObject().getModelList());
                    schoolListAdapter.setListData(resultList);
                    refreshLayout.setLoadmoreFinished(page >= bean.getObject().getTotalPages());

                } else {
                    schoolListAdapter.setListData(resultList);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after success or failure and ends both indicators, whichever gesture
                // started the request.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.map_list_refresh_icon) {
            // This activity is passed as the callback, so the result arrives in hasLocation or
            // locationError below. Both of them stop the animation started here.
            APLocationUtils.getInstance().getLocation(this);
            locationTv.setText("正在定位...");
            refreshImg.startAnimation(refreshAnimation);
        }
    }

    @Override
    public void hasLocation(AMapLocation aMapLocation) {
        // Shows the address from the fresh fix. The cached address from LocationUtils is only used
        // once, in init.
        locationTv.setText(aMapLocation.getAddress());
        refreshImg.clearAnimation();
    }

    @Override
    public void locationError() {
        locationTv.setText("定位失败");
        refreshImg.clearAnimation();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // page advances before the request goes out. A failed request steps it back, so the next
        // load-more asks for the same page again.
        page++;
        try {
            getListDate(downMenuView.getTabBeanList().get(0).getId(), downMenuView.getTabBeanList().get(1).getId(), downMenuView.getTabBeanList().get(2).getId(), recommendFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        resultList.clear();
        try {
            getListDate(downMenuView.getTabBeanList().get(0).getId(), downMenuView.getTabBeanList().get(1).getId(), downMenuView.getTabBeanList().get(2).getId(), recommendFlag);
        } catch (Exception e) {
            e.printStackTrace();
            // When the tab ids cannot be read, no request is sent and onFinished never runs. The
            // refresh indicator is therefore stopped here instead.
            refreshLayout.finishRefresh();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
