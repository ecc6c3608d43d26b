/*
 * Runs the checkout screen for one order. It reads the order number and price from the launching
 * Intent and shows them, then fetches the wallet balance from the server. The user picks wallet,
 * Alipay or WeChat with three check boxes. The chosen mode is kept in payWay and the flags below,
 * and the confirm handler reads them to either start a mixed payment and open
 * SecondWayOfPayActivity, or request payment parameters and pass the response to PayUtils. Leaving
 * goes through a confirmation dialog, and a "stop_pay" string posted on EventBus closes the
 * screen.
 */
package com.edu.parent.view.publics.publicactivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.edu.parent.R;
import com.edu.parent.utils.PayUtils;
import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.HTTP;
import com.edu.utilslibrary.LoadingDialog;
import com.edu.utilslibrary.MathUtils;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.SP;
import com.edu.utilslibrary.SharedPreferencesUtil;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.publicsbean.MixPayParBean;
import com.edu.viewlibrary.EasyDiaLog;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.OrderModel;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.bean.MoneyBagBean;
import com.edu.viewlibrary.utils.UIHelper;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PayWaySelectActivity extends BaseActivity {


    @BindView(R.id.ll_comfirm_pay)
    LinearLayout llComfirmPay;
    @BindView(R.id.ll_pay_way_ordernum_lay)
    LinearLayout llPayWayOrdernumLay;
    @BindView(R.id.ll_pay_way_price_lay)
    LinearLayout llPayWayPriceLay;
    @BindView(R.id.tv_pay_way_tips)
    TextView tvPayWayTips;
    @BindView(R.id.cb_pay_way_1)
    CheckBox cbPayWay1;
    @BindView(R.id.cb_pay_way_2)
    CheckBox cbPayWay2;
    @BindView(R.id.cb_pay_way_3)
    CheckBox cbPayWay3;
    @BindView(R.id.tv_btn_final_way)
    TextView tvBtnFinalWay;
    @BindView(R.id.tv_pay_way_order_number)
    TextView tvPayWayOrderNumber;
    @BindView(R.id.tv_pay_way_order_price)
    TextView tvPayWayOrderPrice;
    @BindView(R.id.tv_pay_user_balance)
    TextView tvPayUserBalance;

    @BindView(R.id.tv_pay_combination_flag)
    TextView tvPayCombinationFlag;
    @BindView(R.id.ll_alipay)
    LinearLayout llAlipay;
    @BindView(R.id.ll_wxpay)
    LinearLayout llWxpay;
    @BindView(R.id.ll_balance_way)
    LinearLayout llBalanceWay;

    /**
     * Order amount from the "price" extra. It is 0 when the extra is absent, which makes initView
     * pay with the wallet automatically.
     */
    private double price;
    /**
     * Holds "balancePay", "aliPay" or "wxPay", set by selectPayWay or the zero-price path. It
     * stays null until the balance request succeeds, so confirming before then shows the
     * selection-error toast.
     */
    private String payWay;
    private String OrderNumber;
    private boolean balanceLowed;   //余额不足
    private boolean showUseCombinationPay;    //是否显示组合支付
    /**
     * Set true only by choosing the wallet while showUseCombinationPay is true. When true, confirm
     * takes the mixed-pay branch instead of the single-mode request.
     */
    private boolean enableUseCombinationPay;    //是否启用组合支付

    @Override
    public String setTag() {
        return "PayWaySelectActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_way_select);
        // Binding must come before initView, which writes to the bound views.
        ButterKnife.bind(this);
        OrderNumber = getIntent().getStringExtra("OrderNumber");
        price = getIntent().getDoubleExtra("price", 0D);
        // Registered here and unregistered in onDestroy, so onEvent receives strings for the
        // activity's whole life.
        EventBus.getDefault().register(this);
        setTitleBackgroundColor(Color.WHITE);
        setStatusBarTextColorBlack();
        init();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        if (!TextUtils.isEmpty(OrderNumber)) {
            tvPayWayOrderNumber.setText(OrderNumber);
        }
        // "%.2f" fixes two decimals, so 12.5 shows as "12.50". Locale.CHINA keeps '.' as the
        // decimal separator.
        tvPayWayOrderPrice.setText(String.format(Locale.CHINA, "%.2f", price));

        // Starts from a known state: the wallet row and combination tag are hidden, and both flags
        // are cleared before the balance arrives.
        llAlipay.setVisibility(View.VISIBLE);
        llWxpay.setVisibility(View.VISIBLE);
        llBalanceWay.setVisibility(View.GONE);
        tvPayCombinationFlag.setVisibility(View.GONE);
        balanceLowed = false;
        showUseCombinationPay = false;


        //拉钱包信息，更新余额
        OrderModel.getMoneyBag(this, true, new OkHttpCallback<MoneyBagBean>(MoneyBagBean.class) {
            @Override
            public void onSuccess(MoneyBagBean moneyBagBean) {
                // The balance is written to preferences, then read back and parsed by MathUtils,
                // so the label shows the stored value. "0" is the fallback when nothing is stored.
                SharedPreferencesUtil.getInstance().setPrefString(SP.USER_BALANCE, String.valueOf(moneyBagBean.getObject().getBalance()));
                double balance = MathUtils.jsonStrNumber2Double(SharedPreferencesUtil.getInstance().getPrefString(SP.USER_BALANCE, "0"));
                // %s prints the double in Java's default form, so a balance of 3 shows as
                // "可用余额3.0元".
                tvPayUserBalance.setText(String.format("可用余额%s元", balance));

                //无需支付金额时直接用钱包确认支付
                if (price <= 0D) {
                    payWay = "balancePay";
                    SystemClock.sleep(300);
                    onViewClicked(llComfirmPay);
                } else {
                    // Any positive price preselects Alipay, which also sets payWay and the button
                    // text.
                    selectPayWay(2);//修改界面和按钮文字显示
                }
            }
        });
    }

    private void init() {
        setTitleText("收银台");
        setTitleTextColorResouece(R.color.gray_3);
        setIvTitleLeftBg(R.mipmap.ic_black_back);
    }

    @Override
    public void titleLeftBack() {
        exitPay();
    }

    @Override
    public void onBackPressed() {
        exitPay();
    }

    /**
     * One handler for the confirm row and the three check boxes, dispatched by view id.
     */
    @OnClick({R.id.ll_comfirm_pay, R.id.cb_pay_way_1, R.id.cb_pay_way_2, R.id.cb_pay_way_3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_comfirm_pay:
                // Two guards stop confirmation with a toast: no mode chosen yet, or the wallet
                // chosen while balanceLowed is set.
                if (TextUtils.isEmpty(payWay)) {
                    Toast.makeText(PayWaySelectActivity.this, "支付方式选择异常", Toast.LENGTH_SHORT);
                    return;

                } else if (TextUtils.equals(payWay, "balancePay") && balanceLowed) {
                    Toast.makeText(PayWaySelectActivity.this, "余额不足，请选择其他支付方式", Toast.LENGTH_SHORT);
                    return;
                }
                //组合支付
                if (enableUseCombinationPay) {
                    // The loading dialog stays up until onSuccess closes it, just before the next
                    // screen opens.
                    LoadingDialog.getInstance().show(PayWaySelectActivity.this, "正在支付");
                    CommonApi.startMixPay(PayWaySelectActivity.this, OrderNumber, new OkHttpCallback<MixPayParBean>(MixPayParBean.class) {
                        @Override
                        public void onSuccess(MixPayParBean bean) {
                            LoadingDialog.getInstance().closeLoading();
                            // Passes the order number, the full price and the money value from the
                            // mix-pay response to the screen that collects the rest of the
                            // payment.
                            UIHelper.startActivityDefault(PayWaySelectActivity.this, new Intent(PayWaySelectActivity.this, SecondWayOfPayActivity.class)
                                    .putExtra("OrderNumber", OrderNumber)
                                    .putExtra("OrderPrice", price)
                                    .putExtra("balance", bean.getObject().getMoney()));
                        }
                    });

                    //非组合支付
                } else {
                    // Requests payment parameters for the chosen mode and order. The boolean
                    // argument is passed through unchanged.
                    CommonApi.getPayarameter(PayWaySelectActivity.this, payWay, false, OrderNumber, new HTTP.HttpRequestCallBack() {
                        @Override
                        public void onSuccessful(String json) {
                            BaseBean baseBean = HTTP.getGson().fromJson(json, BaseBean.class);
                            // Code 0 counts as success. The whole response string, not the parsed
                            // bean, goes to PayUtils.Pay together with the mode and order number;
                            // any other code shows the server message.
                            if (baseBean.getCode() == 0) {
                                PayUtils.Pay(PayWaySelectActivity.this, payWay, OrderNumber, json);
                            } else {
                                Toast.makeText(PayWaySelectActivity.this, "" + baseBean.getMessage(), Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFinished() {
                        }

                        @Override
                        public void onError(int errCode, String message) {
                            // Falls back to a generic failure text when the error message is
                            // empty.
                            Toast.makeText(PayWaySelectActivity.this, TextUtils.isEmpty(message) ? "支付失败，请重试" : message, Toast.LENGTH_SHORT);
                        }
                    });
                }
                break;
            case R.id.cb_pay_way_1:
                selectPayWay(1);
                break;
            case R.id.cb_pay_way_2:
                selectPayWay(2);
                break;
            case R.id.cb_pay_way_3:
                selectPayWay(3);
                break;
            default:
                break;
        }
    }


    /**
     * Clears all three boxes first so that only the chosen one ends up checked, then sets payWay
     * and the button label. The label prints price with %s, so 12.5 gives "支付宝支付￥12.5", unlike the
     * two-decimal price label. The combination flag changes only when showUseCombinationPay is
     * true: the wallet sets it and relabels the button as combined, while Alipay and WeChat clear
     * it. An unknown value leaves every box unchecked and payWay unchanged.
     */
    private void selectPayWay(int way) {
        cbPayWay1.setChecked(false);
        cbPayWay2.setChecked(false);
        cbPayWay3.setChecked(false);

        switch (way) {
            case 1:
                cbPayWay1.setChecked(true);
                payWay = "balancePay";
                tvBtnFinalWay.setText(String.format("钱包支付￥%s", price));
                if (showUseCombinationPay) {
                    enableUseCombinationPay = true;
                    tvBtnFinalWay.setText(String.format("组合支付￥%s", price));
                }
                break;
            case 2:
                cbPayWay2.setChecked(true);
                payWay = "aliPay";
                tvBtnFinalWay.setText(String.format("支付宝支付￥%s", price));
                if (showUseCombinationPay) {
                    enableUseCombinationPay = false;
                }
                break;
            case 3:
                cbPayWay3.setChecked(true);
                payWay = "wxPay";
                tvBtnFinalWay.setText(String.format("微信支付￥%s", price));
                if (showUseCombinationPay) {
                    enableUseCombinationPay = false;
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every String posted on the default EventBus. Only "stop_pay" closes the screen;
     * other strings are ignored.
     */
    @Subscribe
    public void onEvent(String msg) {
        switch (msg) {
            case "stop_pay":
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Both the title back button and the system back key end here. The dialog cannot be dismissed
     * by touching outside it, only the confirm button finishes the activity, and cancel leaves the
     * screen open.
     */
    private void exitPay() {
        EasyDiaLog.getInstance(PayWaySelectActivity.this)
                .setTitle("确定放弃支付？")
                .setMessage("可在我的-课程订单中查看订单状态。")
                .setOnTouchOutsideCanCancle(false)
                .setLeftBtnString("取消")
                .setRightBtnString("确认")
                .setOnTouchOutsideCanCancle(false)
                .setOnBtnClickListener(new EasyDiaLog.OnEasyDialogBtnClickListener() {
                    @Override
                    public void onCancleBtnClick(View v) {
                    }

                    @Override
                    public void onOKBtnClick(View v) {
                        finish();
                    }
                }).show();
    }
}
