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
    private Dialog mDialog;
    private SoftReference<Context> mContext;
    private View root;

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
        this.root = view;
        mDialog = new Dialog(mContext.get(), R.style.BottomDialog);
        mDialog.setContentView(view);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = (int) mContext.get().getResources().getDisplayMetrics().widthPixels;
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        return mDialog;

    }
}
