/*
 * Shows the wallet home screen. On every onResume it fetches a summary with
 * OrderModel.getMoneyBag, shows the balance, stores it under SP.USER_BALANCE and fills the
 * withdrawal-account, pay-password and coupon rows with either a count or a placeholder. Because
 * the fetch runs in onResume rather than onCreate, changes made on screens opened from here show
 * up when the user comes back. Row clicks open the detail, recharge, withdrawal, password and
 * account-list screens. MobclickAgent onResume and onPause are called as a pair, and a "moneyBag"
 * event is logged once per creation.
 */
package com.edu.viewlibrary.publicmodel.wallet.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.edu.utilslibrary.ActivityUtils;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.SP;
import com.edu.utilslibrary.SharedPreferencesUtil;
import com.edu.utilslibrary.Toast;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.OrderModel;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.bean.MoneyBagBean;
import com.edu.viewlibrary.publics.help.HelpCenterActivity;
import com.edu.viewlibrary.utils.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MoneyBagActivity extends BaseActivity implements View.OnClickListener {
    private List<MoneyBagBean.ObjectBean> list;
    private TextView headerMoneyTv;
    private TextView headerCheckDetailTv;
    private TextView moneyWithdrawCountTv;
    private RelativeLayout rechargeLayout;
    private RelativeLayout withdrawalsLayout;
    private TextView rechargeInfoTv;
    private TextView payPassWordTv;
    private RelativeLayout rechargRl;
    private TextView couponInfoTv;
    private RelativeLayout couponLayout;
    private RelativeLayout passwordRl;

    /**
     * These three values come from the last successful getMoneyBag response and stay 0 until one
     * arrives.
     */
    int cashAccountNum;
    int couponNum;
    int payPasswordStatus;
    /**
     * Set to true when cashAccountNum is non-zero, and to false otherwise.
     */
    private boolean hasWithdrawalAccept;

    @Override
    public String setTag() {
        return "MoneyBagActivity";
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    public void titleRightBack() {
        // The right-hand title icon, set in onCreate, opens the help center.
        UIHelper.startActivityDefault(MoneyBagActivity.this, new Intent(MoneyBagActivity.this, HelpCenterActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_bag);
        ButterKnife.bind(this);
        setTitleBackgroundColor(getResources().getColor(R.color.orange_deep));
        setTitleText(getString(R.string.txt_money_bag));
        setIvTitleRightBg(R.mipmap.ic_money_bag_help);
        initView();
        MobclickAgent.onEvent(this, "moneyBag");
    }

    private void initView() {
        passwordRl = (RelativeLayout) findViewById(R.id.pay_password_relative);
        headerMoneyTv = (TextView) findViewById(R.id.header_money_tv);
        headerCheckDetailTv = (TextView) findViewById(R.id.header_check_detail_tv);
        rechargeLayout = (RelativeLayout) findViewById(R.id.recharge_layout);
        withdrawalsLayout = (RelativeLayout) findViewById(R.id.withdrawals_layout);
        couponInfoTv = (TextView) findViewById(R.id.coupon_info_tv);
        couponLayout = (RelativeLayout) findViewById(R.id.coupon_layout);
        moneyWithdrawCountTv = (TextView) findViewById(R.id.money_withdraw_count_tv);
        rechargeInfoTv = (TextView) findViewById(R.id.recharge_info_tv);
        payPassWordTv = (TextView) findViewById(R.id.pay_password_info_tv);
        rechargRl = (RelativeLayout) findViewById(R.id.recharge_relative);
        headerCheckDetailTv.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);
        withdrawalsLayout.setOnClickListener(this);
        rechargRl.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        passwordRl.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Runs after super.onResume so that each return to this screen requests fresh wallet data.
        initData();
    }

    /**
     * 获取钱包数据
     */
    private void initData() {
        // The daily withdrawal count is the fixed string "2" fed into the format. It is set before
        // the request, so it appears whatever the request returns.
        moneyWithdrawCountTv.setText(String.format("金额超过10元可提现, 今日可提现%s次", "2"));
        //调用接口
        OrderModel.getMoneyBag(this, true, new OkHttpCallback<MoneyBagBean>(MoneyBagBean.class) {

            @Override
            public void onSuccess(MoneyBagBean bean) {
                // The balance is turned into text with String.valueOf, and that same string is
                // stored in shared preferences.
                headerMoneyTv.setText(String.valueOf(bean.getObject().getBalance()));
                SharedPreferencesUtil.getInstance().setPrefString(SP.USER_BALANCE, String.valueOf(bean.getObject().getBalance()));
                cashAccountNum = bean.getObject().getCashAccountNum();
                payPasswordStatus = bean.getObject().getPayPasswordStatus();
                couponNum = bean.getObject().getCouponNum();
                // With zero accounts the row shows a "not set" placeholder in gray_1. Otherwise a
                // count such as 3 becomes "3个账户" in gray_2.
                if (cashAccountNum == 0) {
                    rechargeInfoTv.setText("未设置");
                    rechargeInfoTv.setTextColor(getResources().getColor(R.color.gray_1));
                    hasWithdrawalAccept = false;
                } else {
                    hasWithdrawalAccept = true;
                    rechargeInfoTv.setText(String.valueOf(cashAccountNum)+"个账户");
                    rechargeInfoTv.setTextColor(getResources().getColor(R.color.gray_2));
                }
                // Only the value 0 counts as not set; any other status shows the set label.
                if (payPasswordStatus == 0) {
                    payPassWordTv.setText("未设置");
                    payPassWordTv.setTextColor(getResources().getColor(R.color.gray_1));
                } else {
                    payPassWordTv.setText("已设置");
                    payPassWordTv.setTextColor(getResources().getColor(R.color.gray_2));
                }
                // A count of 2 shows as "2张可用", while 0 shows the placeholder in gray_1.
                if (couponNum == 0) {
                    couponInfoTv.setText("暂无可用");
                    couponInfoTv.setTextColor(getResources().getColor(R.color.gray_1));
                } else {
                    couponInfoTv.setText(couponNum + "张可用");
                    couponInfoTv.setTextColor(getResources().getColor(R.color.gray_2));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_check_detail_tv) {
            UIHelper.startActivityDefault(MoneyBagActivity.this, new Intent(MoneyBagActivity.this, FundsDetailActivity.class));
        } else if (id == R.id.recharge_layout) {
            // The recharge and password screens are reached through ComponentName values from
            // ActivityUtils, so their classes are not referenced in this file.
            ComponentName componentName = ActivityUtils.getRechargeActivityComponentName();
            startActivity(new Intent().setComponent(componentName));
        } else if (id == R.id.withdrawals_layout) {
            UIHelper.startActivityDefault(MoneyBagActivity.this,new Intent(MoneyBagActivity.this, WithdrawalsActivity.class));
        } else if (id == R.id.pay_password_relative) {
            ComponentName passwordComponentName = ActivityUtils.getConfirmationPasswordActivityComponentName();
            Intent intent = new Intent();
            intent.setComponent(passwordComponentName);
            // The password screen receives a "type" extra holding the string "2".
            intent.putExtra("type","2");
            startActivity(intent);
        } else if (id == R.id.recharge_relative) {
            // This row opens the withdrawal-account list, where accounts are added and reviewed.
            UIHelper.startActivityDefault(MoneyBagActivity.this, new Intent(new Intent(MoneyBagActivity.this, WithdrawalListActivity.class)));
        } else if (id == R.id.coupon_layout) {
            // The coupon row only shows a toast and opens no screen.
            Toast.makeText(this,"敬请期待",Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume.
        MobclickAgent.onPause(this);
    }
}
