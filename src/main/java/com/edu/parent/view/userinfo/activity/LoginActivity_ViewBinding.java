/*
 * Looks up each view the login screen needs in a source view tree and stores it in the matching
 * field of a LoginActivity; a Utils call throws when a required view is missing or has the wrong
 * type. Eight of those views also get a DebouncingOnClickListener that passes the clicked view to
 * target.onViewClicked, so a single handler on the activity has to tell the clicks apart by id.
 * The same eight views are also kept in this object's own fields so that unbind can detach their
 * listeners. The views must already be in the tree when the constructor runs, and unbind works
 * only once.
 */
package com.edu.parent.view.userinfo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.parent.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the bound views. unbind sets it to null, and that null is how a
   * second unbind call is detected.
   */
  private LoginActivity target;

  /**
   * These eight fields hold the clickable views only so that unbind can clear their listeners.
   * Each one is assigned in the constructor just before its listener is set, so all eight are
   * non-null once the constructor returns.
   */
  private View view2131755620;

  private View view2131755233;

  private View view2131755622;

  private View view2131756294;

  private View view2131756295;

  private View view2131756296;

  private View view2131755626;

  private View view2131755629;

  /**
   * Searches the window's decor view, so every id is looked up across the whole activity window
   * rather than under one subtree.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any view that is not found under source, or is found with another type, makes the Utils call
   * throw; the quoted strings only name the field and method for that error message. Fields are
   * filled in order, so a throw partway through leaves the earlier fields already set on target.
   */
  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Reused for each clickable view. findRequiredView keeps the untyped View for the listener and
    // the stored field, while castView produces the typed reference that goes on target.
    View view;
    target.loginNumberEt = Utils.findRequiredViewAsType(source, R.id.login_number_et, "field 'loginNumberEt'", EditText.class);
    target.loginPasswordEt = Utils.findRequiredViewAsType(source, R.id.login_password_et, "field 'loginPasswordEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_forgotTv, "field 'loginForgotTv' and method 'onViewClicked'");
    target.loginForgotTv = Utils.castView(view, R.id.login_forgotTv, "field 'loginForgotTv'", TextView.class);
    view2131755620 = view;
    // The debouncing listener drops repeat clicks that come in quick succession and then calls
    // doClick. All eight listeners call the same target.onViewClicked, which must switch on the id
    // of p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_login_btn, "field 'loginLoginBtn' and method 'onViewClicked'");
    target.loginLoginBtn = Utils.castView(view, R.id.login_login_btn, "field 'loginLoginBtn'", Button.class);
    view2131755233 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_fastReg_btn, "field 'loginFastRegBtn' and method 'onViewClicked'");
    target.loginFastRegBtn = Utils.castView(view, R.id.login_fastReg_btn, "field 'loginFastRegBtn'", Button.class);
    view2131755622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weixin_icon, "field 'weixinIcon' and method 'onViewClicked'");
    target.weixinIcon = Utils.castView(view, R.id.weixin_icon, "field 'weixinIcon'", ImageView.class);
    view2131756294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_icon, "field 'qqIcon' and method 'onViewClicked'");
    target.qqIcon = Utils.castView(view, R.id.qq_icon, "field 'qqIcon'", ImageView.class);
    view2131756295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weibo_icon, "field 'weiboIcon' and method 'onViewClicked'");
    target.weiboIcon = Utils.castView(view, R.id.weibo_icon, "field 'weiboIcon'", ImageView.class);
    view2131756296 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The views from here on get no click handling and are only stored on target, except the two
    // title-bar containers further down.
    target.ivLoginInputStateLeft = Utils.findRequiredViewAsType(source, R.id.iv_login_input_state_left, "field 'ivLoginInputStateLeft'", ImageView.class);
    target.ivLoginInputStateRight = Utils.findRequiredViewAsType(source, R.id.iv_login_input_state_right, "field 'ivLoginInputStateRight'", ImageView.class);
    target.ivLoginInputStateLeftYes = Utils.findRequiredViewAsType(source, R.id.iv_login_input_state_left_yes, "field 'ivLoginInputStateLeftYes'", ImageView.class);
    target.ivLoginInputStateRightYes = Utils.findRequiredViewAsType(source, R.id.iv_login_input_state_right_yes, "field 'ivLoginInputStateRightYes'", ImageView.class);
    target.loginHeadLayout = Utils.findRequiredViewAsType(source, R.id.login_head_layout, "field 'loginHeadLayout'", RelativeLayout.class);
    target.rlLoginBgLy = Utils.findRequiredViewAsType(source, R.id.rl_login_bg_ly, "field 'rlLoginBgLy'", RelativeLayout.class);
    target.loginOrTv = Utils.findRequiredViewAsType(source, R.id.login_or_tv, "field 'loginOrTv'", TextView.class);
    target.loginLog3Tv = Utils.findRequiredViewAsType(source, R.id.login_log3_tv, "field 'loginLog3Tv'", TextView.class);
    target.loginLog3 = Utils.findRequiredViewAsType(source, R.id.login_log3, "field 'loginLog3'", LinearLayout.class);
    target.ivLoginTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_base_title_left, "field 'ivLoginTitleLeft'", TextView.class);
    // The title-bar containers for the left and right actions send their clicks to the same
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.ll_login_title_left, "field 'llLoginTitleLeft' and method 'onViewClicked'");
    target.llLoginTitleLeft = Utils.castView(view, R.id.ll_login_title_left, "field 'llLoginTitleLeft'", LinearLayout.class);
    view2131755626 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.myLoginTitleName = Utils.findRequiredViewAsType(source, R.id.my_login_title_name, "field 'myLoginTitleName'", TextView.class);
    target.ivLoginTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_login_title_right, "field 'ivLoginTitleRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_login_title_right, "field 'rlLoginTitleRight' and method 'onViewClicked'");
    target.rlLoginTitleRight = Utils.castView(view, R.id.rl_login_title_right, "field 'rlLoginTitleRight'", RelativeLayout.class);
    view2131755629 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlLoginTitleLy = Utils.findRequiredViewAsType(source, R.id.rl_login_title_ly, "field 'rlLoginTitleLy'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are released, so a repeated call fails at the check above instead
    // of releasing the fields twice.
    this.target = null;

    // Nulling each bound field drops the activity's references to the view tree, so the views are
    // not held through these fields after unbinding.
    target.loginNumberEt = null;
    target.loginPasswordEt = null;
    target.loginForgotTv = null;
    target.loginLoginBtn = null;
    target.loginFastRegBtn = null;
    target.weixinIcon = null;
    target.qqIcon = null;
    target.weiboIcon = null;
    target.ivLoginInputStateLeft = null;
    target.ivLoginInputStateRight = null;
    target.ivLoginInputStateLeftYes = null;
    target.ivLoginInputStateRightYes = null;
    target.loginHeadLayout = null;
    target.rlLoginBgLy = null;
    target.loginOrTv = null;
    target.loginLog3Tv = null;
    target.loginLog3 = null;
    target.ivLoginTitleLeft = null;
    target.llLoginTitleLeft = null;
    target.myLoginTitleName = null;
    target.ivLoginTitleRight = null;
    target.rlLoginTitleRight = null;
    target.rlLoginTitleLy = null;

    // Each anonymous listener holds target, so it is removed from its view before the view
    // reference is dropped. The calls rely on the fields being non-null, which a completed
    // constructor ensures.
    view2131755620.setOnClickListener(null);
    view2131755620 = null;
    view2131755233.setOnClickListener(null);
    view2131755233 = null;
    view2131755622.setOnClickListener(null);
    view2131755622 = null;
    view2131756294.setOnClickListener(null);
    view2131756294 = null;
    view2131756295.setOnClickListener(null);
    view2131756295 = null;
    view2131756296.setOnClickListener(null);
    view2131756296 = null;
    view2131755626.setOnClickListener(null);
    view2131755626 = null;
    view2131755629.setOnClickListener(null);
    view2131755629 = null;
  }
}
