/*
 * Shows a bottom-anchored dialog with camera, gallery and cancel rows, and hands the chosen source
 * to UIHelper's single-image or multi-image picker. getInstance lazily creates one static
 * instance. Each call to the CameraDialog method inflates a fresh layout, builds a new Dialog, and
 * sizes its window to the screen width and the layout's measured height. It then wires one click
 * listener to all three rows and shows the dialog. A dismiss listener clears the view fields only
 * when the dismissed dialog is still the current one.
 */
package com.edu.viewlibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.photopicker.bean.ImageItem;
import com.edu.viewlibrary.utils.UIHelper;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * Description:相机、相册弹层布局
 */
public class CameraDialog {

    /**
     * The dialog from the most recent CameraDialog call; it is set to null when that same dialog
     * is dismissed.
     */
    private Dialog mDialog;
    private View view;
    private int maxCount;
    /**
     * The click handlers call mContext.get() again when a row is tapped, not when the dialog is
     * built.
     */
    private SoftReference<Context> mContext;
    protected static CameraDialog instance = null;

    /**
     * 获取单例
     */
    public static CameraDialog getInstance() {
        // Created on the first call and reused by every later call.
        if (instance == null) {
            instance = new CameraDialog();
        }
        return instance;
    }

    /**
     * 弹出图片选择列表框
     */
    public void CameraDialog(@NonNull final Context context, @NonNull final boolean isSignle, final boolean isCrop, @NonNull final int maxImgCount, @Nullable ArrayList<ImageItem> images, @NonNull final UIHelper.OnImageSelectedListener selectedListener) {
        mContext = new SoftReference<>(context);
        view = LayoutInflater.from(mContext.get()).inflate(R.layout.view_camera_popup, null);

        LinearLayout cameraLl = (LinearLayout) view.findViewById(R.id.view_camera_popup);
        LinearLayout phoneLl = (LinearLayout) view.findViewById(R.id.view_phone_popup);
        LinearLayout cancelLl = (LinearLayout) view.findViewById(R.id.view_cancel_popup);

        //定义Dialog布局和参数
        mDialog = new Dialog(mContext.get(), R.style.BottomDialog);
        mDialog.setContentView(view);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // A later call replaces mDialog before an earlier dialog's dismiss may arrive;
                // without this check that late dismiss would clear the newer dialog's fields.
                if (mDialog == d) {
                    mDialog = null;
                    view = null;
                }
            }
        });
        // Captures this call's dialog so each click handler dismisses its own dialog, even after
        // mDialog is nulled or replaced.
        final Dialog dialog = mDialog;

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = mContext.get().getResources().getDisplayMetrics().widthPixels;
        // Both specs of 0 mean UNSPECIFIED with size 0, so the layout reports its natural height,
        // which becomes the window height.
        view.measure(0, 0);
        lp.height = view.getMeasuredHeight();
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);

        //设置弹层点击事件
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.view_camera_popup) {

                    // The second argument is true for the camera row and false for the gallery
                    // row; otherwise the two branches match.
                    if (isSignle) {
                        UIHelper.SelectImageFromPhone(mContext.get(), true, isCrop, selectedListener);
                    } else {

                        UIHelper.SelectImagesFromPhone(mContext.get(), true, maxImgCount, images, selectedListener);
                    }
                    dialog.dismiss();

                } else if (id == R.id.view_phone_popup) {

                    if (isSignle) {
                        UIHelper.SelectImageFromPhone(mContext.get(), false, isCrop, selectedListener);
                    } else {

                        UIHelper.SelectImagesFromPhone(mContext.get(), false, maxImgCount, images, selectedListener);
                    }
                    dialog.dismiss();

                } else if (id == R.id.view_cancel_popup) {
                    dialog.dismiss();
                }
            }
        };

        cameraLl.setOnClickListener(onClickListener);
        phoneLl.setOnClickListener(onClickListener);
        cancelLl.setOnClickListener(onClickListener);

        // Shown only after the window size and all listeners are in place.
        mDialog.show();
    }

}
