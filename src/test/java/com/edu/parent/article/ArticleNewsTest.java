/*
 * Tests for the news screen reached from the home tab's "更多资讯": category tabs, the category
 * picker, the picker used for specialty types, and article search, each checked through the
 * visible texts and, for search, the store's searchLogs. openNews starts the app, taps the more
 * link, and returns once the first category's newest article is shown. ArticleDetailTest builds on
 * openNews too.
 */
package com.edu.parent.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.edu.parent.R;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.viewlibrary.publics.activity.CommonSearchActivity;
import com.edu.viewlibrary.publics.article.activity.AllArticleActivity;
import com.edu.viewlibrary.publics.article.activity.ArticleListActivity;
import com.edu.viewlibrary.publics.article.activity.CommonTypeActivity;
import com.edu.viewlibrary.utils.UIHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Store;

/** Education news by category, from the home tab's "更多资讯". */
@RunWith(RobolectricTestRunner.class)
public class ArticleNewsTest {

    @BeforeClass
    public static void startServer() {
        AppHost.pointAppAtServer();
    }

    /** From the home tab to the news screen, showing the first category's articles. */
    static AllArticleActivity openNews() throws Exception {
        MainActivity main = AppHost.startFromLauncher();
        Screen.tap(main, R.id.ll_home_infor_more);
        final AllArticleActivity news = AppHost.follow(main, AllArticleActivity.class);
        // Waits for the first category's newest article, so callers receive a loaded list.
        AppHost.waitUntil(() -> AppHost.visibleTexts(news).contains("新学期开学前的五项准备"));
        return news;
    }

    @Test
    public void newsByCategoryFromHome() throws Exception {
        final AllArticleActivity news = openNews();
        List<String> texts = AppHost.visibleTexts(news);
        assertTrue(texts.containsAll(Arrays.asList("热门资讯", "教育政策", "家庭教育", "升学指导")));
        // Newest first; the teachers' article of the category is not for parents.
        assertTrue(texts.indexOf("新学期开学前的五项准备") < texts.indexOf("高考志愿填报常见误区"));
        assertFalse(texts.contains("教师如何设计分层作业"));

        Screen.tap(news, "升学指导");
        AppHost.waitUntil(() -> AppHost.visibleTexts(news).contains("小升初择校要看哪些方面"));
        assertTrue(AppHost.visibleTexts(news).contains("中考数学压轴题的复习思路"));
        // Switching category replaces the list: the first category's article is no longer visible.
        assertFalse(AppHost.visibleTexts(news).contains("新学期开学前的五项准备"));

        // "更多" lists the categories; confirming without one says so, with one opens its list.
        Screen.tap(news, R.id.article_more_tv);
        final CommonTypeActivity types = AppHost.follow(news, CommonTypeActivity.class);
        AppHost.waitUntil(() -> AppHost.visibleTexts(types).contains("家庭教育"));
        Screen.tap(types, R.id.rl_base_title_right);
        // Confirming with no category picked shows a toast right away and keeps the picker open.
        assertEquals("还没有选择分类", ShadowToast.getTextOfLatestToast());
        Screen.tap(types, "家庭教育");
        Screen.tap(types, R.id.rl_base_title_right);
        // With a category picked, confirming finishes the picker and starts the list screen for
        // that category.
        assertTrue(types.isFinishing());
        final ArticleListActivity list = AppHost.follow(types, ArticleListActivity.class);
        AppHost.waitUntil(() -> AppHost.visibleTexts(list).contains("与青春期孩子沟通的三个方法"));
        List<String> listed = AppHost.visibleTexts(list);
        assertTrue(listed.contains("家庭教育"));
        assertTrue(listed.contains("如何陪孩子做好物理实验预习"));
        assertFalse(listed.contains("小升初择校要看哪些方面"));
    }

    @Test
    public void specialtyTypesArePickedAndHandedToTheCaller() throws Exception {
        AllArticleActivity news = openNews();
        final List<Object> picked = new ArrayList<>();
        AppHost.idleFor(600);
        // Type 1 opens the picker with specialty categories, and the callback collects whatever
        // the picker hands back.
        UIHelper.startCommentTypeActivity(news, 1, picked::add);
        CommonTypeActivity types = AppHost.follow(news, CommonTypeActivity.class);
        Screen.tap(types, "特长分类3");
        Screen.tap(types, R.id.rl_base_title_right);
        AppHost.waitUntil(() -> !picked.isEmpty());
        // The callback receives a single object: the list of picked names.
        assertEquals(Arrays.asList("特长分类3"), picked.get(0));
        assertTrue(types.isFinishing());
    }

    @Test
    public void searchingNewsListsMatchesUnderTheWordsAndKeepsThem() throws Exception {
        AllArticleActivity news = openNews();
        Screen.tap(news, R.id.rl_base_title_right);
        CommonSearchActivity search = AppHost.follow(news, CommonSearchActivity.class);
        EditText words = search.findViewById(R.id.common_search_et);
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching with an empty field is rejected on the device with a toast.
        assertEquals("输入搜索内容", ShadowToast.getTextOfLatestToast());

        words.setText("中考");
        AppHost.idleFor(600);
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ArticleListActivity results = AppHost.follow(search, ArticleListActivity.class);
        AppHost.waitUntil(() -> AppHost.visibleTexts(results).contains("中考体育考试项目解读"));
        List<String> texts = AppHost.visibleTexts(results);
        // The results screen is titled with the search words.
        assertEquals("中考", ((TextView) results.findViewById(R.id.my_base_title_name)).getText().toString());
        assertTrue(texts.contains("中考数学压轴题的复习思路"));
        assertFalse(texts.contains("新学期开学前的五项准备"));
        // The search is logged on the server under the keyword.
        assertTrue(AppHost.SERVER.store().count("searchLogs", row -> "中考".equals(Store.str(row, "keyword"))) > 0);
    }
}
