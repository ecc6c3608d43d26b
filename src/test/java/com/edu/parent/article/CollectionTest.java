/*
 * Tests for My Collections from the Me tab, run on a phone-sized screen. They cover listing
 * collected articles, posts and questions, removing an article by uncollecting it on its page, and
 * the sign-in guard. collected seeds collect rows straight into the stub store, so only the
 * viewing and uncollecting go through the UI. openMeTab starts the app on the Me tab, where the
 * grid entry "我的收藏" opens the list.
 */
package com.edu.parent.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;

import com.edu.parent.R;
import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.viewlibrary.publics.activity.CollectionActivity;
import com.edu.viewlibrary.publics.article.activity.ArticleDetailActivity;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.ArticleApi;
import stubserver.Store;

/** My collections of articles, posts and questions, from the "Me" tab (on a phone-sized screen). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CollectionTest {

    @BeforeClass
    public static void startServer() {
        AppHost.pointAppAtServer();
    }

    /** The user collected this earlier. */
    static void collected(JsonObject user, String infoType, long infoId) {
        // Builds the row the way the server stores a collect: the user, their user type from
        // ArticleApi.userType, the info type and id, and the current time.
        JsonObject row = new JsonObject();
        row.addProperty("userId", Store.lng(user, "id"));
        row.addProperty("userType", ArticleApi.userType(user));
        row.addProperty("infoType", infoType);
        row.addProperty("infoId", infoId);
        row.addProperty("createDate", Store.now());
        AppHost.SERVER.store().insert("collects", row);
    }

    static MainActivity openMeTab() throws Exception {
        MainActivity main = AppHost.startFromLauncher();
        Screen.tap(main, R.id.ll_main_btn_tab5);
        return main;
    }

    @Test
    public void myCollectionsListArticlesPostsAndQuestions() throws Exception {
        JsonObject user = Users.newParent();
        Users.signIn(user);
        collected(user, ArticleApi.INFO_ARTICLE, 10);
        // Together with the article, these rows of two other info types give one item per tab,
        // checked below as 文章(1), 帖子(1) and 问题(1).
        collected(user, "4", 2);
        collected(user, "13", 1);

        MainActivity main = openMeTab();
        Screen.clickItem((GridView) main.findViewById(R.id.user_gridv), "我的收藏");
        final CollectionActivity collection = AppHost.follow(main, CollectionActivity.class);
        AppHost.waitUntil(() -> AppHost.visibleTexts(collection).containsAll(Arrays.asList("文章(1)", "帖子(1)", "问题(1)")));
        assertTrue(AppHost.visibleTexts(collection).contains("中考数学压轴题的复习思路"));
        Screen.tap(collection, "帖子(1)");
        // The post title is looked for in the joined text of the list, not as one exact entry.
        assertTrue(AppHost.visibleTexts(collection).toString().contains("孩子数学成绩波动大怎么办？"));
        Screen.tap(collection, "问题(1)");
        assertTrue(AppHost.visibleTexts(collection).contains("小升初择校应该重点看哪些方面？"));
    }

    @Test
    public void anArticleUncollectedFromItsPageLeavesTheList() throws Exception {
        JsonObject user = Users.newParent();
        Users.signIn(user);
        collected(user, ArticleApi.INFO_ARTICLE, 10);
        MainActivity main = openMeTab();
        Screen.clickItem((GridView) main.findViewById(R.id.user_gridv), "我的收藏");
        final CollectionActivity collection = AppHost.follow(main, CollectionActivity.class);
        AppHost.waitUntil(() -> AppHost.visibleTexts(collection).contains("中考数学压轴题的复习思路"));

        Screen.tapRow(collection, "中考数学压轴题的复习思路");
        Intent open = shadowOf(collection).getNextStartedActivity();
        // Builds the detail page from the started intent rather than following it, so the test
        // controls its lifecycle and can destroy it below.
        ActivityController<ArticleDetailActivity> page = Robolectric.buildActivity(ArticleDetailActivity.class, open).setup();
        final ImageView collect = (ImageView) Screen.own(page.get(), R.id.ic_comment_collect);
        // Waits for the collected icon first, so the tap uncollects instead of collecting.
        AppHost.waitUntil(() -> collect.getDrawable() != null
                && shadowOf(collect.getDrawable()).getCreatedFromResId() == R.mipmap.ic_yellow_article_care);
        Screen.tap(page.get(), R.id.ic_comment_collect);
        AppHost.waitUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ArticleApi.reaction(AppHost.SERVER.store(), "collects", user, ArticleApi.INFO_ARTICLE, 10));
        page.pause().stop().destroy();
        // After the detail page is destroyed, the collection list shows 文章(0) and the article is
        // gone.
        AppHost.waitUntil(() -> AppHost.visibleTexts(collection).contains("文章(0)"));
        assertTrue(!AppHost.visibleTexts(collection).contains("中考数学压轴题的复习思路"));
    }

    @Test
    public void withoutSigningInMyCollectionsAsksForTheLogin() throws Exception {
        MainActivity main = openMeTab();
        Screen.clickItem((GridView) main.findViewById(R.id.user_gridv), "我的收藏");
        // Without a signed-in user, My Collections starts the login screen.
        assertEquals("com.edu.parent.view.userinfo.activity.LoginActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
