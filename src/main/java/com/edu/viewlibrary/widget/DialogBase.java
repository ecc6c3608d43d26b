/*
 * A lazily created single DialogBase shows an AlertDialog filled with the dialog_base layout,
 * which a touch outside does not close; its left text dismisses it. The method named DialogBase
 * has a void return type. It is therefore an ordinary method rather than a constructor and must be
 * called on an instance, such as the one getInstance returns.
 */
package com.edu.viewlibrary.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.viewlibrary.R;

public class DialogBase {
    protected static DialogBase instance = null;


    private Context mContext;


    public static DialogBase getInstance() {
        if (instance == null) {
            instance = new DialogBase();
        }
        return instance;
    }

    public void DialogBase(final Context context) {
        mContext = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.dialog_base, null);

        final Dialog dialog = new AlertDialog.Builder(context)
                .create();
        dialog.show();

        // The layout is set after show(), because AlertDialog installs its own content when first
        // shown and would replace a layout set earlier.
        dialog.getWindow().setContentView(layout);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg2);
        dialog.setCanceledOnTouchOutside(false);

        TextView mTvLeft = (TextView) layout
                .findViewById(R.id.tv_dialog_lift_tx);
        TextView mTvRight = (TextView) layout
                .findViewById(R.id.tv_dialog_right_tx);


        mTvLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        mTvRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });


    }
}
