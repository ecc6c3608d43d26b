/*
 * Runs the startup data fetch off the main thread as an IntentService. It puts itself in the
 * foreground in onCreate, then handles each intent by running the same fixed fetch. That fetch
 * loads the course lists into the local course database, refreshes the parent's profile and auth
 * status when a token is stored, and logs the screen resolution. A missing profile or a 401 reply
 * clears the stored user and raises App.TOKEN_FAILAURE.
 */
package com.edu.parent.view.publics.init;

import android.app.IntentService;
import android.app.Notification;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dlrj.xlog.XLog;
import com.edu.parent.api.ParentUserInfoModel;
import com.edu.parent.application.App;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.SP;
import com.edu.utilslibrary.Utils;
import com.edu.utilslibrary.publicmodel.UserInfoModel;
import com.edu.utilslibrary.publicsbean.UserExamineBean;
import com.edu.utilslibrary.publicsbean.userbean.ParentInfoBean;
import com.edu.utilslibrary.userutils.UserUtils;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.bean.ClassInfoResponseBean;
import com.edu.viewlibrary.api.db.CourseDBUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * APP初始化 获取用户信息，获取基础数据
 */
public class APPInitService extends IntentService {

    public APPInitService(String name) {
        super(name);
    }

    /**
     * No-argument constructor so the system can create the service from a manifest entry; it names
     * the worker thread.
     */
    public APPInitService() {
        super("APPInitService");
    }

    @Override public void onCreate() {
        super.onCreate();
        // Runs before any intent is handled. It uses notification id 1 and a bare Notification.
        startForeground(1, new Notification());
    }

    /**
     * The intent's contents are never read; every start runs the same fetch.
     */
    @Override protected void onHandleIntent(@Nullable Intent intent) {
        getAppInitData();
    }

    /**
     * 获取APP数据
     */
    private void getAppInitData() {
        // Each request is issued without waiting on another's callback, so the class lists and the
        // user info are fetched independently.
        getClassInfo();//获取班级信息
        getUserInfo();//获取用户信息
        //获取分辨率  有虚拟按键获取和没有虚拟按键获取
        XLog.i("Init_Log", "当前设备分辨率(包含虚拟按键):" + Utils.getScreenWidth(this) + "*" + Utils.getScreenHeight(this, true));
        XLog.i("Init_Log", "当前设备分辨率(不包含虚拟按键):" + Utils.getScreenWidth(this) + "*" + Utils.getScreenHeight(this, false));
    }

    /**
     * 获取班级信息
     */
    private void getClassInfo() {
        //获取所有课程信息
        CommonApi.getClassInfo(null, false, new OkHttpCallback<ClassInfoResponseBean>(
                ClassInfoResponseBean.class) {
            @Override
            public void onSuccess(ClassInfoResponseBean bean) {
                // A code of 0 is the only reply stored. Any other code leaves the cached course
                // data as it was.
                if (bean.getCode() == 0) {
                    CourseDBUtils.saveClassInfo(bean);
                }
            }
        });
        //获取教育类课程信息
        CommonApi.getEduClassInfo(null, false, new OkHttpCallback<ClassInfoResponseBean>(ClassInfoResponseBean.class) {
            @Override
            public void onSuccess(ClassInfoResponseBean bean) {
                if (bean.getCode() == 0) {
                    CourseDBUtils.saveEduClassInfo(bean);
                }
            }
        });
    }

    /**
     * 获取家长相关信息
     */
    private void getUserInfo() {
        // TextUtils.isEmpty covers both null and "", so no user request is made until a token has
        // been saved.
        if (!TextUtils.isEmpty(SP.getUserToken())) {
            ParentUserInfoModel.getUserInfor(null, false, new OkHttpCallback<ParentInfoBean>(ParentInfoBean.class) {
                @Override public void onSuccess(ParentInfoBean baseBean) {
                    // A null body on a success callback is treated the same as an expired token.
                    if (null != baseBean) {//请求成功
                        UserUtils.updateUserInfo(baseBean);//更新用户信息

                        //统计登录事件
                        MobclickAgent.onEvent(null, "login");

                        // The auth status is requested only after the profile has been stored, so
                        // it is nested inside this callback.
                        UserInfoModel.getUserSignStatus(null, false, new OkHttpCallback<UserExamineBean>(
                                UserExamineBean.class) {
                            @Override
                            public void onSuccess(UserExamineBean userExamineBean) {
                                if (null != userExamineBean && null != userExamineBean.getObject()) {
                                    // Concatenating with "" turns the numeric status into a
                                    // string, for example 2 becomes "2".
                                    UserUtils.updataLocalAuthStatus(
                                            "" + userExamineBean.getObject().getAuthStatus());
                                }
                            }
                        });
                    } else {//token 过期
                        UserUtils.cleanUserInfo();
                        App.TOKEN_FAILAURE = true;
                    }
                }

                @Override
                protected void onErrorAndCode(int statusCode, String msg) {
                    // The default error handling runs first. Only a 401 clears the user; other
                    // failures keep the stored token.
                    super.onErrorAndCode(statusCode, msg);
                    if (statusCode == 401) {
                        UserUtils.cleanUserInfo();
                        App.TOKEN_FAILAURE = true;
                    }
                }
            });
        }
    }
}
