/*
 * Browses consultation and career questions by tab and by category screen against the stub server.
 * Follows and collects are checked as rows stored for the user. The first two tests sign in a
 * certified parent before opening screens from home. The last test first taps the consultation
 * icon while signed out, then signs in and builds a category screen directly. Follow counts are
 * read through Qa.follows before tapping, so labels can be checked as that count plus one, or back
 * to it after a follow is taken back.
 */
package com.edu.parent.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.edu.parent.R;
import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.viewlibrary.publics.activity.EducationConsultationActivity;
import com.edu.viewlibrary.publics.activity.ProblemActivity;
import com.edu.viewlibrary.publics.career.activity.CareerAnswerActivity;
import com.edu.viewlibrary.publics.career.activity.CareerPlanningActivity;
import com.edu.viewlibrary.publics.career.activity.CareerQuestionActivity;
import com.edu.viewlibrary.publics.question.activity.QuestionDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.Store;

/** Education-consultation questions and career-planning questions. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @BeforeClass
    public static void startServer() {
        AppHost.pointAppAtServer();
    }

    @Before
    public void newProcess() throws Exception {
        AppHost.freshProcess();
    }

    @Test
    public void consultationQuestionsByGradeTabAndByCategory() throws Exception {
        JsonObject user = Qa.certifiedParent();
        MainActivity main = Qa.home();
        Qa.tapIcon(main, "升学规划");
        EducationConsultationActivity consultation = AppHost.follow(main, EducationConsultationActivity.class);
        // The grade tabs come from the dictionary cached at start; the first tab is listed.
        Qa.waitFor(consultation, "教育咨询", "择校指导", "中考政策", "小升初", "小升初择校应该重点看哪些方面？");
        // Switching tabs swaps the list: the other tab's question appears and the first tab's
        // disappears.
        Qa.tap(consultation, "中考政策");
        Qa.waitFor(consultation, "中考体育加分政策今年有变化吗？");
        assertFalse(Qa.texts(consultation).contains("小升初择校应该重点看哪些方面？"));

        // A category lists its questions; following one is kept by the server.
        Qa.tap(consultation, "小升初");
        ProblemActivity category = AppHost.follow(consultation, ProblemActivity.class);
        Qa.waitFor(category, "小升初", "小升初择校应该重点看哪些方面？", "初一数学跟不上，暑假怎么衔接？");
        assertFalse(Qa.texts(category).contains("中考体育加分政策今年有变化吗？"));
        // Counts the follows of question 2 of type 1 before tapping, so the label can be checked
        // as follows + 1.
        int follows = Qa.follows(1, 2);
        Qa.tapInRow(category, "初一数学跟不上，暑假怎么衔接？", R.id.tv_follow_problem);
        Qa.waitToast("关注成功");
        assertEquals((follows + 1) + "关注", Qa.textInRow(category, "初一数学跟不上，暑假怎么衔接？", R.id.tv_follownum_problem));
        List<JsonObject> kept = Qa.rowsOf("questionFollows", user);
        assertEquals(1, kept.size());
        // A consultation question's follow is stored with questionType 1; the career follow below
        // is stored with 2.
        assertEquals(1, Store.integer(kept.get(0), "questionType"));
        assertEquals(2, Store.lng(kept.get(0), "questionId"));

        Qa.tap(category, "初一数学跟不上，暑假怎么衔接？");
        QuestionDetailActivity detail = AppHost.follow(category, QuestionDetailActivity.class);
        // The detail screen shows the followed state and the raised count.
        Qa.waitFor(detail, "初一数学跟不上，暑假怎么衔接？", "已关注", (follows + 1) + "关注");
    }

    @Test
    public void careerQuestionsByTabAndCategoryLeadToAnAnswer() throws Exception {
        JsonObject user = Qa.certifiedParent();
        MainActivity main = Qa.home();
        Qa.tapIcon(main, "生涯规划");
        CareerPlanningActivity career = AppHost.follow(main, CareerPlanningActivity.class);
        Qa.waitFor(career, "生涯规划", "兴趣测评", "职业探索", "怎么通过测评发现孩子的职业兴趣？");

        // A career category opens the same ProblemActivity that consultation categories use.
        Qa.tap(career, "职业探索");
        ProblemActivity category = AppHost.follow(career, ProblemActivity.class);
        Qa.waitFor(category, "怎么通过测评发现孩子的职业兴趣？", "高中生有哪些职业体验的途径？");
        Qa.tapInRow(category, "高中生有哪些职业体验的途径？", R.id.tv_follow_problem);
        Qa.waitToast("关注成功");
        List<JsonObject> kept = Qa.rowsOf("questionFollows", user);
        assertEquals(1, kept.size());
        assertEquals(2, Store.integer(kept.get(0), "questionType"));
        assertEquals(2, Store.lng(kept.get(0), "questionId"));

        Qa.tap(career, "选科指导");
        Qa.waitFor(career, "新高考选科组合怎么定？");
        assertFalse(Qa.texts(career).contains("怎么通过测评发现孩子的职业兴趣？"));
        Qa.tap(career, "新高考选科组合怎么定？");
        CareerQuestionActivity question = AppHost.follow(career, CareerQuestionActivity.class);
        // The answer count for career question 3 is read from the store when the wait is built.
        Qa.waitFor(question, "新高考选科组合怎么定？", "学业规划", "全部回答(" + Qa.answers("careerAnswers", 3) + ")", "置顶回答(1)",
                "先看目标专业的选科要求，再结合孩子的优势学科，不要只看热门组合。");
        Qa.tap(question, "先看目标专业的选科要求，再结合孩子的优势学科，不要只看热门组合。");
        CareerAnswerActivity answer = AppHost.follow(question, CareerAnswerActivity.class);
        Qa.waitFor(answer, "先看目标专业的选科要求，再结合孩子的优势学科，不要只看热门组合。",
                "我们也在纠结这个问题，很有帮助。");

        // Collecting the career question is kept under its own kind and shows on the next menu.
        Qa.tap(question, R.id.rl_base_title_right);
        Qa.tapInSheet(R.id.share_collection);
        Qa.waitToast("收藏成功");
        JsonObject collected = Qa.rowsOf("collects", user).get(0);
        // A collected career question is stored with infoType "14" and the question's id 3.
        assertEquals("14", Store.str(collected, "infoType"));
        assertEquals(3, Store.lng(collected, "infoId"));
        // Idles 500 ms before reopening the menu, whose collect item then reads the cancel text.
        AppHost.idleFor(500);
        Qa.tap(question, R.id.rl_base_title_right);
        assertEquals("取消收藏", Qa.sheetText(R.id.tx_share9));
    }

    @Test
    public void theQuestionScreensNeedASignInAndAFollowTogglesBack() throws Exception {
        MainActivity main = Qa.home();
        Qa.tapIcon(main, "升学规划");
        // While signed out, the icon starts the login activity instead of the consultation screen.
        assertEquals("com.edu.parent.view.userinfo.activity.LoginActivity", Qa.startedClass(main));

        JsonObject user = Qa.certifiedParent();
        // Builds the category screen directly from the title, id 1402 and type 1 in its intent.
        ProblemActivity category = org.robolectric.Robolectric.buildActivity(ProblemActivity.class, new Intent()
                .putExtra("title", "中考升学").putExtra("id", 1402).putExtra("type", 1)).setup().get();
        Qa.waitFor(category, "中考体育加分政策今年有变化吗？", "普高和职高的升学路径有什么区别？");
        int follows = Qa.follows(1, 4);
        Qa.tapInRow(category, "普高和职高的升学路径有什么区别？", R.id.tv_follow_problem);
        Qa.waitToast("关注成功");
        // A second tap takes the follow back. The button text returns, the count is back to its
        // earlier value, and no follow row is left.
        Qa.tapInRow(category, "普高和职高的升学路径有什么区别？", R.id.tv_follow_problem);
        Qa.waitToast("已取消关注");
        assertEquals("关注问题", Qa.textInRow(category, "普高和职高的升学路径有什么区别？", R.id.tv_follow_problem));
        assertEquals(follows + "关注", Qa.textInRow(category, "普高和职高的升学路径有什么区别？", R.id.tv_follownum_problem));
        assertTrue(Qa.rowsOf("questionFollows", user).isEmpty());
    }
}
