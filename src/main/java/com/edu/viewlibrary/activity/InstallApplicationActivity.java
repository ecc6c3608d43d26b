/*
 * Installs an APK whose path arrives in the launching intent, and closes itself once the installer
 * is started or a step fails. onCreate reads the extras. From Android 8.0,
 * checkPermissionAndInstallApk checks whether the app may request package installs; if it may not,
 * it asks in a dialog before opening the unknown-sources settings page. The settings result comes
 * back in onActivityResult, which re-runs the check. install asks for external-storage read
 * permission through AndPermission, then fires an ACTION_VIEW intent for the file: a FileProvider
 * URI from Android 7.0, a plain file URI below it.
 */
package com.edu.viewlibrary.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.Toast;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

public class InstallApplicationActivity extends AppCompatActivity {

    /**
     * Read from the intent extra "apkPath"; the only input describing what to install.
     */
    private String apkPath;
    /**
     * Authority of the FileProvider, read from the extra "fileProviderName"; needed only on
     * Android 7.0 and later.
     */
    private String fileProviderName;
    /**
     * 请求安装未知应用来源的权限的请求码
     */
    private int INSTALL_PERMISSION_REQUEST_CODE = 10098;

    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getInstallFile();
    }

    private void getInstallFile(){
        apkPath = getIntent().getStringExtra("apkPath");
        fileProviderName = getIntent().getStringExtra("fileProviderName");

        // Without a path there is nothing to install, so the activity ends at once.
        if(TextUtils.isEmpty(apkPath)){
            Toast.makeText(this,"路径错误1",Toast.LENGTH_SHORT);
            finish();
            return;
        }
        // From Android 7.0 a file URI can't be handed to the installer, so the FileProvider
        // authority is required there and ignored below.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && TextUtils.isEmpty(fileProviderName)){
            Toast.makeText(this,"路径错误2",Toast.LENGTH_SHORT);
            finish();
            return;
        }

        checkPermissionAndInstallApk();
    }

    /**
     * 检查权限，安装apk
     */
    public void checkPermissionAndInstallApk() {
        //8.0以后的版本检查如果有允许安装来自未知来源应用的权限，没有得话申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //先获取是否有安装未知来源应用的权限
            boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (haveInstallPermission) {
                //有权限，开始安装应用程序
                install();
            } else {
                //没有权限，申请权限
                dialog = new AlertDialog.Builder(this)
                        .setMessage("安装应用需要获得相关权限，是否去授权？")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The repeated version check satisfies the @RequiresApi annotation
                                // on the method it calls.
                                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                    startInstallPermissionSettingActivity();
                                }
                            }
                        })
                        .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling ends the activity without installing anything.
                                dialog.cancel();
                                InstallApplicationActivity.this.finish();
                            }
                        }).show();
            }
        } else {
            //8.0以下的手机安装应用程序
            install();
        }
    }

    private void install(){
        AndPermission.with(this)
                .permission("android.permission.READ_EXTERNAL_STORAGE")
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> data) {
                    }
                })
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> data) {
                        // Runs only after the read permission is granted; an unreadable file ends
                        // the activity instead of launching the installer.
                        File file = new File(apkPath);
                        if (!file.canRead()) {
                            Toast.makeText(InstallApplicationActivity.this,"读取安装包失败",Toast.LENGTH_SHORT);
                            InstallApplicationActivity.this.finish();
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            //适配android7.0
                            Uri uri;
                            // Lets the installer start in its own task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uri = FileProvider.getUriForFile(InstallApplicationActivity.this, fileProviderName, file);
                                // The installer needs read access to the content URI, which this
                                // flag grants for this intent.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                uri = Uri.fromFile(file);
                            }
                            intent.setDataAndType(uri, "application/vnd.android.package-archive");
                            InstallApplicationActivity.this.startActivity(intent);
                            // The activity finishes right after launching the installer, so it
                            // receives no result from it.
                            InstallApplicationActivity.this.finish();
                        }
                    }
                }).start();
    }

    /**
     * 开始请求安装未知应用来源的权限
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        // The "package:" URI opens the unknown-sources setting for this app in particular.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        // This request code routes the return into the first branch of onActivityResult.
        startActivityForResult(intent, INSTALL_PERMISSION_REQUEST_CODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        XLog.e("InstallApplicationActivity",requestCode+","+resultCode);
        // RESULT_OK, or a grant made in settings, re-runs the whole check rather than installing directly. A result for any
        // other request code just closes the activity.
        if(requestCode == INSTALL_PERMISSION_REQUEST_CODE){
            if(resultCode == RESULT_OK || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getPackageManager().canRequestPackageInstalls())){
                checkPermissionAndInstallApk();
            }else{
                Toast.makeText(this,"授权失败",Toast.LENGTH_SHORT);
                finish();
            }
        }else{
            finish();
        }
    }
}
