/*
 * Groups the course, order and study-log requests as static methods, each of which builds a
 * parameter map and posts it to a relative endpoint through the shared HTTP singleton, reporting
 * results only through the callback. Some methods chain ignoreToken() on that instance before
 * posting and others post directly, and each method always takes the same route. produceOrder
 * turns a list of nested TempOrder records into a list of order maps, so the order body is a JSON
 * array rather than an object. getDkCode is the one byte-fetching call, and it takes an address
 * instead of an endpoint path.
 */
package com.edu.viewlibrary.api;

import android.support.annotation.NonNull;

import com.edu.utilslibrary.HTTP;
import com.edu.utilslibrary.MathUtils;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Utils;
import com.edu.utilslibrary.enums.EduGuidanceType;
import com.edu.viewlibrary.publics.course.bean.CourseDetailBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

public class CourseModel {

    /**
     * 1-4-8模式获取教育指导列表
     */
    public static void getEduGuidance(Object requestInstance, OkHttpCallback callBack) {
        Map<String, Object> params = new HashMap<>();
        // The only filter is the app type reported by Utils.getAppType(), so the result depends on
        // that value and not on any caller argument.
        params.put("type", Utils.getAppType());
        HTTP.getInstance().ignoreToken().postJsonData(requestInstance, params, "api/v1.0/common/get-education-guidance", true, callBack);
    }

    /**
     * 1&4&8课程分类
     */
    public static void getEduGuidanceClass(Object requestInstance, String guid_id, OkHttpCallback callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", guid_id);
        HTTP.getInstance().ignoreToken().postJsonData(requestInstance, params, "api/v1.0/common/get-edu-guidance-classify", callBack);
    }

    /**
     * 1&4&8课程分类下本地课程
     */
    public static void getEduGuidanceList(Object requestInstance, String page, String eduGuidanceId, String eduGuidanceClassifyId, OkHttpCallback callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("eduGuidanceId", eduGuidanceId);
        params.put("eduGuidanceClassifyId", eduGuidanceClassifyId);
        HTTP.getInstance().ignoreToken().postJsonData(requestInstance, params, "api/v1.0/edu/get-guidance-school-course", callBack);
    }

    /**
     * 1&4&8教育指导获取推荐课程列表
     *
     * type 为null时是一般指导的培训 为SpecialTraining时是专项培训
     * 当type为SpecialTraining时，id为专项培训分类的Id
     */
    public static void getCourseListByEDU(Object requestInstance, EduGuidanceType type, int page, int id, OkHttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page); //页码
        params.put("id", id);

        String url = "api/v1.0/edu/guidance-four-courses-list";//教育指导课程列表

        // Only SpecialTraining switches the path. A null or any other enum value keeps the general
        // guidance list, and id is sent in both cases.
        if (type != null && type == EduGuidanceType.SpecialTraining)
            url = "api/v1.0/edu/guidance-courses-list";//专项培育课程列表

        HTTP.getInstance().ignoreToken().postJsonData(requestInstance, params, url, callback);
    }

    /**
     * 发现
     */

    public static void getDiscoveryCourse(Object requestInstance, String page, String subject, OkHttpCallback callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("subject", subject);
        // page and subject go out as strings in a String-typed map.
        HTTP.getInstance().ignoreToken().postJsonData(requestInstance, params, "api/v1.0/edu/courses-list/v1.1", true, callBack);
    }

    /**
     * 发现/课程详情
     */
    public static void getCourseDetail(Object requestInstance, String id, OkHttpCallback<CourseDetailBean> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        HTTP.getInstance().postJsonData(requestInstance, params, "api/v1.0/edu/courses-detail/v1.1", true, callBack);
    }

    /**
     * 校验课程是否有效
     */
    public static void getCourseType(Object requestInstance, String id, OkHttpCallback callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // false is passed as the loading flag here, as it also is in setCourseAlert, sendRecord,
        // getRecord, getLiveStatus and getCourseComment.
        HTTP.getInstance().ignoreToken().postJsonData(requestInstance, params, "api/v1.0/edu/courses-valid", false, callBack);
    }

    /*
     * 课程设置预警
     * alertFlag 是否预警0未预警1预警(正式)2预警(模拟)
     * **/
    public static void setCourseAlert(Object requestInstance, String orderNumber, int alertFlag, OkHttpCallback callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderNumber", orderNumber);
        params.put("alertFlag", alertFlag);
        HTTP.getInstance().ignoreToken().postJsonData(requestInstance, params, "api/v1.0/common/set-up-alert", false, callBack);
    }

    /*
     * 课程价格列表
     */
    public static void getCoursePirceList(Object requestInstance, String id, OkHttpCallback callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        HTTP.getInstance().postJsonData(requestInstance, params, "api/v1.0/edu/course-price-list", true, callBack);
    }

    /**
     * 获取订单状态
     */
    public static void OrderPayStatus(Object requestInstance, String orderNumber, OkHttpCallback callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("orderNumber", orderNumber);
        HTTP.getInstance().postJsonData(requestInstance, params, "api/v1.0/common/course-order-by-number", callBack);
    }

    /**
     * 订单生产
     *
     * @param eduCoursePriceList 价格集合，每项生成一条订单参数
     */
    public static void produceOrder(Object requestInstance,String type, String chooseClassType, int anonymousFlag, @NonNull String content, @NonNull List<TempOrder> eduCoursePriceList, OkHttpCallback callBack) {
        // Builds one map per price entry. For example, two TempOrders with num 1 and 2 give a
        // two-element array whose maps share anonymousFlag, type, courseType and eduCourseId, and
        // differ in eduCoursePriceId, num and eduCoursePrice.
        List<Map<String, Object>> orderEntries = new ArrayList<>();

        for (TempOrder t : eduCoursePriceList) {
            Map<String, Object> map = new HashMap<>();
            map.put("anonymousFlag", anonymousFlag);
            map.put("type", type);
            map.put("courseType", chooseClassType);
            // The content argument is what goes out as eduCourseId.
            map.put("eduCourseId", content);
            map.put("eduCoursePriceId", t.getPirceId());
            map.put("num", t.getNum());
            map.put("eduCoursePrice", t.getPrice());

            orderEntries.add(map);
        }

        // An empty eduCoursePriceList gives an empty array, and that array is still posted.
        HTTP.getInstance().postJsonData(requestInstance, orderEntries, "api/v1.0/common/create-course-order", true, callBack);
    }

    /**
     * 我的课程
     * 根据 1-4-8 获取课程分类
     */
    public static void getCourseCategory(Object requestInstance, String userType, OkHttpCallback callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("userType", userType);
        HTTP.getInstance().ignoreToken().postJsonData(requestInstance, params, "api/v1.0/common/course-class", callBack);
    }

    /**
     * 根据课程id 返回课程信息
     */
    public static void getCourseCommonDetails(Object requestInstance, String courseId, OkHttpCallback callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", courseId);
        HTTP.getInstance().postJsonData(requestInstance, params, "api/v1.0/edu/courses-detail-info", callBack);
    }

    /**
     * 课程搜索
     */
    public static void getCourseSearch(Object requestInstance, String page, String keyword, boolean showLoading, OkHttpCallback callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("keyword", keyword);
        // Every search adds the device token from Utils alongside page and keyword.
        params.put("deviceIdentification", Utils.getDeviceToken());
        HTTP.getInstance().postJsonData(requestInstance, params, "api/v1.0/edu/courses-keyword-list/v1.1", showLoading, callBack);
    }

    // region 学习记录

    /**
     * 上传学习记录
     */
    public static void sendRecord(Object requestRefre, String type, String eduCourseId, String chapterId, String logDate, OkHttpCallback callBack) {
        // logDate is sent as a string, so the caller decides its format.
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("eduCourseId", eduCourseId);
        params.put("chapterId", chapterId);
        params.put("logDate", logDate);
        HTTP.getInstance().postJsonData(requestRefre, params, "api/v1.0/student/add-course-study-log", false, callBack);
    }

    /**
     * 获取学习记录
     */
    public static void getRecord(Object requestRefre, String type, String eduCourseId, String chapterId, OkHttpCallback callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("eduCourseId", eduCourseId);
        params.put("chapterId", chapterId);
        HTTP.getInstance().postJsonData(requestRefre, params, "api/v1.0/student/get-course-study-log", false, callBack);
    }

    // endregion 学习记录

    /**
     * 按地址获取字节数据
     */
    public static void getDkCode(String url, HTTP.HttpRequestByteCallBack callBack) {
        // null is passed as the request instance, url is passed on as given, and the bytes arrive
        // through the byte callback rather than an OkHttpCallback.
        HTTP.getInstance().getJsonDataByte(null,url, callBack);
    }

    /**
     * 判断课程是否处于直播状态
     */
    public static void getLiveStatus(Object requestRefre, String chapterId, OkHttpCallback callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("id", chapterId);
        HTTP.getInstance().postJsonData(requestRefre, map, "api/v1.0/edu/get-chapter-live", false, callBack);
    }

    //学科课表
    public static void getCourseTable(Object mRequest, String page, OkHttpCallback callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        HTTP.getInstance().postJsonData(mRequest, params, "api/v1.0/teacher/get-course-table", true, callBack);
    }

    public static void getCourseComment(Object mRequest, String id, String page, OkHttpCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("page", page);
        HTTP.getInstance().postJsonData(mRequest, map, "api/v1.0/edu/get-courses-comment", false, callback);
    }

    /* 提交订单的model */
    @Getter
    @Setter
    public static class TempOrder {
        /**
         * Lombok generates the accessors, and produceOrder reads pirceId, num and price through
         * them; name never goes into the order map.
         */
        private String pirceId;
        private int num;
        private double price;
        private String name;

        /**
         * Parses the price string with MathUtils.jsonStrNumber2Double and leaves name null.
         */
        public TempOrder(String pirceId, int num, String price) {
            this.pirceId = pirceId;
            this.num = num;
            this.price = MathUtils.jsonStrNumber2Double(price);
        }

        /**
         * Takes the price already as a double and also sets name.
         */
        public TempOrder(String pirceId, String name, int num, double price) {
            this.pirceId = pirceId;
            this.name = name;
            this.num = num;
            this.price = price;
        }
    }
}
