/*
 * Shows the outcome of the latest payment. On each resume it asks the server for the status of the
 * order number stored in shared preferences, then switches the icon, texts and button between
 * success and failure. The stored pay type chooses the wording: "1" means a balance top-up and any
 * other value means a course purchase. onCreate posts "stop_pay" and reads the order number and
 * pay type before the first onResume query. A successful purchase posts "course_pay_success", and
 * onDestroy clears the stored pay type.
 */
package com.edu.viewlibrary.publics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.utilslibrary.LoadingDialog;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.SP;
import com.edu.utilslibrary.SharedPreferencesUtil;
import com.edu.utilslibrary.XLog;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CourseModel;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.bean.PayResultBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付结果
 */

public class PayResultActivity extends BaseActivity {
    private ImageView ivFail;
    private TextView tvTips1;
    private TextView tvTips2;
    private Button btnOpenDetail;
    private String type;
    private String orderId;
    /**
     * Starts as "0" but is replaced in onCreate by the stored value, which falls back to "0" when
     * nothing is stored.
     */
    private String payType="0"; // 0为课程购买,1为余额充值
    /**
     * Filled with the first id of the order's course list after a successful status query.
     */
    private String courseId; // 课程主键id
    private String TAG = "PayResultActivity";

    @Override
    public String setTag() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        initView();
        // Sent as a plain String event, so each EventBus subscriber that takes a String receives
        // it and must tell events apart by their text.
        EventBus.getDefault().post("stop_pay");
        init();
        type = getIntent().getStringExtra("type");
        // Falls back to "" when no order is stored, and the status query is then sent with an
        // empty id.
        orderId = SharedPreferencesUtil.getInstance().getPrefString(SP.RUNNING_ORDER_NUMBER, "");
        payType=SharedPreferencesUtil.getInstance().getPrefString(SP.RUNNING_ORDER_PAY_TYPE, "0");
    }

    private void initView() {
        ivFail = (ImageView) findViewById(R.id.iv_fail);
        tvTips1 = (TextView) findViewById(R.id.tv_tips1);
        tvTips2 = (TextView) findViewById(R.id.tv_tips2);
        btnOpenDetail = (Button) findViewById(R.id.btn_open_detail);
        btnOpenDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opened on every resume and closed in the callback's onFinished, so each query has
        // exactly one dialog.
        LoadingDialog.getInstance().show(this, "登录中");
        // Runs on each return to the foreground, not just once, so coming back from another screen
        // queries the order again.
        getSyncOrderPayResult();
    }

    // 查询支付结果
    private void getSyncOrderPayResult() {
        XLog.d(TAG, orderId);
        CourseModel.OrderPayStatus(this, orderId, new OkHttpCallback<PayResultBean>(PayResultBean.class) {
            @Override
            public void onSuccess(PayResultBean response) {
                // Only payStatus 1 counts as paid; every other value takes the failure branch
                // below.
                if (response.getObject().getPayStatus() == 1) { // 支付成功
                    // Guards against a null or empty course list before reading index 0.
                    if (response.getObject().getEduCourseId() != null && response.getObject().getEduCourseId().size() > 0) {
                        courseId = response.getObject().getEduCourseId().get(0);
                    }
                    ivFail.setImageResource(R.drawable.ic_pay_result_success);
                    XLog.d(TAG+"33",payType+"09");
                    // Putting the constant first means a null payType gets the purchase wording
                    // instead of throwing.
                    if (!"1".equals(payType)) {
                        tvTips1.setText("支付成功");
                        tvTips1.setTextColor(getResources().getColor(R.color.green));
                        tvTips2.setText("您已购买成功，可在【我的】-【订单】中查看");
                        // The button's only action is finish(), so enabling it just lets the user
                        // close the screen.
                        btnOpenDetail.setEnabled(true);
                        EventBus.getDefault().post("course_pay_success");
                    } else {
                        tvTips1.setText("充值成功");
                        tvTips1.setTextColor(getResources().getColor(R.color.green));
                        tvTips2.setText("您已充值成功，可在【我的】-【钱包】中查看");
                        // Top-ups have no detail to open, so the button is removed from the
                        // layout, not only disabled.
                        btnOpenDetail.setVisibility(View.GONE);
                    }
                } else {
                    ivFail.setImageResource(R.drawable.ic_pay_result_faild);
                    if (!"1".equals(payType)) {
                        tvTips1.setText("支付失败");
                        tvTips1.setTextColor(getResources().getColor(R.color.red));
                        tvTips2.setText("支付失败，可在【我的】-【订单】中查看详细");
                        btnOpenDetail.setEnabled(false);
                    } else {
                        tvTips1.setText("充值失败");
                        tvTips1.setTextColor(getResources().getColor(R.color.red));
                        tvTips2.setText("充值失败，可在【我的】-【订单】中查看详细");
                        btnOpenDetail.setVisibility(View.GONE);
                    }


                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Closes the dialog opened in onResume.
                LoadingDialog.getInstance().closeLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the pay type. A later screen that reads "" shows purchase wording, because "" is
        // not "1".
        SharedPreferencesUtil.getInstance().setPrefString(SP.RUNNING_ORDER_PAY_TYPE, "");
    }

    private void init() {
        setTitleText("支付结果");
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
