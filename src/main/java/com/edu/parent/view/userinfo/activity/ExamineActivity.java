/*
 * Shows the parent's qualification review status: it fetches the auth status from the server,
 * stores it locally, and shows one of three panels (pending, approved, failed) with a matching
 * header colour. onCreate starts the first request. onResume reloads only after that request has
 * finished, so returning from ParentCertificationActivity shows the current status. The back icons
 * close the screen, and both buttons open certification with type 1.
 */
package com.edu.parent.view.userinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.edu.parent.R;
import com.edu.parent.api.ParentUserInfoModel;
import com.edu.utilslibrary.DateUtils;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.publicsbean.UserExamineBean;
import com.edu.utilslibrary.userutils.UserUtils;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.utils.UIHelper;

// 资质审核界面
public class ExamineActivity extends BaseActivity {
    @Override
    public String setTag() {
        return "ExamineActivity";
    }

    @BindView(R.id.examine_left_im)
    ImageView examineLeftIm;
    @BindView(R.id.examine_failure_left_im)
    ImageView examineFailureLeftIm;
    @BindView(R.id.examine_success_left_im)
    ImageView examineSuccessLeftIm;
    @BindView(R.id.examine_ll)
    LinearLayout examineLl;
    @BindView(R.id.examine_failure_ll)
    LinearLayout examineFailureLl;
    @BindView(R.id.examine_success_ll)
    LinearLayout examineSuccessLl;
    @BindView(R.id.examine_failure_bt)
    Button examineFailureBt;
    @BindView(R.id.examine_success_bt)
    Button examineSuccessBt;
    @BindView(R.id.examine_failure_tx)
    TextView examineFailureTx;
    @BindView(R.id.examine_success_left_tx)
    TextView examineSuccessLeftTx;
    @BindView(R.id.rl_suth_status_bg)
    RelativeLayout rlSuthStatusBg;
    /**
     * Stays true until the first request ends, so the onResume that follows onCreate does not send
     * a second request at the same time.
     */
    private boolean first = true;

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examine);
        ButterKnife.bind(this);
        hiddenActionBar(true);
        // The first load passes true for isLoad, and reloads from onResume pass false.
        initData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!first) {
            initData(false);
        }
    }

    /**
     * All five clickable views share this handler: the three back icons finish, and the two
     * buttons open the same certification screen.
     */
    @OnClick({R.id.examine_success_left_im, R.id.examine_left_im, R.id.examine_failure_left_im, R.id.examine_failure_bt, R.id.examine_success_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.examine_left_im://待审核返回
                finish();
                break;
            case R.id.examine_failure_left_im://审核失败返回
                finish();
                break;
            case R.id.examine_failure_bt://审核失败重新提交
                // Both buttons put the extra "type" = 1 on the ParentCertificationActivity intent.
                UIHelper.startActivityDefault(this, new Intent(ExamineActivity.this, ParentCertificationActivity.class)
                        .putExtra("type", 1));
                break;
            case R.id.examine_success_left_im://审核成功返回
                finish();
                break;
            case R.id.examine_success_bt://审核成功重新验证
                UIHelper.startActivityDefault(this, new Intent(ExamineActivity.this, ParentCertificationActivity.class)
                        .putExtra("type", 1));
                break;
        }
    }

    /**
     * Last auth status received; it is written in the callback and kept after it.
     */
    int status;

    private void initData(boolean isLoad) {
        ParentUserInfoModel.getUserSignStatus(this, isLoad, new OkHttpCallback<UserExamineBean>(UserExamineBean.class) {
            @Override
            public void onSuccess(UserExamineBean userExamineBean) {
                status = userExamineBean.getObject().getAuthStatus(); //0 待审核 1已通过 2已驳回
                // The status is stored locally as text, for example 1 becomes "1".
                UserUtils.updataLocalAuthStatus(status + "");
                // All three panels are hidden first so that at most one is shown below; a status
                // other than 0, 1 or 2 leaves all hidden and the header colour unchanged.
                examineLl.setVisibility(View.GONE);
                examineSuccessLl.setVisibility(View.GONE);
                examineFailureLl.setVisibility(View.GONE);
                if (status == 0) {
                    examineLl.setVisibility(View.VISIBLE);

                    rlSuthStatusBg.setBackgroundColor(getResources().getColor(R.color.blue));
                } else if (status == 1) {
                    // An approved status whose end time is no longer valid is shown on the failure
                    // panel, with an expiry message and a resubmit button label.
                    if (DateUtils.checkIsValidDate(userExamineBean.getObject().getEndTime())) { //在有效期内
                        rlSuthStatusBg.setBackgroundColor(getResources().getColor(R.color.green));

                        examineSuccessLl.setVisibility(View.VISIBLE);
                        examineSuccessLeftTx.setText(String.format("有效期至%s", userExamineBean.getObject().getEndTime()));
                    } else { //不在有效期内
                        rlSuthStatusBg.setBackgroundColor(getResources().getColor(R.color.red));

                        examineFailureLl.setVisibility(View.VISIBLE);
                        examineFailureTx.setText("您的认证信息已过期，请重新提交认证");
                        examineFailureBt.setText("重新提交");
                    }
                } else if (status == 2) {
                    // A rejection with a null reason leaves every panel hidden.
                    if (userExamineBean.getObject().getRejectReason() != null) {
                        examineFailureLl.setVisibility(View.VISIBLE);
                        examineFailureTx.setText(userExamineBean.getObject().getRejectReason());
                        rlSuthStatusBg.setBackgroundColor(getResources().getColor(R.color.red));
                    }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Clearing first here lets later onResume calls send reloads.
                first = false;
            }
        });
    }
}
