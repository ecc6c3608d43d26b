/*
 * ButterKnife binding for SecondWayOfPayActivity. The constructor finds each annotated view by id
 * under the given root and assigns it to the activity's field. It also routes clicks on the
 * confirm row to onViewClicked through a debouncing listener. unbind nulls those fields and
 * removes the click listener, and it may run only once.
 */
package com.edu.parent.view.publics.publicactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.parent.R;

public class SecondWayOfPayActivity_ViewBinding implements Unbinder {
  private SecondWayOfPayActivity target;

  private View llComfirmPayView;

  @UiThread
  public SecondWayOfPayActivity_ViewBinding(SecondWayOfPayActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set. onCreate
    // ensures this by calling setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecondWayOfPayActivity_ViewBinding(final SecondWayOfPayActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has another type, so the layout must keep every one of these ids.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.tvPayUserBalance = Utils.findRequiredViewAsType(source, R.id.tv_pay_user_balance, "field 'tvPayUserBalance'", TextView.class);
    target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tvPayMoney'", TextView.class);
    target.tvTwoPayAliMoney = Utils.findRequiredViewAsType(source, R.id.tv_two_pay_ali_money, "field 'tvTwoPayAliMoney'", TextView.class);
    target.cbTwoPayAli = Utils.findRequiredViewAsType(source, R.id.cb_two_pay_ali, "field 'cbTwoPayAli'", CheckBox.class);
    target.tvTwoPayWxMoney = Utils.findRequiredViewAsType(source, R.id.tv_two_pay_wx_money, "field 'tvTwoPayWxMoney'", TextView.class);
    target.cbTwoPayWx = Utils.findRequiredViewAsType(source, R.id.cb_two_pay_wx, "field 'cbTwoPayWx'", CheckBox.class);
    target.tvBtnFinalWay = Utils.findRequiredViewAsType(source, R.id.tv_btn_final_way, "field 'tvBtnFinalWay'", TextView.class);
    target.tvBtnFinalPrice = Utils.findRequiredViewAsType(source, R.id.tv_btn_final_price, "field 'tvBtnFinalPrice'", TextView.class);
    // The confirm row is looked up once as a plain View, cast for the field, and kept so unbind
    // can later remove its listener.
    View view = Utils.findRequiredView(source, R.id.ll_comfirm_pay, "field 'llComfirmPay' and method 'onViewClicked'");
    target.llComfirmPay = Utils.castView(view, R.id.ll_comfirm_pay, "field 'llComfirmPay'", LinearLayout.class);
    llComfirmPayView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap does not start two payment-parameter requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SecondWayOfPayActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.tvPayUserBalance = null;
    target.tvPayMoney = null;
    target.tvTwoPayAliMoney = null;
    target.cbTwoPayAli = null;
    target.tvTwoPayWxMoney = null;
    target.cbTwoPayWx = null;
    target.tvBtnFinalWay = null;
    target.tvBtnFinalPrice = null;
    target.llComfirmPay = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    llComfirmPayView.setOnClickListener(null);
    llComfirmPayView = null;
  }
}
