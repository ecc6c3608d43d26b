/*
 * Lets a parent unbind a student. The screen shows the student's name and number from the
 * launching Intent, requests a verification code for that number, and sends the number with the
 * typed code to ParentUserInfoModel.unBindStudent. The TextWatcher callbacks call
 * checkUnBindBtnEnable, which keeps the unbind button disabled until the code field has text. A
 * shared CountDownManager singleton drives the get-code label: onCreate registers the listener, a
 * successful code request starts the timer, and onStop cancels it. After a successful unbind the
 * activity posts UNBIND_STUDENT_SUCCESS on the default EventBus and finishes.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.edu.parent.R;
import com.edu.parent.api.ParentUserInfoModel;
import com.edu.utilslibrary.AppEvent;
import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.MatchUtils;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.widget.CountDownManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 解绑学生Activity
 */
public class UnBindStudentActivity extends BaseActivity implements TextWatcher {
    /**
     * These fields are filled by UnBindStudentActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate, so they are null before that call.
     */
    @BindView(R.id.unbind_stu_name_tv)
    TextView stuNameTv;
    @BindView(R.id.unbind_stu_number_tv)
    TextView unbindStuNumberTv;
    @BindView(R.id.unbind_stu_verification_et)
    EditText unbindStuVerificationEt;
    @BindView(R.id.unbind_stu_verification_tv)
    TextView unbindStuVerificationTv;
    @BindView(R.id.unbind_stu_btn)
    Button unbindStuBtn;

    @Override
    public String setTag() {
        return "UnBindStudentActivity";
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbind_student);
        ButterKnife.bind(this);
        setTitleText("解除绑定");
        // Starts disabled because the code field is empty; checkUnBindBtnEnable turns it on once
        // text is typed.
        unbindStuBtn.setEnabled(false);

        Intent intent = getIntent();
        String stu_name = intent.getStringExtra("stu_name");
        String stu_num = intent.getStringExtra("stu_num");
        // Each extra is applied only when non-empty, so a missing or blank extra leaves the
        // layout's own text; the number label's text is what both network calls later send.
        if (!TextUtils.isEmpty(stu_num)) unbindStuNumberTv.setText(stu_num);
        if (!TextUtils.isEmpty(stu_name)) stuNameTv.setText(stu_name);

        // CountDownManager is a singleton, so this listener replaces any listener set earlier;
        // getProgress disables the label and shows each tick's text, and cancel re-enables it and
        // restores the get-code string.
        CountDownManager.getInstance().setListener(new CountDownManager.CountTimerListener() {
            @Override
            public void getProgress(String progress) {
                unbindStuVerificationTv.setEnabled(false);
                unbindStuVerificationTv.setText(progress);
            }

            @Override
            public void cancel() {
                unbindStuVerificationTv.setEnabled(true);
                unbindStuVerificationTv.setText(R.string.txt_get_verification);
            }
        });


        // Registered after the views are bound, so each edit reaches checkUnBindBtnEnable.
        unbindStuVerificationEt.addTextChangedListener(this);
    }

    /**
     * Both clickable views route here and are told apart by id.
     */
    @OnClick({R.id.unbind_stu_verification_tv, R.id.unbind_stu_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.unbind_stu_verification_tv:
                // Requests a code for the number shown in the label, with the fixed type argument
                // "4"; the countdown starts only after a successful answer, so a failed request
                // does not lock the label.
                ParentUserInfoModel.getVerCode(UnBindStudentActivity.this,
                        unbindStuNumberTv.getText().toString(), "4", new OkHttpCallback<BaseBean>(BaseBean.class) {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        Toast.makeText(UnBindStudentActivity.this, baseBean.getMessage(), Toast.LENGTH_SHORT);
                        CountDownManager.getInstance().startTimer();
                    }

                    @Override
                    protected void onErrorAndCode(int errorCode, String errorMessage) {
                        // Error code 100 also cancels any running countdown and restores the
                        // label; every error shows the server's message.
                        if (errorCode == 100) {
                            CountDownManager.getInstance().cancelTimer();
                        }
                        Toast.makeText(UnBindStudentActivity.this, errorMessage, Toast.LENGTH_SHORT);
                    }
                });
                break;
            case R.id.unbind_stu_btn:
                // The check receives only the length of the typed code, not its characters; a
                // rejected length shows a hint and sends nothing.
                if (!MatchUtils.isRightVerification(unbindStuVerificationEt.getText().toString().length())) {
                    Toast.makeText(this, getString(R.string.txt_please_input_right_ver), Toast.LENGTH_SHORT);
                    return;
                }
                ParentUserInfoModel.unBindStudent(this,
                        unbindStuNumberTv.getText().toString(),
                        unbindStuVerificationEt.getText().toString(),
                        new OkHttpCallback<BaseBean>(BaseBean.class) {
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                Toast.makeText(UnBindStudentActivity.this, baseBean.getMessage(), Toast.LENGTH_SHORT);
                                // This differs from AppEvent.UNBIND_SUCCESS.
                                EventBus.getDefault().post(AppEvent.UNBIND_STUDENT_SUCCESS);
                                // Reached only from onSuccess, so the screen closes only after the
                                // server accepts the unbind.
                                UnBindStudentActivity.this.finish();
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
        // Both this and afterTextChanged run the check, so each edit evaluates the button twice
        // with the same result.
        checkUnBindBtnEnable();
    }

    @Override
    public void afterTextChanged(Editable s) {
        checkUnBindBtnEnable();
    }

    /**
     * Any non-empty input enables the button, e.g. a single digit; the length rule is applied only
     * when the button is clicked.
     */
    void checkUnBindBtnEnable() {
        if (!unbindStuVerificationEt.getText().toString().isEmpty()) {
            unbindStuBtn.setEnabled(true);
        } else {
            unbindStuBtn.setEnabled(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the countdown when the screen stops and then calls the manager's onDestroy, so
        // the shared timer does not keep driving this screen's label.
        CountDownManager.getInstance().cancelTimer();
        CountDownManager.getInstance().onDestroy();
    }
}
