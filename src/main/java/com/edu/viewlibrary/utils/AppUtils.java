/*
 * Compares the server's app version with the installed one, shows the update view when the server
 * version is newer, and starts installing a downloaded APK. checkVersion works on an AppUpdateInfo
 * the caller already has, while checkUpdateAndUpdate fetches one through CommonApi and handles it
 * in the callback; both show an update only while enableCheckVersion is true. The activity last
 * passed to any entry point is kept in the static softReference and read later by callbacks, the
 * update view and the install-permission screen. Install remembers the APK path in a static field,
 * so a later call with an empty path installs the same file.
 */
package com.edu.viewlibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.BaseUtils;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.Utils;
import com.edu.utilslibrary.publicsbean.AppUpdateInfo;
import com.edu.viewlibrary.AppUpdateView;
import com.edu.viewlibrary.EasyDiaLog;
import com.edu.viewlibrary.api.CommonApi;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.List;

public class AppUtils extends BaseUtils {

    /**
     * Request code 12010 for the unknown-sources settings screen; the activity held in
     * softReference gets the result with this code.
     */
    public static final int REQUEST_PRE_CODE = 12010;
    /**
     * False by default, so checkVersion and checkUpdateAndUpdate show no update until a caller
     * sets it true.
     */
    public static boolean enableCheckVersion = false;
    /**
     * Soft reference so these static fields do not keep the activity alive; get() returns null
     * once it has been collected, and that null is what the update view and toasts would then
     * receive.
     */
    private static SoftReference<Activity> softReference;
    private static String filePath;

    /**
     * Only read here: while true, checkUpdateAndUpdate skips the server request.
     */
    public static boolean isCheckedUpdate = false;//当前是否检查过更新，true是
    /**
     * Permission rationale dialog that cannot be dismissed by touching outside; Cancel aborts the
     * pending request with executor.cancel and OK resumes it with executor.execute.
     */
    private static Rationale mRationale = new Rationale() {
        @Override
        public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
            EasyDiaLog.getInstance(context)
                    .setTitle("请注意")
                    .setMessage("更新应用需要您授予相关权限，是否开始？")
                    .setOnTouchOutsideCanCancle(false)
                    .setOnBtnClickListener(new EasyDiaLog.OnEasyDialogBtnClickListener() {
                        @Override
                        public void onCancleBtnClick(View v) {
                            executor.cancel();
                        }

                        @Override
                        public void onOKBtnClick(View v) {
                            executor.execute();
                        }
                    }).show();

        }
    };

    /**
     * 检查版本信息,如果有新版本，进行提示,该方法会根据配置更新（配置打开的情况下）
     *
     * @param context
     * @param bean    版本更新实体类
     */
    public static void checkVersion(Activity context, AppUpdateInfo bean) {
        // Stored before the enable check, so the reference is updated even when nothing is shown.
        softReference = new SoftReference<>(context);

        if (enableCheckVersion && bean != null) {
            AppUpdateInfo.ObjectBean appUpdateInfo = bean.getObject();
            // Strict comparison of the server's versionValue with the local versionCode: server 12
            // against local 11 shows the view, 11 against 11 does not; isForceFlag decides whether
            // the update is mandatory.
            if (appUpdateInfo != null && appUpdateInfo.getVersionValue() > getLocalVersion()) {
                AppUpdateView.getInstance(softReference.get())
                        .setApkUrl(appUpdateInfo.getUrl())
                        .setApkSize(appUpdateInfo.getFileSize())
                        .setUpdateContent(appUpdateInfo.getDescription())
                        .setVersion(getLocalVersionName(), appUpdateInfo.getVersionName())
                        .isMandatory(appUpdateInfo.isForceFlag())
                        .show();
            }
        }
    }

    /**
     * 检查更新，并且更新，如果没有新版本则提示
     *
     * @param isAutoModel true是自动模板，不展示已是最新版本
     * @param context
     */
    public static void checkUpdateAndUpdate(boolean isAutoModel, Activity context) {
        softReference = new SoftReference<>(context);
        // Stored update APKs are deleted on every call, before the enable check and regardless of
        // its result.
        AppUpdateView.getInstance(softReference.get()).deleteAllUpdateApksFile();
        if (enableCheckVersion && !isCheckedUpdate) {
            // The result arrives later in onSuccess or onError, which read softReference at that
            // moment, so the activity must still be reachable then.
            CommonApi.cheakNewVersion(null, new OkHttpCallback<AppUpdateInfo>(AppUpdateInfo.class) {
                @Override
                public void onSuccess(AppUpdateInfo bean) {
                    if (bean != null) {
                        AppUpdateInfo.ObjectBean appUpdateInfo = bean.getObject();
                        if (appUpdateInfo != null) {
                            if (appUpdateInfo.getVersionValue() > getLocalVersion()) {
                                AppUpdateView.getInstance(softReference.get())
                                        .setApkUrl(appUpdateInfo.getUrl())
                                        .setApkSize(appUpdateInfo.getFileSize())
                                        .setUpdateContent(appUpdateInfo.getDescription())
                                        .setVersion(getLocalVersionName(), appUpdateInfo.getVersionName())
                                        .isMandatory(appUpdateInfo.isForceFlag())
                                        .show();
                            } else {
                                // Not newer: manual mode (isAutoModel false) tells the user the
                                // app is up to date, and both modes delete stored update APKs
                                // again. A null bean or null object does nothing.
                                if (!isAutoModel) {
                                    Toast.makeText(softReference.get(), "已是最新版本", Toast.LENGTH_SHORT);
                                }
                                AppUpdateView.getInstance(softReference.get()).deleteAllUpdateApksFile();
                            }
                        }
                    }
                }

                @Override
                public void onError(int errCode, String detail) {
                    // Keeps OkHttpCallback's own error handling before the manual-mode message.
                    super.onError(errCode, detail);
                    // In manual mode a network error shows a check-failed message.
                    if (!isAutoModel) {
                        Toast.makeText(softReference.get(), "检查更新失败，请稍后重试", Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

    /**
     * @return 本地版本号int值
     */
    public static int getLocalVersion() {
        // Returns the installed versionCode, or 0 if the lookup throws NameNotFoundException; with
        // 0, any positive server versionValue counts as newer.
        int localVersion = 0;
        try {
            PackageInfo packageInfo = mContext.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0);
            localVersion = packageInfo.versionCode;
            XLog.d("TAG", "当前版本号。。" + localVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    /**
     * @return 本地版本名称Str，eg 1.0.1
     */
    public static String getLocalVersionName() {
        // Empty string when the lookup fails; this name is shown as the current version next to
        // the server's versionName.
        String localVersion = "";
        try {
            PackageInfo packageInfo = mContext.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0);
            localVersion = packageInfo.versionName;
            XLog.d("TAG", "当前版本名称" + localVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    /**
     * 安装应用，filePath可传可不传
     * 不传的情况下，调用会安装对应的更新应用APP
     * 但是如果filePath不为空，进行对filePath的更新
     * @param context
     * @param filePath
     */
    public static void Install(Activity context, String filePath) {
        // A non-empty path replaces the remembered one; a null or empty path falls back to the
        // last remembered path, and if none was ever set the call returns without doing anything.
        if (!TextUtils.isEmpty(filePath)) {
            AppUtils.filePath = filePath;
        }
        if (TextUtils.isEmpty(AppUtils.filePath)) {
            return;
        }
        softReference = new SoftReference<>(context);
        // Any exception from installApk, such as FileProvider's IllegalArgumentException for a
        // file outside its configured paths, is printed and swallowed, so callers get no failure
        // signal.
        try {
            installApk(context, AppUtils.filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void startInstallPermissionSettingActivity() {
        // Opens the unknown-app-sources settings for this package (Android O and later);
        // softReference must hold a live activity, since that activity starts the screen and
        // receives its result.
        Uri packageURI = Uri.parse("package:" + mContext.getApplicationContext().getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        softReference.get().startActivityForResult(intent, REQUEST_PRE_CODE);
    }


    private static void installApk(Context context, String filePath) {
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start from a Context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The provider authority depends on Utils.getAppType(): "2" and "4" each map to their
            // own authority, and any other value goes to the third; it must match a provider
            // declared in the app's manifest or getUriForFile throws.
            switch (Utils.getAppType()) {
                case "2":
                    uri = FileProvider.getUriForFile(context, "com.edu.parent.fileprovider", file);
                    break;
                case "4":
                    uri = FileProvider.getUriForFile(context, "com.edu.teacher.fileprovider", file);
                    break;
                default:
                    uri = FileProvider.getUriForFile(context, "com.edu.student.fileprovider", file);
                    break;
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // The APK MIME type routes the intent to the package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
