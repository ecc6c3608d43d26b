/*
 * Logs a user in with a phone number and an SMS verification code. In onCreate, both input fields
 * get this activity as their text watcher, which keeps the login button enabled only while both
 * fields have text. It also gives the shared CountDownManager a listener that drives the "get
 * code" label. Requesting a code checks the number, disables the label and starts the countdown on
 * success. Login checks both fields, stores the returned token, posts "login_activity_close" and
 * "user_login_success" on EventBus, then finishes. The activity is subscribed to EventBus from
 * onCreate to onDestroy and also finishes on a "fast_login_activity_close" event.
 */
package com.edu.parent.view.userinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import org.greenrobot.eventbus.Subscribe;

/**
 * Both EditTexts share this one watcher, so its callbacks cannot tell which field changed;
 * checkLoginBtnEnable therefore re-reads both fields each time.
 */
public class FastLoginActivity extends BaseActivity implements TextWatcher {
    @Override
    public String setTag()
    {
        return "FastLoginActivity";
    }

    @BindView(R.id.fastlogin_verification_tv)
    TextView fastloginVerificationTv;
    @BindView(R.id.fastlogin_number_et)
    EditText fastloginNumberEt;
    @BindView(R.id.fastlogin_verification_et)
    EditText fastloginVerificationEt;
    @BindView(R.id.fastlogin_login_btn)
    Button fastloginLoginBtn;
    @BindView(R.id.fastlogin_numlogin_btn)
    Button fastloginNumloginBtn;
    @BindView(R.id.weixin_icon)
    ImageView weixinIcon;
    @BindView(R.id.qq_icon)
    ImageView qqIcon;
    @BindView(R.id.weibo_icon)
    ImageView weiboIcon;

    @Override
    public void titleLeftBack() {
        // Opens the registration screen on top without finishing this one.
        startActivity(new Intent(this,RegisterActivity.class));
    }

    @Override
    public void titleRightBack() {
        // LoginActivity's subscriber finishes on this string, so closing here dismisses the
        // password screen underneath as well as this one.
        EventBus.getDefault().post("login_activity_close");
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fastlogin);
        ButterKnife.bind(this);
        setTitleText("手机快捷登录");
        setIvTitleRightBg(R.mipmap.ic_x);
        EventBus.getDefault().register(this);
        setTvTitleLeftText(getString(R.string.txt_register_title));
        // Both fields start empty, so the button starts disabled; only the text watchers turn it
        // on.
        fastloginLoginBtn.setEnabled(false);
        fastloginNumberEt.addTextChangedListener(this);
        fastloginVerificationEt.addTextChangedListener(this);
        // While the countdown ticks, getProgress keeps the label disabled and shows the progress
        // text; cancel re-enables it and restores the default label text.
        CountDownManager.getInstance().setListener(new CountDownManager.CountTimerListener() {
            @Override
            public void getProgress(String progress) {
                fastloginVerificationTv.setEnabled(false);
                fastloginVerificationTv.setText(progress);
            }

            @Override
            public void cancel() {
                fastloginVerificationTv.setEnabled(true);
                fastloginVerificationTv.setText(R.string.txt_get_verification);
            }
        });
    }

    @OnClick({R.id.fastlogin_verification_tv, R.id.fastlogin_login_btn, R.id.fastlogin_numlogin_btn, R.id.weixin_icon, R.id.qq_icon, R.id.weibo_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fastlogin_verification_tv:
                // The number is validated inside sendVeriCodeNetWork, not here.
                sendVeriCodeNetWork(fastloginNumberEt.getText().toString());
                break;
            case R.id.fastlogin_login_btn:
                // An enabled button only means both fields are non-empty, so the phone format is
                // checked again before any request.
                if (!MatchUtils.isChinaPhoneLegal(fastloginNumberEt.getText().toString())) {
                    Toast.makeText(this, getString(R.string.txt_please_input_right_phone_number), Toast.LENGTH_SHORT);
                    return;
                }
                // isRightVerification is given the length of the entered code, not its text.
                if (!MatchUtils.isRightVerification(fastloginVerificationEt.getText().toString().length())) {
                    Toast.makeText(this, getString(R.string.txt_please_input_right_ver), Toast.LENGTH_SHORT);
                    return;
                }
                ParentUserInfoModel.fastLogin(this, fastloginNumberEt.getText().toString(), fastloginVerificationEt.getText().toString(), "", "", new OkHttpCallback<LoginBean>(LoginBean.class) {
                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        EventBus.getDefault().post("login_activity_close");
                        // The token is saved before "user_login_success" is posted, so subscribers
                        // reacting to that event can already read SP.USER_TOKEN.
                        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_TOKEN, loginBean.getObject().getToKen());
                        EventBus.getDefault().post("user_login_success");
                        MobclickAgent.onEvent(FastLoginActivity.this,"f-login");
                        finish();
                    }

                    @Override
                    protected void onErrorAndCode(int code, String message) {
                        super.onErrorAndCode(code, message);
                        Toast.makeText(FastLoginActivity.this, message, Toast.LENGTH_SHORT);
                    }
                });
                break;
            case R.id.fastlogin_numlogin_btn:
                finish();
                break;
            case R.id.weibo_icon:
                finish();
                break;
        }
    }

    /**
     * Rejects an empty number with one message and a malformed number with another; only a number
     * that passes both checks reaches the network call.
     */
    public void sendVeriCodeNetWork(String number) {
        if (number.isEmpty()) {
            Toast.makeText(this, getString(R.string.txt_phone_number_null), Toast.LENGTH_SHORT);
            return;
        }
        if (!MatchUtils.isChinaPhoneLegal(number)) {
            Toast.makeText(this, getString(R.string.txt_please_input_right_phone_number), Toast.LENGTH_SHORT);
            return;
        }
        // Disabling the label before the request is sent stops a second tap from sending another
        // request while the first is pending.
        fastloginVerificationTv.setEnabled(false);
        ParentUserInfoModel.unLoginGetVerCode(this, number, "14", new OkHttpCallback<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // Starting the timer makes the listener set in onCreate keep the label disabled
                // through each tick.
                CountDownManager.getInstance().startTimer();
                Toast.makeText(FastLoginActivity.this, baseBean.getMessage(), Toast.LENGTH_SHORT);
            }

            @Override
            protected void onErrorAndCode(int code, String message) {
                // Only code 100 cancels the timer. Every error re-enables the button and shows the message.
                if (code == 100)
                    CountDownManager.getInstance().cancelTimer();
                fastloginVerificationTv.setEnabled(true);
                Toast.makeText(FastLoginActivity.this, message, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // This runs with the text as it was before the edit; onTextChanged repeats the check with
        // the new text, so that later result is the one that sticks.
        checkLoginBtnEnable();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        checkLoginBtnEnable();
    }

    /**
     * Enabled only when both fields are non-empty; for example, a filled number with an empty code
     * field leaves the button disabled.
     */
    void checkLoginBtnEnable() {
        if (fastloginNumberEt.getText().toString().isEmpty() || fastloginVerificationEt.getText().toString().isEmpty()) {
            fastloginLoginBtn.setEnabled(false);
            return;
        }
        fastloginLoginBtn.setEnabled(true);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
    @Subscribe
    public void onShowMessageEvent(String msg) {
        // Every String posted on the default bus reaches this method; only this exact value closes
        // the screen.
        if (msg.equals("fast_login_activity_close"))
            finish();
    }

    @Override
    public void onPause() {
        // The countdown is stopped whenever the screen is paused, not only when it is destroyed.
        CountDownManager.getInstance().cancelTimer();
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Matches the register call in onCreate; without it the bus would keep delivering events
        // to a finished activity.
        EventBus.getDefault().unregister(this);
    }
}
