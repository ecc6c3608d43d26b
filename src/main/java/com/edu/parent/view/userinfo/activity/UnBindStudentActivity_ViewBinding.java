/*
 * Connects UnBindStudentActivity's annotated fields and click handler to the views of its layout,
 * and undoes that in unbind. The one-argument constructor searches the window's decor view. The
 * two-argument constructor looks up each id under the given root, casts the view to the field's
 * type and stores it in the activity. The verification label and the unbind button each get a
 * DebouncingOnClickListener that forwards to onViewClicked, and are also kept here so that unbind
 * can detach those listeners.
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

public class UnBindStudentActivity_ViewBinding implements Unbinder {
  private UnBindStudentActivity target;

  /**
   * Kept only so that unbind can remove the click listeners set in the constructor.
   */
  private View unbindStuVerificationTvView;
  private View unbindStuBtnView;

  @UiThread
  public UnBindStudentActivity_ViewBinding(UnBindStudentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnBindStudentActivity_ViewBinding(final UnBindStudentActivity target, View source) {
    this.target = target;

    View view;
    target.stuNameTv = Utils.findRequiredViewAsType(source, R.id.unbind_stu_name_tv, "field 'stuNameTv'", TextView.class);
    target.unbindStuNumberTv = Utils.findRequiredViewAsType(source, R.id.unbind_stu_number_tv, "field 'unbindStuNumberTv'", TextView.class);
    target.unbindStuVerificationEt = Utils.findRequiredViewAsType(source, R.id.unbind_stu_verification_et, "field 'unbindStuVerificationEt'", EditText.class);
    // Looked up as a plain View first because it serves both the field and the click binding; the
    // description names both, for the message shown if the id is missing.
    view = Utils.findRequiredView(source, R.id.unbind_stu_verification_tv, "field 'unbindStuVerificationTv' and method 'onViewClicked'");
    target.unbindStuVerificationTv = Utils.castView(view, R.id.unbind_stu_verification_tv, "field 'unbindStuVerificationTv'", TextView.class);
    unbindStuVerificationTvView = view;
    // The debouncing listener drops a click that follows right after another, so a quick double
    // tap does not send two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.unbind_stu_btn, "field 'unbindStuBtn' and method 'onViewClicked'");
    target.unbindStuBtn = Utils.castView(view, R.id.unbind_stu_btn, "field 'unbindStuBtn'", Button.class);
    unbindStuBtnView = view;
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
    UnBindStudentActivity target = this.target;
    // A second unbind call throws, because the first call nulled target; the view fields below are
    // cleared in that same first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stuNameTv = null;
    target.unbindStuNumberTv = null;
    target.unbindStuVerificationEt = null;
    target.unbindStuVerificationTv = null;
    target.unbindStuBtn = null;

    // Detaching the listeners drops the anonymous classes that hold a reference to the activity.
    unbindStuVerificationTvView.setOnClickListener(null);
    unbindStuVerificationTvView = null;
    unbindStuBtnView.setOnClickListener(null);
    unbindStuBtnView = null;
  }
}
