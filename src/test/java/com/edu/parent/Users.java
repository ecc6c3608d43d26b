package com.edu.parent;

import com.edu.parent.start.AppHost;
import com.edu.utilslibrary.SP;
import com.edu.utilslibrary.SharedPreferencesUtil;
import com.google.gson.JsonObject;

import stubserver.AccountApi;
import stubserver.ProfileApi;
import stubserver.Store;
import stubserver.Tokens;

/**
 * Test support: users whose state the test gives the server, for tests that begin behind the login
 * and certification checks.
 */
public final class Users {

    private static int next = 0;

    private Users() {
    }

    /** A new parent account on the server, with password "abc123". */
    public static JsonObject newParent() {
        String mobile = String.format("1380000%04d", ++next);
        return AccountApi.createUser(AppHost.SERVER.store(), mobile, "abc123");
    }

    /** Keeps the user's token in the app, as a login does; call before the app starts a screen. */
    public static void signIn(JsonObject user) {
        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_TOKEN, Tokens.issue(user));
    }

    /** The user's parent certification, submitted and approved by the server for a year. */
    public static void certify(JsonObject user) {
        JsonObject application = new JsonObject();
        application.addProperty("userId", Store.lng(user, "id"));
        application.addProperty("userName", "测试家长");
        application.addProperty("idNumber", "120101198001010014");
        application.addProperty("status", ProfileApi.AUTH_PENDING);
        AppHost.SERVER.store().insert("certifications", application);
        ProfileApi.review(AppHost.SERVER.store(), Store.lng(user, "id"), true, null, null);
    }
}
