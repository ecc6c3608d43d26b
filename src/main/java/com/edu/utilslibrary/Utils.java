package com.edu.utilslibrary;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * App-wide helpers. Methods without a Context argument use BaseUtils.mContext.
 */
public class Utils {

    /**
     * App type sent to the server and used to pick per-role code paths: "1" student, "2" parent,
     * "4" teacher. This build is the parent app.
     */
    private static final String APP_TYPE = "2";

    /**
     * Manifest meta-data that names the distribution channel.
     */
    private static final String CHANNEL_META_KEY = "UMENG_CHANNEL";

    /**
     * Tag colour used when the server sends no colour or one that cannot be parsed.
     */
    private static final int DEFAULT_TAG_COLOR = Color.parseColor("#999999");

    public static String getAppType() {
        return APP_TYPE;
    }

    /**
     * The channel named by the UMENG_CHANNEL meta-data of the application, or null when the
     * manifest names none.
     */
    public static String getAppChannelID() {
        Context context = BaseUtils.mContext;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get(CHANNEL_META_KEY);
                return channel == null ? null : String.valueOf(channel);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The push device id of this install (stored under SP.PUSH_TOKEN once the push channel has
     * registered), "" before that.
     */
    public static String getDeviceToken() {
        return SharedPreferencesUtil.getInstance().getPrefString(SP.PUSH_TOKEN, "");
    }

    /**
     * Status bar height in pixels, from the system dimen status_bar_height.
     */
    public static int getStutsHeight() {
        Context context = BaseUtils.mContext;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Height of the area apps draw in, without the navigation bar.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * @param includeNavigationBar true for the full physical height including the navigation bar
     */
    public static int getScreenHeight(Context context, boolean includeNavigationBar) {
        if (!includeNavigationBar) {
            return getScreenHeight(context);
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            windowManager.getDefaultDisplay().getMetrics(metrics);
        }
        return metrics.heightPixels;
    }

    /**
     * From M on, the title bar is drawn under the transparent status bar (see StatusBarUtil), so
     * it gets a top padding of the status bar height and, when its height is fixed, grows by the
     * same amount. Below M the screens keep a separate status bar view and nothing changes here.
     */
    public static void setFullScreenStatus(RelativeLayout layout) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int statusHeight = getStutsHeight();
            ViewGroup.LayoutParams lp = layout.getLayoutParams();
            if (lp != null && lp.height > 0) {
                lp.height += statusHeight;
                layout.setLayoutParams(lp);
            }
            layout.setPadding(layout.getPaddingLeft(), layout.getPaddingTop() + statusHeight,
                    layout.getPaddingRight(), layout.getPaddingBottom());
        }
    }

    /**
     * Masks a nickname for anonymous posts: the first character stays, the rest becomes "***"
     * ("张三丰" gives "张***"). A null or empty name gives "***".
     */
    public static String formatAnonymity(String name) {
        if (TextUtils.isEmpty(name)) {
            return "***";
        }
        return name.substring(0, 1) + "***";
    }

    /**
     * Parses a colour sent by the server, with or without the leading '#' ("#ff6600", "ff6600").
     * A missing or unparsable value gives a neutral grey.
     */
    public static int getColorFromString(String color) {
        if (TextUtils.isEmpty(color)) {
            return DEFAULT_TAG_COLOR;
        }
        String value = color.trim();
        if (!value.startsWith("#")) {
            value = "#" + value;
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return DEFAULT_TAG_COLOR;
        }
    }

    /**
     * First frame of a network video, fetched synchronously; null when it cannot be read.
     */
    public static Bitmap getNetVideoBitmap(String videoUrl) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoUrl, new HashMap<String, String>());
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Current local time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getSystemDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * True while this app's process is the foreground process.
     */
    public static boolean isAppForeground() {
        Context context = BaseUtils.mContext;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (TextUtils.equals(process.processName, context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * True when value is a non-empty string of digits; otherwise shows "参数错误" and returns false.
     */
    public static boolean isNumericAndToast(Context context, String value) {
        if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
            return true;
        }
        Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT);
        return false;
    }

    public static boolean isPkgInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
