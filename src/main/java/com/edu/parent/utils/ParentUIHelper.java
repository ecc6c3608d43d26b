/*
 * Static launchers that open the parent app's screens. Each builds an Intent with the extras the
 * target screen reads and hands it to the inherited startActivityDefault. Launchers that expect a
 * result first store the caller's IntentCallBack in the inherited array under a per-screen key,
 * before the screen starts. checkInput is the one entry that starts its screen with
 * Context.startActivity directly.
 */
package com.edu.parent.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.edu.parent.view.publics.AppTestActivity;
import com.edu.parent.view.userinfo.activity.ConfirmationPasswordActivity;
import com.edu.parent.view.userinfo.activity.LoginBindActivity;
import com.edu.parent.view.userinfo.activity.SetUserSexActivity;
import com.edu.utilslibrary.UIBaseHelper;
import com.edu.viewlibrary.publics.activity.HobbyFlagActivity;
import com.edu.viewlibrary.publics.activity.SetUserAddressActivity;
import com.edu.viewlibrary.publics.video.VideoPlayerActivity;
import com.edu.viewlibrary.utils.UIHelper;

import java.lang.ref.SoftReference;
import java.util.List;

public class ParentUIHelper extends UIHelper {
    /**
     * 启动HobbyFlagActivity
     *
     * @param context
     * @param listener
     */
    public static void startHobbyFlagActivity(Activity context, UIBaseHelper.IntentCallBack<List<String>> listener) {
        // get() runs while listener is still held by the parameter, so the value put into array is
        // the listener object itself, not the soft reference.
        SoftReference<UIBaseHelper.IntentCallBack> rlistener = new SoftReference<>(listener);
        // HANDLER_MSG_CODE_1002 is the key this callback is stored under for HobbyFlagActivity.
        array.put(HANDLER_MSG_CODE_1002, rlistener.get());
        Intent intent = new Intent(context, HobbyFlagActivity.class);
        startActivityDefault(context, intent);
    }

    /**
     * 启动SetUserAddressActivity
     *
     * @param context
     * @param listener
     */
    public static void startSetUserAddressActivity(Activity context, String type, UIBaseHelper.IntentCallBack listener) {
        SoftReference<UIBaseHelper.IntentCallBack> rlistener = new SoftReference<>(listener);
        // HANDLER_MSG_CODE_1003 is the key this callback is stored under for the address screen.
        array.put(HANDLER_MSG_CODE_1003, rlistener.get());
        Intent intent = new Intent(context, SetUserAddressActivity.class);
        // The address screen receives the caller's type string under the extra key "type".
        intent.putExtra("type", type);
        startActivityDefault(context, intent);
    }


    /**
     * 启动ConfirmationPasswordActivity
     * 确认密码/设置密码
     *
     * @param context
     * @param type
     * @param veriCode
     * @param number
     */
    public static void startConfirmPassWordActivity(Activity context, String type, String veriCode, String number) {
        // No callback is registered here. The password screen gets the type, the verification code
        // under "verCode" and the phone number under "phoneNumber", and these keys differ from the
        // parameter names.
        Intent intent = new Intent(context, ConfirmationPasswordActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("verCode", veriCode);
        intent.putExtra("phoneNumber", number);
        startActivityDefault(context, intent);
    }

    /**
     * 启动LoginBindActivity
     *
     * @param context
     */
    public static void startLoginBindActivity(Activity context, String tokenType, String token) {
        // The third-party token and its type go to the bind screen as extras, and no result
        // callback is registered.
        Intent intent = new Intent(context, LoginBindActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("tokenType", tokenType);
        startActivityDefault(context, intent);
    }


    /**
     * 输入"testAction"时打开测试页面，始终返回false
     */
    public static boolean checkInput(Context context, String keyWord) {
        // TextUtils.equals accepts null, so a null keyWord simply does not match and no screen
        // opens.
        if (TextUtils.equals(keyWord, "testAction")) {
            context.startActivity(new Intent(context, AppTestActivity.class));
        }
        // The result is false whether or not the test screen was opened, so a caller cannot tell
        // from it that the keyword matched.
        return false;
    }


    /**
     * 启动VideoPlayerActivity
     *
     * @param context
     * @param callBack
     */
    public static void startVideoPlayerActivity(Activity context, String url, String title, int progress, UIBaseHelper.IntentCallBack callBack) {
        SoftReference<UIBaseHelper.IntentCallBack> rlistener = new SoftReference<>(callBack);
        // HANDLER_MSG_CODE_1005 is the key this callback is stored under for the player; only
        // this launcher passes a start progress.
        array.put(HANDLER_MSG_CODE_1005, rlistener.get());
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // progress travels as an int extra. live_type 9 marks this launch, while
        // startVodPlayerActivity uses 8 for the same activity.
        intent.putExtra("progress", progress);
        intent.putExtra("live_type", 9);
        startActivityDefault(context, intent);
    }


    /**
     * 启动VideoPlayerActivity
     *
     * @param context
     */
    public static void startVodPlayerActivity(Activity context, String url, String title) {
        // Same player screen as startVideoPlayerActivity, but with no callback registration and no
        // progress extra.
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("live_type", 8);
        startActivityDefault(context, intent);
    }


    /**
     * 设置用户性别
     */
    public static void setSex(Context context, UIBaseHelper.IntentCallBack callBack) {
        SoftReference<UIBaseHelper.IntentCallBack> rlistener = new SoftReference<>(callBack);
        // The sex screen's callback is keyed by SetUserSexActivity.SET_SEX rather than a
        // HANDLER_MSG_CODE constant. This method accepts any Context and passes it on to
        // startActivityDefault.
        array.put(SetUserSexActivity.SET_SEX, rlistener.get());
        Intent intent = new Intent(context, SetUserSexActivity.class);
        startActivityDefault(context, intent);
    }


    /**
     * The names wxPay and aliPay match the payWay strings that PayUtils.Pay switches on, so
     * PayType.wxPay.name() gives a value Pay accepts. unionPay has no case in Pay.
     */
    public enum PayType {
        wxPay(1), aliPay(2), unionPay(3);

        PayType(int value) {}
    }
}
