/*
 * Static request builders for the app's server API. Each method packs its arguments into a fresh
 * HashMap, or in three cases passes an AnswerBean directly. Each call path makes exactly one call
 * to HTTP.getInstance().postJsonData, with a relative endpoint path and the caller's callback.
 * Results reach callers only through that callback, since every method returns void. Some calls go
 * through ignoreToken() first, and some forward a loading flag. A few read shared state from
 * LocationUtils, Utils.getDeviceToken(), Utils.getAppType() or CheckLoginAndSignStateUtils at call
 * time, so those values reflect the moment of the call.
 */
package com.edu.viewlibrary.api;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.HTTP;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.SP;
import com.edu.utilslibrary.Utils;
import com.edu.utilslibrary.publicsbean.AppUpdateInfo;
import com.edu.viewlibrary.api.bean.ArticleListResponseBean;
import com.edu.viewlibrary.api.bean.BuyCarResponseBean;
import com.edu.viewlibrary.api.bean.CheckPointBean;
import com.edu.viewlibrary.api.bean.ClassesListBean;
import com.edu.viewlibrary.api.bean.HistoryBean;
import com.edu.viewlibrary.api.bean.TopicBean;
import com.edu.viewlibrary.publics.bean.AchievementResultBean;
import com.edu.viewlibrary.publics.bean.AdvBean;
import com.edu.viewlibrary.publics.bean.AgreementBean;
import com.edu.viewlibrary.publics.bean.AnswerBean;
import com.edu.viewlibrary.publics.bean.ChinaSchoolBean;
import com.edu.viewlibrary.publics.bean.ChinaSchoolDetail;
import com.edu.viewlibrary.publics.bean.CourseResponseBean;
import com.edu.viewlibrary.publics.bean.DictionaryBean;
import com.edu.viewlibrary.publics.bean.ForeignSchoolBean;
import com.edu.viewlibrary.publics.bean.HelpSearchResultBean;
import com.edu.viewlibrary.publics.bean.HotQuestionListBean;
import com.edu.viewlibrary.publics.bean.MajorBean;
import com.edu.viewlibrary.publics.bean.MajorEnrollBean;
import com.edu.viewlibrary.publics.bean.MessageDetailBean;
import com.edu.viewlibrary.publics.bean.MessageNotifyBean;
import com.edu.viewlibrary.publics.bean.MyAnswerBean;
import com.edu.viewlibrary.publics.bean.MyQuesetionBean;
import com.edu.viewlibrary.publics.bean.OtherUserInfoBean;
import com.edu.viewlibrary.publics.bean.ProvinceBean;
import com.edu.viewlibrary.publics.bean.SchoolMajorBean;
import com.edu.viewlibrary.publics.bean.UniversityDetailBean;
import com.edu.viewlibrary.publics.bean.UserFansBean;
import com.edu.viewlibrary.utils.LocationUtils;
import com.edu.viewlibrary.utils.userutils.CheckLoginAndSignStateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no fields and keeps no state between calls, so its methods can be called in any order. Each
 * call builds its own parameter map, so two requests in flight never share a body.
 */
public class CommonApi {
    //获取用户爱好列表
    public static void getUserHobbyList(Object requestInstance, String username, OkHttpCallback callBack) {
        // The body is an empty map, so this request carries no parameters of its own.
        Map<String, String> params = new HashMap<>();
        HTTP.getInstance().postJsonData(requestInstance, params, "api/v1.0/common/hobby-all", callBack);
    }

    //获取系统标签列表
    public static void getSystemHobbyList(Object requestInstance, OkHttpCallback callBack) {
        Map<String, String> params = new HashMap<>();
        // The login check picks the client chain: logged in uses the plain singleton, otherwise
        // the ignoreToken() chain. Path and empty body are the same in both branches, so only the
        // chain differs.
        if (CheckLoginAndSignStateUtils.checkLoginStatus())
            HTTP.getInstance().postJsonData(requestInstance, params, "api/v1.0/common/hobby-list", callBack);
        else
            HTTP.getInstance().ignoreToken().postJsonData(requestInstance, params, "api/v1.0/common/hobby-list", callBack);
    }

    //数据字典
    public static void getSystemDictionaryItem(Object requestInstance, int parentId, OkHttpCallback<DictionaryBean> callBack) {
        Map<String, Object> params = new HashMap<>();
        // Map<String, Object> lets the int parentId go in autoboxed as an Integer rather than as
        // text.
        params.put("parentId", parentId);
        HTTP.getInstance().postJsonData(requestInstance, params, "api/v1.0/common/find-dictionary", callBack);
    }

    /**
     * 获取协议
     *
     * @param requestInstance
     * @param agreementId
     * @param callBack
     */
    public static void getAgreement(Object requestInstance, String agreementId, OkHttpCallback<AgreementBean> callBack) {
        Map<String, Object> map = new HashMap<>();
        // Posts to the same path as getUserAgreement further down. That method differs only in
        // going through ignoreToken() and passing false as the loading flag.
        map.put("id", agreementId);
        HTTP.getInstance().postJsonData(requestInstance, map, "api/v1.0/system/get-user-agreement", callBack);
    }

    //设置用户爱好
    public static void setUserHobby(Object requestInstance, List<String> flags, OkHttpCallback callBack) {
        Map<String, Object> map = new HashMap<>();
        // The app type from Utils is read at call time. The hobbyWord value is the whole list
        // object, and turning it into JSON is left to the HTTP layer.
        map.put("userType", Utils.getAppType());
        map.put("hobbyWord", flags);
        HTTP.getInstance().postJsonData(requestInstance, map, "api/v1.0/common/hobby-update", callBack);
    }

    /**
     * 地域选择
     *
     * @param requestInstance
     * @param id
     * @param callBack
     */
    public static void getFindArea(Object requestInstance, String id, OkHttpCallback callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // Goes through the ignoreToken() chain and passes true for the loading flag on every call;
        // callers cannot turn it off here.
        HTTP.getInstance().ignoreToken().postJsonData(requestInstance, params, "api/v1.0/common/find-area", true, callBack);
    }

    /**
     * 获取大区对应下的学校列表
     *
     * @param requestInstance
     * @param provinceId
     * @param cityId
     * @param districtId
     * @param callBack
     */
    public static void getAreaSchoolList(Object requestInstance, String provinceId, String cityId, String districtId, OkHttpCallback callBack) {
        Map<String, String> params = new HashMap<>();
        // Only cityId goes into the body, sent under the key id.
        params.put("id", cityId);
        HTTP.getInstance().ignoreToken().postJsonData(requestInstance, params, "api/v1.0/city/all-school", true, callBack);
    }

    //获取验证码
    public static void getVeriCode(Object context, String mobile, String codeType, OkHttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        // codeType is sent under the server key validateType, not under its own name.
        params.put("validateType", codeType);
        HTTP.getInstance().postJsonData(context, params, "api/v1.0/common/send-code", callback);
    }

    /**
     * 获取共通菜单
     *
     * @param requestInstance
     * @param cityName
     * @param callBack
     */
    public static void getMenuSelectorData(Object requestInstance, String cityName, OkHttpCallback callBack) {
        Map<String, String> params = new HashMap<>();
        // The city name goes in as given. A null cityName still creates the key, because HashMap
        // accepts null values.
        params.put("city", cityName);
        // 选择附近学校菜单
        HTTP.getInstance().ignoreToken().
                postJsonData(requestInstance, params, "api/v1.0/common/select-nearby-school-menu", callBack);
    }

    /**
     * 获取所有开通的城市列表
     *
     * @param requestInstance
     * @param callBack
     */
    public static void getHomeCitySelect(Object requestInstance, OkHttpCallback callBack) {
        Map<String, String> params = new HashMap<>();
        // No parameters are sent; the request is just the path plus the ignoreToken() chain with
        // loading set to true.
        HTTP.getInstance().ignoreToken().postJsonData(requestInstance, params, "api/v1.0/common/all-city", true, callBack);
    }

    /**
     * 获取选择省份列表
     *
     * @param requestInstance
     * @param callBack
     */
    public static void getALLProvinceSelect(Object requestInstance, boolean showLoading, OkHttpCallback callBack) {
        Map<String, String> params = new HashMap<>();
        // Unlike getHomeCitySelect, the caller decides the loading flag through showLoading.
        HTTP.getInstance().ignoreToken().postJsonData(requestInstance, params, "api/v1.0/common/all-province", showLoading, callBack);
    }

    /**
     * 选择生源地，获取院校列表
     *
     * @param requestInstance
     * @param type       类型 1.艺术2.理工3.普通
     * @param score      分数
     * @param provinceId 省id
     * @param callback
     */
    public static void getSourceSchoolList(Object requestInstance, int type, float score, String provinceId, OkHttpCallback<AchievementResultBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        // score stays a float, boxed as Float, so fractional scores such as 512.5 are sent as
        // numbers rather than strings.
        params.put("score", score);
        params.put("provinceId", provinceId);
        HTTP.getInstance().postJsonData(requestInstance, params, "api/v1.0/get/admissions-chance", true, callback);
    }

    /**
     * 获取热词
     *
     * @param requestInstance
     * @param pageType        对应前端传的热词ID
     * @param callback
     */
    public static void getSearchHotWord(Object requestInstance, String pageType, OkHttpCallback callback) {
        // The raw Map type removes generic checks, so the String app type and String pageType sit
        // in the same untyped map.
        Map params = new HashMap<>();
        params.put("appType", Utils.getAppType());
        params.put("pageType", pageType);
        HTTP.getInstance().postJsonData(requestInstance, params, "api/v1.0/common/hot-search-words-list", true, callback);
    }

    public static void uploadImage(Object requestInstance, String mimeType, String ImageBase64Str, boolean enableLoading, OkHttpCallback callBack) {
        Map<String, String> map = new HashMap<>();
        // The caller's mimeType is sent under suffix and the Base64 image text under img.
        // enableLoading is forwarded as the loading flag.
        map.put("suffix", mimeType);
        map.put("img", ImageBase64Str);
        HTTP.getInstance().postJsonData(requestInstance, map, "api/v1.0/common/upload-picture", enableLoading, callBack);
    }

    /**
     * 根据用户位置，获取校区列表
     *
     * @param requestInstance
     * @param campusName
     * @param page
     * @param showLoading
     * @param callback
     */
    public static void searchSchoolListByUserLocation(Object requestInstance, String campusName, int page, boolean showLoading, OkHttpCallback callback) {
        Map map = new HashMap<>();
        map.put("campusName", campusName);
        map.put("page", page);
        // getLocationForRequest() is called separately for longitude and latitude, so the two
        // reads are independent calls on LocationUtils.
        map.put("userLongitude", LocationUtils.getLocationForRequest().getLongitude());
        map.put("userLatitude", LocationUtils.getLocationForRequest().getLatitude());
        // The device token from Utils is added to every location-based campus query in this group,
        // alongside paging and the search name.
        map.put("deviceIdentification", Utils.getDeviceToken());
        HTTP.getInstance().postJsonData(requestInstance, map, "api/v1.0/edu-school/get-campus", showLoading, callback);
    }

    /**
     * 根据用户位置，获取自动选择校区列表
     *
     * @param requestInstance
     * @param campusName
     * @param page
     * @param showLoading
     * @param callback
     */
    public static void getSchoolListByUserLocation(Object requestInstance, String campusName, int page, boolean showLoading, OkHttpCallback callback) {
        Map map = new HashMap<>();
        map.put("campusName", campusName);
        map.put("page", page);
        map.put("userLongitude", LocationUtils.getLocationForRequest().getLongitude());
        map.put("userLatitude", LocationUtils.getLocationForRequest().getLatitude());
        map.put("deviceIdentification", Utils.getDeviceToken());
        // Same body as searchSchoolListByUserLocation, but sent to the nearby-campus v1.1 path,
        // and like it without ignoreToken().
        HTTP.getInstance().postJsonData(requestInstance, map, "api/v1.0/edu-school/get-nearby-campus/v1.1", showLoading, callback);
    }

    /**
     * 地图定位时，根据用户位置，获取校区列表
     *
     * @param requestInstance
     * @param campusName
     * @param page
     * @param showLoading
     * @param callback
     */
    public static void getSchoolListByUserLocationAtMap(Object requestInstance, String campusName, String userLongitude, String userLatitude, int page, boolean showLoading, OkHttpCallback callback) {
        Map map = new HashMap<>();
        map.put("campusName", campusName);
        map.put("page", page);
        // Coordinates come from the caller as Strings instead of from LocationUtils, so a map
        // screen can query around any point it shows.
        map.put("userLongitude", userLongitude);
        map.put("userLatitude", userLatitude);
        map.put("deviceIdentification", Utils.getDeviceToken());
        // Same v1.1 path as getSchoolListByUserLocation, but this one goes through the
        // ignoreToken() chain.
        HTTP.getInstance().ignoreToken().postJsonData(requestInstance, map, "api/v1.0/edu-school/get-nearby-campus/v1.1", showLoading, callback);
    }
    /*---------------------------------------**********精选分割符**********-----------------------------------*/

    /**
     * 选择校区左侧三级菜单部分
     *
     * @param requestInstance
     * @param oneMenuId
     * @param twoMenuId
     * @param threeMenuId
     * @param page
     * @param recommendFlag
     * @param showLoading
     * @param callback
     */
    public static void getSchoolListByScreen(Object requestInstance, int oneMenuId, int twoMenuId, int threeMenuId, int page, boolean recommendFlag, boolean showLoading, OkHttpCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // The three menu ids are sent as strings while page stays an Integer. For example,
        // oneMenuId 3 becomes "3" but page 2 stays 2.
        map.put("oneMenuId", String.valueOf(oneMenuId));
        map.put("twoMenuId", String.valueOf(twoMenuId));
        map.put("threeMenuId", String.valueOf(threeMenuId));
        map.put("userLongitude", LocationUtils.getLocationForRequest().getLongitude());
        map.put("userLatitude", LocationUtils.getLocationForRequest().getLatitude());
        map.put("page", page);
        // recommendFlag is only added when true. With false the key is absent rather than false,
        // and the map holds six entries instead of seven.
        if (recommendFlag) {
            map.put("recommendFlag", recommendFlag);
        }
        // Goes through the ignoreToken() chain, and the caller controls the loading indicator
        // through showLoading.
        HTTP.getInstance().ignoreToken().postJsonData(requestInstance, map, "api/v1.0/edu-school/get-school-home", showLoading, callback);
    }

    /**
     * 获取班级信息
     *
     * @param requestInstance
     * @param showLoading
     * @param callback
     */
    public static void getClassInfo(Object requestInstance, boolean showLoading, OkHttpCallback callback) {
        Map map = new HashMap<>();
        // Empty body through the ignoreToken() chain; grade/info and grade/edu-info below differ
        // only in path.
        HTTP.getInstance().ignoreToken().postJsonData(requestInstance, map, "api/v1.0/grade/info", showLoading, callback);
    }

    /**
     * 获取教培班级信息
     *
     * @param requestInstance
     * @param showLoading
     * @param callback
     */
    public static void getEduClassInfo(Object requestInstance, boolean showLoading, OkHttpCallback callback) {
        Map map = new HashMap<>();
        HTTP.getInstance().ignoreToken().postJsonData(requestInstance, map, "api/v1.0/grade/edu-info", showLoading, callback);
    }
    /*---------------------------------------**********精选分割符**********-----------------------------------*/

    /**
     * 获取优秀列表
     *
     * @param requestInstance
     * @param page
     * @param showLoading
     * @param callback
     */
    public static void getExcellentList(Object requestInstance, int page, boolean showLoading, OkHttpCallback callback) {
        Map<String, String> map = new HashMap<>();
        // The map is typed Map<String, String>, so page is turned into text. getLongitude() and
        // getLatitude() must yield Strings here for these puts to compile.
        map.put("page", String.valueOf(page));
        map.put("userLongitude", LocationUtils.getLocationForRequest().getLongitude());
        map.put("userLatitude", LocationUtils.getLocationForRequest().getLatitude());
        HTTP.getInstance().ignoreToken().postJsonData(requestInstance, map, "api/v1.0/edu-school/get-excellent-training-institutions", showLoading, callback);
    }

    /**
     * 提交预约试听报名
     *
     * @param requestInstance
     * @param schoolid
     * @param name
     * @param mobile
     * @param grade
     * @param subject
     * @param datetime
     * @param showLoading
     * @param callback
     */
    public static void reservations(Object requestInstance, String schoolid, String name, String mobile, String grade, String subject, String datetime, boolean showLoading, OkHttpCallback callback) {
        Map<String, String> map = new HashMap<>();
        // The server keys schoolid and datetime are all lower case. All six values are caller
        // strings passed unchanged, so any date format is the caller's responsibility.
        map.put("schoolid", schoolid);
        map.put("name", name);
        map.put("mobile", mobile);
        map.put("grade", grade);
        map.put("subject", subject);
        map.put("datetime", datetime);
        HTTP.getInstance().postJsonData(requestInstance, map, "api/v1.0/edu-school/student-enter", showLoading, callback);
    }

    /**
     * 帮助中心数据
     *
     * @param requestInstance
     * @param callback
     */
    public static void getHelpCenterData(Object requestInstance, OkHttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Sends the app type as userType so the help content matches the running app, and goes
        // through ignoreToken().
        params.put("userType", Utils.getAppType());
        HTTP.getInstance().ignoreToken().postJsonData(requestInstance, params, "api/v1.0/common/help-center", callback);
    }

    /**
     * 设置支付密码
     *
     * @param requestInstance
     * @param passWord
     * @param type
     * @param callback
     */
    public static void setPayPassWord(Object requestInstance, String passWord, String type, OkHttpCallback<BaseBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        // The new password goes in under payPassword, together with the caller's type, and the
        // loading flag is fixed at true.
        map.put("payPassword", passWord);
        map.put("type", type);
        HTTP.getInstance().postJsonData(requestInstance, map, "api/v1.0/user/create-pay-password", true, callback);
    }

    /**
     * 修改支付密码
     *
     * @param requestInstance
     * @param oldPayPassword
     * @param newPayPassword
     * @param type
     * @param callback
     */
    public static void upDatePayPassWord(Object requestInstance, String oldPayPassword, String newPayPassword, String type, OkHttpCallback<BaseBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        // The old password travels under payPassword, the same key setPayPassWord uses for a new
        // one, and the replacement goes under newPayPassword.
        map.put("payPassword", oldPayPassword);
        map.put("newPayPassword", newPayPassword);
        map.put("type", type);
        HTTP.getInstance().postJsonData(requestInstance, map, "api/v1.0/user/update-pay-password", true, callback);
    }

    /**
     * 重置支付密码
     *
     * @param requestInstance
     * @param mobile
     * @param newPayPassword
     * @param code
     * @param type
     * @param codeType
     * @param callback
     */
    public static void resetPayPassWord(Object requestInstance, String mobile, String newPayPassword, String code, String type, String codeType, OkHttpCallback<BaseBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        // Reset needs mobile, code and codeType together with the new password. The code is the
        // value obtained through a send-code request such as getVeriCode.
        map.put("mobile", mobile);
        map.put("newPayPassword", newPayPassword);
        map.put("code", code);
        map.put("type", type);
        map.put("codeType", codeType);
        HTTP.getInstance().postJsonData(requestInstance, map, "api/v1.0/user/reset-pay-password", true, callback);
    }

    /**
     * 获取资金明细
     *
     * @param requestInstance
     * @param type
     * @param callback
     */
    public static void getMoneyDetail(Object requestInstance, String type, OkHttpCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        // Combines the app type from Utils with the caller's detail type, so the same call serves
        // each app build.
        map.put("userType", Utils.getAppType());
        map.put("type", type);
        HTTP.getInstance().postJsonData(requestInstance, map, "api/v1.0/obtain/capital-details", true, callback);
    }

    /**
     * 获取相册类别
     *
     * @param requestInstance
     * @param id              分类ID 1:学校 2:老师
     * @param callback
     */
    public static void getPhotoClass(Object requestInstance, String id, OkHttpCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        // The existing doc lists the id values; the string is passed through unchanged and sent
        // via ignoreToken().
        map.put("id", id);
        HTTP.getInstance().ignoreToken().postJsonData(requestInstance, map, "api/v1.0/common/get-classification-albums", true, callback);
    }

    /**
     * 获取相册详情图片列表
     *
     * @param requestInstance
     * @param id
     * @param callback
     */
    public static void getPhotoDetail(Object requestInstance, String id, OkHttpCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        // The album id goes in under id and is sent through ignoreToken() with loading set to
        // true.
        map.put("id", id);
        HTTP.getInstance().ignoreToken().postJsonData(requestInstance, map, "api/v1.0/common/get-album-photo", true, callback);
    }

    /**
     * 获取协议内容
     *
     * @param requestInstance
     * @param id              1:用户注册协议2:报名服务协议3:课程服务协议 4:支付宝支付协议
     * @param callback
     */
    public static void getUserAgreement(Object requestInstance, String id, OkHttpCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        // Shares its path with getAgreement, but goes through ignoreToken() and passes false for
        // loading.
        HTTP.getInstance().ignoreToken().postJsonData(requestInstance, map, "api/v1.0/system/get-user-agreement", false, callback);
    }

    /**
     * 首页广告栏
     *
     * @param requestInstance
     * @param id              广告位ID
     * @param callBack
     */
    public static void getHomeAdv(Object requestInstance, String id, OkHttpCallback<AdvBean> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // The ad slot id goes in under id; loading is off and the ignoreToken() chain is used.
        HTTP.getInstance().ignoreToken().postJsonData(requestInstance, params, "api/v1.0/common/get-advertisement", false, callBack);
    }
    /*---------------------------------------**********功能性分割符**********-----------------------------------*/

    /**
     * 获取支付参数
     *
     * @param requestInstance
     * @param type            wxPay 微信
     *                        aliPay 支付宝
     *                        balancePay 余额
     * @param orderNumber     订单号
     * @param callback        支付结果回调
     */
    public static void getPayarameter(Object requestInstance, @NonNull String type, boolean useCombination, String orderNumber, HTTP.HttpRequestCallBack callback) {
        String url = "";
        Map<String, Object> map = new HashMap<>();
        // Switching on a null String throws NullPointerException, and @NonNull is only an
        // annotation. TextUtils.isEmpty covers both null and zero length before the switch is
        // reached.
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "wxPay":
                    url = "api/v1.0/wxPay/unifiedorder";
                    break;
                case "aliPay":
                    url = "api/v1.0/aliPay/unifiedorder";
                    break;
                // Of the three pay types, only the balance route adds a payType entry. The wxPay
                // and aliPay routes add nothing besides the url choice.
                case "balancePay":
                    url = "api/v1.0/balancePay/unifiedorder";//余额支付
                    map.put("payType", 2);
                    break;
            }
        }
        // These two entries are added after the switch, so every type sends orderNumber and
        // useCombination. useCombination goes in as a Boolean.
        map.put("orderNumber", orderNumber);
        map.put("useCombination", useCombination);
        // Unlike every other method here, the callback is an HTTP.HttpRequestCallBack rather than
        // an OkHttpCallback, so it uses the matching postJsonData overload.
        HTTP.getInstance().postJsonData(requestInstance, map, url, true, callback);
    }

    /**
     * 发请求激活组合支付
     *
     * @param requestInstance
     * @param orderNumber
     * @param callback
     */
    public static void startMixPay(Object requestInstance, String orderNumber, OkHttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Only the order number is sent; cancleMixPay below sends the same body to the cancel
        // path.
        params.put("orderNumber", orderNumber);
        HTTP.getInstance().postJsonData(requestInstance, params, "api/v1.0/common/reqCombinationPay", true, callback);
    }

    /**
     * 取消组合支付
     *
     * @param requestInstance
     * @param orderNumber
     * @param callback
     */
    public static void cancleMixPay(Object requestInstance, String orderNumber, OkHttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("orderNumber", orderNumber);
        HTTP.getInstance().postJsonData(requestInstance, params, "api/v1.0/common/cancelCombinationPay", true, callback);
    }


    /**
     * 获取收藏的文章列表
     *
     * @param requestInstance
     * @param page
     * @param callback
     */
    public static void getCollectionArticle(Object requestInstance, int page, OkHttpCallback<ArticleListResponseBean> callback) {
        // Map<String, Integer> fits the single page entry; the article list is decoded into
        // ArticleListResponseBean through the typed callback.
        Map<String, Integer> params = new HashMap<>();
        params.put("page", page);
        HTTP.getInstance().postJsonData(requestInstance, params, "api/v1.0/common/get-collect-article", true, callback);
    }

    /**
     * 获取个人中心 我收藏的问答列表(生涯)
     *
     * @param requestInstance
     * @param page
     * @param callback
     */
    public static void getCollectionQuestion(Object requestInstance, int page, OkHttpCallback callback) {
        Map<String, Integer> params = new HashMap<>();
        params.put("page", page);
        // Unlike the other collection lists, this one uses an edu path, although it takes the same
        // single page parameter.
        HTTP.getInstance().postJsonData(requestInstance, params, "api/v1.0/edu/get-my-collect-careers-answer-list", true, callback);
    }

    /**
     * 个人中心-我收藏的用户动态
     *
     * @param requestInstance
     * @param page
     * @param callback
     */
    public static void getCollectionNote(Object requestInstance, int page, OkHttpCallback<TopicBean> callback) {
        Map<String, Integer> params = new HashMap<>();
        params.put("page", page);
        // The result is decoded into TopicBean, the same bean used by getUserBBSList and
        // getSelfBBSList.
        HTTP.getInstance().postJsonData(requestInstance, params, "api/v1.0/common/get-collect-note", true, callback);

    }

    /**
     * 获取举报类型的列表
     *
     * @param requestInstance
     * @param showLodaing
     * @param callBack
     */
    public static void getReport(Object requestInstance, boolean showLodaing, OkHttpCallback callBack) {
        Map<String, String> params = new HashMap<>();
        // The path is held in a local variable, but the request is otherwise like the others: an
        // empty body, the ignoreToken() chain, and the caller's loading flag.
        String tempUrl = "api/v1.0/system/get-complaint-type";
        HTTP.getInstance().ignoreToken().postJsonData(requestInstance, params, tempUrl, showLodaing, callBack);
    }

    /**
     * 提交举报信息
     *
     * @param requestInstance
     * @param systemDictionaryId 为社区评价时，传对应的字典id值，为投诉黑车时不用传
     * @param accusationType     举报类型 1:社区评价2：粉丝问答3：投诉黑车
     * @param targetUserType     被举报用户类型
     * @param targetUserId       被举报用户id
     * @param targetInfoId       被举报信息id
     * @param content            举报内容
     * @param callback
     */
    public static void setComplaint(Object requestInstance, String systemDictionaryId, String accusationType, String targetUserType, String targetUserId, String targetInfoId, String content, OkHttpCallback<BaseBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        // HashMap accepts null values, so when systemDictionaryId is left out as the existing doc
        // allows, the key is still present with a null value.
        map.put("systemDictionaryId", systemDictionaryId);
        map.put("accusationType", accusationType);
        map.put("targetUserType", targetUserType);
        map.put("targetUserId", targetUserId);
        map.put("targetInfoId", targetInfoId);
        map.put("content", content);
        HTTP.getInstance().postJsonData(requestInstance, map, "api/v1.0/common/save-accusation", true, callback);
    }
    /*---------------------------------------**********课程分割符**********-----------------------------------*/


    /**
     * 获取老师列表
     *
     * @param requestInstance
     * @param page
     * @param id
     * @param enableLoading
     * @param callBack
     */
    public static void getTeacherList(Object requestInstance, int page, String id, boolean enableLoading, OkHttpCallback callBack) {
        Map<String, Object> params = new HashMap<>();
        // The teacher list is paged by the caller's page number and keyed by the id string, and
        // sent through ignoreToken().
        params.put("id", id);
        params.put("page", page);
        HTTP.getInstance().ignoreToken().postJsonData(requestInstance, params, "api/v1.0/school/get-teacher-list", enableLoading, callBack);
    }

    /**
     * 获取课程列表，根据二次选择科目
     *
     * @param requestInstance
     * @param subject
     * @param page
     * @param enableLoading
     * @param callBack
     */
    public static void getCourseListBySubject(Object requestInstance, String subject, int page, boolean enableLoading, OkHttpCallback callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        // subject is passed as given; page is boxed as an Integer in the Object map.
        params.put("subject", subject);
        HTTP.getInstance().ignoreToken().postJsonData(requestInstance, params, "api/v1.0/edu/courses-list", enableLoading, callBack);
    }

    /**
     * 获取课程列表，根据班级类型
     *
     * @param requestInstance
     * @param classId
     * @param page
     * @param enableLoading
     * @param callBack
     */
    public static void getCourseListByClassId(Object requestInstance, String classId, int page, boolean enableLoading, OkHttpCallback callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("classId", classId);
        // The same body shape as getCourseListBySubject, keyed by classId, and sent to a v1.1
        // path.
        HTTP.getInstance().ignoreToken().postJsonData(requestInstance, params, "api/v1.0/edu/courses-class-list/v1.1", enableLoading, callBack);
    }

    /**
     * 修改或设置一个新 密码
     *
     * @param requestInstance
     * @param type
     * @param newPassword
     * @param callback
     */
    public static void setNewPassWord(Object requestInstance, String type, String newPassword, OkHttpCallback<BaseBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        // Carries only type and newPassword; no old password is sent by this method.
        map.put("newPassword", newPassword);
        HTTP.getInstance().postJsonData(requestInstance, map, "api/v1.0/user/New/modify-password", true, callback);
    }

    /**
     * 加入购物车
     *
     * @param requestInstance
     * @param id              课程ID
     * @param type            项目类型：1:学车 2:教培
     * @param areaType        课程类型：1:点播 2:直播
     * @param callback
     */
    public static void add2BuyCar(Object requestInstance, String id, String type, String areaType, OkHttpCallback<BaseBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        // The caller's areaType is renamed to courseType and id to eduCourseId, so the parameter
        // names do not match the server keys.
        map.put("courseType", areaType);
        map.put("eduCourseId", id);
        HTTP.getInstance().postJsonData(requestInstance, map, "api/v1.0/user/cart-add", true, callback);
    }

    /**
     * 删除购物车中的课程
     *
     * @param requestInstance
     * @param id
     * @param callback
     */
    public static void delete4BuyCar(Object requestInstance, String id, OkHttpCallback<BaseBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        // Removes one entry by its id; delete4BuyCarByList below handles the marked entries in one
        // request.
        HTTP.getInstance().postJsonData(requestInstance, map, "api/v1.0/user/cart-delete", true, callback);
    }

    /**
     * 批量删除购物车中的课程
     *
     * @param requestInstance
     * @param ids
     * @param callback
     */
    public static void delete4BuyCarByList(Object requestInstance, List<BuyCarResponseBean.ObjectBean.UserCartDTOSBean> ids, OkHttpCallback<BaseBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        StringBuilder builder = new StringBuilder();
        // ids must be non-null, because ids.size() dereferences it before any item is read.
        for (int i = 0; i < ids.size(); i++) {
            // Only entries whose getWhetherType() returns 1 are added; all others are skipped.
            if (ids.get(i).getWhetherType() == 1) {
                // A comma is written only when the builder already holds an id, so the joined text
                // never starts with a separator.
                if (builder.length() > 0)
                    builder.append(",");
                builder.append(ids.get(i).getId());
            }
        }
        // For entries with ids 5, 8 and 9 and whetherType 1, 0 and 1, the loop produces "5,9",
        // which is sent as one string under ids.
        map.put("ids", builder.toString());
        HTTP.getInstance().postJsonData(requestInstance, map, "api/v1.0/user/cart-delete-all", true, callback);
    }
    /*---------------------------------------**********课程分割符**********-----------------------------------*/

    /**
     * 获取搜索历史记录
     * 根据类型和设备号 返回对应的历史记录
     *
     * @param requestInstance
     * @param searchType      类型，和对应的搜索返回类型保持一致
     * @param callback
     */
    public static void getSearchHistory(Object requestInstance, String searchType, OkHttpCallback<HistoryBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("searchType", searchType);
        // History is looked up by searchType plus the device token, so it follows the device
        // rather than a particular account.
        map.put("deviceIdentification", Utils.getDeviceToken());
        HTTP.getInstance().postJsonData(requestInstance, map, "api/v1.0/get-search-history", true, callback);
    }

    /**
     * 删除所有搜索记录
     *
     * @param requestInstance
     * @param searchType
     * @param callback
     */
    public static void deleteAllHistory(Object requestInstance, String searchType, OkHttpCallback<BaseBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        // Clears history for this device token and searchType; loading is off.
        map.put("deviceIdentification", Utils.getDeviceToken());
        map.put("searchType", searchType);
        HTTP.getInstance().postJsonData(requestInstance, map, "api/v1.0/delete-all/search-log", false, callback);
    }

    /**
     * 删除单条搜索记录
     *
     * @param requestInstance
     * @param keyWord            关键字
     * @param searchType         类型
     * @param callback
     */
    public static void deleteSingleHistory(Object requestInstance, String keyWord, String searchType, OkHttpCallback<BaseBean> callback) {
        // The raw HashMap takes the device token, the keyword (key spelled keyword, all lower
        // case) and the type, and removes one history entry.
        HashMap map = new HashMap<>();
        map.put("deviceIdentification", Utils.getDeviceToken());
        map.put("keyword", keyWord);
        map.put("searchType", searchType);
        HTTP.getInstance().postJsonData(requestInstance, map, "api/v1.0/delete/search-log", false, callback);
    }

    /**
     * 帮助中心搜索结果界面（驾校、教培）
     *
     * @param requestInstance
     * @param userType        1学车2教培
     * @param title
     * @param callback
     */
    public static void searchResult(Object requestInstance, String userType, String title, OkHttpCallback<HelpSearchResultBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userType", userType);
        map.put("title", title);
        map.put("deviceIdentification", Utils.getDeviceToken());
        // Combines userType, title and the device token, and goes through the ignoreToken() chain
        // with loading on.
        HTTP.getInstance().ignoreToken().postJsonData(requestInstance, map, "api/v1.0/search/help-center", true, callback);
    }
    /*---------------------------------------**********搜索栏分割符**********-----------------------------------*/

    /**
     * 验证检查点
     *
     * @param requestInstance
     * @param callback
     */
    public static void checkPoint(Object requestInstance, OkHttpCallback<CheckPointBean> callback) {
        Map<String, String> params = new HashMap<>();
        // Empty body through ignoreToken(); the result is decoded into CheckPointBean.
        HTTP.getInstance().ignoreToken().postJsonData(requestInstance, params, "api/v1.0/common/get-system-link", true, callback);
    }
    /*---------------------------------------**********验证模块分割符**********-----------------------------------*/

    /**
     * 取消订单接口
     *
     * @param requestInstance
     * @param id
     * @param callback
     */
    public static void cancelOrder(Object requestInstance, Long id, OkHttpCallback<BaseBean> callback) {
        Map<String, Long> params = new HashMap<>();
        // id is a boxed Long, so a null id is stored as a null value rather than failing here.
        params.put("id", id);
        HTTP.getInstance().postJsonData(requestInstance, params, "api/v1.0/common/cancel-course-order", true, callback);
    }

    /**
     * 申请退款
     *
     * @param requestInstance
     * @param orderNumber
     * @param callback
     */
    public static void reqRefund(Object requestInstance, String orderNumber, OkHttpCallback<BaseBean> callback) {
        Map<String, String> params = new HashMap<>();
        // Refunds are requested by order number, while cancelOrder above works with the numeric
        // order id.
        params.put("orderNumber", orderNumber);
        HTTP.getInstance().postJsonData(requestInstance, params, "api/v1.0/common/req-refund", true, callback);
    }

    /**
     * 意见反馈
     *
     * @param requestInstance
     * @param content         反馈内容
     * @param picture1        反馈图片1
     * @param picture2        反馈图片2
     * @param picture3        反馈图片3
     * @param picture4        反馈图片4
     * @param picture5        反馈图片5
     * @param callback
     */
    public static void opinionFeedback(Object requestInstance, String content, String picture1, String picture2, String picture3, String picture4, String picture5, OkHttpCallback<BaseBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("picture1", picture1);
        params.put("picture2", picture2);
        params.put("picture3", picture3);
        params.put("picture4", picture4);
        params.put("picture5", picture5);
        // Uses the postJsonData overload without a loading flag. Picture slots the caller leaves
        // null are still sent as keys.
        HTTP.getInstance().postJsonData(requestInstance, params, "api/v1.0/suggestion/create", callback);
    }

    /**
     * 课程评价
     *
     * @param requestInstance
     * @param content
     * @param infoId
     * @param type            1:学车 2:教培
     * @param callback
     */
    public static void submitAdvice(Object requestInstance, String content, String infoId, String type, OkHttpCallback<BaseBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        // infoId is sent under the key id, together with content and the caller's type.
        params.put("id", infoId);
        params.put("type", type);
        HTTP.getInstance().postJsonData(requestInstance, params, "api/v1.0/edu/add-course-advice", callback);

    }
    /*---------------------------------------**********批量订单分割符**********-----------------------------------*/

    /**
     * type:
     * 0 all
     * 1 系统消息
     * 2评论
     * 3 好友申请
     * 4 邀请
     * 5举报通知
     */
    public static void getMessageNotifyList(Object requestInstance, int page, int type, OkHttpCallback<MessageNotifyBean> callback) {
        Map<String, Integer> params = new HashMap<>();
        params.put("page", page);
        params.put("type", type);
        // page and type are both Integers in a Map<String, Integer>; the type values are listed in
        // the doc above.
        HTTP.getInstance().postJsonData(requestInstance, params, "api/v1.0/common/get-letter-list", true, callback);
    }

    /**
     * 获取消息通知详情
     *
     * @param requestInstance
     * @param id
     * @param callback
     */
    public static void getMessageDetail(Object requestInstance, Long id, OkHttpCallback<MessageDetailBean> callback) {
        Map<String, Long> params = new HashMap<>();
        params.put("id", id);
        // Like cancelOrder, it takes a boxed Long id, so the key is present even when the id is
        // null.
        HTTP.getInstance().postJsonData(requestInstance, params, "api/v1.0/common/get-letter-details", true, callback);
    }

    /**
     * 消息通知一键已读
     *
     * @param requestInstance
     * @param type            0 所有，1系统消息 2评论 3好友申请
     * @param callback
     */
    public static void allMessageRead(Object requestInstance, int type, OkHttpCallback<BaseBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        // Marks all messages of a type as read with loading off, so a caller can fire it quietly.
        HTTP.getInstance().postJsonData(requestInstance, params, "api/v1.0/common/all-letter-read", false, callback);
    }
    /*---------------------------------------**********消息中心分割符**********-----------------------------------*/

    /**
     * @param requestInstance
     * @param orderNumber     订单号
     * @param id              课件id
     * @param comment         评价内容
     * @param star            星
     * @param callback
     */
    public static void createClassComment(Object requestInstance, String orderNumber, String id, String comment, float star, OkHttpCallback<BaseBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderNumber", orderNumber);
        params.put("eduCourseId", id);
        // star is sent as a float; the caller's id goes in under eduCourseId.
        params.put("star", star);
        params.put("comment", comment);
        HTTP.getInstance().postJsonData(requestInstance, params, "api/v1.0/common/create-course-comment", false, callback);
    }

    /**
     * 删除课程订单
     *
     * @param requestInstance
     * @param id
     * @param callback
     */
    public static void deleteClazzOrder(Object requestInstance, long id, OkHttpCallback<BaseBean> callback) {
        Map params = new HashMap<>();
        // The primitive long id is autoboxed to Long in the raw map.
        params.put("id", id);
        HTTP.getInstance().postJsonData(requestInstance, params, "api/v1.0/common/delete-course-order", false, callback);
    }

    public static void getSystemMsg(Object requestInstance, OkHttpCallback callback) {
        // Empty body, loading off.
        Map params = new HashMap<>();
        HTTP.getInstance().postJsonData(requestInstance, params, "api/v1.0/common/get-type-letter", false, callback);
    }
    /*---------------------------------------**********用户黑名单分割符**********-----------------------------------*/

    /**
     * 添加用户黑名单
     *
     * @param requestInstance
     * @param userId
     * @param userType
     * @param callBack
     */
    public static void setBlackUser(Object requestInstance, String userId, String userType, OkHttpCallback callBack) {
        Map params = new HashMap<>();
        // A blacklist entry is identified by userId together with userType; removeBlackList
        // further down sends the same pair.
        params.put("userId", userId);
        params.put("userType", userType);
        HTTP.getInstance().postJsonData(requestInstance, params, "api/v1.0/common/add-blacklist", false, callBack);
    }


    /**
     * 获取教培对应的子课程
     *
     * @param requestInstance
     * @param page
     * @param id
     * @param callBack
     */
    public static void getChildCourses(Object requestInstance, int page, int id, OkHttpCallback callBack) {
        Map params = new HashMap<>();
        params.put("page", page);
        // Both ints go in autoboxed; loading is off for this child-course page.
        params.put("id", id);
        HTTP.getInstance().postJsonData(requestInstance, params, "api/v1.0/edu/guidance-child-courses-list", false, callBack);
    }

    public static void cheakNewVersion(Object requestInstance, OkHttpCallback<AppUpdateInfo> callback) {
        Map<String, String> agr = new HashMap<>();
        // The app type is read from Utils, and osType is a fixed literal sent on every call.
        agr.put("appType", Utils.getAppType());
        agr.put("osType", "1");
        // Goes through ignoreToken() with no loading flag, and the result is decoded into
        // AppUpdateInfo.
        HTTP.getInstance().ignoreToken().postJsonData(requestInstance, agr, "api/v1.0/app/get-version", callback);

    }

    /**
     * 获取第三方推送是否开启
     *
     * @param requestInstance
     * @param acceptPushFlag
     * @param callback
     */
    public static void getPush(Object requestInstance, Object acceptPushFlag, OkHttpCallback callback) {
        Map params = new HashMap<>();
        // acceptPushFlag is typed Object, so whatever the caller passes, whether Boolean, Integer
        // or String, goes into the body unchanged.
        params.put("acceptPushFlag", acceptPushFlag);
        SP.getUserToken();

        // The login check picks the plain instance or the ignoreToken() chain. The path and body
        // are the same either way.
        if (CheckLoginAndSignStateUtils.checkLoginStatus())
            HTTP.getInstance().postJsonData(requestInstance, params, "api/v1.0/get-user-acceptPushFlag", false, callback);
        else
            HTTP.getInstance().ignoreToken().postJsonData(requestInstance, params, "api/v1.0/get-user-acceptPushFlag", false, callback);

    }

    public static void getParentRecommend(Object requestInstance, int page, OkHttpCallback callback) {//获取家长荐课程
        Map agr = new HashMap<>();
        // A single page parameter, sent through the ignoreToken() chain with loading on.
        agr.put("page", page);
        HTTP.getInstance().ignoreToken().postJsonData(requestInstance, agr, "api/v1.0/edu/parent-recommend-courses-list", true, callback);
    }

    public static void getEduList(Object requestInstance, int id, int page, OkHttpCallback callback) {//分班列表
        Map agr = new HashMap<>();
        // The class id and page select one page of questions for that class.
        agr.put("id", id);
        agr.put("page", page);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/edu/get-question-list-by-classid", true, callback);
    }

    public static void getEduDetailList(Object requestInstance, int infoId, int page, int sort, OkHttpCallback callback) {//获取报考建议详情数据
        Map agr = new HashMap<>();
        // infoId, page and sort together; getEduDetailTopCommonsList sends the identical body to
        // the pinned-answers path.
        agr.put("infoId", infoId);
        agr.put("page", page);
        agr.put("sort", sort);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/edu/get-question-answer", true, callback);
    }

    public static void getEduDetailTopCommonsList(Object requestInstance, int infoId, int page, int sort, OkHttpCallback callback) {//获取报考建议 置顶的内容
        Map agr = new HashMap<>();
        // Same three keys as getEduDetailList, so the caller can fetch the pinned and normal lists
        // with the same arguments.
        agr.put("infoId", infoId);
        agr.put("page", page);
        agr.put("sort", sort);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/edu/get-top-question-answer", true, callback);
    }

    public static void getAnswerList(Object requestInstance, int page, int infoId, int mainId, int sort, OkHttpCallback callback) {//报考建议获取评论列表
        Map agr = new HashMap<>();
        agr.put("page", page);
        // mainId names the answer whose comments are wanted inside the item given by infoId; the
        // career variant below sends the same four keys.
        agr.put("infoId", infoId);
        agr.put("mainId", mainId);
        agr.put("sort", sort);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/edu/get-answer-comment-list", true, callback);
    }

    public static void getCareerAnswerList(Object requestInstance, int page, int infoId, int mainId, int sort, OkHttpCallback callback) {//生涯指导获取评论列表
        Map agr = new HashMap<>();
        // Identical body to getAnswerList; only the careers path differs.
        agr.put("page", page);
        agr.put("infoId", infoId);
        agr.put("mainId", mainId);
        agr.put("sort", sort);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/edu/get-careers-answer-comment-list", true, callback);
    }

    public static void getEduHomeEduQuestion(Object requestInstance, OkHttpCallback callback) {//获取教培首页教培版的问题
        // Empty body; the path alone selects the pinned questions.
        Map agr = new HashMap<>();
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/edu/get-question-list-by-top-flag", true, callback);
    }

    public static void getEduHomeCreQuestion(Object requestInstance, OkHttpCallback callback) {//获取教培首页生涯版的问题
        // Empty body; the pinned list is chosen by the respective path.
        Map agr = new HashMap<>();
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/edu/get-respective-list-by-top-flag", true, callback);
    }

    public static void getEduTabList(Object requestInstance, int id, int page, OkHttpCallback callback) {//报考建议的TabId获取列表
        Map agr = new HashMap<>();
        // Same id and page shape as getEduList, but sent to the four-grade tab path.
        agr.put("id", id);
        agr.put("page", page);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/edu/get-question-list-by-four-gradeid", true, callback);
    }

    public static void releaseProblem(Object requestInstance, String title, String content, List<String> pics, List classIds, OkHttpCallback callback) {//报考建议发布其间
        Map<String, Object> agr = new HashMap<>();
        agr.put("title", title);
        agr.put("content", content);
        // The picture list and the raw classIds list go in as whole objects; their JSON form is
        // left to the HTTP layer.
        agr.put("pics", pics);
        agr.put("classIds", classIds);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/edu/add-edu-question", true, callback);
    }

    public static void releaseProblemCareer(Object requestInstance, String title, String content, List<String> pics, List classIds,
                                            OkHttpCallback callback) {//生涯指导发布其间
        Map<String, Object> agr = new HashMap<>();
        agr.put("title", title);
        agr.put("content", content);
        agr.put("pics", pics);
        // Same body keys as releaseProblem; only the path differs.
        agr.put("classIds", classIds);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/edu/add-careers-question", true, callback);
    }

    public static void getQuestion(Object requestInstance, int page, OkHttpCallback callback) {//获取报考建议我的问题
        Map agr = new HashMap<>();
        // Only the page is sent, with no device token, unlike getCareerQuestion.
        agr.put("page", page);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/edu/get-my-question-list", true, callback);
    }

    public static void getMyAnswer(Object requestInstance, int page, OkHttpCallback callback) {//获取报考建议我的回答
        Map agr = new HashMap<>();
        // Paged by the caller's number; loading is on.
        agr.put("page", page);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/edu/get-my-answer-list", true, callback);
    }

    public static void setAnswer(Object requestInstance, AnswerBean bean, OkHttpCallback callback) {//提交回答
        // The AnswerBean itself is posted as the body instead of a map, so its fields decide the
        // JSON keys.
        HTTP.getInstance().postJsonData(requestInstance, bean, "api/v1.0/edu/edu-question-add-answer", true, callback);
    }

    public static void setCareerAnswer(Object requestInstance, AnswerBean bean, OkHttpCallback callback) {//提交回答
        // Posts to the same path as setAnswerCareer below, with the same bean type and loading
        // flag.
        HTTP.getInstance().postJsonData(requestInstance, bean, "api/v1.0/edu/edu-careers-question-add-answer", true, callback);
    }

    public static void getCareerTabList(Object requestInstance, int id, int page, OkHttpCallback callback) {//生涯的TabId获取列表
        Map agr = new HashMap<>();
        agr.put("id", id);
        // The career counterpart of getEduTabList, with the same id and page keys.
        agr.put("page", page);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/edu/get-careers-question-list-by-four-gradeid", true, callback);
    }

    public static void getCareerDetailList(Object requestInstance, int infoId, int page, int sort, OkHttpCallback callback) {//获取生涯详情数据
        Map agr = new HashMap<>();
        agr.put("infoId", infoId);
        agr.put("page", page);
        // Same three keys as getEduDetailList, sent to the careers path.
        agr.put("sort", sort);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/edu/get-careers-question-answer", true, callback);

    }

    public static void getCareerDetaiTopCommonslList(Object requestInstance, int infoId, int page, int sort, OkHttpCallback callback) {//获取生涯 置顶的内容
        Map agr = new HashMap<>();
        agr.put("infoId", infoId);
        agr.put("page", page);
        // Like getEduDetailTopCommonsList, but for career questions.
        agr.put("sort", sort);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/edu/get-top-careers-question-answer", true, callback);
    }

    public static void setAnswerCareer(Object requestInstance, AnswerBean bean, OkHttpCallback callback) {//回答评论提交
        // Same path, bean and flag as setCareerAnswer, so the two calls send identical requests.
        HTTP.getInstance().postJsonData(requestInstance, bean, "api/v1.0/edu/edu-careers-question-add-answer", true, callback);
    }

    public static void getCareerMyAnswer(Object requestInstance, int page, OkHttpCallback callback) {//获取生涯指导我的回答
        Map agr = new HashMap<>();
        // Only the page is sent.
        agr.put("page", page);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/edu/get-my-careers-answer-list", true, callback);
    }

    public static void getCareerQuestion(Object requestInstance, int page, OkHttpCallback callback) {//获取生涯指导我的问题
        Map agr = new HashMap<>();
        agr.put("page", page);
        // Adds the device token next to the page, which the edu variant getQuestion does not.
        agr.put("deviceIdentification", Utils.getDeviceToken());
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/edu/get-my-careers-question-list", true, callback);
    }

    public static void getCareerList(Object requestInstance, int id, int page, OkHttpCallback callback) {//生涯指导分班列表
        Map agr = new HashMap<>();
        agr.put("id", id);
        // The career counterpart of getEduList, with the same two keys.
        agr.put("page", page);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/edu/get-careers-question-list-by-classid", true, callback);
    }

    public static void getUserInfo(Object requestInstance, String id, String userType, OkHttpCallback<OtherUserInfoBean> callback) {
        Map agr = new HashMap<>();
        agr.put("id", id);
        // A user is looked up by id together with userType, and the result is decoded into
        // OtherUserInfoBean.
        agr.put("userType", userType);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/common/get-user-info", true, callback);
    }

    public static void getSelfInfo(Object requestInstance, OkHttpCallback<OtherUserInfoBean> callback) {
        // Empty body; the result uses the same bean type as getUserInfo.
        Map agr = new HashMap<>();
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/common/get-current-user-info", true, callback);
    }

    public static void getUserAnswerList(Object requestInstance, String userId, String userType, int page, OkHttpCallback<MyAnswerBean> callback) {//获取其他人的回答
        Map agr = new HashMap<>();
        agr.put("userId", userId);
        // userId, userType and page; getUserQuestionList below sends the same keys to the
        // career-question path.
        agr.put("userType", userType);
        agr.put("page", page);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/edu/get-user-answer-list", true, callback);
    }

    public static void getUserQuestionList(Object requestInstance, String userId, String userType, int page, OkHttpCallback<MyQuesetionBean> callback) {//获取其他人的问题
        Map agr = new HashMap<>();
        agr.put("userId", userId);
        // Same keys as getUserAnswerList; the result is decoded into MyQuesetionBean.
        agr.put("userType", userType);
        agr.put("page", page);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/edu/get-user-careers-question-list", true, callback);
    }

    public static void getSelfQuestionList(Object requestInstance, int page, OkHttpCallback<MyQuesetionBean> callback) {//获取自己的问题
        Map agr = new HashMap<>();
        // Only a page number is sent for the current user's own question list.
        agr.put("page", page);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/edu/get-current-careers-question-list", true, callback);
    }

    public static void getSearchQuestionList(Object requestInstance, int id, String keyWord, int page, boolean enableShowLoading, OkHttpCallback<MyQuesetionBean> callback) {//分类之前的回答搜索
        Map agr = new HashMap<>();
        agr.put("id", id);
        agr.put("page", page);
        // The key is keyword, all lower case, and the device token is added. The caller decides
        // the loading indicator.
        agr.put("keyword", keyWord);
        agr.put("deviceIdentification", Utils.getDeviceToken());
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/edu/get-question-list", enableShowLoading, callback);
    }

    public static void getSearchHotQuestionList(Object requestInstance, int id, String keyWord, boolean enableShowLoading,
                                                OkHttpCallback<HotQuestionListBean> callback) {//热词套热词搜索
        Map agr = new HashMap<>();
        // No page is sent, so the whole hot list comes back in one response.
        agr.put("id", id);
        agr.put("keyword", keyWord);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/edu/get-hot-question-list", enableShowLoading, callback);
    }

    public static void setEduFollow(Object requestInstance, int id, OkHttpCallback callback) {//关注教培
        Map agr = new HashMap<>();
        // Follow and unfollow send the same id body; only the add or delete path differs.
        agr.put("id", id);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/edu/add-edu-question-follow", true, callback);
    }

    public static void cancelEduFollow(Object requestInstance, int id, OkHttpCallback callback) {//取消关注教培
        Map agr = new HashMap<>();
        agr.put("id", id);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/edu/delete-edu-question-follow", true, callback);
    }

    public static void setCareerFollow(Object requestInstance, int id, OkHttpCallback callback) {//关注生涯
        Map agr = new HashMap<>();
        // The career follow pair uses respective paths with the same id body.
        agr.put("id", id);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/edu/add-edu-respective-follow", true, callback);
    }

    public static void cancelCareerFollow(Object requestInstance, int id, OkHttpCallback callback) {//取消关注生涯
        Map agr = new HashMap<>();
        agr.put("id", id);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/edu/delete-edu-respective-follow", true, callback);
    }

    public static void setEduagree(Object requestInstance, int infoType, int infoId, OkHttpCallback callback) {//点赞
        Map agr = new HashMap<>();
        // The like and unlike calls share the infoType and infoId pair, so the same arguments undo
        // a like.
        agr.put("infoType", infoType);
        agr.put("infoId", infoId);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/common/create-user-thumbdown", true, callback);
    }

    public static void cancleEduagree(Object requestInstance, int infoType, int infoId, OkHttpCallback callback) {//取消点赞
        Map agr = new HashMap<>();
        agr.put("infoType", infoType);
        agr.put("infoId", infoId);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/common/delete-user-thumbdown", true, callback);
    }

    public static void getEduClassification(Object requestInstance, String id, OkHttpCallback callback) {//教培分类
        Map agr = new HashMap<>();
        // The id string selects which classification level to return.
        agr.put("id", id);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/edu/get-question-guidance-classify", true, callback);
    }

    public static void getCareerClassification(Object requestInstance, String id, OkHttpCallback callback) {//生涯分类
        Map agr = new HashMap<>();
        // Same id body as getEduClassification, sent to the careers path.
        agr.put("id", id);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/edu/get-careers-guidance-classify", true, callback);
    }

    public static void topAnswer(Object requestInstance, String id, int type, boolean isTop, OkHttpCallback callback) {//置顶回答
        Map agr = new HashMap<>();
        agr.put("id", id);
        agr.put("type", type);
        String url;
        // isTop only picks the path; true pins and false unpins, with the same id and type body.
        if (isTop)
            url = "api/v1.0/common/update-top-answer";
        else
            url = "api/v1.0/common/cancel-top-answer";
        HTTP.getInstance().postJsonData(requestInstance, agr, url, true, callback);
    }

    public static void getUserBBSList(Object requestInstance, String userId, String userType, int page, OkHttpCallback<TopicBean> callback) {
        Map agr = new HashMap<>();
        // userId, userType and page; the result is decoded into TopicBean.
        agr.put("userId", userId);
        agr.put("userType", userType);
        agr.put("page", page);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/bbs/get-all-user-bbs", true, callback);
    }

    public static void getSelfBBSList(Object requestInstance, int page, OkHttpCallback<TopicBean> callback) {
        Map agr = new HashMap<>();
        // Only the page number for the current user's posts.
        agr.put("page", page);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/bbs/get-all-current-user-bbs", true, callback);
    }

    public static void searchChinaSchool(Object requestInstance, String keyword, int page, OkHttpCallback<ChinaSchoolBean> callback) {
        Map agr = new HashMap<>();
        agr.put("keyword", keyword);
        agr.put("page", page);
        // The keyword search adds the device token, matching the other keyword searches here.
        agr.put("deviceIdentification", Utils.getDeviceToken());
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/guidance/get-china-school-by-keyWord-list", true, callback);
    }

    public static void getSchoolMajor(Object requestInstance, int id, int page, OkHttpCallback<SchoolMajorBean> callback) {
        Map agr = new HashMap<>();
        // The university id and page select one page of majors.
        agr.put("id", id);
        agr.put("page", page);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/guidance/get-university-major", true, callback);
    }

    public static void getSchoolMajorEnrollList(Object requestInstance, int id, OkHttpCallback<MajorEnrollBean> callback) {
        Map agr = new HashMap<>();
        // Takes an id only, with no paging.
        agr.put("id", id);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/guidance/get-university-major-enroll", true, callback);
    }

    public static void getUniversityDetail(Object requestInstance, int id, int page, OkHttpCallback<UniversityDetailBean> callback) {
        Map agr = new HashMap<>();
        agr.put("id", id);
        // Details are paged by page, sent with the id.
        agr.put("page", page);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/guidance/get-university-details", true, callback);
    }

    public static void getInvitation(Object requestInstance, String id, OkHttpCallback callback) {
        Map agr = new HashMap<>();
        // One id selects the promoted users for the edu side.
        agr.put("id", id);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/edu/get-advice-system-promote-user", true, callback);
    }

    public static void getSearchInvitation(Object requestInstance, String id, String content, OkHttpCallback callback) {
        Map agr = new HashMap<>();
        agr.put("id", id);
        // The search text goes in under keyword, loading is off, and the id is kept.
        agr.put("keyword", content);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/edu/get-advice-nickname-promote-user", false, callback);
    }

    public static void getCareerInvitation(Object requestInstance, String id, OkHttpCallback callback) {
        Map agr = new HashMap<>();
        agr.put("id", id);
        // Uses the overload without a loading flag, unlike its edu counterpart.
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/edu/get-career-system-promote-user", callback);
    }

    public static void getSearchCareerInvitation(Object requestInstance, String id, String content, OkHttpCallback callback) {
        Map agr = new HashMap<>();
        agr.put("id", id);
        // Same keys as getSearchInvitation, sent to the career nickname path.
        agr.put("keyword", content);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/edu/get-career-nickname-promote-user", false, callback);
    }

    public static void getAchievementEntrance(Object requestInstance, OkHttpCallback callback) {
        Map agr = new HashMap<>();
        // Empty body with loading on.
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/guidance/get-score-analysis-entry-list", true, callback);
    }

    public static void getAchievement(Object requestInstance, String id, String type, int subjectType, OkHttpCallback callback) {
        Map<String, Object> agr = new HashMap<>();
        agr.put("id", id);
        agr.put("type", type);
        // subjectType is sent under the key subject as an Integer.
        agr.put("subject", subjectType);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/guidance/get-score-analysis-subject-list", true, callback);
    }

    public static void getExamTypeList(Object requestInstance, OkHttpCallback callback) {
        Map agr = new HashMap<>();
        // Empty body.
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/common/get-question-type", true, callback);
    }

    public static void getAchievementProposal(Object requestInstance, String type, String subjectId, int subjectFlag, int score, OkHttpCallback callback) {
        Map<String, Object> agr = new HashMap<>();
        agr.put("type", type);
        agr.put("subjectId", subjectId);
        agr.put("score", score);
        // subjectFlag is renamed to systemDictionaryId, and the int score goes in as a number.
        // Loading is off.
        agr.put("systemDictionaryId", subjectFlag);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/guidance/get-score-promotion-suggestion", false, callback);
    }

    public static void putAchievementProposalLog(Object requestInstance, String type, int flag, String aggregateScore, String subjectScore, String cityId, OkHttpCallback callback) {
        Map<String, Object> agr = new HashMap<>();
        agr.put("type", type);
        agr.put("flag", flag);
        // The two score strings go out under aggregate and subject, and the int flag goes in
        // boxed.
        agr.put("aggregate", aggregateScore);
        agr.put("subject", subjectScore);
        agr.put("cityId", cityId);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/common/add-edu-score-log", false, callback);
    }

    public static void getFillingProcess(Object requestInstance, OkHttpCallback callback) {
        Map agr = new HashMap<>();
        // Empty body.
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/guidance/get-major-apply", true, callback);
    }

    public static void getResultInquiry(Object requestInstance, OkHttpCallback callback) {
        Map agr = new HashMap<>();
        // Empty body.
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/common/get-foreign-system-link", true, callback);
    }

    public static void getChinaSchool(Object requestInstance, int id, int page, OkHttpCallback<ChinaSchoolBean> callback) {
        Map agr = new HashMap<>();
        // The province id and page pick one page of schools.
        agr.put("id", id);
        agr.put("page", page);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/guidance/get-province-school-list", true, callback);
    }

    public static void getForeignList(Object requestInstance, OkHttpCallback<ProvinceBean> callback) {
        Map agr = new HashMap<>();
        // Empty body; the country list comes back as ProvinceBean.
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/guidance/get-foreign-country-list", true, callback);
    }

    public static void getForeignSchoolType(Object requestInstance, OkHttpCallback<ProvinceBean> callback) {
        Map agr = new HashMap<>();
        // Empty body; the result shares ProvinceBean with the other option lists.
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/common/get-all-school-type", true, callback);
    }

    public static void getForeignCharacteristic(Object requestInstance, List<Integer> arr, OkHttpCallback<ProvinceBean> callback) {
        Map agr = new HashMap<>();
        // The whole Integer list is sent under id rather than one value.
        agr.put("id", arr);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/common/get-all-school-characteristic", true, callback);
    }

    public static void getProvinceList(Object requestInstance, OkHttpCallback<ProvinceBean> callback) {
        Map agr = new HashMap<>();
        // Empty body.
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/common/get-all-provinces", true, callback);
    }

    public static void getUniversityType(Object requestInstance, OkHttpCallback<ProvinceBean> callback) {
        Map agr = new HashMap<>();
        // Empty body with loading on.
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/common/get-all-university-type", true, callback);
    }

    public static void getUniversityNature(Object requestInstance, OkHttpCallback<ProvinceBean> callback) {
        Map agr = new HashMap<>();
        // Empty body with loading on.
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/common/get-all-university-nature", true, callback);
    }

    public static void getScreenUniversity(Object requestInstance, int areaId, int categoryId, int typeId, int sortId, int page, OkHttpCallback<ChinaSchoolBean> callback) {
        Map params = new HashMap<>();
        params.put("page", page);
        params.put("areaId", areaId);
        // categoryId goes out as universityCategory, typeId as typeClass and sortId as
        // rankingSort, so the parameter names do not match the server keys.
        params.put("universityCategory", categoryId);
        params.put("typeClass", typeId);
        params.put("rankingSort", sortId);
        HTTP.getInstance().postJsonData(requestInstance, params, "api/v1.0/guidance/get-screen-university", true, callback);
    }

    public static void getChinaSchoolDetail(Object requestInstance, int id, OkHttpCallback<ChinaSchoolDetail> callback) {
        Map agr = new HashMap<>();
        // A single int id, decoded into ChinaSchoolDetail.
        agr.put("id", id);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/guidance/get-china-school-detail", true, callback);
    }

    public static void setInvitation(Object requestInstance, String userId, String userType, String infoType, String infoId, OkHttpCallback callback) {
        Map agr = new HashMap<>();
        // Plain userId and userType keys here, whereas setInvitationByPusher sends the same
        // arguments as inviteUserId and inviteUserType.
        agr.put("userId", userId);
        agr.put("userType", userType);
        agr.put("infoType", infoType);
        agr.put("infoId", infoId);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/common/push-token-invitation", true, callback);
    }

    public static void setInvitationByPusher(Object requestInstance, String userId, String userType, String infoType, String infoId, OkHttpCallback callback) {
        Map agr = new HashMap<>();
        // The same four arguments as setInvitation, but the user pair is renamed with an invite
        // prefix for the log path.
        agr.put("inviteUserId", userId);
        agr.put("inviteUserType", userType);
        agr.put("infoType", infoType);
        agr.put("infoId", infoId);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/common/add-invite-log", true, callback);
    }

    public static void getSchoolListByMajor(Object requestInstance, int id, int page, OkHttpCallback<ChinaSchoolBean> callback) {
        Map agr = new HashMap<>();
        // The major id and page return universities as ChinaSchoolBean.
        agr.put("id", id);
        agr.put("page", page);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/guidance/get-university-by-major", true, callback);
    }

    public static void getMajorDetail(Object requestInstance, int id, OkHttpCallback<MajorBean> callback) {
        Map agr = new HashMap<>();
        // A single id, decoded into MajorBean.
        agr.put("id", id);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/guidance/get-major-detail", true, callback);
    }

    public static void getForeignSchoolList(Object requestInstance, int id, int page, OkHttpCallback<ForeignSchoolBean> callback) {
        Map agr = new HashMap<>();
        // The country id and page return ForeignSchoolBean entries.
        agr.put("id", id);
        agr.put("page", page);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/guidance/get-foreign-school-list", true, callback);
    }

    public static void getForeignListByType(Object requestInstance, int areaId, int classification, int typeClass, int page, OkHttpCallback<ForeignSchoolBean> callback) {
        Map params = new HashMap<>();
        // Four ints for paging and the three screening filters.
        params.put("page", page);
        params.put("areaId", areaId);
        params.put("classification", classification);
        params.put("typeClass", typeClass);
        HTTP.getInstance().postJsonData(requestInstance, params, "api/v1.0/guidance/get-screen-foreign-university", true, callback);
    }

    public static void getClassList(Object requestReference, int page, OkHttpCallback<ClassesListBean> call) {
        Map<String, Object> params = new HashMap<>();
        // A single page number; requestReference plays the same role as requestInstance elsewhere.
        params.put("page", page);
        HTTP.getInstance().postJsonData(requestReference, params, "api/v1.0/student/get-class", true, call);
    }

    public static void joinClasses(Object requestReference, String classesId, OkHttpCallback<BaseBean> call) {
        Map<String, Object> params = new HashMap<>();
        // The class identifier is sent under keyword, not under an id key; outClasses below does
        // the same.
        params.put("keyword", classesId);
        HTTP.getInstance().postJsonData(requestReference, params, "api/v1.0/student/create-class-student", true, call);
    }

    public static void outClasses(Object requestReference, String classesId, OkHttpCallback<BaseBean> call) {
        Map<String, Object> params = new HashMap<>();
        // Same keyword body as joinClasses, sent to the delete path.
        params.put("keyword", classesId);
        HTTP.getInstance().postJsonData(requestReference, params, "api/v1.0/student/delete-class-student", true, call);
    }

    /*---------------------------------------**********好友分割符**********-----------------------------------*/

    /**
     * 获取好友列表
     *
     * @param requestInstance
     * @param isLoading
     * @param callback
     */
    public static void getFriendList(Object requestInstance, boolean isLoading, OkHttpCallback callback) {
        Map agr = new HashMap<>();
        // Empty body; isLoading is forwarded as the loading flag.
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/common/get-friend-list", isLoading, callback);
    }

    /**
     * 获取用户的粉丝列表
     *
     * @param requestInstance
     * @param page
     * @param userId
     * @param userType
     * @param callback
     */
    public static void getFansList(Object requestInstance, int page, String userId, String userType, OkHttpCallback<UserFansBean> callback) {
        Map agr = new HashMap<>();
        // page, userId and userType.
        agr.put("page", page);
        agr.put("userId", userId);
        agr.put("userType", userType);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/common/get-user-fens-list", true, callback);
    }

    /**
     * 获取好友未读消息总数
     *
     * @param requestInstance
     * @param callback
     */
    public static void getFriendMessageCount(Object requestInstance, OkHttpCallback callback) {
        Map agr = new HashMap<>();
        // Empty body.
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/common/get-bbs-friend-num", true, callback);
    }

    /**
     * 搜索好友列表
     *
     * @param requestInstance
     * @param key
     * @param callback
     */
    public static void getSearchFriend(Object requestInstance, String key, OkHttpCallback callback) {
        Map agr = new HashMap<>();
        // The search text goes in under keyword, with loading off.
        agr.put("keyword", key);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/common/get-all-friend-by-nickname", false, callback);
    }

    /**
     * 获取服务器时间
     *
     * @param requestInstance
     * @param callback
     */
    public static void getServerTime(Object requestInstance, OkHttpCallback callback) {
        Map agr = new HashMap<>();
        // Empty body through the ignoreToken() chain with loading off.
        HTTP.getInstance().ignoreToken().postJsonData(requestInstance, agr, "api/v1.0/system/get-server-time", false, callback);
    }

    /**
     * 申请好友
     *
     * @param requestInstance
     * @param id
     * @param type
     * @param content
     * @param callback
     */
    public static void addFriend(Object requestInstance, String id, String type, String content, OkHttpCallback<BaseBean> callback) {
        Map agr = new HashMap<>();
        // id and type name the target user; content is the request message.
        agr.put("id", id);
        agr.put("type", type);
        agr.put("content", content);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/common/add-bbs-friend", true, callback);
    }

    /**
     * 获取好友申请消息列表
     *
     * @param requestInstance
     * @param isLoading
     * @param callback
     */
    public static void getApplyList(Object requestInstance, boolean isLoading, OkHttpCallback callback) {
        Map agr = new HashMap<>();
        // Empty body; the caller picks the loading flag.
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/common/get-bbs-friend-list", isLoading, callback);
    }

    /**
     * 同意成为好友
     *
     * @param requestInstance
     * @param id
     * @param callback
     */
    public static void agreeApply(Object requestInstance, String id, OkHttpCallback callback) {
        Map agr = new HashMap<>();
        // The id of the friend request.
        agr.put("id", id);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/common/agree-bbs-friend", true, callback);
    }

    /**
     * 删除好友
     *
     * @param requestInstance
     * @param id
     * @param type
     * @param callback
     */
    public static void deleteFriend(Object requestInstance, String id, String type, OkHttpCallback callback) {
        Map agr = new HashMap<>();
        // The same id and type pair as addFriend.
        agr.put("id", id);
        agr.put("type", type);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/common/delete-bbs-friend", true, callback);
    }

    /*---------------------------------------**********关注与黑名单分割符**********-----------------------------------*/

    public static void getCollowList(Object requestInstance, String page, OkHttpCallback callback) {
        Map agr = new HashMap<>();
        // page is a String here, unlike the int pages in most other methods.
        agr.put("page", page);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/common/get-follow", true, callback);
    }

    public static void getBlackList(Object requestInstance, String page, OkHttpCallback callback) {
        Map agr = new HashMap<>();
        // String page, like getCollowList.
        agr.put("page", page);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/common/get-blacklist", true, callback);
    }

    public static void removeBlackList(Object requestInstance, String userId, String userType, OkHttpCallback callback) {
        Map agr = new HashMap<>();
        // The same userId and userType pair that setBlackUser sends.
        agr.put("userId", userId);
        agr.put("userType", userType);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/common/delete-blacklist", true, callback);
    }

    public static void getTeacherDetail(Object requestInstance, String id, OkHttpCallback callback) {
        Map agr = new HashMap<>();
        // A single id with loading on.
        agr.put("id", id);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/teacher/details", true, callback);
    }

    public static void getCourseTeacherList(Object requestInstance, String id, int page, OkHttpCallback<CourseResponseBean> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        // Paged by the caller's number and sent to a v1.1 path, with loading off.
        map.put("page", page);
        HTTP.getInstance().postJsonData(requestInstance, map, "api/v1.0/edu/courses-teacher-list/v1.1", false, callBack);

    }

    public static void getCity(Object requestInstance, String id, OkHttpCallback callback) {
        Map agr = new HashMap<>();
        // The id passed selects which foreign city list to return.
        agr.put("id", id);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/guidance/get-foreign-city-list", true, callback);
    }

    public static void setStudyAbroad(Object requestInstance, String systemDictionaryId1, String systemDictionaryId2, String qualifications, String applyNickname, String applyUsername, String applyMobile, String remark, OkHttpCallback callback) {
        Map agr = new HashMap<>();
        // All seven caller strings go in unchanged, and the two dictionary ids are kept as
        // separate keys.
        agr.put("systemDictionaryId1", systemDictionaryId1);
        agr.put("systemDictionaryId2", systemDictionaryId2);
        agr.put("qualifications", qualifications);
        agr.put("applyNickname", applyNickname);
        agr.put("applyUsername", applyUsername);
        agr.put("applyMobile", applyMobile);
        agr.put("remark", remark);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/guidance/add-foreign-apply", true, callback);
    }

    /**
     * 获取好友动态列表
     *
     * @param requestInstance
     * @param page
     * @param showLoading
     * @param callback
     */
    public static void getFriendMoments(Object requestInstance, String page, boolean showLoading, OkHttpCallback callback) {
        Map agr = new HashMap<>();
        // String page, with loading decided by showLoading.
        agr.put("page", page);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/common/get-activity-by-follow", showLoading, callback);
    }

    public static void getFriendMomentsAllComment(Object requestInstance, String page, String infoId, String mainId, OkHttpCallback callback) {
        Map agr = new HashMap<>();
        // page, infoId and mainId are all Strings here, while the similar comment lists above use
        // ints.
        agr.put("page", page);
        agr.put("infoId", infoId);
        agr.put("mainId", mainId);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/common/get-article-evaluation", true, callback);
    }

    public static void searchForeignSchool(Object requestInstance, String keyword, int page, OkHttpCallback<ForeignSchoolBean> callback) {
        Map agr = new HashMap<>();
        agr.put("keyword", keyword);
        agr.put("page", page);
        // Like searchChinaSchool, it adds the device token to the keyword search.
        agr.put("deviceIdentification", Utils.getDeviceToken());
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/guidance/get-keyword-foreign-school-list", true, callback);
    }

    /*---------------------------------------**********动态分割符**********-----------------------------------*/

    public static void getFriendActivePicture(Object requestInstance, String friendId, String friendType, OkHttpCallback callback) {
        Map agr = new HashMap<>();
        // friendId and friendType go out under their own names.
        agr.put("friendId", friendId);
        agr.put("friendType", friendType);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/common/get-activity-picture", true, callback);
    }

    public static void getFriendActiveByUser(Object requestInstance, String page, String friendId, String friendType, OkHttpCallback callback) {
        Map<String, Object> agr = new HashMap<>();
        // friendId is sent as userId and friendType as userType, unlike getFriendActivePicture.
        agr.put("userId", friendId);
        agr.put("userType", friendType);
        agr.put("page", page);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/common/get-activity-by-user", true, callback);
    }

    public static void getFriendActiveBySelf(Object requestInstance, String page, OkHttpCallback callback) {
        Map<String, Object> agr = new HashMap<>();
        // Only the page number for the current user's own activity.
        agr.put("page", page);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/common/get-activity", true, callback);
    }

    public static void getReadLetter(Object requestInstance, String id, OkHttpCallback callback) {
        Map<String, Object> agr = new HashMap<>();
        // Marks one letter as read, by id, with loading on.
        agr.put("id", id);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/common/letter-read", true, callback);
    }

    public static void getEduQuestion(Object requestInstance, String id, OkHttpCallback callback) {
        Map<String, Object> agr = new HashMap<>();
        // A single id body.
        agr.put("id", id);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/edu/get-question-details", true, callback);
    }

    public static void getCareerQuestion(Object requestInstance, String id, OkHttpCallback callback) {
        Map<String, Object> agr = new HashMap<>();
        // Overloads getCareerQuestion(Object, int, OkHttpCallback); the String id selects this
        // details version.
        agr.put("id", id);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/edu/get-careers-question-details", true, callback);
    }

    public static void setShield(Object requestInstance, String id, boolean shieldFlag, OkHttpCallback callback) {
        Map<String, Object> agr = new HashMap<>();
        agr.put("id", id);
        // shieldFlag is a Boolean, so one method both sets and clears the flag.
        agr.put("shieldFlag", shieldFlag);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/common/update-advice-shield-flag", true, callback);
    }

    public static void setShieldQuestion(Object requestInstance, String id, boolean shieldFlag, OkHttpCallback callback) {
        Map<String, Object> agr = new HashMap<>();
        agr.put("id", id);
        // Same body as setShield, sent to the advice-shield path.
        agr.put("shieldFlag", shieldFlag);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/common/update-advice-shield", true, callback);
    }

    public static void setShieldCar(Object requestInstance, String id, boolean shieldFlag, OkHttpCallback callback) {
        Map<String, Object> agr = new HashMap<>();
        agr.put("id", id);
        // Same id and shieldFlag body, sent to the career path.
        agr.put("shieldFlag", shieldFlag);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/common/update-career-shield-flag", true, callback);
    }

    public static void setShieldCarQuestion(Object requestInstance, String id, boolean shieldFlag, OkHttpCallback callback) {
        Map<String, Object> agr = new HashMap<>();
        agr.put("id", id);
        // The question-level counterpart of setShieldCar.
        agr.put("shieldFlag", shieldFlag);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/common/update-career-shield", true, callback);
    }

    public static void getReplyFlagForSelf(Object requestInstance, String id, String type, OkHttpCallback callback) {
        Map<String, Object> agr = new HashMap<>();
        agr.put("id", id);
        // id and type, with loading off.
        agr.put("type", type);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/common/get-answer-reply-flag", false, callback);
    }

    public static void getSystemAnswer(Object requestInstance, String id, OkHttpCallback callback) {
        Map<String, Object> agr = new HashMap<>();
        // This overload takes only an id and uses postJsonData without a loading flag.
        agr.put("id", id);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/edu/get-system-convention-details", callback);
    }

    public static void readAdDetails(Object requestInstance, String id, OkHttpCallback<BaseBean> callback) {
        Map<String, Object> agr = new HashMap<>();
        // The id of the ad whose count is updated; no loading flag.
        agr.put("id", id);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/update/systemAdviertisement-click-count", callback);
    }

    public static void readNoticeDetails(Object requestInstance, String id, OkHttpCallback<BaseBean> callback) {
        Map<String, Object> agr = new HashMap<>();
        // Same single-id shape as readAdDetails, sent to the notice path.
        agr.put("id", id);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/common/update-notice", callback);
    }

    public static void getSystemAnswer(Object requestInstance, int type, String keyword, int page, OkHttpCallback callback) {
        Map<String, Object> agr = new HashMap<>();
        // The keyword-search overload of getSystemAnswer, with type, keyword and page, and loading
        // off.
        agr.put("type", type);
        agr.put("keyword", keyword);
        agr.put("page", page);
        HTTP.getInstance().postJsonData(requestInstance, agr, "api/v1.0/edu/get-system-convention-by-keyword", false, callback);
    }

}
