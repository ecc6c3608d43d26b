/*
 * Binds a student to the parent account using the student's phone number and an SMS verification
 * code. The bind button is enabled only while both fields have text, and this is rechecked as the
 * user types. Tapping the verification text requests a code and, on success, starts the shared
 * CountDownManager timer, whose ticks disable that text and show the countdown. Tapping bind
 * validates the input, calls bindStudent, and on success posts refresh events for the student list
 * and user info, then finishes. The timer is cancelled on pause and the manager is shut down on
 * destroy.
 */
package com.edu.parent.view.userinfo.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.edu.utilslibrary.Toast;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.widget.CountDownManager;

import org.greenrobot.eventbus.EventBus;

public class BindStudentActivity extends BaseActivity implements TextWatcher {
    @BindView(R.id.bind_stu_number_et)
    EditText bindStuNumberEt;
    @BindView(R.id.bind_stu_verification_et)
    EditText bindStuVerificationEt;
    @BindView(R.id.bind_stu_verification_tv)
    TextView bindStuVerificationTv;
    @BindView(R.id.bind_stu_btn)
    Button bindStuLoginBtn;
    @BindView(R.id.stu_name_tv)
    TextView stuNameTv;
    /**
     * Taken from the "StuCount" extra, which defaults to 0. It is used only to label the new
     * student.
     */
    private int stuCount;

    @Override
    public String setTag() {
        return "BindStudentActivity";
    }

    /**
     * 头部左侧返回按钮被点击
     */
    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_student);
        ButterKnife.bind(this);
        stuCount = getIntent().getIntExtra("StuCount", 0);

        setTitleText("绑定学生");
        bindStuLoginBtn.setEnabled(false);
        bindStuNumberEt.addTextChangedListener(this);
        bindStuVerificationEt.addTextChangedListener(this);
        // The label is one past the existing count, so a StuCount of 2 shows as student 3.
        stuNameTv.setText(String.format("学生%s", stuCount + 1));
        // The countdown manager is shared through getInstance. This listener disables the
        // verification text and shows each progress string, and restores the text and makes it
        // clickable again on cancel.
        CountDownManager.getInstance().setListener(new CountDownManager.CountTimerListener() {
            @Override
            public void getProgress(String progress) {
                bindStuVerificationTv.setEnabled(false);
                bindStuVerificationTv.setText(progress);
            }

            @Override
            public void cancel() {
                bindStuVerificationTv.setEnabled(true);
                bindStuVerificationTv.setText(R.string.txt_get_verification);
            }
        });

        checkBindBtnEnable();
    }


    @OnClick({R.id.bind_stu_verification_tv, R.id.bind_stu_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bind_stu_verification_tv:
                // The phone format is checked only on tap, because checkBindBtnEnable tests only
                // for non-empty text.
                if (!MatchUtils.isChinaPhoneLegal(bindStuNumberEt.getText().toString())) {
                    Toast.makeText(this, getString(R.string.txt_please_input_right_phone_number), Toast.LENGTH_SHORT);
                } else {
                    // The countdown starts only after the server accepts the request, and on an
                    // error code any running countdown is cancelled.
                    ParentUserInfoModel.getVerCode(this, bindStuNumberEt.getText().toString(), "3",
                            new OkHttpCallback<BaseBean>(BaseBean.class) {
                                @Override
                                public void onSuccess(BaseBean baseBean) {
                                    CountDownManager.getInstance().startTimer();
                                    Toast.makeText(BindStudentActivity.this, baseBean.getMessage(), Toast.LENGTH_SHORT);
                                }

                                @Override
                                protected void onErrorAndCode(int code, String msg) {
                                    CountDownManager.getInstance().cancelTimer();
                                    Toast.makeText(BindStudentActivity.this, msg, Toast.LENGTH_SHORT);
                                }
                            });
                }
                break;
            case R.id.bind_stu_btn:
                if (!MatchUtils.isChinaPhoneLegal(bindStuNumberEt.getText().toString())) {
                    Toast.makeText(this, getString(R.string.txt_please_input_right_phone_number), Toast.LENGTH_SHORT);
                } else if (!MatchUtils.isRightVerification(bindStuVerificationEt.getText().toString().length())) {
                    Toast.makeText(this, getString(R.string.txt_please_input_right_ver), Toast.LENGTH_SHORT);
                } else {
                    ParentUserInfoModel.bindStudent(this,
                            bindStuNumberEt.getText().toString(),
                            bindStuVerificationEt.getText().toString(),
                            new OkHttpCallback<BaseBean>(BaseBean.class) {
                                @Override
                                public void onSuccess(BaseBean loginBean) {
                                    Toast.makeText(BindStudentActivity.this, loginBean.getMessage(), Toast.LENGTH_SHORT);
                                    //绑定成功通知BindStuListActivity去刷新列表
                                    EventBus.getDefault().post("bind_student_successful");
                                    // 刷新用户信息
                                    EventBus.getDefault().post("user_refresh");
                                    finish();
                                }
                            });
                }
                break;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // This runs before the edit is applied and sees the old text. The call in afterTextChanged
        // is the one that reflects the new text.
        checkBindBtnEnable();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        checkBindBtnEnable();
    }

    void checkBindBtnEnable() {
        if (bindStuNumberEt.getText().toString().isEmpty() || bindStuVerificationEt.getText().toString().isEmpty()) {
            bindStuLoginBtn.setEnabled(false);
        } else {
            bindStuLoginBtn.setEnabled(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelled on pause so the countdown does not keep running while the screen is in the
        // background.
        CountDownManager.getInstance().cancelTimer();
    }

    @Override
    public void onDestroy() {
        // The shared manager is shut down before the activity's own teardown.
        CountDownManager.getInstance().onDestroy();
        super.onDestroy();
    }
}
