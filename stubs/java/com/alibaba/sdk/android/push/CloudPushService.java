/*
 * Stand-in for the push channel (no registry serves this push SDK, and its service cannot be
 * reached). Registering succeeds on the main thread and hands out a device id that App saves and
 * sends to the server as the push token. The ids are made once per install and kept in
 * SharedPreferences; no message ever arrives.
 */
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.security.SecureRandom;
import java.util.UUID;

public class CloudPushService {
    private static final String DEVICE_ID = "device_id";
    private static final String UT_DEVICE_ID = "ut_device_id";

    private final SharedPreferences prefs;

    public CloudPushService(Context context) {
        prefs = context.getSharedPreferences("standin_push", Context.MODE_PRIVATE);
    }

    public void register(Context context, final CommonCallback callback) {
        if (prefs.getString(DEVICE_ID, null) == null) {
            byte[] ut = new byte[18];
            new SecureRandom().nextBytes(ut);
            prefs.edit()
                    .putString(DEVICE_ID, UUID.randomUUID().toString().replace("-", ""))
                    .putString(UT_DEVICE_ID, Base64.encodeToString(ut, Base64.NO_WRAP))
                    .apply();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess("success");
            }
        });
    }

    /**
     * The id handed out by register, or null before the first registration.
     */
    public String getDeviceId() {
        return prefs.getString(DEVICE_ID, null);
    }

    public String getUTDeviceId() {
        return prefs.getString(UT_DEVICE_ID, null);
    }
}
