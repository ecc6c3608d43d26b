/*
 * Tests for the article detail screen: reading, liking, collecting, following the author, sharing,
 * reporting, undoing those actions, opening an article from a news banner ad, and the sign-in
 * guard. openMathsArticle goes home, then to news, then to the 升学指导 category, then to the maths
 * article, and waits at each step because lists load asynchronously. ArticleCommentTest uses the
 * same helper. Each action is checked twice: on screen, and as a row in the stub store found
 * through reaction or Store queries. The tests read counters such as readTimes and the like count
 * before acting, so the expected values come from the seed data rather than fixed numbers.
 */
package com.edu.parent.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.edu.parent.R;
import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.viewlibrary.publics.activity.ReportActivity;
import com.edu.viewlibrary.publics.article.activity.AllArticleActivity;
import com.edu.viewlibrary.publics.article.activity.ArticleDetailActivity;
import com.edu.viewlibrary.widget.CustomBanner;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ArticleApi;
import stubserver.Store;

/** Read an article; like, collect, follow the author, share and report. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {

    /**
     * Id of the maths article row in the articles table; also the expected eduArticleId in
     * ArticleCommentTest.
     */
    static final long MATHS = 10;

    @BeforeClass
    public static void startServer() {
        AppHost.pointAppAtServer();
    }

    /** From the home tab's news, category 升学指导, to the maths article. */
    static ArticleDetailActivity openMathsArticle() throws Exception {
        final AllArticleActivity news = ArticleNewsTest.openNews();
        Screen.tap(news, "升学指导");
        AppHost.waitUntil(() -> AppHost.visibleTexts(news).contains("中考数学压轴题的复习思路"));
        Screen.tapRow(news, "中考数学压轴题的复习思路");
        final ArticleDetailActivity detail = AppHost.follow(news, ArticleDetailActivity.class);
        AppHost.waitUntil(() -> AppHost.visibleTexts(detail).contains("中考数学压轴题的复习思路"));
        return detail;
    }

    static String text(ArticleDetailActivity detail, int id) {
        return ((TextView) Screen.own(detail, id)).getText().toString();
    }

    static JsonObject reaction(String table, JsonObject user, long articleId) {
        // Returns null when the user has no row of that kind for the article, which is how undone
        // actions are checked.
        return ArticleApi.reaction(AppHost.SERVER.store(), table, user, ArticleApi.INFO_ARTICLE, articleId);
    }

    @Test
    public void readLikeCollectFollowShareAndReport() throws Exception {
        JsonObject user = Users.newParent();
        Users.signIn(user);
        // Reads the counter before opening the article, so the check below proves that opening it
        // added exactly one read.
        long reads = Store.lng(AppHost.SERVER.store().find("articles", MATHS), "readTimes");
        final ArticleDetailActivity detail = openMathsArticle();
        assertEquals("王老师", text(detail, R.id.tv_article_author_name));
        // The article body is rendered through loadDataWithBaseURL, so the text is read from the
        // WebView's shadow rather than from the visible texts.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.rt_article_txt)).getLastLoadDataWithBaseURL().data
                .contains("先巩固函数与几何基础，再分题型专项训练，最后限时模拟。"));
        assertEquals(reads + 1, Store.lng(AppHost.SERVER.store().find("articles", MATHS), "readTimes"));
        // The like count is parsed from the screen, so the expected value after a like is whatever
        // the screen showed plus one.
        final int likes = Integer.parseInt(text(detail, R.id.tv_article_thumb_num));

        Screen.tap(detail, R.id.ll_article_thumb);
        AppHost.waitUntil(() -> text(detail, R.id.tv_article_thumb_num).equals(String.valueOf(likes + 1)));
        assertNotNull(reaction("thumbUps", user, MATHS));

        Screen.tap(detail, R.id.ic_comment_collect);
        AppHost.waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(reaction("collects", user, MATHS));

        Screen.tap(detail, R.id.tv_article_content_care_btn);
        AppHost.waitUntil(() -> text(detail, R.id.tv_article_content_care_btn).equals("已关注"));
        // The follow row must match the user plus the exact target id and type the app sent for
        // this article's author.
        assertNotNull(AppHost.SERVER.store().first("follows", row -> Store.lng(row, "userId") == Store.lng(user, "id")
                && Store.lng(row, "targetUserId") == 1 && "4".equals(Store.str(row, "targetUserType"))));

        Screen.tap(detail, R.id.iv_comment_share);
        Dialog share = ShadowDialog.getLatestDialog();
        AppHost.tap(share.findViewById(R.id.share_weixin));
        AppHost.waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!share.isShowing());

        Screen.tap(detail, R.id.ll_article_dislike);
        // The dislike dialog's no_like_start_ll entry leads to the report screen.
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.no_like_start_ll));
        final ReportActivity report = AppHost.follow(detail, ReportActivity.class);
        AppHost.waitUntil(() -> AppHost.visibleTexts(report).contains("虚假信息"));
        Screen.tap(report, R.id.rl_base_title_right);
        // Confirming before a report type is chosen is rejected on the device, with the toast and
        // no wait.
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());
        Screen.tapRow(report, "虚假信息");
        Screen.tap(report, R.id.rl_base_title_right);
        AppHost.waitUntil(report::isFinishing);
        JsonObject accusation = AppHost.SERVER.store().first("accusations", row -> Store.lng(row, "userId") == Store.lng(user, "id"));
        assertEquals("6", Store.str(accusation, "accusationType"));
        assertEquals(String.valueOf(MATHS), Store.str(accusation, "targetInfoId"));
        assertEquals("1", Store.str(accusation, "targetUserId"));
        // systemDictionaryIds is compared as the JSON text of the stored array.
        assertEquals("[305]", accusation.get("systemDictionaryIds").toString());
    }

    @Test
    public void reopeningShowsWhatTheUserDidAndTappingAgainUndoesIt() throws Exception {
        JsonObject user = Users.newParent();
        Users.signIn(user);
        ArticleDetailActivity first = openMathsArticle();
        Screen.tap(first, R.id.ll_article_thumb);
        Screen.tap(first, R.id.ic_comment_collect);
        Screen.tap(first, R.id.tv_article_content_care_btn);
        // Waits for both the stored collect and the follow button, so the taps have reached the
        // server before the screen closes.
        AppHost.waitUntil(() -> reaction("collects", user, MATHS) != null && text(first, R.id.tv_article_content_care_btn).equals("已关注"));
        first.finish();

        final ArticleDetailActivity detail = openMathsArticle();
        // The like shows in red once the user's state has come.
        final int red = detail.getResources().getColor(R.color.read_txt_color);
        AppHost.waitUntil(() -> ((TextView) Screen.own(detail, R.id.tv_article_thumb_num)).getCurrentTextColor() == red
                && text(detail, R.id.tv_article_content_care_btn).equals("已关注"));
        final int likes = Integer.parseInt(text(detail, R.id.tv_article_thumb_num));
        Screen.tap(detail, R.id.ll_article_thumb);
        // A second like undoes the first: the count drops by one and the thumbUps row is gone.
        AppHost.waitUntil(() -> text(detail, R.id.tv_article_thumb_num).equals(String.valueOf(likes - 1)));
        assertNull(reaction("thumbUps", user, MATHS));
        Screen.tap(detail, R.id.ic_comment_collect);
        AppHost.waitUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(reaction("collects", user, MATHS));
        Screen.tap(detail, R.id.tv_article_content_care_btn);
        AppHost.waitUntil(() -> text(detail, R.id.tv_article_content_care_btn).equals("关注"));
        // Unfollowing removes every follow row of this user.
        assertEquals(0, AppHost.SERVER.store().count("follows", row -> Store.lng(row, "userId") == Store.lng(user, "id")));
    }

    @Test
    public void aNewsAdOpensItsArticleAndCountsTheClick() throws Exception {
        Users.signIn(Users.newParent());
        // Picks the seeded ad by position "24" and sort 1, and keeps its click count for
        // comparison.
        final JsonObject ad = AppHost.SERVER.store().first("ads", row -> "24".equals(Store.str(row, "position"))
                && Store.integer(row, "sort") == 1);
        long clicks = Store.lng(ad, "clickCount");
        AllArticleActivity news = ArticleNewsTest.openNews();
        final CustomBanner banner = news.findViewById(R.id.all_article_adv_pager);
        AppHost.waitUntil(() -> banner.getViewPager().getAdapter() != null);
        // The banner has two pages; the tapped first child opens the article 与青春期孩子沟通的三个方法.
        assertEquals(2, banner.getViewPager().getAdapter().getCount());
        Screen.tap(banner.getViewPager().getChildAt(0));
        final ArticleDetailActivity detail = AppHost.follow(news, ArticleDetailActivity.class);
        AppHost.waitUntil(() -> AppHost.visibleTexts(detail).contains("与青春期孩子沟通的三个方法"));
        assertEquals(clicks + 1, Store.lng(ad, "clickCount"));
    }

    @Test
    public void withoutSigningInALikeAsksForTheLoginAndChangesNothing() throws Exception {
        // Counts every thumbUps row, not only this user's, before the tap.
        int likes = AppHost.SERVER.store().count("thumbUps", row -> true);
        ArticleDetailActivity detail = openMathsArticle();
        Screen.tap(detail, R.id.ll_article_thumb);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.edu.parent.view.userinfo.activity.LoginActivity", next.getComponent().getClassName());
        // Waits before recounting, so a request sent late would still show up as an extra row.
        AppHost.idleFor(500);
        assertEquals(likes, AppHost.SERVER.store().count("thumbUps", row -> true));
    }
}
