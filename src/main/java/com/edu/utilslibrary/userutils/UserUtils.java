/*
 * Keeps the signed-in user's profile on the device and rebuilds it for the rest of the app. The
 * profile is stored twice through SharedPreferencesUtil and SP: once as a Gson JSON string and
 * once as separate keys. Utils.getAppType picks the bean class for both copies: "1" uses
 * StudentInfoBean, "2" uses ParentInfoBean and "4" uses TeacherInfoBean. updateUserInfo writes
 * both copies, getLocalData reads the JSON copy, getUserInfo rebuilds a bean from the separate
 * keys, and cleanUserInfo blanks the keys. JSON writes run as ThreadPoolManager tasks while key
 * writes run on the calling thread, so the two copies do not change at the same moment.
 */
package com.edu.utilslibrary.userutils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.edu.utilslibrary.ActivityUtils;
import com.edu.utilslibrary.DateUtils;
import com.edu.utilslibrary.SP;
import com.edu.utilslibrary.SharedPreferencesUtil;
import com.edu.utilslibrary.Utils;
import com.edu.utilslibrary.XLog;
import com.edu.utilslibrary.constant.Constants;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.utilslibrary.publicsbean.ReceiveUserData;
import com.edu.utilslibrary.publicsbean.SchoolBgBean;
import com.edu.utilslibrary.publicsbean.userbean.ParentInfoBean;
import com.edu.utilslibrary.publicsbean.userbean.StudentInfoBean;
import com.edu.utilslibrary.publicsbean.userbean.TeacherInfoBean;
import com.edu.utilslibrary.publicsbean.userbean.UserInfoBean;
import com.edu.utilslibrary.threadutils.ThreadPoolManager;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.greenrobot.eventbus.EventBus;

/**
 * All members are static and hold no state of their own; everything they read or write lives in
 * shared preferences, so the methods are called on the class directly.
 */
public class UserUtils<T extends UserInfoBean> {
    private static final String TAG = "UserUtils";

    /**
     * 检测是否登录
     *
     * @return 返回
     * true 已登录
     * false 未登录
     */
    public static boolean checkLogin() {
        // TextUtils.isEmpty treats both a null and an empty token as logged out; no other profile
        // key is consulted.
        String token = SP.getUserToken();
        if (TextUtils.isEmpty(token)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 检测是否登录   如果未登录   跳转至登录界面
     *
     * @return 返回
     * true 已登录
     * false 未登录
     */
    public static boolean checkLoginAndLogin(@NonNull Context context) {
        // When the token is missing, this starts the login screen with type "0" and returns false
        // at once; the result does not wait for the login to finish.
        String token = SP.getUserToken();
        if (TextUtils.isEmpty(token)) {
            openLoginActivity(context, "0");
        } else {
            return true;
        }
        return false;
    }

    /**
     * 清空Token 并退出登录
     */
    public static void cleanTokenAndLogin(@NonNull Context context) {
        // The token and every profile key are cleared before the login screen is opened with type
        // "401", so checkLogin already reports false by the time startActivity is called.
        SP.cleanUserToken();
        cleanUserInfo();
        openLoginActivity(context, "401");
    }

    /**
     * 获取当前用户Id
     */
    public static String getUserId() {
        // The id is stored as an int, so with nothing stored, or after cleanUserInfo wrote 0, this
        // returns the string "0" rather than null or empty.
        return String.valueOf(SharedPreferencesUtil.getInstance().getPrefInt(SP.USER_ID, 0));
    }

    /**
     * 保存学生用户数据
     */
    public static void saveStudentUserData(StudentInfoBean studentInfoBean) {
        // Serialization runs on the caller's thread, but the write is queued on the thread pool,
        // so a getLocalData call right after this returns may still read the previous JSON. Only
        // the JSON copy is written; the separate keys read by getUserInfo are untouched. The catch
        // covers serialization and queueing only, because a failure inside the queued write
        // happens later on a pool thread.
        try {
            final String requestData = new Gson().toJson(studentInfoBean);
            ThreadPoolManager.getInstance().addExecuteTask(new Runnable() {
                @Override
                public void run() {
                    SP.saveUserInfor(requestData);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存家长用户数据
     */
    public static void saveParentUserData(ParentInfoBean parentInfoBean) {
        // Same queued JSON write as for students, for a ParentInfoBean; the separate keys keep
        // their old values.
        try {
            final String requestData = new Gson().toJson(parentInfoBean);
            ThreadPoolManager.getInstance().addExecuteTask(new Runnable() {
                @Override
                public void run() {
                    SP.saveUserInfor(requestData);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存教师用户数据
     */
    public static void saveTeacherUserData(TeacherInfoBean teacherInfoBean) {
        // Same queued JSON write as for students, for a TeacherInfoBean; the separate keys keep
        // their old values.
        try {
            final String requestData = new Gson().toJson(teacherInfoBean);
            ThreadPoolManager.getInstance().addExecuteTask(new Runnable() {
                @Override
                public void run() {
                    SP.saveUserInfor(requestData);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取本地数据
     */
    public static UserInfoBean getLocalData() {
        // Returns null when nothing is stored or when the app type is not "1", "2" or "4". The
        // class is chosen by the current app type, not by what was saved, so JSON from another
        // role's bean is parsed into this role's class and Gson fills only the fields whose names
        // match.
        String prefUserBean = SP.getUserInfor();
        Log.d(TAG, prefUserBean);
        if (!TextUtils.isEmpty(prefUserBean) && !"".equals(prefUserBean)) {
            switch (Utils.getAppType()) {
                case "1":
                    StudentInfoBean userInfoBean = null;
                    try {
                        userInfoBean = new Gson().fromJson(prefUserBean, StudentInfoBean.class);
                    } catch (JsonParseException e) {
                        XLog.e(TAG, e.getMessage());
                        // A parse failure is logged and re-thrown as a new JsonParseException that
                        // carries only a generic message and not the original cause; this method
                        // catches nothing else.
                        throw new JsonParseException("JSON解析异常");
                    }
                    return userInfoBean;
                case "2":
                    ParentInfoBean parentInfoBean = null;
                    try {
                        parentInfoBean = new Gson().fromJson(prefUserBean, ParentInfoBean.class);
                    } catch (JsonParseException e) {
                        XLog.e(TAG, e.getMessage());
                        throw new JsonParseException("JSON解析异常");
                    }
                    return parentInfoBean;
                case "4":
                    TeacherInfoBean teacherInfoBean = null;
                    try {
                        teacherInfoBean = new Gson().fromJson(prefUserBean, TeacherInfoBean.class);
                    } catch (JsonParseException e) {
                        XLog.e(TAG, e.getMessage());
                        throw new JsonParseException("JSON解析异常");
                    }
                    return teacherInfoBean;
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * 获取本地存储的认证状态
     */
    public static String getLocalDataAuthStatus() {
        // A missing expiry date reads as "" and a missing status reads as "0";
        // DateUtils.checkIsValidDate decides whether the expiry date still counts.
        String endTime = SharedPreferencesUtil.getInstance().getPrefString(SP.USER_AUTHENTICATION_EXPIRY_DATE, "");

        String authStatus = SharedPreferencesUtil.getInstance().getPrefString("authStatus", "0");
        boolean authValidateByTime = DateUtils.checkIsValidDate(endTime);
        String appType = Utils.getAppType();

        String resultStatus = authStatus;

        // Example: with app type "2", stored status "1" and an expiry date that checkIsValidDate
        // rejects, the result is "5"; with the same status and a valid date, "1" comes back
        // unchanged. Students and parents are tested on status "1" and teachers on status "2"; any
        // other combination returns the stored status as it is.
        if (("1".equals(appType) || "2".equals(appType))
                && TextUtils.equals(authStatus, "1") && !authValidateByTime) {
            resultStatus =  "5";
        }
        //老师过期改5
        if ("4".equals(appType) && TextUtils.equals(authStatus, "2") && !authValidateByTime) {
            resultStatus =  "5";
        }
        return resultStatus;
    }

    /**
     * 更新本地存储的认证状态
     */
    public static void updataLocalAuthStatus(String authStatus) {
        try {
            // This writes the same "authStatus" key that getLocalDataAuthStatus reads, and the
            // next updateUserInfo call overwrites it with the value inside the bean.
            SharedPreferencesUtil.getInstance().setPrefString("authStatus", authStatus);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置头像
     */
    public static void updateAvatar(Context context, String avatar, ImageView avatarImageView, boolean... isMan) {

        //用户性别  默认取本地存储，传入 isMan 时以其为准
        int sex = SharedPreferencesUtil.getInstance().getPrefInt(SP.USER_SEX, 1);
        // Only the first vararg counts. With none passed, the stored USER_SEX is used, defaulting
        // to 1 when absent; for example, isMan = {false} gives sex 2 whatever is stored.
        if (isMan.length > 0) {
            if (isMan[0]) {
                sex = 1;
            } else {
                sex = 2;
            }
        }
        if (avatarImageView != null) {
            // Only sex 2 picks the USER_AV_DEFAULT_IMG_WEMAN placeholder. Values 1 and 0 (0 is
            // written by cleanUserInfo), and any other value, use USER_AV_DEFAULT_IMG_MAN. A null
            // image view skips loading entirely.
            if (sex == 2) {
                GlideUtils.loadImageView(context, avatar, avatarImageView, Constants.USER_AV_DEFAULT_IMG_WEMAN);
            } else {
                GlideUtils.loadImageView(context, avatar, avatarImageView, Constants.USER_AV_DEFAULT_IMG_MAN);
            }
        }

    }

    /**
     * 保存学校背景数据
     */
    public static void saveSchoolGB(SchoolBgBean schoolBgBean) {
        try {
            // This follows the same pattern as the profile saves: it is serialized now and stored
            // later on a pool thread, so getSchoolBG called right afterward may still return the
            // previous background.
            final String requestData = new Gson().toJson(schoolBgBean);
            ThreadPoolManager.getInstance().addExecuteTask(new Runnable() {
                @Override
                public void run() {
                    SP.saveSchoolBG(requestData);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取学校背景数据
     */
    public static SchoolBgBean getSchoolBG() {
        String userSchoolGB = SP.getSchoolBG();
        Log.d(TAG, userSchoolGB);
        SchoolBgBean schoolBgBean = null;
        // Returns null when nothing is stored; parse failures are logged and re-thrown as a bare
        // JsonParseException, as in getLocalData.
        if (!TextUtils.isEmpty(userSchoolGB)) {
            try {
                schoolBgBean = new Gson().fromJson(userSchoolGB, SchoolBgBean.class);
            } catch (JsonParseException e) {
                XLog.e(TAG, e.getMessage());
                throw new JsonParseException("JSON解析异常");
            }
        }
        return schoolBgBean;
    }

    /**
     * 获取用户数据
     *
     * @param requestInstance 请求实例
     * @param isNet           是否从网络获取数据 否则从本地拿
     */
    public static void getUserData(Object requestInstance, boolean isNet, final ReceiveUserData.OnResult onResult) {

        // With isNet false and a null callback, nothing happens, not even a request. With isNet
        // true, the request starts even when onResult is null. A cached bean is delivered
        // synchronously on the calling thread; otherwise ReceiveUserData is left to call back.
        if (!isNet) {
            if (onResult != null) {
                UserInfoBean userInfoBean = getLocalData();
                if (userInfoBean != null) {
                    onResult.Success(userInfoBean);
                } else {
                    // Reached when the JSON copy is empty or the app type is not recognized, since
                    // getLocalData returns null in both cases.
                    ReceiveUserData receiveUserData = new ReceiveUserData(onResult, requestInstance);
                    receiveUserData.start();
                }
            }
        } else {
            ReceiveUserData receiveUserData = new ReceiveUserData(onResult, requestInstance);
            receiveUserData.start();
        }
    }


    /**
     * 清除数据
     */
    public static void cleanUserInfo() {
        // Resets the USER_BEAN string and each separate profile key: ints become 0 and strings
        // become "". USER_SEX becomes 0, which updateAvatar draws with the male placeholder.
        // PUSH_TOKEN and freeze_status are not in this list, so getPushToken still returns the
        // last token afterward.
        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_BEAN, "");
        SharedPreferencesUtil.getInstance().setPrefInt(SP.USER_ID, 0);
        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_TOKEN, "");
        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_NAME, "");
        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_NICK_NAME, "");
        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_AVATAR, "");
        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_BIRTHDAY, "");
        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_EMAIL, "");
        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_MOBILE, "");
        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_SCHOOL_NAME, "");
        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_GRADE_NAME, "");
        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_GRADE_ID, "");
        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_FAMILY_ADDRESS, "");
        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_BALANCE, "");
        SharedPreferencesUtil.getInstance().setPrefInt(SP.USER_PARENT_COUNT, 0);
        SharedPreferencesUtil.getInstance().setPrefInt(SP.USER_COURSE_COUNT, 0);
        SharedPreferencesUtil.getInstance().setPrefInt(SP.USER_HOBBY_COUNT, 0);
        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_STUDY_DURATION, "");
        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_AUTHENTICATION_EXPIRY_DATE, "");
        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_LATITUDE, "");
        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_LOGNITUDE, "");
        SharedPreferencesUtil.getInstance().setPrefInt(SP.USER_SEX, 0);
        SharedPreferencesUtil.getInstance().setPrefString("authStatus", "");
        SharedPreferencesUtil.getInstance().setPrefString("rejectReason", "");
    }


    /**
     * 更新用户信息
     */
    public static void updateUserInfo(final UserInfoBean userInfoBean) {

        // The JSON copy is queued first but lands asynchronously, while the keys below are written
        // synchronously, so getUserInfo reflects this bean before getLocalData does.
        try {
            final String requestData = new Gson().toJson(userInfoBean);
            ThreadPoolManager.getInstance().addExecuteTask(new Runnable() {
                @Override
                public void run() {
                    SP.saveUserInfor(requestData);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The casts below sit outside any try: the bean must be the subclass that matches
        // Utils.getAppType, or a ClassCastException escapes this method. A null bean passes the
        // cast and skips the key writes. For an unrecognized app type, only the JSON copy is
        // saved.
        switch (Utils.getAppType()) {

            case "1":
                //学生端
                StudentInfoBean studentInfoBean = (StudentInfoBean) userInfoBean;
                // All key writes share one try block, so an exception from any getter or write
                // stops the remaining writes while earlier keys keep their new values.
                if (studentInfoBean != null && studentInfoBean.getObject() != null) {
                    StudentInfoBean.ObjectBean objectBean = studentInfoBean.getObject();
                    //保存数据
                    try {
                        SharedPreferencesUtil.getInstance().setPrefInt(SP.USER_ID, objectBean.getId());
                        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_NAME, objectBean.getUserName());
                        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_NICK_NAME, objectBean.getNickname());
                        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_AVATAR, objectBean.getAvatar());
                        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_BIRTHDAY, objectBean.getBirthday());
                        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_EMAIL, objectBean.getEmail());
                        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_MOBILE, objectBean.getMobile());
                        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_SCHOOL_NAME, objectBean.getSchoolName());
                        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_GRADE_NAME, objectBean.getGradeName());
                        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_GRADE_ID, objectBean.getGradeId());
                        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_FAMILY_ADDRESS, objectBean.getFamilyAddress());
                        SharedPreferencesUtil.getInstance().setPrefInt(SP.USER_PARENT_COUNT, objectBean.getParentCount());
                        SharedPreferencesUtil.getInstance().setPrefInt(SP.USER_COURSE_COUNT, objectBean.getCourseCount());
                        SharedPreferencesUtil.getInstance().setPrefInt(SP.USER_HOBBY_COUNT, objectBean.getHobbyCount());
                        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_STUDY_DURATION, objectBean.getStudyDuration());
                        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_AUTHENTICATION_EXPIRY_DATE, objectBean.getEndTime());
                        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_LATITUDE, objectBean.getLatitude());
                        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_LOGNITUDE, objectBean.getLongitude());
                        SharedPreferencesUtil.getInstance().setPrefInt(SP.USER_SEX, objectBean.getSex());
                        SharedPreferencesUtil.getInstance().setPrefString("authStatus", objectBean.getAuthStatus());
                        SharedPreferencesUtil.getInstance().setPrefString("rejectReason", objectBean.getRejectReason());
                        SharedPreferencesUtil.getInstance().setPrefString(SP.PUSH_TOKEN, objectBean.getPushToken());
                        SharedPreferencesUtil.getInstance().setPrefInt("freeze_status", objectBean.getFreezeStatus());
                        // Only the student branch posts "account_freeze" to EventBus when the
                        // freeze status is 1; the parent and teacher branches store freeze_status
                        // without posting. The post comes after every key is written, including
                        // freeze_status, so subscribers that read preferences see the new values.
                        if (objectBean.getFreezeStatus() == 1) {
                            EventBus.getDefault().post("account_freeze");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;

            case "2":
                //家长端
                ParentInfoBean parentInfoBean = (ParentInfoBean) userInfoBean;
                if (parentInfoBean != null && parentInfoBean.getObject() != null) {
                    // Parent beans write fewer keys: birthday, school, grade, parent and course
                    // counts, and study duration keep whatever was stored before.
                    ParentInfoBean.ObjectBean objectBean = parentInfoBean.getObject();
                    //保存数据
                    try {
                        SharedPreferencesUtil.getInstance().setPrefInt(SP.USER_ID, objectBean.getId());
                        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_NAME, objectBean.getUserName());
                        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_NICK_NAME, objectBean.getNickname());
                        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_AVATAR, objectBean.getAvatar());
                        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_EMAIL, objectBean.getEmail());
                        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_MOBILE, objectBean.getMobile());
                        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_FAMILY_ADDRESS, objectBean.getFamilyAddress());
                        SharedPreferencesUtil.getInstance().setPrefInt(SP.USER_HOBBY_COUNT, objectBean.getHobbyCount());
                        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_AUTHENTICATION_EXPIRY_DATE, objectBean.getEndTime());
                        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_LATITUDE, objectBean.getLatitude());
                        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_LOGNITUDE, objectBean.getLongitude());
                        SharedPreferencesUtil.getInstance().setPrefInt(SP.USER_SEX, objectBean.getSex());
                        SharedPreferencesUtil.getInstance().setPrefString("authStatus", objectBean.getAuthStatus());
                        SharedPreferencesUtil.getInstance().setPrefString("rejectReason", objectBean.getRejectReason());
                        SharedPreferencesUtil.getInstance().setPrefString(SP.PUSH_TOKEN, objectBean.getPushToken());
                        SharedPreferencesUtil.getInstance().setPrefInt("freeze_status", objectBean.getFreezeStatus());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            case "4":
                //老师端
                TeacherInfoBean teacherInfoBean = (TeacherInfoBean) userInfoBean;
                if (teacherInfoBean != null && teacherInfoBean.getObject() != null) {
                    // The teacher branch writes no school, grade, count or study-duration keys;
                    // those keep their previous values.
                    TeacherInfoBean.ObjectBean objectBean = teacherInfoBean.getObject();
                    //保存数据
                    try {
                        SharedPreferencesUtil.getInstance().setPrefInt(SP.USER_ID, objectBean.getId());
                        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_NAME, objectBean.getUserName());
                        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_NICK_NAME, objectBean.getNickname());
                        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_AVATAR, objectBean.getAvatar());
                        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_BIRTHDAY, objectBean.getBirthday());
                        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_EMAIL, objectBean.getEmail());
                        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_MOBILE, objectBean.getMobile());
                        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_FAMILY_ADDRESS, objectBean.getFamilyAddress());
                        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_AUTHENTICATION_EXPIRY_DATE, objectBean.getEndTime());
                        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_LATITUDE, objectBean.getLatitude());
                        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_LOGNITUDE, objectBean.getLongitude());
                        SharedPreferencesUtil.getInstance().setPrefInt(SP.USER_SEX, objectBean.getSex());
                        SharedPreferencesUtil.getInstance().setPrefString("authStatus", objectBean.getAuthStatus());
                        SharedPreferencesUtil.getInstance().setPrefString("rejectReason", objectBean.getRejectReason());
                        SharedPreferencesUtil.getInstance().setPrefString(SP.PUSH_TOKEN, objectBean.getPushToken());
                        SharedPreferencesUtil.getInstance().setPrefInt("freeze_status", objectBean.getFreezeStatus());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
        }


    }

    public static String getMobile() {
        // Falls back to "" when no mobile number is stored.
        return SharedPreferencesUtil.getInstance().getPrefString(SP.USER_MOBILE, "");

    }

    public static String getNickname() {
        // Falls back to "" when no nickname is stored.
        return SharedPreferencesUtil.getInstance().getPrefString(SP.USER_NICK_NAME, "");

    }


    /**
     * 获取用户信息
     *
     * @return UserInfoBean
     */
    public static UserInfoBean getUserInfo() {
        // Rebuilds a bean from the separate keys, not from the JSON copy, so only fields stored as
        // keys come back. The push token and freeze status are never restored, and parent and
        // teacher beans also leave the expiry date unset. Returns null for an unknown app type, or
        // when any read throws, because the catch falls through to break and then to the final
        // return.
        switch (Utils.getAppType()) {

            case "1":
                //学生端
                StudentInfoBean studentInfoBean = new StudentInfoBean();
                StudentInfoBean.ObjectBean objectBean = new StudentInfoBean.ObjectBean();
                try {
                    // Missing keys read as 0 or "", so even after cleanUserInfo this returns a
                    // non-null bean with id 0; checkLogin, not this method, tells whether anyone
                    // is logged in.
                    objectBean.setId(SharedPreferencesUtil.getInstance().getPrefInt(SP.USER_ID, 0));
                    objectBean.setUserName(SharedPreferencesUtil.getInstance().getPrefString(SP.USER_NAME, ""));
                    objectBean.setNickname(SharedPreferencesUtil.getInstance().getPrefString(SP.USER_NICK_NAME, ""));
                    objectBean.setAvatar(SharedPreferencesUtil.getInstance().getPrefString(SP.USER_AVATAR, ""));
                    objectBean.setBirthday(SharedPreferencesUtil.getInstance().getPrefString(SP.USER_BIRTHDAY, ""));
                    objectBean.setEmail(SharedPreferencesUtil.getInstance().getPrefString(SP.USER_EMAIL, ""));
                    objectBean.setMobile(SharedPreferencesUtil.getInstance().getPrefString(SP.USER_MOBILE, ""));
                    objectBean.setSchoolName(SharedPreferencesUtil.getInstance().getPrefString(SP.USER_SCHOOL_NAME, ""));
                    objectBean.setGradeName(SharedPreferencesUtil.getInstance().getPrefString(SP.USER_GRADE_NAME, ""));
                    objectBean.setGradeId(SharedPreferencesUtil.getInstance().getPrefString(SP.USER_GRADE_ID, ""));
                    objectBean.setFamilyAddress(SharedPreferencesUtil.getInstance().getPrefString(SP.USER_FAMILY_ADDRESS, ""));
                    objectBean.setParentCount(SharedPreferencesUtil.getInstance().getPrefInt(SP.USER_PARENT_COUNT, 0));
                    objectBean.setCourseCount(SharedPreferencesUtil.getInstance().getPrefInt(SP.USER_COURSE_COUNT, 0));
                    objectBean.setHobbyCount(SharedPreferencesUtil.getInstance().getPrefInt(SP.USER_HOBBY_COUNT, 0));
                    objectBean.setStudyDuration(SharedPreferencesUtil.getInstance().getPrefString(SP.USER_STUDY_DURATION, ""));
                    objectBean.setEndTime(SharedPreferencesUtil.getInstance().getPrefString(SP.USER_AUTHENTICATION_EXPIRY_DATE, ""));
                    objectBean.setLatitude(SharedPreferencesUtil.getInstance().getPrefString(SP.USER_LATITUDE, ""));
                    objectBean.setLongitude(SharedPreferencesUtil.getInstance().getPrefString(SP.USER_LOGNITUDE, ""));
                    objectBean.setSex(SharedPreferencesUtil.getInstance().getPrefInt(SP.USER_SEX, 0));
                    objectBean.setAuthStatus(SharedPreferencesUtil.getInstance().getPrefString("authStatus", ""));
                    objectBean.setRejectReason(SharedPreferencesUtil.getInstance().getPrefString("rejectReason", ""));
                    studentInfoBean.setObject(objectBean);
                    return studentInfoBean;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "2":
                //家长端
                ParentInfoBean parentInfoBean = new ParentInfoBean();
                ParentInfoBean.ObjectBean pObjectBean = new ParentInfoBean.ObjectBean();
                try {
                    pObjectBean.setId(SharedPreferencesUtil.getInstance().getPrefInt(SP.USER_ID, 0));
                    pObjectBean.setUserName(SharedPreferencesUtil.getInstance().getPrefString(SP.USER_NAME, ""));
                    pObjectBean.setNickname(SharedPreferencesUtil.getInstance().getPrefString(SP.USER_NICK_NAME, ""));
                    pObjectBean.setAvatar(SharedPreferencesUtil.getInstance().getPrefString(SP.USER_AVATAR, ""));
                    pObjectBean.setEmail(SharedPreferencesUtil.getInstance().getPrefString(SP.USER_EMAIL, ""));
                    pObjectBean.setMobile(SharedPreferencesUtil.getInstance().getPrefString(SP.USER_MOBILE, ""));
                    pObjectBean.setFamilyAddress(SharedPreferencesUtil.getInstance().getPrefString(SP.USER_FAMILY_ADDRESS, ""));
                    pObjectBean.setHobbyCount(SharedPreferencesUtil.getInstance().getPrefInt(SP.USER_HOBBY_COUNT, 0));
                    pObjectBean.setLatitude(SharedPreferencesUtil.getInstance().getPrefString(SP.USER_LATITUDE, ""));
                    pObjectBean.setLongitude(SharedPreferencesUtil.getInstance().getPrefString(SP.USER_LOGNITUDE, ""));
                    pObjectBean.setSex(SharedPreferencesUtil.getInstance().getPrefInt(SP.USER_SEX, 0));
                    pObjectBean.setAuthStatus(SharedPreferencesUtil.getInstance().getPrefString("authStatus", ""));
                    pObjectBean.setRejectReason(SharedPreferencesUtil.getInstance().getPrefString("rejectReason", ""));

                    parentInfoBean.setObject(pObjectBean);
                    return parentInfoBean;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "4":
                //老师端
                TeacherInfoBean teacherInfoBean = new TeacherInfoBean();
                TeacherInfoBean.ObjectBean tObjectBean = new TeacherInfoBean.ObjectBean();
                try {
                    tObjectBean.setId(SharedPreferencesUtil.getInstance().getPrefInt(SP.USER_ID, 0));
                    tObjectBean.setUserName(SharedPreferencesUtil.getInstance().getPrefString(SP.USER_NAME, ""));
                    tObjectBean.setNickname(SharedPreferencesUtil.getInstance().getPrefString(SP.USER_NICK_NAME, ""));
                    tObjectBean.setAvatar(SharedPreferencesUtil.getInstance().getPrefString(SP.USER_AVATAR, ""));
                    tObjectBean.setBirthday(SharedPreferencesUtil.getInstance().getPrefString(SP.USER_BIRTHDAY, ""));
                    tObjectBean.setEmail(SharedPreferencesUtil.getInstance().getPrefString(SP.USER_EMAIL, ""));
                    tObjectBean.setMobile(SharedPreferencesUtil.getInstance().getPrefString(SP.USER_MOBILE, ""));
                    tObjectBean.setFamilyAddress(SharedPreferencesUtil.getInstance().getPrefString(SP.USER_FAMILY_ADDRESS, ""));
                    tObjectBean.setLatitude(SharedPreferencesUtil.getInstance().getPrefString(SP.USER_LATITUDE, ""));
                    tObjectBean.setLongitude(SharedPreferencesUtil.getInstance().getPrefString(SP.USER_LOGNITUDE, ""));
                    tObjectBean.setSex(SharedPreferencesUtil.getInstance().getPrefInt(SP.USER_SEX, 0));
                    tObjectBean.setAuthStatus(SharedPreferencesUtil.getInstance().getPrefString("authStatus", ""));
                    tObjectBean.setRejectReason(SharedPreferencesUtil.getInstance().getPrefString("rejectReason", ""));

                    teacherInfoBean.setObject(tObjectBean);
                    return teacherInfoBean;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return null;
    }

    public static StudentInfoBean getStudentUserInfo() {
        // Casts whatever getUserInfo builds: under app type "2" or "4" this throws
        // ClassCastException, and under an unknown type it returns null.
        return (StudentInfoBean) getUserInfo();
    }

    public static ParentInfoBean getParentUserInfo() {
        // Throws ClassCastException under app type "1" or "4", and returns null under an unknown
        // type.
        return (ParentInfoBean) getUserInfo();
    }

    public static TeacherInfoBean getTeacherUserInfo() {
        // Throws ClassCastException under app type "1" or "2", and returns null under an unknown
        // type.
        return (TeacherInfoBean) getUserInfo();
    }

    public static void openLoginActivity(Context context, String openType) {
        // The target comes from ActivityUtils.getLoginActivityComponentName, and openType travels
        // as the "type" string extra: "0" from checkLoginAndLogin and "401" from
        // cleanTokenAndLogin. No FLAG_ACTIVITY_NEW_TASK is added, so Android expects context to be
        // an Activity here.
        Intent intent = new Intent();
        ComponentName componentName = ActivityUtils.getLoginActivityComponentName();
        intent.setComponent(componentName);
        intent.putExtra("type", openType);
        context.startActivity(intent);

    }


    /**
     * 更新本地家庭详细地址
     */
    public static void updataLocalHomeAddress(String address, String latitude, String longitude) {
        // Works on the JSON copy: it parses the copy with the class for the current app type,
        // replaces the address, latitude and longitude, and hands the bean to updateUserInfo,
        // which rewrites both the JSON and the separate keys. If nothing is stored, the app type
        // is unknown, or the parsed bean has no object, nothing changes.
        String prefUserBean = SP.getUserInfor();
        Log.d(TAG, prefUserBean);
        if (!TextUtils.isEmpty(prefUserBean) && !"".equals(prefUserBean)) {
            switch (Utils.getAppType()) {

                case "1":
                    //学生端
                    StudentInfoBean userInfoBean = null;
                    try {
                        userInfoBean = new Gson().fromJson(prefUserBean, StudentInfoBean.class);
                    } catch (JsonParseException e) {
                        XLog.e(TAG, e.getMessage());
                        // Parse failures are re-thrown as in getLocalData, before any field is
                        // changed.
                        throw new JsonParseException("JSON解析异常");
                    }
                    if (userInfoBean != null && userInfoBean.getObject() != null) {
                        userInfoBean.getObject().setFamilyAddress(address);
                        userInfoBean.getObject().setLatitude(latitude);
                        userInfoBean.getObject().setLongitude(longitude);
                        UserUtils.updateUserInfo(userInfoBean);
                    }
                    break;
                case "2":
                    //家长端
                    ParentInfoBean parentInfoBean = null;
                    try {
                        parentInfoBean = new Gson().fromJson(prefUserBean, ParentInfoBean.class);
                    } catch (JsonParseException e) {
                        XLog.e(TAG, e.getMessage());
                        throw new JsonParseException("JSON解析异常");
                    }

                    if (parentInfoBean != null && parentInfoBean.getObject() != null) {
                        parentInfoBean.getObject().setFamilyAddress(address);
                        parentInfoBean.getObject().setLatitude(latitude);
                        parentInfoBean.getObject().setLongitude(longitude);
                        UserUtils.updateUserInfo(parentInfoBean);
                    }
                    break;
                case "4":
                    //老师端
                    TeacherInfoBean teacherInfoBean = null;
                    try {
                        teacherInfoBean = new Gson().fromJson(prefUserBean, TeacherInfoBean.class);
                    } catch (JsonParseException e) {
                        XLog.e(TAG, e.getMessage());
                        throw new JsonParseException("JSON解析异常");
                    }
                    if (teacherInfoBean != null && teacherInfoBean.getObject() != null) {
                        teacherInfoBean.getObject().setFamilyAddress(address);
                        teacherInfoBean.getObject().setLatitude(latitude);
                        teacherInfoBean.getObject().setLongitude(longitude);
                        UserUtils.updateUserInfo(teacherInfoBean);
                    }
                    break;
            }
        }
    }

    /**
     * 获取pushToken
     */
    public static Object getPushToken() {
        // Declared as Object but returns the stored string, falling back to "" when no token is
        // stored; callers must cast it or call toString.
        return SharedPreferencesUtil.getInstance().getPrefString(SP.PUSH_TOKEN, "");
    }
}
