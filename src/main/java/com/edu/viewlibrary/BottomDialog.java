/*
 * Builds a full-width Dialog pinned to the bottom of the screen from a view the caller supplies,
 * using the BottomDialog style. One shared instance comes from getInstance, and each
 * createBottomDialog call returns a new Dialog.
 */
package com.edu.viewlibrary;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.SoftReference;

/**
 * 自定义Dialog
 */

public class BottomDialog {

    protected static BottomDialog instance;
    private SoftReference<Context> mContext;

    private BottomDialog() {
    }

    static class StaticBuild {
        private static final BottomDialog staticInstance = new BottomDialog();
    }

    public static BottomDialog getInstance() {
        return StaticBuild.staticInstance;
    }

    public Dialog createBottomDialog(Context context, View view) {
        this.mContext = new SoftReference<Context>(context);
        Dialog mDialog = new Dialog(mContext.get(), R.style.BottomDialog);
        mDialog.setContentView(view);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // The width is the full display width in pixels.
        lp.width = (int) mContext.get().getResources().getDisplayMetrics().widthPixels;
        // Measuring with 0, 0 uses UNSPECIFIED for both dimensions, so the window height becomes
        // the view's natural content height.
        view.measure(0, 0);
        lp.height = view.getMeasuredHeight();
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        return mDialog;

    }
}
