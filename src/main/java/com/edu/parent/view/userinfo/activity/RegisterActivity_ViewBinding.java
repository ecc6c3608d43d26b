/*
 * Connects a RegisterActivity to its layout. Six views are looked up by id and stored in fields of
 * the activity. Three of them also get click listeners that all call the activity's onViewClicked.
 * Those three views are kept here so unbind can detach the listeners, and unbind clears every
 * field it set.
 */
package com.edu.parent.view.userinfo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.parent.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Only the three clickable views are kept; the other fields need no listener removed.
   */
  private View registerVerificationTvView;
  private View registerNextStepBtnView;
  private View registerUserDelegateTvView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches the whole window, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step and throws when the id is missing or the
    // type differs; no listener is attached.
    target.registerNumberEt = Utils.findRequiredViewAsType(source, R.id.register_number_et, "field 'registerNumberEt'", EditText.class);
    target.registerVerificationEt = Utils.findRequiredViewAsType(source, R.id.register_verification_et, "field 'registerVerificationEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_verification_tv, "field 'registerVerificationTv' and method 'onViewClicked'");
    target.registerVerificationTv = Utils.castView(view, R.id.register_verification_tv, "field 'registerVerificationTv'", TextView.class);
    registerVerificationTvView = view;
    // The three listeners share onViewClicked, so the activity must branch on the view it is
    // passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.registerReadCb = Utils.findRequiredViewAsType(source, R.id.register_read_cb, "field 'registerReadCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.register_next_step_btn, "field 'registerNextStepBtn' and method 'onViewClicked'");
    target.registerNextStepBtn = Utils.castView(view, R.id.register_next_step_btn, "field 'registerNextStepBtn'", Button.class);
    registerNextStepBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_user_delegate_tv, "field 'registerUserDelegateTv' and method 'onViewClicked'");
    target.registerUserDelegateTv = Utils.castView(view, R.id.register_user_delegate_tv, "field 'registerUserDelegateTv'", TextView.class);
    registerUserDelegateTvView = view;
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
    RegisterActivity target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set by the constructor is nulled, including the three without listeners.
    target.registerNumberEt = null;
    target.registerVerificationEt = null;
    target.registerVerificationTv = null;
    target.registerReadCb = null;
    target.registerNextStepBtn = null;
    target.registerUserDelegateTv = null;

    // Detaching the listeners removes the views' references to the activity.
    registerVerificationTvView.setOnClickListener(null);
    registerVerificationTvView = null;
    registerNextStepBtnView.setOnClickListener(null);
    registerNextStepBtnView = null;
    registerUserDelegateTvView.setOnClickListener(null);
    registerUserDelegateTvView = null;
  }
}
