/*
 * Connects a SetUserSexActivity to its two option rows. Each row is looked up by id, stored in the
 * activity, and wired so a click calls the activity's single onViewClicked. unbind reverses both
 * steps once.
 */
package com.edu.parent.view.userinfo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.parent.R;

public class SetUserSexActivity_ViewBinding implements Unbinder {
  private SetUserSexActivity target;

  private View sexMaleLlView;
  private View sexFemaleLlView;

  @UiThread
  public SetUserSexActivity_ViewBinding(SetUserSexActivity target) {
    // Uses the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetUserSexActivity_ViewBinding(final SetUserSexActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.sex_male_ll, "field 'sexMaleLl' and method 'onViewClicked'");
    target.sexMaleLl = Utils.castView(view, R.id.sex_male_ll, "field 'sexMaleLl'", LinearLayout.class);
    sexMaleLlView = view;
    // Both rows call the same method, so the activity distinguishes male from female by the passed
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_female_ll, "field 'sexFemaleLl' and method 'onViewClicked'");
    target.sexFemaleLl = Utils.castView(view, R.id.sex_female_ll, "field 'sexFemaleLl'", LinearLayout.class);
    sexFemaleLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetUserSexActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sexMaleLl = null;
    target.sexFemaleLl = null;

    // Listeners are removed so the rows stop referring to the activity.
    sexMaleLlView.setOnClickListener(null);
    sexMaleLlView = null;
    sexFemaleLlView.setOnClickListener(null);
    sexFemaleLlView = null;
  }
}
