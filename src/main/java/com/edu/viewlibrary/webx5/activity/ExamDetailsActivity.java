package com.edu.viewlibrary.webx5.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import com.edu.utilslibrary.constant.ConstantURL;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.utils.JavaScriptBridge;
import com.edu.viewlibrary.webx5.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * H5 exam pages. With "type" = "details" it shows the page of the "detailUrl" extra that an H5
 * page asked for (openDetails); otherwise it opens the exam paper of "examid" for the list entry
 * "cid", titled "examname", whose answers the page hands back through submitAnswer.
 */
public class ExamDetailsActivity extends BaseActivity {

    private X5WebView webView;
    private ProgressBar progressBar;
    private String cid;
    private String examId;

    @Override
    public String setTag() {
        return "ExamDetailsActivity";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_com);
        setStatusBarTextColorBlack();
        webView = (X5WebView) findViewById(R.id.web_com_web_view);
        progressBar = (ProgressBar) findViewById(R.id.web_com_progress);
        webView.addJavascriptInterface(new ExamBridge(this, webView), WebComActivity.JS_BRIDGE_NAME);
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
                if (TextUtils.equals(getIntent().getStringExtra("type"), "details") && !TextUtils.isEmpty(title)) {
                    setTitleText(title);
                }
            }
        });

        if (TextUtils.equals(getIntent().getStringExtra("type"), "details")) {
            String detailUrl = getIntent().getStringExtra("detailUrl");
            if (!TextUtils.isEmpty(detailUrl)) {
                webView.loadUrl(toAbsoluteUrl(detailUrl));
            }
        } else {
            Bundle extras = getIntent().getExtras();
            // The list puts the ids as they come from its bean, so they are read whatever their type.
            cid = extras == null || extras.get("cid") == null ? "" : String.valueOf(extras.get("cid"));
            examId = extras == null || extras.get("examid") == null ? "" : String.valueOf(extras.get("examid"));
            String examName = getIntent().getStringExtra("examname");
            if (!TextUtils.isEmpty(examName)) {
                setTitleText(examName);
            }
            webView.loadUrl(ConstantURL.EXAM_HOST + "h5ExamDetails.html"
                    + (ConstantURL.DEBUG_MODE ? "?test=1&" : "?")
                    + "app=android&examId=" + examId + "&cid=" + cid);
        }
    }

    /**
     * A page path without a scheme is taken relative to the H5 host, e.g. "h5Detail.html?id=3".
     */
    private static String toAbsoluteUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
            return url;
        }
        return ConstantURL.EXAM_HOST + (url.startsWith("/") ? url.substring(1) : url);
    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    /**
     * The shared bridge plus the answer submission of the exam paper opened here.
     */
    private class ExamBridge extends JavaScriptBridge {

        ExamBridge(@NonNull Activity context, @NonNull X5WebView webView) {
            super(context, webView);
        }

        /**
         * json is the AnswerSubmitBean array of the page; tid identifies the paper's teacher.
         */
        @JavascriptInterface
        public void submitAnswer(String tid, final String json) {
            final String teacherId = tid;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    submit(examId, teacherId, cid, json);
                }
            });
        }
    }
}
