/*
 * Sets up process-wide libraries once at startup and tracks live activities through its own
 * lifecycle callbacks. A static block installs SmartRefreshLayout's default header and footer
 * before any layout is inflated. onCreate builds the activity lists, then starts push
 * registration, the HTTP base host, analytics, lifecycle tracking and APPInitService. One list
 * holds activities from creation to destruction and lets ExitApp finish them all. The other holds
 * resumed activities until they stop, and it posts an EventBus event when it becomes empty.
 */
package com.edu.parent.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.edu.parent.api.ParentUserInfoModel;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.parent.view.publics.init.APPInitService;
import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.BaseUtils;
import com.edu.utilslibrary.HTTP;
import com.edu.utilslibrary.JycRefreshHander;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.SP;
import com.edu.utilslibrary.SharedPreferencesUtil;
import com.edu.utilslibrary.XLog;
import com.edu.viewlibrary.utils.AppUtils;
import com.edu.viewlibrary.widget.richtext.RichText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class App extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {

    /**
     * Static so ExitApp can reach it without an instance. It stays null until onCreate runs, so
     * ExitApp relies on onCreate having happened first.
     */
    private static List<Activity> activities;
    /**
     * Entries are added on resume and removed on stop. An activity resumed twice without stopping
     * appears twice, and one stop removes every copy of it.
     */
    private static List<Activity> resumedActivities;
    public static boolean TOKEN_FAILAURE = false;

    public static boolean isCheckedUpdate = false;

    private static String TAG = "Application";

    static {
        // The static initializer runs when the class loads, before any activity inflates a
        // SmartRefreshLayout, so every layout without its own header gets a JycRefreshHander.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new JycRefreshHander(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setFinishDuration(5);
            }
        });
        // This is a static field, so the new "all loaded" text applies to every ClassicsFooter in
        // the process, not only those made by the creator above.
        ClassicsFooter.REFRESH_FOOTER_ALLLOADED = "已经到底了~";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both lists are created before registerActivityLifecycleCallbacks, so the callbacks never
        // see a null list.
        activities = new ArrayList<>();
        resumedActivities = new ArrayList<>();
        // Registration is asynchronous. Its outcome arrives later in initCloudChannel's callback,
        // after the rest of onCreate has run.
        initCloudChannel(this);
        BaseUtils.init(this);
        // The host comes from the "edu.api.host" system property and falls back to the given
        // default when that property is unset.
        HTTP.getInstance().init(System.getProperty("edu.api.host", "https://api.parent-portal.example"))
                .setIsDeBug(true)
                .setTAG("HTTP_REQ");
        UMConfigure.init(this, 1, null);
        //加入这行后，友盟能够统计对应参数的数据
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_GAME);
        UMConfigure.setLogEnabled(true);
        // From this point, every activity lifecycle event in the process reaches the callback
        // methods below.
        registerActivityLifecycleCallbacks(this);
        AppUtils.enableCheckVersion = true;
        XLog.setIsDebug(false);
        com.dlrj.xlog.XLog.init(false);
        RichText.initCacheDir(this);

        //启动APPInitService
        Intent initIntent = new Intent(getApplicationContext(), APPInitService.class);
        // From API 26 on, Android limits starting background services, so startForegroundService
        // is used. The service must then call startForeground soon after it starts.
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(initIntent);
        } else {
            startService(initIntent);
        }

    }

    /**
     * ************************Activity生命周期回调************************
     */

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        activities.add(activity);
        XLog.d("ActivitysState", "Created  " + activities.size());
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (Activity act : activities) {
            if (act instanceof MainActivity) {
            }
        }
        resumedActivities.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Removing through the iterator avoids a ConcurrentModificationException while looping.
        // Every entry equal to the stopped activity is removed, and a null activity removes
        // nothing.
        for (Iterator iterator = resumedActivities.iterator(); iterator.hasNext(); ) {
            Activity next = (Activity) iterator.next();
            if (next != null && activity != null) {
                if (next.equals(activity)) {
                    iterator.remove();
                }
            }
        }
        XLog.d("ActivitysState", "Stopped  " + resumedActivities.size());
        // Example: the only resumed activity stops, the size drops from 1 to 0, and the String
        // event is posted. Subscribers must accept a String to receive it.
        if (resumedActivities.size() == 0) {
            EventBus.getDefault().post("com.dlrj.yuanqu.activityallstop");
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        XLog.d("ActivitysState", "Destroyed  :" + "onTerminate");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof MainActivity) {
            XLog.d("ActivitysState", "Destroyed  :" + "MainActivity已经销毁");
        }
        // The same iterator-removal pattern as onActivityStopped, applied to the
        // created-activities list.
        for (Iterator iterator = activities.iterator(); iterator.hasNext(); ) {
            Activity next = (Activity) iterator.next();
            if (next != null && activity != null) {
                if (next.equals(activity)) {
                    iterator.remove();
                }
            }
        }
    }

    /************************Activity生命周期回调************************/

    public static void ExitApp() {
        // finish() only asks each activity to close. Entries leave the list later, when
        // onActivityDestroyed runs for them.
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * 阿里推送初始化
     *
     * @param applicationContext
     */
    private void initCloudChannel(Context applicationContext) {
        // PushServiceFactory.init has to run before getCloudPushService returns a usable service.
        PushServiceFactory.init(applicationContext);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                XLog.d(TAG, "初始化推送通道成功" + "\nDeviceId: " + pushService.getDeviceId() + "\nUTDeviceId: " + pushService.getUTDeviceId());
                setPushLocalInfo(pushService.getDeviceId(), pushService.getUTDeviceId());
                // The device ID is sent through updataUserPushToken only when a user token is
                // stored. A null request instance ties the call to no owner for cancellation.
                if (!TextUtils.isEmpty(SP.getUserToken())) {
                    ParentUserInfoModel.updataUserPushToken(null, pushService.getDeviceId(), new OkHttpCallback<BaseBean>(BaseBean.class) {
                        @Override
                        public void onSuccess(BaseBean bean) {
                            // Only a response code of 0 is logged. Any other code is ignored
                            // without notice.
                            if (bean.getCode() == 0) {
                                XLog.d(TAG, "更新用户推送标识成功！");
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                // A failure is only logged, and this method makes no retry.
                XLog.d(TAG, "初始化推送通道失败" + " -- 错误码:" + errorCode + " -- 错误信息:" + errorMessage);
            }
        });
    }

    /**
     * 联网获取到手机的Push信息后，保存手机的Push信息在手机本地
     *
     * @param deviceId
     * @param UTDeviceId
     */
    private void setPushLocalInfo(String deviceId, String UTDeviceId) {
        // The device ID is stored under SP.PUSH_TOKEN, which is the same value the success
        // callback sends in updataUserPushToken.
        SharedPreferencesUtil.getInstance().setPrefString(SP.PUSH_TOKEN, deviceId);
        SharedPreferencesUtil.getInstance().setPrefString(SP.ALI_PUSH_UTDEVICEDID, UTDeviceId);
    }

}
