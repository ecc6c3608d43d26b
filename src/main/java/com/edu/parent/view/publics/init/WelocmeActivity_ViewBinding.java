/*
 * ButterKnife binding for WelocmeActivity. The constructors look up the time text view and the ad
 * image view under a root view and assign them to the activity's fields. unbind clears those
 * fields and may run only once per binding.
 */
package com.edu.parent.view.publics.init;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.parent.R;

public class WelocmeActivity_ViewBinding implements Unbinder {
	private WelocmeActivity target;

	@UiThread
	public WelocmeActivity_ViewBinding(WelocmeActivity target) {
		// Uses the window's decor view as the root, so both ids are looked up across the whole
		// activity layout.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public WelocmeActivity_ViewBinding(WelocmeActivity target, View source) {
		this.target = target;

		// The quoted field name is used in the error message if the view is missing or has the
		// wrong type.
		target.tvWelcomeTime = Utils.findRequiredViewAsType(source, R.id.tv_welcome_time,
				"field 'tvWelcomeTime'", TextView.class);
		target.tvAdView = Utils.findRequiredViewAsType(source, R.id.tv_ad_view,
				"field 'tvAdView'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		WelocmeActivity target = this.target;
		// A second unbind throws, because target is set to null on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvWelcomeTime = null;
		target.tvAdView = null;
	}
}
