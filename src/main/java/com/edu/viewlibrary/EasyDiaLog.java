/*
 * Builds a two-button prompt from easy_dialog_layout with its title preset to "提示". Each
 * getInstance call creates a separate instance with its own AlertDialog. Callers chain the setters
 * and then call show(). The buttons get click handlers only when setOnBtnClickListener is called;
 * after that, each press notifies the listener and then cancels the dialog. setOneButton hides the
 * left button, leaving only the right one.
 */
package com.edu.viewlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.edu.viewlibrary.photopicker.util.Utils;

import java.lang.ref.SoftReference;

public class EasyDiaLog {

    private AlertDialog dialog;
    private TextView dMessage;
    private TextView dTitle;
    private TextView dLiftBtn;
    private TextView dRightBtn;

    private SoftReference<Context> mActivity;
    private View view;
    private int width;
    private OnEasyDialogBtnClickListener listener;
    private boolean OnTouchOutsideCanCancle;

    private EasyDiaLog(Context mActivity) {
        this.mActivity = new SoftReference<Context>(mActivity);
        width = Utils.getScreenPix(mActivity).widthPixels;
        view = LayoutInflater.from(this.mActivity.get()).inflate(R.layout.easy_dialog_layout, null);
        dMessage = view.findViewById(R.id.tv_dialog_message);
        dTitle = view.findViewById(R.id.tv_dialog_title);
        dLiftBtn = view.findViewById(R.id.tv_dialog_lift_btn);
        dRightBtn = view.findViewById(R.id.tv_dialog_right_btn);
        dialog = new AlertDialog.Builder(this.mActivity.get()).setView(view).create();
        dTitle.setText("提示");

    }

    public static EasyDiaLog getInstance(Context mActivity) {
        return new EasyDiaLog(mActivity);
    }

    /**
     * The listener runs before the dialog is cancelled. Without a call to setOnBtnClickListener,
     * the buttons have no handler and pressing them neither notifies anyone nor closes the dialog.
     */
    private void initView() {
        dLiftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancleBtnClick(v);
                EasyDiaLog.this.cencle();
            }
        });

        dRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOKBtnClick(v);
                EasyDiaLog.this.cencle();
            }
        });
    }

    /**
     * The TYPE_TOAST window type lets the dialog appear without an activity window; it must be set
     * before show().
     */
    public EasyDiaLog setNoActivityMode() {
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        return this;
    }

    public void show() {
        dialog.show();
        // The field defaults to false, so unless the setter was called, touching outside the
        // dialog does not cancel it.
        dialog.setCanceledOnTouchOutside(OnTouchOutsideCanCancle);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.drawable.bg2);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    public void cencle() {
        dialog.cancel();
    }

    public EasyDiaLog setOnTouchOutsideCanCancle(boolean onTouchOutsideCanCancle) {
        OnTouchOutsideCanCancle = onTouchOutsideCanCancle;
        dialog.setCanceledOnTouchOutside(onTouchOutsideCanCancle);
        return this;
    }

    public EasyDiaLog setOnBtnClickListener(OnEasyDialogBtnClickListener listener) {
        this.listener = listener;
        initView();
        return this;
    }

    public String getMessage() {
        return dMessage.getText().toString();
    }

    public EasyDiaLog setMessage(String message) {
        // Concatenating with "" means a null message is shown as the text "null".
        dMessage.setText("" + message);
        return this;
    }

    public EasyDiaLog setTitle(String title) {
        dTitle.setText(title);
        return this;
    }

    public String getLeftBtnString() {
        return dLiftBtn.getText().toString();
    }

    public EasyDiaLog setLeftBtnString(String leftBtnString) {
        dLiftBtn.setText(leftBtnString);
        return this;
    }

    public String getRightBtnString() {
        return dRightBtn.getText().toString();
    }

    public EasyDiaLog setRightBtnString(String rightBtnString) {
        dRightBtn.setText(rightBtnString);
        return this;
    }

    public EasyDiaLog setOneButton() {
        dLiftBtn.setVisibility(View.GONE);
        return this;
    }

    /**
     * The background colour comes first and the text colour second.
     */
    public EasyDiaLog setRightBtnColor(int bgColor,int textColor) {
        dRightBtn.setTextColor(textColor);
        dRightBtn.setBackgroundColor(bgColor);
        return this;
    }

    public interface OnEasyDialogBtnClickListener {
        void onCancleBtnClick(View view);

        void onOKBtnClick(View view);
    }

}
