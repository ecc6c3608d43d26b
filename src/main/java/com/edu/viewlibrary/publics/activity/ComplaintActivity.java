/*
 * Collects complaint text about the item described by four string extras and submits it when the
 * right title text, labelled submit, is tapped. onCreate reads infoType, infoId, userType and
 * userId from the intent. titleRightBack refuses empty text with a toast, and otherwise posts
 * everything through CommonApi.setComplaint and closes the screen only on success.
 */
package com.edu.viewlibrary.publics.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.edu.utilslibrary.BaseBean;
import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Toast;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;

public class ComplaintActivity extends BaseActivity {
    EditText complaintEt;
    String infoId;
    String infoType;
    String userId;
    String userType;

    @Override
    public String setTag() {
        return "ComplaintActivity";
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    public void titleRightBack() {
        super.titleRightBack();
        if (TextUtils.isEmpty(complaintEt.getText())) {
            Toast.makeText(this, "举报内容不能为空", Toast.LENGTH_SHORT);
        } else {
            // The first argument is passed as an empty string; the others come from the intent
            // extras and the typed text.
            CommonApi.setComplaint(this, "", infoType + "", userType + "", userId, infoId, complaintEt.getText().toString(), new OkHttpCallback<BaseBean>(BaseBean.class) {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    Toast.makeText(ComplaintActivity.this, "提交成功", Toast.LENGTH_SHORT);
                    ComplaintActivity.this.finish();
                }
            });
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        ButterKnife.bind(this);
        setTitleText("我要投诉");
        setStatusBarTextColorBlack();
        setTitleBackgroundColor(Color.WHITE);
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleTextColor(getResources().getColor(R.color.gray_6));
        setTvTitleRightText("提交");
        setTvTitleRightTextColor(getResources().getColor(R.color.blue_deep));
        // Looked up here in onCreate, so complaintEt is set before any title tap can reach
        // titleRightBack.
        complaintEt = (EditText) findViewById(R.id.complaint_et);
        if (getIntent() != null) {
            infoType = getIntent().getStringExtra("info_type");
            infoId = getIntent().getStringExtra("info_id");
            userType = getIntent().getStringExtra("user_type");
            userId = getIntent().getStringExtra("user_id");
        }
    }
}
