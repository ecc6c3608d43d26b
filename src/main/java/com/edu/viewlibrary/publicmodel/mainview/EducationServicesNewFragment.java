/*
 * Drives the education services home tab: onActivityCreated looks up the top bar, scroll view and
 * network-failure view, then initView binds the other widgets and listeners, and initData fills
 * the sections. initData reads visit history from the local database and starts three network
 * requests. Each callback shows or hides only its own section: nearby schools go into one
 * auto-playing banner, the getGoodHistorySchool result into a second banner, and a paged training
 * list into a ListView. The page field is shared by initDataByLocation, onLoadmore, onRefresh and
 * the list callback, which together give pull-to-refresh and load-more. A "location_changed"
 * event, the network retry button and onReSendRequest all rerun initData. The refresh icon starts
 * a new location fix that comes back through hasLocation or locationError.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.xviewpager.ImageHandler;
import com.edu.viewlibrary.EasyDiaLog;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.EducationServicesModel;
import com.edu.viewlibrary.api.bean.ExecllentListResponseBean;
import com.edu.viewlibrary.api.bean.GoodHistorySchoolBean;
import com.edu.viewlibrary.api.bean.ScreenSchoolListResponseBean;
import com.edu.viewlibrary.api.db.DBUtilsEducationHistoryUtils;
import com.edu.viewlibrary.base.BaseFragment;
import com.edu.viewlibrary.publics.activity.SchoolListActivity;
import com.edu.viewlibrary.publics.adapter.EducationHistoryAdapter;
import com.edu.viewlibrary.publics.adapter.EducationTrainAdapter;
import com.edu.viewlibrary.publics.bean.EducationServicesHistoryBean;
import com.edu.viewlibrary.utils.APLocationUtils;
import com.edu.viewlibrary.utils.LocationUtils;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.CustomBanner;
import com.edu.viewlibrary.widget.CustomListenerScrollView;
import com.edu.viewlibrary.widget.EduServicesTopBarView;
import com.edu.viewlibrary.widget.HistorySchoolBannerLoader;
import com.edu.viewlibrary.widget.MaxHeightListView;
import com.edu.viewlibrary.widget.NearBySchoolBannerLoader;
import com.edu.viewlibrary.widget.NetWorkConnectFailView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.listener.OnBannerListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 教育服务首页
 */

public class EducationServicesNewFragment extends BaseFragment implements View.OnClickListener, APLocationUtils.HasLocationInfoCallBack, ViewPager.OnPageChangeListener, OnRefreshLoadmoreListener {

    private RecyclerView rlvHistorySchool;
    private EducationHistoryAdapter educationHistoryAdapter;
    private EducationTrainAdapter educationTrainAdapter;
    private NetWorkConnectFailView netWorkStatusView;
    private View contentView;
    private SmartRefreshLayout refreshLayout;

    private LinearLayout historyLayout, trainLayout;
    private RelativeLayout nearListLayout;
    private LinearLayout nearLayout;
    private LinearLayout historySchoolLayout;
    private TextView address;
    private TextView clear;

    private CustomBanner historyBanner;
    /**
     * Backing list for historyBanner, cleared and refilled on each non-empty getGoodHistorySchool
     * response so the banner always receives this same list object.
     */
    private ArrayList<GoodHistorySchoolBean.ObjectBean> list = new ArrayList<>();
    private CustomBanner nearbySchoolBanner;
    private GifImageView gifEduNearbySchoolBg;
    /**
     * Animated background for the nearby section, started in onResume, paused in onPause and
     * stopped in onDestroy.
     */
    private GifDrawable nearByGifBg;
    private ImageHandler imageHandler;
    private ImageView educationHomepageIm;
    private ImageView educationRefreshIm;
    /**
     * Snapshot read from the database by getHistoryListData; the history adapter's click handler
     * looks rows up here by position, so it must be refreshed whenever the adapter's data is.
     */
    private ArrayList<EducationServicesHistoryBean> historyList;
    /**
     * Nearby-school results given to nearbySchoolBanner; banner click positions are used as
     * indexes into this list.
     */
    private List<ScreenSchoolListResponseBean.ObjectBean.ModelListBean> screenResults;
    private ListView mapListView;
    /**
     * page is the 1-based page of the training list last requested: onLoadmore raises it, refresh
     * and initDataByLocation set it back to 1, and a coded error on a later page steps it back.
     */
    private int page=1,pageSize=1;
    /**
     * Collects training-list rows across pages; the adapter and the item click handler both read
     * it by position.
     */
    private List<ExecllentListResponseBean.ObjectBean.ContentBean> execllentSchoolList;
    private EduServicesTopBarView topBarLayout;
    private CustomListenerScrollView eduScrollLayout;
    private MaxHeightListView lvTrainCourse;

    @Override
    public String setTag() {
        return null;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_education_new;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        contentView = getView();
        // These three views are looked up before initView because the listeners it registers refer
        // to topBarLayout, eduScrollLayout and netWorkStatusView.
        topBarLayout = (EduServicesTopBarView) getView().findViewById(R.id.topbar_edu);
        eduScrollLayout = (CustomListenerScrollView) getView().findViewById(R.id.csl_edu_layout);
        netWorkStatusView = (NetWorkConnectFailView) getView().findViewById(R.id.nwcfv_no_network);
        // initView must come first, since initData's helpers use educationTrainAdapter,
        // educationHistoryAdapter and the layouts that initView assigns.
        initView();
        initData();
        MobclickAgent.onEvent(getContext(), "tab2");
    }

    @Override
    @Subscribe
    public void getEventMessage(String msg) {
        // Only "location_changed" is handled: paging restarts at page 1 and every section reloads
        // for the new location; any other message string is ignored.
        switch (msg){
            case "location_changed":
                XLog.e("SizeTest","LLLLL-event");
                page=1;
                initData();
                break;
        }

    }

    /**
     * Looks up the section views, sets up both banners (2000 ms auto-play, style 0), the
     * horizontal history RecyclerView and the training list with their click handlers, shows the
     * request address, then builds the filter lists in screen.
     */
    private void initView() {
        try {
            // Decoding the GIF resource can throw IOException; the failure is only printed and
            // setup goes on.
            nearByGifBg = new GifDrawable(getResources(), R.drawable.gif_nearby_school_bg);

        } catch (IOException e) {
            e.printStackTrace();
        }
        rlvHistorySchool = (RecyclerView) contentView.findViewById(R.id.rlv_history_school);
        historyLayout = (LinearLayout) contentView.findViewById(R.id.ll_history_list);
        trainLayout = (LinearLayout) contentView.findViewById(R.id.ll_train_list);
        nearLayout = (LinearLayout) contentView.findViewById(R.id.ll_near_list);
        nearbySchoolBanner = (CustomBanner) contentView.findViewById(R.id.banner_education_nearby_school);
        gifEduNearbySchoolBg = (GifImageView) contentView.findViewById(R.id.gif_edu_nearby_school_bg);
        nearListLayout = (RelativeLayout) contentView.findViewById(R.id.rlv_education_nearby_school);
        historySchoolLayout = (LinearLayout) contentView.findViewById(R.id.ll_history_school_list);
        lvTrainCourse = (MaxHeightListView) contentView.findViewById(R.id.lv_train_course);
        historyBanner = (CustomBanner) contentView.findViewById(R.id.viewpage);
        address = (TextView) contentView.findViewById(R.id.education_service_address_txt);
        clear = (TextView) contentView.findViewById(R.id.history_clear_txt);
        clear.setOnClickListener(this);
        contentView.findViewById(R.id.history_more_txt).setOnClickListener(this);
        educationHomepageIm = (ImageView) contentView.findViewById(R.id.education_homepage_im);
        educationHomepageIm.setOnClickListener(this);
        educationRefreshIm = (ImageView) contentView.findViewById(R.id.education_refresh_im);
        educationRefreshIm.setOnClickListener(this);
        refreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.refresh_education);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        nearbySchoolBanner.setImageLoader(new NearBySchoolBannerLoader());
        nearbySchoolBanner.setDelayTime(2000);
        nearbySchoolBanner.setAutoPlay(true);
        nearbySchoolBanner.setBannerStyle(0);
        nearbySchoolBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position indexes screenResults, the list handed to the banner in
                // getScreenData, so the visit is saved to history with the school's own type
                // before its detail page opens.
                ScreenSchoolListResponseBean.ObjectBean.ModelListBean resultsBean = screenResults.get(position);
                DBUtilsEducationHistoryUtils.saveEducationHistory(resultsBean.getSchoolId(), resultsBean.getType(),
                        resultsBean.getName(), resultsBean.getLongitude(), resultsBean.getLatitude(), resultsBean.getPicture());
                UIHelper.startAgencyDetailActivity(getActivity(),resultsBean.getType(),String.valueOf(screenResults.get(position).getSchoolId()));
            }
        });


        gifEduNearbySchoolBg.setImageDrawable(nearByGifBg);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlvHistorySchool.setLayoutManager(linearLayoutManager);
        educationHistoryAdapter = new EducationHistoryAdapter(getActivity());
        rlvHistorySchool.setAdapter(educationHistoryAdapter);

        educationHistoryAdapter.setOnItemClickListener(new EducationHistoryAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Positions come from historyList, which getHistoryListData also passed to the
                // adapter, so both stay in step.
                XLog.e("educationHistoryAdapter","bu "+historyList.get(position).getType()+historyList.get(position).getSchoolId());
                UIHelper.startAgencyDetailActivity(getActivity(),historyList.get(position).getType(),String.valueOf(historyList.get(position).getSchoolId()));
            }
        });

        historyBanner.setImageLoader(new HistorySchoolBannerLoader());
        historyBanner.setDelayTime(2000);
        historyBanner.setAutoPlay(true);
        historyBanner.setBannerStyle(0);
        historyBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
            }
        });

        topBarLayout.setTopBarListener(new EduServicesTopBarView.OnTopBarListener() {
            @Override
            public void searchOnClick() {
                UIHelper.startCommentSearchActivity(getActivity(),3);
            }
        });

        eduScrollLayout.setOnScrollListener(new CustomListenerScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Passes each scroll offset to the top bar so its look can follow the scroll
                // position.
                topBarLayout.setScrollY(scrollY);
            }
        });

        educationTrainAdapter = new EducationTrainAdapter(getActivity());
        lvTrainCourse.setAdapter(educationTrainAdapter);
        lvTrainCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows from this list are always saved and opened as type 1, with longitude and
                // latitude stored as strings.
                ExecllentListResponseBean.ObjectBean.ContentBean mOrgsBean = execllentSchoolList.get(position);
                // 保存学校历史数据,并显示它
                DBUtilsEducationHistoryUtils.saveEducationHistory(mOrgsBean.getId(), 1,
                    mOrgsBean.getName(), String.valueOf(mOrgsBean.getLongitude()), String.valueOf(mOrgsBean.getLatitude()), mOrgsBean.getLogo());
                UIHelper.startAgencyDetailActivity(getActivity(),1,String.valueOf(execllentSchoolList.get(position).getId()));
            }
        });
        netWorkStatusView.setOnRefreshBtnClickListener(new NetWorkConnectFailView.OnRefreshBtnClickListener() {
            @Override
            public void onClick() {
                // Retry reruns all loading; page goes back to 1 inside initDataByLocation.
                initData();
            }
        });

        // Loaded here because refreshLocation starts this rotation and hasLocation or
        // locationError clears it.
        refreshAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_view_rotate);

        // Shows the full request address first; initData then replaces it through setAddressText
        // with the shortened city name.
        address.setText(LocationUtils.getLocationForRequest().getAddress());

        screen();
    }

        /**
         * Creates mapListView and three tab ListViews that share the list_divider_line drawable
         * and a divider height taken from dimension y1, along with three tab labels.
         */
        private void screen() {
            mapListView = new ListView(getActivity());
            mapListView.setDivider(getResources().getDrawable(R.mipmap.list_divider_line));
            mapListView.setDividerHeight((int) getResources().getDimension(R.dimen.y1));
            mapListView.setScrollBarStyle(ListView.SCROLLBARS_INSIDE_INSET);
            List<String> tabList = new ArrayList<>();
            tabList.add("附近");
            tabList.add("全部");
            tabList.add("智能排序");

            List<View> popupViews2 = new ArrayList<>();

            ListView tabViewa1 = new ListView(getActivity());
            tabViewa1.setDivider(getResources().getDrawable(R.mipmap.list_divider_line));
            tabViewa1.setDividerHeight((int) getResources().getDimension(R.dimen.y1));

            ListView tabViewa2 = new ListView(getActivity());
            tabViewa2.setDivider(getResources().getDrawable(R.mipmap.list_divider_line));
            tabViewa2.setDividerHeight((int) getResources().getDimension(R.dimen.y1));

            ListView tabViewa3 = new ListView(getActivity());
            tabViewa3.setDivider(getResources().getDrawable(R.mipmap.list_divider_line));
            tabViewa3.setDividerHeight((int) getResources().getDimension(R.dimen.y1));

            popupViews2.add(tabViewa1);
            popupViews2.add(tabViewa2);
            popupViews2.add(tabViewa3);

        }

    private void initData() {
        XLog.e("SizeTest","LLLLL-initdata");
        setAddressText();
        // The list is created once before getScreenData, whose callback clears and refills
        // screenResults and hands it to the banner.
        if (screenResults == null) {
            screenResults = new ArrayList<>();
        }
        // History is read synchronously; the three requests below finish on their own schedule, so
        // a slow or failing one leaves the other sections alone.
        getHistoryListData();
        initDataByLocation();
        getScreenData();
        EducationServicesModel.getGoodHistorySchool(getActivity(), new OkHttpCallback<GoodHistorySchoolBean>(GoodHistorySchoolBean.class) {
            @Override
            public void onSuccess(GoodHistorySchoolBean goodHistorySchoolBean) {
                // A null or empty result hides the title and the banner, and the banner keeps
                // whatever images it had before.
                if (goodHistorySchoolBean.getObject()==null||goodHistorySchoolBean.getObject().size()==0){
                    historySchoolLayout.setVisibility(View.GONE);
                    historyBanner.setVisibility(View.GONE);
                }else {
                    historySchoolLayout.setVisibility(View.VISIBLE);
                    historyBanner.setVisibility(View.VISIBLE);
                    list.clear();
                    list.addAll(goodHistorySchoolBean.getObject());
                    XLog.i("historyBanner",list.size());
                    historyBanner.setImages(list);
                    historyBanner.start();
                }

            }

            @Override
            public void onError(int errCode, String detail) {
                super.onError(errCode, detail);
                // On error only the title layout is hidden; the banner's visibility is left
                // unchanged.
                historySchoolLayout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * The shared list is emptied and pushed to the adapter before page 1 is requested, so rows
     * from an earlier location disappear while the request runs; the callback then appends into
     * this same list.
     */
    private void initDataByLocation() {
        if (execllentSchoolList == null) {
            execllentSchoolList = new ArrayList<>();
        }
        execllentSchoolList.clear();
        educationTrainAdapter.setData(execllentSchoolList);
        page=1;
        XLog.e("SizeTest","LLLLL-init"+execllentSchoolList.size());
        getExcellentSchoolListData();

    }

    /**
     * Called from initData, onResume and after clearing. A null or empty result hides both the
     * header and the RecyclerView without updating the adapter; otherwise the adapter gets the
     * fresh list.
     */
    private void getHistoryListData() {
        historyList = DBUtilsEducationHistoryUtils.getEducationHistory();
        if (historyList != null && historyList.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            rlvHistorySchool.setVisibility(View.VISIBLE);
            educationHistoryAdapter.setData(historyList);
        } else {
            historyLayout.setVisibility(View.GONE);
            rlvHistorySchool.setVisibility(View.GONE);
        }
    }


    /**
     * 获取附近的学校
     */
    private void getScreenData() {
        // Both error callbacks hide the section the same way the empty-result branch does, so the
        // nearby area is visible only after a non-empty response.
        CommonApi.getSchoolListByScreen(getActivity(), 0, 0, 0, 1, false, true, new OkHttpCallback<ScreenSchoolListResponseBean>(ScreenSchoolListResponseBean.class) {
            @Override
            public void onSuccess(ScreenSchoolListResponseBean screenSchoolListResponseBean) {
                // Cleared before the check so that an empty response leaves no old entries for
                // banner click positions to reach.
                screenResults.clear();
                if (screenSchoolListResponseBean.getObject() == null || screenSchoolListResponseBean.getObject().getModelList() == null
                    || screenSchoolListResponseBean.getObject().getModelList().size() <= 0) {
                    nearListLayout.setVisibility(View.GONE);
                    nearLayout.setVisibility(View.GONE);
                } else {
                    nearListLayout.setVisibility(View.VISIBLE);
                    nearLayout.setVisibility(View.VISIBLE);
                    XLog.e("getSchoolListByScreen", screenSchoolListResponseBean.getObject().getModelList().size());
                    screenResults.addAll(screenSchoolListResponseBean.getObject().getModelList());
                    nearbySchoolBanner.setImages(screenResults);
                    nearbySchoolBanner.start();
                }

            }
            @Override
            public void onError(int errCode, String detail) {
                super.onError(errCode, detail);
                nearLayout.setVisibility(View.GONE);
                nearListLayout.setVisibility(View.GONE);
            }
            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                nearLayout.setVisibility(View.GONE);
                nearListLayout.setVisibility(View.GONE);
            }
        });


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set in onCreateView; the null check covers a view that was never bound.
        if (null != unbinder) {
            unbinder.unbind();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.history_more_txt) {//更多
            startActivity(new Intent(getActivity(), SchoolListActivity.class));
        } else if (id == R.id.history_clear_txt) {//清空
            DBUtilsEducationHistoryUtils.clearHistoryData();
            // The adapter is cleared here because getHistoryListData only hides the views on an
            // empty result and never hands the adapter an empty list.
            educationHistoryAdapter.clearData();
            getHistoryListData();
        } else if (id == R.id.education_homepage_im) {//家
            LocationUtils.changeLocation2Family(getActivity());
        } else if (id == R.id.education_refresh_im) {//定位手动、自动
            // refreshLocation sets the model to 0, so when it is already 0 the refresh runs at
            // once; any other model first asks for confirmation in a dialog that shows the current
            // request address.
            if (LocationUtils.getLocationModel() != 0) {
                EasyDiaLog mEasyDiaLog = EasyDiaLog.getInstance(getActivity()).setTitle("是否切换到当前位置？")
                    .setMessage(LocationUtils.getLocationForRequest().getAddress()).setOnTouchOutsideCanCancle(false)
                    .setOnBtnClickListener(new EasyDiaLog.OnEasyDialogBtnClickListener() {
                        @Override
                        public void onCancleBtnClick(View v) {
                        }

                        @Override
                        public void onOKBtnClick(View v) {
                            refreshLocation();
                        }
                    });
                mEasyDiaLog.show();
            } else {
                refreshLocation();
            }
        } else if (id == R.id.tv_home_tab_address) {//手动、定位
            UIHelper.startManualCtiyListActivity(getActivity(), true);
        }
    }


    /**
     * Requests a fix with this fragment as callback, switches the model to 0, and spins the
     * refresh icon under a placeholder address until hasLocation or locationError stops it and
     * writes the result.
     */
    private void refreshLocation() {
        APLocationUtils.getInstance().getLocation(EducationServicesNewFragment.this);
        LocationUtils.changeLocationModel(0);
        educationRefreshIm.startAnimation(refreshAnimation);
        address.setText("正在定位...");
    }


    private void getExcellentSchoolListData() {
        // Requests the current page and appends the results, so callers must clear
        // execllentSchoolList before asking for page 1.
        CommonApi.getExcellentList(getActivity(), page, false, new OkHttpCallback<ExecllentListResponseBean>(ExecllentListResponseBean.class) {
            @Override
            public void onSuccess(ExecllentListResponseBean object) {
                if (object.getObject() == null || object.getObject().getContent() == null
                    || object.getObject().getContent().size() == 0) {
                    if (page > 1) {
                        // An empty later page ends load-more and keeps the rows already shown.
                        refreshLayout.setLoadmoreFinished(true);
                    } else {
                        trainLayout.setVisibility(View.GONE);
                        lvTrainCourse.setVisibility(View.GONE);
                        // An empty or missing first page hides the section and drops every row.
                        execllentSchoolList.clear();
                    }
                } else {
                    trainLayout.setVisibility(View.VISIBLE);
                    lvTrainCourse.setVisibility(View.VISIBLE);
                    execllentSchoolList.addAll(object.getObject().getContent());
                    // The response's isLast flag turns off further load-more once the final page
                    // has arrived.
                    refreshLayout.setLoadmoreFinished(object.getObject().isLast());
                }
                XLog.e("SizeTest","LLLLL-request"+execllentSchoolList.size());
                // The adapter gets the same list in every branch, including after it was cleared.
                educationTrainAdapter.setData(execllentSchoolList);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Both indicators are finished here, whichever gesture started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onError(int errCode, String detail) {
                super.onError(errCode, detail);
                // Only the section title is hidden; the list view and the rows already shown stay.
                trainLayout.setVisibility(View.GONE);
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                super.onErrorAndCode(code, message);
                // Example: a failed load-more for page 3 sets page back to 2, so the next
                // load-more asks for page 3 again; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
            }
        });

    }

    @Override
    public void hasLocation(AMapLocation info) {
        // Shows the full address of the fix and stops the rotation started in refreshLocation.
        address.setText(info.getAddress());
        educationRefreshIm.clearAnimation();
    }

    @Override
    public void locationError() {
        address.setText("定位失败");
        educationRefreshIm.clearAnimation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Updating the city name when the tab becomes visible again picks up location changes made
        // while it was hidden.
        if (!hidden) {
            setAddressText();
        }
    }

    private String lastManualCityName = "--";
    Animation refreshAnimation;

    @Override
    public void onPageSelected(int position) {
        // Passes the selected page to imageHandler as message 4, with the position in arg1.
        imageHandler.sendMessage(Message.obtain(imageHandler, 4, position, 0));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            // Message 1 is posted 4000 ms after scrolling settles.
            case ViewPager.SCROLL_STATE_IDLE:
                imageHandler.sendEmptyMessageDelayed(1, 4000);
                break;
            // Message 2 is sent at once when the user starts dragging.
            case ViewPager.SCROLL_STATE_DRAGGING:
                imageHandler.sendEmptyMessage(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // History is reloaded on every resume, so visits saved just before opening a detail page
        // show up on return.
        getHistoryListData();
        MobclickAgent.onResume(getContext());
        // The GIF runs only while the fragment is resumed, matching the pause in onPause.
        nearByGifBg.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getContext());
        nearByGifBg.pause();
    }

    @Override
    public void onReSendRequest() {
        super.onReSendRequest();
        XLog.e("onReSendRequest", "重新请求:" + getClass().getName());
        initData();
        setAddressText();
    }

    private void setAddressText() {
        String address = LocationUtils.getLocationForRequest().getCity();
        // Example: a four-character city name keeps its first three characters and is placed into
        // txt_common_address_format; a name of three characters or fewer is shown unchanged.
        if (address.length() > 3) {
            address = String.format(getResources().getString(R.string.txt_common_address_format), address.substring(0, 3));
        }
        this.address.setText(address);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        nearByGifBg.stop();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // page is raised before the request; onErrorAndCode steps it back if this page fails.
        page++;
        XLog.e("SizeTest","LLLLL-loading"+execllentSchoolList.size());
        getExcellentSchoolListData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // initDataByLocation, called inside initData, also sets page to 1 and clears the list
        // before refetching.
        page = 1;
        initData();
    }

}
