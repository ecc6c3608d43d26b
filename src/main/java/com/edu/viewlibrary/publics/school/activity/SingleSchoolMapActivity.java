/*
 * Shows one school or agency, received through the intent, as a single marker on an AMap map, with
 * a MapBottomView panel below it that can start a driving route in the AMap app. onCreate prepares
 * the map first, then the views and the cached location, then reads the bean and places its
 * marker. Marker clicks and single taps on the map share the isMarker flag and the bean's selected
 * state to decide whether the panel is shown and which icon the marker uses. Location fixes arrive
 * through hasLocation; the first one is handed to the map's location layer and replaces the cached
 * start point that routePara() uses.
 */
package com.edu.viewlibrary.publics.school.activity;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.RoutePara;
import com.edu.utilslibrary.SharedPreferencesUtil;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.Utils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.bean.SchoolListResponseBean;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.map.MapBottomView;
import com.edu.viewlibrary.utils.APLocationUtils;

import java.util.ArrayList;

/**
 * 地图单独显示  界面
 */

public class SingleSchoolMapActivity extends BaseActivity implements LocationSource,
        AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener,
        AMap.InfoWindowAdapter, APLocationUtils.HasLocationInfoCallBack,
        MapBottomView.MapBottomViewClickLis {
    private MyLocationStyle myLocationStyle;
    private TextureMapView mapView;
    private AMap aMap;
    /**
     * The single bean read from the intent in initData(). It also carries its own Marker and the
     * selected flag that setMarkerIcon() reads, so the tap handlers change the icon by changing
     * this bean.
     */
    private SchoolListResponseBean.ObjectBean.ModelListBean objectBean;
    /**
     * Set by onMarkerClick() and cleared by the next onSingleTap(), which then opens the panel. A
     * tap while this is false deselects the bean and closes the panel instead.
     */
    private boolean isMarker = false;
    private MapBottomView mapBottomView;
    /**
     * 地图上的marker数组
     */
    private ArrayList<Marker> markers;
    private RelativeLayout topLayout;
    private ImageView backBtn;
    /**
     * Start point and start name for routePara(). They are seeded from SharedPreferences, where a
     * missing key gives "", and are overwritten by the first location fix.
     */
    private String selfLatitude,selfLongitude,selfAddress;
    /**
     * Read only by onMarkerClick(), to centre the camera on the clicked marker.
     */
    private Marker selectedMarker;


    @Override
    public String setTag() {
        return "SingleSchoolMapActivity";
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_school_map);
        mapView = (TextureMapView) findViewById(R.id.single_school_map_view);
        // The map view needs the saved state before setMap() calls getMap(), and the later
        // lifecycle overrides keep forwarding each callback to it. setMap() and initView() must
        // both run before initData(), because initData() uses aMap and mapBottomView.
        mapView .onCreate(savedInstanceState);


        setMap();
        initView();
        initData();

    }
    /**
     * 初始化 动作
     */
    private void initView() {

        hiddenActionBar(true);
        setStatusBarTextColorBlack();

        topLayout=(RelativeLayout)findViewById(R.id.ll_top_bar);
        mapBottomView = (MapBottomView) findViewById(R.id.single_map_bottom_layout);
        mapBottomView.setSingleMap(true);
        mapBottomView.setClickLis(this);
        // Pads the top bar by the status bar height so its buttons are not drawn under the status
        // bar.
        topLayout.setPadding(0, Utils.getStutsHeight(), 0, 0);
        backBtn=(ImageView)findViewById(R.id.top_bar_left_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Loads the cached start point so that routePara() can work before any location fix has
        // arrived.
        initCurrentLocation();
    }

    private void initCurrentLocation() {
        // Every key falls back to "". routePara() treats an empty latitude or longitude as having
        // no start point and returns without navigating.
        selfAddress=SharedPreferencesUtil.getInstance().getPrefString("cache_address","");
        selfLatitude=SharedPreferencesUtil.getInstance().getPrefString("cache_latitude","");
        selfLongitude=SharedPreferencesUtil.getInstance().getPrefString("cache_longitude","");

    }



    /**
     * 设置地图属性
     */
    private void setMap() {
        aMap = mapView.getMap();
        aMap.setMyLocationEnabled(true);
        // Loads a custom style file from the app assets. setMapCustomEnable(true) below turns it
        // on.
        aMap.setCustomMapStylePath("file:///android_asset/mystyle_sdk_1510124134.data");

        aMap.setMapCustomEnable(true);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setLogoPosition(2);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);

        // The activity is its own location source. The map hands its listener to activate(), and
        // hasLocation() forwards fixes to that listener.
        aMap.setLocationSource(this);// 设置定位监听
        uiSettings.setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

        aMap.setInfoWindowAdapter(this);
        myLocationStyle = new MyLocationStyle();
        aMap.setAMapGestureListener(new AMapGestureListener() {
            @Override
            public void onDoubleTap(float x, float y) {

            }

            /**
             * 单击地图回调
             * @param x
             * @param y
             */
            @Override
            public void onSingleTap(float x, float y) {
                // Worked sequence: a marker click sets isMarker and the selected flag to true. The
                // next tap opens the panel with the selected icon and clears isMarker. A further
                // tap sets selected to false, closes the panel and switches back to the normal
                // icon.
                if(isMarker){
                    isMarker=false;
                    mapBottomView.showBottomLayout();
                    mapBottomView.setInfoData(objectBean);
                    setMarkerIcon(objectBean);
                }else {
                    objectBean.setSelectedMark(false);
                    mapBottomView.closeBottomLayout();
                    setMarkerIcon(objectBean);
                }

            }

            @Override
            public void onFling(float x, float y) {

            }

            @Override
            public void onScroll(float x, float y) {

            }

            @Override
            public void onLongPress(float x, float y) {

            }

            @Override
            public void onDown(float x, float y) {

            }

            @Override
            public void onUp(float x, float y) {

            }

            @Override
            public void onMapStable() {

            }
        });
        /*自定义定位小蓝点的图标*/
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_logo));
        /*设置圆形的填充颜色*/
        myLocationStyle.radiusFillColor(Color.parseColor("#12004BED"));
        //设置圆形的边框粗细
        myLocationStyle.strokeWidth(0);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setLocationSource(this);// 设置定位资源
    }
    /**
     * marker点击时将地图移动到该marker
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true tells AMap the click was handled, so its default marker behaviour is
        // skipped. The panel opens only on the following single tap, through isMarker.
        isMarker=true;
        this.selectedMarker = marker;
        objectBean.setSelectedMark(true);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(selectedMarker.getPosition()));
        return true;
    }


    private void initData() {
        markers = new ArrayList<>();
        if(getIntent()!=null){
            removeAllMarkersFromMap();
            markers.clear();
            // The caller must put the bean under "schoolDetailBean". The next line dereferences it
            // directly.
            objectBean= (SchoolListResponseBean.ObjectBean.ModelListBean) getIntent().getSerializableExtra("schoolDetailBean");
            // The bean is marked selected before createNewMarker(), so setMarkerIcon() draws the
            // selected icon as soon as the marker appears.
            objectBean.setSelectedMark(true);
            Marker marker = createNewMarker();
            mapBottomView.showBottomLayout();

            objectBean.setMarker(marker);
            mapBottomView.setInfoData(objectBean);
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {



    }

    @Override
    public View getInfoWindow(Marker marker) {


        return  null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /*
   仅显示该所学校
    */
    private Marker createNewMarker() {
        // The coordinates are stored as strings. A null or non-numeric value makes parseDouble
        // throw before any marker is added.
        LatLng nearbyLatLng = new LatLng(Double.parseDouble(objectBean.getLatitude()), Double.parseDouble(objectBean.getLongitude()));
        MarkerOptions markerOptions = new MarkerOptions();
//            设置位置信息
        markerOptions.position(nearbyLatLng);
//            设置标题
        markerOptions.title(objectBean.getName());
//           设置副标题
        markerOptions.snippet(objectBean.getAddress());
        Marker marker = aMap.addMarker(markerOptions);
        objectBean.setMarker(marker);
        markers.add(marker);
//            设置marker图标
        setMarkerIcon(objectBean);
        //实现地图生成之后将所有Marker移动到可视区域
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (int i = 0; i < markers.size(); i++) {
            boundsBuilder.include(markers.get(i).getPosition());
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 15));
        return marker;
    }


    /**
     * 根据机构类型与是否选中设置marker图标
     *
     * @param bean
     */
    private void setMarkerIcon(SchoolListResponseBean.ObjectBean.ModelListBean bean) {
        Log.d("SingleSchoolMapActivity", "bean.getType():" + bean.getType());
        // Picks one of four icons from the selected flag and the type. For example, selected with
        // type 1 gives ic_agency_selected. A type other than 0 or 1 leaves the marker's current
        // icon unchanged.
        if(bean.isSelectedMark()){
            if(bean.getType()==0){
                bean.getMarker().setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_selected_marker)));
            }else if(bean.getType()==1){
                bean.getMarker().setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_agency_selected)));
            }
        }else {
            if(bean.getType()==0){
                bean.getMarker().setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_normal_marker)));
            }else if(bean.getType()==1){
                bean.getMarker().setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_agency_normal)));
            }
        }
    }

    @Override
    public void hasLocation(AMapLocation aMapLocation) {
        // Only the first fix, or the first after currentLocation(), moves the camera to zoom 14
        // at the user and passes the fix to mListener. Other later fixes change nothing.
        // That fix also replaces the cached start point used by routePara().
        if (isFirstLoc) {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(
                    new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));
            mListener.onLocationChanged(aMapLocation);
                StringBuffer buffer = new StringBuffer();
                buffer.append(aMapLocation.getCountry() + aMapLocation.getProvince() + aMapLocation.getCity() + aMapLocation.getProvince() + aMapLocation.getDistrict()
                        + aMapLocation.getStreet() + aMapLocation.getStreetNum());
                isFirstLoc = false;
                selfLongitude=String.valueOf(aMapLocation.getLongitude());
                selfLatitude= String.valueOf(aMapLocation.getLatitude());
                // The POI name becomes the start name passed to the route.
                selfAddress = aMapLocation.getPoiName();
        }
    }

    @Override
    public void locationError() {
        Toast.makeText(this, "定位失败", Toast.LENGTH_SHORT);
    }
    /**
     * 移除所有marker
     */
    private void removeAllMarkersFromMap() {
        // Takes the markers off the map but does not empty the list; initData() clears the list
        // right after calling this.
        for (Marker mark : markers) {
            mark.remove();
        }
    }
    /**
     * Starts true and is set back to true by currentLocation(), so each explicit request recentres
     * the map once.
     */
    private boolean isFirstLoc = true;// 是否首次定位
    /**
     * 定位变化监听
     */
    private LocationSource.OnLocationChangedListener mListener = null;


    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Stored so that hasLocation() can pass fixes to the map's location layer, which draws
        // them with myLocationStyle.
        mListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        mListener = null;
    }



    @Override
    public void onResume() {
        super.onResume();
        // MapView needs each lifecycle callback forwarded to it; these overrides do that for
        // resume, pause, save and destroy.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the map state into the bundle that onCreate() later passes back to
        // mapView.onCreate().
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void titleLeftBack() {

    }

    /**
     * 打开高德地图驾车导航
     * @param latitude
     * @param longitude
     * @param address
     */
    @Override
    public void routePara(double latitude, double longitude, String address) {
        // Without a start point, nothing happens and no message is shown.
        if (TextUtils.isEmpty(selfLatitude)|| TextUtils.isEmpty(selfLongitude)){
            return;
        }
        RoutePara routePara=new RoutePara();
        // Double.valueOf parses the cached strings, which hold either preference values or
        // String.valueOf(double) output from hasLocation().
        routePara.setStartPoint(new LatLng(Double.valueOf(selfLatitude),
                Double.valueOf(selfLongitude)));
        routePara.setEndPoint(new LatLng(latitude,longitude));
        routePara.setDrivingRouteStyle(1);
        routePara.setStartName(this.selfAddress);
        routePara.setEndName(address);
        try {
            // Hands the route to the AMap app for driving directions. If it fails, the exception
            // message is shown instead.
            AMapUtils.openAMapDrivingRoute(routePara,this);
        } catch (AMapException e) {
            Toast.makeText(this,""+e.getMessage(),Toast.LENGTH_LONG);
            e.printStackTrace();
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {

    }

    /**
     * 定位当前地点
     */
    @Override
    public void currentLocation() {
        // Re-arms hasLocation() so that the fix this request returns moves the camera and updates
        // the start point.
        isFirstLoc = true;
        APLocationUtils.getInstance().getLocation(this);
        aMap.setMyLocationStyle(myLocationStyle.myLocationType(4));
    }


    @Override
    public void homeLocation() {

    }
}
