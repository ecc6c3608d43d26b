/*
 * Tests for commenting on an article and replying to comments, both on the detail screen and in
 * the full reply list, checked through the visible texts and the rows in the stub store's
 * articleComments table. certifiedParent sets up a signed-in parent who is allowed to comment, and
 * ArticleDetailTest.openMathsArticle gets to the article. publish types into the bottom input
 * dialog, which inputDialog finds by its fragment tag, and then taps publish. commentsBy reads
 * back the user's rows, so a stored comment can be checked by its mainId and parentId links.
 */
package com.edu.parent.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.edu.parent.R;
import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.article.activity.ArticleDetailActivity;
import com.edu.viewlibrary.publics.article.activity.CommentListActivity;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.ArticleApi;
import stubserver.ProfileApi;
import stubserver.Store;

/** Comment on an article and reply to comments (detail screen, input dialog, reply list). */
@RunWith(RobolectricTestRunner.class)
public class ArticleCommentTest {

    @BeforeClass
    public static void startServer() {
        AppHost.pointAppAtServer();
    }

    /**
     * A parent whose certification (sent in earlier) the server approved, signed in before the app
     * starts.
     */
    static JsonObject certifiedParent() {
        // Signs the user in first, then adds the certification row.
        JsonObject user = Users.newParent();
        Users.signIn(user);
        JsonObject sent = new JsonObject();
        sent.addProperty("userId", Store.lng(user, "id"));
        sent.addProperty("userName", "李明");
        // The certification row is inserted as pending before Users.certify runs on the user.
        sent.addProperty("status", ProfileApi.AUTH_PENDING);
        AppHost.SERVER.store().insert("certifications", sent);
        Users.certify(user);
        return user;
    }

    /** The bottom input dialog that the screen shows. */
    static View inputDialog(BaseActivity screen) {
        // Only valid while the dialog is open: when no fragment has this tag, findFragmentByTag
        // returns null and getView throws a NullPointerException.
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("base_bottom_dialog");
        return dialog.getView();
    }

    /** Types into the open input dialog and publishes. */
    static void publish(BaseActivity screen, String words) {
        View dialog = inputDialog(screen);
        EditText input = dialog.findViewById(R.id.edit_input_comment);
        // Appends to the text already there instead of replacing it, so publish(screen, "") on a
        // fresh dialog sends an empty comment.
        input.setText(input.getText() + words);
        AppHost.tap(dialog.findViewById(R.id.tv_comment_publish));
    }

    static List<JsonObject> commentsBy(final JsonObject user) {
        // The tests read get(0) and get(1) from this list, so they depend on Store.filter
        // returning the rows in insertion order.
        return AppHost.SERVER.store().filter("articleComments", row -> Store.lng(row, "userId") == Store.lng(user, "id"));
    }

    @Test
    public void commentOnAnArticleAndReplyToAComment() throws Exception {
        JsonObject user = certifiedParent();
        final ArticleDetailActivity detail = ArticleDetailTest.openMathsArticle();

        Screen.tap(detail, R.id.rl_comment);
        publish(detail, "");
        // The empty check happens on the device, since the toast is there right after the tap with
        // no wait.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        publish(detail, "思路很清楚");
        AppHost.waitUntil(() -> AppHost.visibleTexts(detail).contains("思路很清楚"));
        JsonObject comment = commentsBy(user).get(0);
        assertEquals(ArticleDetailTest.MATHS, Store.lng(comment, "eduArticleId"));
        // A top-level comment has mainId 0; a reply instead carries the id of the comment it
        // answers.
        assertEquals(0, Store.lng(comment, "mainId"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // Tapping the comment answers it; the reply shows under it.
        Screen.tap(detail, "思路很清楚");
        publish(detail, "补充一点：多练真题");
        AppHost.waitUntil(() -> AppHost.visibleTexts(detail).contains("补充一点：多练真题"));
        JsonObject reply = commentsBy(user).get(1);
        assertEquals(Store.lng(comment, "id"), Store.lng(reply, "mainId"));
        assertEquals(Store.lng(comment, "id"), Store.lng(reply, "parentId"));
    }

    @Test
    public void allRepliesOfACommentCanBeReadLikedAndAnswered() throws Exception {
        JsonObject author = Users.newParent();
        JsonObject other = Users.newParent();
        Store store = AppHost.SERVER.store();
        // Seeds one top-level comment (mainId and parentId 0) from one parent, then four replies
        // from another parent pointing at it.
        JsonObject main = store.insert("articleComments", ArticleApi.newComment(store, "articleComments", "eduArticleId",
                ArticleDetailTest.MATHS, author, "压轴题怎么分配时间？", 0L, 0L));
        for (int i = 1; i <= 4; i++) {
            store.insert("articleComments", ArticleApi.newComment(store, "articleComments", "eduArticleId",
                    ArticleDetailTest.MATHS, other, "第" + i + "条回复", Store.lng(main, "id"), Store.lng(main, "id")));
        }
        JsonObject user = certifiedParent();
        final ArticleDetailActivity detail = ArticleDetailTest.openMathsArticle();
        // With four replies the link reads "查看全部4条回复", and only the first three replies are shown
        // inline.
        AppHost.waitUntil(() -> AppHost.visibleTexts(detail).contains("查看全部4条回复"));
        // Three replies show under the comment, the fourth behind the link.
        assertTrue(AppHost.visibleTexts(detail).contains("第3条回复"));
        assertTrue(!AppHost.visibleTexts(detail).contains("第4条回复"));

        Screen.tap(detail, "查看全部4条回复");
        final CommentListActivity replies = AppHost.follow(detail, CommentListActivity.class);
        // Polls for the "回复4" text before reading the list, so the snapshot is taken after the
        // replies have loaded.
        AppHost.waitUntil(() -> AppHost.visibleTexts(replies).contains("回复4"));
        List<String> texts = AppHost.visibleTexts(replies);
        assertTrue(texts.contains("压轴题怎么分配时间？"));
        assertTrue(texts.contains("第4条回复"));
        assertTrue(texts.contains("赞0"));

        Screen.tap(replies, R.id.iv_comment_thumb);
        AppHost.waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // The like is recorded as a thumbUps row with the article-comment info type against the
        // top-level comment's id.
        assertTrue(ArticleApi.reaction(store, "thumbUps", user, ArticleApi.INFO_ARTICLE_COMMENT, Store.lng(main, "id")) != null);

        Screen.tap(replies, R.id.rl_comment);
        publish(replies, "先易后难");
        AppHost.waitUntil(() -> AppHost.visibleTexts(replies).contains("先易后难"));
        // The user's only comment so far, published from the reply list, is attached to the
        // top-level comment.
        JsonObject reply = commentsBy(user).get(0);
        assertEquals(Store.lng(main, "id"), Store.lng(reply, "mainId"));
    }

    @Test
    public void commentingNeedsAParentCertification() throws Exception {
        JsonObject user = Users.newParent();
        Users.signIn(user);
        ArticleDetailActivity detail = ArticleDetailTest.openMathsArticle();
        Screen.tap(detail, R.id.rl_comment);
        // Without a certification, no input dialog opens; the app shows an alert offering
        // certification instead, and no comment is stored.
        assertNull(detail.getSupportFragmentManager().findFragmentByTag("base_bottom_dialog"));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertEquals("通过认证后才可访问该功能，是否立即进行认证",
                ((TextView) ask.findViewById(R.id.tv_dialog_message)).getText().toString());
        assertEquals(0, commentsBy(user).size());
    }
}
