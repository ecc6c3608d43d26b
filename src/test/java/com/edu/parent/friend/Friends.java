package com.edu.parent.friend;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.edu.parent.R;
import com.edu.parent.Screens;
import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.viewlibrary.publics.friends.activity.MyFriendActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.FriendApi;
import stubserver.Store;

/** What the user does and sees in the friend tests, and the friends and moments the server keeps. */
final class Friends extends Screens {

    private Friends() {
    }

    /** A parent with this nickname. */
    static JsonObject parent(String nickname) {
        JsonObject user = Users.newParent();
        user.addProperty("nickname", nickname);
        return user;
    }

    /** A moment of the owner without pictures, seen as showStatus says. */
    static void moment(JsonObject owner, String content, int showStatus) {
        JsonObject moment = new JsonObject();
        moment.addProperty("userId", Store.lng(owner, "id"));
        moment.addProperty("userType", "2");
        moment.addProperty("content", content);
        moment.add("picture", new JsonArray());
        moment.addProperty("showStatus", showStatus);
        moment.addProperty("createDate", Store.now());
        AppHost.SERVER.store().insert(FriendApi.MOMENTS, moment);
    }

    /** The "Me" tab's "我的关注" entry. */
    static MyFriendActivity myFollow() throws Exception {
        MainActivity main = AppHost.startFromLauncher();
        click(main.findViewById(R.id.ll_main_btn_tab5));
        clickItem((GridView) main.findViewById(R.id.user_gridv), "我的关注");
        return AppHost.follow(main, MyFriendActivity.class);
    }

    /** The two are friends of each other. */
    static void befriend(JsonObject a, JsonObject b) {
        relate(FriendApi.FRIENDS, a, "friendId", "friendType", b);
        relate(FriendApi.FRIENDS, b, "friendId", "friendType", a);
    }

    /** A row of the table from the user to the target (a friend, a follow, a block). */
    static void relate(String table, JsonObject user, String idKey, String typeKey, JsonObject target) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", Store.lng(user, "id"));
        row.addProperty("userType", "2");
        row.addProperty(idKey, Store.lng(target, "id"));
        row.addProperty(typeKey, "2");
        row.addProperty("createDate", Store.now());
        AppHost.SERVER.store().insert(table, row);
    }

    /** The text of the text view with this id under view. */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
