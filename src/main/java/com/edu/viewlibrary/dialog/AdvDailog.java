/*
 * Builds and shows advertisement dialogs from one shared instance. showAdvDialog wraps a view
 * supplied by the caller in a new dialog on every call and returns that dialog.
 * showAdvBottomDialog loads a remote image for an ad bean and shows its dialog only after the
 * image has loaded; tapping the image opens the ad details. The bottom dialog is stored in a field
 * that the shown code never clears, so it is built at most once per process.
 */
package com.edu.viewlibrary.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.BaseUtils;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.bean.AdvBean;
import com.edu.viewlibrary.utils.UIHelper;

import java.lang.ref.SoftReference;

/**
 * Process-wide singleton that builds ad dialogs. Both methods keep the given context in a
 * local variable, which later callbacks read.
 */
public class AdvDailog extends BaseUtils {

    private Dialog mDialog;

    public static AdvDailog getInstance() {
        return Build.instance;
    }

    private AlertDialog dialog;

    private AdvDailog() {

    }

    public Dialog showAdvDialog(Context context, View view) {
        // The parameter still holds the context strongly, so get() returns it here.
        final SoftReference<Context> contextSoftReference = new SoftReference<>(context);
        final Context mContext = contextSoftReference.get();
        LayoutInflater inflaterDl = LayoutInflater.from(mContext);
        RelativeLayout contentLayout = (RelativeLayout) inflaterDl.inflate(R.layout.adv_dialog_layout, null);
        final Dialog dialog = new AlertDialog.Builder(mContext).create();
        // The dialog is shown before its window content is set, because an AlertDialog installs
        // its own layout when shown, and calling setContentView on the window afterwards replaces
        // that layout.
        dialog.show();
        dialog.getWindow().setContentView(contentLayout);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg2);
        dialog.setCanceledOnTouchOutside(false);
        FrameLayout rootView = (FrameLayout) contentLayout.findViewById(R.id.dialog_adv_im);
        // The caller's view must not already have a parent, or addView throws.
        rootView.addView(view);
        final ImageView imageViewClose = (ImageView) contentLayout.findViewById(R.id.tv_dialog_close_tx);
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The dialog is returned so the caller can dismiss it; the close icon also dismisses it.
        return dialog;
    }

    public void showAdvBottomDialog(Context context, final AdvBean.ObjectBean bean) {
        // This block runs only while no bottom dialog is cached; once the field is set, later
        // calls do nothing.
        if (dialog == null) {
            final SoftReference<Context> contextSoftReference = new SoftReference<>(context);
            final Context mContext = contextSoftReference.get();
            LayoutInflater inflaterDl = LayoutInflater.from(mContext);
            final RelativeLayout contentLayout = (RelativeLayout) inflaterDl.inflate(R.layout.adv_dialog_bottom_layout, null);
            dialog = new AlertDialog.Builder(mContext).create();
            // If the bean is null or has an empty URL, the dialog is created and cached but never
            // shown. The isShowing check is false for a dialog that was just created.
            if (bean != null && !TextUtils.isEmpty(bean.getRemoteUrl()) && !dialog.isShowing()) {
                dialog.setCanceledOnTouchOutside(false);
                final ImageView imageViewClose = (ImageView) contentLayout.findViewById(R.id.tv_dialog_close_tx);
                final ImageView imageViewAdv = (ImageView) contentLayout.findViewById(R.id.dialog_adv_im);
                GlideUtils.loadImageViewNoScale(mContext, bean.getRemoteUrl(), imageViewAdv, new GlideUtils.OnImageLoadListener() {
                    @Override
                    public void onFinished(Drawable resource) {
                        XLog.i("showAdvBottomDialog", resource.getIntrinsicWidth() + "/" + resource.getIntrinsicHeight());
                        // Caps the image view's height at the y1000 dimension when the drawable is
                        // taller; for example, if that dimension resolves to 1000 px, a 1400 px
                        // tall image gets a 1000 px tall view.
                        if (resource.getIntrinsicHeight() > mContext.getResources().getDimensionPixelOffset(R.dimen.y1000)) {
                            imageViewAdv.getLayoutParams().height = mContext.getResources().getDimensionPixelOffset(R.dimen.y1000);
                        }
                        // The dialog is shown only on a successful load and only if it is not
                        // already showing; onError leaves it hidden.
                        if (!dialog.isShowing()) {
                            dialog.show();
                            dialog.getWindow().setContentView(contentLayout);
                            dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg2);
                        }
                    }

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onStart() {

                    }
                });
                imageViewClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                imageViewAdv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the ad's detail screen using the context captured when the dialog
                        // was built.
                        UIHelper.openAdDetails(mContext, bean);
                    }
                });
            }
        }

    }

    static class Build {
        /**
         * Class initialisation runs once, so every getInstance call returns this same object,
         * created on the first call.
         */
        private static final AdvDailog instance = new AdvDailog();
    }
}
