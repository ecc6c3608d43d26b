/*
 * Wraps the home screen's server calls. Each static method fills a string map, gets the shared
 * HTTP instance and posts the map as JSON to a fixed relative endpoint, passing requestInstance
 * and the callback through so results reach the caller's OkHttpCallback. The methods hold no state
 * and need no call order. Every method except getArticlesList chains ignoreToken() before posting,
 * and getArticlesList does so only when the user is not logged in. A boolean goes to the
 * postJsonData overload that takes a loading flag, and three methods fix that flag to false.
 */
package com.edu.viewlibrary.api;

import com.edu.utilslibrary.HTTP;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Utils;
import com.edu.viewlibrary.utils.LocationUtils;
import com.edu.viewlibrary.utils.userutils.CheckLoginAndSignStateUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理Home Fragment中的接口请求
 */
public class HomeModel {

    public static void getHomeBase(Object requestInstance, String tempStr, OkHttpCallback callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("home", tempStr);
        HTTP.getInstance()
                .ignoreToken()
                .postJsonData(requestInstance, params, "api/v1.0/home", callBack);
    }

    public static void getHomeRecommendCourse(Object requestInstance, String page, boolean isLoading, OkHttpCallback callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        HTTP.getInstance()
                .ignoreToken()
                .postJsonData(requestInstance, params, "api/v1.0/edu/recommend-courses-list/v1.1", isLoading, callBack);
    }

    public static void getArticlesList(Object requestInstance, OkHttpCallback callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("eduArticleClassifyId", "8");
        //设置用户身份
        params.put("userType", Utils.getAppType());

        // When logged in, the plain chain without ignoreToken() is used; otherwise the same
        // endpoint and params go through ignoreToken(). Both branches send the fixed
        // eduArticleClassifyId and the app type.
        if (CheckLoginAndSignStateUtils.checkLoginStatus()) {
            HTTP.getInstance().postJsonData(requestInstance, params, "api/v1.0/hot/articles", callBack);
        } else {
            HTTP.getInstance().ignoreToken().postJsonData(requestInstance, params, "api/v1.0/hot/articles", callBack);
        }
    }

    public static void getHomeAdv(Object requestInstance, String id, OkHttpCallback callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        HTTP.getInstance()
                .ignoreToken()
                .postJsonData(requestInstance, params, "api/v1.0/common/get-advertisement", false, callBack);
    }

    public static void getHomeSchoolList(Object requestInstance, boolean showLoading, OkHttpCallback callback) {
        Map<String, String> map = new HashMap<>();
        // Each coordinate comes from its own call to getLocationForRequest(), so longitude and
        // latitude are read by separate calls rather than from one location object.
        map.put("userLongitude", LocationUtils.getLocationForRequest().getLongitude());
        map.put("userLatitude", LocationUtils.getLocationForRequest().getLatitude());
        //设备标识
        map.put("deviceIdentification", Utils.getDeviceToken());
        HTTP.getInstance()
                .ignoreToken()
                .postJsonData(requestInstance, map, "api/v1.0/edu-school/get-nearby-school/v1.1", showLoading, callback);
    }

    public static void getHomeSchoolBg(Object requestInstance, OkHttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        // No parameters are added, so the posted JSON body is built from an empty map.
        HTTP.getInstance()
                .ignoreToken()
                .postJsonData(requestInstance, params, "api/v1.0/students-background", false, callback);
    }

    public static void getHomeForum(Object requestInstance, OkHttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        // The app type is sent under type here, while getArticlesList sends the same value under
        // userType.
        params.put("type", Utils.getAppType());
        HTTP.getInstance()
                .ignoreToken()
                .postJsonData(requestInstance, params, "api/v1.0/system/get-app-forum", false, callback);
    }
}
