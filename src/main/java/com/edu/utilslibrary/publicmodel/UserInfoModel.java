/*
 * Static request builders for sign-in, registration, verification codes, profile, third-party
 * binding and community endpoints. Each method either packs its arguments into a map or takes a
 * request bean, picks an endpoint path and hands both to the shared HTTP singleton's postJsonData.
 * The reply goes to the caller's OkHttpCallback. Methods that depend on the user's role switch on
 * Utils.getAppType(), where "1", "2" and "4" select the student, parent and teacher paths. The
 * class has no fields, so calls share no state and need no particular order, and requestRefreance
 * is passed through to HTTP unchanged.
 */
package com.edu.utilslibrary.publicmodel;

import android.text.TextUtils;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.HTTP;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Utils;
import com.edu.utilslibrary.publicsbean.LoginBean;
import com.edu.utilslibrary.publicsbean.ParAddInfoRequestBean;
import com.edu.utilslibrary.publicsbean.PublishActiveBean;
import com.edu.utilslibrary.publicsbean.RegisterResponseBean;
import com.edu.utilslibrary.publicsbean.StuAddInfoRequestBean;
import com.edu.utilslibrary.publicsbean.UserExamInfoBean;
import com.edu.utilslibrary.publicsbean.UserExamineBean;
import com.edu.utilslibrary.publicsbean.userbean.TeacherAddInfoRequestBean;
import com.edu.utilslibrary.userutils.UserUtils;

import java.util.HashMap;
import java.util.Map;

public class UserInfoModel {

    /**
     * 用户登录
     */
    public static void login(Object requestRefreance, String userNumber, String password, boolean showLoading, OkHttpCallback<LoginBean> callBack) {
        // The raw Map lets String and Boolean values mix, so rememberMe goes out as boolean true,
        // while checkThirdBind's Map<String, String> sends the string "true".
        Map map = new HashMap<>();
        map.put("mobile", userNumber);
        map.put("password", password);
        map.put("deviceType", "1");

        // Push token comes from Utils.getDeviceToken() here, whereas fastLogin and thirdLogin read
        // UserUtils.getPushToken().
        map.put("pushToken", Utils.getDeviceToken());
        map.put("rememberMe", true);
        String url;
        // The app type chooses the role path; for example, a build returning "2" posts to
        // api/v1.0/parent/login.
        switch (Utils.getAppType()) {
            case "1":
                url = "api/v1.0/student/login";
                break;
            case "2":
                url = "api/v1.0/parent/login";
                break;
            case "4":
                url = "api/v1.0/teacher/login";
                break;
            default:
                // Any other app type reports code -1 to the callback and returns before building a
                // request, so no network call is made.
                callBack.onError(-1, "路径错误");
                return;
        }
        // ignoreToken() is chained before posting, as in the other sign-in, registration,
        // third-party and password-reset calls in this class; showLoading is forwarded as given.
        HTTP.getInstance().ignoreToken().postJsonData(requestRefreance, map, url, showLoading, callBack);
    }

    /**
     * 用户注册
     */
    public static void Reg(Object requestRefreance, String mobile, String veriCode, String passWord, String codeType,
                           String token, String tokenType, OkHttpCallback<RegisterResponseBean> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", veriCode);
        params.put("codeType", codeType);
        params.put("newPassword", passWord);
        // The third-party token is added only when non-empty, under the key named by tokenType,
        // e.g. tokenType "wxToken" yields the entry wxToken=token alongside the fixed fields.
        if (!TextUtils.isEmpty(token)) {
            params.put(tokenType, token);
        }
        // registerChannel comes from the app's channel ID and registerSource is fixed at "1".
        params.put("registerChannel", Utils.getAppChannelID());
        params.put("registerSource", "1");
        String url = "";
        switch (Utils.getAppType()) {
            case "1":
                url = "api/v1.0/student/reg-create";
                break;
            case "2":
                url = "api/v1.0/parent/reg-create";
                break;
            case "4":
                url = "api/v1.0/teacher/reg-create";
                break;
            default:
                callBack.onError(-1, "路径错误");
                break;
        }
        HTTP.getInstance().ignoreToken().postJsonData(requestRefreance, params, url, true, callBack);
    }

    /**
     * 快速登录
     */
    public static void fastLogin(Object requestRefreance, String mobile, String veriCode, String tokenType,
                                 String token, OkHttpCallback<LoginBean> callBack) {
        // deviceType is put as the integer 1 here, while login sends the string "1"; the raw Map
        // allows both.
        Map params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", veriCode);
        params.put("pushToken", UserUtils.getPushToken());
        params.put("rememberMe", true);
        params.put("deviceType", 1);
        // The guard tests tokenType, not token, so a non-empty type with a null token still adds
        // the key with a null value.
        if (!TextUtils.isEmpty(tokenType)) {
            params.put(tokenType, token);
        }
        String url = "";
        // Besides the path, the role fixes codeType: "2" for student, "14" for parent and "16" for
        // teacher.
        switch (Utils.getAppType()) {
            case "1":
                params.put("codeType", "2");
                url = "api/v1.0/student/login-code";
                break;
            case "2":
                params.put("codeType", "14");
                url = "api/v1.0/parent/login-code";
                break;
            case "4":
                params.put("codeType", "16");
                url = "api/v1.0/teacher/login-code";
                break;
            default:
                callBack.onError(-1, "路径错误");
                break;
        }
        HTTP.getInstance().ignoreToken().postJsonData(requestRefreance, params, url, true, callBack);

    }

    /**
     * 第三端登录
     */
    public static void thirdLogin(Object requestRefreance, String mobile, String veriCode, String tokenType,
                                  String token, OkHttpCallback<LoginBean> callBack) {
        Map params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", veriCode);
        params.put("pushToken", UserUtils.getPushToken());
        params.put("rememberMe", true);
        params.put("deviceType", 1);
        if (!TextUtils.isEmpty(tokenType)) {
            params.put(tokenType, token);
        }
        // Maps the token key to the numeric platform type: wxToken gives "1", qqToken "2", wbToken
        // "3"; any other tokenType adds no type entry.
        switch (tokenType) {
            case "wxToken":
                params.put("type", "1");
                break;
            case "wbToken":
                params.put("type", "3");
                break;
            case "qqToken":
                params.put("type", "2");
                break;
        }
        String url = "";
        // Third-party login uses the v1.1 endpoints and role-specific codeType values "0", "13"
        // and "17" for student, parent and teacher.
        switch (Utils.getAppType()) {
            case "1":
                params.put("codeType", "0");
                url = "api/v1.0/student/third-login/v1.1";
                break;
            case "2":
                params.put("codeType", "13");
                url = "api/v1.0/parent/third-login/v1.1";
                break;
            case "4":
                params.put("codeType", "17");
                url = "api/v1.0/teacher/third-login/v1.1";
                break;
            default:
                callBack.onError(-1, "路径错误");
                break;
        }
        HTTP.getInstance().ignoreToken().postJsonData(requestRefreance, params, url, true, callBack);

    }

    /*检测第三方登录绑定状态*/
    public static void checkThirdBind(Object requestRefreance, String type, String identificationCode, OkHttpCallback callback) {

        // All values are strings, including deviceType "1" and rememberMe "true"; the
        // identificationCode is sent with the platform type so the endpoint can report binding
        // status.
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("identificationCode", identificationCode);
        map.put("deviceType", "1");
        map.put("rememberMe", "true");
        String url = "";
        switch (Utils.getAppType()) {
            case "1":
                url = "api/v1.0/student/third-login";
                break;
            case "2":
                url = "api/v1.0/parent/third-login";
                break;
            case "4":
                url = "api/v1.0/teacher/third-login";
                break;
            default:
                callback.onError(-1, "路径错误");
                break;
        }
        HTTP.getInstance().ignoreToken().postJsonData(requestRefreance, map, url, true, callback);
    }

    /*验证验证码是否正确*/
    public static void checkCode(Object requestRefreance, String mobile, String validateCode, String type, OkHttpCallback callback) {

        Map<String, String> map = new HashMap<>();
        // The phone number is sent under the key code, the same key the getVerCode variants use
        // for it.
        map.put("code", mobile);
        map.put("validateCode", validateCode);
        map.put("validateType", type);

        // This call uses the postJsonData overload without a loading flag.
        HTTP.getInstance().ignoreToken().postJsonData(requestRefreance, map, "api/v1.0/common/validate-code", callback);
    }

    /**
     * 重置密码
     */
    public static void resetPassWord(Object requestRefreance, String number, String code, String codeType, String newPs, OkHttpCallback<BaseBean> callback) {
        // codeType is supplied by the caller here rather than derived from the app type as in
        // fastLogin.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", number);
        map.put("code", code);
        map.put("codeType", codeType);
        map.put("newPassword", newPs);
        String url = "";
        switch (Utils.getAppType()) {
            case "1":
                url = "api/v1.0/student/ret-reset-pwd";
                break;
            case "2":
                url = "api/v1.0/parent/ret-reset-pwd";
                break;
            case "4":
                url = "api/v1.0/teacher/ret-reset-pwd";
                break;
            default:
                callback.onError(-1, "路径错误");
                break;
        }
        HTTP.getInstance().ignoreToken().postJsonData(requestRefreance, map, url, true, callback);
    }


    public static void getVerCodeByEmail(Object requestInstance, String email, String type, OkHttpCallback<BaseBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("type", type);
        // Unlike the sign-in calls above, no ignoreToken() is chained, so this and the remaining
        // methods post with the HTTP instance's normal token handling.
        HTTP.getInstance().postJsonData(requestInstance, map, "api/v1.0/common/filter-send-mail", true, callback);
    }

    public static void bandEmail(Object requestInstance, String email, String type, String code, OkHttpCallback<BaseBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("type", type);
        // The code is the one obtained through getVerCodeByEmail and is sent with the same email
        // and type.
        map.put("code", code);
        HTTP.getInstance().postJsonData(requestInstance, map, "api/v1.0/common/binding-mail", true, callback);
    }


    public static void getVerCode(Object requestInstance, String phoneNumber, String validateType, OkHttpCallback<BaseBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        // getVerCode, thirdLoginGetVerCode and unLoginGetVerCode build the same two-field body and
        // differ only in endpoint path.
        map.put("code", phoneNumber);
        map.put("validateType", validateType);
        HTTP.getInstance().postJsonData(requestInstance, map, "api/v1.0/common/filter-send-code", true, callback);
    }

    public static void thirdLoginGetVerCode(Object requestInstance, String phoneNumber, String validateType, OkHttpCallback<BaseBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("code", phoneNumber);
        map.put("validateType", validateType);
        // The third-party flow's endpoint for sending a code.
        HTTP.getInstance().postJsonData(requestInstance, map, "api/v1.0/common/third/send-code", true, callback);
    }


    public static void unLoginGetVerCode(Object requestInstance, String phoneNumber, String validateType, OkHttpCallback<BaseBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("code", phoneNumber);
        map.put("validateType", validateType);
        // The plain send-code endpoint, as opposed to the filter-send-code one used by getVerCode.
        HTTP.getInstance().postJsonData(requestInstance, map, "api/v1.0/common/send-code", true, callback);
    }


    public static void replaceMobile(Object requestInstance, String codeType, String code, String newMobile, OkHttpCallback<BaseBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        // codeType and code identify the verification step that authorises moving the binding to
        // newMobile.
        map.put("codeType", codeType);
        map.put("code", code);
        map.put("newMobile", newMobile);
        HTTP.getInstance().postJsonData(requestInstance, map, "api/v1.0/common/replace-binding-mobile", true, callback);
    }


    public static void updataUserPushToken(Object requestInstance, String pushToken, OkHttpCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        // Only the push token is sent, so the account is identified by however HTTP attaches the
        // session.
        map.put("pushToken", pushToken);
        HTTP.getInstance().postJsonData(requestInstance, map, "api/v1.0/user/push-token", true, callback);
    }

    /*教师补充信息*/
    public static void addTeacherInfo(Object refreanceObj, TeacherAddInfoRequestBean parme, OkHttpCallback<BaseBean> callBack) {
        // The request bean itself is passed as the body instead of a map, so its serialized fields
        // define the JSON sent.
        HTTP.getInstance().postJsonData(refreanceObj, parme, "api/v1.0/update/teacher-information", true, callBack);
    }

    /*学生补充信息*/
    public static void addStudentInfo(Object refreanceObj, StuAddInfoRequestBean parme, OkHttpCallback<BaseBean> callBack) {
        HTTP.getInstance().postJsonData(refreanceObj, parme, "api/v1.0/update/student-information", true, callBack);
    }

    /*家长补充信息*/
    public static void addParentInfo(Object refreanceObj, ParAddInfoRequestBean parme, boolean flag, OkHttpCallback<BaseBean> callBack) {
        // Unlike the teacher and student variants, which always pass true, flag is forwarded as
        // the fourth postJsonData argument.
        HTTP.getInstance().postJsonData(refreanceObj, parme, "api/v1.0/update/parent-information", flag, callBack);
    }

    /**
     * 获取用户信息
     */
    public static void getUserInfor(Object requestRefreance, boolean showLodaing, OkHttpCallback callBack) {
        // An empty map is posted; the role is expressed only through the path chosen below.
        Map<String, String> params = new HashMap<>();
        String url;
        switch (Utils.getAppType()) {
            case "1":
                url = "api/v1.0/student/info";
                break;
            case "2":
                url = "api/v1.0/parent/info";
                break;
            case "4":
                url = "api/v1.0/teacher/info";
                break;
            default:
                // Unknown app types get code -1 and return, as in login, so no request is sent.
                callBack.onError(-1, "路径错误");
                return;
        }
        HTTP.getInstance().postJsonData(requestRefreance, params, url, showLodaing, callBack);

    }

    public static void getUserSignStatus(Object requestRefreance, boolean showLodaing, OkHttpCallback<UserExamineBean> callBack) {

        Map<String, String> map = new HashMap<>();
        // Same empty-body pattern as getUserInfor, but with one shared endpoint for every role and
        // a typed callback.
        HTTP.getInstance().postJsonData(requestRefreance, map, "api/v1.0/user-auth-info", showLodaing, callBack);
    }

    /*获取用户考核中考核总次数和已经考核的次数*/
    public static void getUserExamCount(Object refreanceObj, OkHttpCallback<UserExamInfoBean> callBack) {

        Map<String, Object> map = new HashMap<String, Object>();
        // The app type string is sent as id, e.g. a teacher build sends id "4"; the map is
        // Map<String, Object> though the value here is a String.
        map.put("id", Utils.getAppType());
        HTTP.getInstance().postJsonData(refreanceObj, map, "api/v1.0/exam/user-getExamCountByFinishStatus", true, callBack);
    }

    /*发布活动或者话题*/
    public static void publishActive(Object refreanceObj, PublishActiveBean parme, OkHttpCallback<BaseBean> callBack) {
        // The bean is posted as-is, like the add-info methods.
        HTTP.getInstance().postJsonData(refreanceObj, parme, "api/v1.0/common/save-bbs-activity", true, callBack);
    }

    public static void addEventComment(Object refreanceObj, String infoId, String content, String mainId, String evaluationId, OkHttpCallback<BaseBean> callBack) {
        // Every argument is put even if null, since HashMap accepts null values.
        Map<String, String> map = new HashMap<String, String>();
        map.put("infoId", infoId);
        map.put("content", content);
        map.put("mainId", mainId);
        map.put("evaluationId", evaluationId);
        HTTP.getInstance().postJsonData(refreanceObj, map, "api/v1.0/common/add-article-evaluation", true, callBack);
    }

    public static void getEventAllComment(Object refreanceObj, String infoId, String mainId, int page, OkHttpCallback callBack) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("infoId", infoId);
        map.put("mainId", mainId);
        // page stays an int in the Map<String, Object>, so it is not converted to a string as in
        // the String-only maps.
        map.put("page", page);
        HTTP.getInstance().postJsonData(refreanceObj, map, "api/v1.0/common/get-all-article-evaluation", true, callBack);
    }


    public static void thirdBing(Object refreanceObj, int cancelFlag, String type, String token, OkHttpCallback callBack) {
        Map<String, Object> map = new HashMap<String, Object>();
        // cancelFlag is sent as an int next to the platform type and token; its values are chosen
        // by the caller.
        map.put("cancelFlag", cancelFlag);
        map.put("type", type);
        map.put("token", token);
        HTTP.getInstance().postJsonData(refreanceObj, map, "api/v1.0/common/save-third-token", true, callBack);
    }

    /**
     * 获取第三方绑定列表
     */
    public static void getthirdBingList(Object refreanceObj, OkHttpCallback callBack) {
        // The empty body relies on the request's session to pick which account's bindings come
        // back.
        Map<String, Object> map = new HashMap<String, Object>();
        HTTP.getInstance().postJsonData(refreanceObj, map, "api/v1.0/common/get-third-token", true, callBack);
    }


    /*添加成员权限黑名单*/
    public static void addMountsPer(Object refreanceObj, String userType, String userId, OkHttpCallback<BaseBean> callBack) {

        Map<String, String> param = new HashMap<>();
        // userType and userId are sent as friendType and friendId; deleteMountsPer uses the same
        // keys and differs only in endpoint path.
        param.put("friendType", userType);
        param.put("friendId", userId);
        HTTP.getInstance().postJsonData(refreanceObj, param, "api/v1.0/common/save-activity-blacklist", true, callBack);
    }

    /*删除成员权限黑名单*/
    public static void deleteMountsPer(Object refreanceObj, String userType, String userId, OkHttpCallback<BaseBean> callBack) {

        Map<String, String> param = new HashMap<>();
        param.put("friendType", userType);
        param.put("friendId", userId);
        // Removal mirrors addMountsPer, so the same friendType/friendId pair that was added must
        // be sent to delete it.
        HTTP.getInstance().postJsonData(refreanceObj, param, "api/v1.0/common/delete-activity-blacklist", true, callBack);
    }
}
