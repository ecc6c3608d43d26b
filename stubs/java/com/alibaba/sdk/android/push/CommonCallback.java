/*
 * Stand-in for the push SDK's result callback (no registry serves the com.alibaba.sdk.android.push
 * API the app uses). App implements it for the channel registration.
 */
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
