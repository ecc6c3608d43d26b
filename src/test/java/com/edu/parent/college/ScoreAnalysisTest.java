/*
 * Robolectric tests of score analysis. A signed-in parent reaches the score form through the
 * college-application hub, picks a province and a subject type on the settings screen the form
 * opens, then types subject scores and gets per-subject suggestions and admission chances. The
 * helpers split this path: scoreForm reaches the form, choose fills the settings screen that the
 * form started, and score fills one subject's input. Tests check screen texts, toasts and the
 * score log the stub server keeps per user. The last two tests follow the entrance grid, the
 * score-query links and the evaluation links to the pages they open.
 */
package com.edu.parent.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.abroad.activity.AbroadActivity;
import com.edu.viewlibrary.publics.activity.AchievementActivity;
import com.edu.viewlibrary.publics.activity.AchievementAnalysisActivity;
import com.edu.viewlibrary.publics.activity.EduCheckPointsActivity;
import com.edu.viewlibrary.publics.activity.ManualCitySelectActivity;
import com.edu.viewlibrary.publics.activity.MoreSchoolActivity;
import com.edu.viewlibrary.publics.activity.ResultInquiryActivity;
import com.edu.viewlibrary.publics.activity.ResultModificationActivity;
import com.edu.viewlibrary.publics.activity.ScoreAnalysisEntryActivity;
import com.edu.viewlibrary.publics.course.activity.CommonStringItemSelectActivity;
import com.edu.viewlibrary.publics.school.activity.VolunteerActivity;
import com.edu.viewlibrary.publics.bean.SchoolBean;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.webx5.X5WebView;
import com.edu.viewlibrary.webx5.activity.WebComActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import stubserver.Store;

/** Score analysis (scores in, suggestions and admission chances out) and the evaluation links. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ScoreAnalysisTest {

    @BeforeClass
    public static void startServer() {
        AppHost.pointAppAtServer();
    }

    @Before
    public void newProcess() throws Exception {
        Screen.newProcess();
    }

    /** From the home icon through the hub's tile to the score form (high-school exam). */
    private static AchievementActivity scoreForm(JsonObject user) throws Exception {
        // The order is fixed, because each step follows the screen the previous tap started: sign
        // in, home, hub tile, entry screen, form.
        Users.signIn(user);
        MainActivity main = Screen.home();
        Screen.tapIcon(main, "志愿填报");
        VolunteerActivity hub = AppHost.follow(main, VolunteerActivity.class);
        Screen.waitFor(hub, "成绩分析");
        Screen.tap(hub, "成绩分析");
        ScoreAnalysisEntryActivity entry = AppHost.follow(hub, ScoreAnalysisEntryActivity.class);
        Screen.tap(entry, "开始成绩分析");
        return AppHost.follow(entry, AchievementActivity.class);
    }

    /** On the settings screen the form opened: the province and the subject type. */
    private static void choose(AchievementActivity form, String province, String subjectType) throws Exception {
        // Takes the settings screen that the form itself started, so it is called right after the
        // form opens or after its title icon is tapped.
        ResultModificationActivity settings = AppHost.follow(form, ResultModificationActivity.class);
        Screen.tap(settings, "地区");
        ManualCitySelectActivity provinces = AppHost.follow(settings, ManualCitySelectActivity.class);
        // The province rows (the index bar beside them takes the list's height in this layout).
        final StickyListHeadersListView list = provinces.findViewById(R.id.lv_manual_city_list);
        // Rows are read straight from the adapter, so the loop first waits for an adapter that has
        // at least one row.
        AppHost.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched on the bean's name, not on the shown text; every row whose name
            // equals the province is tapped through the plain list that the sticky-header view
            // wraps.
            if (province.equals(((SchoolBean) list.getAdapter().getItem(i)).getName())) {
                Screen.pause();
                AppHost.tapRow(list.getWrappedList(), i);
            }
        }
        // The settings screen shows the province once the picker is done; only then is the
        // subject-type row tapped.
        Screen.waitFor(settings, province);
        Screen.waitFor(settings, "文理分科");
        Screen.tap(settings, "文理分科");
        CommonStringItemSelectActivity types = AppHost.follow(settings, CommonStringItemSelectActivity.class);
        Screen.waitFor(types, subjectType);
        Screen.tap(types, subjectType);
        Screen.waitFor(settings, subjectType);
        // After 确定 the form lists the subjects of the chosen type, as the wait after each call
        // shows.
        Screen.tap(settings, "确定");
    }

    /** Types a score into the row of that subject. */
    private static void score(Activity form, String subject, String score) {
        // withText fails the test if the subject label is missing. From the label, the loop climbs
        // parents until one holds the score input, because the label and the input share a row.
        View row = Screen.withText(form, subject);
        while (row.findViewById(R.id.et_achinevement) == null) {
            row = (View) row.getParent();
        }
        ((EditText) row.findViewById(R.id.et_achinevement)).setText(score);
    }

    @Test
    public void scoresGetASuggestionAndTheServersAdmissionChances() throws Exception {
        JsonObject user = Users.newParent();
        AchievementActivity form = scoreForm(user);
        choose(form, "北京市", "理科");
        Screen.waitFor(form, "北京市", "理科", "语文", "数学", "英语", "理科综合", "满分300分");
        // Scores 125 + 135 + 120 + 250 give a total of 630, which the score log below stores as
        // "630.0".
        score(form, "语文", "125");
        score(form, "数学", "135");
        score(form, "英语", "120");
        score(form, "理科综合", "250");
        Screen.tap(form, "开始分析");

        AchievementAnalysisActivity analysis = AppHost.follow(form, AchievementAnalysisActivity.class);
        // 630 points in Beijing: the chance grows 2% a point around 50% at a school's lowest line
        // (633 → 44%); a school whose line is far above is left out.
        Screen.waitFor(analysis, "北京市", "理科", "津门师范大学", "99%", "海河大学", "44%",
                "语文得分125分（满分150分，得分率83%），属于良好水平。距离优秀水平还差10分。建议加强综合题训练，提高解题速度与准确率。");
        // 北方综合大学 is the school whose line is far above 630, so no chance is listed for it.
        assertFalse(Screen.texts(analysis).contains("北方综合大学"));
        // One analysis writes exactly one score log for the user, with type 高考 and flag 202 as the
        // form sends them, and the chosen 北京市 as cityId 110000.
        List<JsonObject> logs = AppHost.SERVER.store().where("scoreLogs", "userId", Store.str(user, "id"));
        assertEquals(1, logs.size());
        assertEquals("高考", Store.str(logs.get(0), "type"));
        assertEquals(202, Store.integer(logs.get(0), "flag"));
        assertEquals("630.0", Store.str(logs.get(0), "aggregate"));
        assertEquals("110000", Store.str(logs.get(0), "cityId"));

        // Another subject's suggestion, and every school with a chance.
        Screen.tap(analysis, "数学");
        // The suggestion of the tapped subject replaces the one shown: 135 of 150 is 90%, while
        // the 125 above is 83.3%, shown as 83%.
        AppHost.waitUntil(() -> Screen.texts(analysis).toString().contains("数学得分135分（满分150分，得分率90%），属于优秀水平。"));
        Screen.tap(analysis, "更多院校");
        MoreSchoolActivity more = AppHost.follow(analysis, MoreSchoolActivity.class);
        // 更多院校 lists all four schools that have a chance, more than the analysis screen itself
        // shows.
        Screen.waitFor(more, "京华理工大学", "海河大学", "津门师范大学", "北方艺术学院");
    }

    @Test
    public void theFormChecksScoresAndKeepsTheChoices() throws Exception {
        JsonObject user = Users.newParent();
        AchievementActivity form = scoreForm(user);
        // Leaving the settings without a province: the form cannot analyse yet.
        ResultModificationActivity settings = AppHost.follow(form, ResultModificationActivity.class);
        // Confirming with nothing picked returns to the form with no province or type.
        Screen.tap(settings, "确定");
        Screen.waitFor(form, "语文");
        Screen.tap(form, "开始分析");
        // Analysis needs both an area and a type, so only the toast appears.
        assertEquals("请先设置区域和分类信息", ShadowToast.getTextOfLatestToast());

        // The title bar's right icon reopens the settings screen, which choose then fills.
        Screen.tap(form, R.id.iv_topbar_title_right);
        choose(form, "天津市", "文科");
        Screen.waitFor(form, "文科综合");
        score(form, "语文", "160");
        score(form, "数学", "100");
        score(form, "英语", "100");
        score(form, "文科综合", "200");
        Screen.tap(form, "开始分析");
        // 160 is above 语文's full mark of 150 (the mark the suggestion text shows), so the form
        // refuses it.
        assertEquals("输入的成绩不能比满分高", ShadowToast.getTextOfLatestToast());
        score(form, "语文", "0");
        Screen.tap(form, "开始分析");
        // A score of 0 counts as empty: it fails the empty check rather than passing as a low
        // score.
        assertEquals("输入的成绩不能为空", ShadowToast.getTextOfLatestToast());
        // Neither refusal started the analysis screen or stored a score log.
        assertNull(shadowOf(form).peekNextStartedActivity());
        assertTrue(AppHost.SERVER.store().where("scoreLogs", "userId", Store.str(user, "id")).isEmpty());

        // The choices are kept: the next form opens with them, without the settings screen.
        ScoreAnalysisEntryActivity entry = Robolectric.buildActivity(ScoreAnalysisEntryActivity.class).setup().get();
        // A new entry screen, built outside the hub. The 天津市 and 文科 picks made above still apply,
        // so the form opens with them and starts no settings screen.
        Screen.tap(entry, "开始成绩分析");
        AchievementActivity again = AppHost.follow(entry, AchievementActivity.class);
        Screen.waitFor(again, "天津市", "文科", "文科综合");
        assertNull(shadowOf(again).peekNextStartedActivity());
    }

    @Test
    public void scoreEntrancesAndScoreQueries() throws Exception {
        Users.signIn(Users.newParent());
        MainActivity main = Screen.home();
        // The entrance grid (its launcher has no caller): the middle-school exam's subjects.
        Screen.pause();
        // Calls the launcher with 1. The grid it opens offers both exam analyses, and the
        // middle-school form lists its own full marks, such as 120 for 语文 and 70 for 物理.
        UIHelper.startAchievementEntrance(main, 1);
        ResultInquiryActivity entrances = AppHost.follow(main, ResultInquiryActivity.class);
        Screen.waitFor(entrances, "中考成绩分析", "高考成绩分析");
        Screen.tap(entrances, "中考成绩分析");
        AchievementActivity form = AppHost.follow(entrances, AchievementActivity.class);
        Screen.waitFor(form, "语文", "满分120分", "物理", "满分70分");

        // Score queries, from the study-abroad screen: the links open their pages.
        Screen.tapIcon(main, "出国咨询");
        // The main screen is still usable after the grid, so its icon opens the study-abroad
        // screen.
        AbroadActivity abroad = AppHost.follow(main, AbroadActivity.class);
        Screen.waitFor(abroad, "成绩查询");
        Screen.tap(abroad, "成绩查询");
        ResultInquiryActivity queries = AppHost.follow(abroad, ResultInquiryActivity.class);
        Screen.waitFor(queries, "高考成绩查询", "中考成绩查询", "录取结果查询");
        Screen.tap(queries, "录取结果查询");
        WebComActivity web = AppHost.follow(queries, WebComActivity.class);
        // The 录取结果查询 link loads admission_result.html in the app's web screen.
        assertEquals("http://127.0.0.1/web/admission_result.html", ((X5WebView) web.findViewById(R.id.web_com_web_view)).getUrl());
    }

    @Test
    public void evaluationLinksOpenTheirPages() throws Exception {
        Users.signIn(Users.newParent());
        MainActivity main = Screen.home();
        Screen.tapIcon(main, "测评加点");
        EduCheckPointsActivity links = AppHost.follow(main, EduCheckPointsActivity.class);
        Screen.waitFor(links, "查分报名", "综合素质评价", "体育加分查询", "特长生测评");
        Screen.tap(links, "体育加分查询");
        WebComActivity web = AppHost.follow(links, WebComActivity.class);
        // The 体育加分查询 link loads eval_sports.html.
        assertEquals("http://127.0.0.1/web/eval_sports.html", ((X5WebView) web.findViewById(R.id.web_com_web_view)).getUrl());
    }
}
