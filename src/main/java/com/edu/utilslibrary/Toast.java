package com.edu.utilslibrary;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * @des   Toast  吐司
 */
public class Toast {

    //为系统默认的值
    public static int LENGTH_SHORT = android.widget.Toast.LENGTH_SHORT;
    public static int LENGTH_LONG = android.widget.Toast.LENGTH_LONG;

    private static android.widget.Toast toast = null;
    private static long oneTime = 0;
    private static long twoTime = 0;
    private static String oldMsg;

    public static void makeText(Context context, String msg, @DrawableRes int iconResId, int time) {
        if (!Utils.isAppForeground()) return;
        // Each call builds its own toast rather than using the shared field, so this overload is
        // never deduplicated. Its icon view is always hidden.
        android.widget.Toast toast = new android.widget.Toast(context);
        toast.setDuration(time);
        toast.setGravity(Gravity.CENTER, 0, 70);
        View view = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.x540),
                context.getResources().getDimensionPixelOffset(R.dimen.y220)));
        ImageView imageView = view.findViewById(R.id.iv_toast_icon);
        imageView.setVisibility(View.GONE);
        TextView textView = view.findViewById(R.id.tv_toast_msg);
        textView.setText(msg);
        toast.setView(view);
        toast.show();
    }

    public static void makeText(Context context, String message, int time) {
        if (!Utils.isAppForeground()) return;
        // A null message becomes the text "null".
        String s = String.valueOf(message);
        // Only the first call creates the shared toast, so later calls keep its context and ignore
        // their own time.
        if (toast == null) {
            toast = android.widget.Toast.makeText(context, s, time);
            toast.show();
            oneTime = System.currentTimeMillis();
        } else {
            twoTime = System.currentTimeMillis();
            // oldMsg is set only when the text changes, so repeating the very first message still
            // takes the replace branch once.
            if (s.equals(oldMsg)) {
                if (twoTime - oneTime > LENGTH_SHORT) {
                    toast.show();
                }
            } else {
                oldMsg = s;
                toast.setText(s);
                toast.show();
            }
        }
        oneTime = twoTime;
    }
}
