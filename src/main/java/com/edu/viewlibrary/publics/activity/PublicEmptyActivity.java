/*
 * Hosts one fragment whose class name comes in the "fragmentPackageName" intent extra and gives it
 * an "openTag" argument of "Activity"; a missing or empty name ends the activity at once.
 */
package com.edu.viewlibrary.publics.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.edu.utilslibrary.Toast;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.BaseActivity;

public class PublicEmptyActivity extends BaseActivity {

	private String mFragmentName;

	@Override
	public String setTag() {
		return "PublicEmptyActivity";
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_empty);
		hiddenActionBar(true);
		mFragmentName = getIntent().getStringExtra("fragmentPackageName");
		if (TextUtils.isEmpty(mFragmentName)) {
			Toast.makeText(this, "错误", Toast.LENGTH_SHORT);
			finish();
			return;
		}
		// After recreation the fragment manager already holds the fragment, so adding a new one
		// would stack a duplicate.
		if (savedInstanceState != null && getSupportFragmentManager().findFragmentById(R.id.fl_root_layout) != null) {
			return;
		}
		Fragment fragment = Fragment.instantiate(this, mFragmentName);
		Bundle bundle = new Bundle();
		bundle.putString("openTag", "Activity");
		fragment.setArguments(bundle);
		try{
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_root_layout, fragment).commitAllowingStateLoss();

		}catch (Exception e){
			e.printStackTrace();
		}

	}

	@Override
	public void titleLeftBack() {

	}
}
