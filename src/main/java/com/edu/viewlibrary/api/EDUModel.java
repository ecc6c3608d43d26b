/*
 * Posts a question-list request for a class, sending the class id as "id" with the page number
 * through the HTTP singleton after ignoreToken(), and the caller chooses the loading flag.
 */
package com.edu.viewlibrary.api;

import com.edu.utilslibrary.HTTP;
import com.edu.utilslibrary.OkHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class EDUModel {

    /**
     * 筛选分类问题列表
     */
    public static void getEduQuestionClass(Object requestInstance, String guid_id, int page, boolean showLoading, OkHttpCallback callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", guid_id);
        params.put("page", page);
        HTTP.getInstance().ignoreToken().postJsonData(requestInstance, params, "api/v1.0/edu/get-question-list-by-classid", showLoading, callBack);
    }
}
