/*
 * Posts order and wallet queries: each method builds a map and calls postJsonData on the shared
 * HTTP instance without ignoreToken(), unlike HomeModel's calls, passing true or the caller's
 * loading flag.
 */
package com.edu.viewlibrary.api;

import com.edu.utilslibrary.HTTP;
import com.edu.utilslibrary.OkHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class OrderModel {
    public static void getShopCarInfo(Object requestInstance, String page,
                                      OkHttpCallback callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        HTTP.getInstance()
                .postJsonData(requestInstance, params, "api/v1.0/user/cart-list", true, callBack);
    }

    public static void getMoneyBag(Object requestInstance,boolean showLodaing, OkHttpCallback callBack) {
        Map<String, String> params = new HashMap<>();
        String tempUrl="api/v1.0/common/get-balance-account";
        HTTP.getInstance()
                .postJsonData(requestInstance, params, tempUrl,showLodaing, callBack);
    }

    /**
     * page stays an Integer, so the map is Map<String, Integer>, while getShopCarInfo sends its
     * page as a string.
     */
    public static void courseOrder(Object requestInstance, int page, OkHttpCallback callback) {
        Map<String, Integer> map = new HashMap<>();
        map.put("page", page);

        HTTP.getInstance()
                .postJsonData(requestInstance, map, "api/v1.0/common/get-course-order",true, callback);
    }
}
