/*
 * Tests a question's detail screen against the stub server's seeded rows and rows the tests
 * insert: follow, invite, share, collect, report, topping and shielding, opposing, and a question
 * still pending review. Each test reaches the detail through a list screen, then checks both the
 * shown texts and the rows the server kept, read through Qa.rowsOf, follows and answers. Sheets
 * opened from the title menu or from a row's more button are read and tapped through latest-dialog
 * helpers, and tapInSheet and sheetText throw when no sheet is showing.
 */
package com.edu.parent.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.edu.parent.R;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.viewlibrary.publics.activity.EducationConsultationActivity;
import com.edu.viewlibrary.publics.activity.InvitationActivity;
import com.edu.viewlibrary.publics.activity.MyQuestionListActivity;
import com.edu.viewlibrary.publics.activity.ProblemActivity;
import com.edu.viewlibrary.publics.activity.ReportActivity;
import com.edu.viewlibrary.publics.bean.EduListBean;
import com.edu.viewlibrary.publics.bean.InvitationBean;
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

/** A question and its answers: follow, invite answerers, share, report, top, shield. */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest {

    /**
     * Q1 is education question 1 in the stub data, as follows(1, 1) and the report extras show;
     * Q1_ANSWER is one of its answers.
     */
    private static final String Q1 = "小升初择校应该重点看哪些方面？";
    private static final String Q1_ANSWER = "建议带孩子去两所学校的开放日实地看看，听听在读学生的评价。";

    @BeforeClass
    public static void startServer() {
        AppHost.pointAppAtServer();
    }

    @Before
    public void newProcess() throws Exception {
        AppHost.freshProcess();
    }

    @Test
    public void aQuestionIsReadFollowedSharedReportedAndItsAnswerersInvited() throws Exception {
        JsonObject user = Qa.certifiedParent();
        MainActivity main = Qa.home();
        Qa.tapIcon(main, "升学规划");
        EducationConsultationActivity list = AppHost.follow(main, EducationConsultationActivity.class);
        Qa.waitFor(list, Q1);
        Qa.tap(list, Q1);
        QuestionDetailActivity detail = AppHost.follow(list, QuestionDetailActivity.class);
        // Read before following so the expected labels can be computed; kind 1 is education and 1
        // is the question id.
        int follows = Qa.follows(1, 1);
        // The all-answers count comes from the server's eduAnswers rows for question 1, while the
        // topped count is fixed at one.
        Qa.waitFor(detail, Q1, "家里附近有两所初中，一所离家近，一所升学率高，想听听大家怎么权衡。", "小升初", "择校指导",
                "全部回答(" + Qa.answers("eduAnswers", 1) + ")", "置顶回答(1)", follows + "关注", "关注问题", Q1_ANSWER, "林***");

        Qa.tap(detail, R.id.tv_article_content_care_btn);
        Qa.waitFor(detail, "已关注", (follows + 1) + "关注");
        // Exactly one follow row for this user proves the tap stored one follow.
        assertEquals(1, Qa.rowsOf("questionFollows", user).size());

        // The invitation list replaces the answers; inviting one answerer sends the invitation.
        Qa.tap(detail, R.id.tv_question_invite);
        final ListView rows = detail.findViewById(R.id.lv_article_comment);
        // The same list view holds answers and invitation candidates, so the wait also requires
        // item 0 to be an invitation bean; an answer row would fail the cast below.
        Qa.waitUntil(() -> rows.getAdapter().getCount() > 0 && rows.getAdapter().getItem(0) instanceof InvitationBean.ObjectBean);
        InvitationBean.ObjectBean first = (InvitationBean.ObjectBean) rows.getAdapter().getItem(0);
        // The button is taken from the row view at position 0, so it belongs to the same candidate
        // as the bean read above.
        Qa.tapView(AppHost.row(rows, 0).findViewById(R.id.tv_add_add_classification));
        Qa.waitToast("邀请成功");
        List<JsonObject> sent = Qa.rowsOf("invitations", user);
        assertEquals(1, sent.size());
        // The stored invitation names that candidate as invitee and question 1 as its info, and is
        // marked as pushed.
        assertEquals(first.getUserId(), Store.lng(sent.get(0), "inviteUserId"));
        assertEquals(1, Store.lng(sent.get(0), "infoId"));
        assertTrue(Store.bool(sent.get(0), "pushed"));
        // Searching answerers by name.
        Qa.tap(detail, R.id.ll2_question);
        assertEquals(InvitationActivity.class.getName(), Qa.startedClass(detail));

        // The question menu: share, collect, report.
        Qa.tap(detail, R.id.rl_base_title_right);
        Qa.tapInSheet(R.id.share_weixin);
        Qa.waitToast("分享成功");
        Qa.tap(detail, R.id.rl_base_title_right);
        // Before collecting, the menu's collect entry reads 加入收藏; after collecting, it reads 取消收藏.
        assertEquals("加入收藏", Qa.sheetText(R.id.tx_share9));
        Qa.tapInSheet(R.id.share_collection);
        Qa.waitToast("收藏成功");
        List<JsonObject> collects = Qa.rowsOf("collects", user);
        // A question collect is stored with infoType "13" and the question's id as infoId.
        assertEquals("13", Store.str(collects.get(0), "infoType"));
        assertEquals(1, Store.lng(collects.get(0), "infoId"));
        // The consultation list behind reloads the question once, now collected.
        final ListView listed = list.findViewById(R.id.lv_educationconsultatio);
        // A collect value of 0 is the collected state on this list; idling another 500 ms and
        // still counting one row shows that no further reload appended a copy.
        Qa.waitUntil(() -> listed.getAdapter().getCount() > 0
                && ((EduListBean.ObjectBean.ModelListBean) listed.getAdapter().getItem(0)).getCollect() == 0);
        AppHost.idleFor(500);
        assertEquals(1, listed.getAdapter().getCount());
        Qa.tap(detail, R.id.rl_base_title_right);
        assertEquals("取消收藏", Qa.sheetText(R.id.tx_share9));
        assertEquals("举报问题", Qa.sheetText(R.id.tv_report_txt2));
        Qa.tapInSheet(R.id.share_reporting2);
        // started drains the queue, so this is the report launch; a question report carries
        // info_type "15", not the collect's "13", and both extras are strings.
        Intent report = Qa.started(detail);
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("15", report.getStringExtra("info_type"));
        assertEquals("1", report.getStringExtra("info_id"));
    }

    @Test
    public void theAskerTopsAndShieldsAnAnswerAndShieldsTheQuestion() throws Exception {
        JsonObject user = Qa.certifiedParent();
        // reviewStatus 1 marks the question as passed, so the asker's actions are allowed; the
        // answer from teacher 2 gets the next id after every answer and answer comment.
        JsonObject question = Qa.ownQuestion(user, "孩子写作业拖拉怎么办？", 1);
        JsonObject answer = Qa.teacherAnswer(question, 2, "先把作业拆成小块，每完成一块休息五分钟。");
        MainActivity main = Qa.home();
        Qa.tapIcon(main, "升学规划");
        EducationConsultationActivity consultation = AppHost.follow(main, EducationConsultationActivity.class);
        // The my-questions button on the consultation screen leads to the asker's own question
        // list.
        Qa.tap(consultation, R.id.tv_questions_educationconsultatio);
        MyQuestionListActivity mine = AppHost.follow(consultation, MyQuestionListActivity.class);
        Qa.waitFor(mine, "孩子写作业拖拉怎么办？");
        Qa.tap(mine, "孩子写作业拖拉怎么办？");
        QuestionDetailActivity detail = AppHost.follow(mine, QuestionDetailActivity.class);
        // No answer is topped yet, so the topped count starts at zero.
        Qa.waitFor(detail, "孩子写作业拖拉怎么办？", "先把作业拆成小块，每完成一块休息五分钟。", "置顶回答(0)");

        Qa.tapInRow(detail, "先把作业拆成小块，每完成一块休息五分钟。", R.id.im_more_problem);
        // The sheet appears after the tap, so the test polls until it shows the top action's
        // label.
        Qa.waitUntil(() -> Qa.sheetShows(R.id.tv_share6, "置顶回答"));
        Qa.tapInSheet(R.id.share_problem);
        Qa.waitToast("置顶成功");
        Qa.waitFor(detail, "置顶回答(1)");
        // The server-side answer row must now carry topFlag true.
        assertTrue(Store.bool(answer, "topFlag"));

        Qa.tapInRow(detail, "先把作业拆成小块，每完成一块休息五分钟。", R.id.im_more_problem);
        // Reopened, the same sheet offers to cancel the topping, and its shield entry is checked
        // before it is tapped.
        Qa.waitUntil(() -> Qa.sheetShows(R.id.tv_share6, "取消置顶"));
        assertEquals("屏蔽学生", Qa.sheetText(R.id.tx_share12));
        Qa.tapInSheet(R.id.share_parent);
        Qa.waitToast("屏蔽成功");
        assertEquals(1, Store.integer(answer, "shieldFlag"));

        Qa.tap(detail, R.id.rl_base_title_right);
        // The menu is held before the tap because Qa.sheet() throws once no dialog is showing, and
        // the wait needs this dialog to watch it close.
        final android.app.Dialog menu = Qa.sheet();
        Qa.tapInSheet(R.id.share_shilde_question);
        Qa.waitUntil(() -> !menu.isShowing());
        // The question's own shieldFlag is set, and the reopened menu then offers 取消屏蔽.
        assertEquals(1, Store.integer(question, "shieldFlag"));
        Qa.tap(detail, R.id.rl_base_title_right);
        assertEquals("取消屏蔽", Qa.sheetText(R.id.tv_share16));
    }

    @Test
    public void aCollectShowsOnTheListBehindAndAnOpposeKeepsTheLikes() throws Exception {
        JsonObject user = Qa.certifiedParent();
        // Built directly with the category extras title, id 1401 and type 1; Q1 must be listed in
        // this category.
        ProblemActivity category = Robolectric.buildActivity(ProblemActivity.class, new Intent()
                .putExtra("title", "小升初").putExtra("id", 1401).putExtra("type", 1)).setup().get();
        Qa.waitFor(category, Q1);
        Qa.tap(category, Q1);
        QuestionDetailActivity detail = AppHost.follow(category, QuestionDetailActivity.class);
        Qa.waitFor(detail, Q1, Q1_ANSWER);
        Qa.tap(detail, R.id.rl_base_title_right);
        Qa.tapInSheet(R.id.share_collection);
        Qa.waitToast("收藏成功");

        // Back on the list, the question's menu knows it is collected.
        final ListView list = category.findViewById(R.id.lv_problem);
        // Polls the list behind the detail for Q1's row; when the row is missing it returns false
        // so the wait goes on, and collect 0 means collected.
        Qa.waitUntil(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                EduListBean.ObjectBean.ModelListBean row = (EduListBean.ObjectBean.ModelListBean) list.getAdapter().getItem(i);
                if (Q1.equals(row.getTitle())) {
                    return row.getCollect() == 0;
                }
            }
            return false;
        });
        AppHost.idleFor(100);
        Qa.tapInRow(category, Q1, R.id.im_more_problem);
        assertEquals("取消收藏", Qa.sheetText(R.id.tx_share9));
        // Closes the list's sheet without choosing an action.
        Qa.tapInSheet(R.id.share_cancel);

        // Opposing someone's answer keeps its like count.
        String likes = Qa.textInRow(detail, Q1_ANSWER, R.id.item_forum_true_tv);
        Qa.tapInRow(detail, Q1_ANSWER, R.id.im_more_problem);
        Qa.waitUntil(() -> Qa.sheetShows(R.id.tx_share7, "反对观点"));
        Qa.tapInSheet(R.id.share_opposition);
        Qa.waitToast("反对成功");
        // One thumbDowns row for this user records the opposition.
        assertEquals(1, Qa.rowsOf("thumbDowns", user).size());
        assertEquals(likes, Qa.textInRow(detail, Q1_ANSWER, R.id.item_forum_true_tv));
        Qa.tapInRow(detail, Q1_ANSWER, R.id.im_more_problem);
        // Reopened, the sheet offers to cancel the opposition, and the like text still matches the
        // value read before.
        Qa.waitUntil(() -> Qa.sheetShows(R.id.tx_share7, "取消反对"));
        assertEquals(likes, Qa.textInRow(detail, Q1_ANSWER, R.id.item_forum_true_tv));
    }

    @Test
    public void aPendingQuestionRefusesActions() throws Exception {
        JsonObject user = Qa.certifiedParent();
        // reviewStatus 0 leaves the question pending.
        Qa.ownQuestion(user, "初二物理怎么预习？", 0);
        MyQuestionListActivity mine = Robolectric.buildActivity(MyQuestionListActivity.class,
                new Intent().putExtra("type", 1).putExtra("search_type", 0)).setup().get();
        Qa.waitFor(mine, "初二物理怎么预习？");
        Qa.tap(mine, "初二物理怎么预习？");
        QuestionDetailActivity detail = AppHost.follow(mine, QuestionDetailActivity.class);
        Qa.waitFor(detail, "初二物理怎么预习？", "全部回答(0)");
        Qa.tap(detail, R.id.tv_article_content_care_btn);
        // The app refuses the follow with a toast, and no follow row reaches the server.
        Qa.waitToast("问题未通过审核");
        assertTrue(Qa.rowsOf("questionFollows", user).isEmpty());
        Qa.tap(detail, R.id.tv_question_add);
        // null means the add-answer tap started no screen since the last read of the queue.
        assertEquals(null, Qa.startedClass(detail));
        assertFalse(Qa.texts(detail).contains("已关注"));
    }
}
