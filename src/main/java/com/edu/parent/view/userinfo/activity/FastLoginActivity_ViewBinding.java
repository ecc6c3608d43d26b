/*
 * Connects FastLoginActivity to its layout. Two edit texts are only stored in fields. Six views
 * are both stored and given a click listener that forwards to the activity's single onViewClicked,
 * which tells them apart by the view it receives. Each clickable view is also kept in a private
 * field, because unbind needs it to remove the listener after the activity's fields are cleared.
 * Every lookup is of a required id, so a layout missing any of the eight ids fails when binding,
 * not later.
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

public class FastLoginActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind relies on that to reject a second call.
   */
  private FastLoginActivity target;

  /**
   * These six hold the clickable views so unbind can detach their listeners even though the
   * activity's matching fields are nulled first.
   */
  private View fastloginVerificationTvView;
  private View fastloginLoginBtnView;
  private View fastloginNumloginBtnView;
  private View weixinIconView;
  private View qqIconView;
  private View weiboIconView;

  @UiThread
  public FastLoginActivity_ViewBinding(FastLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FastLoginActivity_ViewBinding(final FastLoginActivity target, View source) {
    this.target = target;

    View view;
    // The view is found once and then cast: castView throws if it is not a TextView, and the error
    // text names both the field and the method.
    view = Utils.findRequiredView(source, R.id.fastlogin_verification_tv, "field 'fastloginVerificationTv' and method 'onViewClicked'");
    target.fastloginVerificationTv = Utils.castView(view, R.id.fastlogin_verification_tv, "field 'fastloginVerificationTv'", TextView.class);
    fastloginVerificationTvView = view;
    // Butter Knife's DebouncingOnClickListener ignores further clicks on any view until a
    // re-enable posted to the main thread runs, so two taps in one frame reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two edit texts get no listener, so they have no private view field.
    target.fastloginNumberEt = Utils.findRequiredViewAsType(source, R.id.fastlogin_number_et, "field 'fastloginNumberEt'", EditText.class);
    target.fastloginVerificationEt = Utils.findRequiredViewAsType(source, R.id.fastlogin_verification_et, "field 'fastloginVerificationEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fastlogin_login_btn, "field 'fastloginLoginBtn' and method 'onViewClicked'");
    target.fastloginLoginBtn = Utils.castView(view, R.id.fastlogin_login_btn, "field 'fastloginLoginBtn'", Button.class);
    fastloginLoginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fastlogin_numlogin_btn, "field 'fastloginNumloginBtn' and method 'onViewClicked'");
    target.fastloginNumloginBtn = Utils.castView(view, R.id.fastlogin_numlogin_btn, "field 'fastloginNumloginBtn'", Button.class);
    fastloginNumloginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weixin_icon, "field 'weixinIcon' and method 'onViewClicked'");
    target.weixinIcon = Utils.castView(view, R.id.weixin_icon, "field 'weixinIcon'", ImageView.class);
    weixinIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_icon, "field 'qqIcon' and method 'onViewClicked'");
    target.qqIcon = Utils.castView(view, R.id.qq_icon, "field 'qqIcon'", ImageView.class);
    qqIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weibo_icon, "field 'weiboIcon' and method 'onViewClicked'");
    target.weiboIcon = Utils.castView(view, R.id.weibo_icon, "field 'weiboIcon'", ImageView.class);
    weiboIconView = view;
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
    // Nulls target first so a repeated unbind throws. It then clears the activity's eight fields
    // before detaching the six listeners.
    FastLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fastloginVerificationTv = null;
    target.fastloginNumberEt = null;
    target.fastloginVerificationEt = null;
    target.fastloginLoginBtn = null;
    target.fastloginNumloginBtn = null;
    target.weixinIcon = null;
    target.qqIcon = null;
    target.weiboIcon = null;

    // Setting the listeners to null drops the anonymous listeners, each of which holds the
    // activity through target.
    fastloginVerificationTvView.setOnClickListener(null);
    fastloginVerificationTvView = null;
    fastloginLoginBtnView.setOnClickListener(null);
    fastloginLoginBtnView = null;
    fastloginNumloginBtnView.setOnClickListener(null);
    fastloginNumloginBtnView = null;
    weixinIconView.setOnClickListener(null);
    weixinIconView = null;
    qqIconView.setOnClickListener(null);
    qqIconView = null;
    weiboIconView.setOnClickListener(null);
    weiboIconView = null;
  }
}
