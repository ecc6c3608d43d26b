/*
 * Covers asking questions, the own-question and own-answer lists, and the question search in the
 * consultation area against the stub server. Each test signs in a certified parent through Qa
 * before walking from home to a screen. The asking test steps through the title, description and
 * class screens, checks that all three finish and what the stored question row holds. It then
 * invites an answerer from the new question's detail. The other tests seed rows through Qa or the
 * server store first, then check the texts shown and the intents started.
 */
package com.edu.parent.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.edu.parent.R;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.viewlibrary.publics.activity.AddClassificationActivity;
import com.edu.viewlibrary.publics.activity.CommonSearchActivity;
import com.edu.viewlibrary.publics.activity.EducationConsultationActivity;
import com.edu.viewlibrary.publics.activity.MyAnswerActivity;
import com.edu.viewlibrary.publics.activity.MyQuestionListActivity;
import com.edu.viewlibrary.publics.activity.ProblemContentActivity;
import com.edu.viewlibrary.publics.activity.ReleaseProblemActivity;
import com.edu.viewlibrary.publics.bean.InvitationBean;
import com.edu.viewlibrary.publics.career.activity.CareerPlanningActivity;
import com.edu.viewlibrary.publics.question.activity.QuestionDetailActivity;
import com.edu.viewlibrary.publics.question.activity.SystemAnswerDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.Store;

/** Asking a question, and my questions, my answers and the question search. */
@RunWith(RobolectricTestRunner.class)
public class AskTest {

    @BeforeClass
    public static void startServer() {
        AppHost.pointAppAtServer();
    }

    @Before
    public void newProcess() throws Exception {
        AppHost.freshProcess();
    }

    /**
     * Opens the consultation screen from home and waits for its title, so callers can tap its
     * buttons.
     */
    private static EducationConsultationActivity consultation() throws Exception {
        MainActivity main = Qa.home();
        Qa.tapIcon(main, "升学规划");
        EducationConsultationActivity consultation = AppHost.follow(main, EducationConsultationActivity.class);
        Qa.waitFor(consultation, "教育咨询");
        return consultation;
    }

    @Test
    public void aQuestionIsAskedWithItsClassAndAnswerersAreInvited() throws Exception {
        JsonObject user = Qa.certifiedParent();
        EducationConsultationActivity consultation = consultation();
        Qa.tap(consultation, R.id.tv_release_educationconsultatio);
        ReleaseProblemActivity title = AppHost.follow(consultation, ReleaseProblemActivity.class);
        Qa.waitFor(title, "发布问题", "小升初择校应该重点看哪些方面？");
        // Tapping next with no title shows a prompt and stays on the title screen.
        Qa.tap(title, R.id.rl_base_title_right);
        Qa.waitToast("请输入内容");

        ((EditText) title.findViewById(R.id.et_releaseproblem)).setText("择校时要看学校的课后服务吗？");
        Qa.tap(title, R.id.rl_base_title_right);
        ProblemContentActivity content = AppHost.follow(title, ProblemContentActivity.class);
        ((EditText) content.findViewById(R.id.et_input_content)).setText("孩子四年级，想提前了解。");
        // The counter shows the description length: 12 characters of the 200 allowed.
        Qa.waitFor(content, "12/200");
        Qa.tap(content, R.id.rl_base_title_right);
        AddClassificationActivity classes = AppHost.follow(content, AddClassificationActivity.class);
        Qa.waitFor(classes, "添加分类", "小升初", "中考升学");
        // Taps the add button on the row labelled 中考升学; that row then shows the added text.
        Qa.tapInRow(classes, "中考升学", R.id.tv_add_add_classification);
        Qa.waitFor(classes, "已添加");
        // A search that hides the added class still sends it.
        ((EditText) classes.findViewById(R.id.search_result_et)).setText("小升初");
        Qa.tap(classes, R.id.rl_base_title_right);
        Qa.waitToast("发布成功，请等待审核");
        assertTrue(classes.isFinishing());
        assertTrue(content.isFinishing());
        assertTrue(title.isFinishing());
        // Finds the user's question by user id and userType "2". It holds the single class id 1402
        // and starts with reviewStatus 0.
        List<JsonObject> asked = AppHost.SERVER.store().filter("eduQuestions",
                row -> Store.lng(row, "userId") == Store.lng(user, "id") && "2".equals(Store.str(row, "userType")));
        assertEquals(1, asked.size());
        JsonObject question = asked.get(0);
        assertEquals("择校时要看学校的课后服务吗？", Store.str(question, "title"));
        assertEquals("孩子四年级，想提前了解。", Store.str(question, "content"));
        assertEquals("[1402]", question.get("classIds").toString());
        assertEquals(0, Store.integer(question, "reviewStatus"));

        // The new question opens on the answerers to invite; the invitation waits for the review.
        QuestionDetailActivity detail = AppHost.follow(classes, QuestionDetailActivity.class);
        Qa.waitFor(detail, "择校时要看学校的课后服务吗？", "中考升学");
        final ListView rows = detail.findViewById(R.id.lv_article_comment);
        // The wait ends only when the first adapter item is an InvitationBean.ObjectBean, so
        // tapping row 0 invites an answerer.
        Qa.waitUntil(() -> rows.getAdapter().getCount() > 0 && rows.getAdapter().getItem(0) instanceof InvitationBean.ObjectBean);
        Qa.tapView(AppHost.row(rows, 0).findViewById(R.id.tv_add_add_classification));
        Qa.waitToast("邀请成功");
        List<JsonObject> sent = Qa.rowsOf("invitations", user);
        assertEquals(Store.lng(question, "id"), Store.lng(sent.get(0), "infoId"));
        // The invitation is stored against the new question's id with pushed false.
        assertFalse(Store.bool(sent.get(0), "pushed"));
    }

    @Test
    public void typingATitleSuggestsQuestionsAndSystemAnswersAndLongTextsAreRefused() throws Exception {
        Qa.certifiedParent();
        EducationConsultationActivity consultation = consultation();
        Qa.tap(consultation, R.id.tv_release_educationconsultatio);
        ReleaseProblemActivity title = AppHost.follow(consultation, ReleaseProblemActivity.class);
        Qa.waitFor(title, "小升初择校应该重点看哪些方面？");
        EditText input = title.findViewById(R.id.et_releaseproblem);
        // Typing part of a title filters the suggestions. Matching questions and a system answer
        // appear, and the default suggestion is gone.
        input.setText("体育");
        Qa.waitFor(title, "中考体育加分政策今年有变化吗？", "中考体育怎么计分");
        assertFalse(Qa.texts(title).contains("小升初择校应该重点看哪些方面？"));
        Qa.tap(title, "中考体育怎么计分");
        SystemAnswerDetailActivity system = AppHost.follow(title, SystemAnswerDetailActivity.class);
        Qa.waitFor(system, "中考体育怎么计分");
        // The system answer's body is shown in a WebView that must be visible.
        assertEquals(android.view.View.VISIBLE, ((WebView) system.findViewById(R.id.help_detail_rt)).getVisibility());

        // new char[61] holds 61 '\0' characters, and replace turns each into the same character,
        // making a title one over the 60-character limit.
        input.setText(new String(new char[61]).replace('\0', '问'));
        Qa.tap(title, R.id.rl_base_title_right);
        Qa.waitToast("问题标题不能超过60个字符");
        input.setText("体育课每周几节？");
        Qa.tap(title, R.id.rl_base_title_right);
        ProblemContentActivity content = AppHost.follow(title, ProblemContentActivity.class);
        ((EditText) content.findViewById(R.id.et_input_content)).setText(new String(new char[201]).replace('\0', '长'));
        Qa.tap(content, R.id.rl_base_title_right);
        Qa.waitToast("问题描述不能超过200个字符");
        // After the refusal, the description screen has started no other screen.
        assertEquals(null, Qa.startedClass(content));
    }

    @Test
    public void myQuestionsMyAnswersAndTheQuestionSearch() throws Exception {
        JsonObject user = Qa.certifiedParent();
        // Seeds the user's own question with status 0, which the list shows as awaiting review.
        Qa.ownQuestion(user, "初二物理怎么预习？", 0);
        JsonObject q3 = AppHost.SERVER.store().find("eduQuestions", 3);
        // Seeds an answer by this user on seed question 3, then sets userType on the returned row.
        JsonObject mine = Qa.teacherAnswer(q3, Store.lng(user, "id"), "我们是提前半年开始练长跑的。");
        mine.addProperty("userType", "2");
        EducationConsultationActivity consultation = consultation();

        Qa.tap(consultation, R.id.tv_questions_educationconsultatio);
        MyQuestionListActivity questions = AppHost.follow(consultation, MyQuestionListActivity.class);
        Qa.waitFor(questions, "我的提问", "初二物理怎么预习？", "待审核");
        Qa.tap(questions, "初二物理怎么预习？");
        // The row opens the detail with reviewStatus 0. Because getIntExtra defaults to 1 here,
        // the assert fails if the extra is missing.
        Intent opened = Qa.started(questions);
        assertEquals(QuestionDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(0, opened.getIntExtra("reviewStatus", 1));

        Qa.tap(consultation, R.id.tv_answer_educationconsultatio);
        MyAnswerActivity answers = AppHost.follow(consultation, MyAnswerActivity.class);
        Qa.waitFor(answers, "我的回答", "中考体育加分政策今年有变化吗？", "我们是提前半年开始练长跑的。");
        Qa.tap(answers, "我们是提前半年开始练长跑的。");
        opened = Qa.started(answers);
        assertEquals(QuestionDetailActivity.class.getName(), opened.getComponent().getClassName());
        // Opened from my answers, the detail gets question_id as the string "3".
        assertEquals("3", opened.getStringExtra("question_id"));

        // The search of the top bar lists the approved questions that hold the words.
        Qa.tap(consultation, R.id.rl_topbar_title_right);
        CommonSearchActivity search = AppHost.follow(consultation, CommonSearchActivity.class);
        EditText words = search.findViewById(R.id.common_search_et);
        words.setText("体育");
        // Pauses after typing, then sends the search key through onEditorAction.
        Qa.pause();
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        MyQuestionListActivity found = AppHost.follow(search, MyQuestionListActivity.class);
        Qa.waitFor(found, "中考体育加分政策今年有变化吗？");
        // The search result lists only approved questions: the user's unreviewed question and its
        // review label are absent.
        assertFalse(Qa.texts(found).contains("初二物理怎么预习？"));
        assertFalse(Qa.texts(found).contains("待审核"));
    }

    @Test
    public void careerQuestionsOfMyOwnAreListedApart() throws Exception {
        JsonObject user = Qa.certifiedParent();
        // Seeds the user's career question with status 1 in careerQuestions; the list shows it as
        // passed.
        Qa.ownQuestion("careerQuestions", user, "文科生能学计算机吗？", 1);
        MainActivity main = Qa.home();
        Qa.tapIcon(main, "生涯规划");
        CareerPlanningActivity planning = AppHost.follow(main, CareerPlanningActivity.class);
        Qa.tap(planning, R.id.tv_questions_educationconsultatio);
        MyQuestionListActivity questions = AppHost.follow(planning, MyQuestionListActivity.class);
        Qa.waitFor(questions, "文科生能学计算机吗？", "已通过");
        Qa.tap(questions, "文科生能学计算机吗？");
        // The started activity's class is compared by its name as a string.
        assertEquals("com.edu.viewlibrary.publics.career.activity.CareerQuestionActivity", Qa.startedClass(questions));
    }
}
