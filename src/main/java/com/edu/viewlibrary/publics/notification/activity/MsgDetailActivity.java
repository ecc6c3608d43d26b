/*
 * Shows the full text of one notification message. onCreate sets up the white title bar and the
 * text view first, then reads the message id from the intent and requests the message detail from
 * the server, writing its content into the text view when a non-empty response arrives.
 */
package com.edu.viewlibrary.publics.notification.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.bean.MessageDetailBean;

public class MsgDetailActivity extends BaseActivity {
    private TextView detailTv;
    private Long msgId;

    @Override
    public String setTag() {
        return "MsgDetailActivity";
    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail);
        initView();
        initData();
    }

    private void initData() {
        if (getIntent() != null) {
            // When the intent has no "msgId" extra, -1 is used as the id for the request.
            msgId = getIntent().getLongExtra("msgId", -1);
        }
        CommonApi.getMessageDetail(this, msgId, new OkHttpCallback<MessageDetailBean>(MessageDetailBean.class) {
            @Override
            public void onSuccess(MessageDetailBean objectBean) {
                // If the response or its object is null, the text view is left unchanged.
                if (objectBean != null && objectBean.getObject() != null) {
                    detailTv.setText(objectBean.getObject().getContent());
                }
            }
        });
    }

    private void initView() {
        setTitleText("消息详情");
        setStatusBarTextColorBlack();
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleBackgroundColor(Color.WHITE);
        setTitleTextColor(getResources().getColor(R.color.text_black_title));
        detailTv = (TextView) findViewById(R.id.msg_detail_content_tv);
    }

}
