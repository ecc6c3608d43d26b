/*
 * Resolves which location the app reports, and handles switching between three location sources
 * kept in shared preferences: an auto-located cache, a user-entered city, and a family location
 * stored under SP keys. The integer under "location_info_state" selects the source.
 * getLocationForRequest reads the matching keys into a LocationBean, and the save methods fill the
 * cache and user-entry keys. Mode switches either write the state directly or go through
 * confirmation dialogs, and switches post the string "location_changed" on the default EventBus so
 * listeners can reload.
 */
package com.edu.viewlibrary.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.BaseUtils;
import com.edu.utilslibrary.MathUtils;
import com.edu.utilslibrary.SP;
import com.edu.utilslibrary.SharedPreferencesUtil;
import com.edu.utilslibrary.publicsbean.LocationBean;
import com.edu.viewlibrary.EasyDiaLog;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;

public class LocationUtils extends BaseUtils {
    /**
     * Values stored under "location_info_state"; MODEL_AUTO is also the default when nothing has
     * been stored yet.
     */
    public static final int MODEL_AUTO = 0;
    public static final int MODEL_BY_USER = 1;
    public static final int MODEL_FAMILY = 2;


    /**
     * 获取定位信息
     */
    public static LocationBean getLocationForRequest() {

        LocationBean bean = new LocationBean();

        String city_key;
        String latitude_key;
        String longitude_key;


        // Same read as getLocationModel; any value other than family or user entry, including
        // unknown ones, falls through to the auto cache keys.
        int location_model = SharedPreferencesUtil.getInstance().getPrefInt("location_info_state", MODEL_AUTO);
        if (location_model == MODEL_FAMILY) {
            city_key = SP.USER_CITY;
            latitude_key = SP.USER_LATITUDE;
            longitude_key = SP.USER_LOGNITUDE;
        } else if (location_model == MODEL_BY_USER) {
            city_key = "user_input_city";
            latitude_key = "user_input_latitude";
            longitude_key = "user_input_longitude";
        } else {
            city_key = "cache_city";
            latitude_key = "cache_latitude";
            longitude_key = "cache_longitude";
        }

        // The default city applies only when the key is absent, so a stored empty string reaches
        // the check below. In family or auto mode an empty city switches to user-entry mode,
        // posting "location_changed" if the mode changed, and retries. In user-entry mode the
        // check is false, so the recursion stops after one level and an empty city is returned as
        // it is.
        String city = SharedPreferencesUtil.getInstance().getPrefString(city_key, "天津市");
        if (TextUtils.isEmpty(city) && location_model != MODEL_BY_USER) {
            changeLocationModel(MODEL_BY_USER);
            return getLocationForRequest();
        }

        bean.setCity(city);
        // Coordinates stay strings, with fixed fallbacks when the keys are missing.
        bean.setLatitude(SharedPreferencesUtil.getInstance().getPrefString(latitude_key, "39.123846"));
        bean.setLongitude(SharedPreferencesUtil.getInstance().getPrefString(longitude_key, "117.175709"));


        // The address is read from the auto cache key in every mode, not from the mode-specific
        // keys above.
        bean.setAddress(SharedPreferencesUtil.getInstance().getPrefString("cache_address", "获取位置信息失败"));

        XLog.i("LocationUtils", "获取位置:\n当前模式：" + location_model + "\nlat:" + bean.getLatitude() + "\nlong:" + bean.getLongitude() + "\ncity:" + bean.getCity());

        return bean;
    }

    /**
     * 切换到某种模式
     */
    public static void changeLocationModel(int enableAutoModel) {
        // The old mode is read before the write so that the event fires only on a real change;
        // calling with the current mode rewrites the value and logs, but posts nothing.
        int oldModel = getLocationModel();
        SharedPreferencesUtil.getInstance().setPrefInt("location_info_state", enableAutoModel);

        if (oldModel != enableAutoModel) {
            EventBus.getDefault().post("location_changed");
        }

        XLog.i("LocationUtils", "切换模式:" + enableAutoModel);
    }

    /**
     * 切换到家庭位置
     */
    public static void changeLocation2Family(Activity activity) {
        // No dialog appears when family mode is already active. Confirming writes the state
        // directly rather than through changeLocationModel, so the event is always posted then;
        // cancelling leaves the mode unchanged.
        if (getLocationModel() != MODEL_FAMILY) {
            EasyDiaLog.getInstance(activity).setTitle("是否切换到家庭位置？").setMessage(SP.getFailmayAddress()).setOnTouchOutsideCanCancle(false).setOnBtnClickListener(new EasyDiaLog.OnEasyDialogBtnClickListener() {
                @Override
                public void onCancleBtnClick(View v) {

                }

                @Override
                public void onOKBtnClick(View v) {
                    SharedPreferencesUtil.getInstance().setPrefInt("location_info_state", MODEL_FAMILY);
                    EventBus.getDefault().post("location_changed");
                    XLog.i("LocationUtils", "切换模式:" + MODEL_FAMILY);
                }
            }).show();
        }
    }

    /**
     * 切换到当前位置
     */
    public static void changeLocation2Auto(final APLocationUtils.HasLocationInfoCallBack callBack) {
        // The callback doubles as the host screen. A BaseActivity is cast to Activity for the
        // dialog, a BaseFragment supplies its activity, and any other callback type does nothing
        // at all.
        if (callBack instanceof BaseActivity) {
            if (getLocationModel() != MODEL_AUTO) {
                // The dialog shows the cached auto address. Cancelling keeps the current mode but
                // starts a fresh location request delivered to callBack; confirming sets auto mode
                // and posts the event.
                EasyDiaLog.getInstance((Activity) callBack).setTitle("是否切换到当前位置？").setMessage(getLocationForRequest().getAddress()).setOnTouchOutsideCanCancle(false).setOnBtnClickListener(new EasyDiaLog.OnEasyDialogBtnClickListener() {
                    @Override
                    public void onCancleBtnClick(View v) {
                        //重新进行获取
                        APLocationUtils.getInstance().getLocation(callBack);
                    }

                    @Override
                    public void onOKBtnClick(View v) {
                        SharedPreferencesUtil.getInstance().setPrefInt("location_info_state", MODEL_AUTO);
                        EventBus.getDefault().post("location_changed");
                        XLog.i("LocationUtils", "切换模式:" + MODEL_FAMILY);
                    }
                }).show();
            } else {
                // Already in auto mode, so only the event is posted and listeners reload the
                // current location.
                EventBus.getDefault().post("location_changed");
            }
        } else if (callBack instanceof BaseFragment) {
            // Same flow as the activity branch, but the dialog uses the fragment's host activity.
            if (getLocationModel() != MODEL_AUTO) {
                EasyDiaLog.getInstance(((BaseFragment) callBack).getActivity()).setTitle("是否切换到当前位置？").setMessage(getLocationForRequest().getAddress()).setOnTouchOutsideCanCancle(false).setOnBtnClickListener(new EasyDiaLog.OnEasyDialogBtnClickListener() {
                    @Override
                    public void onCancleBtnClick(View v) {
                        APLocationUtils.getInstance().getLocation(callBack);
                    }

                    @Override
                    public void onOKBtnClick(View v) {
                        SharedPreferencesUtil.getInstance().setPrefInt("location_info_state", MODEL_AUTO);
                        EventBus.getDefault().post("location_changed");
                        XLog.i("LocationUtils", "切换模式:" + MODEL_FAMILY);
                    }
                }).show();
            } else {
                EventBus.getDefault().post("location_changed");
            }
        }

    }

    /**
     * 获取当前定位模式
     */
    public static int getLocationModel() {
        // Returns MODEL_AUTO when no mode has been stored.
        return SharedPreferencesUtil.getInstance().getPrefInt("location_info_state", MODEL_AUTO);
    }

    /**
     * 保存用户设定的定位模式
     */
    public static void saveUserInputLocation(String cityId, String city, String latitude, String longitude) {
        // Only the three user-entry keys are written and the mode is left alone, so
        // getLocationForRequest uses these values only once the state is MODEL_BY_USER.
        SharedPreferencesUtil.getInstance().setPrefString("user_input_city", city);
        SharedPreferencesUtil.getInstance().setPrefString("user_input_latitude", latitude);
        SharedPreferencesUtil.getInstance().setPrefString("user_input_longitude", longitude);
        XLog.i("LocationUtils", "存储手动数据：" + city + " " + latitude + " " + longitude);
    }

    /**
     * 保存自动定位数据缓存
     */
    public static void saveAutoLocation(String city, String latitude, String longitude, String address) {
        // These keys feed auto mode in getLocationForRequest, the comparison in checkLocationModel
        // and getUserLocation; the address written here is the one returned in every mode.
        SharedPreferencesUtil.getInstance().setPrefString("cache_city", city);
        SharedPreferencesUtil.getInstance().setPrefString("cache_latitude", latitude);
        SharedPreferencesUtil.getInstance().setPrefString("cache_longitude", longitude);
        SharedPreferencesUtil.getInstance().setPrefString("cache_address", address);
        XLog.i("LocationUtils", "存储自动数据：" + city + " " + latitude + " " + longitude);
    }

    /**
     * 进行检测模式
     */
    public static void checkLocationModel(Activity activity) {
        // Both cities default to empty strings, so a missing user or auto city skips the whole
        // comparison below.
        int location_model = SharedPreferencesUtil.getInstance().getPrefInt("location_info_state", MODEL_AUTO);
        String usercity = SharedPreferencesUtil.getInstance().getPrefString("user_input_city", "");
        String autocity = SharedPreferencesUtil.getInstance().getPrefString("cache_city", "");

        XLog.i("LocationUtils", "检查模式：" + location_model);

        // Example: user city A with cached city A switches straight to auto mode. User A with
        // cached B asks first, and only when not already in auto mode. If either city is empty,
        // nothing changes.
        if (!TextUtils.isEmpty(usercity) && !TextUtils.isEmpty(autocity)) {
            //相等
            if (TextUtils.equals(usercity, autocity)) {
                changeLocationModel(MODEL_AUTO);
            } else {
                //不相等
                //弹出提醒是否回到自动定位
                if (location_model != MODEL_AUTO) {
                    EasyDiaLog.getInstance(activity).setTitle("是否切换到当前城市？").setMessage(autocity).setOnTouchOutsideCanCancle(false).setOnBtnClickListener(new EasyDiaLog.OnEasyDialogBtnClickListener() {
                        @Override
                        public void onCancleBtnClick(View v) {

                        }

                        @Override
                        public void onOKBtnClick(View v) {
                            changeLocationModel(MODEL_AUTO);
                            XLog.i("LocationUtils", "更改模式");
                        }
                    }).show();
                }
            }
        }

        XLog.i("LocationUtils", "检查模式：" + location_model);
    }

    /**
     * 获取用户的当前位置
     */
    public static LatLng getUserLocation() {
        // Falls back in three steps: cached auto coordinates, then the family coordinates under
        // the SP keys, then fixed defaults. Each step needs both values non-empty, so a cached
        // latitude without a longitude moves on to the next source. Unlike getLocationForRequest,
        // the current mode is not consulted.
        String latitude = SharedPreferencesUtil.getInstance().getPrefString("cache_latitude", "");
        String longitude = SharedPreferencesUtil.getInstance().getPrefString("cache_longitude", "");

        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            latitude = SharedPreferencesUtil.getInstance().getPrefString(SP.USER_LATITUDE, "");
            longitude = SharedPreferencesUtil.getInstance().getPrefString(SP.USER_LOGNITUDE, "");
        }

        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            latitude = "39.123846";
            longitude = "117.175709";
        }

        return new LatLng(MathUtils.parseDouble(latitude), MathUtils.parseDouble(longitude));
    }

}
