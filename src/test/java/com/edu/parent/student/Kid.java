package com.edu.parent.student;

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

import stubserver.Store;

/** What the parent does and sees in the student, certification, exam and class tests. */
final class Kid {

    private Kid() {
    }

    /** A signed-in parent with an approved certification. */
    static JsonObject certifiedParent() {
        JsonObject user = Users.newParent();
        Users.certify(user);
        Users.signIn(user);
        return user;
    }

    /** The student of the seed data with this phone number, bound to the parent on the server. */
    static JsonObject bind(JsonObject parent, String studentMobile) {
        JsonObject student = AppHost.SERVER.store().findBy("students", "mobile", studentMobile);
        JsonObject link = new JsonObject();
        link.addProperty("parentId", Store.lng(parent, "id"));
        link.addProperty("studentId", Store.lng(student, "id"));
        link.addProperty("createDate", Store.now());
        AppHost.SERVER.store().insert("parentStudents", link);
        return student;
    }

    /** The app from its launcher, on the "Me" tab, with the user's profile shown. */
    static MainActivity meTab(JsonObject user) throws Exception {
        MainActivity main = AppHost.startFromLauncher();
        click(main, R.id.ll_main_btn_tab5);
        awaitText(main, Store.str(user, "nickname"));
        return main;
    }

    /** The account settings, opened from the avatar on the "Me" tab. */
    static AccountSettingsActivity accountSettings(MainActivity main, JsonObject user) throws Exception {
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

    /** Taps the row of a list that shows the text. */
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
        throw new AssertionError("no row shows " + text + " in " + rows(list));
    }

    /** The texts of each row of a list. */
    static List<List<String>> rows(AdapterView<?> list) {
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A code the server sends to this phone after {@code before} (the user reads it there). */
    static String awaitNewCode(final String mobile, final String before) throws Exception {
        AppHost.waitUntil(() -> AppHost.SERVER.lastCode(mobile) != null
                && !AppHost.SERVER.lastCode(mobile).equals(before));
        return AppHost.SERVER.lastCode(mobile);
    }

    /** How many calls of this endpoint the server answered so far. */
    static int calls(String endpoint) {
        int n = 0;
        for (String path : AppHost.SERVER.requests()) {
            if (path.equals(endpoint)) {
                n++;
            }
        }
        return n;
    }

    /** Waits until the server answered the n-th call of this endpoint and the app read the answer. */
    static void awaitCalls(String endpoint, int n) throws Exception {
        AppHost.waitUntil(() -> calls(endpoint) >= n);
        Thread.sleep(300);
        AppHost.idleFor(100);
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

    static List<String> texts(View view) {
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
