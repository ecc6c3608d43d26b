package com.edu.parent.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.edu.parent.R;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.parent.view.userinfo.activity.LoginActivity;
import com.google.gson.JsonObject;

import java.util.Locale;

import stubserver.Store;

/** What the user does and sees in the account tests. */
final class Steps {

    private Steps() {
    }

    /** Each test starts as a new process would. */
    static void freshProcess() throws Exception {
        AppHost.freshProcess();
    }

    // ---- what the user does ----

    static MainActivity meTab() throws Exception {
        MainActivity main = AppHost.startFromLauncher();
        click(main, R.id.ll_main_btn_tab5);
        return main;
    }

    static LoginActivity openLogin(MainActivity main) {
        click(main, R.id.login_login_btn);
        return AppHost.follow(main, LoginActivity.class);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppHost.idleFor(100);
    }

    /** The SMS code the server sent to this number (the user reads it on the phone). */
    static String awaitCode(final String mobile) throws Exception {
        AppHost.waitUntil(() -> AppHost.SERVER.lastCode(mobile) != null);
        return AppHost.SERVER.lastCode(mobile);
    }

    /** Waits for the screen {@code from} starts after a server answer, and starts it. */
    static <T extends Activity> T awaitStarted(final Activity from, Class<T> expected) throws Exception {
        AppHost.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return AppHost.follow(from, expected);
    }

    static void showsUser(final MainActivity main, JsonObject user) throws Exception {
        final String nickname = Store.str(user, "nickname");
        AppHost.waitUntil(() -> AppHost.visibleTexts(main).contains(nickname));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.login_login_btn).getVisibility());
    }

    /**
     * Server state for a sign-in "the first time": no account holds this third-party id (key is
     * wxToken, qqToken or wbToken). The server outlives single tests.
     */
    static void boundToNoAccount(String key, String id) {
        for (JsonObject user : AppHost.SERVER.store().where("users", key, id)) {
            user.remove(key);
        }
    }

    /** The identity the third-party sign-in stand-in reports for a platform. */
    static String standInId(String platform) {
        return "standin-" + platform.toLowerCase(Locale.US) + "-user";
    }
}
