/*
 * Runs a third-party login through ShareSDK and hands the outcome to a listener supplied by the
 * caller. startLogin maps a short type code to a ShareSDK platform and initialises MobSDK when the
 * given context is not a MobApplication. It clears any still-valid authorisation, attaches a
 * PlatformActionListener, starts the request and shows a loading dialog while it waits. The
 * listener sits in a static field, so each call replaces the one before, and the callbacks report
 * to whichever listener was set last. Success reports code 0 with four strings; errors and
 * cancellation report code 100 with one message.
 */
package com.edu.viewlibrary;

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

import com.edu.utilslibrary.LoadingDialog;
import com.edu.utilslibrary.Utils;
import com.mob.MobApplication;
import com.mob.MobSDK;

import java.util.HashMap;

public class ThirdLoginUtils {
    /**
     * Set by every startLogin call and read only inside the platform callbacks.
     */
    private static OnThirdLoginHasResultListener listene;

    public static void startLogin(@NonNull final Context context ,final @NonNull String type , @NonNull OnThirdLoginHasResultListener listener){
        listene = listener;
        String platformName = null;
        if (TextUtils.isEmpty(type)) {
            throw new IllegalArgumentException("未定义的登录类型");
        }
        // Only "qq", "wx" and "wb" are recognised; any other non-empty code leaves platformName
        // null.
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
        if (!(context instanceof MobApplication)) {
            MobSDK.init(context.getApplicationContext());
        }
        Platform loginPlatform = ShareSDK.getPlatform(platformName);//根据登录类型获取对应平台
        if(loginPlatform != null){
            // If an authorisation is already valid, the account is removed before logging in again.
            if (loginPlatform.isAuthValid()) {
                loginPlatform.removeAccount(true);
            }
            loginPlatform.SSOSetting(false);
            loginPlatform.setPlatformActionListener(new PlatformActionListener() {

                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // Every value passed on is read from the platform's local database after
                    // authorisation; hashMap is only logged.
                    String uid;
                    if ("wb".equals(type)) {
                        uid = platform.getDb().get("userID");//@FIXME 微博登录目前只需要 userID
                    } else if ("wx".equals(type)) {//微信登录授权
                        uid = platform.getDb().get("unionid");
                    } else {//QQ登录授权
                        //先用 token，appType 为 4 时更换为 unionid
                        uid = platform.getDb().get("token");
                        if (TextUtils.equals(Utils.getAppType(), "4")) {
                            uid = platform.getDb().get("unionid");
                        }
                    }
                    Log.d("ThirdLoginUtils", hashMap.toString());
                    // On success the strings come in this order: uid, user name, user icon, then
                    // the original type code.
                    listene.hasResult(0,uid,platform.getDb().getUserName(),platform.getDb().getUserIcon(),type);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Log.d("ThirdLoginUtils", "onError");
                    // Errors and cancellation share code 100; only the message tells them apart.
                    listene.hasResult(100,throwable.getMessage());
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    Log.d("ThirdLoginUtils", "onCancel");
                    listene.hasResult(100,"用户取消");
                }
            });
            // The request is asynchronous, so the action listener must be attached before this
            // call; results arrive only through it.
            loginPlatform.showUser(null);
            LoadingDialog.getInstance().show(context,"登录中");
        }
    }
    /**
     * Code first, then a variable number of strings whose count depends on the code: four on
     * success, one on failure.
     */
    public interface OnThirdLoginHasResultListener{
        void hasResult(int code,String... strs);
    }
}
