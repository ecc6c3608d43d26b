/*
 * First-launch guide. It shows four full-screen images in a ViewPager and opens the main screen
 * one second after the last page is reached. On resume it clears the IS_FIRST flag, so
 * SplashActivity sends later launches straight to the main screen. It also writes a default city
 * and coordinates into preferences.
 */
package com.edu.parent.view.publics.init;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.edu.parent.R;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.utilslibrary.SP;
import com.edu.utilslibrary.SharedPreferencesUtil;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.publics.adapter.ScreenAdvAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用第一次启动引导
 */
public class GuideActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

	@BindView(R.id.adv_banner)
	ViewPager advBanner;
	@BindView(R.id.ll_index) LinearLayout llIndex;

	/**
	 * Holds one ImageView per drawable, in page order. onPageSelected uses its size to find the
	 * last page.
	 */
	private List<View> advList;
	private ScreenAdvAdapter advAdapter;
	/**
	 * Array order is page order; with four entries the last page index is 3.
	 */
	private int[] appInitPage = {R.drawable.app_init_ad_1, R.drawable.app_init_ad_2, R.drawable.app_init_ad_3,
			R.drawable.app_init_ad_4};
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		ButterKnife.bind(this);

		// Default location values are written on every creation of this screen, overwriting any
		// values already stored under these keys.
		SharedPreferencesUtil.getInstance().setPrefString(SP.USER_INPUT_CITY, "天津市");
		SharedPreferencesUtil.getInstance().setPrefString(SP.USER_INPUT_LATITUDE, "39.123846");
		SharedPreferencesUtil.getInstance().setPrefString(SP.USER_INPUT_LONGITUDE, "117.175709");

		advBanner.addOnPageChangeListener(this);
		initAdvData();
	}

	/**
	 * 初始化轮播引导图
	 */
	private void initAdvData() {
		advList = new ArrayList<>();
		// Clears leftover views from the index container before the pages are rebuilt.
		llIndex.removeAllViews();
		for (int anAppInitPage : appInitPage) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			GlideUtils.loadImageViewNoScale(this, anAppInitPage, iv, null);

			iv.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
				}
			});

			advList.add(iv);
		}
		advAdapter = new ScreenAdvAdapter(advList);
		advBanner.setAdapter(advAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared on resume rather than on finish, so the guide is marked as seen once it has been
		// shown, even if the user never reaches the last page.
		SharedPreferencesUtil.getInstance().setPrefBoolean(SP.IS_FIRST, false);
	}

	/**
	 * Returning false without calling super skips the activity's default key handling, so keys
	 * such as back do not close the guide.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override public void onPageSelected(int position) {
		// With four pages this fires at position 3. Removing any pending message first means
		// swiping away and back leaves only one one-second countdown.
		if (position == advList.size() - 1) {
			mHandler.removeMessages(1);
			mHandler.sendEmptyMessageDelayed(1, 1000);
		}
	}

	@Override public void onPageScrollStateChanged(int state) {

	}

	//关闭加载，并跳转到主页
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			intent = new Intent(GuideActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	};
}
