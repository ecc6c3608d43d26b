/*
 * Recharge screen: the user types an amount and picks one of three payment checkboxes, and the pay
 * button stays disabled until both are given. A click on the button checks the amount, creates an
 * order through CourseModel.produceOrder, and then requests pay parameters for that order number
 * using the chosen payWay. A successful parameter response is handed to PayUtils.Pay together with
 * the raw response text. CashierInputFilter limits typing to a money-like decimal with a bounded
 * integer part and two decimals.
 */
package com.edu.parent.view.userinfo.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.edu.parent.R;
import com.edu.parent.utils.PayUtils;
import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.HTTP;
import com.edu.utilslibrary.MathUtils;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.SP;
import com.edu.utilslibrary.SharedPreferencesUtil;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.publicsbean.OrderInfoBean;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.api.CourseModel;
import com.edu.viewlibrary.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RechargeActivity extends BaseActivity implements TextWatcher {
    @BindView(R.id.recharge_amount_et)
    EditText stuNicknameEt;
    @BindView(R.id.recharge_amount_btn)
    Button rechargeAmountBtn;
    @BindView(R.id.rccharge_weixin_cb)
    CheckBox rcchargeWeixinCb;
    @BindView(R.id.rccharge_zhifubao_cb)
    CheckBox rcchargeZhifubaoCb;
    @BindView(R.id.rccharge_bank_cb)
    CheckBox rcchargeBankCb;
    /**
     * Written by the checkbox clicks and read only when the pay-parameter request is made and its
     * response arrives; if no box was clicked it stays at its starting value.
     */
    private String payWay = "wxPay";

    @Override
    public String setTag() {
        return "RechargeActivity";
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
        setTitleText("充值");
        // Disabled from the start; from here on only checkNext turns it on or off.
        rechargeAmountBtn.setEnabled(false);
        stuNicknameEt.addTextChangedListener(this);
        stuNicknameEt.setInputType(8194);
        // With maxLength 12 the filter allows 12 - 2 - 1 = 9 integer digits, and together with the
        // point and two decimals that fills the 12 characters the LengthFilter allows.
        InputFilter[] p = new InputFilter[2];
        p[0] = new RechargeActivity.CashierInputFilter(12);
        p[1] = new InputFilter.LengthFilter(12);
        this.stuNicknameEt.setFilters(p);
    }

    @OnClick({2131755826, 2131755827, 2131755829, 2131755830, 2131755831})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rccharge_weixin_cb:
                this.rcchargeZhifubaoCb.setChecked(false);
                this.rcchargeBankCb.setChecked(false);
                this.checkNext();
                this.payWay = "wxPay";
                break;
            case R.id.rccharge_zhifubao_cb:
                this.rcchargeWeixinCb.setChecked(false);
                this.rcchargeBankCb.setChecked(false);
                this.checkNext();
                this.payWay = "aliPay";
                break;
            case R.id.rccharge_bank_cb:
                this.rcchargeWeixinCb.setChecked(false);
                this.rcchargeZhifubaoCb.setChecked(false);
                this.checkNext();
                this.payWay = "aliPay";
                break;
            case R.id.recharge_amount_btn:
                if (TextUtils.isEmpty(this.stuNicknameEt.getText())) {
                    Toast.makeText(this, "请输入要充值的金额", Toast.LENGTH_SHORT);
                } else if (MathUtils.jsonStrNumber2Double(this.stuNicknameEt.getText().toString().trim()) <= 0.0D) {
                    Toast.makeText(this, "请输入大于零的金额", Toast.LENGTH_SHORT);
                } else {
                    List<CourseModel.TempOrder> tempOrders = new ArrayList();
                    // The order carries one TempOrder holding the trimmed amount text.
                    tempOrders.add(new CourseModel.TempOrder(null, 1, this.stuNicknameEt.getText().toString().trim()));
                    CourseModel.produceOrder(this, "5", "", 0, "", tempOrders, new OkHttpCallback<OrderInfoBean>(OrderInfoBean.class) {
                        @Override
                        public void onSuccess(final OrderInfoBean bean) {
                            // payWay is read when the order response arrives, so the payment
                            // method is whatever box was clicked last at that moment.
                            CommonApi.getPayarameter(RechargeActivity.this, RechargeActivity.this.payWay, false, bean.getObject().getOrderNumber(), new HTTP.HttpRequestCallBack() {
                                public void onSuccessful(String s) {
                                    BaseBean baseBean = HTTP.getGson().fromJson(s, BaseBean.class);
                                    // Stored for every response that reaches onSuccessful, before
                                    // the result code is checked.
                                    SharedPreferencesUtil.getInstance().setPrefString(SP.RUNNING_ORDER_PAY_TYPE, "1");
                                    if (baseBean.getCode() == 0) {
                                        // The whole response text s is passed on, not only the
                                        // parsed BaseBean.
                                        PayUtils.Pay(RechargeActivity.this, RechargeActivity.this.payWay, bean.getObject().getOrderNumber(), s);
                                    } else {
                                        Toast.makeText(RechargeActivity.this, baseBean.getMessage() + "", Toast.LENGTH_SHORT);
                                    }

                                }

                                public void onError(int code, String message) {
                                    // When the error carries no message, a fixed retry text is
                                    // shown.
                                    Toast.makeText(RechargeActivity.this, TextUtils.isEmpty(message) ? "支付失败，请重试" : message, Toast.LENGTH_SHORT);
                                }

                                public void onStart() {
                                }

                                public void onFinished() {
                                }
                            });
                        }

                        // Handles a failed order request; no pay-parameter request is made in that
                        // case.
                        protected void onErrorAndCode(int code, String message) {
                            super.onErrorAndCode(code, message);
                            Toast.makeText(RechargeActivity.this, message, Toast.LENGTH_SHORT);
                        }
                    });
                }
                break;
        }

    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.checkNext();
    }

    public void afterTextChanged(Editable s) {
        this.checkNext();
    }

    /**
     * Only checks that the text is non-empty and some box is checked, so "0" still enables the
     * button; the click handler rejects amounts of zero or below.
     */
    private void checkNext() {
        if (!this.stuNicknameEt.getText().toString().isEmpty() && (this.rcchargeWeixinCb.isChecked() || this.rcchargeZhifubaoCb.isChecked() || this.rcchargeBankCb.isChecked())) {
            this.rechargeAmountBtn.setEnabled(true);
        } else {
            this.rechargeAmountBtn.setEnabled(false);
        }

    }

    /**
     * As an InputFilter, whatever filter returns replaces the typed text: "" discards it, and
     * dest.subSequence(dstart, dend) keeps the replaced range as it was, which cancels the edit.
     */
    class CashierInputFilter implements InputFilter {
        private final int MAX_VALUE = 2147483647;
        private final int POINTER_AFTER_LENGTH = 2;
        private final String ZERO = "0";
        /**
         * Largest number of digits allowed before the point: 7 by default, or maxLength - 3 with
         * the other constructor.
         */
        private int POINTER_BEFORE_LENGTH = 7;
        private final String POINTER = ".";
        /**
         * Accepts any run of digits and points; matches() is used, so every typed character must
         * be one of them.
         */
        private Pattern mPattern = Pattern.compile("([0-9]|\\.)*");

        public CashierInputFilter() {
        }

        public CashierInputFilter(int maxLength) {
            this.POINTER_BEFORE_LENGTH = maxLength - 2 - 1;
        }

        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String sourceText = source.toString();
            String destText = dest.toString();
            CharSequence sc;
            // An empty source is a deletion, and returning "" lets it go through.
            if (TextUtils.isEmpty(sourceText)) {
                sc = "";
            } else {
                Matcher matcher = this.mPattern.matcher(source);
                if (destText.contains(".")) {
                    if (!matcher.matches()) {
                        return "";
                    }

                    // The text already has a point, so a second one is discarded.
                    if (".".equals(sourceText)) {
                        return "";
                    }

                    int index = destText.indexOf(".");
                    // Distance from the point to the end of the replaced range; for dest "12.34"
                    // (point at 2), typing at the end gives dend 5, length 3, and the edit is
                    // dropped.
                    int length = dend - index;
                    // With the integer part already at its limit, typing at the point's position
                    // would lengthen it, so the edit is dropped.
                    if (dstart == this.POINTER_BEFORE_LENGTH && index == this.POINTER_BEFORE_LENGTH) {
                        return dest.subSequence(dstart, dend);
                    }

                    if (length > 2) {
                        return dest.subSequence(dstart, dend);
                    }
                } else {
                    if (!matcher.matches()) {
                        return "";
                    }

                    // With no point yet and the integer part full, the typed text is replaced by a
                    // point unless it already contains one: with 9 digits present, typing "5" adds
                    // "." instead.
                    if (dstart == this.POINTER_BEFORE_LENGTH) {
                        return sourceText.contains(".") ? dest.subSequence(dstart, dend) + sourceText : dest.subSequence(dstart, dend) + ".";
                    }

                    // A first "." or "0" in an empty field becomes "0.", so the amount never
                    // starts with a bare point or a leading zero before more digits.
                    if ((".".equals(sourceText) || "0".equals(sourceText)) && TextUtils.isEmpty(destText)) {
                        return "0.";
                    }
                }

                // Checks the value as if source were appended to the end of dest. At or above
                // 2147483647, or when the text is not a number, the edit is dropped.
                double sumText;
                try {
                    sumText = Double.parseDouble(destText + sourceText);
                } catch (NumberFormatException e) {
                    return dest.subSequence(dstart, dend);
                }
                sc = sumText >= 2.147483647E9D ? dest.subSequence(dstart, dend) : dest.subSequence(dstart, dend) + sourceText;
            }

            return sc;
        }
    }
}
