package com.edu.parent.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.edu.parent.R;
import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.parent.view.userinfo.activity.AccountSettingsActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.ProfileApi;
import stubserver.Store;

/** What the user does and sees in the profile tests. */
final class Me {

    private Me() {
    }

    /** A signed-in parent whose certification, sent in earlier, the server approved. */
    static JsonObject certifiedParent() {
        JsonObject user = Users.newParent();
        JsonObject sent = new JsonObject();
        sent.addProperty("userId", Store.lng(user, "id"));
        sent.addProperty("userName", "王芳");
        sent.addProperty("status", ProfileApi.AUTH_PENDING);
        AppHost.SERVER.store().insert("certifications", sent);
        Users.certify(user);
        Users.signIn(user);
        return user;
    }

    /** The app from its launcher, on the "Me" tab. */
    static MainActivity meTab() throws Exception {
        MainActivity main = AppHost.startFromLauncher();
        click(main, R.id.ll_main_btn_tab5);
        return main;
    }

    /** A signed-in user's account settings, opened from the avatar on the "Me" tab. */
    static AccountSettingsActivity accountSettings(MainActivity main, JsonObject user) throws Exception {
        awaitText(main, Store.str(user, "nickname"));
        click(main, R.id.iv_user_header);
        AccountSettingsActivity settings = AppHost.follow(main, AccountSettingsActivity.class);
        awaitText(settings, Store.str(user, "mobile"));
        return settings;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a view a moment after the last tap (the app ignores taps 500 ms apart or less). */
    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static void click(View view) {
        AppHost.idleFor(600);
        view.performClick();
        AppHost.idleFor(100);
    }

    /** Taps the row of a list or grid that shows the text. */
    static void clickItem(AdapterView<?> list, String text) {
        AppHost.idleFor(600);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                AppHost.idleFor(100);
                return;
            }
        }
        throw new AssertionError("no row shows " + text + " in " + rowTexts(list));
    }

    /** The first text of each row of a list or grid. */
    static List<String> rowTexts(AdapterView<?> list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            List<String> row = texts(list.getAdapter().getView(i, null, list));
            rows.add(row.isEmpty() ? "" : row.get(0));
        }
        return rows;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The code the server sent to this phone or mailbox (the user reads it there). */
    static String awaitCode(final String target) throws Exception {
        AppHost.waitUntil(() -> AppHost.SERVER.lastCode(target) != null);
        return AppHost.SERVER.lastCode(target);
    }

    /** Waits for the screen {@code from} starts after a server answer, and starts it. */
    static <T extends Activity> T awaitStarted(final Activity from, Class<T> expected) throws Exception {
        AppHost.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return AppHost.follow(from, expected);
    }

    /** Waits until the screen shows the text. */
    static void awaitText(final Activity activity, final String text) throws Exception {
        AppHost.waitUntil(() -> AppHost.visibleTexts(activity).contains(text));
    }

    /** No account holds this third-party id (key wxToken, qqToken or wbToken); the server outlives single tests. */
    static void boundToNoAccount(String key, String id) {
        for (JsonObject user : AppHost.SERVER.store().where("users", key, id)) {
            user.remove(key);
        }
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
