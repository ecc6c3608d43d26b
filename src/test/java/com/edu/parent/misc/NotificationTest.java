/*
 * Robolectric tests for the message centre against a stub server, with the app pointed at it once
 * per class and each test starting from Ui.freshProcess. Letters are seeded into the server store
 * with CommonApi.sendLetter. The screens are then reached by navigation or built directly. Each
 * check reads both sides: the server's letterReads rows through reads, and the red dots the
 * adapters draw through dots. The second test also signs out by blanking the stored token, and
 * checks that the home popup then routes to login.
 */
package com.edu.parent.misc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.edu.parent.R;
import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.parent.view.userinfo.activity.LoginActivity;
import com.edu.utilslibrary.SP;
import com.edu.utilslibrary.SharedPreferencesUtil;
import com.edu.viewlibrary.publics.question.activity.QuestionDetailActivity;
import com.edu.viewlibrary.publics.notification.activity.MainNotificationActivity;
import com.edu.viewlibrary.publics.notification.activity.MsgDetailActivity;
import com.edu.viewlibrary.publics.notification.activity.MsgListActivity;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.CommonApi;
import stubserver.Store;

/** The message centre, a type's list, one message, read and read-all. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * Runs once before any test in the class, so every test shares one server setup while still
     * getting a fresh process from the per-test hook below.
     */
    @BeforeClass
    public static void startServer() {
        AppHost.pointAppAtServer();
    }

    @Before
    public void freshStart() throws Exception {
        Ui.freshProcess();
    }

    @Test
    public void readingOneAndReadingAllClearTheUnreadDots() throws Exception {
        // A fresh parent whose id keys both the seeded letter and the letterReads rows counted
        // later.
        JsonObject user = Users.newParent();
        long userId = Store.lng(user, "id");
        // The last two arguments are null here; the second test passes "1" and "1", and its letter
        // then opens a question with question_id "1".
        CommonApi.sendLetter(AppHost.SERVER.store(), userId, 2, "评论通知", "有人回复了你的问题", null, null);
        Users.signIn(user);
        MainActivity main = AppHost.startFromLauncher();
        AppHost.tap(main.findViewById(R.id.ll_main_btn_tab5));
        // Lets 100 ms of looper time pass so the Me tab's grid is laid out before it is searched
        // by label.
        AppHost.idleFor(100);
        AdapterView<?> grid = main.findViewById(R.id.user_gridv);
        Ui.clickItem(grid, "系统通知");

        final MainNotificationActivity centre = AppHost.follow(main, MainNotificationActivity.class);
        final ListView kinds = centre.findViewById(R.id.main_notification_list_view);
        // Each kind has unread messages.
        AppHost.waitUntil(() -> "[true, true, true]".equals(dots(kinds).toString()));

        // System messages: the newest first; opening one marks it read on the server.
        Ui.clickItem(kinds, "系统通知");
        final MsgListActivity list = AppHost.follow(centre, MsgListActivity.class);
        final ListView messages = list.findViewById(R.id.system_notify_list_view);
        // Only one letter is seeded, so the other two of the three rows come from data the stub
        // server already holds.
        AppHost.waitUntil(() -> messages.getAdapter().getCount() == 3);
        assertEquals("家长认证功能上线", Ui.text(messages, 0, R.id.item_system_notify_title_tv));
        assertEquals(View.VISIBLE, list.findViewById(R.id.all_msg_read_tv).getVisibility());
        Ui.clickItem(messages, "家长认证功能上线");
        MsgDetailActivity detail = AppHost.follow(list, MsgDetailActivity.class);
        // Opening the detail must add exactly one letterReads row for this user; the count covers
        // all of the user's letters.
        AppHost.waitUntil(() -> reads(userId) == 1);
        final TextView content = detail.findViewById(R.id.msg_detail_content_tv);
        AppHost.waitUntil(() -> content.getText().toString().contains("家长实名认证功能已上线"));
        // getView with a null convert view builds a new row from the adapter's current data, so
        // the dot reflects the read state rather than an old view.
        AppHost.waitUntil(() -> messages.getAdapter().getView(0, null, messages).findViewById(R.id.item_red_img).getVisibility() == View.GONE);
        // Two system messages are still unread, so the first kind keeps its dot and the other
        // kinds are untouched.
        assertEquals("[true, true, true]", dots(kinds).toString());

        // Read all: every system message is read, so only that kind loses its dot.
        Ui.click(list.findViewById(R.id.all_msg_read_tv));
        // Three reads for this user means read-all recorded the two remaining system messages on
        // top of the one opened.
        AppHost.waitUntil(() -> reads(userId) == 3);
        // Waits for the first dot alone, then asserts the whole list, so the assertion cannot race
        // the reload.
        AppHost.waitUntil(() -> !dots(kinds).get(0));
        assertEquals("[false, true, true]", dots(kinds).toString());
    }

    @Test
    public void aLetterAboutAQuestionOpensItAndTheHomeMenuAsksForALogin() throws Exception {
        JsonObject user = Users.newParent();
        CommonApi.sendLetter(AppHost.SERVER.store(), Store.lng(user, "id"), 2, "新的回答", "你的问题有了新回答", "1", "1");
        Users.signIn(user);
        // Built directly with msgType 2, skipping navigation; the seeded letter uses the same type
        // 2.
        MsgListActivity list = Robolectric.buildActivity(MsgListActivity.class, new Intent().putExtra("msgType", 2)).setup().get();
        final ListView messages = list.findViewById(R.id.system_notify_list_view);
        AppHost.waitUntil(() -> messages.getAdapter().getCount() > 0);
        // Pulled to refresh: until the reply comes, no old row is left to tap.
        ((SmartRefreshLayout) list.findViewById(R.id.notify_refresh_layout)).autoRefresh();
        // Checked at once, with no wait: autoRefresh has already emptied the adapter, so a stale
        // row cannot be tapped.
        assertEquals(0, messages.getAdapter().getCount());
        AppHost.waitUntil(() -> messages.getAdapter().getCount() > 0);
        Ui.clickItem(messages, "新的回答");
        // getNextStartedActivity consumes the queued intent, so it is read once and its extras are
        // checked from this copy.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("question_id"));

        // Signed out, the home menu's "消息" leads to the login screen instead.
        SharedPreferencesUtil.getInstance().setPrefString(SP.USER_TOKEN, "");
        MainActivity main = AppHost.startFromLauncher();
        Ui.click(main.findViewById(R.id.iv_home_tab_add));
        // The popup is not a child of the activity, so it is taken from the application shadow's
        // latest popup window.
        Ui.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_home_popup_message));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Counts letterReads rows whose userId matches, across all letters, not just the one opened.
     */
    private static int reads(final long userId) {
        return AppHost.SERVER.store().count("letterReads", row -> Store.lng(row, "userId") == userId);
    }

    /**
     * Returns one Boolean per adapter position, true when that row's red dot is VISIBLE; its
     * toString gives forms like "[false, true, true]", and an empty adapter gives "[]".
     */
    private static List<Boolean> dots(ListView kinds) {
        List<Boolean> dots = new ArrayList<>();
        for (int i = 0; i < kinds.getAdapter().getCount(); i++) {
            // A new row per position, built from adapter data, so no recycled view state leaks
            // between rows.
            View row = kinds.getAdapter().getView(i, null, kinds);
            dots.add(row.findViewById(R.id.common_item_red_img).getVisibility() == View.VISIBLE);
        }
        return dots;
    }
}
