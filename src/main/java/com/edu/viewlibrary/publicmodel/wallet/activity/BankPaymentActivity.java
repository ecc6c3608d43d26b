/*
 * Lets the user add a withdrawal account by choosing one of two checkboxes, typing a remark and
 * typing an account value, then sends them to WalletModel.addWithdrawalAccept and closes the
 * screen when that call succeeds. The submit button's enabled state depends on three pieces of
 * shared state: the remark field, the account field and acceptType. Both text watchers and both
 * checkbox clicks re-check all three, so the button is enabled only while every one of them is
 * non-empty. acceptType stays null until a checkbox is clicked, which keeps the button disabled
 * when the screen first opens.
 */
package com.edu.viewlibrary.publicmodel.wallet.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.MatchUtils;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.WalletModel;
import com.edu.viewlibrary.base.BaseActivity;

public class BankPaymentActivity extends BaseActivity implements View.OnClickListener {

    private CheckBox cbAcceptWayWx;

    private CheckBox cbAcceptWayAli;

    private EditText etAddAcceptNameInput;

    private EditText etAddAcceptInput;

    private Button btnAddAcceptSubmit;
    /**
     * Stays null until a checkbox is clicked. The Wx box then sets it to "2" and the Ali box to
     * "1", and it is sent as the type argument of addWithdrawalAccept.
     */
    private String acceptType;
    private String accept;
    private String acceptName;

    @Override
    public String setTag() {
        return "BankPaymentActivity";
    }

    @Override
    public void titleLeftBack() {
        finish();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_payment);
        initView();
        setTitleText("添加新账户");
        // Starts disabled because both fields are empty and acceptType is still null. Only the
        // watchers and checkbox clicks below enable it.
        btnAddAcceptSubmit.setEnabled(false);
    }


    private void initView() {
        cbAcceptWayWx = (CheckBox) findViewById(R.id.cb_accept_way_wx);
        cbAcceptWayAli = (CheckBox) findViewById(R.id.cb_accept_way_ali);
        etAddAcceptNameInput = (EditText) findViewById(R.id.et_add_accept_name_input);
        etAddAcceptInput = (EditText) findViewById(R.id.et_add_accept_input);
        btnAddAcceptSubmit = (Button) findViewById(R.id.btn_add_accept_submit);
        cbAcceptWayWx.setOnClickListener(this);
        cbAcceptWayAli.setOnClickListener(this);
        btnAddAcceptSubmit.setOnClickListener(this);
        etAddAcceptNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the remark's new text, so the other two conditions are read from the
                // account field and from acceptType. Deleting the last character of the remark
                // disables the button again.
                if (s.length() > 0 && !TextUtils.isEmpty(etAddAcceptInput.getText()) && !TextUtils.isEmpty(acceptType)) {
                    btnAddAcceptSubmit.setEnabled(true);
                } else {
                    btnAddAcceptSubmit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etAddAcceptInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the remark watcher: here s is the account text, and the remark and
                // acceptType are read from shared state.
                if (s.length() > 0 && !TextUtils.isEmpty(etAddAcceptNameInput.getText()) && !TextUtils.isEmpty(acceptType)) {
                    btnAddAcceptSubmit.setEnabled(true);
                } else {
                    btnAddAcceptSubmit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cb_accept_way_wx) {
            // The two plain CheckBoxes are made mutually exclusive by hand: the clicked one is
            // forced checked and the other is cleared. Clicking an already checked box therefore
            // leaves it checked rather than toggling it off.
            cbAcceptWayWx.setChecked(true);
            cbAcceptWayAli.setChecked(false);
            acceptType = "2";
            if (TextUtils.isEmpty(etAddAcceptInput.getText()) || TextUtils.isEmpty(etAddAcceptNameInput.getText()) || TextUtils.isEmpty(acceptType)) {
                btnAddAcceptSubmit.setEnabled(false);
            } else {
                btnAddAcceptSubmit.setEnabled(true);
            }
        } else if (id == R.id.cb_accept_way_ali) {
            cbAcceptWayAli.setChecked(true);
            cbAcceptWayWx.setChecked(false);
            acceptType = "1";
            if (TextUtils.isEmpty(etAddAcceptInput.getText()) || TextUtils.isEmpty(etAddAcceptNameInput.getText()) || TextUtils.isEmpty(acceptType)) {
                btnAddAcceptSubmit.setEnabled(false);
            } else {
                btnAddAcceptSubmit.setEnabled(true);
            }
        } else if (id == R.id.btn_add_accept_submit) {
            // 提交新建的收账户
            if (TextUtils.isEmpty(etAddAcceptNameInput.getText().toString().trim())) {
                Toast.makeText(this, "账户备注不能为空", Toast.LENGTH_SHORT);
            } else if (MatchUtils.isChinaPhoneLegal(etAddAcceptInput.getText().toString())) {
                accept = etAddAcceptInput.getText().toString();
                acceptName = etAddAcceptNameInput.getText().toString();
                // Only onSuccess is overridden. finish() returns to the list screen, whose
                // onRestart fetches the accounts again so the new one appears.
                WalletModel.addWithdrawalAccept(this, acceptType, acceptName, accept, new OkHttpCallback<BaseBean>(BaseBean.class) {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        finish();
                    }
                });
            } else {
                Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT);
            }
        }

    }

}
