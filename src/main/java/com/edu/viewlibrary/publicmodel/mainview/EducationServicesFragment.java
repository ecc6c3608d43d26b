/*
 * Drives a tab screen of education services: a title bar with city and search, and a
 * pull-to-refresh content view placed under a three-tab drop-down filter menu, whose sections are
 * filled from a local browsing-history store and several network requests. onActivityCreated
 * inflates the content view and title bar, initView finds views and creates every adapter,
 * screen() builds the filter popups and hands the content view to the menu, and only then does
 * initData load data. initData reads local history, requests the paged excellent-school list and
 * the city's menu selector (whose success triggers the screened school list), and fills a
 * history-school pager. The page counter, the three menu id fields and the three menu lists are
 * shared between these callbacks. Location-change events, pull-to-refresh and the network retry
 * button all rerun initData.
 */
package com.edu.viewlibrary.publicmodel.mainview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterViewFlipper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.constant.Constants;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.utilslibrary.xviewpager.ImageHandler;
import com.edu.utilslibrary.xviewpager.XViewPager;
import com.edu.viewlibrary.EasyDiaLog;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.EducationServicesModel;
import com.edu.viewlibrary.api.bean.ExecllentListResponseBean;
import com.edu.viewlibrary.api.bean.HistorySchoolBean;
import com.edu.viewlibrary.api.bean.ScreenSchoolListResponseBean;
import com.edu.viewlibrary.api.db.DBUtilsEducationHistoryUtils;
import com.edu.viewlibrary.base.BaseFragment;
import com.edu.viewlibrary.publics.activity.SchoolListActivity;
import com.edu.viewlibrary.publics.adapter.EducationHistoeySchoolAdapter;
import com.edu.viewlibrary.publics.adapter.EducationHistoryAdapter;
import com.edu.viewlibrary.publics.adapter.EducationNearbySchoolAdapter;
import com.edu.viewlibrary.publics.adapter.EducationTrainAdapter;
import com.edu.viewlibrary.publics.adapter.EducationViewFlipperAdapter;
import com.edu.viewlibrary.publics.adapter.MenuSelectorAdapter;
import com.edu.viewlibrary.publics.bean.EducationServicesHistoryBean;
import com.edu.viewlibrary.publics.bean.MenuData;
import com.edu.viewlibrary.publics.bean.SelectorBean;
import com.edu.viewlibrary.utils.APLocationUtils;
import com.edu.viewlibrary.utils.LocationUtils;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.DropDownMenu;
import com.edu.viewlibrary.widget.MaxHeightListView;
import com.edu.viewlibrary.widget.NetWorkConnectFailView;
import com.edu.viewlibrary.widget.RoundImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/***
 *
 * Describe:教育服务-Tab
 */

public class EducationServicesFragment extends BaseFragment implements View.OnClickListener, APLocationUtils.HasLocationInfoCallBack, ViewPager.OnPageChangeListener, OnRefreshLoadmoreListener {

    /**
     * Browsing history read from the local store by getHistoryListData; it is replaced on each
     * read, and the history click listener indexes it by adapter position, so it must match what
     * the adapter was last given.
     */
    private ArrayList<EducationServicesHistoryBean> historyList;
    private EducationHistoryAdapter educationHistoryAdapter;
    private EducationNearbySchoolAdapter educationNearbySchoolAdapter;
    /**
     * Rotation started on the refresh icon by refreshLocation and cleared by either location
     * callback.
     */
    Animation refreshAnimation;
    private RecyclerView rlvEducationNearbySchool;
    private RecyclerView rlvHistorySchool;
    /**
     * Nearby-school results; initData makes a new list and hands it to the adapter, and
     * getScreenData clears and refills that same instance, so the adapter and the click listener
     * always index the same list.
     */
    private List<ScreenSchoolListResponseBean.ObjectBean.ModelListBean> screenResults;
    private ImageView educationRefreshIm;
    private ImageView educationHomepageIm;
    /**
     * Accumulated excellent-school rows across pages; created once, cleared when location-based
     * data is reloaded, and appended to by each successful page request.
     */
    private List<ExecllentListResponseBean.ObjectBean.ContentBean> execllentSchoolList;
    private EducationTrainAdapter educationTrainAdapter;
    private EducationViewFlipperAdapter educationViewFlipperAdapter;
    private ImageView locationImg;
    private ImageView searchImg;
    private TextView addressTxt;
    private NetWorkConnectFailView netWorkStatusView;
    private LinearLayout historyLayout;
    private LinearLayout trainLayout;
    private LinearLayout nearLayout;
    private LinearLayout topBarLayout;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout historySchoolLayout;
    private MaxHeightListView lvTrainCourse;
    /**
     * Inflated before initView, which finds every section view inside it; screen() then passes it
     * to the drop-down menu as the content below the tabs.
     */
    private View contentView;
    private XViewPager viewpage;
    private EducationHistoeySchoolAdapter educationHistoeySchoolAdapter;
    /**
     * History schools from the server, cleared and refilled on each successful request before the
     * pager pages are built from it.
     */
    private ArrayList<HistorySchoolBean.ObjectBean> list=new ArrayList<>();
    /**
     * Holds a weak reference to this fragment and the pager; it receives numbered messages from
     * the page callbacks and after the pager adapter is set.
     */
    private ImageHandler imageHandler;
    private AdapterViewFlipper adapterViewFlipper;
    private TextView address;
    private TextView stop;
    private TextView clear;
    private TextView more;
    Unbinder unbinder;
    /**
     * Page index for the excellent-school request: reset to 1 on every reload, raised by
     * onLoadmore, and lowered again by onErrorAndCode only while above 1.
     */
    private int page = 1;
    private int pageSize=1;
    DropDownMenu menu;
    private ListView mapListView;
    private MenuSelectorAdapter adapterLevel1;
    private MenuSelectorAdapter adapterLevel2;
    private MenuSelectorAdapter adapterLevel3;
    /**
     * Last selector response with a non-null object; a first-tab click rebuilds the lower levels
     * from its full second- and third-level lists.
     */
    private SelectorBean selfSelectorBean;
    /**
     * Lists shown by the three filter popups; they hold the same MenuData objects as
     * selfSelectorBean, so select flags set here also change those objects.
     */
    private ArrayList<MenuData> oneMenuList;
    private ArrayList<MenuData> twoMenuList;
    private ArrayList<MenuData> threeMenuList;
    /**
     * Ids sent to the screened-school request; set together on the initial selector load and on a
     * first-tab pick, and one at a time on second- or third-tab picks.
     */
    private int oneMenuId;
    private String lastManualCityName = "--";
    private int twoMenuId;
    private int threeMenuId;

    @Override
    public String setTag() {
        return null;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_education;
    }

    /**
     * Runs after the fragment view exists, so getView() lookups work; contentView must be inflated
     * before initView, and initView must run before initData because initData uses the adapters it
     * creates.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Inflated without a parent; it is attached only when screen() passes it to the drop-down
        // menu.
        contentView= LinearLayout.inflate(getActivity(),R.layout.content_education_service_list,null);
        topBarLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_education_title, null);
        setActivionBar(topBarLayout);
        addressTxt =topBarLayout.findViewById(R.id.tv_home_tab_address);
        searchImg =topBarLayout.findViewById(R.id.iv_home_tab_add);
        // The no-network view and the drop-down menu are looked up in the fragment's own view, not
        // in contentView.
        netWorkStatusView= getView().findViewById(R.id.nwcfv_no_network);

        addressTxt.setOnClickListener(this);
        searchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startCommentSearchActivity(getActivity(), 3);

            }
        });

        locationImg = topBarLayout.findViewById(R.id.iv_home_tag_map_icon);
        locationImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startManualCtiyListActivity(getActivity(), true);
            }
        });
        initView();
        initData();
        // Counts one analytics event each time this tab's activity is created.
        MobclickAgent.onEvent(getContext(), "tab2");
    }

    /**
     * EventBus subscriber: only the "location_changed" string is acted on, reloading every section
     * for the new location; any other event string is ignored.
     */
    @Override
    @Subscribe
    public void getEventMessage(String event) {
        switch (event) {
            case "location_changed":
                XLog.e("SizeTest","LLLLL-event");
                page = 1;
                 initData();
                 break;
        }
    }

    /**
     * Wires the views inside contentView, creates all adapters and their click handlers, sets up
     * the flipper and the pager handler, and ends with screen(), which needs the menu found at the
     * start.
     */
    private void initView() {
        menu=getView().findViewById(R.id.ddm);
        rlvEducationNearbySchool = (RecyclerView) contentView.findViewById(R.id.rlv_education_nearby_school);
        rlvHistorySchool = (RecyclerView) contentView.findViewById(R.id.rlv_history_school);
        historyLayout = (LinearLayout) contentView.findViewById(R.id.ll_history_list);
        trainLayout = (LinearLayout) contentView.findViewById(R.id.ll_train_list);
        nearLayout = (LinearLayout) contentView.findViewById(R.id.ll_near_list);
        historySchoolLayout = (LinearLayout) contentView.findViewById(R.id.ll_history_school_list);
        lvTrainCourse = (MaxHeightListView) contentView.findViewById(R.id.lv_train_course);
        adapterViewFlipper = (AdapterViewFlipper) contentView.findViewById(R.id.adapter_view_flipper);
        viewpage = (XViewPager) contentView.findViewById(R.id.viewpage);
        address = (TextView) contentView.findViewById(R.id.education_service_address_txt);
        stop = (TextView) contentView.findViewById(R.id.history_stop_txt);
        stop.setOnClickListener(this);
        clear = (TextView) contentView.findViewById(R.id.history_clear_txt);
        clear.setOnClickListener(this);
        more = (TextView) contentView.findViewById(R.id.history_more_txt);
        more.setOnClickListener(this);
        educationHomepageIm = (ImageView) contentView.findViewById(R.id.education_homepage_im);
        educationHomepageIm.setOnClickListener(this);
        educationRefreshIm = (ImageView) contentView.findViewById(R.id.education_refresh_im);
        educationRefreshIm.setOnClickListener(this);

        refreshLayout = contentView.findViewById(R.id.refresh_education);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadmoreListener(this);

        // Both rows scroll horizontally, each with its own layout manager, since a manager can
        // serve only one RecyclerView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlvEducationNearbySchool.setLayoutManager(linearLayoutManager);
        educationNearbySchoolAdapter = new EducationNearbySchoolAdapter(getActivity());
        rlvEducationNearbySchool.setAdapter(educationNearbySchoolAdapter);
        // A nearby-school tap records the school in local history, using the bean's id, type,
        // name, coordinates and picture, and then opens the detail screen with the bean's type and
        // its schoolId.
        educationNearbySchoolAdapter.setOnItemClickListener(new EducationNearbySchoolAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                ScreenSchoolListResponseBean.ObjectBean.ModelListBean bean = screenResults.get(position);
                DBUtilsEducationHistoryUtils.saveEducationHistory(bean.getId(),bean.getType(),bean.getName(), bean.getLongitude(),bean.getLatitude(),bean.getPicture());
                UIHelper.startAgencyDetailActivity(getActivity(), bean.getType(),String.valueOf(screenResults.get(position).getSchoolId()));
            }
        });

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);

        rlvHistorySchool.setLayoutManager(linearLayoutManager2);
        educationHistoryAdapter = new EducationHistoryAdapter(getActivity());
        rlvHistorySchool.setAdapter(educationHistoryAdapter);
        // History taps open the detail screen with the stored type and school id; nothing is
        // written back to history here.
        educationHistoryAdapter.setOnItemClickListener(new EducationHistoryAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                XLog.e("educationHistoryAdapter","bu "+historyList.get(position).getType()+historyList.get(position).getSchoolId());

                UIHelper.startAgencyDetailActivity(getActivity(), historyList.get(position).getType(),String.valueOf(historyList.get(position).getSchoolId()));
            }
        });

        educationTrainAdapter = new EducationTrainAdapter(getActivity());
        lvTrainCourse.setAdapter(educationTrainAdapter);
        // Excellent-school taps store history with type 1 and coordinates converted to strings,
        // then open the detail screen with type 1 and the bean id.
        lvTrainCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ExecllentListResponseBean.ObjectBean.ContentBean bean = execllentSchoolList.get(position);

                DBUtilsEducationHistoryUtils.saveEducationHistory(bean.getId(),1,bean.getName(), String.valueOf(bean.getLongitude()),String.valueOf(bean.getLatitude()),bean.getLogo());
                UIHelper.startAgencyDetailActivity(getActivity(),1,String.valueOf(execllentSchoolList.get(position).getId()));
            }
        });

        educationViewFlipperAdapter = new EducationViewFlipperAdapter(getActivity());
        adapterViewFlipper.setAdapter(educationViewFlipperAdapter);
        // The flipper advances every 2000 ms once startFlipping is called in toggleHistoryFold().
        adapterViewFlipper.setMinimumWidth(400);
        adapterViewFlipper.setFlipInterval(2000);
        adapterViewFlipper.setInAnimation(getActivity(), R.animator.flipper_in);
        adapterViewFlipper.setOutAnimation(getActivity(), R.animator.fipper_out);

        // The retry button reruns the whole load, including the selector request whose callbacks
        // switch this view between its connected and failed states.
        netWorkStatusView.setOnRefreshBtnClickListener(new NetWorkConnectFailView.OnRefreshBtnClickListener() {
            @Override
            public void onClick() {
                initData();
            }
        });
        refreshAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_view_rotate);
        // This label shows the full address; the title bar shows only the city through
        // setAddressText.
        address.setText(LocationUtils.getLocationForRequest().getAddress());

        // The handler only holds a weak reference to the fragment; registering this fragment as
        // page listener lets user swipes send it messages.
        imageHandler=new ImageHandler(new WeakReference<>(this),viewpage);
        viewpage.addOnPageChangeListener(this);
        screen();

    }
    /**
     * Builds one popup ListView per tab, each backed by its own MenuSelectorAdapter, and installs
     * them with contentView in the drop-down menu.
     */
    private void screen() {

        mapListView = new ListView(getActivity());
        mapListView.setDivider(getResources().getDrawable(
                R.mipmap.list_divider_line));
        mapListView.setDividerHeight((int) getResources().getDimension(
                R.dimen.y1));
        mapListView
                .setScrollBarStyle(ListView.SCROLLBARS_INSIDE_INSET);

        // Label order must match popViews order and the tab indices 0, 1 and 2 used by setTabText.
        List<String> tabTexts = new ArrayList<>();
        tabTexts.add("附近");
        tabTexts.add("全部");
        tabTexts.add("智能排序");
        List<View> popViews = new ArrayList<>();

        ListView tabViewa1 = new ListView(getActivity());
        tabViewa1.setDivider(getResources().getDrawable(
                R.mipmap.list_divider_line));
        tabViewa1.setDividerHeight((int) getResources().getDimension(
                R.dimen.y1));
        ListView tabViewa2 = new ListView(getActivity());
        tabViewa2.setDivider(getResources().getDrawable(
                R.mipmap.list_divider_line));
        tabViewa2.setDividerHeight((int) getResources().getDimension(
                R.dimen.y1));
        ListView tabViewa3 = new ListView(getActivity());
        tabViewa3.setDivider(getResources().getDrawable(
                R.mipmap.list_divider_line));
        tabViewa3.setDividerHeight((int) getResources().getDimension(
                R.dimen.y1));

        popViews.add(tabViewa1);
        popViews.add(tabViewa2);
        popViews.add(tabViewa3);
        adapterLevel1 = new MenuSelectorAdapter(getActivity());
        adapterLevel2 = new MenuSelectorAdapter(getActivity());
        adapterLevel3 = new MenuSelectorAdapter(getActivity());

        tabViewa1.setAdapter(adapterLevel1);
        tabViewa2.setAdapter(adapterLevel2);
        tabViewa3.setAdapter(adapterLevel3);
        // First-tab pick: marks only the chosen row selected, then rebuilds the lower levels from
        // the full selector lists. Second-level rows are those whose parentId equals the chosen
        // row's id; third-level rows are those whose parentId equals its dictionaryId. For
        // example, a row with id 5 and dictionaryId 9 keeps second-level rows with parentId 5 and
        // third-level rows with parentId 9.
        tabViewa1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                menu.setSelectTabText(adapterLevel1.getList()
                        .get(position).getName());
                for (int i = 0; i < oneMenuList.size(); i++) {
                    if (i == position) {
                        oneMenuList.get(position).setSelect(true);
                    } else {
                        oneMenuList.get(i).setSelect(false);
                    }
                }
                adapterLevel1.setList(oneMenuList);

                twoMenuList.clear();
                threeMenuList.clear();
                // Only the iteration where i equals position does any work, so this runs the child
                // lookup once for the chosen row.
                for (int i = 0; i < oneMenuList.size(); i++) {
                    if (position == i) {
                        // Rows in this popup come only from a successful selector response, which
                        // sets selfSelectorBean before filling oneMenuList.
                        for (int j = 0; j < selfSelectorBean.getObject().getTwoMenu().size(); j++) {
                            if (oneMenuList.get(position).getId() == selfSelectorBean.getObject().getTwoMenu().get(j).getParentId()) {
                                twoMenuList.add(selfSelectorBean.getObject().getTwoMenu().get(j));
                            }
                        }
                        for (int j = 0; j < selfSelectorBean.getObject().getThreeMenu().size(); j++) {
                            if (oneMenuList.get(position).getDictionaryId() == selfSelectorBean.getObject().getThreeMenu().get(j).getParentId()) {
                                threeMenuList.add(selfSelectorBean.getObject().getThreeMenu().get(j));
                            }
                        }
                    }
                }
                // Flags are reset because these objects are shared with selfSelectorBean, so a
                // selection made under an earlier first-level pick would otherwise still show.
                for (MenuData menuData : twoMenuList) {
                    menuData.setSelect(false);
                }
                for (MenuData menuData : threeMenuList) {
                    menuData.setSelect(false);
                }
                // Only when both lower levels have entries are the first of each selected, the ids
                // updated, results requested and the menu closed; otherwise the ids and results
                // stay as they were and the menu stays open.
                if (twoMenuList.size() > 0) {
                    if (threeMenuList.size() > 0) {
                        twoMenuList.get(0).setSelect(true);
                        menu.setTabText(twoMenuList.get(0).getName(), 1);
                        threeMenuList.get(0).setSelect(true);
                        menu.setTabText(threeMenuList.get(0).getName(), 2);
                        adapterLevel2.setList(twoMenuList);
                        adapterLevel3.setList(threeMenuList);
                        oneMenuId = oneMenuList.get(position).getId();
                        twoMenuId = twoMenuList.get(0).getId();
                        threeMenuId = threeMenuList.get(0).getId();
                        getScreenData();
                        menu.closeMenu();
                    }
                }

            }
        });
        // Second-tab pick changes only twoMenuId; the first and third ids and the third-level list
        // are kept as they are before results are requested again.
        tabViewa2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                menu.setSelectTabText(adapterLevel2.getList()
                        .get(position).getName());
                for (int i = 0; i < twoMenuList.size(); i++) {
                    if (i == position) {
                        twoMenuList.get(position).setSelect(true);
                    } else {
                        twoMenuList.get(i).setSelect(false);
                    }
                }
                adapterLevel2.setList(twoMenuList);
                twoMenuId = twoMenuList.get(position).getId();
                getScreenData();
                menu.closeMenu();
            }
        });
        // Third-tab pick changes only threeMenuId and requests results with the other two ids
        // unchanged.
        tabViewa3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                menu.setSelectTabText(adapterLevel3.getList()
                        .get(position).getName());
                for (int i = 0; i < threeMenuList.size(); i++) {
                    if (i == position) {
                        threeMenuList.get(position).setSelect(true);
                    } else {
                        threeMenuList.get(i).setSelect(false);
                    }
                }
                adapterLevel3.setList(threeMenuList);
                threeMenuId = threeMenuList.get(position).getId();
                getScreenData();
                menu.closeMenu();
            }
        });
        // 筛选 setDropDownMenu---------
        menu.setDropDownMenu(tabTexts, popViews, contentView);

    }
    /**
     * Reload order: city text, a fresh empty nearby list, local history, the location-based
     * requests, fresh menu lists, and last the history-school pager request.
     */
    private void initData() {
        XLog.e("SizeTest","LLLLL-initdata");
        setAddressText();

        screenResults = new ArrayList<>();

        // The flipper is given the history list as it stands before the reread; getHistoryListData
        // hands it the reread list when that list is non-empty.
        educationViewFlipperAdapter.setData(historyList);
        educationNearbySchoolAdapter.setData(screenResults);
        getHistoryListData();
        initDataByLocation();
        // The selector callback started by initDataByLocation clears and fills oneMenuList,
        // twoMenuList and threeMenuList, so these lists must exist by the time it runs. Each reload
        // gives the menu adapters fresh, empty lists.
        oneMenuList = new ArrayList<>();
        twoMenuList = new ArrayList<>();
        threeMenuList = new ArrayList<>();
        adapterLevel1.setList(oneMenuList);
        adapterLevel2.setList(twoMenuList);
        adapterLevel3.setList(threeMenuList);
        // Final so the callback can fill it; it is cleared on success before new pages are added.
        final List<View> vList = new ArrayList<>();
        EducationServicesModel.getHistorySchool(getActivity(), new OkHttpCallback<HistorySchoolBean>(HistorySchoolBean.class) {

            @Override
            public void onSuccess(HistorySchoolBean historySchoolBean) {
                // A non-empty response shows the section and builds one inflated page per school,
                // with name, summary, address and logo, whose details icon opens the detail screen
                // with type 0 and that school's id.
                if(historySchoolBean.getObject()!=null&&historySchoolBean.getObject().size()!=0) {
                    historySchoolLayout.setVisibility(View.VISIBLE);
                    viewpage.setVisibility(View.VISIBLE);
                    vList.clear();
                    list.clear();
                    list.addAll(historySchoolBean.getObject());
                    for (final HistorySchoolBean.ObjectBean schoolBen : list) {
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_history_vg, null, false);
                        TextView titleTextview = view.findViewById(R.id.education_history_school_title_txt);
                        TextView contentTextview = view.findViewById(R.id.education_history_school_content_txt);
                        TextView addressTextview = view.findViewById(R.id.education_history_school_address_txt);
                        RoundImageView historyImageView = view.findViewById(R.id.education_history_school_im);
                        ImageView detailsImageView = view.findViewById(R.id.education_history_school_details_im);
                        detailsImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UIHelper.startAgencyDetailActivity(getContext(), 0, String.valueOf(schoolBen.getId()));
                            }
                        });
                        titleTextview.setText(schoolBen.getName());
                        contentTextview.setText(schoolBen.getSummary());
                        addressTextview.setText(schoolBen.getAddress());
                        GlideUtils.loadImageView(getActivity(), schoolBen.getLogo(), historyImageView, Constants.SCHOOL_AV_DEFAULT_IMG);
                        vList.add(view);
                    }
                    // A new adapter is built on every success, so the pager always shows exactly
                    // the pages made from this response.
                    educationHistoeySchoolAdapter = new EducationHistoeySchoolAdapter(getActivity(), vList);
                    viewpage.setAdapter(educationHistoeySchoolAdapter);
                    // Message 3 reaches the handler 300 ms after the adapter is set.
                    imageHandler.sendEmptyMessageDelayed(3, 300L);
                }else {
                    historySchoolLayout.setVisibility(View.GONE);
                    viewpage.setVisibility(View.GONE);
                }
            }
            // On error only the section layout is hidden; the pager's own visibility is left as it
            // was.
            @Override
            public void onError(int errCode, String detail) {
                super.onError(errCode, detail);
                historySchoolLayout.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Resets the excellent-school list and page counter, requests page 1, and requests the filter
     * menu for the current city.
     */
    private void initDataByLocation() {
        if (execllentSchoolList == null) {
            execllentSchoolList = new ArrayList<>();
        }
        execllentSchoolList.clear();
        educationTrainAdapter.setData(execllentSchoolList);
        page = 1;
        XLog.e("SizeTest","LLLLL-init"+execllentSchoolList.size());
        getExcellentSchoolListData();
        // The menu data depends on the city from LocationUtils, so a location change needs this
        // request rerun.
        CommonApi.getMenuSelectorData(this,LocationUtils.getLocationForRequest().getCity(),new OkHttpCallback<SelectorBean>(SelectorBean.class) {

            @Override
            public void onSuccess(SelectorBean selectorBean) {
                // A missing object leaves the menus and the network view unchanged.
                if (selectorBean.getObject() != null) {
                    selfSelectorBean = selectorBean;
                    oneMenuList.clear();
                    // Only the first first-level entry is marked selected; with an empty list
                    // nothing is marked.
                    for (int i = 0; i < selectorBean.getObject().getOneMenu().size(); i++) {
                        if (i == 0) {
                            selectorBean.getObject().getOneMenu().get(0).setSelect(true);
                        }
                    }
                    oneMenuList.addAll(selectorBean.getObject().getOneMenu());
                    adapterLevel1.setList(oneMenuList);
                    twoMenuList.clear();
                    // Default lower levels follow the first first-level entry, using the same id
                    // and dictionaryId matching as a first-tab pick.
                    for (int j = 0; j < selfSelectorBean.getObject().getTwoMenu().size(); j++) {
                        if (oneMenuList.get(0).getId() == selfSelectorBean.getObject().getTwoMenu().get(j).getParentId()) {
                            twoMenuList.add(selfSelectorBean.getObject().getTwoMenu().get(j));
                        }
                    }

                    adapterLevel2.setList(twoMenuList);
                    threeMenuList.clear();
                    for (int j = 0; j < selectorBean.getObject().getThreeMenu().size(); j++) {
                        if (selectorBean.getObject().getOneMenu().get(0).getDictionaryId() == selectorBean.getObject().getThreeMenu().get(j).getParentId()) {
                            threeMenuList.add(selectorBean.getObject().getThreeMenu().get(j));
                        }
                    }

                    adapterLevel3.setList(threeMenuList);
                    menu.setTabText(oneMenuList.get(0).getName(), 0);
                    // Results are requested only when both default lower levels have entries;
                    // either way the network view is switched to its connected state.
                    if (twoMenuList.size() > 0 && threeMenuList.size() > 0) {
                        oneMenuId = oneMenuList.get(0).getId();
                        twoMenuId = twoMenuList.get(0).getId();
                        threeMenuId = threeMenuList.get(0).getId();

                        menu.setTabText(twoMenuList.get(0).getName(), 1);

                        menu.setTabText(threeMenuList.get(0).getName(), 2);
                        XLog.e("threeMenuId", oneMenuId + "  " + twoMenuId + "  " + threeMenuId);
                        getScreenData();
                    }
                    netWorkStatusView.networkConnected();
                }
            }

            // A failed selector request switches the view to the network-failure state, whose
            // retry button calls initData.
            @Override
            public void onError(int errCode, String detail) {
                super.onError(errCode, detail);
                netWorkStatusView.networkConnectFailed();
            }
        });

    }

    /**
     * Shows the history section and feeds both history adapters when the store returns entries,
     * and hides it for null or empty; onResume calls this so entries saved while another screen
     * was open appear on return.
     */
    private void getHistoryListData() {
        historyList = DBUtilsEducationHistoryUtils.getEducationHistory();
        if (historyList != null && historyList.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            rlvHistorySchool.setVisibility(View.VISIBLE);
            educationHistoryAdapter.setData(historyList);
            educationViewFlipperAdapter.setData(historyList);
        } else {
            historyLayout.setVisibility(View.GONE);
            rlvHistorySchool.setVisibility(View.GONE);
        }

    }

    /**
     * Requests screened schools with the three current menu ids and a fixed page of 1. Each
     * success clears screenResults before adding, so results never mix across filter changes, and
     * an empty or missing list hides the nearby section.
     */
    private void getScreenData() {
        CommonApi.getSchoolListByScreen(getActivity(), oneMenuId, twoMenuId, threeMenuId, 1, false, true, new OkHttpCallback<ScreenSchoolListResponseBean>(ScreenSchoolListResponseBean.class) {

            @Override
            public void onSuccess(ScreenSchoolListResponseBean bean) {
                screenResults.clear();

                if (bean.getObject() == null || bean.getObject().getModelList() == null || bean.getObject().getModelList().size() <= 0) {
                    rlvEducationNearbySchool.setVisibility(View.GONE);
                    nearLayout.setVisibility(View.GONE);

                } else {
                    rlvEducationNearbySchool.setVisibility(View.VISIBLE);
                    nearLayout.setVisibility(View.VISIBLE);
                    if (bean.getObject().getModelList() != null) {

                        XLog.e("getSchoolListByScreen", bean.getObject().getModelList().size());
                        screenResults.addAll(bean.getObject().getModelList());

                    }
                }
                educationNearbySchoolAdapter.setData(screenResults);
            }

            // Both error paths hide the nearby section, leaving the old results in the adapter.
            @Override
            public void onError(int errCode, String detail) {
                super.onError(errCode, detail);
                nearLayout.setVisibility(View.GONE);

            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                nearLayout.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Unbinds only if onCreateView bound the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if(unbinder!=null){
            unbinder.unbind();
        }
    }

    /**
     * Dispatches taps by view id for the history controls, the homepage and refresh icons, and the
     * title-bar address.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.history_more_txt) {
            Intent intent = new Intent(getActivity(), SchoolListActivity.class);
            startActivity(intent);

        } else if (i == R.id.history_stop_txt) {
            toggleHistoryFold();

        } else if (i == R.id.history_clear_txt) {
            // Clears the store and both adapters, then rereads history, which finds it empty and
            // hides the section.
            DBUtilsEducationHistoryUtils.clearHistoryData();
            educationHistoryAdapter.clearData();
            educationViewFlipperAdapter.clearData();
            getHistoryListData();

        } else if (i == R.id.education_homepage_im) {
            LocationUtils.changeLocation2Family(getActivity());

        } else if (i == R.id.education_refresh_im) {
            // refreshLocation itself sets the model to 0, so a confirmation dialog showing the
            // current address is needed only when another model is active.
            if (LocationUtils.getLocationModel() != 0) {
                EasyDiaLog.getInstance(getActivity())
                        .setTitle("是否切换到当前位置？")
                        .setMessage(LocationUtils.getLocationForRequest().getAddress())
                        .setOnTouchOutsideCanCancle(false)
                        .setOnBtnClickListener(new EasyDiaLog.OnEasyDialogBtnClickListener() {
                            @Override
                            public void onCancleBtnClick(View v) {

                            }

                            @Override
                            public void onOKBtnClick(View v) {
                                refreshLocation();
                            }
                        }).show();

            } else {
                refreshLocation();
            }

        } else if (i == R.id.tv_home_tab_address) {
            UIHelper.startManualCtiyListActivity(getActivity(), true);

        }
    }

    /**
     * Starts a location request with this fragment as callback, switches the location model to 0
     * and shows a rotating icon with placeholder text until hasLocation or locationError stops it.
     */
    private void refreshLocation() {
        APLocationUtils.getInstance().getLocation(this);
        LocationUtils.changeLocationModel(0);
        educationRefreshIm.startAnimation(refreshAnimation);
        address.setText("正在定位...");
    }

    /**
     * Requests the current page of excellent schools and appends it; the response's isLast flag
     * stops further load-more. An empty or missing page hides the section and clears the whole
     * list, including rows from earlier pages.
     */
    private void getExcellentSchoolListData() {
        CommonApi.getExcellentList(getActivity(), page, false, new OkHttpCallback<ExecllentListResponseBean>(ExecllentListResponseBean.class) {
            @Override
            public void onSuccess(ExecllentListResponseBean bean) {
                if (bean.getObject() == null || bean.getObject().getContent() == null || bean.getObject().getContent().size() == 0) {
                    trainLayout.setVisibility(View.GONE);
                    lvTrainCourse.setVisibility(View.GONE);
                    execllentSchoolList.clear();
                } else {
                    trainLayout.setVisibility(View.VISIBLE);
                    lvTrainCourse.setVisibility(View.VISIBLE);

                    execllentSchoolList.addAll(bean.getObject().getContent());
                    refreshLayout.setLoadmoreFinished(bean.getObject().isLast());

                }
                XLog.e("SizeTest","LLLLL-request"+execllentSchoolList.size());
                educationTrainAdapter.setData(execllentSchoolList);

            }

            // Ends both the refresh and the load-more indicator, whichever of them started this
            // request.
            @Override
            public void onFinished() {
                super.onFinished();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onError(int errCode, String detail) {
                super.onError(errCode, detail);
                trainLayout.setVisibility(View.GONE);
            }

            // Only this error path steps the page back, so the next load-more asks for the same
            // page again.
            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                if (page > 1) {
                    page--;
                }
            }
        });

    }

    /**
     * Shows the located address and stops the icon rotation; no data is reloaded here.
     */
    @Override
    public void hasLocation(AMapLocation aMapLocation) {
        address.setText(aMapLocation.getAddress());
        educationRefreshIm.clearAnimation();
    }

    @Override
    public void locationError() {
        address.setText("定位失败");
        educationRefreshIm.clearAnimation();
    }

    /**
     * The button's label is the state: "收起" switches from the list to the auto-flipping flipper
     * and relabels to "展开", which switches back and stops flipping; any other label does nothing.
     */
    private void toggleHistoryFold() {
        if (stop.getText().toString().equals("收起")) {
            rlvHistorySchool.setVisibility(View.GONE);
            adapterViewFlipper.setVisibility(View.VISIBLE);
            adapterViewFlipper.startFlipping();
            stop.setText("展开");

        } else if (stop.getText().toString().equals("展开")) {
            rlvHistorySchool.setVisibility(View.VISIBLE);
            adapterViewFlipper.setVisibility(View.GONE);
            adapterViewFlipper.stopFlipping();
            stop.setText("收起");

        }
    }
    /**
     * Binds ButterKnife to the root view built by the base class; the binding is released in
     * onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }
    /**
     * Hiding closes any open filter popup; showing again rereads the city from LocationUtils into
     * the title bar.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            menu.closeMenu();
        }else {
            setAddressText();
        }
    }

    /**
     * Forwards the selected page to the handler as message 4 with the position in arg1.
     */
    @Override
    public void onPageSelected(int position) {
        imageHandler.sendMessage(Message.obtain(imageHandler, 4, position, 0));

    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    /**
     * When a swipe settles, message 1 is queued after 4000 ms; when dragging starts, message 2 is
     * sent at once; the settling state is ignored.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                imageHandler.sendEmptyMessageDelayed(1, 4000L);
                break;

            case ViewPager.SCROLL_STATE_DRAGGING:
                imageHandler.sendEmptyMessage(2);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        getHistoryListData();
        MobclickAgent.onResume(getContext());
    }
    /**
     * Closes the filter popup so it is not left open when the screen returns.
     */
    @Override
    public void onPause() {
        super.onPause();
        menu.closeMenu();
        MobclickAgent.onPause(getContext());
    }

    @Override
    public void onReSendRequest() {
        super.onReSendRequest();
        XLog.e("onReSendRequest", "重新请求:" + getClass().getName());
        initData();
        setAddressText();
    }

    /**
     * Shows at most three characters of the city: a longer name is cut to its first three
     * characters and put into the address format string, so a five-character name becomes its
     * first three characters inside that format; a name of three or fewer is shown as is.
     */
    private void setAddressText() {
        String address = LocationUtils.getLocationForRequest().getCity();
        if (address.length() > 3) {
            address = String.format(EducationServicesFragment.this.getResources().getString(R.string.txt_common_address_format), address.substring(0, 3));
        }
        addressTxt.setText(address);
    }
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page is advanced before the request. A failed request steps it back.
        page++;
        XLog.e("SizeTest","LLLLL-loading"+execllentSchoolList.size());
        getExcellentSchoolListData();
    }

    /**
     * A pull-to-refresh reloads every section from page 1; the excellent-school request's
     * onFinished ends the refresh indicator.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        initData();

    }
}
