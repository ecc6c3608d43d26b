/*
 * Gates features behind login and an authentication status that is stored locally.
 * checkLoginStatusShowLoginAndSign runs the login check first and calls checkSignStatus only for a
 * logged-in user. checkSignStatus reads the stored status and the app type and returns true only
 * for the one code that passes for that app type. Every other code that it handles opens
 * showAuthDailog, which sends the user either to the start-authentication screen or to the review
 * screen. Callers should pass an Activity context, because the start-authentication path casts it
 * to Activity.
 */
package com.edu.viewlibrary.utils.userutils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.BaseUtils;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.Utils;
import com.edu.utilslibrary.userutils.UserUtils;
import com.edu.viewlibrary.EasyDiaLog;
import com.edu.viewlibrary.utils.UIHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 检查登陆和认证的工具类
 */
public class CheckLoginAndSignStateUtils extends BaseUtils {

    /**
     * 进行签约验证
     *
     * @param context 请使用 Activity context
     */
    public static boolean checkSignStatus(Context context) {
        // This stays false unless a case below matches the passing code for the current app type.
        boolean isSign = false;
        String authStatus = UserUtils.getLocalDataAuthStatus();
        XLog.e("CheckLoginAndSignStateUtils", "authStatus: " + authStatus);
        // A null or empty status counts as never authenticated: the dialog opens the
        // start-authentication screen (needAdd true) and the method returns false.
        if (TextUtils.isEmpty(authStatus)) {
            showAuthDailog(context, true);
            return isSign;
        } else {
            // The status codes mean different things for each app type. For app types other than
            // "1", "2" and "4", the method returns false without showing anything.
            String appType = Utils.getAppType();
            // For app types "1" and "2", only "1" passes. "-1" opens the start-authentication
            // screen, and "0", "2" and "5" open the review screen. Any other code returns false
            // with no dialog.
            if ("1".equals(appType) || "2".equals(appType)) {
                switch (authStatus) {
                    case "5":
                        showAuthDailog(context, false);
                        Toast.makeText(context, "认证已过期", Toast.LENGTH_SHORT);
                        break;
                    case "-1":
                        showAuthDailog(context, true);
                        break;
                    case "0":
                        showAuthDailog(context, false);
                        break;
                    case "2":
                        Toast.makeText(context, "已驳回", Toast.LENGTH_SHORT);
                        showAuthDailog(context, false);
                        break;
                    case "1":
                        isSign = true;
                        break;
                }
            }
            // For app type "4", the codes are shifted: "2" passes, "0" opens the
            // start-authentication screen, and "1", "3" and "5" open the review screen.
            if ("4".equals(appType)) {
                switch (authStatus) {
                    case "0":
                        showAuthDailog(context, true);
                        break;
                    case "1":
                        showAuthDailog(context, false);
                        break;
                    case "2":
                        isSign = true;
                        break;
                    case "3":
                        showAuthDailog(context, false);
                        Toast.makeText(context, "已驳回", Toast.LENGTH_SHORT);
                        break;
                    case "5":
                        showAuthDailog(context, false);
                        Toast.makeText(context, "认证已过期", Toast.LENGTH_SHORT);
                        break;
                    default:
                        break;
                }
            }
        }
        return isSign;
    }

    /**
     * needAdd chooses the screen that the OK button opens. true calls startAuthActivity, which
     * casts context to Activity. false calls startAuthExamine with the plain context. The cancel
     * button does nothing.
     */
    public static void showAuthDailog(Context context, boolean needAdd) {
        EasyDiaLog.getInstance(context)
                .setMessage("通过认证后才可访问该功能，是否立即进行认证")
                .setRightBtnString("确认")
                .setLeftBtnString("取消")
                .setOnBtnClickListener(new EasyDiaLog.OnEasyDialogBtnClickListener() {
                    @Override
                    public void onCancleBtnClick(View v) {
                    }

                    @Override
                    public void onOKBtnClick(View v) {
                        if (needAdd) {
                            UIHelper.startAuthActivity((Activity) context);
                        } else {
                            UIHelper.startAuthExamine(context);
                        }
                    }
                })
                .show();
    }

    /**
     * 检测是否登陆
     */
    public static boolean checkLoginStatus() {
        return UserUtils.checkLogin();
    }

    /**
     * 检测是否登陆, 如果没有登陆则自动跳转登陆页面, 并返回登陆状态
     *
     * @param context 请使用 Activity context
     */
    public static boolean checkLoginStatusAndLogin(Context context) {
        return UserUtils.checkLoginAndLogin(context);
    }

    /**
     * 检测是否登陆, 如果没有登陆则自动跳转登陆页面; 已登陆则进行签约验证
     *
     * @param context 请使用 Activity context
     */
    public static boolean checkLoginStatusShowLoginAndSign(Context context) {
        // The login check comes first, so a logged-out user gets the login flow and never sees the
        // authentication dialog. In that case the result is false.
        boolean checkLoginAndLogin = UserUtils.checkLoginAndLogin(context);
        if (checkLoginAndLogin) {
            return checkSignStatus(context);
        } else {
            return false;
        }
    }

    public static void getUserInfor(boolean showLodaing) {
        Map<String, String> map = new HashMap<>();
        String appType = Utils.getAppType();
        switch (appType) {
            case "1":
                break;
            case "2":
                break;
            case "4":
                break;
        }

    }
}
