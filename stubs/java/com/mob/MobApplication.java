/*
 * Stand-in for the Mob SDK application base class (no registry serves it). ThirdLoginUtils skips
 * MobSDK.init when its context is one, because this class initialises it at start.
 */
package com.mob;

import android.app.Application;

public class MobApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MobSDK.init(this);
    }
}
