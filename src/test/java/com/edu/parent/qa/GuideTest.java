/*
 * Drives the parent app under Robolectric against the stub server, starting each test from a fresh
 * process. Two tests reach the education guide through the fourth home banner and check what it
 * lists, what its rows and buttons start and what the server stores; the third builds the guidance
 * courses screen directly. Row-level checks go through Qa helpers that climb from a shown text up
 * to its list row. Started screens are read by draining the activity's queue of started intents,
 * so each read sees only intents started since the previous read.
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
import com.edu.parent.view.userinfo.activity.EduGuidanceActivity;
import com.edu.viewlibrary.publics.activity.EducationConsultationActivity;
import com.edu.viewlibrary.publics.activity.PublicEmptyActivity;
import com.edu.viewlibrary.publics.career.activity.CareerPlanningActivity;
import com.edu.viewlibrary.publics.career.activity.CareerQuestionActivity;
import com.edu.viewlibrary.publics.question.activity.QuestionDetailActivity;
import com.edu.viewlibrary.publics.school.activity.VolunteerActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.Store;

/** The Q&A home (education guide) and the guidance courses screen. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    /**
     * The second title is the career question with server id 3, as the follow count and the
     * question_id extra below show.
     */
    private static final String EDU_HOT = "小升初择校应该重点看哪些方面？";
    private static final String CAREER_HOT = "新高考选科组合怎么定？";

    @BeforeClass
    public static void startServer() {
        AppHost.pointAppAtServer();
    }

    @Before
    public void newProcess() throws Exception {
        AppHost.freshProcess();
    }

    /** Home, then the banner of the education guide (the fourth home ad). */
    private static PublicEmptyActivity guide() throws Exception {
        MainActivity main = Qa.home();
        // Position 3 is 0-based, so this taps the fourth banner page; tapBanner first waits until
        // the pager's adapter holds more than three pages.
        Qa.tapBanner(main.findViewById(R.id.banner_home), 3);
        PublicEmptyActivity guide = AppHost.follow(main, PublicEmptyActivity.class);
        // Waiting for the title and both hot questions means the later text and row lookups run
        // against a loaded list, not an empty one.
        Qa.waitFor(guide, "教育指导", EDU_HOT, CAREER_HOT);
        return guide;
    }

    @Test
    public void theGuideListsHotQuestionsOfBothKindsAndFollowsACareerQuestion() throws Exception {
        JsonObject user = Qa.certifiedParent();
        PublicEmptyActivity guide = guide();
        List<String> texts = Qa.texts(guide);
        // One education and one career question must be listed, and the third title must not
        // appear among them.
        assertTrue(texts.contains("中考体育加分政策今年有变化吗？"));
        assertTrue(texts.contains("怎么通过测评发现孩子的职业兴趣？"));
        assertFalse(texts.contains("初一数学跟不上，暑假怎么衔接？"));
        // Counted before the tap, with kind 2 for career and 3 for the question id: the row label
        // must read this number plus 关注, then one more after following.
        int follows = Qa.follows(2, 3);
        assertEquals(follows + "关注", Qa.textInRow(guide, CAREER_HOT, R.id.tv_follownum_problem));

        Qa.tapInRow(guide, CAREER_HOT, R.id.tv_follow_problem);
        Qa.waitToast("关注成功");
        assertEquals("已关注", Qa.textInRow(guide, CAREER_HOT, R.id.tv_follow_problem));
        assertEquals((follows + 1) + "关注", Qa.textInRow(guide, CAREER_HOT, R.id.tv_follownum_problem));
        // rowsOf keeps only rows with this user's id and userType "2", so exactly one row shows
        // the tap stored one career follow of question 3.
        List<JsonObject> kept = Qa.rowsOf("questionFollows", user);
        assertEquals(1, kept.size());
        assertEquals(2, Store.integer(kept.get(0), "questionType"));
        assertEquals(3, Store.lng(kept.get(0), "questionId"));

        Qa.tap(guide, CAREER_HOT);
        // started drains the queue and returns the last intent, so this is the career detail
        // launch; the id travels as the string extra "3".
        Intent detail = Qa.started(guide);
        assertEquals(CareerQuestionActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("question_id"));
        Qa.tap(guide, EDU_HOT);
        // An education question opens a different detail screen than a career one.
        assertEquals(QuestionDetailActivity.class.getName(), Qa.startedClass(guide));
    }

    @Test
    public void theGuideNeedsASignInAndItsQuestionsACertification() throws Exception {
        // Signed out, the banner leads to the login screen.
        MainActivity main = Qa.home();
        Qa.tapBanner(main.findViewById(R.id.banner_home), 3);
        // With no signed-in user, the banner starts the login screen instead of the guide.
        assertEquals("com.edu.parent.view.userinfo.activity.LoginActivity", Qa.startedClass(main));

        // Signed in without a certification: the buttons open, a question asks for the certification.
        AppHost.freshProcess();
        // A new parent is signed in but not certified, so the four buttons open while a question
        // tap is refused.
        Users.signIn(Users.newParent());
        PublicEmptyActivity guide = guide();
        Qa.tap(guide, R.id.iv_btn_edu_1);
        assertEquals(CareerPlanningActivity.class.getName(), Qa.startedClass(guide));
        Qa.tap(guide, R.id.iv_btn_edu_2);
        assertEquals(EducationConsultationActivity.class.getName(), Qa.startedClass(guide));
        Qa.tap(guide, R.id.iv_btn_edu_3);
        assertEquals(VolunteerActivity.class.getName(), Qa.startedClass(guide));
        Qa.tap(guide, R.id.iv_btn_edu_4);
        // The fourth button starts another PublicEmptyActivity, the same class as the guide
        // itself.
        assertEquals(PublicEmptyActivity.class.getName(), Qa.startedClass(guide));
        Qa.tap(guide, EDU_HOT);
        assertTrue(Qa.dialogTexts().contains("通过认证后才可访问该功能，是否立即进行认证"));
        // The earlier startedClass call drained the queue, so null means the question tap started
        // no screen and only showed the dialog.
        assertEquals(null, Qa.startedClass(guide));
    }

    // Nothing starts the guidance courses screen; it opens through the Intent it reads.
    @Test
    public void guidanceCoursesListTheCoursesOfTheChosenClass() throws Exception {
        Users.signIn(Users.newParent());
        // The class id goes in as the string extra "1"; setup runs the activity through its
        // create, start and resume steps.
        EduGuidanceActivity courses = Robolectric.buildActivity(EduGuidanceActivity.class,
                new Intent().putExtra("guid_id", "1")).setup().get();
        Qa.waitFor(courses, "学科提升", "竞赛辅导", "^高三^ ^数^ 高三数学一轮复习", "^初二^ ^数^ 初二数学春季提高班");
        // Before any tab is tapped, the competition course must not be listed.
        assertFalse(Qa.texts(courses).contains("^高二^ ^物^ 高二物理竞赛入门"));

        // The competition tab must replace the list, not append to it, hence the check that the
        // earlier course is gone.
        Qa.tap(courses, "竞赛辅导");
        Qa.waitFor(courses, "^高二^ ^物^ 高二物理竞赛入门", "^初二^ ^数^ 初二数学思维训练营");
        assertFalse(Qa.texts(courses).contains("^高三^ ^数^ 高三数学一轮复习"));
    }
}
