/*
 * Stand-in for the com.dlrj.xlog logger, which no registry serves. The app calls init(boolean)
 * once in App.onCreate and then logs with d/e/i/json; this version writes to android.util.Log.
 */
package com.dlrj.xlog;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XLog {
    private static final String DEFAULT_TAG = "XLog";
    private static boolean debug = true;

    /**
     * Turns output on or off. App passes false, which silences every level.
     */
    public static void init(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(Object msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, Object msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(Object msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, Object msg) {
        if (debug) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, Object msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    /**
     * Logs a JSON text indented; text that is not JSON is logged as it is.
     */
    public static void json(String tag, String json) {
        if (!debug) {
            return;
        }
        String text = json;
        try {
            String trimmed = json == null ? "" : json.trim();
            if (trimmed.startsWith("{")) {
                text = new JSONObject(trimmed).toString(2);
            } else if (trimmed.startsWith("[")) {
                text = new JSONArray(trimmed).toString(2);
            }
        } catch (JSONException e) {
            text = json;
        }
        Log.d(tag, String.valueOf(text));
    }
}
