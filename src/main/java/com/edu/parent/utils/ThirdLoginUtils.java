/*
 * Starts a QQ, WeChat or Weibo login through ShareSDK and reports the outcome to a single static
 * listener. startLogin maps the type string to a platform name and makes sure MobSDK is
 * initialized. It then clears any still-valid authorization, attaches a PlatformActionListener,
 * calls showUser and shows a loading dialog. The platform callbacks pass code 0 with an identifier
 * read from the platform's database, or code 100 with an error message.
 */
package com.edu.parent.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.LoadingDialog;
import com.mob.MobApplication;
import com.mob.MobSDK;

import java.util.HashMap;

public class ThirdLoginUtils {

    /**
     * Overwritten on every startLogin call, so callbacks from an earlier login reach whichever
     * listener was set last.
     */
    private static OnThirdLoginHasResultListener listene;

    public static void startLogin(@NonNull Context context,
                                  @NonNull String type,
                                  @NonNull OnThirdLoginHasResultListener listener) {
        listene = listener;
        String platformName = null;
        // An empty type throws. A non-empty type other than qq, wx or wb leaves platformName null.
        if (TextUtils.isEmpty(type))
            throw new IllegalArgumentException("未定义的登录类型");
        switch (type) {
            case "qq":
                platformName = QQ.NAME;
                break;
            case "wx":
                platformName = Wechat.NAME;
                break;
            case "wb":
                platformName = SinaWeibo.NAME;
                break;
        }
        // MobSDK is initialized with the application context unless the context passed in is a
        // MobApplication.
        if (!(context instanceof MobApplication))
            MobSDK.init(context.getApplicationContext());
        Platform loginPlatform = ShareSDK.getPlatform(platformName);
        if (loginPlatform != null) {
            // If an authorization is still valid, the account is removed before logging in
            // again.
            if (loginPlatform.isAuthValid())
                loginPlatform.removeAccount(true);
            loginPlatform.SSOSetting(false);
            loginPlatform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    String unionid;
                    // The identifier differs by platform: Weibo uses userID and WeChat uses
                    // unionid. The else branch, reached for qq, uses the token.
                    if (type.equals("wb"))
                        unionid = platform.getDb().get("userID");
                    else if (type.equals("wx"))
                        unionid = platform.getDb().get("unionid");
                    else
                        unionid = platform.getDb().get("token");
                    XLog.d("ThirdLoginUtils", hashMap.toString());
                    // The static field is used rather than the listener argument, so a later
                    // startLogin redirects this result.
                    listene.hasResult(0, unionid);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Log.d("ThirdLoginUtils", "onError");
                    // Errors and cancellation share code 100 and differ only in the message text.
                    listene.hasResult(100, throwable.getMessage());
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    Log.d("ThirdLoginUtils", "onCancel");
                    listene.hasResult(100, "用户取消");
                }
            });
            // showUser(null) starts authorization and fetches the user's profile. The result
            // arrives through the listener set above.
            loginPlatform.showUser(null);
            LoadingDialog.getInstance()
                    .show(context, "登录中");
        }
    }

    /**
     * Code 0 carries the platform identifier as result, and code 100 carries an error message.
     */
    public interface OnThirdLoginHasResultListener {
        void hasResult(int code, String result);
    }
}
