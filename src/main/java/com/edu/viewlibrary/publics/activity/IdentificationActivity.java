/*
 * Verifies a phone number with an SMS code, then hands the phone, code and type on to another
 * screen. The "type" intent extra, read once in initView, chooses the request path. One list of
 * values uses the not-logged-in code request, 10, 11 and 12 show a tip and submit through
 * replaceMobile, and the rest use getVerCode and checkCode. Sending a code starts the shared
 * CountDownManager timer, whose listener set in onCreate disables the send view and shows the
 * countdown. Once the server accepts the code, an InvalidateBean goes out through UIHelper and the
 * activity finishes.
 */
package com.edu.viewlibrary.publics.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.MatchUtils;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.publicmodel.UserInfoModel;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.CountDownManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 身份验证（手机号 + 验证码）
 */
public class IdentificationActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    //头布局
    private RelativeLayout validateHeadLayout;
    //手机号
    private EditText validateNumberEt;
    //验证码
    private EditText validateVerificationEt;
    //发送验证码
    private TextView validateVerificationTv;
    //下一步
    private Button validateNextStepBtn;
    /**
     * Hidden tip label, made visible in initView only when type is 10, 11 or 12.
     */
    private TextView rebindTips;
    /**
     * Value of the "type" intent extra; when the extra is absent it stays null, matches none of
     * the listed values, and so takes the getVerCode and checkCode path.
     */
    private String type;

    @Override
    public String setTag() {
        return "IdentificationActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onShowMessageEvent can receive close
        // messages for the whole life of the activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_identification);
        // Binding runs before initView, which still looks up every view by id with findViewById.
        ButterKnife.bind(this);
        initView();
        initData();

        // The manager is shared through getInstance; its two callbacks drive this screen's send
        // view, so the text and enabled state follow the timer.
        CountDownManager.getInstance().setListener(new CountDownManager.CountTimerListener() {
            @Override
            public void getProgress(String progress) {
                // Each tick disables the send view, so no second request can start while the
                // countdown text is shown.
                validateVerificationTv.setEnabled(false);
                validateVerificationTv.setText(progress);

            }

            @Override
            public void cancel() {
                // Cancel puts the view back to its clickable "get code" text.
                validateVerificationTv.setEnabled(true);
                validateVerificationTv.setText(R.string.txt_get_verification);

            }
        });
    }

    private void initData() {

    }

    private void initView() {
        // type is read before the tip check below, which depends on it.
        if (getIntent() != null) {
            type = getIntent().getStringExtra("type");
        }
        setTitleText("身份验证");// 更改注册标题
        setIvTitleRightBg(R.mipmap.ic_x);
        //头部局
        validateHeadLayout = (RelativeLayout) findViewById(R.id.validate_head_layout);
        //手机号
        validateNumberEt = (EditText) findViewById(R.id.validate_number_et);
        //验证码
        validateVerificationEt = (EditText) findViewById(R.id.validate_verification_et);
        //发送验证码
        validateVerificationTv = (TextView) findViewById(R.id.validate_verification_tv);
        //提示
        rebindTips = (TextView) findViewById(R.id.tv_rebind_tips);
        //下一步
        validateNextStepBtn = (Button) findViewById(R.id.validate_next_step_btn);
        // All four views route their clicks into onClick, which only acts on the send view and the
        // next button.
        validateNumberEt.setOnClickListener(this);
        validateVerificationEt.setOnClickListener(this);
        validateVerificationTv.setOnClickListener(this);
        validateNextStepBtn.setOnClickListener(this);

        //判断是否添加提示语
        if (TextUtils.equals("10", type) || TextUtils.equals("11", type) || TextUtils.equals("12", type)) {
            rebindTips.setVisibility(View.VISIBLE);
        }
        //监听是否可以下一步
        validateVerificationEt.addTextChangedListener(this);
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    public void titleRightBack() {
        //退出注册界面,同时结束登录层
        EventBus.getDefault().post("login_activity_close");
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.validate_verification_tv) {
            // The phone format is checked locally before any request; on failure a message is
            // shown and the send view stays enabled.
            if (!MatchUtils.isChinaPhoneLegal(validateNumberEt.getText().toString())) {
                Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT);
                validateVerificationTv.setEnabled(true);
            } else {
                // Type values in this list use the not-logged-in code request; any other value,
                // including null, uses getVerCode.
                ArrayList<String> types = new ArrayList<>();
                types.add("0");
                types.add("1");
                types.add("2");
                types.add("5");
                types.add("6");
                types.add("7");
                types.add("13");
                types.add("14");
                types.add("15");
                types.add("16");
                types.add("17");
                types.add("18");
                if (types.contains(type)) {
                    //未登陆发送检验手机号

                    UserInfoModel.unLoginGetVerCode(this, validateNumberEt.getText().toString(), type,
                            new OkHttpCallback<BaseBean>(BaseBean.class) {
                                @Override
                                public void onSuccess(BaseBean responseBean) {
                                    //提交成功弹框
                                    CountDownManager.getInstance().startTimer();
                                    Toast.makeText(IdentificationActivity.this, responseBean.getMessage(), Toast.LENGTH_SHORT);
                                }

                                @Override
                                protected void onErrorAndCode(int code, String errorInfo) {
                                    super.onErrorAndCode(code, errorInfo);
                                    // Only error code 100 cancels a running countdown; other
                                    // errors just show the message.
                                    if (code == 100) {
                                        CountDownManager.getInstance().cancelTimer();
                                    }
                                    Toast.makeText(IdentificationActivity.this, errorInfo, Toast.LENGTH_SHORT);
                                }
                            });

                } else {
                    //发送检验手机号

                    UserInfoModel.getVerCode(this, validateNumberEt.getText().toString(), type,
                            new OkHttpCallback<BaseBean>(BaseBean.class) {
                                @Override
                                public void onSuccess(BaseBean responseBean) {
                                    //提交成功弹框
                                    CountDownManager.getInstance().startTimer();
                                    Toast.makeText(IdentificationActivity.this, responseBean.getMessage(), Toast.LENGTH_SHORT);
                                }

                                @Override
                                protected void onErrorAndCode(int code, String errorInfo) {
                                    super.onErrorAndCode(code, errorInfo);
                                    if (code == 100) {
                                        CountDownManager.getInstance().cancelTimer();
                                    }
                                    Toast.makeText(IdentificationActivity.this, errorInfo, Toast.LENGTH_SHORT);
                                }
                            });
                }

            }
        } else if (id == R.id.validate_next_step_btn) {
            // Same phone check as the send path; then the code must be non-empty and at least six
            // characters, e.g. "12345" is rejected while "123456" goes to the server.
            if (!MatchUtils.isChinaPhoneLegal(validateNumberEt.getText().toString())) {
                Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT);
                validateVerificationTv.setEnabled(true);
            } else if (TextUtils.isEmpty(validateVerificationEt.getText().toString())) {
                Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT);
            } else if (validateVerificationEt.getText().toString().length() < 6) {
                Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_SHORT);
            } else {
                // Phone and code are captured once here, so the request and the bean built in its
                // callback use the values that were submitted.
                final String checkedMobile = validateNumberEt.getText().toString();
                final String checkedCode = validateVerificationEt.getText().toString();
                // Values 10, 11 and 12 submit through replaceMobile, whose argument order is type,
                // code, mobile, unlike checkCode, which takes mobile, code, type.
                if ("10".equals(type) || "11".equals(type) || "12".equals(type)) {
                    UserInfoModel.replaceMobile(this, type, checkedCode, checkedMobile, new OkHttpCallback<BaseBean>(BaseBean.class) {
                        @Override
                        public void onSuccess(BaseBean responseBean) {
                            // A delivered response can still carry a non-zero code; only 0 counts
                            // as accepted, and other codes are routed into onErrorAndCode with
                            // code -1.
                            if (responseBean.getCode() == 0) {
                                // Posts the phone and code that were checked, not what the
                                // fields hold when the response arrives.
                                InvalidateBean invalidateBean = new InvalidateBean();
                                invalidateBean.setMobileNumber(checkedMobile);
                                invalidateBean.setCode(checkedCode);
                                invalidateBean.setCodeType(type);
                                //发送数据给下一层
                                UIHelper.sendMessage(UIHelper.REQUEST_CODE_INVALIDATE_PHONE, invalidateBean);
                                finish();
                            } else {
                                // This callback does not override onErrorAndCode, so the base
                                // callback's handling of the message applies.
                                onErrorAndCode(-1, responseBean.getMessage());
                            }
                        }

                    });


                } else {
                    UserInfoModel.checkCode(this, checkedMobile,
                            checkedCode, type,
                            new OkHttpCallback<BaseBean>(BaseBean.class) {
                                @Override
                                public void onSuccess(BaseBean responseBean) {
                                    if (responseBean.getCode() == 0) {
                                        InvalidateBean invalidateBean = new InvalidateBean();
                                        invalidateBean.setMobileNumber(checkedMobile);
                                        invalidateBean.setCode(checkedCode);
                                        invalidateBean.setCodeType(type);
                                        //发送数据给下一层
                                        UIHelper.sendMessage(UIHelper.REQUEST_CODE_INVALIDATE_PHONE, invalidateBean);
                                        finish();
                                    } else {
                                        onErrorAndCode(-1, responseBean.getMessage());
                                    }

                                }

                                @Override
                                protected void onErrorAndCode(int code, String errorInfo) {
                                    // Overridden without calling super, so on this path an error
                                    // only shows the message and the countdown is left running.
                                    Toast.makeText(IdentificationActivity.this, errorInfo, Toast.LENGTH_SHORT);
                                }
                            });
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The next button is enabled only when the phone field is non-empty and the code text s
        // has at least six characters; with five digits it stays disabled.
        if (TextUtils.isEmpty(validateNumberEt
                .getText()) || s.length() < 6) {
            validateNextStepBtn.setEnabled(false);

        } else {
            validateNextStepBtn.setEnabled(true);

        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Applies the same rule after the edit is committed, so the button matches the final text.
        if (TextUtils.isEmpty(validateNumberEt
                .getText()) || s.length() < 6) {
            validateNextStepBtn.setEnabled(false);
        } else {
            validateNextStepBtn.setEnabled(true);
        }
    }


    /**
     * 用于返回登录界面结束注册界面
     */
    @Subscribe
    public void onShowMessageEvent(String msg) {
        // Only "reg_activity_close" closes this screen; any other string posted on the bus is
        // ignored.
        switch (msg) {
            case "reg_activity_close":
                finish();
                break;
        }
    }

    //页面暂停时取消倒计时
    @Override
    public void onPause() {
        super.onPause();
        // Stops the shared countdown whenever the screen is paused, not only when it is destroyed.
        CountDownManager.getInstance().cancelTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus keeps no reference to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        // Releases the shared manager after this screen's use of it ends.
        CountDownManager.getInstance().onDestroy();
    }

    //验证成功后发送结果
    public static class InvalidateBean {
        /**
         * Plain holder, filled only after the server accepts the code; its fields are
         * package-visible as well as reachable through the getters and setters.
         */
        String mobileNumber;
        String code;
        /**
         * Carries the activity's type value, so the receiver can tell which flow produced the
         * result.
         */
        String codeType;

        public String getMobileNumber() {
            return mobileNumber;
        }

        public void setMobileNumber(String mobileNumber) {
            this.mobileNumber = mobileNumber;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getCodeType() {
            return codeType;
        }

        public void setCodeType(String codeType) {
            this.codeType = codeType;
        }
    }
}
