/*
 * Opens the exam web page in an X5 web view with the bar hidden, and shows a progress bar while it
 * loads. The back button and the title's left button step back through the page history before
 * closing the screen. The web view is destroyed with the activity.
 */
package com.edu.viewlibrary.publicmodel.exam.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.edu.utilslibrary.constant.ConstantURL;
import com.edu.utilslibrary.userutils.UserUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.utils.JavaScriptBridge;
import com.edu.viewlibrary.webx5.X5WebView;
import com.edu.viewlibrary.webx5.activity.WebComActivity;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Exam manager: the app type's H5 exam page (ConstantURL.EXAM_URL) for the signed-in user, and for
 * the student of the "studentId" extra when a parent opens it. The page draws its own bar and
 * reaches the app through JavaScriptBridge.
 */
public class ExamManagerActivity extends BaseActivity {

    private X5WebView webView;
    private ProgressBar progressBar;

    @Override
    public String setTag() {
        return "ExamManagerActivity";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_com);
        setStatusBarTextColorBlack();
        hiddenActionBar(true);
        webView = (X5WebView) findViewById(R.id.web_com_web_view);
        progressBar = (ProgressBar) findViewById(R.id.web_com_progress);
        // The bridge is registered before loadUrl, so the page's scripts can find it under
        // JS_BRIDGE_NAME from the start.
        webView.addJavascriptInterface(new JavaScriptBridge(this, webView), WebComActivity.JS_BRIDGE_NAME);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // The bar hides at 100 and shows again whenever a new load reports less.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        // A missing extra gives null, and buildUrl then leaves the studentId parameter out.
        webView.loadUrl(buildUrl(getIntent().getStringExtra("studentId")));
    }

    /**
     * EXAM_URL already ends with "?" or "?test=1&", e.g.
     * ".../h5ParentExamManager.html?app=android&userId=12&studentId=34".
     */
    private String buildUrl(String studentId) {
        // The query starts with no separator because EXAM_URL supplies the "?" or trailing "&"
        // itself.
        StringBuilder sb = new StringBuilder(ConstantURL.EXAM_URL)
                .append("app=android&userId=")
                .append(UserUtils.getUserId());
        // A null or empty studentId adds nothing, giving the signed-in user's own exam page.
        if (!TextUtils.isEmpty(studentId)) {
            sb.append("&studentId=").append(studentId);
        }
        return sb.toString();
    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the web history first, and only an empty history closes the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is released before the activity's own teardown.
        webView.destroy();
        super.onDestroy();
    }
}
