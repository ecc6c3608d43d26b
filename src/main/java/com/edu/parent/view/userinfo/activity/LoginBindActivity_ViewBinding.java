/*
 * Binds each of the four clickable views the same way. The view is found by its raw number, cast
 * to its field type and stored in the activity. It is then remembered in the view field named
 * after that number and given a listener that forwards to onViewClicked. tvLoginBindTips alone is
 * found through R.id and gets no listener. unbind reverses this: it drops target, nulls the five
 * activity fields, then detaches and forgets the four listeners.
 */
package com.edu.parent.view.userinfo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.parent.R;

/**
 * Binds LoginBindActivity's view fields and routes the clicks of its four raw ids (the phone and
 * code fields, the send-code text and the login button) to onViewClicked.
 */
public class LoginBindActivity_ViewBinding implements Unbinder {
  private LoginBindActivity target;

  /**
   * Named after the id it was looked up with; held only so unbind can remove its listener.
   */
  private View view2131755632;

  private View view2131755633;

  private View view2131755634;

  private View view2131755635;

  @UiThread
  public LoginBindActivity_ViewBinding(LoginBindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginBindActivity_ViewBinding(final LoginBindActivity target, View source) {
    this.target = target;

    View view;
    // Looked up by a literal number: if the layout has no view with exactly this id,
    // findRequiredView throws and binding fails.
    view = Utils.findRequiredView(source, 2131755632, "field 'loginBindNumberEt' and method 'onViewClicked'");
    // castView throws when the found view is not an EditText.
    target.loginBindNumberEt = Utils.castView(view, 2131755632, "field 'loginBindNumberEt'", EditText.class);
    view2131755632 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131755633, "field 'loginBindVerificationEt' and method 'onViewClicked'");
    target.loginBindVerificationEt = Utils.castView(view, 2131755633, "field 'loginBindVerificationEt'", EditText.class);
    view2131755633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131755634, "field 'loginBindVerificationTv' and method 'onViewClicked'");
    target.loginBindVerificationTv = Utils.castView(view, 2131755634, "field 'loginBindVerificationTv'", TextView.class);
    view2131755634 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131755635, "field 'loginBindLoginBtn' and method 'onViewClicked'");
    target.loginBindLoginBtn = Utils.castView(view, 2131755635, "field 'loginBindLoginBtn'", Button.class);
    view2131755635 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Looked up through R.id, unlike the four above, and only stored, never clicked.
    target.tvLoginBindTips = Utils.findRequiredViewAsType(source, R.id.tv_login_bind_tips, "field 'tvLoginBindTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads and clears target first, so a second unbind throws instead of running again.
    LoginBindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginBindNumberEt = null;
    target.loginBindVerificationEt = null;
    target.loginBindVerificationTv = null;
    target.loginBindLoginBtn = null;
    target.tvLoginBindTips = null;

    // Detaching releases the anonymous listeners, which hold the activity.
    view2131755632.setOnClickListener(null);
    view2131755632 = null;
    view2131755633.setOnClickListener(null);
    view2131755633 = null;
    view2131755634.setOnClickListener(null);
    view2131755634 = null;
    view2131755635.setOnClickListener(null);
    view2131755635 = null;
  }
}
