/*
 * Shows one system answer by its id. onCreate reads the answer id from the launching intent, sets
 * up a white title bar and finds the title TextView and body WebView, then requests the answer.
 * When the response arrives, its name fills the title and its content is rendered as rich text in
 * the WebView. initVar must run before getData so the request carries the id, and initView must
 * run before it so onSuccess has views to write into.
 */
package com.edu.viewlibrary.publics.question.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.CommonApi;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.bean.SystemAnswerBean;
import com.edu.viewlibrary.utils.WebViewStringUtils;

public class SystemAnswerDetailActivity extends BaseActivity {
    private String answerId;
    private String title;
    private String content;
    private TextView titleTv;
    private TextView callTv;
    private WebView detailRt;

    @Override
    public String setTag() {
        return "SystemAnswerDetailActivity";
    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_detail);
        setStatusBarTextColorBlack();
        initVar();
        initView();
        getData();
    }

    /**
     * Reads the answer id from the intent extra "id"; answerId stays null when the extra is
     * absent.
     */
    private void initVar() {
        if (getIntent() != null) {
            answerId = getIntent().getStringExtra("id");
        }
    }

    private void initView() {
        // The title bar is styled with blue text and icon on white, and the title is set to the
        // answer-detail string.
        setStatusBarTextColorBlack();
        setTitleTextColor(getResources().getColor(R.color.blue_deep));
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleBackground(R.color.white);
        setTitleText(getResources().getString(R.string.txt_answer_detail));
        titleTv = (TextView) findViewById(R.id.help_detail_title_tv);
        detailRt = (WebView) findViewById(R.id.help_detail_rt);
        WebViewStringUtils.loadRichTextForWebView(content, detailRt);
        // The bottom bar in this layout is hidden, so the screen only displays the answer.
        findViewById(R.id.answer_detail_layout_bottom).setVisibility(View.GONE);
    }

    private void getData() {
        CommonApi.getSystemAnswer(this, answerId, new OkHttpCallback<SystemAnswerBean>(SystemAnswerBean.class) {
            @Override
            public void onSuccess(SystemAnswerBean baseBean) {
                titleTv.setText(baseBean.getObject().getName());
                WebViewStringUtils.loadRichTextForWebView(baseBean.getObject().getContent(), detailRt);
            }
        });
    }
}
