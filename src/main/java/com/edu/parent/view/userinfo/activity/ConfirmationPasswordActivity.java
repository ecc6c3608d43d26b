/*
 * Asks for a password twice and submits it in one of four modes chosen by the intent extra "type":
 * "0" registers with the phone number and verification code passed in and then logs in, "1" resets
 * the password, "2" sets the payment password, and "3" changes the password. onCreate binds the
 * views, reads the extras, then labels the screen for the mode. A shared TextWatcher keeps the
 * submit button disabled until both fields hold text. A click first checks both entries with
 * MatchUtils.isRightPassWord and for equality before any request is sent. Server replies come back
 * through OkHttpCallback and are reported with Toast.makeText.
 */
package com.edu.parent.view.userinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.edu.parent.R;
import com.edu.parent.api.ParentUserInfoModel;
import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.MatchUtils;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.SP;
import com.edu.utilslibrary.SharedPreferencesUtil;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.XLog;
import com.edu.utilslibrary.publicsbean.LoginBean;
import com.edu.utilslibrary.publicsbean.RegisterResponseBean;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class ConfirmationPasswordActivity extends BaseActivity implements TextWatcher {
    @BindView(R.id.pass_bt)
    EditText passEt;
    @BindView(R.id.pass_t_bt)
    EditText passtEt;
    @BindView(R.id.confirmation_passwordbtn)
    Button nextBtn;

    /**
     * Phone number and verification code from the previous screen; only modes "0" and "1" send
     * them.
     */
    private String userNumber;
    private String veriCode;
    /**
     * The "0" default survives only when getIntent() is null; otherwise the "type" extra replaces
     * it as is.
     */
    private String type = "0";

    @Override
    public String setTag() {
        return "ConfirmationPasswordActivity";
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation_password_actiyity);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData() {
        if (getIntent()!=null){
            type = getIntent().getStringExtra("type");
            userNumber = getIntent().getStringExtra("phoneNumber");
            veriCode = getIntent().getStringExtra("verCode");
        }
    }

    private void initView() {
        // The title is set once up front, so a type that matches none of the branches keeps this
        // title and the button's layout text.
        setTitleText("确认密码");
        if ("0".equals(type)){
            setTitleText("确认密码");
            nextBtn.setText("下一步");
        }else if ("1".equals(type)){
            setTitleText("重置密码");
            nextBtn.setText("提交");
        }else if ("2".equals(type)){
            setTitleText("设置支付密码");
            nextBtn.setText("提交");
        }else if ("3".equals(type)){
            setTitleText("修改密码");
            nextBtn.setText("提交");
            passEt.setHint("请输入新密码");
            passtEt.setHint("请输入再次新密码");
        }
        // The button starts disabled, and only checkPassword enables it, once both fields are
        // non-empty.
        nextBtn.setEnabled(false);
        passEt.addTextChangedListener(this);
        passtEt.addTextChangedListener(this);
        passtEt.setInputType(129);
    }

    @OnClick({ R.id.confirmation_passwordbtn })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.confirmation_passwordbtn:
                // Mode "3" is validated and sent here, and every other mode goes through
                // confirmationBtn. The break inside this branch stops mode "3" from falling into
                // that call.
                if ("3".equals(type)){
                    if (MatchUtils.isRightPassWord(passEt.getText().toString()) && MatchUtils.isRightPassWord(passtEt.getText().toString())) {
                        // TextUtils.equals compares the two Editables by content; a mismatch stops
                        // here with a message and no request.
                        if (!TextUtils.equals(passEt.getText(),passtEt.getText())){
                            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT);
                            break;
                        }
                        // The change request sends only the new password with a fixed "2", with no
                        // phone number or code. On success the server's message is reported and
                        // the screen closes; on error the server's message is reported and the
                        // screen stays open.
                        CommonApi.setNewPassWord(ConfirmationPasswordActivity.this, "2", passEt.getText().toString(), new OkHttpCallback<BaseBean>(BaseBean.class) {
                            @Override
                            public void onSuccess(BaseBean result) {
                                Toast.makeText(ConfirmationPasswordActivity.this, result.getMessage(), Toast.LENGTH_SHORT);
                                finish();
                            }

                            @Override
                            protected void onErrorAndCode(int code, String message) {
                                super.onErrorAndCode(code, message);
                                Toast.makeText(ConfirmationPasswordActivity.this, message, Toast.LENGTH_SHORT);
                            }
                        });
                    } else {
                        // 提示填入正确的密码
                        Toast.makeText(ConfirmationPasswordActivity.this,
                                getString(R.string.txt_please_input_right_pw), Toast.LENGTH_SHORT);
                    }
                    break;
                }
                confirmationBtn();
                break;
        }
    }

    /**
     * Rejects entries that fail MatchUtils.isRightPassWord or that differ, then dispatches on
     * type. A type outside "0" to "2" passes validation and sends nothing.
     */
    public void confirmationBtn() {
        String password = passEt.getText().toString();
        String confirmationPassword = passtEt.getText().toString();
        if (MatchUtils.isRightPassWord(passEt.getText().toString()) && MatchUtils.isRightPassWord(passtEt.getText().toString())) {
            if (!password.equals(confirmationPassword))
                Toast.makeText(ConfirmationPasswordActivity.this, getString(R.string.txt_wrong_with_double_pw), Toast.LENGTH_SHORT);
            else {
                switch (type){
                    case "0":
                        // Registration sends the phone number, code and confirmed password with a
                        // fixed "13" and two empty strings. On success it starts a login with the
                        // same credentials but does not wait for it: the next screen opens at
                        // once, so the token may arrive after ParentInformationActivity is already
                        // showing.
                        ParentUserInfoModel.Reg(this, userNumber, veriCode, passtEt.getText().toString(), "13", "", "", new OkHttpCallback<RegisterResponseBean>(RegisterResponseBean.class) {
                            @Override
                            public void onSuccess(RegisterResponseBean result) {
                                ParentUserInfoModel.login(ConfirmationPasswordActivity.this, userNumber, passtEt.getText().toString(),false, new OkHttpCallback<LoginBean>(LoginBean.class) {
                                    @Override
                                    public void onSuccess(LoginBean result) {
                                        XLog.d(TAG,"登陆成功");
                                        // The token is stored before "user_login_success" is
                                        // posted, so subscribers that read SP.USER_TOKEN see it. A
                                        // failed login stores nothing and posts nothing.
                                        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_TOKEN,result.getObject().getToKen());
                                        EventBus.getDefault().post("user_login_success");   //发送登录成功
                                    }

                                    @Override
                                    protected void onErrorAndCode(int code, String message) {
                                        super.onErrorAndCode(code, message);
                                    }
                                });
                                Toast.makeText(ConfirmationPasswordActivity.this, "注册成功", Toast.LENGTH_SHORT);
                                Intent intent = new Intent(ConfirmationPasswordActivity.this, ParentInformationActivity.class);
                                // The registration reply's getObject() is passed on as the
                                // "stu_id" extra.
                                intent.putExtra("stu_id",result.getObject());
                                startActivity(intent);
                                // These plain-string events go to the default EventBus, so any
                                // subscriber listening for them can react before this screen
                                // finishes.
                                EventBus.getDefault().post("login_activity_close");
                                EventBus.getDefault().post("reg_activity_close");
                                finish();
                            }

                            @Override
                            protected void onErrorAndCode(int code, String message) {
                                super.onErrorAndCode(code, message);
                                Toast.makeText(ConfirmationPasswordActivity.this, message, Toast.LENGTH_SHORT);
                            }
                        });
                        break;
                    case "1":
                        // Reset sends passEt's text, which equals passtEt's after the check, with
                        // a fixed "15". Only success is overridden, so failures get
                        // OkHttpCallback's default handling. On success it posts
                        // "reg_activity_close" and opens LoginActivity.
                        ParentUserInfoModel.resetPassWord(this, userNumber, veriCode,"15",passEt.getText().toString(), new OkHttpCallback<BaseBean>(BaseBean.class) {
                            @Override
                            public void onSuccess(BaseBean result) {
                                Toast.makeText(ConfirmationPasswordActivity.this, result.getMessage(), Toast.LENGTH_SHORT);
                                EventBus.getDefault().post("reg_activity_close");
                                Intent intent = new Intent(ConfirmationPasswordActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                        break;
                    case "2":
                        // The payment password call passes a fixed "1"; as with reset, failures
                        // fall to the callback's default handling.
                        CommonApi.setPayPassWord(this, passtEt.getText().toString(), "1", new OkHttpCallback<BaseBean>(BaseBean.class) {
                            @Override
                            public void onSuccess(BaseBean result) {
                                Toast.makeText(ConfirmationPasswordActivity.this, result.getMessage(), Toast.LENGTH_SHORT);
                                finish();
                            }
                        });
                        break;
                }
            }
        } else {
            // 提示填入正确的密码
            Toast.makeText(ConfirmationPasswordActivity.this,
                    getString(R.string.txt_please_input_right_pw), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields share this watcher, so an edit in either one re-evaluates the button.
        // checkPassword also runs from afterTextChanged, and running it twice per edit gives the
        // same result.
        checkPassword();
    }

    @Override
    public void afterTextChanged(Editable s) {
        checkPassword();
    }

    /**
     * Only emptiness is checked here; password format and equality wait for the click. For
     * example, "abc" and "" keep the button disabled, while "abc" and "x" enable it.
     */
    private void checkPassword() {
        if (!passEt.getText().toString().isEmpty() &&
                !passtEt.getText().toString().isEmpty()) {
            nextBtn.setEnabled(true);
        } else {
            nextBtn.setEnabled(false);
        }
    }
}
