/*
 * Fetches two school lists, each with an empty parameter map through the HTTP singleton after
 * ignoreToken() and with true as the loading flag, so only the endpoint path tells the two
 * requests apart.
 */
package com.edu.viewlibrary.api;

import com.edu.utilslibrary.HTTP;
import com.edu.utilslibrary.OkHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class EducationServicesModel {

    /**
     * 获取历史名校列表
     */
    public static void getHistorySchool(Object requestInstance, OkHttpCallback callBack) {
        Map<String, String> params = new HashMap<>();
        HTTP.getInstance().ignoreToken().postJsonData(requestInstance, params, "api/v1.0/edu-school/find-famous-historical-school", true, callBack);
    }

    /**
     * 获取好大学列表接口
     */
    public static void getGoodHistorySchool(Object requestInstance, OkHttpCallback callBack) {
        Map<String, String> params = new HashMap<>();
        HTTP.getInstance().ignoreToken().postJsonData(requestInstance, params, "api/v1.0/get/eduHistorySchool-list", true, callBack);
    }
}
