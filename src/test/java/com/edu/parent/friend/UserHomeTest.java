/*
 * Drives the user homepage screens against the stub server. It covers a followed user's page
 * reached from the follows list, the signed-in parent's own page opened from the Me tab, and the
 * older homepage started from a hand-built intent. Tests seed users, follows, posts, questions and
 * answers into the store, wait for the page's tab counts to appear, then switch tabs and read
 * rows. They also check the follow and friend-request rows the server stored. The helpers build
 * store rows in the shapes the server keeps, find a visible text view by its exact text, and read
 * RecyclerView rows by binding a fresh holder per position.
 */
package com.edu.parent.friend;

import static com.edu.parent.friend.Friends.certifiedParent;
import static com.edu.parent.friend.Friends.click;
import static com.edu.parent.friend.Friends.myFollow;
import static com.edu.parent.friend.Friends.parent;
import static com.edu.parent.friend.Friends.relate;
import static com.edu.parent.friend.Friends.text;
import static com.edu.parent.friend.Friends.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.edu.parent.R;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.viewlibrary.publics.friends.activity.MyFriendActivity;
import com.edu.viewlibrary.publics.friends.activity.SendConfirmActivity;
import com.edu.viewlibrary.publics.userhome.activity.UserHomeActivity;
import com.edu.viewlibrary.publics.userhome.activity.UserHomeNewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.FriendApi;
import stubserver.Store;

/** Area 14 job: a user's homepage with posts, questions, answers and fans; follow and add friend. */
@RunWith(RobolectricTestRunner.class)
public class UserHomeTest {

    @BeforeClass
    public static void startServer() {
        AppHost.pointAppAtServer();
    }

    @Before
    public void freshProcess() throws Exception {
        AppHost.freshProcess();
    }

    @Test
    public void aFollowedUsersHomepageListsPostsQuestionsAnswersAndFans() throws Exception {
        JsonObject me = certifiedParent();
        // The host gets one post, one question and one answer, which give the counts of 1 on those
        // tabs below.
        JsonObject host = withWork(parent("王家长"));
        JsonObject fan = parent("李家长");
        // Two follows of the host, from the fan and from the signed-in parent, make the fans count
        // 2; the parent's follow also puts the host in the parent's follows list.
        relate(FriendApi.FOLLOWS, fan, "targetUserId", "targetUserType", host);
        relate(FriendApi.FOLLOWS, me, "targetUserId", "targetUserType", host);

        // The host is the only row in the follows list, which homeOf opens.
        final UserHomeNewActivity home = homeOf(myFollow());
        // Each tab shows its count after its label; for example, one post appears as "帖子1" and two
        // followers as "粉丝2".
        AppHost.waitUntil(() -> AppHost.visibleTexts(home).containsAll(tabs("帖子1", "提问1", "回答1", "粉丝2", "王家长")));
        // The signed-in parent already follows the host, so the button reads as followed.
        assertEquals("已关注", text(home, R.id.add_follow_tv));
        assertEquals(View.VISIBLE, home.findViewById(R.id.add_friend_tv).getVisibility());
        final RecyclerView recy = home.findViewById(R.id.user_home_recy);
        // The posts tab is shown first and holds the single post.
        assertEquals(1, recy.getAdapter().getItemCount());
        // The post's title is shown with a tag before its name.
        assertTrue(rows(recy).contains("[讨论] 周末去科技馆"));

        // The questions and answers tabs show their rows in a ListView, while posts and fans use
        // the RecyclerView.
        click(findText(home, "提问1"));
        final ListView list = home.findViewById(R.id.user_home_list);
        AppHost.waitUntil(() -> list.getAdapter().getCount() == 1);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("小升初要准备什么"));
        click(findText(home, "回答1"));
        AppHost.waitUntil(() -> list.getAdapter().getCount() == 1
                && texts(list.getAdapter().getView(0, null, list)).contains("多读书多运动"));
        click(findText(home, "粉丝2"));
        // The fans are the two followers, matched by name.
        AppHost.waitUntil(() -> rows(recy).contains("李家长") && rows(recy).contains(Store.str(me, "nickname")));
    }

    @Test
    public void followAFanUnfollowAndFollowTheUserAndAskToBeFriends() throws Exception {
        JsonObject me = certifiedParent();
        JsonObject host = parent("王家长");
        JsonObject fan = parent("李家长");
        relate(FriendApi.FOLLOWS, fan, "targetUserId", "targetUserType", host);
        relate(FriendApi.FOLLOWS, me, "targetUserId", "targetUserType", host);
        final UserHomeNewActivity home = homeOf(myFollow());
        AppHost.waitUntil(() -> AppHost.visibleTexts(home).contains("粉丝2"));

        // A fan followed from the fans tab; the list reloads with the new state.
        click(findText(home, "粉丝2"));
        final RecyclerView recy = home.findViewById(R.id.user_home_recy);
        // Two fans: the other parent and the signed-in parent.
        AppHost.waitUntil(() -> recy.getAdapter().getItemCount() == 2);
        click(row(recy, "李家长").findViewById(R.id.item_fans_follow_tv));
        // The row is looked up again on each check, because the list reloads and rebinds after
        // following.
        AppHost.waitUntil(() -> "已关注".equals(text(row(recy, "李家长"), R.id.item_fans_follow_tv)));
        // Following from the fans tab writes a follow row from the signed-in parent to the fan.
        assertNotNull(follow(me, fan));

        // The user: unfollowed, then followed again.
        click(home.findViewById(R.id.add_follow_tv));
        AppHost.waitUntil(() -> "+关注".equals(text(home, R.id.add_follow_tv)));
        assertNull(follow(me, host));
        click(home.findViewById(R.id.add_follow_tv));
        AppHost.waitUntil(() -> "已关注".equals(text(home, R.id.add_follow_tv)));
        assertNotNull(follow(me, host));

        // The add-friend button opens the confirmation screen where the request message is typed.
        click(home.findViewById(R.id.add_friend_tv));
        SendConfirmActivity send = AppHost.follow(home, SendConfirmActivity.class);
        ((EditText) send.findViewById(R.id.et_friend_confirm)).setText("孩子们是同学");
        click(send.findViewById(R.id.rl_base_title_right));
        AppHost.waitUntil(send::isFinishing);
        assertEquals("好友申请已发送", ShadowToast.getTextOfLatestToast());
        // The request is stored with the signed-in parent as sender, the host as target and the
        // typed message as content.
        JsonObject request = AppHost.SERVER.store().first(FriendApi.REQUESTS, r -> Store.lng(r, "userId") == Store.lng(me, "id"));
        assertEquals(Store.lng(host, "id"), Store.lng(request, "targetUserId"));
        assertEquals("孩子们是同学", Store.str(request, "content"));
    }

    @Test
    public void myOwnHomepageFromTheMeTabShowsReviewStatesAndNoFollowBar() throws Exception {
        // The signed-in parent gets the same seeded work as a host, plus one more post below.
        JsonObject me = withWork(certifiedParent());
        JsonObject pending = owned(me);
        pending.addProperty("type", 3);
        pending.addProperty("bbsForumId", 1);
        pending.addProperty("name", "待审的帖子");
        pending.addProperty("content", "内容");
        // The two posts carry reviewStatus "0" and "1", and the list is expected to show one 待审核
        // and one 已通过 label.
        pending.addProperty("reviewStatus", "0");
        AppHost.SERVER.store().insert("posts", pending);

        MainActivity main = AppHost.startFromLauncher();
        click(main.findViewById(R.id.ll_main_btn_tab5));
        // The Me tab's forum-info area opens the parent's own homepage.
        click(main.findViewById(R.id.ll_user_forum_info));
        final UserHomeNewActivity home = AppHost.follow(main, UserHomeNewActivity.class);
        // No one follows the parent, so the fans count is 0.
        AppHost.waitUntil(() -> AppHost.visibleTexts(home).containsAll(tabs("帖子2", "提问1", "回答1", "粉丝0")));
        // On the parent's own page, the bottom bar is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.rl_bottom).getVisibility());
        final RecyclerView recy = home.findViewById(R.id.user_home_recy);
        AppHost.waitUntil(() -> recy.getAdapter().getItemCount() == 2);
        List<String> shown = rows(recy);
        assertTrue(shown.contains("待审核"));
        assertTrue(shown.contains("已通过"));
    }

    @Test
    public void theOlderHomepageShowsTheSameFourPagesFromTheIntentItReads() throws Exception {
        // A signed-in parent is needed, but its row is not used.
        certifiedParent();
        JsonObject host = withWork(parent("王家长"));
        // The host has one follower, so the fans page below holds one row.
        relate(FriendApi.FOLLOWS, parent("李家长"), "targetUserId", "targetUserType", host);

        // Nothing starts this screen; it opens with the extras its code reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserHomeActivity.class)
                .putExtra("id", String.valueOf(Store.lng(host, "id"))).putExtra("userType", "2");
        final UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class, intent).setup().get();
        AppHost.waitUntil(() -> AppHost.visibleTexts(home).containsAll(tabs("王家长", "+关注")));
        final ViewPager pager = home.findViewById(R.id.user_home_view_pager);
        // The screen's fragments are indexed in tab order here: posts, questions, answers, fans.
        final RecyclerView posts = home.fragments.get(0).getView().findViewById(R.id.common_recycler_view);
        AppHost.waitUntil(() -> posts.getAdapter().getItemCount() == 1);
        assertTrue(rows(posts).contains("[讨论] 周末去科技馆"));
        final ListView questions = home.fragments.get(1).getView().findViewById(R.id.common_list_view);
        AppHost.waitUntil(() -> questions.getAdapter().getCount() == 1);
        assertTrue(texts(questions.getAdapter().getView(0, null, questions)).contains("小升初要准备什么"));
        // Moving to page 2 and then page 3 makes the pager create the answers and fans pages,
        // whose views are read below.
        pager.setCurrentItem(2);
        pager.setCurrentItem(3);
        // Lets the new pages finish creating their views.
        AppHost.settle();
        final ListView answers = home.fragments.get(2).getView().findViewById(R.id.common_list_view);
        AppHost.waitUntil(() -> answers.getAdapter().getCount() == 1);
        assertTrue(texts(answers.getAdapter().getView(0, null, answers)).contains("多读书多运动"));
        final RecyclerView fans = home.fragments.get(3).getView().findViewById(R.id.common_recycler_view);
        AppHost.waitUntil(() -> fans.getAdapter().getItemCount() == 1);
        assertTrue(rows(fans).contains("李家长"));
    }

    // ---- steps ----

    /** The first person on the follows tab of "我的关注", opened from the row. */
    static UserHomeNewActivity homeOf(MyFriendActivity screen) throws Exception {
        // The left tab of the friends screen shows the follows list.
        click(screen.findViewById(R.id.tv_my_friend_tab_left));
        final ListView follows = screen.findViewById(R.id.lv_my_follow);
        // Waits until the adapter is set and holds exactly one person, the row the click below
        // opens.
        AppHost.waitUntil(() -> follows.getAdapter() != null && follows.getAdapter().getCount() == 1);
        click(AppHost.row(follows, 0).findViewById(R.id.rl_follow_list));
        return AppHost.follow(screen, UserHomeNewActivity.class);
    }

    /** A reviewed post, a reviewed question and an answer of the user, as the server keeps them. */
    static JsonObject withWork(JsonObject user) {
        // Inserts the rows straight into the stub store and returns the same user object, so calls
        // can be chained around parent(...).
        Store store = AppHost.SERVER.store();
        JsonObject post = owned(user);
        post.addProperty("type", 3);
        post.addProperty("bbsForumId", 1);
        post.addProperty("name", "周末去科技馆");
        post.addProperty("content", "有一起的吗");
        // Empty arrays are set rather than left out, as the server's rows carry them.
        post.add("pictureList", new JsonArray());
        post.add("bbsLogDTOList", new JsonArray());
        post.addProperty("readTimes", 0);
        post.addProperty("reviewStatus", "1");
        store.insert("posts", post);
        JsonObject question = owned(user);
        question.addProperty("title", "小升初要准备什么");
        question.addProperty("content", "");
        question.add("pics", new JsonArray());
        question.addProperty("classifyId", 1403);
        question.add("classIds", new JsonArray());
        question.add("gradeIds", new JsonArray());
        question.addProperty("reviewStatus", 1);
        question.addProperty("shieldFlag", 0);
        question.addProperty("topFlag", false);
        store.insert("eduQuestions", question);
        // The answer's id is set by hand to one more than the largest id across answers and answer
        // comments. For example, a largest answer id of 4 and a largest comment id of 7 give 8;
        // with both tables empty the id is 1.
        long id = 0;
        for (String table : new String[]{"eduAnswers", "eduAnswerComments"}) {
            for (JsonObject row : store.table(table)) {
                id = Math.max(id, Store.lng(row, "id"));
            }
        }
        JsonObject answer = owned(user);
        answer.addProperty("id", id + 1);
        // The answer belongs to the question inserted just above, read back by its id.
        answer.addProperty("questionId", Store.lng(question, "id"));
        answer.addProperty("content", "多读书多运动");
        answer.add("pics", new JsonArray());
        answer.addProperty("replyAnonymous", 0);
        answer.addProperty("replyFlag", 0);
        answer.addProperty("replyReproduce", 0);
        answer.addProperty("topFlag", false);
        answer.addProperty("shieldFlag", 0);
        store.insert("eduAnswers", answer);
        return user;
    }

    static JsonObject owned(JsonObject user) {
        // Common owner fields for a row the user wrote: the user's id, user type "2" and the
        // current time. Callers add the rest.
        JsonObject row = new JsonObject();
        row.addProperty("userId", Store.lng(user, "id"));
        row.addProperty("userType", "2");
        row.addProperty("createDate", Store.now());
        return row;
    }

    static JsonObject follow(JsonObject user, JsonObject target) {
        // Returns the follow row from user to target, or null when the store has none, as the
        // assertNull checks rely on.
        return AppHost.SERVER.store().first(FriendApi.FOLLOWS, r -> Store.lng(r, "userId") == Store.lng(user, "id")
                && Store.lng(r, "targetUserId") == Store.lng(target, "id"));
    }

    static List<String> tabs(String... texts) {
        // Collects the expected texts into a list for containsAll.
        List<String> out = new ArrayList<>();
        for (String t : texts) {
            out.add(t);
        }
        return out;
    }

    /** The visible text view that shows the text (a tab). */
    static View findText(Activity activity, String text) {
        // Searches the whole window from the decor view and fails the test if no visible view
        // matches.
        View found = findText(activity.getWindow().getDecorView(), text);
        if (found == null) {
            throw new AssertionError("no view shows " + text);
        }
        return found;
    }

    private static View findText(View view, String text) {
        // A depth-first search in child order that returns the first TextView whose text equals
        // the given text exactly. A view that is not visible is skipped together with all its
        // children.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of every row the recycler's adapter holds. */
    static List<String> rows(RecyclerView recy) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < recy.getAdapter().getItemCount(); i++) {
            // Each position is bound into a new holder, so rows off screen are included too.
            out.addAll(texts(bound(recy, i)));
        }
        return out;
    }

    /** The row that the recycler shows with the text, scrolled into view. */
    static View row(RecyclerView recy, String text) throws Exception {
        for (int i = 0; i < recy.getAdapter().getItemCount(); i++) {
            if (texts(bound(recy, i)).contains(text)) {
                // The matched position is scrolled to, and the recycler is given time to apply
                // pending updates so that a real holder exists there.
                recy.scrollToPosition(i);
                AppHost.waitUntil(() -> !recy.hasPendingAdapterUpdates());
                RecyclerView.ViewHolder holder = recy.findViewHolderForAdapterPosition(i);
                // Null if the recycler still has no holder at that position after scrolling.
                return holder == null ? null : holder.itemView;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    @SuppressWarnings("unchecked")
    static View bound(RecyclerView recy, int position) {
        // Creates and binds a holder of the position's view type outside the recycler, leaving the
        // recycler's own views as they are.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = recy.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recy, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        // Laid out at the list's width, as on screen (titles with tags are drawn once laid out).
        View view = holder.itemView;
        // Width is exact at the recycler's width and height is unconstrained, so the row takes its
        // natural height.
        view.measure(View.MeasureSpec.makeMeasureSpec(recy.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Gives work posted during binding a short time to run before the texts are read.
        AppHost.idleFor(10);
        return view;
    }
}
