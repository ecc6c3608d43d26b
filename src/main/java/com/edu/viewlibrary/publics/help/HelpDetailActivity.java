/*
 * Shows one help entry: its title as plain text and its content as rich text in a WebView, both
 * taken from the intent that opened the screen. A contact button opens the opinion feedback
 * screen, but only after the login check passes. The WebView is destroyed together with the
 * activity.
 */
package com.edu.viewlibrary.publics.help;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.utils.WebViewStringUtils;
import com.edu.viewlibrary.utils.userutils.CheckLoginAndSignStateUtils;

public class HelpDetailActivity extends BaseActivity {

    private String content;
    private String title;
    private WebView detailRt;
    private TextView titleTv;
    private TextView callTv;
    @Override
    public String setTag() {
        return "HelpDetailActivity";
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
        // initVar has to run before initView, because initView displays the title and content that
        // initVar reads.
        initVar();
        initView();
    }

    private void initVar() {
        if(getIntent() != null){
            // Keys match those written by HelpCenterActivity; an extra that is absent leaves the
            // field null.
            content = getIntent().getStringExtra("content_text");
            title = getIntent().getStringExtra("title_text");
        }
    }

    private void initView() {
        setStatusBarTextColorBlack();
        setTitleTextColor(getResources().getColor(R.color.blue_deep));
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleBackground(R.color.white);
        setTitleText(getResources().getString(R.string.txt_help_detail));
        titleTv = findViewById(R.id.help_detail_title_tv);
        titleTv.setText(title);
        callTv = findViewById(R.id.help_detail_call_tv);
        callTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The feedback screen opens only when the login check returns true.
                if (CheckLoginAndSignStateUtils.checkLoginStatusAndLogin(HelpDetailActivity.this)) {
                    UIHelper.startOpinionFeedbackActivity(5,HelpDetailActivity.this,"");
                }
            }
        });
        detailRt = findViewById(R.id.help_detail_rt);
        WebViewStringUtils.loadRichTextForWebView(content,detailRt);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (detailRt != null) {
            // Destroying the WebView here releases its resources when the screen closes.
            detailRt.destroy();
        }
    }
}
