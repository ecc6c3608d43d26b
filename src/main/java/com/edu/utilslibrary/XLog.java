package com.edu.utilslibrary;

import android.util.Log;

/**
 * Project logger over android.util.Log. Debug lines are written only after setIsDebug(true);
 * error lines are always written.
 */
public class XLog {

    private static boolean isDebug = false;

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
