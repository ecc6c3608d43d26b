package com.edu.viewlibrary.webx5.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.utils.JavaScriptBridge;
import com.edu.viewlibrary.webx5.X5WebView;
import com.edu.viewlibrary.webx5.bean.WebTypeBean;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Shows the web page of the "source_bean" extra (a WebTypeBean) with the JavaScriptBridge
 * available to it as "android". The title is the bean's title, or else the page's own title;
 * "hideBar" true hides the title bar for pages that draw their own.
 */
public class WebComActivity extends BaseActivity {

    /** Name under which the page reaches JavaScriptBridge. */
    public static final String JS_BRIDGE_NAME = "android";

    private X5WebView webView;
    private ProgressBar progressBar;
    private String fixedTitle;

    @Override
    public String setTag() {
        return "WebComActivity";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_com);
        setStatusBarTextColorBlack();
        hiddenActionBar(getIntent().getBooleanExtra("hideBar", false));
        webView = (X5WebView) findViewById(R.id.web_com_web_view);
        progressBar = (ProgressBar) findViewById(R.id.web_com_progress);
        initWebView();

        WebTypeBean bean = (WebTypeBean) getIntent().getSerializableExtra("source_bean");
        if (bean != null) {
            fixedTitle = bean.getTitle();
            if (!TextUtils.isEmpty(fixedTitle)) {
                setTitleText(fixedTitle);
            }
            if (!TextUtils.isEmpty(bean.getUrl())) {
                webView.loadUrl(bean.getUrl());
            }
        }
    }

    private void initWebView() {
        webView.addJavascriptInterface(new JavaScriptBridge(this, webView), JS_BRIDGE_NAME);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (TextUtils.isEmpty(fixedTitle) && !TextUtils.isEmpty(title)) {
                    setTitleText(title);
                }
            }
        });
    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    /**
     * Back walks the page history first and leaves the screen only from the first page.
     */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
