/*
 * Screen that links a third-party login to a phone number. It sends the entered phone number and
 * verification code to ParentUserInfoModel.fastLogin, together with the token type and token taken
 * from the launching Intent. Text watchers keep the login button enabled only while both inputs
 * are non-empty. The shared CountDownManager updates the send-code label through a listener
 * registered in initView. After a successful login the returned token is saved and EventBus string
 * events are posted before the screen finishes; onPause and onDestroy stop the shared countdown.
 */
package com.edu.parent.view.userinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.edu.utilslibrary.publicsbean.LoginBean;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.widget.CountDownManager;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own TextWatcher, so both input fields share one set of callbacks.
 */
public class LoginBindActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.login_bind_number_et)
    EditText loginBindNumberEt;
    @BindView(R.id.login_bind_verification_et)
    EditText loginBindVerificationEt;
    @BindView(R.id.login_bind_verification_tv)
    TextView loginBindVerificationTv;
    @BindView(R.id.login_bind_login_btn)
    Button loginBindLoginBtn;
    @BindView(R.id.tv_login_bind_tips)
    TextView tvLoginBindTips;
    /**
     * Both stay null if there is no Intent or it lacks these extras, and in that case they are
     * passed to fastLogin as null.
     */
    private String tokenType;
    private String thirdLoginToken;

    @Override
    public String setTag() {
        return "LoginBindActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_bind);
        ButterKnife.bind(this);
        // initView must run after ButterKnife.bind because it uses the bound fields; initData only
        // reads the Intent.
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // token 类型
        tokenType = intent.getStringExtra("tokenType");
        // 第三方 token
        thirdLoginToken = intent.getStringExtra("token");
    }

    private void initView() {
        setTitleText("登录绑定");
        // Disabled at the start because both inputs begin empty; checkLoginBtnEnable turns it on
        // once both hold text.
        loginBindLoginBtn.setEnabled(false);
        loginBindNumberEt.addTextChangedListener(this);
        loginBindVerificationEt.addTextChangedListener(this);
        // 注册倒计时的回调接口
        CountDownManager.getInstance().setListener(new CountDownManager.CountTimerListener() {
            // 正在倒计时
            @Override
            public void getProgress(String progress) {
                // The label stays disabled while the countdown runs, so no further code request
                // can be sent until the countdown finishes or is cancelled.
                loginBindVerificationTv.setEnabled(false);
                loginBindVerificationTv.setText(progress);
            }

            // 倒计时完成，或者计时取消停止
            @Override
            public void cancel() {
                loginBindVerificationTv.setEnabled(true);
                loginBindVerificationTv.setText(R.string.txt_get_verification);
            }
        });
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    public void titleRightBack() {
        // Posts the same two close events that a successful login posts, then finishes this screen
        // without logging in.
        EventBus.getDefault().post("reg_bind_activity_close");
        EventBus.getDefault().post("login_activity_close");
        finish();
    }

    /**
     * 判断登录按钮是否可以点击
     */
    private void checkLoginBtnEnable() {
        // Only emptiness is checked here. Phone format and code length are validated when the
        // button is clicked.
        String number = loginBindNumberEt.getText().toString();
        String verification = loginBindVerificationEt.getText().toString();
        if (!number.isEmpty() &&
                !verification.isEmpty()) {
            loginBindLoginBtn.setEnabled(true);
        } else {
            loginBindLoginBtn.setEnabled(false);
        }
    }

    /**
     * The switch handles only the send-code label and the login button; a click from any other id
     * falls through and does nothing.
     */
    @OnClick({2131755632, 2131755633, 2131755634, 2131755635})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_bind_verification_tv:
                sendVeriCodeNet(loginBindNumberEt.getText().toString());
                break;
            case R.id.login_bind_login_btn:
                String mobile = loginBindNumberEt.getText().toString();
                // Format is checked again at click time, because enabling the button needed only
                // non-empty text.
                if (!MatchUtils.isChinaPhoneLegal(mobile)) {
                    Toast.makeText(LoginBindActivity.this, getString(R.string.txt_please_input_right_phone_number), Toast.LENGTH_SHORT);
                    return;
                }
                String verCode = loginBindVerificationEt.getText().toString();
                // Only the length of the code is passed to MatchUtils, not its characters.
                if (!MatchUtils.isRightVerification(verCode.length())) {
                    Toast.makeText(LoginBindActivity.this, getString(R.string.txt_please_input_right_ver), Toast.LENGTH_SHORT);
                    return;
                }
                // 快速登录
                ParentUserInfoModel.fastLogin(this, mobile, verCode, tokenType, thirdLoginToken, new OkHttpCallback<LoginBean>(LoginBean.class) {

                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        // A non-zero code in the response body counts as a failure: its message is
                        // shown and the screen stays open.
                        if (loginBean.getCode() == 0) {
                            Toast.makeText(getApplication(), "登录成功", Toast.LENGTH_SHORT);
                            // Saves the returned token under SP.USER_TOKEN before the success and
                            // close events are posted.
                            SharedPreferencesUtil.getInstance().setPrefString(SP.USER_TOKEN, loginBean.getObject().getToKen());
                            EventBus.getDefault().post("user_login_success");
                            EventBus.getDefault().post("reg_bind_activity_close");
                            EventBus.getDefault().post("login_activity_close");
                            // 通过umeng数据统计登录类型
                            MobclickAgent.onEvent(LoginBindActivity.this, "t-login", tokenType);
                            finish();
                        } else {
                            Toast.makeText(getApplication(), loginBean.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    protected void onErrorAndCode(int code, String msg) {
                        // Runs the base error handling first, then shows the error message.
                        super.onErrorAndCode(code, msg);
                        Toast.makeText(LoginBindActivity.this, msg, Toast.LENGTH_SHORT);
                    }
                });

                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both this callback and afterTextChanged recheck the inputs, so the button state follows
        // every edit; beforeTextChanged has nothing to do.
        checkLoginBtnEnable();
    }

    @Override
    public void afterTextChanged(Editable s) {
        checkLoginBtnEnable();
    }

    public void sendVeriCodeNet(String phone) {
        // Empty and malformed numbers are rejected before the countdown starts, so the countdown
        // never runs without a request being sent.
        if (phone.isEmpty()) {
            Toast.makeText(LoginBindActivity.this, getString(R.string.txt_phone_number_null), Toast.LENGTH_SHORT);
            return;
        }

        if (!MatchUtils.isChinaPhoneLegal(phone)) {
            Toast.makeText(LoginBindActivity.this, getString(R.string.txt_please_input_right_phone_number), Toast.LENGTH_SHORT);
            return;
        }
        // 开启倒计时
        CountDownManager.getInstance().startTimer();
        // The countdown is already running when this request goes out, so the label is locked
        // before any response arrives.
        ParentUserInfoModel.unLoginGetVerCode(this, phone, "14", new OkHttpCallback<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean result) {
                Toast.makeText(LoginBindActivity.this, result.getMessage(), Toast.LENGTH_SHORT);
            }

            @Override
            protected void onErrorAndCode(int code, String msg) {
                // Only error code 100 cancels the countdown and shows the message. Any other error
                // leaves the countdown running and shows nothing, because the base handler is not
                // called here.
                if (code == 100) {
                    // 取消倒计时
                    CountDownManager.getInstance().cancelTimer();
                    Toast.makeText(LoginBindActivity.this, msg, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    // 取消倒计时
    @Override
    public void onPause() {
        super.onPause();
        // Cancelling triggers the listener's cancel callback, which re-enables the label and
        // resets its text, so the user can ask for a new code after coming back.
        CountDownManager.getInstance().cancelTimer();
    }

    @Override
    public void onDestroy() {
        // Calls onDestroy on the shared CountDownManager before the base class is destroyed.
        CountDownManager.getInstance().onDestroy();
        super.onDestroy();
    }
}
