/*
 * Shows an About screen with a white title bar, the local version name and a help contact, and
 * asks the server for the latest release. When the reply arrives, the server's version value is
 * compared with the local version to set the status label and whether the version row can be
 * tapped. Tapping the row starts the update check. A RESULT_OK result for request 12010 starts
 * installation.
 */
package com.edu.viewlibrary.publics.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.publicsbean.AppUpdateInfo;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.utils.AppUtils;

public class AboutActivity extends BaseActivity {
    private TextView checkVersionTv, helpTelTv, currentVersionTv;
    private ImageView checkVersionImg;
    private LinearLayout llCheckVersion;
    private AppUpdateInfo newVersionBean;

    @Override
    public String setTag() {
        return "AboutActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitleText("关于");
        setTitleTextColor(getResources().getColor(R.color.gray_3));
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleBackgroundColor(Color.WHITE);
        setStatusBarTextColorBlack();
        initView();
        initData();
    }

    /**
     * The callback writes into checkVersionTv and llCheckVersion, so initView must run before
     * this, as onCreate does. A null reply leaves the label as laid out and the row clickable.
     */
    private void initData() {
        CommonApi.cheakNewVersion(this, new OkHttpCallback<AppUpdateInfo>(AppUpdateInfo.class) {
            @Override
            public void onSuccess(AppUpdateInfo bean) {
                newVersionBean = bean;
                if (bean != null) {
                    AppUpdateInfo.ObjectBean appUpdateInfo = bean.getObject();
                    // For example, a server value of 12 against a local 11 shows the new-version
                    // label and keeps the row tappable. An equal or lower value shows the
                    // up-to-date label and disables taps.
                    if (appUpdateInfo.getVersionValue() > AppUtils.getLocalVersion()) {
                        checkVersionTv.setText("有新版本");
                        llCheckVersion.setClickable(true);
                    } else {
                        checkVersionTv.setText("已是最新版本");
                        llCheckVersion.setClickable(false);
                    }
                }
            }
        });
    }

    private void initView() {
        checkVersionTv = findViewById(R.id.tv_version_info);
        llCheckVersion = findViewById(R.id.ll_version);
        // The row starts clickable so a manual check still works before or without a server reply.
        llCheckVersion.setClickable(true);
        llCheckVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is cleared before every manual check so each tap runs the check with it
                // reset.
                AppUtils.isCheckedUpdate = false;
                //检测更新
                AppUtils.checkUpdateAndUpdate(false, AboutActivity.this);
            }
        });

        checkVersionImg = findViewById(R.id.im_version_info);
        helpTelTv = findViewById(R.id.tv_help_tel);
        currentVersionTv = findViewById(R.id.tv_current_version);
        currentVersionTv.setText(AppUtils.getLocalVersionName());

        helpTelTv.setText("support@service.example");
    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are acted on, and only request code 12010 triggers installation.
        // Every result, handled or not, is logged below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 12010:
                    //安装
                    AppUtils.Install(AboutActivity.this, null);
                    break;
                default:
                    break;
            }
        }
        XLog.d("AboutActivity", "requestCode===:" + requestCode + "--resultCode--" + resultCode);
    }
}
