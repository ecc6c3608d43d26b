/*
 * Lets the user withdraw wallet money to one of their saved accounts. onResume fetches the account
 * list through WalletModel, shows the first account and keeps its id in acceptId. Tapping the
 * account row opens a bottom dialog backed by WithdrawalsUersAdapter, where another account can be
 * picked or the add-bank-card screen opened. The amount field is limited by the inner
 * CashierInputFilter and a length cap, and the TextWatcher callbacks resize the text, toggle the
 * large-amount warning and enable the withdraw button only while something is typed. Pressing the
 * button posts the typed amount string together with acceptId.
 */
package com.edu.viewlibrary.publicmodel.wallet.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.publicsbean.WithdrawalsDataBean;
import com.edu.viewlibrary.BottomDialog;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.WalletModel;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publicmodel.wallet.adapter.WithdrawalsUersAdapter;
import com.edu.viewlibrary.widget.MaxHeightListView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 提现页面
 */
public class WithdrawalsActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    private LinearLayout llWithdrawalsUser;
    private EditText withdrawalAmountEt;
    private Button withdrawalAmountBtn;
    private TextView withdrawalAmountWarrningEt;
    private ImageView withdrawalAmountIm;
    private TextView withdrawalAmountTxt;
    private WithdrawalsUersAdapter withdrawalsUersAdapter;
    /**
     * Account list from the last successful fetch, null until then. The dialog rows are copied
     * from it in the same order, so a row position indexes straight back into it. acceptId stays 0
     * until a fetch returns at least one account.
     */
    private List<WithdrawalsDataBean.ObjectBean> acceptData;
    //提现账号ID
    private int acceptId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals);
        initView();
        setTitleText("提现");
        // The button starts disabled because the field starts empty; checkNext enables it once any
        // text appears.
        withdrawalAmountBtn.setEnabled(false);
        withdrawalAmountEt.addTextChangedListener(this);//文本改变监听
        //限制输入
        withdrawalAmountEt.setInputType(8194);
        // Filters run in array order. The cashier filter built with 12 allows 12 - 2 - 1 = 9
        // digits before the point, leaving room for the point and two decimals, and LengthFilter
        // caps the whole text at 12 characters.
        InputFilter[] filters = {new CashierInputFilter(12), new InputFilter.LengthFilter(12)};
        withdrawalAmountEt.setFilters(filters);
    }

    @Override
    public String setTag() {
        return null;
    }

    private void initView() {
        llWithdrawalsUser = (LinearLayout) findViewById(R.id.ll_withdrawals_user);
        withdrawalAmountEt = (EditText) findViewById(R.id.withdrawal_amount_et);
        withdrawalAmountBtn = (Button) findViewById(R.id.withdrawal_amount_btn);
        withdrawalAmountWarrningEt = (TextView) findViewById(R.id.withdrawal_amount_warrning_et);
        withdrawalAmountIm = (ImageView) findViewById(R.id.withdrawal_amount_im);
        withdrawalAmountTxt = (TextView) findViewById(R.id.withdrawal_amount_txt);

        llWithdrawalsUser.setOnClickListener(this);
        withdrawalAmountEt.setOnClickListener(this);
        withdrawalAmountBtn.setOnClickListener(this);

    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the fetch runs here and not in onCreate, the list also refreshes when the user
        // comes back from the add-bank-card screen. Each refresh resets the shown account and
        // acceptId to the first entry, replacing a pick made in the dialog.
        initData();

    }

    private void initData() {
        WalletModel.getWithdrawalListData(WithdrawalsActivity.this, new OkHttpCallback<WithdrawalsDataBean>(WithdrawalsDataBean.class) {
            @Override
            public void onSuccess(WithdrawalsDataBean withdrawalsDataBean) {
                acceptData = withdrawalsDataBean.getObject();
                // An empty or missing list leaves the account text, the icon and acceptId as they
                // were. A type other than 1, 2 or 3 leaves the icon unchanged.
                if (acceptData != null && acceptData.size() > 0) {
                    withdrawalAmountTxt.setText(acceptData.get(0).getAccount());
                    acceptId = acceptData.get(0).getId();
                    switch (acceptData.get(0).getType()) {
                        case 1://支付宝提现
                            withdrawalAmountIm.setImageResource(R.mipmap.ic_recharge_zhifubao);
                            break;
                        case 2://微信提现
                            withdrawalAmountIm.setImageResource(R.mipmap.ic_recharge_weixin);
                            break;
                        case 3://银行提现
                            withdrawalAmountIm.setImageResource(R.mipmap.ic_recharge_bank);
                            break;
                    }
                }
            }
        });

    }

    private void showDialog() {
        View view = View.inflate(this, R.layout.view_withdrawals_popup, null);
        ImageView txtCamera = (ImageView) view.findViewById(R.id.withdrawals_popup_finish_txt);
        TextView txtBank = (TextView) view.findViewById(R.id.withdrawals_popup_bank_txt);
        MaxHeightListView lvWithdrawalsUers = (MaxHeightListView) view.findViewById(R.id.lv_withdrawals);
        LinearLayout llBank = (LinearLayout) view.findViewById(R.id.withdrawals_popup_bank_ll);
        //设置ListView
        withdrawalsUersAdapter = new WithdrawalsUersAdapter(this);
        lvWithdrawalsUers.setAdapter(withdrawalsUersAdapter);
        if (acceptData != null) {
            withdrawalsUersAdapter.setData(acceptData);
        }
        // The dialog has to exist before the listeners below are created, because they close over
        // it in order to dismiss it.
        final Dialog showDialog = BottomDialog.getInstance().createBottomDialog(this, view);
        lvWithdrawalsUers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // initData also sets acceptId to the first account it shows; a picked row
                // replaces it.
                if (null != acceptData) {
                    withdrawalAmountTxt.setText(acceptData.get(position).getAccount());
                    //获取账号ID
                    acceptId = acceptData.get(position).getId();
                }
                showDialog.dismiss();
            }
        });
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single listener serves the popup's views and picks its action by view id: the
                // close image only dismisses the dialog, while the bank row opens
                // BankPaymentActivity and then dismisses.
                int viewId = v.getId();
                if (viewId == R.id.withdrawals_popup_finish_txt) {
                    showDialog.dismiss();
                } else if (viewId == R.id.withdrawals_popup_bank_ll) {
                    //添加银行卡
                    startActivity(new Intent(WithdrawalsActivity.this, BankPaymentActivity.class));
                    showDialog.dismiss();
                }
            }
        };
        txtCamera.setOnClickListener(listener);
        txtBank.setOnClickListener(listener);
        llBank.setOnClickListener(listener);
        showDialog.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both onTextChanged and afterTextChanged run checkNext, so the button state follows every
        // edit.
        checkNext();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An entered amount is drawn at size 30, and the empty field goes back to 14.
        if (withdrawalAmountEt.getText().toString().length() > 0) {
            withdrawalAmountEt.setTextSize(30);
        } else {
            withdrawalAmountEt.setTextSize(14);
        }
        checkAmountWarning();
        checkNext();
    }

    private void checkAmountWarning() {
        String withdrawalMoney = withdrawalAmountEt.getText().toString().trim();
        // An empty field leaves the warning's visibility as it was. Otherwise 100000 or more shows
        // the warning: "100000" shows it and "99999.99" hides it.
        if (!TextUtils.isEmpty(withdrawalMoney) && !"".equals(withdrawalMoney)) {
            Double mney = Double.valueOf(withdrawalMoney);
            if (mney >= 100000) {
                withdrawalAmountWarrningEt.setVisibility(View.VISIBLE);
            } else {
                withdrawalAmountWarrningEt.setVisibility(View.GONE);
            }
        }
    }

    private void checkNext() {
        // Any non-empty text enables the button, even "0."; the value itself is not checked here.
        if (!withdrawalAmountEt.getText().toString().isEmpty()) {
            withdrawalAmountBtn.setEnabled(true);
        } else {
            withdrawalAmountBtn.setEnabled(false);
        }
    }


    @Override
    public void onClick(View v) {
        // Only the account row and the withdraw button have branches here, although the amount
        // field is also given this listener. The withdrawal sends the raw field text and the
        // acceptId last set by initData or the dialog, which is 0 if no account has loaded.
        int viewId = v.getId();
        if (viewId == R.id.ll_withdrawals_user) {
            //选择提现账户
            showDialog();
        } else if (viewId == R.id.withdrawal_amount_btn) {
            //点击提现
            WalletModel.Withdrawals(WithdrawalsActivity.this, withdrawalAmountEt.getText().toString(), acceptId, new OkHttpCallback<BaseBean>(BaseBean.class) {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    Toast.makeText(WithdrawalsActivity.this, "你提现了" + withdrawalAmountEt.getText().toString(), Toast.LENGTH_SHORT);
                }

                @Override
                protected void onErrorAndCode(int code, String msg) {
                    super.onErrorAndCode(code, msg);
                    // After the base handling runs, the server's error message is passed to Toast.
                    Toast.makeText(WithdrawalsActivity.this, msg, Toast.LENGTH_SHORT);
                }
            });
        }

    }

    /**
     * 限制输入框小数点前的位数，小数点后最多两位
     */
    class CashierInputFilter implements InputFilter {
        /**
         * Upper bound on the parsed amount: a result at or above Integer.MAX_VALUE (2147483647) is
         * refused.
         */
        private final int MAX_VALUE = Integer.MAX_VALUE;
        private final int POINTER_AFTER_LENGTH = 2;// 小数点后的数字的位数
        /**
         * Digits allowed before the point. The no-argument constructor leaves it at 7, and the
         * one-argument constructor replaces it.
         */
        private int POINTER_BEFORE_LENGTH = 7;// 小数点前的最大位数
        private static final String ZERO = "0";
        private final String POINTER = ".";

        private Pattern mPattern;


        public CashierInputFilter() {
            // Matches digits and points only, and also matches the empty string.
            mPattern = Pattern.compile("([0-9]|\\.)*");


        }

        public CashierInputFilter(int _maxLength) {
            mPattern = Pattern.compile("([0-9]|\\.)*");
            // Subtracts two decimals and the point from the total length, so 12 gives 9.
            POINTER_BEFORE_LENGTH = _maxLength - 2 - 1;

        }

        /**
         * @param source 新输入的字符串
         * @param start  新输入的字符串起始下标，一般为0
         * @param end    新输入的字符串终点下标,一般为source长度
         * @param dest   输入之前文本框内容
         * @param dstart 被替换内容在原内容中的起始下标
         * @param dend   被替换内容在原内容中的终点下标
         * @return 输入内容
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String sourceText = source.toString();
            String destText = dest.toString();
            // An empty source is a deletion, and returning "" lets the deletion go ahead.
            if (TextUtils.isEmpty(sourceText)) {
                return "";
            }
            Matcher matcher = mPattern.matcher(source);
            // From here the checks split on whether the current text already contains a point.
            if (destText.contains(POINTER)) {
                if (!matcher.matches()) {
                    return "";
                }
                if (POINTER.equals(sourceText)) {  //已经存在小数点的情况下，不能再输入小数点
                    return "";
                }
                // 已经输入小数点的情况下，只能输入（POINTER_AFTER_LENGTH）位小数
                int index = destText.indexOf(POINTER);
                // length counts from the point to the end of the replaced range. Example: for
                // "12.3" with the cursor at the end, index is 2 and dend is 4, so length is 2 and
                // a digit is accepted, giving "12.34"; at dend 5, length is 3 and the keypress is
                // refused.
                int length = dend - index;
                // With nine digits before the point and the cursor right before it, no further
                // integer digits may be added.
                if (dstart == POINTER_BEFORE_LENGTH && index == POINTER_BEFORE_LENGTH) {
                    //光标在小数点前,且小数点前字符位数已经达上限，则不能再输入
                    return dest.subSequence(dstart, dend);
                }
                if (length > POINTER_AFTER_LENGTH) {
                    // Returning the replaced range unchanged keeps the text as it was, which
                    // refuses the keypress.
                    return dest.subSequence(dstart, dend);
                }
            } else {
                if (!matcher.matches()) {
                    return "";
                }
                // With nine digits and no point, any keypress at position 9 turns into a point, so
                // "123456789" plus "5" becomes "123456789.". If the source already contains a
                // point, it is passed through whole.
                if (dstart == POINTER_BEFORE_LENGTH) {
                    //刚好光标在小数点前,且输入小数点前字符位数已经达上限，
                    //则只能输入小数点
                    if (sourceText.contains(POINTER)) {
                        return dest.subSequence(dstart, dend) + sourceText;
                    } else {
                        return dest.subSequence(dstart, dend) + POINTER;
                    }

                } else if (POINTER.equals(sourceText) || ZERO.equals(sourceText)) {
                    // A point or a zero typed into an empty field becomes "0.". Typing "0" first
                    // therefore gives "0.", so leading zeros such as "00" can't form.
                    if (TextUtils.isEmpty(destText)) {
                        return "0.";
                    }
                }
            }
            //若新内容大于最大值
            double suggestNum;
            try {
                // Parses the old text with the new text appended at the end, not inserted at the
                // cursor. Text that fails to parse is refused by returning the replaced range.
                suggestNum = Double.parseDouble(destText + sourceText);
            } catch (NumberFormatException e) {
                return dest.subSequence(dstart, dend);
            }
            if (suggestNum >= MAX_VALUE) {
                return dest.subSequence(dstart, dend);
            }
            // For a plain insertion dstart equals dend, so this returns just sourceText.
            return dest.subSequence(dstart, dend) + sourceText;
        }
    }
}
