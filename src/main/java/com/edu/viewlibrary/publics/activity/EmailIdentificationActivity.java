/*
 * Verifies an email address in two steps: the user requests a code for the entered address, then
 * submits the code to bind that address. sendVeriCodeNetWork validates the address, stores it in
 * email and asks the server for a code. On success the shared CountDownManager timer starts, and
 * its listener from initView disables the send label and shows the countdown until cancel restores
 * it. validateCode then sends the stored email, the type extra and the typed code, and on success
 * posts REQUEST_CODE_INVALIDATE_EMAIL through UIHelper and finishes.
 */
package com.edu.viewlibrary.publics.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.MatchUtils;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.publicmodel.UserInfoModel;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.widget.CountDownManager;

/**
 * 邮箱验证
 */
public class EmailIdentificationActivity extends BaseActivity implements View.OnClickListener ,TextWatcher {
    EditText emailNumberEt;
    EditText emailVerificationEt;
    TextView emailVerificationTv;
    Button emailNextStepBtn;
    private TextView rebindTips;

    /**
     * Set when a code is requested, not on submit; validateCode sends this value even if the field
     * was edited since.
     */
    private String email;//邮箱
    /**
     * From the "type" intent extra; null when the extra is absent, and passed unchanged to both
     * server calls.
     */
    private String type;//验证类型
    private String code;

    @Override
    public String setTag() {
        return "IdentificationActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_identification);
        initView();
    }


    private void initView() {
        if (getIntent() != null) {
            type = getIntent().getStringExtra("type");
        }
        setTitleText("邮箱验证");
        emailNumberEt =(EditText)findViewById(R.id.email_number_et);
        emailVerificationEt =(EditText)findViewById(R.id.email_verification_et);
        emailVerificationTv =(TextView)findViewById(R.id.email_verification_tv);
        emailNextStepBtn =(Button) findViewById(R.id.email_next_step_btn);
        rebindTips = (TextView)findViewById(R.id.tv_rebind_tips);
        emailNumberEt.addTextChangedListener(this);
        emailVerificationEt.addTextChangedListener(this);
        emailVerificationTv.setOnClickListener(this);
        emailNextStepBtn.setOnClickListener(this);

        // Only types 20, 21 and 22 show the rebind tip; other values leave its visibility as the
        // layout sets it.
        if (TextUtils.equals("20", type)
                || TextUtils.equals("21", type)
                || TextUtils.equals("22", type)) {
            rebindTips.setVisibility(View.VISIBLE);
        }

        // Shared through getInstance; onDestroy calls its onDestroy when this screen closes.
        CountDownManager.getInstance().setListener(new CountDownManager.CountTimerListener() {
            @Override
            public void getProgress(String progress) {
                emailVerificationTv.setEnabled(false);
                emailVerificationTv.setText(progress);
            }

            @Override
            public void cancel() {
                emailVerificationTv.setEnabled(true);
                emailVerificationTv.setText(R.string.txt_get_verification);
            }
        });
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        CountDownManager.getInstance().onDestroy();
        super.onDestroy();
    }

    /**
     * Enables the button only when both fields hold text; both text callbacks of both fields call
     * it, so it tracks every edit. Format checks happen only on click.
     */
    void checkNextBtnEnable() {
        if (emailVerificationEt.getText().toString().isEmpty()
                ||  emailNumberEt.getText().toString().isEmpty()){
            emailNextStepBtn.setEnabled(false);
        } else {
            emailNextStepBtn.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.email_verification_tv) {
            sendVeriCodeNetWork();
        } else if (id == R.id.email_next_step_btn) {
            validateCode();
        }
    }

    private void validateCode() {

        // Checks run in order and stop at the first failure: empty address, invalid address, empty
        // code, code shorter than six characters. Six or more characters pass, e.g. "123456" is
        // sent while "12345" shows the format error.
        if (TextUtils.isEmpty(emailNumberEt.getText().toString())) {
            Toast.makeText(this, "邮箱号不能为空", Toast.LENGTH_SHORT);
        } else if (!MatchUtils.isRightEmail(emailNumberEt.getText().toString())) {
            Toast.makeText(this, "请输入正确邮箱地址", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(emailVerificationEt.getText())) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT);
        } else if (emailVerificationEt.getText().toString().length() < 6) {
            Toast.makeText(this, "验证码格式错误", Toast.LENGTH_SHORT);
        } else {
            code = emailVerificationEt.getText().toString();
            // email comes from the last code request and type from the intent; on failure the
            // server message is shown and the screen stays open.
            UserInfoModel.bandEmail(EmailIdentificationActivity.this, email, type, code, new OkHttpCallback<BaseBean>(BaseBean.class) {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    Toast.makeText(EmailIdentificationActivity.this, baseBean.getMessage(), Toast.LENGTH_SHORT);
                    // Notifies other screens through UIHelper before closing, with a null second
                    // argument.
                    UIHelper.sendMessage(UIHelper.REQUEST_CODE_INVALIDATE_EMAIL, null);
                    EmailIdentificationActivity.this.finish();
                }

                @Override
                protected void onErrorAndCode(int code, String message) {
                    super.onErrorAndCode(code, message);
                    Toast.makeText(EmailIdentificationActivity.this, message, Toast.LENGTH_SHORT);
                }
            });
        }
    }

    /**
     * 获取验证码
     */
    public void sendVeriCodeNetWork() {
        if (TextUtils.isEmpty(emailNumberEt.getText())) {
            Toast.makeText(this, "邮箱号不能为空", Toast.LENGTH_SHORT);
        } else if (!MatchUtils.isRightEmail(emailNumberEt.getText().toString())) {
            Toast.makeText(this, "请输入正确邮箱地址", Toast.LENGTH_SHORT);
        } else {
            // Stored before the request is sent, so it changes even if the request then fails.
            email = emailNumberEt.getText().toString();
            UserInfoModel.getVerCodeByEmail(EmailIdentificationActivity.this, email, type, new OkHttpCallback<BaseBean>(BaseBean.class) {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    Toast.makeText(EmailIdentificationActivity.this, baseBean.getMessage(), Toast.LENGTH_SHORT);
                    // Disabled at once; the countdown listener keeps it disabled and re-enables it
                    // in cancel.
                    emailVerificationTv.setEnabled(false);
                    CountDownManager.getInstance().startTimer();
                }

                @Override
                protected void onErrorAndCode(int code, String message) {
                    super.onErrorAndCode(code, message);
                    Toast.makeText(EmailIdentificationActivity.this, message, Toast.LENGTH_SHORT);
                }
            });
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Both text callbacks run the same check, so it runs twice per edit with the same result.
        checkNextBtnEnable();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        checkNextBtnEnable();
    }
}
