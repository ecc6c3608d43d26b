/*
 * Wraps school and agency endpoints as static calls that build a parameter map and post it as JSON
 * through the shared HTTP singleton. Each call passes the caller's requestInstance and
 * OkHttpCallback straight through, and results reach the caller only via that callback. Most calls
 * skip the auth token with ignoreToken(); getAgencyDetail always sends it. The two notice calls
 * attach the token or not depending on the current login state.
 */
package com.edu.viewlibrary.api;

import com.edu.utilslibrary.HTTP;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.api.bean.SchoolNoticeBean;
import com.edu.viewlibrary.utils.userutils.CheckLoginAndSignStateUtils;

import java.util.HashMap;
import java.util.Map;

public class AgencyModel {

    /**
     * 获取机构详情
     * @param requestInstance 网络请求实例
     * @param id 机构id
     * @param callBack 回调监听
     */
    public static void getAgencyDetail(Object requestInstance, String id, OkHttpCallback callBack){
        Map<String,String> params = new HashMap<>();
        params.put("id",id);
        // The boolean in this position is the showLoading flag, as ArticleModel passes it; here it
        // is false, and the token is sent.
        HTTP.getInstance().postJsonData(requestInstance,params,"api/v1.0/edu-school/find-educational-details",false,callBack);
    }

    public static void getAgencyIntroduction(Object requestInstance, String id, OkHttpCallback callBack){
        Map<String,String> params = new HashMap<>();
        params.put("id",id);
        // Unlike its neighbours this call skips the token but passes true for the loading flag.
        HTTP.getInstance().ignoreToken().postJsonData(requestInstance,params,"api/v1.0/school/get-teacher-brief",true,callBack);
    }


    public static void getSchoolRecruitment(Object requestInstance, String id, OkHttpCallback callBack){
        Map<String,String> params = new HashMap<>();
        params.put("id",id);
        // Uses the overload without the loading flag, so whatever HTTP does by default applies.
        HTTP.getInstance().ignoreToken().postJsonData(requestInstance,params,"api/v1.0/edu-school/find-recruitment-info",callBack);
    }


    public static void getAgencyCourse(Object requestInstance, String page, String id, OkHttpCallback callBack){
        Map<String,String> params = new HashMap<>();
        params.put("page",page);
        // The id is sent under the key "subject", not "id"; getSchoolCourse does the same.
        params.put("subject",id);
        HTTP.getInstance().ignoreToken().postJsonData(requestInstance,params,"api/v1.0/edu/school-list/v1.1",false,callBack);
    }


    public static void getSchoolCourse(Object requestInstance, String page, String id, OkHttpCallback callBack){
        Map<String,String> params = new HashMap<>();
        params.put("page",page);
        params.put("subject",id);
        HTTP.getInstance().ignoreToken().postJsonData(requestInstance,params,"api/v1.0/edu/get-school-course",false,callBack);
    }

    public static void getSchoolNotice(Object requestInstance, String page, String schoolId,int sort, OkHttpCallback callBack){
        // The map holds Object values because sort goes in as an int, not a string.
        Map<String,Object> params = new HashMap<>();
        params.put("page",page);
        params.put("schoolId",schoolId);
        params.put("sort",sort);
        // Same endpoint either way; only whether the token is attached depends on the login state.
        if(CheckLoginAndSignStateUtils.checkLoginStatus()){
            HTTP.getInstance().postJsonData(requestInstance,params,"api/v1.0/common/get-school-bbs-notice",false,callBack);
        }else{
            HTTP.getInstance().ignoreToken().postJsonData(requestInstance,params,"api/v1.0/common/get-school-bbs-notice",false,callBack);
        }
    }

    public static void getSchoolNoticeList(Object requestInstance, String page, String schoolId,int sort, OkHttpCallback<SchoolNoticeBean> callBack){
        Map<String,Object> params = new HashMap<>();
        params.put("page",page);
        // Here the school id is sent under "id" rather than "schoolId", and the endpoint differs
        // from getSchoolNotice.
        params.put("id",schoolId);
        if(CheckLoginAndSignStateUtils.checkLoginStatus()){
            HTTP.getInstance().postJsonData(requestInstance,params,"api/v1.0/common/get-notice-list",false,callBack);
        }else{
            HTTP.getInstance().ignoreToken().postJsonData(requestInstance,params,"api/v1.0/common/get-notice-list",false,callBack);
        }
    }
}
