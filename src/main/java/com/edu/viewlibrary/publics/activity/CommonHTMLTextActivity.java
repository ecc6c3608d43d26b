/*
 * Shows an HTML string from the "content" extra in a WebView, titled with the "title" extra.
 */
package com.edu.viewlibrary.publics.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.BaseActivity;

public class CommonHTMLTextActivity extends BaseActivity {

    @Override
    public String setTag() {
        return "AgreementActivity";
    }

    private WebView wv;
    private String type = "1";
    private String title = "详情";
    private String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        wv = (WebView) findViewById(R.id.wv_agreement_content);
        // These reads replace the field defaults, and getStringExtra returns null for any extra
        // that is absent.
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        wv.getSettings().setDefaultTextEncodingName("UTF-8");
        initData();
        setTitleText(title);
    }

    private void initData() {
        // With a null base URL, the string is rendered as UTF-8 HTML with no origin for relative
        // links.
        wv.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }

    @Override
    public void titleLeftBack() {
        this.finish();
    }
}
