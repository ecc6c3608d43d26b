/*
 * Dialog fragment that shows a subclass layout as a full-width sheet at the bottom of the screen.
 * onCreate drops the title bar, and onCreateView lets a tap outside cancel the dialog, inflates
 * getLayoutRes() and hands the view to bindView. onStart then clears the window background,
 * applies the dim from getDimAmount() and pins the window to the bottom.
 */
package com.edu.viewlibrary.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog fragment shown full width at the bottom of the screen. Subclasses give the layout and
 * bind its views; the dim behind it can be changed with getDimAmount().
 */
public abstract class BaseBottomDialog extends DialogFragment {

    /**
     * Fixed tag used by show(FragmentManager), so every bottom dialog added through it shares this
     * one tag.
     */
    private static final String TAG = "base_bottom_dialog";

    @LayoutRes
    public abstract int getLayoutRes();

    public abstract void bindView(View v);

    /**
     * Fraction of dimming behind the dialog, from 0 for none to 1 for fully dark; the default 0.2
     * darkens lightly.
     */
    public float getDimAmount() {
        return 0.2f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true);
        }
        View v = inflater.inflate(getLayoutRes(), container, false);
        bindView(v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // A transparent background removes the default window frame, so only the layout's own
            // shapes and padding show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = getDimAmount();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, TAG);
    }
}
