/*
 * Sets the window to full screen and frees the orientation before the layout is set. It then
 * registers two JavaScript objects on the web view and loads the url. Calls on the "Android"
 * object are posted through runOnUiThread to onPageFunction. Back walks the page history before
 * leaving, and the web view is destroyed before super.onDestroy.
 */
package com.edu.viewlibrary.webx5.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.utils.JavaScriptBridge;
import com.edu.viewlibrary.webx5.WebViewJavaScriptFunction;
import com.edu.viewlibrary.webx5.X5WebView;
import com.edu.viewlibrary.webx5.bean.WebTypeBean;

/**
 * Full-screen web page without title or status bar, for H5 pages that play video. It loads the
 * page of an optional "source_bean" extra. Besides JavaScriptBridge the page gets "Android", whose
 * onJsFunctionCalled tags turn the screen ("landscape", "portrait") or close it ("exit").
 */
public class FullScreenActivity extends BaseActivity {

    private X5WebView webView;

    @Override
    public String setTag() {
        return "FullScreenActivity";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for the whole window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // BaseActivity fixes portrait; here the sensor decides until the page asks for a side.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Hides the title bar, so together with the flag above the page gets the whole screen.
        hiddenActionBar(true);
        setContentView(R.layout.activity_full_screen_web);
        webView = (X5WebView) findViewById(R.id.full_screen_web_view);
        // The shared bridge uses the same name as in WebComActivity, so a page reaches it the same
        // way on both screens.
        webView.addJavascriptInterface(new JavaScriptBridge(this, webView), WebComActivity.JS_BRIDGE_NAME);
        // JavaScript names are case-sensitive, so "Android" does not clash with the bridge
        // registered as "android".
        webView.addJavascriptInterface(new WebViewJavaScriptFunction() {
            @JavascriptInterface
            @Override
            public void onJsFunctionCalled(final String tag) {
                // Posted to the UI thread because the orientation changes and finish are made from
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onPageFunction(tag);
                    }
                });
            }
        }, "Android");

        WebTypeBean bean = (WebTypeBean) getIntent().getSerializableExtra("source_bean");
        // With no bean or an empty url nothing is loaded, and the screen stays blank.
        if (bean != null && !TextUtils.isEmpty(bean.getUrl())) {
            webView.loadUrl(bean.getUrl());
        }
    }

    /**
     * Any tag other than the three, including null, is ignored, since TextUtils.equals accepts
     * null.
     */
    private void onPageFunction(String tag) {
        if (TextUtils.equals(tag, "landscape")) {
            // SENSOR_LANDSCAPE lets the sensor pick either landscape side, while "portrait" fixes
            // the upright side.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (TextUtils.equals(tag, "portrait")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (TextUtils.equals(tag, "exit")) {
            finish();
        }
    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // goBack steps back one page, and the screen closes only when no history is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy, so the page is torn down while the activity still
        // exists.
        webView.destroy();
        super.onDestroy();
    }
}
