/*
 * Keeps one shared AMap location client that fetches a single fix on request and hands it to the
 * callbacks waiting for it. Callers register through getLocation, which queues the callback and
 * calls startLoc when no request is running. startLoc asks for the location permissions and starts
 * the client and sets isRunning only when they are granted. The client reports to
 * onLocationChanged: on success it caches the address and coordinates, stops the client, and
 * removes and notifies each queued callback; on error it calls locationError on them and stores
 * fixed fallback coordinates. destroyLocClient releases the client, and a later grant in startLoc
 * rebuilds it through initLoc.
 */
package com.edu.viewlibrary.utils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.BaseUtils;
import com.edu.utilslibrary.SharedPreferencesUtil;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.constant.Constants;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Created once through the LazyInstance holder with a private constructor, so every caller shares
 * the same client, callback list and coordinates.
 */
public class APLocationUtils extends BaseUtils implements AMapLocationListener {

    /**
     * 1000 * 120 = 120 000 ms, two minutes; it is used only as the value passed to
     * setLastLocationLifeCycle.
     */
    private static final long LOCATION_OUT_TIME = 1000 * 120;
    private AMapLocationClient mLocationClient = null;// 位置Client
    private final String TAG = getClass().getSimpleName();
    /**
     * True from a granted start until a result arrives, stopLoc runs or destroyLocClient runs;
     * while true, getLocation only queues callbacks and does not start again. A denied permission
     * leaves it false, so the next getLocation asks again.
     */
    private boolean isRunning = false;
    /**
     * Callbacks waiting for the next result; each is removed before it is called, so a caller that
     * wants a later fix must register again through getLocation.
     */
    private List<HasLocationInfoCallBack> callBackList = new ArrayList<>();
    /**
     * Latitude and Longitude hold the last successful fix and stay 0.0 until one arrives; an error
     * result leaves them unchanged.
     */
    double Latitude;
    double Longitude;

    private APLocationUtils() {
        initLoc();
    }

    /**
     * Builds the client from the inherited mContext and registers this object as its listener; the
     * client must exist before startLocation, which is why the granted branch of startLoc calls
     * this after destroyLocClient has nulled it.
     */
    private void initLoc() {
        // 初始化定位
        mLocationClient = new AMapLocationClient(mContext);
        mLocationClient.setLocationListener(this);

        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        // 30 000 ms network timeout; setNeedAddress(true) supplies the province, city, district,
        // street and AOI fields that onLocationChanged reads for the cached address.
        mLocationOption.setHttpTimeOut(30000);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setMockEnable(true);
        mLocationOption.setOnceLocationLatest(true);
        mLocationOption.setLastLocationLifeCycle(LOCATION_OUT_TIME);
        // 设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }

    public void startLoc() {
        // The client is started only inside onGranted, after the permission request completes; on
        // denial only a toast is shown, isRunning stays false and queued callbacks keep waiting.
        AndPermission.with(mContext)
                .permission(Constants.permissions)
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Toast.makeText(mContext, "未获取到定位权限", Toast.LENGTH_SHORT);
                    }
                })
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (mLocationClient != null) {
                            mLocationClient.startLocation();// 启动定位
                            isRunning = true;
                        } else {
                            initLoc();
                            mLocationClient.startLocation();// 启动定位
                            isRunning = true;
                        }
                    }
                })
                .start();
    }

    private void stopLoc() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            isRunning = false;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null result is ignored entirely: no callback fires and isRunning keeps its value.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                // Error code 0 means success. The address text joins province, city, district,
                // street, street number and AOI name and adds a fixed suffix; the same text and
                // coordinates also go to LocationUtils.saveAutoLocation.
                SharedPreferencesUtil.getInstance().setPrefString("cache_district", aMapLocation.getDistrict());
                SharedPreferencesUtil.getInstance().setPrefString("cache_city", aMapLocation.getCity());
                SharedPreferencesUtil.getInstance().setPrefString("cache_province", aMapLocation.getProvince());
                SharedPreferencesUtil.getInstance().setPrefString("cache_latitude", String.valueOf(aMapLocation.getLatitude()));
                SharedPreferencesUtil.getInstance().setPrefString("cache_longitude", String.valueOf(aMapLocation.getLongitude()));
                SharedPreferencesUtil.getInstance().setPrefString("cache_address", aMapLocation.getProvince() + aMapLocation.getCity() + aMapLocation.getDistrict() + aMapLocation.getStreet() + aMapLocation.getStreetNum() + aMapLocation.getAoiName() + "附近");
                XLog.d(TAG, "-------" + "定位成功");
                Latitude=aMapLocation.getLatitude();
                Longitude=aMapLocation.getLongitude();
                LocationUtils.saveAutoLocation(aMapLocation.getCity(), String.valueOf(aMapLocation.getLatitude()), String.valueOf(aMapLocation.getLongitude()), aMapLocation.getProvince() + aMapLocation.getCity() + aMapLocation.getDistrict() + aMapLocation.getStreet() + aMapLocation.getStreetNum() + aMapLocation.getAoiName() + "附近");
                // Stops the client so one request yields one fix; stopLoc also clears isRunning.
                stopLoc();
                if (callBackList != null) {
                    // Loops over a copy, so a callback may call getLocation or stopGetLocation
                    // during the loop without a ConcurrentModificationException on callBackList;
                    // the remove check then skips any callback already taken out.
                    Iterator<HasLocationInfoCallBack> it = new ArrayList<>(callBackList).iterator();
                    while (it.hasNext()) {
                        APLocationUtils.HasLocationInfoCallBack callBack = it.next();
                        // Null entries are skipped and stay in the list. Each non-null callback
                        // still in the list is removed and then called, so it gets one result per
                        // request.
                        if (callBack != null && callBackList.remove(callBack)) {
                            callBack.hasLocation(aMapLocation);
                        }
                    }
                }
                isRunning = false;
            } else {
                // Failure path: each queued non-null callback is removed and gets locationError,
                // the same way the success path delivers results.
                if (callBackList != null) {
                    Iterator<APLocationUtils.HasLocationInfoCallBack> it = new ArrayList<>(callBackList).iterator();
                    while (it.hasNext()) {
                        APLocationUtils.HasLocationInfoCallBack callBack = it.next();
                        if (callBack != null && callBackList.remove(callBack)) {
                            callBack.locationError();
                        }
                    }
                }
                Toast.makeText(mContext, "定位失败", Toast.LENGTH_SHORT);
                isRunning = false;
                // Stores fixed literal coordinates with a failure address text in place of a real
                // fix.
                LocationUtils.saveAutoLocation(aMapLocation.getCity(), "39.123846", "117.175709", "位置信息获取失败");
                String errText = "定位失败, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo();
                XLog.d(TAG, "-------" + errText);
            }
        }
    }

    /**
     * Clears isRunning, then stops, destroys and nulls the client; queued callbacks stay in the
     * list, and the next granted startLoc rebuilds the client.
     */
    public void destroyLocClient() {
        isRunning = false;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    /**
     * contains uses equals, so registering the same callback twice keeps one entry; startLoc runs
     * only when no request is in progress.
     */
    public void getLocation(APLocationUtils.HasLocationInfoCallBack locationCallBack) {
        XLog.d(TAG, callBackList.contains(locationCallBack) + "," + isRunning);
        if (!callBackList.contains(locationCallBack)) {
            callBackList.add(locationCallBack);
        }
        if (!isRunning) {
            startLoc();
        }
    }

    /**
     * Removes by identity (==) every matching entry; a null argument removes nothing, so null
     * entries added through getLocation stay.
     */
    public void stopGetLocation(APLocationUtils.HasLocationInfoCallBack locationCallBack) {
        if (locationCallBack != null) {
            Iterator<APLocationUtils.HasLocationInfoCallBack> it = callBackList.iterator();
            while (it.hasNext()) {
                APLocationUtils.HasLocationInfoCallBack callBack = it.next();
                if (callBack == locationCallBack) {
                    it.remove();
                }
            }
        }
    }

    /**
     * For each request a registered callback gets one of the two calls: hasLocation with the fix
     * on error code 0, or locationError on any other code.
     */
    public static interface HasLocationInfoCallBack {
        void hasLocation(AMapLocation info);

        void locationError();
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }
    /**
     * Holder-class idiom: INSTANCE, and with it initLoc, is created on the first getInstance call,
     * and class initialization makes that happen once.
     */
    public static APLocationUtils getInstance() {
        return APLocationUtils.LazyInstance.INSTANCE;
    }

    private static class LazyInstance {
        private static final APLocationUtils INSTANCE = new APLocationUtils();
    }
}
