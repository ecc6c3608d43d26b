package com.edu.parent.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.edu.parent.R;
import com.edu.parent.Screens;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.parent.view.userinfo.activity.LoginActivity;
import com.google.gson.JsonObject;

import java.util.Locale;

import stubserver.Store;

/** What the user does and sees in the account tests. */
final class Steps extends Screens {

    private Steps() {
    }

    // ---- what the user does ----

    public static MainActivity meTab() throws Exception {
        MainActivity main = AppHost.startFromLauncher();
        click(main, R.id.ll_main_btn_tab5);
        return main;
    }

    static LoginActivity openLogin(MainActivity main) {
        click(main, R.id.login_login_btn);
        return AppHost.follow(main, LoginActivity.class);
    }

    /** Taps the view with this id at once, with no pause before (unlike {@link Screens#click(Activity, int)}). */
    public static void click(Activity activity, int id) {
        AppHost.tap(activity.findViewById(id));
        AppHost.idleFor(100);
    }

    static void showsUser(final MainActivity main, JsonObject user) throws Exception {
        final String nickname = Store.str(user, "nickname");
        AppHost.waitUntil(() -> AppHost.visibleTexts(main).contains(nickname));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.login_login_btn).getVisibility());
    }

    /** The identity the third-party sign-in stand-in reports for a platform. */
    static String standInId(String platform) {
        return "standin-" + platform.toLowerCase(Locale.US) + "-user";
    }
}
