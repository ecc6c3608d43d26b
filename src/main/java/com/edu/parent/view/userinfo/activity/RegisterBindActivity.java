/*
 * Lets a user who arrived with a third-party login token tie it to a phone number using an SMS
 * verification code. onCreate binds the views and reads tokenType and token from the intent. It
 * then derives the icon and page title from tokenType and wires the text watchers and the shared
 * countdown listener. Requesting a code validates the phone, sends the request and starts the
 * countdown only on success. The register button validates phone and code, then calls thirdLogin
 * with the phone, code, tokenType and token. Success stores the returned user token in shared
 * preferences, posts login events on EventBus and closes the screen.
 */
package com.edu.parent.view.userinfo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dlrj.xlog.XLog;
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
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.CountDownManager;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RegisterBindActivity extends BaseActivity implements TextWatcher {

    @Override
    public String setTag() {
        return "RegisterBindActivity";
    }

    /**
     * input phone number
     */
    @BindView(R.id.register_bind_number_et)
    EditText registerBindNumberEt;
    /**
     * input ver number
     */
    @BindView(R.id.register_bind_verification_et)
    EditText registerBindVerificationEt;
    /**
     * get ver btn
     */
    @BindView(R.id.register_bind_verification_tv)
    TextView registerBindVerificationTv;
    /**
     * login icon
     */
    @BindView(R.id.iv_thrid_login_icon)
    ImageView loginIcon;
    /**
     * protocol
     */
    @BindView(R.id.register_bind_info_txt)
    TextView registerBindInfo;
    /**
     * input password
     */
    @BindView(R.id.register_bind_input_password_et)
    EditText registerBindInputPasswordEt;
    /**
     * register btn
     */
    @BindView(R.id.register_bind_register_btn)
    Button registerBindRegisterBtn;
    /**
     * phone login btn
     */
    @BindView(R.id.register_bind_numlogin_btn)
    Button registerBindNumloginBtn;



    /**
     * Set from the intent extras in initArg, and passed unchanged both to thirdLogin and to
     * LoginBindActivity, as is token below.
     */
    private String tokenType;
    private String token;
    /**
     * Built by setBindTvInfo and read by initView; it stays null if getIntent returns null,
     * because setBindTvInfo is then skipped.
     */
    private String pageTitle;

    @Override
    public void titleLeftBack() {
        finish();
    }

    /**
     * Handles the right title button, which initView shows with the ic_x image. Before finishing,
     * it posts two string events on the default EventBus; this class itself reacts only to a
     * different event, reg_bind_activity_close.
     */
    @Override
    public void titleRightBack() {
        super.titleRightBack();
        EventBus.getDefault().post("login_activity_close");
        EventBus.getDefault().post("fast_login_activity_close");
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_bind);
        // Views must be bound before initArg, because setBindTvInfo sets the image on loginIcon.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onShowMessageEvent receives events for
        // the whole life of the screen.
        EventBus.getDefault().register(this);
        // initArg has to come before initView, which reads the pageTitle that initArg produces
        // through setBindTvInfo.
        initArg();
        initView();
    }

    /**
     * read the third-party token type and token from the intent
     */
    private void initArg() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            tokenType = intent.getStringExtra("tokenType");
            token = intent.getStringExtra("token");
            setBindTvInfo();
        }
    }

    @SuppressLint("StringFormatInvalid")
    private void setBindTvInfo() {
        String infoType;
        // Any value other than "wxToken" or "wbToken" takes the default branch, even though it is
        // written first. For example, "qqToken" or an unexpected string yields the name "QQ" and
        // the QQ icon.
        switch (tokenType) {
            default:
                infoType = "QQ";
                loginIcon.setImageResource(R.mipmap.third_login_qq);
                break;
            case "wxToken":
                infoType = "微信";
                loginIcon.setImageResource(R.mipmap.third_login_wx);
                break;
            case "wbToken":
                infoType = "微博";
                loginIcon.setImageResource(R.mipmap.third_login_wb);
                break;
        }
        // The chosen display name fills the format placeholder of txt_register_bind_title. For
        // tokenType "wbToken", the title is that resource with the wbToken branch's name
        // substituted.
        pageTitle = String.format(getString(R.string.txt_register_bind_title), infoType);
    }

    private void initView() {
        setTitleText(pageTitle);
        // Starts disabled; checkRegisterBtnEnable turns it on only once the phone and code fields
        // both hold text.
        registerBindRegisterBtn.setEnabled(false);
        setIvTitleRightBg(R.mipmap.ic_x);
        // The same watcher serves all three fields, so any edit, including one to the password
        // field, rechecks the register button.
        registerBindNumberEt.addTextChangedListener(this);
        registerBindVerificationEt.addTextChangedListener(this);
        registerBindInputPasswordEt.addTextChangedListener(this);

        // Uses the shared CountDownManager instance. Each tick disables the code button and shows
        // the time string; cancel re-enables it and restores its original label.
        CountDownManager.getInstance().setListener(new CountDownManager.CountTimerListener() {
            @Override
            public void getProgress(String time) {
                registerBindVerificationTv.setEnabled(false);
                registerBindVerificationTv.setText(time);
            }

            @Override
            public void cancel() {
                registerBindVerificationTv.setEnabled(true);
                registerBindVerificationTv.setText(R.string.txt_get_verification);
            }
        });
    }

    @OnClick({R.id.register_bind_verification_tv, R.id.register_bind_info_txt, R.id.register_bind_register_btn, R.id.register_bind_numlogin_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.register_bind_verification_tv:
                sendVeriCodeNetWork(registerBindNumberEt.getText().toString());
                break;
            case R.id.register_bind_info_txt:
                UIHelper.openAgreementActivity(this, "2");
                break;
            case R.id.register_bind_register_btn:
                // Checks run in order, phone format first and then code length, and return after
                // the first failure, so only one message is made.
                if (!MatchUtils.isChinaPhoneLegal(registerBindNumberEt.getText().toString())) {
                    Toast.makeText(this.getApplication(), getString(R.string.txt_please_input_right_phone_number), Toast.LENGTH_SHORT);
                    return;
                }
                // isRightVerification receives only the length of the entered code, not its
                // characters.
                if (!MatchUtils.isRightVerification(registerBindVerificationEt.getText().toString().length())) {
                    Toast.makeText(this.getApplication(), getString(R.string.txt_please_input_right_ver), Toast.LENGTH_SHORT);
                    return;
                }
                //third login
                ParentUserInfoModel.thirdLogin(this, registerBindNumberEt.getText().toString()
                        , registerBindVerificationEt.getText().toString(), tokenType, token, new OkHttpCallback<LoginBean>(LoginBean.class) {
                    @Override
                    public void onSuccess(LoginBean bean) {
                        XLog.i(TAG, "登陆成功");
                        //save token
                        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_TOKEN, bean.getObject().getToKen());
                        EventBus.getDefault().post("user_login_success");
                        EventBus.getDefault().post("login_activity_close");
                        // The analytics event "t-login" carries tokenType as its value, e.g.
                        // "wxToken".
                        MobclickAgent.onEvent(RegisterBindActivity.this, "t-login", tokenType);
                        Toast.makeText(RegisterBindActivity.this, "登陆成功", Toast.LENGTH_SHORT);
                        finish();
                    }

                    @Override
                    protected void onErrorAndCode(int code, String msg) {
                        // Keeps the base error handling, then shows the server's message.
                        super.onErrorAndCode(code, msg);
                        Toast.makeText(RegisterBindActivity.this, msg, Toast.LENGTH_SHORT);
                    }
                });
                break;
            case R.id.register_bind_numlogin_btn:
                // Hands the same tokenType and token extras, under the same keys, to
                // LoginBindActivity. This screen is not finished here, so it stays below it on the
                // back stack.
                Intent intent = new Intent(this, LoginBindActivity.class);
                intent.putExtra("tokenType", tokenType);
                intent.putExtra("token", token);
                startActivity(intent);
                break;

        }
    }

    /**
     * send get ver code request
     *
     * @param phoneNumber
     */
    public void sendVeriCodeNetWork(String phoneNumber) {
        // The empty check comes before the format check, so an empty field gets its own message
        // rather than the invalid-number one. phoneNumber comes from getText().toString(), so it
        // is never null here.
        if (phoneNumber.isEmpty()) {
            Toast.makeText(this, getString(R.string.txt_phone_number_null), Toast.LENGTH_SHORT);
            return;
        }
        if (!MatchUtils.isChinaPhoneLegal(phoneNumber)) {
            Toast.makeText(this.getApplication(), getString(R.string.txt_please_input_right_phone_number), Toast.LENGTH_SHORT);
            return;
        }
        ParentUserInfoModel.thirdLoginGetVerCode(this, phoneNumber, "13", new OkHttpCallback<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean bean) {
                // The countdown starts only after the server accepts the request, and the toast
                // shows the server's message.
                CountDownManager.getInstance().startTimer();
                Toast.makeText(RegisterBindActivity.this, bean.getMessage(), Toast.LENGTH_SHORT);
            }

            @Override
            protected void onErrorAndCode(int errorCode, String msg) {
                // Only error code 100 cancels the countdown; other codes leave it as it is. Either
                // way the message is shown.
                if (errorCode == 100) {
                    CountDownManager.getInstance().cancelTimer();
                }
                Toast.makeText(RegisterBindActivity.this, msg, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Called from both onTextChanged and afterTextChanged, so a single edit runs the check
        // twice with the same outcome.
        checkRegisterBtnEnable();
    }

    @Override
    public void afterTextChanged(Editable s) {
        checkRegisterBtnEnable();
    }

    /**
     * check register btn can use
     */
    private void checkRegisterBtnEnable() {
        // Only the phone and code fields decide the state. TextUtils.isEmpty treats both null and
        // zero-length text as empty.
        if (!TextUtils.isEmpty(registerBindNumberEt.getText()) && !TextUtils.isEmpty(registerBindVerificationEt.getText())) {
            registerBindRegisterBtn.setEnabled(true);
        } else {
            registerBindRegisterBtn.setEnabled(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the shared countdown whenever the screen pauses, for example while
        // LoginBindActivity or the agreement page is in front.
        CountDownManager.getInstance().cancelTimer();
    }

    @Subscribe
    public void onShowMessageEvent(String event) {
        // Only the "reg_bind_activity_close" string closes this screen; every other string event
        // is ignored.
        if (event.equals("reg_bind_activity_close")) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate, and then calls CountDownManager's onDestroy.
        EventBus.getDefault().unregister(this);
        CountDownManager.getInstance().onDestroy();
    }
}
