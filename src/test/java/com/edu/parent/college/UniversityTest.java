/*
 * Robolectric tests of the college-application area: the hub and its province filter, the login
 * the hub needs, its tiles, the university list's filters and sort, keyword search for Chinese and
 * foreign schools, and the detail screens of a university and of a major. Most tests start from
 * hub(), which signs in a new parent and waits for the hub's list. Each test runs in a new process
 * against the local stub server. Checks read screen texts and toasts, the next activity a screen
 * started, and the requests and search logs the stub server kept.
 */
package com.edu.parent.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.abroad.activity.AbroadActivity;
import com.edu.viewlibrary.publics.activity.CommonHTMLTextActivity;
import com.edu.viewlibrary.publics.activity.CommonSearchActivity;
import com.edu.viewlibrary.publics.activity.PsychologicalActivity;
import com.edu.viewlibrary.publics.activity.ResultInquiryActivity;
import com.edu.viewlibrary.publics.activity.ScoreAnalysisEntryActivity;
import com.edu.viewlibrary.publics.school.activity.SearchChinaSchoolListActivity;
import com.edu.viewlibrary.publics.school.activity.SearchForeignSchoolListActivity;
import com.edu.viewlibrary.publics.school.activity.VolunteerActivity;
import com.edu.viewlibrary.publics.school.activity.VolunteerMajorDetailActivity;
import com.edu.viewlibrary.publics.school.activity.VolunteerSchoolDetailActivity;
import com.edu.viewlibrary.publics.school.activity.VolunteerSchoolIntroduceActivity;
import com.edu.viewlibrary.webx5.X5WebView;
import com.google.gson.JsonObject;
import com.edu.viewlibrary.webx5.activity.WebComActivity;
import com.edu.parent.view.userinfo.activity.LoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.Store;

/** College application: the hub, filtering and searching universities, a university's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class UniversityTest {

    @BeforeClass
    public static void startServer() {
        AppHost.pointAppAtServer();
    }

    @Before
    public void newProcess() throws Exception {
        Screen.newProcess();
    }

    /**
     * Returns the hub only once both "全部" and 北方综合大学 show, which together mean the list for all
     * provinces has loaded.
     */
    private static VolunteerActivity hub() throws Exception {
        Users.signIn(Users.newParent());
        MainActivity main = Screen.home();
        Screen.tapIcon(main, "志愿填报");
        VolunteerActivity hub = AppHost.follow(main, VolunteerActivity.class);
        Screen.waitFor(hub, "全部", "北方综合大学");
        return hub;
    }

    @Test
    public void hubListsTheUniversitiesOfTheChosenProvince() throws Exception {
        final VolunteerActivity hub = hub();
        // All provinces first, by popularity, with the lowest line of the newest year.
        List<String> texts = Screen.texts(hub);
        // With every province shown, each school carries the lowest line of its newest year, for
        // example 638 in 2024.
        assertTrue(texts.containsAll(Arrays.asList("天津市", "北京市", "河北省", "北方艺术学院", "2024年录取最低分:638")));
        // Schools are ordered by popularity, so 北方综合大学 is listed above 海河大学.
        assertTrue(texts.indexOf("北方综合大学") < texts.indexOf("海河大学"));

        Screen.tap(hub, "天津市");
        // The Tianjin list replaces the full one; the wait ends when the Beijing school is gone.
        AppHost.waitUntil(() -> !Screen.texts(hub).contains("北方综合大学"));
        texts = Screen.texts(hub);
        assertTrue(texts.containsAll(Arrays.asList("海河大学", "津门师范大学")));
        // 燕赵财经大学, a Hebei school, is gone as well.
        assertFalse(texts.contains("燕赵财经大学"));
    }

    @Test
    public void hubNeedsASignedInUserAndItsTilesOpenTheirScreens() throws Exception {
        // Signed out, the home icon leads to the login screen.
        MainActivity main = Screen.home();
        Screen.tapIcon(main, "志愿填报");
        // Signed out, the tap starts the login screen. getNextStartedActivity also takes that
        // intent off the queue, so later checks on main see only newer starts.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        VolunteerActivity hub = hub();
        Screen.tap(hub, "填报流程");
        ResultInquiryActivity process = AppHost.follow(hub, ResultInquiryActivity.class);
        Screen.waitFor(process, "中考志愿填报", "高考志愿填报");
        Screen.tap(process, "高考志愿填报");
        // The HTML screen is only started, not followed; its content extra must hold the 高考
        // process title.
        Intent page = shadowOf(process).getNextStartedActivity();
        assertEquals(CommonHTMLTextActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("content").contains("高考志愿填报流程"));

        Screen.tap(hub, "指导课程");
        // Each tile only starts its screen, and reading it with getNextStartedActivity clears it
        // before the next tile's check.
        assertEquals(PsychologicalActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        Screen.tap(hub, "成绩分析");
        assertEquals(ScoreAnalysisEntryActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void filtersNarrowTheUniversityList() throws Exception {
        VolunteerActivity hub = hub();
        Screen.tap(hub, "院校介绍");
        final VolunteerSchoolIntroduceActivity list = AppHost.follow(hub, VolunteerSchoolIntroduceActivity.class);
        Screen.waitFor(list, "热度排行", "北方综合大学", "北方艺术学院");

        // Province menu (the first tab): Beijing only.
        Screen.tap(list, "全部");
        Screen.tap(list, "北京市");
        // Beijing only: the Tianjin school 海河大学 leaves the list.
        AppHost.waitUntil(() -> !Screen.texts(list).contains("海河大学"));
        List<String> texts = Screen.texts(list);
        assertTrue(texts.containsAll(Arrays.asList("北京市", "北方综合大学", "京华理工大学", "北方艺术学院")));

        // Sorted by major ranking the engineering university comes first.
        Screen.tap(list, "热度排行");
        Screen.tap(list, "专业排行");
        // Polls until the reorder shows: under 专业排行, 京华理工大学 comes above 北方综合大学.
        AppHost.waitUntil(() -> Screen.texts(list).indexOf("京华理工大学") < Screen.texts(list).indexOf("北方综合大学"));
        // The sorted list is fetched through the filter request, which the stub server records by
        // its path.
        assertTrue(AppHost.SERVER.requests().contains("guidance/get-screen-university"));
    }

    @Test
    public void searchFindsUniversitiesByKeywordAndKeepsTheKeyword() throws Exception {
        VolunteerActivity hub = hub();
        Screen.tap(hub, R.id.psy_right_img);
        CommonSearchActivity search = AppHost.follow(hub, CommonSearchActivity.class);
        EditText keyword = search.findViewById(R.id.common_search_et);

        // An empty search is refused by the screen itself.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty keyword is refused on the screen: a toast appears and no result screen starts.
        assertEquals("输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).peekNextStartedActivity());

        // Counted before the search, so the check below needs exactly one more matching log,
        // whatever rows were there already.
        int searches = AppHost.SERVER.store().count("searchLogs", UniversityTest::universitySearch);
        keyword.setText("理工");
        Screen.pause();
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchChinaSchoolListActivity found = AppHost.follow(search, SearchChinaSchoolListActivity.class);
        Screen.waitFor(found, "京华理工大学");
        assertFalse(Screen.texts(found).contains("北方综合大学"));
        // One search writes one log that matches universitySearch.
        assertEquals(searches + 1, AppHost.SERVER.store().count("searchLogs", UniversityTest::universitySearch));
        Screen.tap(found, "京华理工大学");
        VolunteerSchoolDetailActivity detail = AppHost.follow(found, VolunteerSchoolDetailActivity.class);
        // A search row opens the same university detail screen as the hub does.
        Screen.waitFor(detail, "京华理工大学", "所属省份:北京市");

        // Foreign schools are searched from the study-abroad screen; a row opens the school's site.
        AbroadActivity abroad = Robolectric.buildActivity(AbroadActivity.class).setup().get();
        // A study-abroad screen built directly; the same icon id opens the shared search screen,
        // and this time the results are foreign schools.
        Screen.tap(abroad, R.id.psy_right_img);
        search = AppHost.follow(abroad, CommonSearchActivity.class);
        keyword = search.findViewById(R.id.common_search_et);
        keyword.setText("理工");
        Screen.pause();
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchForeignSchoolListActivity foreign = AppHost.follow(search, SearchForeignSchoolListActivity.class);
        Screen.waitFor(foreign, "东岸理工大学");
        Screen.tap(foreign, "东岸理工大学");
        WebComActivity web = AppHost.follow(foreign, WebComActivity.class);
        // The foreign row opens its own page, foreign_1.html, in the web screen.
        assertEquals("http://127.0.0.1/web/foreign_1.html", ((X5WebView) web.findViewById(R.id.web_com_web_view)).getUrl());
    }

    private static boolean universitySearch(JsonObject row) {
        // Matches the log one university search writes: keyword 理工 and searchType "8", both
        // compared as strings, so a missing field gives false.
        return "理工".equals(Store.str(row, "keyword")) && "8".equals(Store.str(row, "searchType"));
    }

    @Test
    public void universityDetailShowsIntroMajorsAndAdmissions() throws Exception {
        VolunteerActivity hub = hub();
        Screen.tap(hub, "海河大学");
        VolunteerSchoolDetailActivity detail = AppHost.follow(hub, VolunteerSchoolDetailActivity.class);
        Screen.waitFor(detail, "海河大学", "所属省份:天津市", "学历层次:本科",
                // majors
                "计算机科学与技术", "汉语言文学", "会计学",
                // admissions per year and per major
                "在招专业录取信息(2024年)", "在招专业录取信息(2023年)");
        // The detail screen's id is the university's id as a string: "3" for 海河大学.
        assertEquals("3", detail.getId());

        // The major launcher is not open yet.
        Screen.tap(detail, "会计学");
        // Tapping a major on the detail shows only this toast.
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void majorDetailOpensThroughItsIntentAndLeadsToItsUniversities() throws Exception {
        Users.signIn(Users.newParent());
        Intent intent = new Intent().putExtra("id", 5);
        // Built from the intent alone, after sign-in, with id 5 opening the major 会计学.
        VolunteerMajorDetailActivity major = Robolectric.buildActivity(VolunteerMajorDetailActivity.class, intent).setup().get();
        Screen.waitFor(major, "会计学", "学科代码：120203K", "海河大学", "燕赵财经大学");
        // Only the universities that offer this major are listed, so 北方综合大学 is absent.
        assertFalse(Screen.texts(major).contains("北方综合大学"));

        Screen.tap(major, "燕赵财经大学");
        VolunteerSchoolDetailActivity detail = AppHost.follow(major, VolunteerSchoolDetailActivity.class);
        Screen.waitFor(detail, "燕赵财经大学", "所属省份:河北省");
    }
}
