/*
 * Runs the password login screen and links to quick login, registration, password recovery and
 * third-party login through the weixin, qq and weibo icons. Text watchers keep the login button
 * enabled only while both fields have text, and focus listeners swap the indicator images. A
 * successful password login or third-party bind check stores the token under SP.USER_TOKEN, posts
 * "user_login_success" and finishes. In the third-party path, ThirdLoginUtils hands back a code
 * and a result string; a non-zero code shows the result, while zero sends the result to
 * checkThirdBind with a per-platform number. The activity is subscribed to EventBus between
 * onCreate and onDestroy and finishes on "login_activity_close".
 */
package com.edu.parent.view.userinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.edu.parent.R;
import com.edu.parent.api.ParentUserInfoModel;
import com.edu.parent.javabean.CheckThirdBindBean;
import com.edu.parent.utils.ThirdLoginUtils;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.utilslibrary.LoadingDialog;
import com.edu.utilslibrary.MatchUtils;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.SP;
import com.edu.utilslibrary.SharedPreferencesUtil;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.UIBaseHelper;
import com.edu.utilslibrary.Utils;
import com.edu.utilslibrary.publicsbean.LoginBean;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.activity.IdentificationActivity;
import com.edu.viewlibrary.utils.UIHelper;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseActivity implements TextWatcher {
    @Override
    public String setTag()
    {
        return "LoginActivity";
    }

    @BindView(R.id.qq_icon)
    ImageView    qqIcon;
    @BindView(R.id.weixin_icon)
    ImageView    weixinIcon;
    @BindView(R.id.weibo_icon)
    ImageView    weiboIcon;
    @BindView(R.id.login_log3)
    LinearLayout loginLog3;
    @BindView(R.id.login_number_et)
    EditText     loginNumberEt;
    @BindView(R.id.login_password_et)
    EditText     loginPasswordEt;
    @BindView(R.id.login_login_btn)
    Button       loginLoginBtn;
    @BindView(R.id.login_fastReg_btn)
    Button       loginFastRegBtn;
    @BindView(R.id.login_forgotTv)
    TextView     loginForgotTv;
    @BindView(R.id.ll_login_title_left)
    LinearLayout llLoginTitleLeft;
    @BindView(R.id.tv_base_title_left)
    TextView ivLoginTitleLeft;
    @BindView(R.id.rl_login_title_ly)
    RelativeLayout rlLoginTitleLy;
    @BindView(R.id.iv_login_title_right)
    ImageView ivLoginTitleRight;
    @BindView(R.id.rl_login_bg_ly)
    RelativeLayout rlLoginBgLy;
    @BindView(R.id.my_login_title_name)
    TextView myLoginTitleName;
    @BindView(R.id.rl_login_title_right)
    RelativeLayout rlLoginTitleRight;
    @BindView(R.id.iv_login_input_state_left)
    ImageView      ivLoginInputStateLeft;
    @BindView(R.id.iv_login_input_state_right)
    ImageView      ivLoginInputStateRight;
    @BindView(R.id.iv_login_input_state_left_yes)
    ImageView      ivLoginInputStateLeftYes;
    @BindView(R.id.iv_login_input_state_right_yes)
    ImageView      ivLoginInputStateRightYes;
    @BindView(R.id.login_head_layout)
    RelativeLayout loginHeadLayout;
    @BindView(R.id.login_or_tv)
    TextView       loginOrTv;
    @BindView(R.id.login_log3_tv)
    TextView loginLog3Tv;

    private String number, password;
    /**
     * The default "0" is overwritten in onCreate and becomes null when the intent has no "type"
     * extra; the only comparison is "401".equals(type), which handles null.
     */
    private String type = "0";
    /**
     * Left and right title actions are left empty because the layout's own title views, bound to
     * ll_login_title_left and rl_login_title_right, handle clicks while the base action bar is
     * hidden.
     */
    @Override
    public void titleLeftBack() {

    }

    @Override
    public void titleRightBack() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getResources().getString(R.string.txt_login));
        setContentView(R.layout.activity_login);
        // getStringExtra returns null when the extra is absent.
        type = getIntent().getStringExtra("type");
        ButterKnife.bind(this);
        initView();
        EventBus.getDefault().register(this);
    }
    private void initView() {
        myLoginTitleName.setText("登录");
        Utils.setFullScreenStatus(rlLoginTitleLy);
        loginLoginBtn.setEnabled(false);
        loginNumberEt.addTextChangedListener(this);
        loginPasswordEt.addTextChangedListener(this);
        // Focus on the number field shows the "_yes" indicator images, and focus on the password
        // field shows the plain ones; losing focus does nothing, so the state changes only when
        // the other field gains focus.
        loginNumberEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    switchInputState(true);
                }
            }
        });
        loginPasswordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    switchInputState(false);
                }
            }
        });
        // The base action bar is hidden because this layout draws its own title row.
        hiddenActionBar(true);
    }
    @OnClick({R.id.login_login_btn, R.id.login_forgotTv, R.id.login_fastReg_btn,
            R.id.ll_login_title_left, R.id.rl_login_title_right,
            R.id.weixin_icon, R.id.qq_icon, R.id.weibo_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_login_btn:
                // An enabled button only means both fields are non-empty, so the phone and
                // password formats are checked here before the request.
                if (!MatchUtils.isChinaPhoneLegal(loginNumberEt.getText().toString())) {
                    Toast.makeText(this, getString(R.string.txt_please_input_right_phone_number), Toast.LENGTH_SHORT);
                    return;
                }
                if (!MatchUtils.isRightPassWord(loginPasswordEt.getText().toString())) {
                    Toast.makeText(this, getString(R.string.txt_please_input_right_pw), Toast.LENGTH_SHORT);
                    return;
                }
                ParentUserInfoModel.login(LoginActivity.this, loginNumberEt.getText().toString(), loginPasswordEt.getText().toString(), true, new OkHttpCallback<LoginBean>(LoginBean.class) {
                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        Log.d("LoginActivity", "登陆成功");
                        // The token is stored before "user_login_success" is posted, so
                        // subscribers to that event can read it.
                        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_TOKEN, loginBean.getObject().getToKen());
                        EventBus.getDefault().post("user_login_success");
                        MobclickAgent.onEvent(LoginActivity.this,"login");
                        LoginActivity.this.finish();
                    }

                    @Override
                    protected void onErrorAndCode(int code, String message) {
                        super.onErrorAndCode(code, message);
                        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT);
                    }
                });
                break;
            case R.id.login_forgotTv:
                // A null bean from the identification screen ends the flow; otherwise its code and
                // mobile number are passed on to the confirm-password screen with "1".
                UIHelper.startIdentificationActivity(LoginActivity.this, "15", new UIBaseHelper.IntentCallBack<IdentificationActivity.InvalidateBean>() {
                    @Override
                    public void onIntentCallBack(IdentificationActivity.InvalidateBean invalidateBean) {
                        if (invalidateBean == null) return;
                        UIHelper.startConfirmPassWordActivity(LoginActivity.this, "1", invalidateBean.getCode(), invalidateBean.getMobileNumber());
                    }
                });
                break;
            case R.id.login_fastReg_btn:
                // This screen stays underneath; FastLoginActivity posts "login_activity_close" on
                // a successful login or from its close button, which finishes this one too.
                startActivity(new Intent(LoginActivity.this, FastLoginActivity.class));
                break;
            case R.id.ll_login_title_left:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            case R.id.rl_login_title_right:
                // With type "401", closing goes to MainActivity with FLAG_ACTIVITY_CLEAR_TOP,
                // which removes activities above an existing MainActivity in the task; any other
                // type, including null, just finishes.
                if ("401".equals(type)){
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }else {
                    finish();
                }
                break;
            case R.id.weixin_icon:
                // The weixin icon starts third-party login with key "wx"; the qq and weibo
                // branches below repeat the same steps with different keys.
                ThirdLoginUtils.startLogin(LoginActivity.this, "wx", new ThirdLoginUtils.OnThirdLoginHasResultListener() {
                    @Override
                    public void hasResult(int code, final String result) {
                        //微信
                        if (code != 0) {
                            Toast.makeText(LoginActivity.this, result, Toast.LENGTH_SHORT);
                            LoadingDialog.getInstance().closeLoading();
                            return;
                        }

                        // The result string from the third-party login is sent with "1" here, "2"
                        // for qq and "3" for weibo; it is also kept as the "token" extra for the
                        // bind screen.
                        ParentUserInfoModel.checkThirdBind(this, "1", result, new OkHttpCallback<CheckThirdBindBean>(CheckThirdBindBean.class) {
                            @Override
                            public void onSuccess(CheckThirdBindBean checkThirdBindBean) {
                                MobclickAgent.onEvent(LoginActivity.this,"t-login");
                                Toast.makeText(LoginActivity.this, getString(R.string.txt_login_success), Toast.LENGTH_SHORT);
                                // The third-party bean exposes its token through getToken, while
                                // LoginBean uses getToKen.
                                SharedPreferencesUtil.getInstance().setPrefString(SP.USER_TOKEN, checkThirdBindBean.getObject().getToken());
                                EventBus.getDefault().post("user_login_success");
                                LoginActivity.this.finish();
                            }

                            @Override
                            protected void onErrorAndCode(int code, String message) {
                                // Code 100 opens RegisterBindActivity with tokenType and result as
                                // "token". This screen stays open until "login_activity_close"
                                // arrives. Other codes go to super and show the message, as in
                                // the password login.
                                if (code == 100) {
                                    Intent intent = new Intent(LoginActivity.this, RegisterBindActivity.class);
                                    intent.putExtra("tokenType", "wxToken");
                                    intent.putExtra("token", result);
                                    startActivity(intent);
                                } else {
                                    super.onErrorAndCode(code, message);
                                    Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT);
                                }
                            }
                        });
                    }
                });
                break;
            case R.id.qq_icon:
                // Same flow as the weixin branch, using key "qq", platform "2" and tokenType
                // "qqToken".
                ThirdLoginUtils.startLogin(LoginActivity.this, "qq", new ThirdLoginUtils.OnThirdLoginHasResultListener() {
                    @Override
                    public void hasResult(int code, final String result) {
                        //腾讯qq
                        if (code != 0) {
                            Toast.makeText(LoginActivity.this, result, Toast.LENGTH_SHORT);
                            LoadingDialog.getInstance().closeLoading();
                            return;
                        }
                        ParentUserInfoModel.checkThirdBind(this, "2", result, new OkHttpCallback<CheckThirdBindBean>(CheckThirdBindBean.class) {
                            @Override
                            public void onSuccess(CheckThirdBindBean checkThirdBindBean) {
                                MobclickAgent.onEvent(LoginActivity.this,"t-login");
                                Toast.makeText(LoginActivity.this, getString(R.string.txt_login_success), Toast.LENGTH_SHORT);
                                SharedPreferencesUtil.getInstance().setPrefString(SP.USER_TOKEN, checkThirdBindBean.getObject().getToken());
                                EventBus.getDefault().post("user_login_success");
                                LoginActivity.this.finish();
                            }

                            @Override
                            protected void onErrorAndCode(int code, String message) {
                                if (code == 100) {
                                    Intent intent = new Intent(LoginActivity.this, RegisterBindActivity.class);
                                    intent.putExtra("tokenType", "qqToken");
                                    intent.putExtra("token", result);
                                    startActivity(intent);
                                } else {
                                    super.onErrorAndCode(code, message);
                                    Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT);
                                }
                            }
                        });
                    }
                });
                break;
            case R.id.weibo_icon:
                // Same flow as the weixin branch, using key "wb", platform "3" and tokenType
                // "wbToken".
                ThirdLoginUtils.startLogin(LoginActivity.this, "wb", new ThirdLoginUtils.OnThirdLoginHasResultListener() {
                    @Override
                    public void hasResult(int code, final String result) {
                        //微博
                        if (code != 0) {
                            Toast.makeText(LoginActivity.this, result, Toast.LENGTH_SHORT);
                            LoadingDialog.getInstance().closeLoading();
                            return;
                        }
                        ParentUserInfoModel.checkThirdBind(this, "3", result, new OkHttpCallback<CheckThirdBindBean>(CheckThirdBindBean.class) {
                            @Override
                            public void onSuccess(CheckThirdBindBean checkThirdBindBean) {
                                MobclickAgent.onEvent(LoginActivity.this,"t-login");
                                Toast.makeText(LoginActivity.this, getString(R.string.txt_login_success), Toast.LENGTH_SHORT);
                                SharedPreferencesUtil.getInstance().setPrefString(SP.USER_TOKEN, checkThirdBindBean.getObject().getToken());
                                EventBus.getDefault().post("user_login_success");
                                LoginActivity.this.finish();
                            }

                            @Override
                            protected void onErrorAndCode(int code, String message) {
                                if (code == 100) {
                                    Intent intent = new Intent(LoginActivity.this, RegisterBindActivity.class);
                                    intent.putExtra("tokenType", "wbToken");
                                    intent.putExtra("token", result);
                                    startActivity(intent);
                                } else {
                                    super.onErrorAndCode(code, message);
                                    Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT);
                                }
                            }
                        });
                    }
                });
                break;
        }
    }

    /**
     * Nothing is checked before the edit; onTextChanged and afterTextChanged both run on the new
     * text, so the check runs twice per edit with the same result.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        checkLoginBtnEnable();
    }

    @Override
    public void afterTextChanged(Editable s) {
        checkLoginBtnEnable();
    }

    /**
     * Enabled only while both the number and password fields are non-empty, the same rule
     * FastLoginActivity uses.
     */
    void checkLoginBtnEnable() {
        if (loginNumberEt.getText().toString().isEmpty() || loginPasswordEt.getText().toString().isEmpty()) {
            loginLoginBtn.setEnabled(false);
            return;
        }
        loginLoginBtn.setEnabled(true);
    }

    @Subscribe
    public void onEvent(String msg)
    {
        // "bind_user_session" is matched but deliberately does nothing; any other string falls
        // through the switch and is ignored.
        switch (msg)
        {
            case "bind_user_session":
                break;
            case "login_activity_close":
                finish();
                break;
        }

    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Matches the register call in onCreate, so a finished activity stops receiving close
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 点击输入框获得焦点后 修改按钮状态
     * @param openEyes 账号输入框获得焦点时为 true
     */
    private void switchInputState(boolean openEyes){
        // After each call, each side shows exactly one of its two images: true shows the "_yes"
        // pair and hides the plain pair, and false does the reverse.
        if(openEyes) {
            ivLoginInputStateLeft.setVisibility(View.INVISIBLE);
            ivLoginInputStateRight.setVisibility(View.INVISIBLE);

            ivLoginInputStateLeftYes.setVisibility(View.VISIBLE);
            ivLoginInputStateRightYes.setVisibility(View.VISIBLE);
        }else{
            ivLoginInputStateLeft.setVisibility(View.VISIBLE);
            ivLoginInputStateRight.setVisibility(View.VISIBLE);

            ivLoginInputStateLeftYes.setVisibility(View.INVISIBLE);
            ivLoginInputStateRightYes.setVisibility(View.INVISIBLE);
        }
    }

}
