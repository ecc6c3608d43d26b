/*
 * Connects RegisterBindActivity to its layout. The constructor finds each annotated view by id
 * under a root view and assigns it to the matching activity field. It gives the four clickable
 * views a debouncing listener that forwards to onViewClicked. It keeps those four views in its own
 * fields, so unbind can detach their listeners after nulling the activity's fields.
 */
package com.edu.parent.view.userinfo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.parent.R;

public class RegisterBindActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private RegisterBindActivity target;

  /**
   * Holds the code-request view so unbind can remove its click listener; the next three fields do
   * the same for the other clickable views.
   */
  private View view2131755847;

  private View view2131755850;

  private View view2131755851;

  private View view2131755853;

  @UiThread
  public RegisterBindActivity_ViewBinding(RegisterBindActivity target) {
    // Searches from the window's decor view, which contains the whole content view of the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterBindActivity_ViewBinding(final RegisterBindActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // absent or the view has the wrong type.
    target.registerBindNumberEt = Utils.findRequiredViewAsType(source, R.id.register_bind_number_et, "field 'registerBindNumberEt'", EditText.class);
    target.registerBindVerificationEt = Utils.findRequiredViewAsType(source, R.id.register_bind_verification_et, "field 'registerBindVerificationEt'", EditText.class);
    // A view that is both a field and a click source is looked up once, then cast and stored, and
    // the same reference gets the listener.
    view = Utils.findRequiredView(source, R.id.register_bind_verification_tv, "field 'registerBindVerificationTv' and method 'onViewClicked'");
    target.registerBindVerificationTv = Utils.castView(view, R.id.register_bind_verification_tv, "field 'registerBindVerificationTv'", TextView.class);
    view2131755847 = view;
    // The debouncing listener drops repeat clicks that arrive right after one it has handled, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loginIcon = Utils.findRequiredViewAsType(source, R.id.iv_thrid_login_icon, "field 'loginIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.register_bind_info_txt, "field 'registerBindInfo' and method 'onViewClicked'");
    target.registerBindInfo = Utils.castView(view, R.id.register_bind_info_txt, "field 'registerBindInfo'", TextView.class);
    view2131755850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.registerBindInputPasswordEt = Utils.findRequiredViewAsType(source, R.id.register_bind_input_password_et, "field 'registerBindInputPasswordEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_bind_register_btn, "field 'registerBindRegisterBtn' and method 'onViewClicked'");
    target.registerBindRegisterBtn = Utils.castView(view, R.id.register_bind_register_btn, "field 'registerBindRegisterBtn'", Button.class);
    view2131755851 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_bind_numlogin_btn, "field 'registerBindNumloginBtn' and method 'onViewClicked'");
    target.registerBindNumloginBtn = Utils.castView(view, R.id.register_bind_numlogin_btn, "field 'registerBindNumloginBtn'", Button.class);
    view2131755853 = view;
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
    RegisterBindActivity target = this.target;
    // A second unbind call fails here rather than touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerBindNumberEt = null;
    target.registerBindVerificationEt = null;
    target.registerBindVerificationTv = null;
    target.loginIcon = null;
    target.registerBindInfo = null;
    target.registerBindInputPasswordEt = null;
    target.registerBindRegisterBtn = null;
    target.registerBindNumloginBtn = null;

    // Removing the listeners drops their references to the activity, which they hold through
    // target.
    view2131755847.setOnClickListener(null);
    view2131755847 = null;
    view2131755850.setOnClickListener(null);
    view2131755850 = null;
    view2131755851.setOnClickListener(null);
    view2131755851 = null;
    view2131755853.setOnClickListener(null);
    view2131755853 = null;
  }
}
