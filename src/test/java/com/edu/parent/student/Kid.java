package com.edu.parent.student;

import com.edu.parent.R;
import com.edu.parent.Screens;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.parent.view.userinfo.activity.AccountSettingsActivity;
import com.google.gson.JsonObject;

import stubserver.Store;

/** What the parent does and sees in the student, certification, exam and class tests. */
final class Kid extends Screens {

    private Kid() {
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
}
