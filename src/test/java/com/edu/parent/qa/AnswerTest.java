/*
 * Drives the answer and comment screens of the question area against the stub server. Each test
 * signs in a certified parent through Qa. It reaches a question either through the consultation
 * list or by building the career question activity directly. It then acts on answers and checks
 * both the screen texts and the rows stored for that user. Totals are first read from the seed
 * data through Qa.answers or Qa.marks, so each label can be checked against that count plus one.
 * publish types into the bottom-sheet input opened by the comment button or a tapped comment.
 */
package com.edu.parent.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.edu.parent.R;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.activity.AnswerActivity;
import com.edu.viewlibrary.publics.activity.EducationConsultationActivity;
import com.edu.viewlibrary.publics.answer.AnswerDetailActivity;
import com.edu.viewlibrary.publics.career.activity.CareerAnswerActivity;
import com.edu.viewlibrary.publics.career.activity.CareerQuestionActivity;
import com.edu.viewlibrary.publics.question.activity.QuestionDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.Store;

/** Answering a question, and an answer: like, oppose, collect, comment. */
@RunWith(RobolectricTestRunner.class)
public class AnswerTest {

    /**
     * Seed texts that tests find and tap: the title of question 4, then the answer the like test
     * records as infoId 2, then the answer the oppose test records as infoId 1.
     */
    private static final String Q4 = "普高和职高的升学路径有什么区别？";
    private static final String Q1_ANSWER = "建议带孩子去两所学校的开放日实地看看，听听在读学生的评价。";
    private static final String OTHER_ANSWER = "先看通勤时间和孩子的作息，再看学校的分层教学和课后服务，升学率只是参考之一。";

    @BeforeClass
    public static void startServer() {
        AppHost.pointAppAtServer();
    }

    @Before
    public void newProcess() throws Exception {
        AppHost.freshProcess();
    }

    /** Home, then a question of the consultation list under the grade tab that holds it. */
    private static QuestionDetailActivity question(String tab, String title) throws Exception {
        // Opens the grade tab before looking for the title, because the list shows only the
        // current tab's questions. The detail screen is returned once its title is shown.
        MainActivity main = Qa.home();
        Qa.tapIcon(main, "升学规划");
        EducationConsultationActivity consultation = AppHost.follow(main, EducationConsultationActivity.class);
        Qa.waitFor(consultation, tab);
        Qa.tap(consultation, tab);
        Qa.waitFor(consultation, title);
        Qa.tap(consultation, title);
        QuestionDetailActivity detail = AppHost.follow(consultation, QuestionDetailActivity.class);
        Qa.waitFor(detail, title);
        return detail;
    }

    @Test
    public void anAnswerIsPublishedAndListedUnderItsQuestion() throws Exception {
        JsonObject user = Qa.certifiedParent();
        QuestionDetailActivity detail = question("升学路径", Q4);
        // Counts question 4's answers before answering, so the header can be checked as count + 1
        // after publishing.
        int count = Qa.answers("eduAnswers", 4);
        Qa.waitFor(detail, "全部回答(" + count + ")");
        Qa.tap(detail, R.id.tv_question_add);
        AnswerActivity answer = AppHost.follow(detail, AnswerActivity.class);
        Qa.waitFor(answer, "回答", "发布", "允许任何人评论");

        // Publishing with empty text only shows a toast and leaves the screen open.
        Qa.tap(answer, R.id.rl_base_title_right);
        Qa.waitToast("内容不能为空");
        ((EditText) answer.findViewById(R.id.et_ansewr)).setText("先看孩子的兴趣和成绩，两条路都能继续读本科。");
        // The counter shows the typed length: the answer text is 22 characters of the 1000
        // allowed.
        Qa.waitFor(answer, "22/1000");
        Qa.tap(answer, R.id.rl_base_title_right);
        Qa.waitToast("回答成功");
        assertTrue(answer.isFinishing());
        Qa.waitFor(detail, "全部回答(" + (count + 1) + ")", "先看孩子的兴趣和成绩，两条路都能继续读本科。");
        // With neither option touched, the stored answer has replyFlag 0 and replyAnonymous 0.
        List<JsonObject> answers = Qa.rowsOf("eduAnswers", user);
        assertEquals(1, answers.size());
        assertEquals(4, Store.lng(answers.get(0), "questionId"));
        assertEquals(0, Store.integer(answers.get(0), "replyFlag"));
        assertEquals(0, Store.integer(answers.get(0), "replyAnonymous"));
    }

    @Test
    public void anAnonymousCareerAnswerWithCommentsClosedRefusesComments() throws Exception {
        JsonObject user = Qa.certifiedParent();
        Qa.home();
        // The career question screen is built directly, with question_id passed as the string "4".
        CareerQuestionActivity question = Robolectric.buildActivity(CareerQuestionActivity.class,
                new Intent().putExtra("question_id", "4")).setup().get();
        int count = Qa.answers("careerAnswers", 4);
        Qa.waitFor(question, "计算机和电子信息专业怎么选？", "全部回答(" + count + ")");
        Qa.tap(question, R.id.tv_question_add);
        AnswerActivity answer = AppHost.follow(question, AnswerActivity.class);
        // Turns on the anonymous switch, then picks close-comments from the settings sheet. Both
        // show up as 1 in the stored answer.
        Qa.tap(answer, R.id.sb_name_answer);
        Qa.tap(answer, R.id.tv_sepping_answer);
        Qa.tapInSheet(R.id.ll3_comment);
        Qa.waitFor(answer, "关闭评论");
        ((EditText) answer.findViewById(R.id.et_ansewr)).setText("可以先上网看两个专业的课程表。");
        Qa.tap(answer, R.id.rl_base_title_right);
        Qa.waitToast("回答成功");
        List<JsonObject> answers = Qa.rowsOf("careerAnswers", user);
        assertEquals(1, answers.size());
        assertEquals(1, Store.integer(answers.get(0), "replyAnonymous"));
        assertEquals(1, Store.integer(answers.get(0), "replyFlag"));
        Qa.waitFor(question, "全部回答(" + (count + 1) + ")", "可以先上网看两个专业的课程表。");

        Qa.tap(question, "可以先上网看两个专业的课程表。");
        CareerAnswerActivity opened = AppHost.follow(question, CareerAnswerActivity.class);
        Qa.waitFor(opened, "可以先上网看两个专业的课程表。");
        // An answer stored with replyFlag 1 answers the comment button with a refusal toast.
        Qa.tap(opened, R.id.rl_comment);
        Qa.waitToast("当前回答已设置不允许评论");
    }

    @Test
    public void anAnswerIsLikedCommentedAndItsQuestionCollected() throws Exception {
        JsonObject user = Qa.certifiedParent();
        QuestionDetailActivity detail = question("择校指导", "小升初择校应该重点看哪些方面？");
        Qa.waitFor(detail, Q1_ANSWER);
        Qa.tap(detail, Q1_ANSWER);
        AnswerDetailActivity answer = AppHost.follow(detail, AnswerDetailActivity.class);
        // Counts the likes on answer 2 before tapping, so the label can be checked to grow by one.
        int likes = Qa.marks("thumbUps", 2);
        Qa.waitFor(answer, Q1_ANSWER, "开放日一般在什么时候？", "(" + likes + ")赞同");

        Qa.tap(answer, R.id.ll_detail_check_left);
        Qa.waitToast("点赞成功");
        Qa.waitFor(answer, "(" + (likes + 1) + ")赞同");
        List<JsonObject> liked = Qa.rowsOf("thumbUps", user);
        // A like on this answer is stored with infoType "13" and the answer's id 2.
        assertEquals("13", Store.str(liked.get(0), "infoType"));
        assertEquals(2, Store.lng(liked.get(0), "infoId"));
        // A liked answer cannot be opposed.
        Qa.tap(answer, R.id.ll_detail_check_right);
        Qa.waitToast("已经赞同！不能反对");
        assertTrue(Qa.rowsOf("thumbDowns", user).isEmpty());

        Qa.tap(answer, R.id.rl_comment);
        // First a top-level comment; then tapping an existing comment opens the same sheet to
        // publish a reply.
        publish(answer, "我们去看了开放日，很有用。");
        Qa.waitFor(answer, "我们去看了开放日，很有用。");
        Qa.tap(answer, "开放日一般在什么时候？");
        publish(answer, "一般在五月。");
        // Waits until both comments are stored. The first has parentId 0, and the reply carries
        // parentId 103.
        Qa.waitUntil(() -> Qa.rowsOf("eduAnswerComments", user).size() == 2);
        List<JsonObject> comments = Qa.rowsOf("eduAnswerComments", user);
        assertEquals(2, Store.lng(comments.get(0), "answerId"));
        assertEquals(0, Store.lng(comments.get(0), "parentId"));
        assertEquals(103, Store.lng(comments.get(1), "parentId"));
        Qa.waitFor(answer, "一般在五月。");

        // Collecting from this screen stores infoType "13" with infoId 1, not the answer's id 2.
        Qa.tap(answer, R.id.ic_comment_collect);
        Qa.waitToast("收藏成功");
        List<JsonObject> collects = Qa.rowsOf("collects", user);
        assertEquals("13", Store.str(collects.get(0), "infoType"));
        assertEquals(1, Store.lng(collects.get(0), "infoId"));

        // Opened again, the answer knows it is liked: the agree button takes the like back.
        Qa.tap(detail, Q1_ANSWER);
        AnswerDetailActivity again = AppHost.follow(detail, AnswerDetailActivity.class);
        Qa.waitFor(again, Q1_ANSWER);
        // The screen opened again starts in the liked state, so this tap deletes the like row.
        Qa.tap(again, R.id.ll_detail_check_left);
        Qa.waitToast("已取消点赞");
        assertTrue(Qa.rowsOf("thumbUps", user).isEmpty());
    }

    @Test
    public void anAnswerIsOpposedAndAnEmptyCommentIsRefused() throws Exception {
        JsonObject user = Qa.certifiedParent();
        QuestionDetailActivity detail = question("择校指导", "小升初择校应该重点看哪些方面？");
        Qa.waitFor(detail, OTHER_ANSWER);
        Qa.tap(detail, OTHER_ANSWER);
        AnswerDetailActivity answer = AppHost.follow(detail, AnswerDetailActivity.class);
        // Counts the opposes on answer 1 before tapping, so the label can be checked as against +
        // 1.
        int against = Qa.marks("thumbDowns", 1);
        Qa.waitFor(answer, "(" + against + ")反对");
        Qa.tap(answer, R.id.ll_detail_check_right);
        Qa.waitToast("反对成功");
        Qa.waitFor(answer, "(" + (against + 1) + ")反对");
        assertEquals(1, Store.lng(Qa.rowsOf("thumbDowns", user).get(0), "infoId"));
        // Once opposed, agreeing is refused with a toast.
        Qa.tap(answer, R.id.ll_detail_check_left);
        Qa.waitToast("已经反对！不能赞同");

        Qa.tap(answer, R.id.rl_comment);
        // Publishing an empty comment is refused and stores no row.
        publish(answer, "");
        Qa.waitToast("评论内容不能为空");
        assertTrue(Qa.rowsOf("eduAnswerComments", user).isEmpty());
    }

    /** Types into the open input sheet and publishes. */
    private static void publish(BaseActivity screen, String words) {
        // The sheet must already be open, since it is found by the fragment tag
        // base_bottom_dialog. The comment button or a tapped comment opens it.
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("base_bottom_dialog");
        View sheet = dialog.getView();
        ((EditText) sheet.findViewById(R.id.edit_input_comment)).setText(words);
        Qa.tapView(sheet.findViewById(R.id.tv_comment_publish));
    }
}
