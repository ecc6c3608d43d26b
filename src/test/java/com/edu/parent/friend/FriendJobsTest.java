/*
 * Robolectric tests of the friends area, each run against the stub server after a fresh process.
 * The tests seed the store directly, using the Friends helpers or raw inserts into the FriendApi
 * tables. They then open the screens from the main activity's tab and grid, wait for the
 * asynchronous loads, and check both what the screens show and what rows the store holds
 * afterwards. The waits rely on AppHost.waitUntil and Friends.awaitText. One test instead spins on
 * the main looper itself, to time a second tap against a pending server answer.
 */
package com.edu.parent.friend;

import static com.edu.parent.friend.Friends.awaitText;
import static com.edu.parent.friend.Friends.befriend;
import static com.edu.parent.friend.Friends.certifiedParent;
import static com.edu.parent.friend.Friends.click;
import static com.edu.parent.friend.Friends.clickItem;
import static com.edu.parent.friend.Friends.moment;
import static com.edu.parent.friend.Friends.myFollow;
import static com.edu.parent.friend.Friends.relate;
import static com.edu.parent.friend.Friends.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.edu.parent.R;
import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.viewlibrary.publics.friends.activity.BlackListActivity;
import com.edu.viewlibrary.publics.friends.activity.ConfirmDetailActivity;
import com.edu.viewlibrary.publics.friends.activity.EventsGalleryActivity;
import com.edu.viewlibrary.publics.friends.activity.FriendApplyActivity;
import com.edu.viewlibrary.publics.friends.activity.FriendDetailActivity;
import com.edu.viewlibrary.publics.friends.activity.FriendsPermissionsActivity;
import com.edu.viewlibrary.widget.SwitchButton;
import com.google.gson.JsonArray;
import com.edu.viewlibrary.publics.friends.activity.FriendSearchActivity;
import com.edu.viewlibrary.publics.friends.activity.MyFriendActivity;
import com.edu.viewlibrary.publics.friends.activity.SendConfirmActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import stubserver.FriendApi;
import stubserver.Store;

/** Area 14 jobs: my friends and follows, friend requests sent and accepted, a friend's detail and moment permission, the blacklist, activity moments. */
@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest {

    @BeforeClass
    public static void startServer() {
        // Runs once for the class, so every test below uses the same server.
        AppHost.pointAppAtServer();
    }

    @Before
    public void freshProcess() throws Exception {
        // Gives each test a new app process, so seeded rows and open screens do not leak between
        // tests.
        AppHost.freshProcess();
    }

    @Test
    public void myFollowOpensOnTheFriendListWithBothCounts() throws Exception {
        JsonObject me = certifiedParent();
        JsonObject friend = Users.newParent();
        JsonObject followed = Users.newParent();
        befriend(me, friend);
        // Adds a follow row, which is separate from the two-way friendship made by befriend. This
        // gives the screen one of each, and the two counters checked below each read 1.
        relate(FriendApi.FOLLOWS, me, "targetUserId", "targetUserType", followed);

        MyFriendActivity screen = myFollow();
        // The pager is expected to land on page 1 when the screen is opened from this entry.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.vp_my_friend)).getCurrentItem());
        awaitText(screen, "好友列表1");
        awaitText(screen, "关注的人1");
        StickyListHeadersListView friends = screen.findViewById(R.id.lv_my_friend);
        // Builds the first row directly from the adapter against the wrapped list. The nickname
        // can then be read without depending on which rows have been laid out.
        View row = friends.getAdapter().getView(0, null, friends.getWrappedList());
        assertTrue(texts(row).contains(Store.str(friend, "nickname")));
    }

    @Test
    public void findSomeoneAndSendAFriendRequest() throws Exception {
        JsonObject me = certifiedParent();
        JsonObject other = Users.newParent();
        // The search typed below matches part of this nickname, and the result is picked by the
        // full nickname.
        other.addProperty("nickname", "找朋友的家长");

        MyFriendActivity screen = myFollow();
        awaitText(screen, "好友列表0");
        click(screen.findViewById(R.id.rl_my_friend_new));
        FriendApplyActivity apply = AppHost.follow(screen, FriendApplyActivity.class);
        click(apply.findViewById(R.id.common_search_relative_layout));
        FriendSearchActivity search = AppHost.follow(apply, FriendSearchActivity.class);
        ((EditText) search.findViewById(R.id.common_search_et)).setText("找朋友");
        final ListView results = search.findViewById(R.id.lv_friend_confirm_list);
        // Waits for the results to load after the text changes, and expects exactly one match.
        AppHost.waitUntil(() -> results.getAdapter().getCount() == 1);
        clickItem(results, "找朋友的家长");
        SendConfirmActivity send = AppHost.follow(search, SendConfirmActivity.class);

        // An empty greeting is refused by the screen's own check.
        EditText greeting = send.findViewById(R.id.et_friend_confirm);
        // A single space counts as empty for the screen's check. The toast text asserted below is
        // the one that check shows.
        greeting.setText(" ");
        click(send.findViewById(R.id.rl_base_title_right));
        assertEquals("输入搜索内容", ShadowToast.getTextOfLatestToast());

        greeting.setText("你好，我是小明妈妈");
        click(send.findViewById(R.id.rl_base_title_right));
        AppHost.waitUntil(send::isFinishing);
        assertEquals("好友申请已发送", ShadowToast.getTextOfLatestToast());
        // Finds the request by sender and target. The status assertion then checks the value
        // stored for a request that is sent but not yet answered.
        JsonObject request = AppHost.SERVER.store().first(FriendApi.REQUESTS,
                row -> Store.lng(row, "userId") == Store.lng(me, "id")
                        && Store.lng(row, "targetUserId") == Store.lng(other, "id"));
        assertNotNull(request);
        assertEquals("你好，我是小明妈妈", Store.str(request, "content"));
        assertEquals(0, Store.integer(request, "status"));
    }

    @Test
    public void acceptAnIncomingFriendRequest() throws Exception {
        JsonObject me = certifiedParent();
        JsonObject sender = Users.newParent();
        sender.addProperty("nickname", "来加好友的家长");
        JsonObject request = new JsonObject();
        request.addProperty("userId", Store.lng(sender, "id"));
        request.addProperty("userType", "2");
        request.addProperty("targetUserId", Store.lng(me, "id"));
        request.addProperty("targetUserType", "2");
        request.addProperty("content", "你好");
        request.addProperty("status", 0);
        request.addProperty("createDate", Store.now());
        request.addProperty("updateDate", Store.now());
        // Inserts the incoming request straight into the store, with the current user as its
        // target, so the screen has one request to show.
        AppHost.SERVER.store().insert(FriendApi.REQUESTS, request);

        MyFriendActivity screen = myFollow();
        awaitText(screen, "好友列表0");
        // After the friend counter shows 0, the screen is also expected to show the number 1 for
        // the pending request.
        awaitText(screen, "1");
        click(screen.findViewById(R.id.rl_my_friend_new));
        FriendApplyActivity apply = AppHost.follow(screen, FriendApplyActivity.class);
        final ListView list = apply.findViewById(R.id.lv_friend_confirm_list);
        AppHost.waitUntil(() -> list.getAdapter().getCount() == 1);
        clickItem(list, "来加好友的家长");
        ConfirmDetailActivity confirm = AppHost.follow(apply, ConfirmDetailActivity.class);
        assertTrue(AppHost.visibleTexts(confirm).contains("来加好友的家长"));

        click(confirm.findViewById(R.id.btn_friend_approved));
        AppHost.waitUntil(confirm::isFinishing);
        // Reads the status from the request object inserted above, after the approval has gone
        // through the server.
        assertEquals(3, Store.integer(request, "status"));
        // Approval is expected to store a friend row from the current user to the sender.
        assertTrue(AppHost.SERVER.store().first(FriendApi.FRIENDS, row -> Store.lng(row, "userId") == Store.lng(me, "id")
                && Store.lng(row, "friendId") == Store.lng(sender, "id")) != null);

        // Back on the list, which reloads: once the server lists no request, no row is left.
        AppHost.SERVER.store().delete(FriendApi.REQUESTS, Store.lng(request, "id"));
        // A pause followed by a resume acts like returning to the screen. This triggers the reload
        // that the existing comment describes, now that the request row is gone.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(apply);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(apply);
        AppHost.waitUntil(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void friendDetailShowsMomentPicturesAndSetsMomentPermission() throws Exception {
        JsonObject me = certifiedParent();
        JsonObject friend = Users.newParent();
        befriend(me, friend);
        JsonObject moment = new JsonObject();
        moment.addProperty("userId", Store.lng(friend, "id"));
        moment.addProperty("userType", "2");
        moment.addProperty("content", "春游");
        JsonArray pictures = new JsonArray();
        // Two picture URLs are stored, so the detail screen is expected to show two thumbnails.
        pictures.add("http://127.0.0.1/a.png");
        pictures.add("http://127.0.0.1/b.png");
        moment.add("picture", pictures);
        moment.addProperty("showStatus", 1);
        moment.addProperty("createDate", Store.now());
        AppHost.SERVER.store().insert(FriendApi.MOMENTS, moment);

        MyFriendActivity screen = myFollow();
        awaitText(screen, "好友列表1");
        StickyListHeadersListView friends = screen.findViewById(R.id.lv_my_friend);
        // The click goes to the row's item layout, and not to the list itself, because that inner
        // view is the one that opens the friend's detail.
        click(AppHost.row(friends.getWrappedList(), 0).findViewById(R.id.ll_friend_item));
        FriendDetailActivity detail = AppHost.follow(screen, FriendDetailActivity.class);
        awaitText(detail, Store.str(friend, "nickname"));
        final LinearLayout thumbs = detail.findViewById(R.id.ll_friend_detail_active);
        AppHost.waitUntil(() -> thumbs.getChildCount() == 2);

        click(detail.findViewById(R.id.rl_base_title_right));
        FriendsPermissionsActivity permissions = AppHost.follow(detail, FriendsPermissionsActivity.class);
        SwitchButton block = permissions.findViewById(R.id.sb_prebtn_friend_confirm);
        assertFalse(block.isChecked());
        // Turning the switch on is expected to store a moment-blacklist row for this pair. Turning
        // it back off is expected to leave no such row for the user.
        block.toggle();
        AppHost.waitUntil(() -> AppHost.SERVER.store().first(FriendApi.MOMENT_BLACKLIST,
                r -> Store.lng(r, "userId") == Store.lng(me, "id") && Store.lng(r, "friendId") == Store.lng(friend, "id")) != null);
        block.toggle();
        AppHost.waitUntil(() -> AppHost.SERVER.store().first(FriendApi.MOMENT_BLACKLIST,
                r -> Store.lng(r, "userId") == Store.lng(me, "id")) == null);
    }

    @Test
    public void takeSomeoneOffTheBlacklist() throws Exception {
        JsonObject me = certifiedParent();
        JsonObject blocked = Users.newParent();
        blocked.addProperty("nickname", "被拉黑的用户");
        // Seeds one blacklist row, so the list is expected to load a single entry.
        relate(FriendApi.BLACKLIST, me, "targetUserId", "targetUserType", blocked);

        MyFriendActivity screen = myFollow();
        click(screen.findViewById(R.id.rl_base_title_right));
        BlackListActivity black = AppHost.follow(screen, BlackListActivity.class);
        final ListView list = black.findViewById(R.id.lv_black_list);
        AppHost.waitUntil(() -> list.getAdapter().getCount() == 1);
        View row = AppHost.row(list, 0);
        assertTrue(texts(row).contains("被拉黑的用户"));
        click(row.findViewById(R.id.btn_black_list_remove));
        // The row disappears from the list, and the store has no blacklist row left for the user.
        AppHost.waitUntil(() -> list.getAdapter().getCount() == 0);
        assertEquals(null, AppHost.SERVER.store().first(FriendApi.BLACKLIST,
                r -> Store.lng(r, "userId") == Store.lng(me, "id")));
    }

    @Test
    public void twoQuickRemovalsTakeExactlyThoseTwoOffTheBlacklist() throws Exception {
        JsonObject me = certifiedParent();
        for (String name : new String[] {"拉黑甲", "拉黑乙", "拉黑丙"}) {
            // Creates three blocked users. The list is expected to show them in this order, so row
            // 0 is the one that stays.
            relate(FriendApi.BLACKLIST, me, "targetUserId", "targetUserType", Friends.parent(name));
        }
        MyFriendActivity screen = myFollow();
        click(screen.findViewById(R.id.rl_base_title_right));
        BlackListActivity black = AppHost.follow(screen, BlackListActivity.class);
        final ListView list = black.findViewById(R.id.lv_black_list);
        AppHost.waitUntil(() -> list.getAdapter().getCount() == 3);
        List<String> kept = texts(AppHost.row(list, 0));
        View second = AppHost.row(list, 1);
        View third = AppHost.row(list, 2);
        // The first removal is made through AppHost.tap. The second one, further down, uses a
        // plain performClick, so it runs without first letting the main looper take in pending
        // work.
        AppHost.tap(second.findViewById(R.id.btn_black_list_remove));
        // The server answers the first removal; the second tap comes before the app takes that answer in.
        long end = System.currentTimeMillis() + 10000;
        // Keeps spinning while more than two blacklist rows remain, while the server is still
        // answering, or while the main looper is idle. The loop therefore ends only once the first
        // removal is stored and answered and its answer is waiting, not yet handled, on the main
        // looper. A 10-second deadline fails the test if that state never comes.
        while (AppHost.SERVER.store().count(FriendApi.BLACKLIST, r -> Store.lng(r, "userId") == Store.lng(me, "id")) > 2
                || AppHost.SERVER.answering() > 0 || shadowOf(Looper.getMainLooper()).isIdle()) {
            assertTrue("the first removal was not answered", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        third.findViewById(R.id.btn_black_list_remove).performClick();
        // With three rows, removing the second and third leaves one in the store. The two
        // assertions then check that the list also shows one row, and that it is row 0's text.
        AppHost.waitUntil(() -> AppHost.SERVER.store().count(FriendApi.BLACKLIST, r -> Store.lng(r, "userId") == Store.lng(me, "id")) == 1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(kept, texts(AppHost.row(list, 0)));
    }

    @Test
    public void activityMomentsShowFriendsMomentsTheyMaySee() throws Exception {
        JsonObject me = certifiedParent();
        JsonObject friend = Users.newParent();
        befriend(me, friend);
        // The showStatus 1 moment is expected in the gallery, while the showStatus 2 moment is
        // expected to be left out, which is why the count must be exactly 1.
        moment(friend, "全家去春游", 1);
        moment(friend, "只给自己看的", 2);

        MainActivity main = AppHost.startFromLauncher();
        click(main.findViewById(R.id.ll_main_btn_tab5));
        clickItem((GridView) main.findViewById(R.id.user_gridv), "活动展示");
        EventsGalleryActivity gallery = AppHost.follow(main, EventsGalleryActivity.class);
        final ListView list = gallery.findViewById(R.id.lv_event);
        // Waits for any rows to load, then asserts the exact count. The wait does not stop at a
        // partial list, and the check still catches extra rows.
        AppHost.waitUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("全家去春游"));
    }
}
