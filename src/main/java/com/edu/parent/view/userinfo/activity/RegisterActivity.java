/*
 * Registration step that collects a phone number, an SMS code and agreement to the terms. The next
 * button is enabled only while both fields are non-empty and the agreement box is checked.
 * Requesting a code validates the number, calls the server, and starts the shared
 * CountDownManager, whose listener set in onCreate disables the code text and shows the countdown.
 * The next button checks the code with the server and, on code 0, opens the password confirmation
 * screen with the mobile and code. Screens are closed through EventBus string messages, which
 * requires registering in onCreate and unregistering in onDestroy.
 */
package com.edu.parent.view.userinfo.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.edu.parent.R;
import com.edu.parent.api.ParentUserInfoModel;
import com.edu.parent.utils.ParentUIHelper;
import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.MatchUtils;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.CountDownManager;
import com.edu.viewlibrary.widget.CountDownTimerUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RegisterActivity extends BaseActivity implements TextWatcher, CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.register_number_et)
    EditText registerNumberEt;
    @BindView(R.id.register_verification_et)
    EditText registerVerificationEt;
    @BindView(R.id.register_verification_tv)
    TextView registerVerificationTv;
    @BindView(R.id.register_read_cb)
    CheckBox registerReadCb;
    @BindView(R.id.register_next_step_btn)
    Button registerNextStepBtn;
    @BindView(R.id.register_user_delegate_tv)
    TextView registerUserDelegateTv;
    private CountDownTimerUtils timer;

    @Override
    public String setTag() {
        return "RegisterActivity";
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    public void titleRightBack() {
        // The two posted strings reach any EventBus subscriber that finishes on them, so the whole
        // login and register flow closes, not just this screen.
        super.titleRightBack();
        EventBus.getDefault().post("fast_login_activity_close");
        EventBus.getDefault().post("login_activity_close");
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        setTitleText(getString(R.string.txt_register_title));
        setIvTitleRightBg(R.mipmap.ic_x);
        // The checkbox and both text fields all call checkNextBtnEnable, so the button follows
        // every change to the three inputs.
        registerReadCb.setOnCheckedChangeListener(this);
        registerNextStepBtn.setEnabled(false);
        registerNumberEt.addTextChangedListener(this);
        registerVerificationEt.addTextChangedListener(this);
        // Registered until onDestroy, so a "reg_activity_close" message also closes this screen
        // while it is paused in the background.
        EventBus.getDefault().register(this);
        // The listener is set on the shared CountDownManager instance: while it counts, the code
        // text is disabled and shows the progress text, and on cancel it is enabled and shows the
        // request label again.
        CountDownManager.getInstance().setListener(new CountDownManager.CountTimerListener() {
            @Override
            public void getProgress(String progress) {
                registerVerificationTv.setEnabled(false);
                registerVerificationTv.setText(progress);
            }

            @Override
            public void cancel() {
                registerVerificationTv.setEnabled(true);
                registerVerificationTv.setText(R.string.txt_get_verification);
            }
        });
    }

    @OnClick({R.id.register_verification_tv, R.id.register_next_step_btn, R.id.register_user_delegate_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.register_verification_tv:
                sendVerCodeNetWork(registerNumberEt.getText().toString());
                break;
            case R.id.register_next_step_btn:
                final String mobile = registerNumberEt.getText().toString();
                final String code = registerVerificationEt.getText().toString();
                // The phone number is checked before the code, and each failure shows its message
                // and returns without any request.
                if (!MatchUtils.isChinaPhoneLegal(mobile)) {
                    Toast.makeText(this, getString(R.string.txt_please_input_right_phone_number), Toast.LENGTH_SHORT);
                    return;
                }
                // Only the length of the code is checked here; whether it is correct is decided by
                // the server in checkCode.
                if (!MatchUtils.isRightVerification(code.length())) {
                    Toast.makeText(this, getString(R.string.txt_please_input_right_ver), Toast.LENGTH_SHORT);
                    return;
                }
                ParentUserInfoModel.checkCode(this, mobile, code, "13", new OkHttpCallback<BaseBean>(BaseBean.class) {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        if (baseBean.getCode() == 0) {
                            MobclickAgent.onEvent(RegisterActivity.this, "register");
                            // Passes on the values that were checked, not what the fields hold
                            // when the response arrives.
                            ParentUIHelper.startConfirmPassWordActivity(RegisterActivity.this, "0", code, mobile);
                        } else {
                            // A response with a non-zero code is sent through the error path with
                            // -1, so it shows the same toast as a failed request.
                            onErrorAndCode(-1, baseBean.getMessage());
                        }
                    }
                    @Override
                    protected void onErrorAndCode(int code, String message) {
                        super.onErrorAndCode(code, message);
                        Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT);
                    }
                });
                break;
            case R.id.register_user_delegate_tv:
                UIHelper.openAgreementActivity(this, "2");
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        checkNextBtnEnable();
    }

    @Override
    public void afterTextChanged(Editable s) {
        checkNextBtnEnable();
    }

    /**
     * The checks return early in order: phone empty, code empty, then agreement; only when all
     * three pass is the button enabled.
     */
    void checkNextBtnEnable() {
        if (registerNumberEt.getText().toString().isEmpty()) {
            registerNextStepBtn.setEnabled(false);
            return;
        }
        if (registerVerificationEt.getText().toString().isEmpty()) {
            registerNextStepBtn.setEnabled(false);
            return;
        }
        if (registerReadCb.isChecked()) {
            registerNextStepBtn.setEnabled(true);
            return;
        }
        registerNextStepBtn.setEnabled(false);
    }

    public void sendVerCodeNetWork(String number) {
        // An empty number and an invalid number get the same message; no request is sent for
        // either.
        if (number.isEmpty()) {
            Toast.makeText(this, getString(R.string.txt_please_input_right_phone_number), Toast.LENGTH_SHORT);
            return;
        }
        if (!MatchUtils.isChinaPhoneLegal(number)) {
            Toast.makeText(this, getString(R.string.txt_please_input_right_phone_number), Toast.LENGTH_SHORT);
            return;
        }
        ParentUserInfoModel.unLoginGetVerCode(this, number, "13", new OkHttpCallback<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // The countdown starts only after the server accepts the request, so a failed
                // request leaves the code text clickable.
                CountDownManager.getInstance().startTimer();
                Toast.makeText(RegisterActivity.this, baseBean.getMessage(), Toast.LENGTH_SHORT);
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                // Cancelling the timer goes back to the shared state so that a new code can be
                // requested right away.
                CountDownManager.getInstance().cancelTimer();
                Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        checkNextBtnEnable();
    }

    @Subscribe
    public void onShowMessageEvent(String msg) {
        // Every String posted on the default EventBus arrives here; only the exact text
        // "reg_activity_close" finishes this screen.
        Log.d("LoginActivity", "----------" + msg);
        if (msg.equals("reg_activity_close")) {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // The shared countdown is stopped whenever the screen pauses, and onResume does not start
        // it again.
        CountDownManager.getInstance().cancelTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops close messages from reaching a screen that is
        // being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
