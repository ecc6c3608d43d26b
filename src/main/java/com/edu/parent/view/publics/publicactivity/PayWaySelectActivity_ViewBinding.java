/*
 * Connects PayWaySelectActivity's annotated fields to views in its layout, and routes clicks on
 * the confirm row and the three check boxes to onViewClicked. The constructor looks up each id
 * under the source view, casts it to the field's type and stores it on the target. Views that get
 * click handlers are also kept in this object's fields so unbind can detach their listeners later.
 * unbind clears every field and listener and can run only once per binding.
 */
package com.edu.parent.view.publics.publicactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.parent.R;

public class PayWaySelectActivity_ViewBinding implements Unbinder {
  private PayWaySelectActivity target;

  /**
   * Kept only so unbind can remove the listener from this view.
   */
  private View comfirmPayView;
  private View cbPayWay1View;
  @UiThread
  public PayWaySelectActivity_ViewBinding(PayWaySelectActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }
  private View cbPayWay2View;
  private View cbPayWay3View;

  @UiThread
  public PayWaySelectActivity_ViewBinding(final PayWaySelectActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source. The message string names the field
    // and method for that error.
    view = Utils.findRequiredView(source, R.id.ll_comfirm_pay, "field 'llComfirmPay' and method 'onViewClicked'");
    target.llComfirmPay = Utils.castView(view, R.id.ll_comfirm_pay, "field 'llComfirmPay'", LinearLayout.class);
    comfirmPayView = view;
    // DebouncingOnClickListener filters rapid repeat taps before calling doClick, so taps arriving
    // together are not forwarded to onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are found and cast in a single call.
    target.llPayWayOrdernumLay = Utils.findRequiredViewAsType(source, R.id.ll_pay_way_ordernum_lay, "field 'llPayWayOrdernumLay'", LinearLayout.class);
    target.llPayWayPriceLay = Utils.findRequiredViewAsType(source, R.id.ll_pay_way_price_lay, "field 'llPayWayPriceLay'", LinearLayout.class);
    target.tvPayWayTips = Utils.findRequiredViewAsType(source, R.id.tv_pay_way_tips, "field 'tvPayWayTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_pay_way_1, "field 'cbPayWay1' and method 'onViewClicked'");
    target.cbPayWay1 = Utils.castView(view, R.id.cb_pay_way_1, "field 'cbPayWay1'", CheckBox.class);
    cbPayWay1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_pay_way_2, "field 'cbPayWay2' and method 'onViewClicked'");
    target.cbPayWay2 = Utils.castView(view, R.id.cb_pay_way_2, "field 'cbPayWay2'", CheckBox.class);
    cbPayWay2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_pay_way_3, "field 'cbPayWay3' and method 'onViewClicked'");
    target.cbPayWay3 = Utils.castView(view, R.id.cb_pay_way_3, "field 'cbPayWay3'", CheckBox.class);
    cbPayWay3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBtnFinalWay = Utils.findRequiredViewAsType(source, R.id.tv_btn_final_way, "field 'tvBtnFinalWay'", TextView.class);
    target.tvPayWayOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_pay_way_order_number, "field 'tvPayWayOrderNumber'", TextView.class);
    target.tvPayWayOrderPrice = Utils.findRequiredViewAsType(source, R.id.tv_pay_way_order_price, "field 'tvPayWayOrderPrice'", TextView.class);
    target.tvPayUserBalance = Utils.findRequiredViewAsType(source, R.id.tv_pay_user_balance, "field 'tvPayUserBalance'", TextView.class);
    target.tvPayCombinationFlag = Utils.findRequiredViewAsType(source, R.id.tv_pay_combination_flag, "field 'tvPayCombinationFlag'", TextView.class);
    target.llAlipay = Utils.findRequiredViewAsType(source, R.id.ll_alipay, "field 'llAlipay'", LinearLayout.class);
    target.llWxpay = Utils.findRequiredViewAsType(source, R.id.ll_wxpay, "field 'llWxpay'", LinearLayout.class);
    target.llBalanceWay = Utils.findRequiredViewAsType(source, R.id.ll_balance_way, "field 'llBalanceWay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is used because the field is nulled below. A second call then finds null and
    // throws.
    PayWaySelectActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Clearing the fields leaves the activity holding no references to its views after unbinding.
    target.llComfirmPay = null;
    target.llPayWayOrdernumLay = null;
    target.llPayWayPriceLay = null;
    target.tvPayWayTips = null;
    target.cbPayWay1 = null;
    target.cbPayWay2 = null;
    target.cbPayWay3 = null;
    target.tvBtnFinalWay = null;
    target.tvPayWayOrderNumber = null;
    target.tvPayWayOrderPrice = null;
    target.tvPayUserBalance = null;
    target.tvPayCombinationFlag = null;
    target.llAlipay = null;
    target.llWxpay = null;
    target.llBalanceWay = null;

    // Each listener captures target, so removing them stops the views from keeping the activity
    // reachable.
    comfirmPayView.setOnClickListener(null);
    comfirmPayView = null;
    cbPayWay1View.setOnClickListener(null);
    cbPayWay1View = null;
    cbPayWay2View.setOnClickListener(null);
    cbPayWay2View = null;
    cbPayWay3View.setOnClickListener(null);
    cbPayWay3View = null;
  }
}
