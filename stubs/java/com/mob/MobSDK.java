/*
 * Stand-in for the Mob SDK initialiser that ShareSDK needs (no registry serves it).
 * ThirdLoginUtils calls init with a context; the stand-in ShareSDK keeps accounts through it.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
