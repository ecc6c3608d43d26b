/*
 * Shows a filterable, paged list of universities under a four-tab drop-down menu. initData resets
 * the menu holder and three readiness flags, starts requests for the options of the first three
 * tabs, and fills the fourth tab locally. Each success callback stores its options, sets its flag
 * and calls setLoader; only when all three flags are true does setLoader install the menu loader
 * and request page one. The fields page, resultList and firstLoaded are shared by tab clicks,
 * pull-to-refresh, load-more and the error handler. Tapping a row opens a detail screen for that
 * school's id.
 */
package com.edu.viewlibrary.publics.school.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.abroad.activity.SchoolTypeLoader;
import com.edu.viewlibrary.publics.bean.ChinaSchoolBean;
import com.edu.viewlibrary.publics.bean.MenuFourBean;
import com.edu.viewlibrary.publics.bean.ProvinceBean;
import com.edu.viewlibrary.publics.school.adapter.VolunteerSchoolAdapter;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.DropMenu.DownMenuView;
import com.edu.viewlibrary.widget.DropMenu.TypeBaseBean;
import com.edu.viewlibrary.widget.NetWorkConnectFailView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 高校志愿下高校介绍
 */
public class VolunteerSchoolIntroduceActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadmoreListener {
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private VolunteerSchoolAdapter schoolListAdapter;
    private View emptyView;
    /**
     * Its retry button calls initData again, which rebuilds the menu holder and the list and
     * restarts every menu request.
     */
    private NetWorkConnectFailView nwcf;
    private DownMenuView downMenuView;
    /**
     * 获取数据page
     */
    private int page = 1;
    /**
     * 是否首次进入请求
     */
    private boolean firstLoaded = false;

    /**
     * Holds the options for all four tabs. The three request callbacks and getFourMenuList write
     * into it, and setLoader wraps it. initData replaces it, so a retry never mixes old and new
     * options.
     */
    private MenuFourBean.ObjectBean menuBean;

    /**
     * 第四个menu的数据
     */
    List<MenuFourBean.FourMenuBean> list;

    /**
     * 列表数据
     */
    private List<ChinaSchoolBean.ObjectBean.ModelListBean> resultList;

    @Override
    public String setTag() {
        return VolunteerSchoolIntroduceActivity.class.getSimpleName();
    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    /**
     * 顶部menu的搜索按钮
     */
    @Override
    public void titleRightBack() {
        UIHelper.startCommentSearchActivity(VolunteerSchoolIntroduceActivity.this, 8);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up the drop-down menu and the
        // retry view by id.
        setContentView(R.layout.activity_school_list);
        setTitleBackgroundColor(Color.WHITE);
        setTitleTextColor(getResources().getColor(R.color.text_black_title));
        setStatusBarTextColorBlack();
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        // initData only starts requests. This order relies on their responses arriving after init
        // has created downMenuView and schoolListAdapter, which setLoader and getListDate use.
        initData();
        init();
    }

    /**
     * 获取province list
     */

    private void getProvinceList() {
        CommonApi.getProvinceList(VolunteerSchoolIntroduceActivity.this,
                new OkHttpCallback<ProvinceBean>(ProvinceBean
                        .class) {
                    @Override
                    public void onSuccess(ProvinceBean provinceList) {
                        // Copies each province's name and id into a first-tab option, keeping the
                        // server's order. An empty response gives the tab no options, but the flag
                        // is still set.
                        List<MenuFourBean.OneMenuBean> oneList = new ArrayList<>();
                        for (int i = 0; i < provinceList.getObject().size(); i++) {
                            MenuFourBean.OneMenuBean oneMenuBean=new MenuFourBean.OneMenuBean();
                            oneMenuBean.setName(provinceList.getObject().get(i).getName());
                            oneMenuBean.setId(provinceList.getObject().get(i).getId());
                            oneList.add(oneMenuBean);
                        }
                        // The options are stored before the flag is set and setLoader is called,
                        // so setLoader never wraps a holder that lacks this tab.
                        menuBean.setOneMenu(oneList);
                        province = true;
                        setLoader();
                    }
                });
    }

    /**
     * 获取university type
     */

    private void getUniversityType() {
        CommonApi.getUniversityType(VolunteerSchoolIntroduceActivity.this,
                new OkHttpCallback<ProvinceBean>(ProvinceBean
                        .class) {
                    @Override
                    public void onSuccess(ProvinceBean typeBean) {
                        // Same mapping as the province list, but it fills the second tab with
                        // university types.
                        List<MenuFourBean.TwoMenuBean> twoList = new ArrayList<>();
                        for (int i = 0; i < typeBean.getObject().size(); i++) {
                            MenuFourBean.TwoMenuBean twoMenuBean=new MenuFourBean.TwoMenuBean();
                            twoMenuBean.setName(typeBean.getObject().get(i).getName());
                            twoMenuBean.setId(typeBean.getObject().get(i).getId());
                            twoList.add(twoMenuBean);
                        }
                        menuBean.setTwoMenu(twoList);
                        type = true;
                        setLoader();
                    }
                });
    }

    /**
     * 获取university nature
     */

    private void getUniversityNature() {
        CommonApi.getUniversityNature(VolunteerSchoolIntroduceActivity.this,
                new OkHttpCallback<ProvinceBean>(ProvinceBean
                        .class) {
                    @Override
                    public void onSuccess(ProvinceBean natureBean) {
                        // Same mapping again, filling the third tab with university natures.
                        List<MenuFourBean.ThreeMenuBean> threeMenuList =new ArrayList<>();
                        for (int i = 0; i <natureBean.getObject().size() ; i++) {
                            MenuFourBean.ThreeMenuBean threeMenuBean=new MenuFourBean.ThreeMenuBean();
                            threeMenuBean.setName(natureBean.getObject().get(i).getName());
                            threeMenuBean.setId(natureBean.getObject().get(i).getId());
                            threeMenuList.add(threeMenuBean);
                        }
                        menuBean.setThreeMenu(threeMenuList);
                        nature = true;
                        setLoader();
                    }
                });
    }

    /**
     * 获取第四个menu的数据
     */

    private void getFourMenuList(){
        // Builds the two sort options locally with ids 1 and 2 and parent id 0. Because this needs
        // no request, the fourth tab has options before any callback reaches setLoader.
        list=new ArrayList<>();
        MenuFourBean.FourMenuBean fourMenuBean1=new MenuFourBean.FourMenuBean();
        fourMenuBean1.setName("热度排行");
        fourMenuBean1.setId(1);
        fourMenuBean1.setParentId(0);
        MenuFourBean.FourMenuBean fourMenuBean2=new MenuFourBean.FourMenuBean();
        fourMenuBean2.setName("专业排行");
        fourMenuBean2.setId(2);
        fourMenuBean2.setParentId(0);
        list.add(fourMenuBean1);
        list.add(fourMenuBean2);
        Log.d("VolunteerSchoolIntroduc", "list:"+list);
        menuBean.setFourMenu(list);
    }

    private void init() {
        setTitleText(getString(R.string.txt_school_introduce_title));
        setIvTitleRightBg(R.mipmap.ic_search);

        View contentView = LayoutInflater.from(VolunteerSchoolIntroduceActivity.this).inflate(R.layout.view_smart_list, null);
        listView = (ListView) contentView.findViewById(R.id.common_list_view);
        refreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.common_refresh_layout);

        downMenuView = (DownMenuView) findViewById(R.id.ddm);
        downMenuView.setContentView(contentView);
        downMenuView.setTabListener(new DownMenuView.OnTabClickListener() {
            @Override
            public void onItemClick(List<TypeBaseBean> tabBeanList, int position) {
                // A query runs only when the menu reports exactly four selections, one id for each
                // query parameter.
                if (tabBeanList.size() == 4) {
                    // Clicks are ignored until a list request has succeeded. This keeps a click
                    // from starting a second page-one request while the initial load from
                    // setLoader is still pending.
                    if (firstLoaded) {
                        // Clearing the list and resetting page to 1 makes the new filter's results
                        // replace the old rows instead of appending to them.
                        resultList.clear();
                        page = 1;
                        getListDate(tabBeanList.get(0).getId(), tabBeanList.get(1).getId(), tabBeanList.get(2).getId(), tabBeanList.get(3).getId());
                    }
                }
            }
        });

        schoolListAdapter = new VolunteerSchoolAdapter(VolunteerSchoolIntroduceActivity.this);
        listView.setAdapter(schoolListAdapter);
        emptyView = contentView.findViewById(R.id.list_empty_view);
        // When resultList is empty, the ListView shows the layout's empty view instead.
        listView.setEmptyView(emptyView);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        nwcf = (NetWorkConnectFailView) findViewById(R.id.nwcf);
        nwcf.setOnRefreshBtnClickListener(new NetWorkConnectFailView.OnRefreshBtnClickListener() {
            @Override
            public void onClick() {
                initData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows come from the adapter, which setListData fills with resultList, so each
                // position maps back to a school bean and its id.
                ChinaSchoolBean.ObjectBean.ModelListBean bean = (ChinaSchoolBean.ObjectBean.ModelListBean) parent.getAdapter().getItem(position);
                UIHelper.startVolSchoolDetailActivity(VolunteerSchoolIntroduceActivity.this, bean.getId());
            }
        });
    }

    /**
     * These are the readiness flags for the three requested tabs. initData clears them; each
     * success callback sets its own.
     */
    private boolean province;
    private boolean type;
    private boolean nature;

    /**
     * Each of the three callbacks calls this, and only the one that completes the set passes the
     * check. Example: if province and nature have arrived but type has not, it returns; when type
     * arrives, all three are true, so the loader is installed and page one is requested.
     */
    private void setLoader() {
        if (province && type && nature) {
            MenuFourBean menuFourBean=new MenuFourBean();
            menuFourBean.setObject(menuBean);
            downMenuView.setDataLoader(new SchoolTypeLoader(menuFourBean));
            // Reads the selections only after the loader is set, and expects the tab list to hold
            // four entries by then.
            getListDate(downMenuView.getTabBeanList().get(0).getId(), downMenuView.getTabBeanList().get(1).getId(), downMenuView.getTabBeanList().get(2).getId(), downMenuView.getTabBeanList().get(3).getId());
        }
    }

    /**
     * Starts the three requests before adding the fourth tab's options, but all four write into
     * the same new menuBean.
     */
    private void initData() {
        menuBean=new MenuFourBean.ObjectBean();
        province = false;
        type = false;
        nature = false;
        // A new list starts empty, so the first successful page fills it from scratch.
        resultList=new ArrayList<>();
        getProvinceList();
        getUniversityType();
        getUniversityNature();
        getFourMenuList();
    }

    /**
     * 获取平台筛选数据
     */
    private void getListDate(int one, int two, int three, int four) {
        // The success handler appends this page's schools to resultList and passes the whole list
        // to the adapter, so pages build up until a refresh or tab click clears them.
        CommonApi.getScreenUniversity(
                VolunteerSchoolIntroduceActivity.this,
                one,
                two,
                three,
                four,
                page,
                new OkHttpCallback<ChinaSchoolBean>(ChinaSchoolBean.class) {
                    @Override
                    public void onSuccess(ChinaSchoolBean chinaSchoolBean) {
                        // If the response has no object or no model list, nothing is added, but
                        // the adapter is still given the current list.
                        if (chinaSchoolBean.getObject() != null) {
                            if (chinaSchoolBean.getObject().getModelList() != null) {
                                resultList.addAll(chinaSchoolBean.getObject().getModelList());
                            }
                        }
                        schoolListAdapter.setListData(resultList);
                        if (chinaSchoolBean.getObject() != null) {
                            // Load-more is switched off once the current page reaches the server's
                            // total. Example: on page 3 of 3, 3 >= 3 disables it; on page 2 of 3
                            // it stays enabled.
                            refreshLayout.setLoadmoreFinished(page >= chinaSchoolBean.getObject().getTotalPages());
                        }
                        // Set on any successful response, even an empty one, which unlocks
                        // filtering by tab clicks.
                        firstLoaded = true;
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Both indicators are stopped here, whichever gesture started the request
                        // and whether it succeeded or failed.
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    protected void onErrorAndCode(int error, String msg) {
                        super.onErrorAndCode(error, msg);
                        // Undoes the increment from onLoadmore, so the next load-more asks for the
                        // same page again. Example: page 2 fails and goes back to 1. A failed
                        // page-one request leaves page at 1.
                        if (page > 1) {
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
        // The page is advanced before the request; onErrorAndCode steps it back if the request
        // fails.
        page++;
        getListDate(downMenuView.getTabBeanList().get(0).getId(), downMenuView.getTabBeanList().get(1).getId(), downMenuView.getTabBeanList().get(2).getId(), downMenuView.getTabBeanList().get(3).getId());
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resets to page one and empties the list, so the refreshed results replace the rows
        // instead of being appended after them.
        page = 1;
        resultList.clear();
        getListDate(downMenuView.getTabBeanList().get(0).getId(), downMenuView.getTabBeanList().get(1).getId(), downMenuView.getTabBeanList().get(2).getId(), downMenuView.getTabBeanList().get(3).getId());
    }
}
