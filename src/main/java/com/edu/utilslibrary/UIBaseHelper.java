/*
 * Two helpers share this class's static state. Each launch method calls checkDoubleClick, which
 * starts the intent only if more than 500 ms have passed since the last accepted tap, so one
 * global window applies to all callers. Separately, callbacks are kept in a SparseArray keyed by
 * int. sendMessage posts a key and an object to VarHandler, which later passes the object to the
 * callback registered under that key, if any. A callback must be put in the array before its
 * message is handled, and removeListener takes it out again.
 */
package com.edu.utilslibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.SparseArray;

import java.lang.ref.SoftReference;

/**
 * @des  1.防止点击活动时，活动启动多次。
 * 2.接收传过来的数据
 */
public class UIBaseHelper {
    /**
     * 防止点击时 页面跳转多次
     */
    private static long lastClickTime;
    private static long clickTime;

    /**
     * 判断是否快速点击
     *
     * @return false 允许跳转
     */
    public static boolean checkDoubleClick() {
        // elapsedRealtime is monotonic, so changing the wall clock does not affect the window. For
        // example, with the last accepted tap at 1000, a tap at 1400 returns true and leaves
        // lastClickTime unchanged, while a tap at 1600 is accepted.
        clickTime = SystemClock.elapsedRealtime();
        if (clickTime > lastClickTime && clickTime - lastClickTime > 500) {
            lastClickTime = clickTime;
            return false;
        }
        return true;
    }

    /**
     * 跳转startActivity ，并且关闭当前Activity
     */
    public static void startActivityWithFinish(Activity context, Intent intent) {
        SoftReference<Activity> activity = new SoftReference<>(context);
        // A rejected tap does nothing at all: the intent is not started and the current activity
        // is not finished.
        if (!checkDoubleClick()) {
            activity.get().startActivity(intent);
            activity.get().finish();
        }
    }

    /**
     * 默认startActivity
     */
    public static void startActivityDefault(Context context, Intent intent) {
        SoftReference<Context> contexts = new SoftReference<>(context);
        if (!checkDoubleClick()) {
            contexts.get().startActivity(intent);
        }
    }

    /**
     * 默认startActivity
     */
    public static void startActivityDefault(Activity context, Intent intent, int requestCode) {
        SoftReference<Activity> activity = new SoftReference<>(context);
        if (!checkDoubleClick()) {
            activity.get().startActivityForResult(intent, requestCode);
        }
    }


    protected static SparseArray<IntentCallBack> array = new SparseArray<IntentCallBack>();

    /**
     * @param what 回调对应的key
     */
    public static void removeListener(int what) {
        // Removing a key that has no callback does nothing.
        if (array.get(what) != null) {
            IntentCallBack mListener = array.get(what);
            array.remove(what);
        }
    }

    protected static Handler VarHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // The callback runs later, on the looper of the thread that initialised this class. If
            // its key was removed before then, the message is dropped.
            if (array != null && array.get(msg.what) != null) {
                array.get(msg.what).onIntentCallBack(msg.obj);
            }
        }
    };

    public interface IntentCallBack<T> {
        void onIntentCallBack(T data);
    }

    public static void sendMessage(int what, Object obj) {
        // Message.obtain takes a message from the shared pool rather than allocating a new one
        // each time.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        VarHandler.sendMessage(msg);
    }
}
