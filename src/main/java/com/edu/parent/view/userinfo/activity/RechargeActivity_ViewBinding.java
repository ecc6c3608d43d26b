/*
 * Connects a RechargeActivity to its layout. The constructor looks up five views by id, stores
 * each one in a field of the activity, and sends every click on them to the activity's one
 * onViewClicked method. The views are also kept here so that unbind can detach their listeners.
 * Lookups fail unless the content view is already set, and unbind may run only once.
 */
package com.edu.parent.view.userinfo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.parent.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks a binding that has already been
   * released.
   */
  private RechargeActivity target;

  /**
   * These are kept only so unbind can reach each view's click listener.
   */
  private View stuNicknameEtView;
  private View rechargeAmountBtnView;
  private View rcchargeWeixinCbView;
  private View rcchargeZhifubaoCbView;
  private View rcchargeBankCbView;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // Searches the window's decor view, so each id below may be anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming this field and method when the id is
    // absent, so a layout missing any of the five views fails here.
    view = Utils.findRequiredView(source, R.id.recharge_amount_et, "field 'stuNicknameEt' and method 'onViewClicked'");
    target.stuNicknameEt = Utils.castView(view, R.id.recharge_amount_et, "field 'stuNicknameEt'", EditText.class);
    stuNicknameEtView = view;
    // All five listeners call the same onViewClicked, so the activity tells the views apart by the
    // view it receives; the debouncing base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge_amount_btn, "field 'rechargeAmountBtn' and method 'onViewClicked'");
    target.rechargeAmountBtn = Utils.castView(view, R.id.recharge_amount_btn, "field 'rechargeAmountBtn'", Button.class);
    rechargeAmountBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rccharge_weixin_cb, "field 'rcchargeWeixinCb' and method 'onViewClicked'");
    target.rcchargeWeixinCb = Utils.castView(view, R.id.rccharge_weixin_cb, "field 'rcchargeWeixinCb'", CheckBox.class);
    rcchargeWeixinCbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rccharge_zhifubao_cb, "field 'rcchargeZhifubaoCb' and method 'onViewClicked'");
    target.rcchargeZhifubaoCb = Utils.castView(view, R.id.rccharge_zhifubao_cb, "field 'rcchargeZhifubaoCb'", CheckBox.class);
    rcchargeZhifubaoCbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rccharge_bank_cb, "field 'rcchargeBankCb' and method 'onViewClicked'");
    target.rcchargeBankCb = Utils.castView(view, R.id.rccharge_bank_cb, "field 'rcchargeBankCb'", CheckBox.class);
    rcchargeBankCbView = view;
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
    RechargeActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views.
    target.stuNicknameEt = null;
    target.rechargeAmountBtn = null;
    target.rcchargeWeixinCb = null;
    target.rcchargeZhifubaoCb = null;
    target.rcchargeBankCb = null;

    // Removing the listeners stops each view from holding the activity through them.
    stuNicknameEtView.setOnClickListener(null);
    stuNicknameEtView = null;
    rechargeAmountBtnView.setOnClickListener(null);
    rechargeAmountBtnView = null;
    rcchargeWeixinCbView.setOnClickListener(null);
    rcchargeWeixinCbView = null;
    rcchargeZhifubaoCbView.setOnClickListener(null);
    rcchargeZhifubaoCbView = null;
    rcchargeBankCbView.setOnClickListener(null);
    rcchargeBankCbView = null;
  }
}
