/*
 * Lists schools filtered by three drop-down menus, with pull-to-refresh, paged loading and a
 * header showing the current address. initData first fetches the menu options for the current
 * city. Once they load, the three selected tab ids are passed to getListDate, which appends each
 * returned page to resultList. Tab clicks, refresh and load-more all reuse those three ids: tab
 * changes and refresh reset to page 1 and clear the list, while load-more moves to the next page.
 * A failed menu fetch shows the network-failure view, whose retry button runs initData again.
 */
package com.edu.viewlibrary.publics.activity;

import android.graphics.Color;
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
import com.edu.viewlibrary.widget.DropMenu.DataThreeLoader;
import com.edu.viewlibrary.widget.DropMenu.DownMenuView;
import com.edu.viewlibrary.widget.DropMenu.TypeBaseBean;
import com.edu.viewlibrary.widget.NetWorkConnectFailView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 机构列表
 */

public class MapSchoolListActivity extends BaseActivity implements View.OnClickListener, APLocationUtils.HasLocationInfoCallBack, OnRefreshLoadmoreListener {

    private DownMenuView downMenuView;

    private ListView mapListView;
    private TextView locationTv;
    private ImageView refreshImg;
    private Animation refreshAnimation;

    private boolean recommendFlag;

    private SmartRefreshLayout refreshLayout;

    /**
     * Page number of the last page requested, counting from 1.
     */
    private int page = 1;

    /**
     * Rows gathered across all loaded pages. The adapter is always given this whole list.
     */
    private List<ScreenSchoolListResponseBean.ObjectBean.ModelListBean> resultList;

    private SchoolListAdapter schoolListAdapter;

    /**
     * Set once the menu options load; tab clicks before that are ignored.
     */
    private boolean menuLoaded = false;

    @Override
    public String setTag() {
        return MapSchoolListActivity.class.getSimpleName();
    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    @Override
    public void titleRightBack() {
        UIHelper.startCommentSearchActivity(this, 3);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_list);
        init();
    }


    private NetWorkConnectFailView nwcf;

    private void init() {
        setTitleText(getString(R.string.txt_school_list_title));
        setIvTitleRightBg(R.mipmap.ic_search_blue);
        setStatusBarTextColorBlack();
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleBackgroundColor(Color.WHITE);
        setTitleTextColor(getResources().getColor(R.color.gray_6));

        resultList = new ArrayList<>();
        //内容视图
        View view = LayoutInflater.from(this).inflate(R.layout.view_smart_list, null);
        mapListView = (ListView) view.findViewById(R.id.common_list_view);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.common_refresh_layout);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        emptyView = view.findViewById(R.id.list_empty_view);
        mapListView.setEmptyView(emptyView);
        //菜单
        downMenuView = (DownMenuView) findViewById(R.id.ddm);
        downMenuView.setContentView(view);
        downMenuView.setTabListener(new DownMenuView.OnTabClickListener() {
            @Override
            public void onItemClick(List<TypeBaseBean> tabBeanList, int position) {
                // Only a three-tab menu is handled, and its ids are passed in tab order as
                // location, education and price.
                if (tabBeanList.size() == 3&&menuLoaded) {
                    page = 1;
                    resultList.clear();
                    getListDate(tabBeanList.get(0).getId(), tabBeanList.get(1).getId(), tabBeanList.get(2).getId(), false);
                }
            }
        });
        schoolListAdapter = new SchoolListAdapter(this);
        View vHeader = LayoutInflater.from(this).inflate(R.layout.header_list_school, null);
        locationTv = (TextView) vHeader.findViewById(R.id.map_list_self_location_tv);
        refreshImg = (ImageView) vHeader.findViewById(R.id.map_list_refresh_icon);
        refreshImg.setOnClickListener(this);
        // The header shifts item positions by one. The click handler accounts for this by asking
        // the list's own adapter for the item.
        mapListView.addHeaderView(vHeader);
        mapListView.setAdapter(schoolListAdapter);
        refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_view_rotate);

        locationTv.setText("正在定位...");
        // The last stored location's address replaces the placeholder text at once.
        locationTv.setText(LocationUtils.getLocationForRequest().getAddress());

        nwcf = findViewById(R.id.nwcf);
        nwcf.setOnRefreshBtnClickListener(new NetWorkConnectFailView.OnRefreshBtnClickListener() {
            @Override
            public void onClick() {
                initData();
            }
        });
        mapListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent.getAdapter() wraps the header, so the position maps to the right row. A
                // tap on the header yields no ModelListBean and is skipped by the null check.
                ScreenSchoolListResponseBean.ObjectBean.ModelListBean modelListBean = (ScreenSchoolListResponseBean.ObjectBean.ModelListBean) parent.getAdapter().getItem(position);
                if (modelListBean!=null){
                    UIHelper.startAgencyDetailActivity(MapSchoolListActivity.this,modelListBean.getType(),String.valueOf(modelListBean.getSchoolId()));
                }
            }
        });
        initData();
    }

    private void initData() {
        CommonApi.getMenuSelectorData(this, LocationUtils.getLocationForRequest().getCity(), new OkHttpCallback<SelectorBean>(SelectorBean.class) {
            @Override
            public void onSuccess(SelectorBean result) {
                downMenuView.setDataLoader(new DataThreeLoader(result));
                menuLoaded = true;
                if (downMenuView.getTabBeanList().size() == 3) {
                    getListDate(downMenuView.getTabBeanList().get(0).getId(), downMenuView.getTabBeanList().get(1).getId(), downMenuView.getTabBeanList().get(2).getId(), recommendFlag);
                }
            }

            @Override
            protected void onErrorAndCode(int errorCode, String msg) {
                nwcf.networkConnectFailed();
            }
        });
    }

    private View emptyView;

    /**
     * Requests one page using the current page number and appends the result. An empty page leaves
     * resultList unchanged and does not touch the load-more-finished flag.
     */
    private void getListDate(int location, int edu, int price, boolean ifSetTop) {
        CommonApi.getSchoolListByScreen(this, location, edu, price, page, false, true, new OkHttpCallback<ScreenSchoolListResponseBean>(ScreenSchoolListResponseBean.class) {
            @Override
            public void onSuccess(ScreenSchoolListResponseBean result) {
                if (result.getObject() != null && result.getObject().getModelList() != null && result.getObject().getModelList().size() > 0) {
                    resultList.addAll(result.getObject().getModelList());
                    mapListView.setVisibility(View.VISIBLE);
                    schoolListAdapter.setListData(resultList);
                    // The server's isLast value stops further load-more once the final page has
                    // arrived.
                    refreshLayout.setLoadmoreFinished(result.getObject().isLast());
                } else {
                    schoolListAdapter.setListData(resultList);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after both success and failure, stopping whichever spinner started the
                // request.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
            }

            @Override
            protected void onErrorAndCode(int errorCode, String msg) {
                super.onErrorAndCode(errorCode, msg);
                // A failed load-more is rolled back so the next attempt asks for the same page
                // again. Page 1 is never decremented.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.map_list_refresh_icon) {
            // Starts a new location fix. hasLocation or locationError later replaces the
            // placeholder text and stops the spinning icon.
            APLocationUtils.getInstance().getLocation(this);
            locationTv.setText("正在定位...");
            refreshImg.startAnimation(refreshAnimation);
        }
    }

    @Override
    public void hasLocation(AMapLocation aMapLocation) {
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
        // For example, after pages 1 and 2 have loaded, this asks for page 3 and appends it.
        page += 1;
        getListDate(downMenuView.getTabBeanList().get(0).getId(), downMenuView.getTabBeanList().get(1).getId(), downMenuView.getTabBeanList().get(2).getId(), recommendFlag);
    }



    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resets to page 1 and drops old rows before fetching, so the refreshed page is not
        // appended to stale data.
        page = 1;
        resultList.clear();
        getListDate(downMenuView.getTabBeanList().get(0).getId(), downMenuView.getTabBeanList().get(1).getId(), downMenuView.getTabBeanList().get(2).getId(), recommendFlag);
    }
}
