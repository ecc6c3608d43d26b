/*
 * Shows a map of campuses and stores around a point and lets the user pick one. Each load goes
 * through initData: it clears the drawn markers, requests the school list for a point, draws one
 * marker per result, marks the nearest as selected and fills the bottom panel. initMap starts a
 * load from the stored request location, and a finished camera move that follows a touch starts
 * one from the new map center. The bean list and the marker list are shared by loads, marker taps,
 * the search result and the home marker, and each bean created here holds its own marker, which in
 * turn carries the bean. The flags enableInitData, isFirstLoc, isMarker and
 * enableListenCenterPoint set the order of these callbacks, and the bottom panel's buttons call
 * back into routePara, onRefresh, homeLocation and currentLocation.
 */
package com.edu.viewlibrary.publics.map;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.RoutePara;
import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.MathUtils;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.UIBaseHelper;
import com.edu.utilslibrary.Utils;
import com.edu.utilslibrary.publicsbean.userbean.ParentInfoBean;
import com.edu.utilslibrary.publicsbean.userbean.StudentInfoBean;
import com.edu.utilslibrary.publicsbean.userbean.TeacherInfoBean;
import com.edu.utilslibrary.userutils.UserUtils;
import com.edu.viewlibrary.EasyDiaLog;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.bean.SchoolListResponseBean;
import com.edu.viewlibrary.base.BaseFragment;
import com.edu.viewlibrary.publics.activity.MapSchoolListActivity;
import com.edu.viewlibrary.utils.APLocationUtils;
import com.edu.viewlibrary.utils.LocationUtils;
import com.edu.viewlibrary.utils.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 首页地图
 */

public class MapFragment extends BaseFragment implements LocationSource,
        AMap.OnInfoWindowClickListener,
        AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, APLocationUtils.HasLocationInfoCallBack, AMap.InfoWindowAdapter,
        View.OnClickListener, MapBottomView.MapBottomViewClickLis {
    /**
     * initMap does its work only while this is true and then sets it to false, so every caller
     * that wants a recenter and reload sets it to true first.
     */
    private boolean isFirstLoc = true; // 是否首次定位
    private AMap aMap;
    private TextureMapView mapView;
    private ImageView mapCenterPointView;
    private AMapLocation lastLocation;
    /**
     * Set by activate and cleared by deactivate; initMap pushes lastLocation through it so the
     * map's own location layer shows the fix.
     */
    private LocationSource.OnLocationChangedListener mListener = null;
    /**
     * Set by onMarkerClick and consumed by the delayed single-tap runnable, so a tap on a marker
     * does not also count as a tap on empty map.
     */
    private boolean isMarker = false; //是否是仅是marker回调
    /**
     * Set only in initMap from the stored request location, never from a dragged camera, and used
     * as the start of the driving route.
     */
    private LatLng centerPoint;//屏幕中心
    /**
     * The beans whose markers are on the map now; cleared by removeAllMarkersFromMap and refilled
     * by each successful load, by a search result or by the home marker.
     */
    private List<SchoolListResponseBean.ObjectBean.ModelListBean> objectBeanList; //点击marker 需要
    private MapBottomView mapBottomView;// 门店 / 校区
    private RelativeLayout mapFragmentHeaderLayout;
    private ImageView mapBackIcon;
    /**
     * Set by refreshLocation and reset by the next hasLocation, so that callback can tell a fix
     * requested by the location button from any other fix.
     */
    private boolean isByButtonClick;
    /**
     * Armed by any touch on the map and disarmed after a load draws its results, so camera moves
     * made from code do not start a reload unless a touch came first.
     */
    private boolean enableListenCenterPoint;//是否监听屏幕拖动
    private AnimationDrawable gifDrawable;//屏幕中心 gif
    private TextView mapSearchTv;//search
    /**
     * Start as the stored request location and are overwritten with the camera center after a
     * touched drag; initData uses them when it gets no point, so onRefresh reloads around the last
     * dragged center.
     */
    private String userLongitude; //定位得到的经纬度
    private String userLatitude;
    /**
     * 0 means no home marker is drawn and 1 means one is; removeAllMarkersFromMap resets it to 0,
     * so the next home confirmation draws the marker again.
     */
    private int clickHome = 0;
    private Marker homeMarker;
    private double homeLatitude;
    private double homeLongitude;
    private Marker selectedMarker;
    private ArrayList<Marker> markers;
    /**
     * Once true, homeLocation shows no dialog until currentLocation sets it back to false.
     */
    private boolean onHomeAddress = false;
    private String address;
    private MyLocationStyle myLocationStyle; //定位样式
    /**
     * When false, the next initData call clears the markers, reopens the gate and returns without
     * a request; currentLocation closes it so one of the reloads that the location button causes
     * is skipped.
     */
    private boolean enableInitData = true; //控制一次点击一次请求


    @Override
    public String setTag() {
        return "MapFragment";
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_home_map;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBarTextColorBlack();//状态栏文字颜色 适配
        mapView = view.findViewById(R.id.stu_map_view);
        mapCenterPointView = view.findViewById(R.id.gif_map_center_point);//中心view
        // The map view must get onCreate before setMap calls getMap on it.
        mapView.onCreate(savedInstanceState);
        // initView runs first because the header padding uses its layout and the load started by
        // initMap closes the bottom panel.
        initView(view);
        mapFragmentHeaderLayout.setPadding(0, Utils.getStutsHeight(), 0, 0); //padding状态栏高度
        setMap();//初始化map
        // Only location model 0 asks for a one-shot fix here; the answer arrives in hasLocation,
        // which recenters and reloads again.
        if (LocationUtils.getLocationModel() == 0) {
            APLocationUtils.getInstance().getLocation(this);//单次定位
        }
        // Both lists exist before initMap starts the first load that fills them.
        markers = new ArrayList<>();
        objectBeanList = new ArrayList<>();
        MobclickAgent.onEvent(getContext(), "tab3");
        initMap(LocationUtils.getLocationModel() == 0);
    }

    /**
     * isConstant only decides whether lastLocation is pushed to the map's location layer; the
     * recenter and reload happen on any call made while isFirstLoc is true.
     */
    private void initMap(boolean isConstant) {
        if (isFirstLoc) {
            // The center comes from the stored request location, not from lastLocation;
            // MathUtils.parseDouble turns its string coordinates into numbers.
            centerPoint = new LatLng(MathUtils.parseDouble(LocationUtils.getLocationForRequest().getLatitude()), MathUtils.parseDouble(LocationUtils.getLocationForRequest().getLongitude()));
            //初始化定位
            aMap.moveCamera(CameraUpdateFactory.zoomTo(14));//地图缩放比例
            // The zoom is set before the center; camera moves made here start no reload unless a
            // touch has armed enableListenCenterPoint.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(centerPoint)); //设置中心点
            if (lastLocation != null && isConstant) {
                mListener.onLocationChanged(lastLocation);
            }
            isFirstLoc = false;
            // These overwrite any dragged center, so the load below and later refreshes use the
            // stored location again.
            userLongitude = LocationUtils.getLocationForRequest().getLongitude();
            userLatitude = LocationUtils.getLocationForRequest().getLatitude();
            // With no point, initData asks for data around userLongitude and userLatitude and
            // passes true as the request's last flag.
            initData();//请求数据
        }
    }


    @Override
    @Subscribe
    public void getEventMessage(String type) {
        switch (type) {
            case "location_changed":
                break;
        }
    }

    private void initView(View view) {
        mapFragmentHeaderLayout = view.findViewById(R.id.map_fragment_header_layout);
        mapBottomView = view.findViewById(R.id.map_bottom_layout);
        mapBottomView.setClickLis(this);
        mapBackIcon = view.findViewById(R.id.map_edit_icon);
        mapSearchTv = view.findViewById(R.id.map_search_tv);
        mapSearchTv.setOnClickListener(this);
        mapBackIcon.setOnClickListener(this);
        // The frame animation on the center pin; initData restarts it each time a request is sent.
        gifDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_map_location);
        mapCenterPointView.setImageDrawable(gifDrawable);
    }

    /**
     * Takes zero or one point: with none it uses userLongitude and userLatitude, and with one it
     * uses that point's coordinates; the flag passed to the request is true only when no point is
     * given.
     */
    private void initData(LatLng... latLngs) {
        // Markers are cleared even when the gate below drops the request, so a skipped load still
        // empties the map.
        removeAllMarkersFromMap();
        if (!enableInitData) {
            enableInitData = true;
            return; //一次点击只请求一次数据
        }
        String longitude = userLongitude;
        String latitude = userLatitude;
        if (latLngs.length > 0) {
            longitude = String.valueOf(latLngs[0].longitude);
            latitude = String.valueOf(latLngs[0].latitude);
        }
        if (mapBottomView != null) mapBottomView.closeBottomLayout();
        if (gifDrawable != null) {
            // AnimationDrawable.start has no effect while the animation is running, so stopping
            // first makes it play from the first frame.
            if (gifDrawable.isRunning()) {
                gifDrawable.stop();
            }
            gifDrawable.start();
        }
        CommonApi.getSchoolListByUserLocationAtMap(getActivity(), "", longitude, latitude, 1, latLngs.length <= 0, new OkHttpCallback<SchoolListResponseBean>(SchoolListResponseBean.class) {
            @Override
            public void onSuccess(SchoolListResponseBean responseBean) {
                if (responseBean != null && responseBean.getObject() != null && responseBean.getObject().getModelList() != null) {
                    // Cleared again inside the callback because markers or beans added while the
                    // request was pending, such as a search result or the home marker, would
                    // otherwise stay next to the new ones.
                    removeAllMarkersFromMap();
                    objectBeanList.addAll(responseBean.getObject().getModelList());
                    // An empty list leaves the map with no markers and the bottom panel closed,
                    // and enableListenCenterPoint stays as it was.
                    if (objectBeanList.isEmpty()) {
                        return; //附近没有数据
                    }
                    // Linear search for the smallest distance; a strict comparison keeps the first
                    // of equal values, so distances 300, 120, 120 select index 1.
                    SchoolListResponseBean.ObjectBean.ModelListBean tempModelBean = objectBeanList.get(0);
                    int tempIndex = 0;
                    for (int i = 0; i < objectBeanList.size(); i++) {
                        if (objectBeanList.get(i).getDistance() < tempModelBean.getDistance()) {
                            tempModelBean = objectBeanList.get(i);
                            tempIndex = i;
                        }
                    }
                    // The flag is set before the markers are drawn so createNewMarker gives this
                    // one the selected icon right away.
                    objectBeanList.get(tempIndex).setSelectedMark(true);
                    for (SchoolListResponseBean.ObjectBean.ModelListBean item : objectBeanList) {
                        createNewMarker(item);
                    }
                    // The nearest bean's marker becomes the selected marker; createNewMarker has
                    // just stored it on the bean.
                    selectedMarker = objectBeanList.get(tempIndex).getMarker();
                    // Disarms drag reloads until the next touch, so camera moves from code after
                    // this load do not request again.
                    enableListenCenterPoint = false;
                    mapBottomView.setInfoData(tempModelBean); //默认选中最近的 marker 后 showBottomLayout
                    mapBottomView.showBottomLayout();
                }
            }
        });
    }


    /**
     * tab标签切换后，判断是否首次定位
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops location updates; showing again forces isFirstLoc so initMap recenters on
        // the stored location and reloads, without pushing the last fix to the location layer.
        if (hidden) {//当前页面消失
            APLocationUtils.getInstance().stopGetLocation(this);//关闭定位
        } else {//页面出现
            isFirstLoc = true;
            initMap(false);
        }
    }

    private void setMap() {
        aMap = mapView.getMap();
        aMap.setMyLocationEnabled(true);
        // The custom style is read from the app's assets and only takes effect once
        // setMapCustomEnable is turned on.
        aMap.setCustomMapStylePath("file:///android_asset/mystyle_sdk_1510124134.data");//设置自定义样式
        aMap.setMapCustomEnable(true);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setLogoPosition(2);
        uiSettings.setZoomControlsEnabled(false);//缩放控件
        uiSettings.setTiltGesturesEnabled(false);//地图倾斜手势
        uiSettings.setRotateGesturesEnabled(false);//地图拖动旋转手势
        // Makes this fragment the location source, so the map calls activate and deactivate with
        // the listener that initMap uses.
        aMap.setLocationSource(this);//设置定位数据源
        uiSettings.setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，默认是false
        aMap.setInfoWindowAdapter(this);
        //自定义点击空，弹窗关闭
        myLocationStyle = new MyLocationStyle();
        aMap.setAMapGestureListener(new AMapGestureListener() {
            @Override
            public void onDown(float v, float v1) {
            }

            @Override
            public void onUp(float v, float v1) {
            }

            @Override
            public void onSingleTap(float v, float v1) {
                //marker选中处理位置需要定义 不再marker的回调函数中
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isMarker) {
                            isMarker = false;
                        } else {
                            //点击空 隐藏所有
                            mapBottomView.closeBottomLayout();
                            // Each bean is set to unselected and its icon redrawn to match; the
                            // bottom panel is closed first.
                            for (int i = 0; i < objectBeanList.size(); i++) {
                                objectBeanList.get(i).setSelectedMark(false);
                                setMarkerIcon(objectBeanList.get(i));
                            }
                        }
                    }
                }, 300);
            }

            @Override
            public void onDoubleTap(float v, float v1) {
            }

            @Override
            public void onLongPress(float v, float v1) {
            }

            @Override
            public void onFling(float v, float v1) {
            }

            @Override
            public void onScroll(float v, float v1) {
            }

            @Override
            public void onMapStable() {
            }
        });
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_logo));
        myLocationStyle.radiusFillColor(Color.parseColor("#12004BED"));
        myLocationStyle.strokeWidth(0);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setOnMarkerClickListener(this);// 对marker标注点点击响应事件
        aMap.setOnInfoWindowClickListener(this);// 对弹框点击事件
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Any touch arms the next finished camera move to reload around the new center.
                enableListenCenterPoint = true;
            }
        });//地图被触摸 监听;
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                XLog.i("onCameraChange", cameraPosition.target.latitude + "\n" + cameraPosition.target.latitude);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                XLog.i("onCameraChangeFinish", cameraPosition.target.latitude + "\n" + cameraPosition.target.latitude);
                if (enableListenCenterPoint) {
                    // Storing the new center means later onRefresh calls also use it.
                    userLongitude = String.valueOf(cameraPosition.target.longitude);
                    userLatitude = String.valueOf(cameraPosition.target.latitude);
                    // The gate is reopened so a gate closed by the location button cannot swallow
                    // this drag's reload.
                    enableInitData = true;
                    initData(cameraPosition.target);
                }
            }
        });
    }

    /**
     * 对marker标注点点击响应事件
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Tells the delayed single-tap runnable that this tap hit a marker, so it does not close
        // the panel just filled here.
        isMarker = true;
        selectedMarker = marker;
        for (int i = 0; i < objectBeanList.size(); i++) {
            if (selectedMarker.getObject() instanceof SchoolListResponseBean.ObjectBean.ModelListBean) {
                SchoolListResponseBean.ObjectBean.ModelListBean obj = (SchoolListResponseBean.ObjectBean.ModelListBean) selectedMarker.getObject();
                if (TextUtils.equals(obj.getLatitude(), objectBeanList.get(i).getLatitude()) && TextUtils.equals(obj.getLongitude(), objectBeanList.get(i).getLongitude())) { //marker 相同则被选中
                    mapBottomView.showBottomLayout();
                    mapBottomView.setInfoData(objectBeanList.get(i)); //marker被选中 bottom加载数据
                    objectBeanList.get(i).setSelectedMark(true);
                    setMarkerIcon(objectBeanList.get(i));
                } else {
                    objectBeanList.get(i).setSelectedMark(false); //marker 未被选中 设置成false
                    setMarkerIcon(objectBeanList.get(i));
                }
            }
        }
        return true;//返回true 弹窗不自动弹出来
    }

    @Override
    public void hasLocation(AMapLocation amapLocation) {
        // Kept so initMap can push it to the location layer when isConstant is true.
        lastLocation = amapLocation;
        // When the fix comes from the location button, the gate is left as the button set it, so
        // only one of the button's reloads is skipped.
        enableInitData |= !isByButtonClick;//如果是点击locationButton 不能回调initData
        if (isByButtonClick) {
            isByButtonClick = false;
        }
        // Forces initMap to recenter on the stored request location and reload after each fix.
        isFirstLoc = true;
        initMap(LocationUtils.getLocationModel() == 0);
    }

    @Override
    public void locationError() {
        com.edu.utilslibrary.Toast.makeText(getActivity(), "定位失败", Toast.LENGTH_LONG);
    }

    /**
     * 当 marker 被选中和没有被选中时，需要替换 图标
     *
     * @param modelListBean
     */
    private void setMarkerIcon(SchoolListResponseBean.ObjectBean.ModelListBean modelListBean) { //替换图标
        if (modelListBean.isSelectedMark()) {
            if (modelListBean.getType() == 0) {
                modelListBean.getMarker().setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_selected_marker)));//校区选中
            } else if (modelListBean.getType() == 1) {
                modelListBean.getMarker().setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_agency_selected)));//门店选中
            }
        } else {
            if (modelListBean.getType() == 0) {
                modelListBean.getMarker().setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_normal_marker)));//校区没被选中
            } else if (modelListBean.getType() == 1) {
                modelListBean.getMarker().setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_agency_normal)));//门店没被选中
            }
        }
    }

    /**
     * 动态添加mark
     */
    private Marker createNewMarker(SchoolListResponseBean.ObjectBean.ModelListBean moduleListBean) {
        // Double.parseDouble throws on a null or non-numeric coordinate string, so each bean must
        // carry numeric latitude and longitude.
        LatLng latLng = new LatLng(Double.parseDouble(moduleListBean.getLatitude()), Double.parseDouble(moduleListBean.getLongitude()));
        MarkerOptions markOptions = new MarkerOptions();
        markOptions.position(latLng);
        markOptions.title(moduleListBean.getName());
        markOptions.snippet(moduleListBean.getAddress());
        Marker markerResult = aMap.addMarker(markOptions);
        // The two-way link lets marker taps find the bean and lets setMarkerIcon reach the marker
        // from the bean.
        markerResult.setObject(moduleListBean); //设置携带的object对象
        moduleListBean.setMarker(markerResult); //moduleListBean持有marker 的对象
        markers.add(markerResult);
        // Runs after setMarker because setMarkerIcon reads the marker from the bean; the bean's
        // selection flag picks the icon.
        setMarkerIcon(moduleListBean);
        return markerResult;
    }


    /**
     * Shown when no home address is known; confirming opens the address settings for the current
     * app type.
     */
    private void setHomeAddress() {
        EasyDiaLog.getInstance(getActivity())
                .setTitle(getString(R.string.un_set_home_address))
                .setMessage(getString(R.string.txt_please_confirm))
                .setLeftBtnString(getString(R.string.txt_btn_cancel))
                .setRightBtnString(getString(R.string.txt_btn_confirm))
                .setOnBtnClickListener(new EasyDiaLog.OnEasyDialogBtnClickListener() {
                    @Override
                    public void onCancleBtnClick(View v) {
                    }

                    @Override
                    public void onOKBtnClick(View v) {
                        UIHelper.startSetUserAddressActivity(getContext(), Utils.getAppType());
                    }
                }).show();
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public void onMapLoaded() {

    }

    /**
     * Removes from the map every marker that carries a bean, which covers all markers made by
     * createNewMarker, then empties both lists, resets clickHome and closes the bottom panel. Both
     * lists are created if missing, so it is safe to call before onViewCreated sets them.
     */
    private void removeAllMarkersFromMap() {
        if (markers == null) {
            markers = new ArrayList<>();
        }
        for (Marker item : markers) {  //只删除存在objectBeanList里的
            if (item.getObject() instanceof SchoolListResponseBean.ObjectBean.ModelListBean) {
                item.remove();
                item.destroy();
            }
        }
        if (objectBeanList == null) {
            objectBeanList = new ArrayList<>();
        }
        objectBeanList.clear();
        markers.clear();
        clickHome = 0;
        mapBottomView.closeBottomLayout();
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The texture map view must get the fragment's resume, pause, save and destroy callbacks
        // for its rendering and state to follow the fragment.
        mapView.onResume();
        MobclickAgent.onResume(getContext());//友盟
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        MobclickAgent.onPause(getContext());//友盟
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mapView.onDestroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The same request code that onClick passes when opening search.
        UIHelper.removeListener(UIHelper.REQUEST_CODE_SEARCH);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }


    @Override
    public void onClick(View v) {
        // The edit icon opens the school list screen; the search text opens search and waits for a
        // picked school.
        if (v.getId() == R.id.map_edit_icon) {
            startActivity(new Intent(getActivity(), MapSchoolListActivity.class));
        } else if (v.getId() == R.id.map_search_tv) {
            UIHelper.startSearchForResultActivity(getActivity(), UIHelper.REQUEST_CODE_SEARCH, new UIBaseHelper.IntentCallBack() {
                @Override
                public void onIntentCallBack(Object object) {
                    if (object != null) {
                        if (object instanceof SchoolListResponseBean.ObjectBean.ModelListBean) {
                            SchoolListResponseBean.ObjectBean.ModelListBean bean = (SchoolListResponseBean.ObjectBean.ModelListBean) object;
                            // A picked school replaces everything on the map with one selected
                            // marker and fills the bottom panel; the camera is not moved here.
                            if (!bean.getLatitude().isEmpty() && !bean.getLongitude().isEmpty() && !bean.getName().isEmpty()) {
                                objectBeanList.clear();
                                removeAllMarkersFromMap();
                                markers.clear();
                                bean.setSelectedMark(true);
                                createNewMarker(bean);
                                objectBeanList.add(bean);
                                mapBottomView.setInfoData(objectBeanList.get(0));
                                mapBottomView.showBottomLayout();
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void routePara(double latitude, double longitude, String address) {
        /*由起点到终点的路径规划交互*/
        if (centerPoint != null) {
            RoutePara routePara = new RoutePara();
            routePara.setStartPoint(centerPoint);
            routePara.setEndPoint(new LatLng(latitude, longitude));
            routePara.setDrivingRouteStyle(1);
            routePara.setStartName("我的位置");
            routePara.setEndName(address);
            try {
                AMapUtils.openAMapDrivingRoute(routePara, getContext());
            } catch (AMapException e) {
                Toast.makeText(getContext(), e.getMessage() + "", Toast.LENGTH_LONG);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Reopening the gate means a refresh always sends a request, around userLongitude and
        // userLatitude, which may be the last dragged center.
        enableInitData = true;
        initData();
    }

    @Override
    public void homeLocation() {
        if (UserUtils.checkLoginAndLogin(getActivity())) {
            if (Utils.getAppType().equals("1")) { //学生
                if (((StudentInfoBean) UserUtils.getLocalData()).getObject() != null && !TextUtils.isEmpty(((StudentInfoBean) UserUtils.getLocalData()).getObject().getFamilyAddress())) {//有家庭地址
                    // Double.valueOf throws on a null or non-numeric coordinate, so a stored
                    // address must come with numeric coordinates.
                    homeLatitude = Double.valueOf(((StudentInfoBean) UserUtils.getLocalData()).getObject().getLatitude());
                    homeLongitude = Double.valueOf(((StudentInfoBean) UserUtils.getLocalData()).getObject().getLongitude());
                    address = ((StudentInfoBean) UserUtils.getLocalData()).getObject().getFamilyAddress();
                }
            } else if (Utils.getAppType().equals("2")) { //家长
                if (((ParentInfoBean) UserUtils.getLocalData()).getObject() != null && !TextUtils.isEmpty(((ParentInfoBean) UserUtils.getLocalData()).getObject().getFamilyAddress())) {//有家庭地址
                    homeLatitude = Double.valueOf(((ParentInfoBean) UserUtils.getLocalData()).getObject().getLatitude());
                    homeLongitude = Double.valueOf(((ParentInfoBean) UserUtils.getLocalData()).getObject().getLongitude());
                    address = ((ParentInfoBean) UserUtils.getLocalData()).getObject().getFamilyAddress();
                }
            } else if (Utils.getAppType().equals("4")) { //老师
                if (((TeacherInfoBean) UserUtils.getLocalData()).getObject() != null && !TextUtils.isEmpty(((TeacherInfoBean) UserUtils.getLocalData()).getObject().getFamilyAddress())) {//有家庭地址
                    homeLatitude = Double.valueOf(((TeacherInfoBean) UserUtils.getLocalData()).getObject().getLatitude());
                    homeLongitude = Double.valueOf(((TeacherInfoBean) UserUtils.getLocalData()).getObject().getLongitude());
                    address = ((TeacherInfoBean) UserUtils.getLocalData()).getObject().getFamilyAddress();
                }
            }
            // The check reads fields, so values stored by an earlier call still count when the
            // current user info has no address; a coordinate of exactly zero counts as unset.
            if (!TextUtils.isEmpty(address) && homeLatitude != 0.0 && homeLongitude != 0.0) //有家地址定位
            {
                if (!onHomeAddress) {
                    EasyDiaLog.getInstance(getActivity())
                            .setTitle(getString(R.string.please_confirm_to_home))
                            .setLeftBtnString(getString(R.string.txt_btn_cancel))
                            .setRightBtnString(getString(R.string.txt_btn_confirm))
                            .setOnBtnClickListener(new EasyDiaLog.OnEasyDialogBtnClickListener() {
                                @Override
                                public void onCancleBtnClick(View v) {
                                }

                                @Override
                                public void onOKBtnClick(View v) {
                                    XLog.d("MapFragment", "homeLatitude:" + homeLatitude);
                                    XLog.d("MapFragment", "homeLongitude:" + homeLongitude);
                                    XLog.d("MapFragment", "address" + address);
                                    // With clickHome at 0, the home marker is created. Later
                                    // confirmations only move the camera to the stored
                                    // coordinates until a reload removes it.
                                    if (clickHome == 0) { //第一次创建点
                                        // The home bean gets type 2, so setMarkerIcon leaves its
                                        // default icon, and it joins the bean list so marker taps
                                        // and later loads treat it like the others.
                                        SchoolListResponseBean.ObjectBean.ModelListBean moduleListBean = new SchoolListResponseBean.ObjectBean.ModelListBean();
                                        moduleListBean.setName("家");
                                        moduleListBean.setLatitude(String.valueOf(homeLatitude));
                                        moduleListBean.setLongitude(String.valueOf(homeLongitude));
                                        moduleListBean.setAddress(address);
                                        moduleListBean.setType(2);
                                        moduleListBean.setSelectedMark(true);
                                        objectBeanList.add(moduleListBean);
                                        homeMarker = createNewMarker(moduleListBean); //创建并画图
                                        markers.add(homeMarker);
                                        clickHome = 1;
                                        selectedMarker = homeMarker;
                                        // Like any camera move from code, this reloads and removes
                                        // the home marker only if a touch has armed
                                        // enableListenCenterPoint and no load has disarmed it
                                        // since.
                                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(selectedMarker.getPosition()));
                                    } else if (clickHome == 1) { //此处secletdMarker 必须是家的marker 否则跳到首页其他的定位信息
                                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(homeLatitude, homeLongitude)));
                                    }
                                    // Redraws every icon from each bean's current flag; this
                                    // changes no flags, so beans selected earlier stay selected.
                                    for (int i = 0; i < objectBeanList.size(); i++) { //给没有选中的处理
                                        setMarkerIcon(objectBeanList.get(i));
                                    }
                                    // Suppresses the confirmation dialog on later presses until
                                    // currentLocation resets it.
                                    onHomeAddress = true;
                                }
                            }).show();
                }
            } else {  //未设置地址
                setHomeAddress();
            }
        }
    }

    @Override
    public void currentLocation() {
        // Leaving the home view lets the next home press ask again.
        onHomeAddress = false;
        // Both branches close the data gate before refreshing; the first also switches the
        // location model back to 0.
        if (LocationUtils.getLocationModel() != 0) { //定位不再当前用户
            enableInitData = false;
            LocationUtils.changeLocationModel(0);
            refreshLocation();
        } else {
            enableInitData = false;
            refreshLocation();
        }
    }

    /**
     * Marks the coming fix as button-driven, requests a one-shot fix, then recenters and runs the
     * load that the closed gate swallows; the fix arriving in hasLocation then reloads once with
     * the gate open, whichever of the two runs first.
     */
    private void refreshLocation() { //定位到当前用户位置
        isByButtonClick = true;
        APLocationUtils.getInstance().getLocation(this);//单次定位
        isFirstLoc = true;
        initMap(true);
    }

}
