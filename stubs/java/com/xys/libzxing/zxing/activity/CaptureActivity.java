/*
 * Stand-in for the zxing capture screen of com.xys.libzxing (no registry serves it, and there is
 * no camera). QRCodeActivity extends it: it supplies the tool bar (setToolBarView) and menu
 * (setMenuView), sets the tip text and gets results in onScanSuccess. This screen shows the tool
 * bar over an empty dark viewfinder with the tip; it scans nothing, so the user can only go back.
 */
package com.xys.libzxing.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    private TextView tipsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        tipsView = new TextView(this);
        tipsView.setTextColor(Color.WHITE);
        tipsView.setText("将二维码放入框内，即可自动扫描");
        root.addView(tipsView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        View toolBar = setToolBarView();
        if (toolBar != null) {
            root.addView(toolBar);
        }
        View menu = setMenuView();
        if (menu != null) {
            root.addView(menu, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        setContentView(root);
    }

    /**
     * The view shown at the top of the screen, or null for none.
     */
    public View setToolBarView() {
        return null;
    }

    /**
     * The view shown at the bottom of the screen, or null for none.
     */
    public View setMenuView() {
        return null;
    }

    public void setTipsText(String text) {
        tipsView.setText(text);
    }

    /**
     * Would decode a code from a picked picture; there is no decoder here, so it only says that
     * nothing was recognised.
     */
    public void scanImage(String path) {
        setTipsText("未识别到二维码");
    }

    /**
     * Called with the decoded text; by default it returns the text to the caller and closes.
     */
    public void onScanSuccess(String result) {
        setResult(RESULT_OK, new Intent().putExtra("result", result));
        finish();
    }
}
