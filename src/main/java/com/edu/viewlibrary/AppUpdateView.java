/*
 * Shows an app-update dialog, downloads the new APK through the system DownloadManager into an
 * "apk" folder under a cache directory, and opens the installer when the download completes.
 * getInstance returns one shared instance but binds it to the given activity and inflates a fresh
 * layout on each call, so callers chain the setters after it and then call show(). The download id
 * and file path are kept in static fields so the static UpdateAppReceiver can check the finished
 * download, post to the instance's handler to update the install button, and start
 * InstallApplicationActivity. In mandatory mode the dialog stays open with a single install
 * button; otherwise the button row is shown and the dialog closes once downloading starts.
 */
package com.edu.viewlibrary;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.MathUtils;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.Utils;
import com.edu.viewlibrary.activity.InstallApplicationActivity;
import com.edu.viewlibrary.utils.AppUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * App升级
 */

public class AppUpdateView implements View.OnClickListener {

    /**
     * -1 means no download has been enqueued in this process; the receiver ignores completion
     * broadcasts while the value is negative. Because the field is static, it is reset when the
     * process restarts.
     */
    public static long downloadUpdateApkId = -1L;
    //更新Apk文件路径
    public static String downloadUpdateApkFilePath;

    /**
     * Static so the static receiver can reach the last activity passed to getInstance; if the
     * reference has been cleared, the receiver falls back to its own context.
     */
    private static SoftReference<Activity> mContextSoft;
    private Activity mContext;
    private boolean isMandatory;
    private TextView tvUpdateTitle;
    private TextView tvUpdateContent;
    private TextView tvUpdateBtnYes;
    private TextView tvUpdateBtnNo;
    private TextView tvUpdateBtnInstall;
    private LinearLayout llUpdateVersion;
    private LinearLayout llUpdateBtnLayout;
    private TextView tvUpdateApkSize;
    private TextView tvUpdateLocalver;
    private TextView tvUpdateNewver;
    private AlertDialog dialog;
    private View view;
    private String localVer, newVer;
    private String updateContent;
    private String apkSize;
    private String apkUrl;
    private long currentThreadTimeMillis = 0;
    /**
     * Set only by handler message 1, after a successful download, so that the install button
     * installs instead of downloading again.
     */
    private boolean isDownloaded = false;

    /**
     * Message 1 means the download succeeded and message 2 means it failed; both are posted by
     * UpdateAppReceiver and re-enable the install button. The handler is bound to the looper of
     * the thread that creates the singleton.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    tvUpdateBtnInstall.setText("安装");
                    tvUpdateBtnInstall.setEnabled(true);
                    isDownloaded = true;
                    break;
                }
                case 2: {
                    tvUpdateBtnInstall.setText("下载");
                    tvUpdateBtnInstall.setEnabled(true);
                    break;
                }
            }
            return false;
        }
    });

    private AppUpdateView() {
    }

    //静态内部类作单例
    static class Build {
        /**
         * The holder class is initialised on first access, so the single instance is created
         * lazily the first time getInstance or the receiver uses it.
         */
        private static final AppUpdateView ParentInstance = new AppUpdateView();
    }

    /**
     * Every call re-runs init with the new activity, resetting isDownloaded and replacing all view
     * references. Any settings made before this call are therefore lost from the views.
     */
    public static AppUpdateView getInstance(Activity context) {
        Build.ParentInstance.init(context);
        return Build.ParentInstance;
    }

    private void init(Activity context) {
        this.mContext = context;
        isDownloaded = false;
        mContextSoft = new SoftReference<Activity>(mContext);
        // A new view is inflated with no parent each time, so the next show() uses this fresh
        // layout.
        view = LayoutInflater.from(mContext).inflate(R.layout.view_app_update, null);
        initView(view);
    }

    private void initView(View view) {
        tvUpdateTitle = (TextView) view.findViewById(R.id.tv_update_title);
        tvUpdateLocalver = (TextView) view.findViewById(R.id.tv_update_localver);
        tvUpdateNewver = (TextView) view.findViewById(R.id.tv_update_newver);
        llUpdateVersion = (LinearLayout) view.findViewById(R.id.ll_update_version);
        llUpdateBtnLayout = (LinearLayout) view.findViewById(R.id.ll_update_btn_layout);
        tvUpdateContent = (TextView) view.findViewById(R.id.tv_update_content);
        tvUpdateBtnNo = (TextView) view.findViewById(R.id.tv_update_btn_no);
        tvUpdateBtnYes = (TextView) view.findViewById(R.id.tv_update_btn_yes);
        tvUpdateBtnInstall = (TextView) view.findViewById(R.id.tv_update_btn_install);
        tvUpdateApkSize = (TextView) view.findViewById(R.id.tv_update_apksize);

        //点击事件
        tvUpdateBtnYes.setOnClickListener(this);
        tvUpdateBtnNo.setOnClickListener(this);
        tvUpdateBtnInstall.setOnClickListener(this);

        tvUpdateBtnYes.setText("下载");

    }


    public AppUpdateView setColorStyle(int color) {
        return this;
    }

    /**
     * Works only after getInstance, because the text views are created in init.
     */
    public AppUpdateView setColorTextTitleAndBtnOK(int color) {
        tvUpdateTitle.setTextColor(color);
        tvUpdateBtnYes.setTextColor(color);
        return this;
    }


    public AppUpdateView setApkSize(String apkSize) {
        this.apkSize = apkSize;
        return this;
    }

    public AppUpdateView setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
        return this;
    }

    public AppUpdateView isMandatory(boolean isMandatory) {
        this.isMandatory = isMandatory;
        return this;
    }

    public AppUpdateView setVersion(String localVer, String newVer) {
        this.localVer = localVer;
        this.newVer = newVer;
        return this;
    }

    public AppUpdateView setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    /**
     * Builds a new AlertDialog on each call, so all setters must run before this. Back and outside
     * touches cannot close it; the dialog buttons are the only way to dismiss it.
     */
    public void show() {
        //需要设置一些样式
        setViewConf();

        dialog = new AlertDialog.Builder(mContext)
                .setView(view)
                .create();
        dialog.setCanceledOnTouchOutside(false);//点击Dialog外部无动作
        dialog.setCancelable(false);//点击返回键无动作
        dialog.show();
        if (isMandatory) {
            //强制
            tvUpdateBtnInstall.setVisibility(View.VISIBLE);
            llUpdateBtnLayout.setVisibility(View.GONE);
        } else {
            //不强制
            tvUpdateBtnInstall.setVisibility(View.GONE);
            llUpdateBtnLayout.setVisibility(View.VISIBLE);
        }

        Window dialogWindow = dialog.getWindow();
        //设置背景--也可设置为透明（android:drawable="@android:color/transparent"）
        dialogWindow.setBackgroundDrawableResource(R.drawable.bg2);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        XLog.e("ScreenUtils", Utils.getScreenWidth(mContext));
        // Integer division happens before the multiplication. For example, a width of 1080 gives
        // 1080 / 6 * 5 = 900, and 1081 also gives 900.
        lp.width = Utils.getScreenWidth(mContext) / 6 * 5;//设置宽度
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }

    private void setViewConf() {
        // Placeholder values are shown for any field the caller left unset.
        tvUpdateLocalver.setText(TextUtils.isEmpty(localVer) ? "1.0" : localVer);
        tvUpdateNewver.setText(TextUtils.isEmpty(newVer) ? "1.0" : newVer);
        tvUpdateContent.setText(TextUtils.isEmpty(updateContent) ? "无更新说明" : updateContent);
        // apkSize is a byte count. For example, "5242880" / 1024 / 1024 = 5.0, which is shown as
        // "5.00MB".
        tvUpdateApkSize.setText(TextUtils.isEmpty(apkSize) ? "0MB" : String.format(Locale.CHINA, "%.2fMB", getSize(apkSize)));
        tvUpdateBtnYes.setText("下载");
        llUpdateBtnLayout.setVisibility(View.VISIBLE);
    }


    private float getSize(String apkSize) {
        long parseLong = MathUtils.parseLong(apkSize);
        return parseLong / 1024f / 1024f;
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.tv_update_btn_no) {
            if (isMandatory) {
                EventBus.getDefault().post("exit_application");
                dialog.dismiss();
            } else {
                AppUtils.isCheckedUpdate = true;
                dialog.dismiss();
            }
        } else if (id == R.id.tv_update_btn_yes || id == R.id.tv_update_btn_install) {
            // The install button installs directly only after a successful download. On the first
            // press, or after a failure reset the label, it starts the download again.
            if (id == R.id.tv_update_btn_install && isDownloaded && downloadUpdateApkFilePath != null) {
                Install(mContext, downloadUpdateApkFilePath);
                return;
            }
            //开始下载,随后安装更新apk文件
            AppUtils.isCheckedUpdate = true;
            // The file name is the text after the last slash; for example, a URL ending in
            // "/dl/app.apk" gives "app.apk".
            String fileName = apkUrl.substring(apkUrl.lastIndexOf("/") + 1, apkUrl.length());
            downloadForAutoInstall(mContext, apkUrl, fileName, "教育窗");


            if (isMandatory) {
                //强制更新
                Toast.makeText(mContextSoft.get(), "开始下载", Toast.LENGTH_LONG);
                // Disabled until the receiver posts message 1 or 2, which re-enables the button as
                // "安装" or "下载".
                tvUpdateBtnInstall.setText("下载中...");
                tvUpdateBtnInstall.setEnabled(false);
            } else {
                Toast.makeText(mContextSoft.get(), "开始下载", Toast.LENGTH_LONG);
                dialog.dismiss();
            }
        }
    }

    /**
     * 删除文件，若为目录则递归删除其中的文件
     *
     * @param file 要删除的文件或目录
     */
    public void deleteFile(File file) {
        // Recurses into directories but deletes only regular files, so the directory tree itself
        // is left in place.
        if (file.isDirectory()) {
            File files[] = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                deleteFile(f);
            }
        } else if (file.exists()) {
            file.delete();
        }
    }

    public void deleteAllUpdateApksFile() {
        String apkFilePath;

        //删除路径
        if (mContext.getExternalCacheDir() != null && mContext.getExternalCacheDir().canExecute()) {
            apkFilePath = mContext.getExternalCacheDir() + File.separator + "apk";
        } else if (mContext.getCacheDir().canExecute()) {
            apkFilePath = mContext.getCacheDir() + File.separator + "apk";
        } else {
            apkFilePath = Environment.getDownloadCacheDirectory() + File.separator + "apk";
        }
        File file = new File(apkFilePath);
        deleteFile(file);
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW. NEW_TASK is added because the context may
     * not be an activity.
     */
    public static void downloadForWebView(Context context, String oldUrl) {
        Uri uri = Uri.parse(oldUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    public static void downloadForAutoInstall(Context context, String oldUrl, String fileName, String _title) {
        // An empty or null URL does nothing. Any exception while enqueuing falls back to opening
        // the URL with ACTION_VIEW instead.
        if (!TextUtils.isEmpty(oldUrl)) {
            try {
                Uri uri = Uri.parse(oldUrl);
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setVisibleInDownloadsUi(true);
                request.setTitle(_title);
                String filePath;
                if (context.getExternalCacheDir() != null && context.getExternalCacheDir().canExecute()) {
                    filePath = context.getExternalCacheDir() + File.separator + "apk";
                } else if (context.getCacheDir().canExecute()) {
                    filePath = context.getCacheDir() + File.separator + "apk";
                } else {
                    filePath = Environment.getDownloadCacheDirectory() + File.separator + "apk";
                }
                // Stored statically so the receiver and the install button can find the file
                // later.
                downloadUpdateApkFilePath = filePath + File.separator + fileName;
                // Removes an older file at the same path before enqueuing; the result of the
                // delete is ignored.
                deleteFile(downloadUpdateApkFilePath);//下载之前删除原来备份的文件
                Uri fileUri = Uri.parse("file://" + downloadUpdateApkFilePath);
                request.setDestinationUri(fileUri);
                // Only the latest id is kept, so a new download replaces the previous one. Any
                // completion broadcast then queries this id alone.
                downloadUpdateApkId = downloadManager.enqueue(request);
            } catch (Exception e) {
                e.printStackTrace();
                downloadForWebView(context, oldUrl);
            }
        }
    }

    /**
     * 删除单个文件
     *
     * @param fileStr 要删除的文件的路径
     * @return 是否删除成功
     */
    private static boolean deleteFile(String fileStr) {
        File file = new File(fileStr);
        return file.delete();
    }

    /**
     * 安装
     * A context that is not an Activity starts the installer in a new task.
     */
    private static void Install(Context mContext, String filePath) {
        // Every app type, including "2" and "4", falls through to the same branch.
        switch (Utils.getAppType()) {
            case "2":
            case "4":
            default:
                Intent intent = new Intent(mContext, InstallApplicationActivity.class)
                        .putExtra("apkPath", filePath)
                        .putExtra("fileProviderName", mContext.getPackageName() + ".fileprovider");
                if (!(mContext instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(intent);
                return;
        }
    }

    /**
     * Reacts to download-complete broadcasts. A failure resets the singleton's install button, and
     * a success marks the download done and opens the installer.
     */
    public static class UpdateAppReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Cursor c = null;
            try {

                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                    if (downloadUpdateApkId < 0) {
                        return;
                    }
                    long downloadApkId = downloadUpdateApkId;
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadApkId);
                    DownloadManager downloadManager = ((DownloadManager) context
                            .getSystemService(Context.DOWNLOAD_SERVICE));
                    if (downloadManager != null) {
                        c = downloadManager.query(query);
                        // If no row is found for the id, nothing happens.
                        if (c.moveToFirst()) {
                            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                            if (status == DownloadManager.STATUS_FAILED) {
                                //移除掉下载失败的apk文件
                                downloadManager.remove(downloadApkId);
                                // Message 2 resets the button to "下载" so the user can retry.
                                Build.ParentInstance.mHandler.sendEmptyMessage(2);
                            } else if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                //帮用户打开安装界面
                                if (downloadUpdateApkFilePath != null) {
                                    Build.ParentInstance.mHandler.sendEmptyMessage(1);
                                    // The stored activity is preferred, so the installer starts in
                                    // its task; otherwise Install adds NEW_TASK for the receiver's
                                    // context.
                                    Activity activity = mContextSoft != null ? mContextSoft.get() : null;
                                    Install(activity != null ? activity : context, downloadUpdateApkFilePath);
                                }
                            }
                        }

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block closes the cursor on every path, including the early return
                // and any exception.
                if (null != c) {
                    c.close();
                }
            }
        }
    }

}
