/*
 * Keeps at most one dialog together with the context that opened it and its message view. show
 * builds a new dialog unless one is already showing for the same context, in which case only the
 * text changes. closeLoading dismisses the dialog and clears all three fields. show calls
 * closeLoading before building, so a dialog from another screen never stays behind.
 */
package com.edu.utilslibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * The one app-wide loading dialog. show() replaces a dialog still open for another context;
 * closeLoading() closes whatever is open.
 */
public class LoadingDialog {

    private static LoadingDialog instance;

    private Dialog dialog;
    /**
     * Compared by identity in show, not by equality.
     */
    private Context owner;
    private TextView messageTv;

    private LoadingDialog() {
    }

    public static synchronized LoadingDialog getInstance() {
        if (instance == null) {
            instance = new LoadingDialog();
        }
        return instance;
    }

    public void show(Context context) {
        show(context, "");
    }

    /**
     * @param message text under the spinner; empty shows the spinner alone
     */
    public void show(Context context, String message) {
        // A finishing activity can no longer add a window.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            // Nothing is shown, and any dialog already open stays as it was.
            return;
        }
        // Repeated calls from one screen update the text instead of stacking dialogs.
        if (dialog != null && dialog.isShowing() && owner == context) {
            setMessage(message);
            return;
        }
        // Also clears a dialog the user cancelled with back, which is no longer showing but still
        // referenced.
        closeLoading();
        owner = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.utils_loading_dialog, null);
        messageTv = view.findViewById(R.id.utils_loading_msg_tv);
        dialog.setContentView(view);
        // A transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside touches no longer dismiss it; back still can.
        dialog.setCanceledOnTouchOutside(false);
        setMessage(message);
        dialog.show();
    }

    public void closeLoading() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // the owning window is already gone
                    e.printStackTrace();
                }
            }
            // Fields are cleared even when the dialog was not showing.
            dialog = null;
            owner = null;
            messageTv = null;
        }
    }

    private void setMessage(String message) {
        // Only called after show has set messageTv; show(context) passes "" and so hides the text.
        if (TextUtils.isEmpty(message)) {
            messageTv.setVisibility(View.GONE);
        } else {
            messageTv.setText(message);
            messageTv.setVisibility(View.VISIBLE);
        }
    }
}
