/*
 * Turns a raw JSON response body into callbacks delivered on the main thread through a Handler on
 * the main Looper. onSuccessful reads the integer "code" and "message": code 0 is parsed by Gson
 * into mClazz and passed to onSuccess, any other code goes to onErrorAndCode with the server
 * message, and a body that is not a JSON object gives code -1 with the parser message. Subclasses
 * must implement onSuccess; onErrorAndCode logs by default and posts an EventBus event for 401, so
 * an override that skips super drops that event.
 */
package com.edu.utilslibrary;

import android.os.Handler;
import android.os.Looper;

import com.dlrj.xlog.XLog;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class OkHttpCallback<T extends BaseBean> implements HTTP.HttpRequestCallBack {
    private final String TAG = "OkHttpCallback";
    public final Class<T> mClazz;
    private Handler handler;

    public final int CALLBACK_STATUS_NON = -1;
    public final int CALLBACK_STATUS_OK = 0;
    public final int CALLBACK_STATUS_ERROR = 100;

    public OkHttpCallback(Class<T> clazz) {
        this.mClazz = clazz;
        this.handler = new Handler(Looper.getMainLooper());
    }


    @Override
    public void onSuccessful(String json) {
        XLog.json(TAG, json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optInt returns 0 when "code" is missing or not numeric, so such a body is treated as
            // success and parsed into mClazz.
            final int code = jsonObject.optInt("code");
            final String msg = jsonObject.optString("message");
            switch (code) {
                case CALLBACK_STATUS_OK:
                    // Gson parses on the calling thread; only the delivery to onSuccess is posted
                    // to the main thread.
                    final T base = new Gson().fromJson(json, mClazz);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onSuccess(base);
                        }
                    });
                    break;
                case CALLBACK_STATUS_ERROR:
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onErrorAndCode(CALLBACK_STATUS_ERROR, msg);
                        }
                    });

                    break;
                // Any code other than 0 or 100 is passed to onErrorAndCode as is.
                default:
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onErrorAndCode(code, msg);
                        }
                    });
                    break;
            }
        } catch (final JSONException e) {
            e.printStackTrace();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onErrorAndCode(CALLBACK_STATUS_NON, "Json error:" + e.getMessage());
                }
            });
        }
    }

    /**
     * 请求返回的数据解析成功
     * @param data 解析好的对象数据
     */
    public abstract void onSuccess(T data);

    /**
     * 错误回调
     *
     * @param code   错误代码。Json解析失败时为：-1，其余为返回的错误代码
     * @param detail 错误信息
     */
    protected void onErrorAndCode(int code, String detail) {
        if (code == 401) {
            XLog.e(TAG, "Token失效" + code);
            // EventBus delivers by event type, so every subscriber to String events receives this
            // exact text.
            EventBus.getDefault().post("toekn_failaure");
        }
        XLog.e(TAG, "Error with code:" + code + "[" + detail + "]");
    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onError(int errCode, String detail) {
        // Transport errors reach onErrorAndCode directly on the calling thread, not through the
        // main-thread handler.
        onErrorAndCode(errCode, detail);
    }

    @Override
    public void onStart() {

    }

}
