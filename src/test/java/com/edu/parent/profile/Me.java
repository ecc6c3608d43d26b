package com.edu.parent.profile;

import android.view.View;
import android.widget.AdapterView;

import com.edu.parent.R;
import com.edu.parent.Screens;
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
final class Me extends Screens {

    private Me() {
    }

    /** A signed-in parent whose certification, sent in earlier, the server approved. */
    public static JsonObject certifiedParent() {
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

    /** A signed-in user's account settings, opened from the avatar on the "Me" tab. */
    static AccountSettingsActivity accountSettings(MainActivity main, JsonObject user) throws Exception {
        awaitText(main, Store.str(user, "nickname"));
        click(main, R.id.iv_user_header);
        AccountSettingsActivity settings = AppHost.follow(main, AccountSettingsActivity.class);
        awaitText(settings, Store.str(user, "mobile"));
        return settings;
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
}
