/*
 * Static helpers that send parent-account requests (student list, binding and unbinding a student,
 * certification) through the shared HTTP singleton's postJsonData. Each builds a body from its
 * arguments, names an endpoint path, and hands the caller's OkHttpCallback the response. The
 * requestInstance argument goes with the request unchanged, so it can later be used to cancel it.
 */
package com.edu.parent.api;

import com.edu.parent.javabean.ParentCertificationRequestBean;
import com.edu.parent.javabean.StudentListBean;
import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.HTTP;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.publicmodel.UserInfoModel;

import java.util.HashMap;
import java.util.Map;

public class ParentUserInfoModel extends UserInfoModel {

    /**
     * Sends the given phone number under the "mobile" key. The callback is typed to
     * StudentListBean, so the response is read as a student list.
     */
    public static void getStudentList(Object requestInstance, String mobile, final OkHttpCallback<StudentListBean> callBack) {
        Map<String, String> agrList = new HashMap<>();
        agrList.put("mobile", mobile);
        HTTP.getInstance().postJsonData(requestInstance, agrList, "api/v1.0/parent/get-student", callBack);
    }

    /**
     * 解绑学生
     *
     * @param requestInstance 标识 用于关联取消请求
     * @param studentNo       学生手机号
     * @param variCode        是验证码
     * @param callBack
     */
    public static void unBindStudent(Object requestInstance, String studentNo, String variCode, final OkHttpCallback<BaseBean> callBack) {
        Map<String, String> agrList = new HashMap<>();
        agrList.put("mobile", studentNo);
        agrList.put("validateCode", variCode);
        // Unbinding and binding send the same three fields. Only this validateType value ("4"
        // here, "3" in bindStudent) and the endpoint path differ.
        agrList.put("validateType", "4");
        HTTP.getInstance().postJsonData(requestInstance, agrList, "api/v1.0/parent/unbinding-student", callBack);
    }

    /**
     * 绑定学生
     *
     * @param requestInstance 标识 用于关联取消请求
     * @param studentNo       学生手机号
     * @param variCode        是验证码
     * @param callBack
     */
    public static void bindStudent(Object requestInstance, String studentNo, String variCode, final OkHttpCallback<BaseBean> callBack) {
        Map<String, String> agrList = new HashMap<>();
        agrList.put("mobile", studentNo);
        agrList.put("validateCode", variCode);
        agrList.put("validateType", "3");
        HTTP.getInstance().postJsonData(requestInstance, agrList, "api/v1.0/parent/binding-student", callBack);
    }


    /**
     * 家长提交认证信息
     *
     * @param reqestInstance
     * @param bean
     * @param callback
     */
    public static void commitCertification(Object reqestInstance, ParentCertificationRequestBean bean, OkHttpCallback callback) {
        // The request bean itself is the body, not a map. A raw OkHttpCallback is accepted, so the
        // caller decides the response type.
        HTTP.getInstance().postJsonData(reqestInstance, bean, "api/v1.0/parent/certification", true, callback);
    }

    /**
     * 获取家长认证信息
     *
     * @param reqestInstance
     * @param callback
     */
    public static void getParentCert(Object reqestInstance, OkHttpCallback callback) {
        // The endpoint needs no fields, but postJsonData still takes a body, so an empty map is
        // passed along with the same extra true flag as commitCertification.
        Map agr = new HashMap<>();
        HTTP.getInstance().postJsonData(reqestInstance, agr, "api/v1.0/parent/certification-information", true, callback);
    }

}
