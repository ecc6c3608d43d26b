/*
 * Lets the user choose how to pay the part of an order that their balance does not cover, as part
 * of a combined payment. onCreate reads the order number, balance and order price from the
 * launching intent. On each resume the screen shows the balance, works out the remainder and wires
 * two checkboxes that act as one exclusive choice, stored in payWay. Tapping the confirm row
 * requests payment parameters for that way and passes a successful reply to PayUtils.Pay. Leaving
 * by the title arrow or the back key asks for confirmation and cancels the mixed payment on the
 * server first, and a "stop_pay" event on EventBus also closes the screen.
 */
package com.edu.parent.view.publics.publicactivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.edu.parent.R;
import com.edu.parent.utils.PayUtils;
import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.HTTP;
import com.edu.utilslibrary.MathUtils;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.viewlibrary.EasyDiaLog;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 组合支付，选择余额之外剩余金额的支付方式
 */
public class SecondWayOfPayActivity extends BaseActivity {


    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.tv_pay_user_balance)
    TextView tvPayUserBalance;
    @BindView(R.id.tv_pay_money)
    TextView tvPayMoney;
    @BindView(R.id.tv_two_pay_ali_money)
    TextView tvTwoPayAliMoney;
    @BindView(R.id.cb_two_pay_ali)
    CheckBox cbTwoPayAli;
    @BindView(R.id.tv_two_pay_wx_money)
    TextView tvTwoPayWxMoney;
    @BindView(R.id.cb_two_pay_wx)
    CheckBox cbTwoPayWx;
    @BindView(R.id.tv_btn_final_way)
    TextView tvBtnFinalWay;
    @BindView(R.id.tv_btn_final_price)
    TextView tvBtnFinalPrice;
    @BindView(R.id.ll_comfirm_pay)
    LinearLayout llComfirmPay;
    /**
     * Parsed from the "balance" string extra by MathUtils.jsonStrNumber2Float, then subtracted
     * from OrderPrice to get the remainder.
     */
    private float balance;
    private String OrderNumber;
    private double OrderPrice;
    /**
     * Amount still to pay by the chosen way, which is OrderPrice minus balance, recomputed on
     * every resume.
     */
    private float outPayMoney;
    /**
     * Holds "aliPay" or "wxPay" while a box is checked and "" after one is unchecked. It is null
     * before any box is touched, which TextUtils.isEmpty treats the same as empty.
     */
    private String payWay;

    @Override
    public String setTag() {
        return "SecondWayOfPayActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_way_of_pay);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy, so dealWithEvent receives events only while
        // this activity exists.
        EventBus.getDefault().register(this);
        setStatusBarTextColorBlack();
        setTitleBackgroundColor(0xffffffff);
        setTitleText("组合支付");
        setTitleTextColorResouece(R.color.text_black_title);
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        OrderNumber = getIntent().getStringExtra("OrderNumber");
        balance = MathUtils.jsonStrNumber2Float(getIntent().getStringExtra("balance"));
        // If the "OrderPrice" extra is missing it falls back to 0, and any positive balance then
        // makes the remainder negative.
        OrderPrice = getIntent().getDoubleExtra("OrderPrice", 0);


        // The confirm row stays disabled until initData enables it from onResume.
        llComfirmPay.setEnabled(false);


    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the amounts and checkbox listeners are set again each time the
        // activity returns to the foreground.
        initData();
    }

    private void initData() {


        tvPayUserBalance.setText("可用余额" + balance + "元");
        initSelectView();
        llComfirmPay.setEnabled(true);
    }

    private void initSelectView() {
        // Computed in double, then narrowed to float. For example, OrderPrice 100.0 and balance
        // 30.5 give 69.5, which appears in the checked option's label and on the button.
        outPayMoney = (float) (OrderPrice - balance);
        tvPayMoney.setText("￥" + OrderPrice);
        cbTwoPayAli.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Unchecking the other box fires that box's listener inside this call, and it sets
                // payWay to "". The assignment below runs afterwards, so payWay ends up as
                // "aliPay".
                if (b) {
                    cbTwoPayAli.setChecked(true);
                    cbTwoPayWx.setChecked(false);
                    tvTwoPayAliMoney.setText("支付宝支付剩余" + outPayMoney + "元");
                    tvTwoPayAliMoney.setTextColor(getResources().getColor(R.color.read_txt_color));
                    payWay = "aliPay";
                } else {

                    cbTwoPayAli.setChecked(false);
                    payWay = "";
                    tvTwoPayAliMoney.setText("支付宝安全支付");
                    tvTwoPayAliMoney.setTextColor(getResources().getColor(R.color.text_black_tips));

                }
            }
        });
        cbTwoPayWx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Mirrors the first box: its listener resets payWay to "" while being unchecked,
                // and the assignment below then leaves "wxPay".
                if (b) {

                    cbTwoPayWx.setChecked(true);
                    cbTwoPayAli.setChecked(false);
                    payWay = "wxPay";
                    tvTwoPayWxMoney.setText("微信支付剩余" + outPayMoney + "元");
                    tvTwoPayWxMoney.setTextColor(getResources().getColor(R.color.read_txt_color));

                } else {
                    cbTwoPayWx.setChecked(false);
                    tvTwoPayWxMoney.setText("微信安全支付");
                    tvTwoPayWxMoney.setTextColor(getResources().getColor(R.color.text_black_tips));
                    payWay = "";
                }
            }
        });

        // The button shows the remainder even before any way is chosen.
        tvBtnFinalPrice.setText(String.valueOf(outPayMoney));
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
     * Only the right-hand button acts. The left-hand callback is empty, so the user stays on this
     * page.
     */
    private void exitPay() {
        EasyDiaLog.getInstance(this).setTitle("确定放弃支付？").setMessage("已支付的部分将在24小时内按原支付渠道返回。")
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
                        //调用取消组合支付接口
                        CommonApi.cancleMixPay(this, OrderNumber, new OkHttpCallback<BaseBean>(BaseBean.class) {
                            @Override
                            public void onSuccess(BaseBean articleListResponseBean) {

                                // Finishing waits for the cancel request to report success. If it
                                // never does, nothing here closes the page.
                                finish();
                            }
                        });


                    }
                }).show();
    }


    @OnClick(R.id.ll_comfirm_pay)
    public void onViewClicked() {

        // No request is sent until a way has been checked.
        if (TextUtils.isEmpty(payWay)) {
            Toast.makeText(this, "请选择要组合支付的支付方式", Toast.LENGTH_SHORT);
        } else {
            //获取支付参数并发起支付
            CommonApi.getPayarameter(this, payWay, true, OrderNumber, new HTTP.HttpRequestCallBack() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccessful(String s) {
                    BaseBean zfbBean = HTTP.getGson().fromJson(s, BaseBean.class);

                    // A code of 0 in the parsed reply means success. The whole raw JSON string
                    // then goes to PayUtils.Pay together with the way and the order number. Any
                    // other code shows the server's message instead.
                    if (zfbBean.getCode() == 0) {

                        PayUtils.Pay(SecondWayOfPayActivity.this, payWay, OrderNumber, s);
                    } else {
                        Toast.makeText(SecondWayOfPayActivity.this, "" + zfbBean.getMessage(), Toast.LENGTH_SHORT);
                    }

                }

                @Override
                public void onError(int i, String s) {
                    Toast.makeText(SecondWayOfPayActivity.this, "获取支付参数失败，请重试", Toast.LENGTH_SHORT);
                }

                @Override
                public void onFinished() {

                }
            });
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
     * Every String posted on the default EventBus arrives here, but only "stop_pay" has an effect.
     */
    @Subscribe
    public void dealWithEvent(String event) {
        switch (event) {
            // 收到停止支付事件时关闭页面
            case "stop_pay":
                finish();
                break;
            default:

                break;
        }

    }
}
