/*
 * Reacts to connectivity broadcasts by reading the active network and posting a plain String event
 * on the default EventBus. It posts one string for Wi-Fi, one for mobile data and one for no
 * connection, and the last case also shows a toast. Subscribers must match these exact strings,
 * and any other broadcast action is ignored.
 */
package com.edu.utilslibrary.recver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.Toast;

import org.greenrobot.eventbus.EventBus;

/**
 * 系统状态改变广播接收者
 */
public class SystemStateChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "SystemStateChangeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Guards the switch, which would throw on a null action string.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            case ConnectivityManager.CONNECTIVITY_ACTION://网络状态改变
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                XLog.i(TAG, "CONNECTIVITY_ACTION");
                // A null result means no network is active and is handled the same way as a
                // network that exists but is not connected.
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null) {
                    if (info.isConnected()) {
                        // Only Wi-Fi and mobile types post an event; a connected network of any
                        // other type only reaches the log lines below.
                        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                            EventBus.getDefault().post("network_type_change_to_wif");
                            XLog.e(TAG, "当前WiFi连接可用 ");
                        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                            EventBus.getDefault().post("network_type_change_to_mobile");
                            XLog.e(TAG, "当前移动网络连接可用 ");
                        }
                    } else {
                        XLog.e(TAG, "当前没有网络连接，请确保您已经打开网络");
                        Toast.makeText(context,"当前没有网络连接，请确保您已经打开网络",Toast.LENGTH_SHORT);
                        EventBus.getDefault().post("network_connection_failed");
                    }
                    // These diagnostics are logged whenever info is non-null, whether it is
                    // connected or not.
                    XLog.e(TAG, "info.getTypeName()" + info.getTypeName());
                    XLog.e(TAG, "getSubtypeName()" + info.getSubtypeName());
                    XLog.e(TAG, "getState()" + info.getState());
                    XLog.e(TAG, "getDetailedState()" + info.getDetailedState().name());
                    XLog.e(TAG, "getDetailedState()" + info.getExtraInfo());
                    XLog.e(TAG, "getType()" + info.getType());
                } else {
                    XLog.e(TAG, "当前没有网络连接，请确保您已经打开网络");
                    EventBus.getDefault().post("network_connection_failed");
                    Toast.makeText(context,"当前没有网络连接，请确保您已经打开网络",Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }
}
