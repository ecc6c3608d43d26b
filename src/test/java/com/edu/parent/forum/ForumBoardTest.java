/*
 * Drives the forum's boards through Robolectric against the stub server: tests seed rows into the
 * server's store, open screens through the Forum helpers, and check the order and contents of the
 * lists. The server address is set once per class, and AppHost.freshProcess runs before each test.
 * The post helper writes teacher posts into the "posts" table so a test can control ordering by
 * creation date and by comment count.
 */
package com.edu.parent.forum;

import static com.edu.parent.forum.Forum.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.edu.parent.R;
import com.edu.parent.start.AppHost;
import com.edu.viewlibrary.publics.forum.activity.ExchangeForumActivity;
import com.edu.viewlibrary.publics.forum.activity.ForumListActivity;
import com.edu.viewlibrary.publics.forum.activity.PostDetailActivity;
import com.edu.viewlibrary.publics.forum.activity.SchoolForumActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;

/** A board's posts: topics, questions, evaluations, polls and notices. */
@RunWith(RobolectricTestRunner.class)
public class ForumBoardTest {

    @BeforeClass
    public static void startServer() {
        // Runs once, before any test of the class.
        AppHost.pointAppAtServer();
    }

    @Before
    public void freshProcess() throws Exception {
        AppHost.freshProcess();
    }

    @Test
    public void aBoardListsItsPostsNewestFirstOrByTheirComments() throws Exception {
        Forum.certifiedParent();
        // Two older posts of other parents on the parents' board, one much discussed.
        JsonObject discussed = post(1, "周末作业怎么安排", "2021-03-01 08:00:00");
        post(1, "晚饭后散步半小时", "2021-05-01 08:00:00");
        // Three top-level comments make the oldest seeded post the most discussed, so it is last
        // by time but must be first by comments.
        for (int i = 0; i < 3; i++) {
            JsonObject comment = new JsonObject();
            // Ties each comment to the post through the id the store assigned on insert.
            comment.addProperty("infoId", Store.lng(discussed, "id"));
            comment.addProperty("bbsForumId", 1);
            comment.addProperty("type", 3);
            // mainId 0 marks a top-level comment; Forum.commentsOn counts only rows like these, so
            // a post's detail tab will show all three.
            comment.addProperty("mainId", 0);
            comment.addProperty("userId", 2);
            comment.addProperty("userType", "4");
            comment.addProperty("content", "先列清单，再按难易排序。");
            comment.addProperty("createTime", "2021-03-02 08:00:00");
            comment.addProperty("floor", i + 1);
            AppHost.SERVER.store().insert("postComments", comment);
        }
        // Returns only once the board grid and the first school tab have loaded.
        ExchangeForumActivity home = Forum.forumHome();
        // Forum.board waits until at least one title is listed, so titles(board) below reads a
        // filled list.
        final ForumListActivity board = Forum.board(home, "家长交流");
        assertTrue(AppHost.visibleTexts(board).contains("家长交流"));
        List<String> byTime = titles(board);
        // The first title is not inserted by this test; it comes from the server's own rows and is
        // expected above both seeded posts.
        assertTrue(byTime.toString(), byTime.indexOf("高一数学衔接怎么准备") < byTime.indexOf("晚饭后散步半小时"));
        assertTrue(byTime.toString(), byTime.indexOf("晚饭后散步半小时") < byTime.indexOf("周末作业怎么安排"));

        // The filter in the title bar orders them by their comments.
        Forum.titleAction(board);
        // The toast names the new ordering at once, but the list reloads only after the server
        // answers, hence the wait below.
        assertEquals("评论数量顺序", ShadowToast.getTextOfLatestToast());
        // Waits for the reload instead of asserting on the list straight away; the three-comment
        // post must reach position 0.
        Forum.await(() -> titles(board).indexOf("周末作业怎么安排") == 0);
        List<String> byComments = titles(board);
        // The server's own post stays ahead of the seeded post that has no comments.
        assertTrue(byComments.toString(), byComments.indexOf("高一数学衔接怎么准备") < byComments.indexOf("晚饭后散步半小时"));

        // A school's notice board lists its notices, which open as notices.
        home.finish();
        // A new forum home is opened because the previous one was finished just above.
        SchoolForumActivity school = Forum.school(Forum.forumHome(), "海河实验中学");
        // Its list's header opens no post.
        Forum.await(() -> !titles(school).isEmpty());
        // Position 0 of the school list is the header (Forum.header builds it from adapter
        // position 0), not a post.
        Forum.clickPosition((ListView) school.findViewById(R.id.mx_shcoolforum), 0);
        // Gives the app time to start an activity, if it would, before checking that none was
        // started.
        Forum.settle();
        assertNull(shadowOf(school).getNextStartedActivity());
        ForumListActivity notices = Forum.board(school, "学校公告");
        // Exactly one notice is listed on this board.
        assertEquals("[本学期家长会安排]", titles(notices).toString());
        PostDetailActivity notice = Forum.post(notices, "本学期家长会安排");
        assertTrue(AppHost.visibleTexts(notice).toString(), String.join(" ", AppHost.visibleTexts(notice)).contains("本学期家长会安排"));
    }

    @Test
    public void onlyBoardsOpenToParentsOfferToPublish() throws Exception {
        Forum.certifiedParent();
        SchoolForumActivity school = Forum.school(Forum.forumHome(), "河西第二中学");
        ForumListActivity open = Forum.board(school, "家长讨论");
        // The share card is the board's offer to publish; VISIBLE on a board open to parents.
        assertEquals(View.VISIBLE, open.findViewById(R.id.forum_share_card_view).getVisibility());
        open.finish();
        // The board of past polls is closed to parents' posts.
        ForumListActivity closed = Forum.board(school, "往期投票");
        // GONE rather than INVISIBLE: the offer takes no space on a closed board.
        assertEquals(View.GONE, closed.findViewById(R.id.forum_share_card_view).getVisibility());
    }

    /** A post of a teacher on a board, as the server keeps it. */
    static JsonObject post(long boardId, String title, String date) {
        // userId 3 with userType "4" makes this a teacher's post, matching the class's doc
        // comment.
        JsonObject row = new JsonObject();
        row.addProperty("type", 3);
        row.addProperty("bbsForumId", boardId);
        row.addProperty("userId", 3);
        row.addProperty("userType", "4");
        row.addProperty("name", title);
        row.addProperty("content", title + "，大家怎么看？");
        row.addProperty("createDate", date);
        row.addProperty("readTimes", 0);
        row.addProperty("reviewStatus", "1");
        // Returns the inserted row, whose id the caller reads to attach comments.
        return AppHost.SERVER.store().insert("posts", row);
    }
}
