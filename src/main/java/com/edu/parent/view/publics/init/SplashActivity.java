/*
 * Launch screen that picks the next screen and gets runtime permissions before opening it. The
 * target is the guide when IS_FIRST is still true and the main screen otherwise. On API 23 and
 * above, a first launch shows an explanatory dialog before AndPermission asks for
 * Constants.permissions; later launches ask directly. The target opens only when permissions are
 * granted. Permanent denial offers the settings page, and onRestart asks again after returning
 * from it; other denial finishes the activity.
 */
package com.edu.parent.view.publics.init;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;

import com.edu.parent.view.main.activity.MainActivity;
import com.edu.utilslibrary.SP;
import com.edu.utilslibrary.SharedPreferencesUtil;
import com.edu.utilslibrary.constant.Constants;
import com.edu.viewlibrary.EasyDiaLog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.SettingService;

import java.util.List;

/**
 * 启动页
 */
public class SplashActivity extends AppCompatActivity {

	private Intent intent;
	/**
	 * Read when the instance is constructed, before onCreate, and only ever read afterwards in
	 * this class.
	 */
	private boolean isFirst = SharedPreferencesUtil.getInstance().getPrefBoolean(SP.IS_FIRST, true);

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = new Intent();

		if (isFirst) {
			//启动指导页
			intent.setClass(this, GuideActivity.class);
		} else {
			//启动主页
			intent.setClass(this, MainActivity.class);
		}

		// Below API 23 there is no runtime request, so the target opens immediately.
		if (Build.VERSION.SDK_INT >= 23) {
			//动态申请权限
			if (isFirst) {
				EasyDiaLog.getInstance(this).setMessage("APP正常启动需要您授予相关权限，是否前往")
						.setOnBtnClickListener(new EasyDiaLog.OnEasyDialogBtnClickListener() {
							@Override
							public void onCancleBtnClick(View v) {
								// Declining the first-launch prompt closes the app without opening
								// either screen.
								SplashActivity.this.finish();
							}

							@Override
							public void onOKBtnClick(View v) {
								requestPermission();
							}
						}).show();
			} else {
				requestPermission();
			}
		} else {
			startActivity(intent);
			finish();
		}
	}

	// 申请权限
	private void requestPermission() {
		// 1.准备
		// 自定义友好提示框
		mRationale = new Rationale() {
			@Override
			public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
				EasyDiaLog.getInstance(SplashActivity.this).setTitle("请注意").setMessage("为了您更好使用，需要您授予相关权限，是否开始？")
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

		// 2.请求
		AndPermission.with(this).rationale(mRationale).permission(Constants.permissions).onDenied(new Action() {
			@Override public void onAction(List<String> permissions) {
				// Only permanent denial leads to the settings page; a plain denial just finishes.
				if (AndPermission.hasAlwaysDeniedPermission(SplashActivity.this, permissions)) {
					// 设置权限
					final SettingService settingService = AndPermission.permissionSetting(SplashActivity.this);
					EasyDiaLog.getInstance(SplashActivity.this).setMessage("APP正常启动需要您授予相关权限，是否前往")
							.setOnBtnClickListener(new EasyDiaLog.OnEasyDialogBtnClickListener() {
								@Override
								public void onCancleBtnClick(View v) {
									settingService.cancel();
									finish();
								}

								@Override
								public void onOKBtnClick(View v) {
									// Set before leaving for settings so that onRestart knows to
									// ask again on return.
									mFromSetting = true;
									settingService.execute();
								}
							}).show();
				} else {
					finish();
				}
			}
		}).onGranted(new Action() {
			@Override
			public void onAction(List<String> permissions) {
				// The intent was set up in onCreate, so granting permissions opens either the
				// guide or the main screen.
				startActivity(intent);
				finish();
			}
		}).start();
	}

	/**
	 * Same as in GuideActivity: skips default key handling so back cannot leave the splash screen.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override protected void onRestart() {
		super.onRestart();
		// The flag is reset before asking again, so each trip to settings leads to exactly one new
		// request.
		if (mFromSetting) {
			mFromSetting = false;
			requestPermission();
		}
	}

	private boolean mFromSetting;

	private Rationale mRationale;
}
