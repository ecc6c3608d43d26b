/*
 * Holds an application-wide Context set by init, which subclasses such as DBUtils read. checkInput
 * uses it to open the running app's test screen when given exactly EDUTEST. mContext is null until
 * init runs.
 */
package com.edu.utilslibrary;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class BaseUtils {
    public static Context mContext = null;

    public static void init(Context context) {
        mContext = context;
    }

    public static void destory() {

    }

    public static boolean checkInput(String inputWord) {
        if (TextUtils.equals(inputWord, "EDUTEST")) {
            mContext.startActivity(new Intent().setComponent(ActivityUtils.getAppTestActicityComponentName())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        }
        return false;
    }
}
