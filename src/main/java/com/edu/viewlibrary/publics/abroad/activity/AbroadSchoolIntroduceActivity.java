/*
 * Shows a paged list of foreign schools filtered by a four-tab drop-down menu, and opens a tapped
 * school's website in a web page. initData resets state, starts the region and school-type
 * requests in parallel (the type callback then chains a characteristics request) and builds the
 * fixed ranking menu locally. Each menu callback sets its ready flag and calls setLoader. Only
 * when all three flags are set does setLoader hand the assembled menu to the DownMenuView through
 * SchoolTypeLoader and load page 1. Every list request goes through getListDate with the ids of
 * the currently selected tabs, and pull-to-refresh, tab changes, load-more and the network retry
 * button all lead back to it.
 */
package com.edu.viewlibrary.publics.abroad.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.bean.ForeignSchoolBean;
import com.edu.viewlibrary.publics.bean.MenuFourBean;
import com.edu.viewlibrary.publics.bean.ProvinceBean;
import com.edu.viewlibrary.publics.school.adapter.ForeignSchoolAdapter;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.webx5.bean.WebTypeBean;
import com.edu.viewlibrary.widget.DropMenu.DownMenuView;
import com.edu.viewlibrary.widget.DropMenu.TypeBaseBean;
import com.edu.viewlibrary.widget.NetWorkConnectFailView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AbroadSchoolIntroduceActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadmoreListener {
    private DownMenuView downMenuView;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private View emptyView;
    private ForeignSchoolAdapter schoolListAdapter;
    /**
     * Next page to request, starting at 1; onLoadmore raises it before requesting, onRefresh, tab
     * changes and initData reset it to 1, and a failed later page steps it back.
     */
    private int page = 1;
    /**
     * Set after the first successful list response; until then tab clicks start no list request.
     */
    private boolean firstLoaded = false;
    private NetWorkConnectFailView nwcf;

    /**
     * Accumulates rows across pages and is handed whole to the adapter after each response, so it
     * must be cleared before reloading from page 1.
     */
    private List<ForeignSchoolBean.ObjectBean.ModelListBean> resultList;

    @Override
    public String setTag() {
        return "VolunteerSchoolIntroduceActivity";
    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    @Override
    public void titleRightBack() {
        UIHelper.startCommentSearchActivity(this,9);
    }

    /**
     * Filled piece by piece by the three menu callbacks and getFourMenuList; initData recreates it
     * so a retry starts from empty menus.
     */
    private MenuFourBean.ObjectBean menuBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_list);
        // initData runs before init, but setLoader uses downMenuView, which init assigns, so this
        // relies on the menu callbacks arriving after onCreate returns.
        initData();
        init();
    }

    /**
     * 请求留学地区
     *
     */

    private void getForeignList() {
        CommonApi.getForeignList(this, new OkHttpCallback<ProvinceBean>(ProvinceBean.class) {
            @Override
            public void onSuccess(ProvinceBean provinceBean) {
                List<MenuFourBean.OneMenuBean> oneList = new ArrayList<>();

                // An extra first entry with id 0 is placed ahead of the server's regions;
                // SchoolTypeLoader uses each menu's first entry as its default tab, so this entry
                // is the initial region tab.
                MenuFourBean.OneMenuBean oneMenuBean0 = new MenuFourBean.OneMenuBean();
                oneMenuBean0.setName("全部");
                oneMenuBean0.setId(0);
                oneList.add(0, oneMenuBean0);

                for (int i = 0; i < provinceBean.getObject().size(); i++) {
                    MenuFourBean.OneMenuBean oneMenuBean = new MenuFourBean.OneMenuBean();
                    oneMenuBean.setName(provinceBean.getObject().get(i).getName());
                    oneMenuBean.setId(provinceBean.getObject().get(i).getId());
                    oneList.add(oneMenuBean);
                }
                menuBean.setOneMenu(oneList);
                // Marks regions ready; setLoader continues only once regions, types and
                // characteristics have all returned.
                province = true;
                setLoader();
            }
        });
    }

    /**
     * 请求留学类别
     *
     */
    private void getUniversityType() {
        CommonApi.getForeignSchoolType(this, new OkHttpCallback<ProvinceBean>(ProvinceBean.class) {
            @Override
            public void onSuccess(ProvinceBean provinceBean) {
                List<MenuFourBean.TwoMenuBean> twoList = new ArrayList<>();
                for (int i = 0; i < provinceBean.getObject().size(); i++) {
                    MenuFourBean.TwoMenuBean twoMenuBean = new MenuFourBean.TwoMenuBean();
                    twoMenuBean.setName(provinceBean.getObject().get(i).getName());
                    twoMenuBean.setId(provinceBean.getObject().get(i).getId());
                    twoList.add(twoMenuBean);
                }
                menuBean.setTwoMenu(twoList);
                type = true;
                setLoader();

                // Only type ids above 0 are sent to the characteristics request; for example,
                // types with ids 0, 3 and 7 send [3, 7].
                ArrayList<Integer> threeIds = new ArrayList<>();
                for (int i = 0; i < provinceBean.getObject().size(); i++) {
                    if (provinceBean.getObject().get(i).getId() > 0) {
                        threeIds.add(provinceBean.getObject().get(i).getId());
                    }
                }
                // Characteristics are requested from inside the type callback, so the third menu
                // always depends on the second arriving first.
                getUniversityNature(threeIds);
            }
        });
    }

    /**
     * 请求院校特色
     *
     */
    private void getUniversityNature(ArrayList<Integer> arr) {
        CommonApi.getForeignCharacteristic(this, arr, new OkHttpCallback<ProvinceBean>(ProvinceBean.class) {
            @Override
            public void onSuccess(ProvinceBean provinceBean) {
                List<MenuFourBean.ThreeMenuBean> threeMenuList = new ArrayList<>();
                for (int i = 0; i < provinceBean.getObject().size(); i++) {
                    MenuFourBean.ThreeMenuBean threeMenuBean = new MenuFourBean.ThreeMenuBean();
                    threeMenuBean.setName(provinceBean.getObject().get(i).getName());
                    threeMenuBean.setId(provinceBean.getObject().get(i).getId());
                    // parentId ties each characteristic to a type id;
                    // SchoolTypeLoader.getNextLevelData filters on it.
                    threeMenuBean.setParentId(provinceBean.getObject().get(i).getParentId());
                    threeMenuList.add(threeMenuBean);
                }
                menuBean.setThreeMenu(threeMenuList);
                nature = true;
                setLoader();
            }
        });
    }

    List<MenuFourBean.FourMenuBean> list;

    /**
     * 构建第四级菜单（排行）
     *
     */
    private void getFourMenuList() {
        // Built locally rather than requested, so it needs no ready flag; its single entry, id 1,
        // becomes the default fourth tab.
        list = new ArrayList<>();
        MenuFourBean.FourMenuBean fourMenuBean1 = new MenuFourBean.FourMenuBean();
        fourMenuBean1.setName("世界排行");
        fourMenuBean1.setId(1);
        fourMenuBean1.setParentId(0);
        list.add(fourMenuBean1);
        menuBean.setFourMenu(list);
    }

    private void init() {
        setTitleText(getString(R.string.txt_school_introduce_title));
        setIvTitleRightBg(R.mipmap.ic_search);
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_smart_list, null);
        listView = ((ListView) contentView.findViewById(R.id.common_list_view));
        refreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.common_refresh_layout);

        downMenuView = (DownMenuView) findViewById(R.id.ddm);
        downMenuView.setContentView(contentView);
        downMenuView.setTabListener(new DownMenuView.OnTabClickListener() {
            @Override
            public void onItemClick(List<TypeBaseBean> tabBeanList, int position) {
                // Reloads only when all four tabs exist and a first page has loaded, starting
                // again from page 1 with the ids of the tabs as now selected.
                if (tabBeanList.size() == 4 && firstLoaded) {
                    resultList.clear();
                    page = 1;
                    getListDate(tabBeanList.get(0).getId(), tabBeanList.get(1).getId(), tabBeanList.get(2).getId(), tabBeanList.get(3).getId());
                }
            }
        });

        schoolListAdapter = new ForeignSchoolAdapter(this);
        listView.setAdapter(schoolListAdapter);
        emptyView = contentView.findViewById(R.id.list_empty_view);
        listView.setEmptyView(emptyView);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        nwcf = ((NetWorkConnectFailView) findViewById(R.id.nwcf));
        nwcf.setOnRefreshBtnClickListener(new NetWorkConnectFailView.OnRefreshBtnClickListener() {
            @Override
            public void onClick() {
                // Retry repeats the whole start-up: menus are requested again, and the list
                // reloads once all of them return.
                initData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item is cast to ModelListBean; its cname becomes the page title and
                // its website the page address.
                ForeignSchoolBean.ObjectBean.ModelListBean bean = (ForeignSchoolBean.ObjectBean.ModelListBean) parent.getAdapter().getItem(position);
                WebTypeBean webTypeBean = new WebTypeBean();
                webTypeBean.setTitle(bean.getCname());
                webTypeBean.setUrl(bean.getWebsite());
                UIHelper.startWebComActivity(AbroadSchoolIntroduceActivity.this, webTypeBean);
            }
        });
    }

    /**
     * Ready flags for the three requested menus, cleared by initData.
     */
    private boolean province, type, nature;

    /**
     * Runs after each menu callback; once all three flags are set it installs the loader and
     * requests the first page.
     */
    private void setLoader() {
        if (province && type && nature) {
            MenuFourBean menuFourBean = new MenuFourBean();
            menuFourBean.setObject(menuBean);

            downMenuView.setDataLoader(new SchoolTypeLoader(menuFourBean));
            // The four selected tab ids are passed in menu order: region, type, characteristic,
            // ranking.
            getListDate(downMenuView.getTabBeanList().get(0).getId(),
                    downMenuView.getTabBeanList().get(1).getId(),
                    downMenuView.getTabBeanList().get(2).getId(),
                    downMenuView.getTabBeanList().get(3).getId());
        }
    }

    private void initData() {
        // 重新加载时等待三个菜单全部返回后再构建
        province = false;
        type = false;
        nature = false;
        page = 1;
        menuBean = new MenuFourBean.ObjectBean();
        // A new list replaces the old one; the adapter receives it on the next successful
        // response.
        resultList = new ArrayList<>();
        getForeignList();
        getUniversityType();
        getFourMenuList();
    }

    private void getListDate(int oneSelected, int twoSelected, int threeSelected, int fourSelected) {
        // Records the page this request asks for, so the error handler can tell whether another
        // action has changed page since.
        final int requestPage = page;
        CommonApi.getForeignListByType(this, oneSelected, twoSelected, threeSelected, page, new OkHttpCallback<ForeignSchoolBean>(ForeignSchoolBean.class) {
            @Override
            public void onSuccess(ForeignSchoolBean foreignSchoolBean) {
                // A null object or model list adds nothing, but the adapter is still refreshed and
                // firstLoaded is still set.
                if (foreignSchoolBean.getObject() != null && foreignSchoolBean.getObject().getModelList() != null)
                    resultList.addAll(foreignSchoolBean.getObject().getModelList());

                schoolListAdapter.setListData(resultList);
                if (foreignSchoolBean.getObject() != null)
                    refreshLayout.setLoadmoreFinished(page >= foreignSchoolBean.getObject().getTotalPages());
                firstLoaded = true;
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Both indicators are closed on every outcome, because this one request serves
                // both pull-to-refresh and load-more.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                // A failed later page steps the counter back so the same page is requested again.
                if (requestPage > 1 && page == requestPage) {
                    // Skipped when a refresh or tab change has since reset page. For example, if
                    // page 2 fails while page is still 2, page becomes 1 and the next load-more
                    // requests 2 again.
                    page--;
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Raised before the request; onErrorAndCode undoes this if the page fails.
        page++;
        getListDate(downMenuView.getTabBeanList().get(0).getId(),
                downMenuView.getTabBeanList().get(1).getId(),
                downMenuView.getTabBeanList().get(2).getId(),
                downMenuView.getTabBeanList().get(3).getId());
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        // Cleared first so the first-page response replaces the shown rows instead of extending
        // them.
        resultList.clear();
        getListDate(downMenuView.getTabBeanList().get(0).getId(),
                downMenuView.getTabBeanList().get(1).getId(),
                downMenuView.getTabBeanList().get(2).getId(),
                downMenuView.getTabBeanList().get(3).getId());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 友盟页面统计
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
