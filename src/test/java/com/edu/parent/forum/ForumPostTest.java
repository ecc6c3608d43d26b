/*
 * Exercises a post's detail screen against the stub server: reading it and its comments,
 * commenting (with empty input refused), liking, collecting, following the author, replying to a
 * comment and opening all its replies, voting in a poll, and closed boards refusing votes and
 * replies. Most actions are checked twice: in the server's store, through counts and lookups keyed
 * by the signed-in parent's id, and on screen after waiting for the app to catch up. The comment
 * helper inserts teacher comments or replies, copying board id and type from the post row so they
 * sit on the same board.
 */
package com.edu.parent.forum;

import static com.edu.parent.forum.Forum.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.edu.parent.R;
import com.edu.parent.start.AppHost;
import com.edu.viewlibrary.publics.article.activity.CommentListActivity;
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

import java.util.ArrayList;
import java.util.List;

import stubserver.ArticleApi;
import stubserver.ForumApi;
import stubserver.Store;

/** Reading a post: its comments, commenting, liking, collecting, following its author, voting. */
@RunWith(RobolectricTestRunner.class)
public class ForumPostTest {

    @BeforeClass
    public static void startServer() {
        AppHost.pointAppAtServer();
    }

    @Before
    public void freshProcess() throws Exception {
        AppHost.freshProcess();
    }

    @Test
    public void aPostIsReadCommentedLikedCollectedAndItsAuthorFollowed() throws Exception {
        // The user row is kept so server rows can be matched against its id.
        final JsonObject user = Forum.certifiedParent();
        ForumListActivity board = Forum.board(Forum.forumHome(), "家长交流");
        // Forum.post returns only when the author is shown and the all-comments tab matches the
        // server's count of top-level comments.
        final PostDetailActivity post = Forum.post(board, "高一数学衔接怎么准备");
        List<String> shown = AppHost.visibleTexts(post);
        assertTrue(shown.toString(), shown.contains("王老师"));
        assertTrue(shown.toString(), String.join(" ", shown).contains("高一数学衔接怎么准备"));
        // Its comments.
        final ListView comments = post.findViewById(R.id.lv_post_comment);
        // The comment list loads after the detail, so it is awaited separately.
        Forum.await(() -> comments.getAdapter().getCount() > 0);
        String first = Forum.rows(comments).get(0).toString();
        assertTrue(first, first.contains("建议先把函数部分吃透，后面学起来轻松很多。"));

        // An empty comment is not sent; a typed one is kept and listed.
        click(post.findViewById(R.id.rl_comment));
        // Reuses the comment box opened by the tap above; the second call finds the same tagged
        // dialog again, so an empty comment must not close it.
        Forum.comment(post, "");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        Forum.comment(post, "谢谢分享，很实用");
        final long userId = Store.lng(user, "id");
        // Waits for exactly one stored row with this text, which shows the comment was sent once,
        // not twice.
        Forum.await(() -> AppHost.SERVER.store().count("postComments",
                row -> Store.lng(row, "userId") == userId && "谢谢分享，很实用".equals(Store.str(row, "content"))) == 1);
        // Only after the server has it is the list expected to show it.
        Forum.await(() -> Forum.rows(comments).toString().contains("谢谢分享，很实用"));

        // Like, collect, follow: each is kept by the server and shown.
        String likes = text(post, R.id.tv_post_thumb_num);
        click(post.findViewById(R.id.ll_post_thumb));
        Forum.await(() -> ArticleApi.reaction(AppHost.SERVER.store(), "thumbUps", user, "3", 1) != null);
        // The shown count must rise by exactly one; for example "5" becomes "6".
        Forum.await(() -> text(post, R.id.tv_post_thumb_num).equals(String.valueOf(Integer.parseInt(likes) + 1)));
        click(post.findViewById(R.id.ic_comment_collect));
        Forum.await(() -> ArticleApi.reaction(AppHost.SERVER.store(), "collects", user, "3", 1) != null);
        // Lets the app handle the collect answer so its toast is the latest one read below.
        Forum.settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        click(post.findViewById(R.id.tv_detail_follow_btn));
        // The button's text changes to "已关注" once the follow is accepted.
        Forum.await(() -> text(post, R.id.tv_detail_follow_btn).equals("已关注"));
        assertTrue(ForumApi.follows(AppHost.SERVER.store(), user, 1, "4"));
    }

    @Test
    public void aCommentIsRepliedToAndLikedAndAllItsRepliesOpen() throws Exception {
        final JsonObject user = Forum.certifiedParent();
        // A teacher's comment on a question, already answered three times.
        JsonObject comment = comment(2, 0, 5, "先看错题集中在哪类题型。");
        for (int i = 0; i < 3; i++) {
            comment(2, Store.lng(comment, "id"), 6 + i, "同意，第" + (i + 1) + "条建议。");
        }
        final long commentId = Store.lng(comment, "id");
        PostDetailActivity post = Forum.post(Forum.board(Forum.forumHome(), "升学问答"), "孩子数学成绩波动大怎么办？");
        final ListView comments = post.findViewById(R.id.lv_post_comment);
        // Replies are not separate list rows, so the post shows exactly one item.
        Forum.await(() -> comments.getAdapter().getCount() == 1);
        View row = AppHost.row(comments, 0);
        // With three replies the more button stays hidden; the parent's reply below makes four,
        // and then it appears.
        assertEquals(View.GONE, row.findViewById(R.id.tv_article_comment_more_btn).getVisibility());

        // A reply to the comment goes into its thread.
        click(row.findViewById(R.id.tv_item_article_comment_content));
        // Tapping the comment's text opened a reply box, so this text is stored with mainId set to
        // the comment's id.
        Forum.comment(post, "我家也是这样，谢谢老师");
        final long userId = Store.lng(user, "id");
        Forum.await(() -> AppHost.SERVER.store().count("postComments",
                r -> Store.lng(r, "userId") == userId && Store.lng(r, "mainId") == commentId) == 1);
        // A like of the comment.
        click(AppHost.row(comments, 0).findViewById(R.id.rl_article_comment_thumb));
        // Waits for the stored like on this comment rather than sleeping a fixed time.
        Forum.await(() -> ArticleApi.reaction(AppHost.SERVER.store(), "thumbUps", user, "11", commentId) != null);

        // Four replies: the list shows three and opens all of them.
        Forum.await(() -> comments.getAdapter().getView(0, null, comments)
                .findViewById(R.id.tv_article_comment_more_btn).getVisibility() == View.VISIBLE);
        // The row is fetched afresh because the list may have rebuilt its views after the reply
        // and like.
        click(AppHost.row(comments, 0).findViewById(R.id.tv_article_comment_more_btn));
        final CommentListActivity all = AppHost.follow(post, CommentListActivity.class);
        final ListView replies = all.findViewById(R.id.lv_article_comment);
        // The adapter is null until the reply list loads, so it is checked before its count.
        Forum.await(() -> replies.getAdapter() != null && replies.getAdapter().getCount() == 4);
        // The parent's reply is the newest and sits last, at index 3, after the three teachers'
        // replies.
        assertTrue(Forum.rows(replies).toString(), Forum.rows(replies).get(3).contains("我家也是这样，谢谢老师"));
    }

    /** A comment (mainId 0) or a reply of a teacher on a post, as the server keeps it. */
    private static JsonObject comment(long postId, long mainId, long teacherId, String words) {
        // Looks up the post so the comment copies its board id and type.
        JsonObject post = AppHost.SERVER.store().find("posts", postId);
        JsonObject row = new JsonObject();
        row.addProperty("infoId", postId);
        row.addProperty("bbsForumId", Store.lng(post, "bbsForumId"));
        row.addProperty("type", Store.integer(post, "type"));
        row.addProperty("mainId", mainId);
        // parentId is set to the same value as mainId.
        row.addProperty("parentId", mainId);
        row.addProperty("userId", teacherId);
        row.addProperty("userType", "4");
        row.addProperty("content", words);
        row.addProperty("createTime", Store.now());
        // A top-level comment gets floor 1, a reply floor 0.
        row.addProperty("floor", mainId == 0 ? 1 : 0);
        return AppHost.SERVER.store().insert("postComments", row);
    }

    @Test
    public void aPollTakesTheParentsChoiceOnceAndShowsTheCounts() throws Exception {
        final JsonObject user = Forum.certifiedParent();
        SchoolForumActivity school = Forum.school(Forum.forumHome(), "海河实验中学");
        ForumListActivity polls = Forum.board(school, "校园投票");
        final PostDetailActivity poll = Forum.post(polls, "英语早读时间调查");
        final ListView options = poll.findViewById(R.id.lv_post_vote);
        // The option list has no adapter until the poll loads, hence the null check.
        Forum.await(() -> options.getAdapter() != null && options.getAdapter().getCount() == 3);
        assertEquals("[7:00开始, 7:20开始, 7:40开始]", optionTexts(options).toString());
        View vote = poll.findViewById(R.id.btn_submit_vote);
        assertEquals(View.VISIBLE, vote.getVisibility());

        // Nothing chosen: the code asks for a choice and sends nothing.
        click(vote);
        // Only the toast is checked here; no vote record is asserted until a choice is made.
        assertEquals("您未选择任何题目", ShadowToast.getTextOfLatestToast());
        // Row 1 is the second option, "7:20开始".
        click(AppHost.row(options, 1).findViewById(R.id.rl_post_vote_bg));
        click(vote);
        final long userId = Store.lng(user, "id");
        // Exactly one vote record for this parent shows the choice was taken once.
        Forum.await(() -> AppHost.SERVER.store().count("voteRecords", row -> Store.lng(row, "userId") == userId) == 1);
        // The submit button hides once the vote is accepted.
        Forum.await(() -> vote.getVisibility() == View.GONE);
        // The second option, row 1, is stored with bbsVoteReplyId 2.
        assertEquals(2, Store.lng(AppHost.SERVER.store().first("voteRecords", row -> Store.lng(row, "userId") == userId), "bbsVoteReplyId"));
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
        // The chosen option now shows the single vote just cast.
        assertTrue(Forum.rows(options).get(1).toString(), Forum.rows(options).get(1).contains("1票"));
    }

    @Test
    public void closedBoardsTakeNoVotesAndNoReplies() throws Exception {
        Forum.certifiedParent();
        SchoolForumActivity school = Forum.school(Forum.forumHome(), "河西第二中学");
        // A poll on the board of past polls shows its options but takes no vote.
        ForumListActivity pastPolls = Forum.board(school, "往期投票");
        PostDetailActivity poll = Forum.post(pastPolls, "校服款式征集");
        final ListView options = poll.findViewById(R.id.lv_post_vote);
        Forum.await(() -> options.getAdapter() != null && options.getAdapter().getCount() == 2);
        // On a closed poll the submit button is hidden; tapping an option still answers with a
        // toast.
        assertEquals(View.GONE, poll.findViewById(R.id.btn_submit_vote).getVisibility());
        click(AppHost.row(options, 0).findViewById(R.id.rl_post_vote_bg));
        assertEquals("当前主题已设置为不允许投票", ShadowToast.getTextOfLatestToast());
        // The poll board is finished before the next board is opened from the same school forum.
        pastPolls.finish();

        // A board closed to replies opens no comment box.
        ForumListActivity closed = Forum.board(school, "家长讨论");
        PostDetailActivity post = Forum.post(closed, "家长开放日参观路线");
        click(post.findViewById(R.id.rl_comment));
        // The tap on the comment area is refused with a toast instead of a comment box.
        assertEquals("当前主题已设置为不允许回复", ShadowToast.getTextOfLatestToast());
        // No fragment under the comment box's tag shows the box was never added.
        assertNull(post.getSupportFragmentManager().findFragmentByTag("base_bottom_dialog"));
    }

    private static String text(PostDetailActivity post, int id) {
        return ((TextView) post.findViewById(id)).getText().toString();
    }

    private static List<String> optionTexts(ListView options) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            // Each row is built anew with getView(i, null, ...), so the text comes from the
            // adapter's data, not from a row on screen.
            TextView content = options.getAdapter().getView(i, null, options).findViewById(R.id.tv_post_vote_content);
            texts.add(content.getText().toString());
        }
        return texts;
    }
}
