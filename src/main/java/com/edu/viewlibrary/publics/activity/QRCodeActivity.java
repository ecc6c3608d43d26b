/*
 * Scans QR codes with the camera screen inherited from CaptureActivity, after asking for the
 * permissions in Constants.permissions; a denial closes the screen. The custom toolbar offers a
 * back button and a way to pick a photo to scan instead. Each scan result becomes a
 * QRScanResultBean that is sent through UIHelper.sendMessage with SCAN_CODE before the activity
 * finishes.
 */
package com.edu.viewlibrary.publics.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.constant.Constants;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.photopicker.bean.ImageItem;
import com.edu.viewlibrary.utils.UIHelper;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class QRCodeActivity extends CaptureActivity {

	/**
	 * Message code attached to every scan result that onScanSuccess sends out.
	 */
	public static final int SCAN_CODE = 0x00010;

	private int type;
	private String actionType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AndPermission.with(this).permission(Constants.permissions).onDenied(new Action() {
			@Override
			public void onAction(List<String> permissions) {
				Toast.makeText(QRCodeActivity.this,"未获取到相机权限",Toast.LENGTH_SHORT);
				finish();
			}
		}).onGranted(new Action() {
			@Override
			public void onAction(List<String> permissions) {
				// The "scanType" extra only chooses the hint text: 0 shows the class QR code hint,
				// 1 keeps the default, and any other value shows the general hint.
				type = getIntent().getIntExtra("scanType", 0);
				switch (type) {

					case 0:
						setTipsText("请将班级二维码置入扫描框内");
						break;

					case 1:
						break;

					default:
						setTipsText("请将二维码放入框内");
						break;
				}
			}
		}).start();

	}

	@Override
	public View setMenuView() {
		return null;
	}

	@Override
	public View setToolBarView() {
		View scanQrView = LayoutInflater.from(this).inflate(R.layout.toolbar_scan_qr, null, false);
		scanQrView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
				, getResources().getDimensionPixelOffset(R.dimen.y88)));
		scanQrView.findViewById(R.id.iv_scan_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		scanQrView.findViewById(R.id.iv_scan_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.SelectImageFromPhone(QRCodeActivity.this, false, false, new UIHelper.OnImageSelectedListener() {
					@Override
					public void onIntentCallBack(List<ImageItem> images) {
						// Only the first selected image is scanned, and only when it has a
						// non-empty path.
						if (images != null && images.size() > 0) {
							ImageItem imageItem = images.get(0);
							if (!TextUtils.isEmpty(imageItem.path))
								scanImage(imageItem.path);
						}
					}
				});
			}
		});
		return scanQrView;
	}

	@Override
	public void onScanSuccess(String result) {
		// The bean starts as a failure, so the empty and unrecognised cases only have to set their
		// message.
		QRScanResultBean bean = new QRScanResultBean();
		bean.setResultCode(QRScanResultBean.SC_ESULT_FAILD);
		bean.setResultStr("内容为空");
		if (TextUtils.isEmpty(result)) {
			//空
			bean.setResultStr("内容为空");
		} else {
			boolean isEdu = result.contains("edujyc://app/");
			if (isEdu) {
				String s = result.replace("edujyc://app/", "");
				int slash = s.indexOf("/");
				actionType = slash < 0 ? s : s.substring(0, slash);
				String payload = slash < 0 ? "" : s.substring(slash + 1);
				XLog.e("QRScan", actionType + "  " + payload);
				bean.setResultCode(QRScanResultBean.SC_RESULT_OK);
				bean.setResultStr(payload);
			} else {
				bean.setResultStr("未识别");
			}
		}

		UIHelper.sendMessage(SCAN_CODE, bean);
		finish();
	}

	/**
	 * Result sent to scan receivers: a success or failure code, plus either the payload or a short
	 * message.
	 */
	public class QRScanResultBean {
		public static final int SC_RESULT_OK = 0x000;
		public static final int SC_ESULT_FAILD = 0x001;

		private int resultCode;
		private String resultStr;

		public int getResultCode() {
			return resultCode;
		}

		public void setResultCode(int resultCode) {
			this.resultCode = resultCode;
		}

		public String getResultStr() {
			return resultStr;
		}

		public void setResultStr(String resultStr) {
			this.resultStr = resultStr;
		}
	}
}
