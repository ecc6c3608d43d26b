/*
 * Lets the user join a class by typing or scanning a class id. The join button rejects an empty
 * field, then submit sends the id through CommonApi.joinClasses. On success it posts
 * "student_add_class_send" so ClassesListActivity reloads, and then it closes. The right title
 * icon opens a QR scanner whose text fills the input field.
 */
package com.edu.viewlibrary.publicmodel.classes.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.UIBaseHelper;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.activity.QRCodeActivity;
import com.edu.viewlibrary.utils.UIHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 加入班级
 */
public class JoinClassesActivity extends BaseActivity {

    private EditText etInputClassesId;
    private Button btnJoin;

    @Override
    public String setTag() {
        return "JoinClassesActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_classes);
        setTitleBackgroundColor(Color.WHITE);
        setStatusBarTextColorBlack();
        init();
        initView();
    }


    private void init() {
        setTitleText("加入班级");
        setTitleTextColor(getResources().getColor(R.color.text_black_1));
        setTvTitleRightTextColor(getResources().getColor(R.color.blue));
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setIvTitleRightBg(R.mipmap.ic_qrcode_scan);
    }

    private void initView() {
        etInputClassesId = (EditText) findViewById(R.id.et_input_classes_id);
        btnJoin = (Button) findViewById(R.id.btn_join);
        btnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; spaces pass and are sent as typed.
                if (TextUtils.isEmpty(etInputClassesId.getText())) {
                    Toast.makeText(JoinClassesActivity.this, "班群编号不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                submit(etInputClassesId.getText().toString());
            }
        });
    }

    private void submit(String classesId) {
        CommonApi.joinClasses(this, classesId, new OkHttpCallback<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean baseBean) {
                Toast.makeText(JoinClassesActivity.this, baseBean.getMessage(),
                        Toast.LENGTH_SHORT);
                // Posted before finish, and the string must match a case label in
                // ClassesListActivity.onEvent for the list to reload.
                EventBus.getDefault().post("student_add_class_send");
                JoinClassesActivity.this.finish();
            }

            @Override
            protected void onErrorAndCode(int errorCode, String errorMessage) {
                // Server errors show the returned message and keep the screen open for another
                // try.
                Toast.makeText(JoinClassesActivity.this, errorMessage,
                        Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    public void titleRightBack() {
        // Request code 0 identifies this scan; the result arrives through the callback.
        UIHelper.openQRCodeScanner(this, 0,
                new UIBaseHelper.IntentCallBack<QRCodeActivity.QRScanResultBean>() {
                    @Override
                    public void onIntentCallBack(QRCodeActivity.QRScanResultBean scanResult) {
                        // Result code 0 puts the scanned text into the field without submitting,
                        // so the user still taps join; other codes show the result text as a
                        // message.
                        if (scanResult.getResultCode() == 0) {
                            etInputClassesId.setText(scanResult.getResultStr());
                        } else {
                            Toast.makeText(JoinClassesActivity.this, scanResult.getResultStr(),
                                    Toast.LENGTH_SHORT);
                        }
                    }
                });
    }
}
