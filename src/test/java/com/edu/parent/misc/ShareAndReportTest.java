/*
 * Tests sharing the app from the home popup, and three actions from a post's dislike sheet:
 * reporting with preset reasons, reporting in free text, and blocking the author. The post is
 * built directly, with a creator id of 1, and the screen waits for its content to load. The
 * dislike sheet is reopened before each report. Results are checked in the stub server's
 * accusations and blacklist tables for the signed-in user. reportsOf returns that user's
 * accusations in store order, and the test indexes into that order.
 */
package com.edu.parent.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;

import com.edu.parent.R;
import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.viewlibrary.publics.activity.ComplaintActivity;
import com.edu.viewlibrary.publics.activity.ReportActivity;
import com.edu.viewlibrary.publics.forum.activity.PostDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;

/** Sharing the app and reporting content or blocking its author. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndReportTest {

    /**
     * Runs once for the class; each test then gets a fresh process.
     */
    @BeforeClass
    public static void startServer() {
        AppHost.pointAppAtServer();
    }

    @Before
    public void freshStart() throws Exception {
        Ui.freshProcess();
    }

    @Test
    public void theAppIsSharedToWeChatFromTheHomeMenu() throws Exception {
        MainActivity main = AppHost.startFromLauncher();
        Ui.click(main.findViewById(R.id.iv_home_tab_add));
        // The popup is found through the application shadow's latest popup window, then its share
        // entry is clicked.
        Ui.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_home_popup_shared));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        Ui.click(sheet.findViewById(R.id.share_weixin));
        // Gives the share result 100 ms of looper time to post its toast before it is read.
        AppHost.idleFor(100);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // A successful share also dismisses the sheet.
        assertFalse(sheet.isShowing());
    }

    @Test
    public void aPostIsReportedWithReasonsAndInWordsAndItsAuthorBlocked() throws Exception {
        JsonObject user = Users.newParent();
        Users.signIn(user);
        // creator_id 1L here is what later appears as targetUserId "1" and as the blocked user's
        // id.
        final PostDetailActivity post = Robolectric.buildActivity(PostDetailActivity.class, new Intent()
                .putExtra("post_id", 1).putExtra("bbs_id", "1").putExtra("bbs_type", 3).putExtra("creator_id", 1L))
                .setup().get();
        // Waits until the post's content is on screen before the dislike control is used.
        AppHost.waitUntil(() -> AppHost.visibleTexts(post).contains("王老师"));

        Ui.click(post.findViewById(R.id.ll_post_dislike));
        Ui.click(ShadowDialog.getLatestDialog().findViewById(R.id.no_like_start_ll));
        ReportActivity report = AppHost.follow(post, ReportActivity.class);
        final AdapterView<?> reasons = report.findViewById(R.id.report_lv);
        // The reason list loads from the server and must hold exactly six entries.
        AppHost.waitUntil(() -> reasons.getAdapter().getCount() == 6);

        // Nothing chosen: the code asks for a reason and sends nothing.
        Ui.click(report.findViewById(R.id.rl_base_title_right));
        // Sending with no reason toasts and starts nothing; reportsOf later finds only one
        // accusation, from the next submit.
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());
        Ui.clickItem(reasons, "广告营销");
        Ui.clickItem(reasons, "虚假信息");
        Ui.click(report.findViewById(R.id.rl_base_title_right));
        // The report screen closing is the signal that the submit finished.
        AppHost.waitUntil(report::isFinishing);
        List<JsonObject> sent = reportsOf(user);
        assertEquals(1, sent.size());
        // The two chosen reasons arrive as this JSON array of dictionary ids, in this exact form.
        assertEquals("[303,305]", sent.get(0).get("systemDictionaryIds").toString());
        assertEquals("1", Store.str(sent.get(0), "targetInfoId"));
        assertEquals("1", Store.str(sent.get(0), "targetUserId"));

        // A report in the user's own words.
        Ui.click(post.findViewById(R.id.ll_post_dislike));
        Ui.click(ShadowDialog.getLatestDialog().findViewById(R.id.no_like_start_ll));
        // A new ReportActivity instance, since the previous one finished.
        report = AppHost.follow(post, ReportActivity.class);
        Ui.click(report.findViewById(R.id.report_ll));
        ComplaintActivity complaint = AppHost.follow(report, ComplaintActivity.class);
        Ui.click(complaint.findViewById(R.id.rl_base_title_right));
        // An empty complaint is refused with a toast before any request; the second accusation
        // comes only after text is entered.
        assertEquals("举报内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) complaint.findViewById(R.id.complaint_et)).setText("帖子里有招生广告");
        Ui.click(complaint.findViewById(R.id.rl_base_title_right));
        AppHost.waitUntil(complaint::isFinishing);
        // Index 1 is the second accusation in store order, the free-text one after the
        // reason-based one.
        assertEquals("帖子里有招生广告", Store.str(reportsOf(user).get(1), "content"));

        // "不感兴趣" then the bottom row blocks the author.
        Ui.click(post.findViewById(R.id.ll_post_dislike));
        // Kept in a variable because both clicks, and the wait for dismissal, use the same dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        Ui.click(sheet.findViewById(R.id.no_like_ll));
        Ui.click(sheet.findViewById(R.id.no_like_clance_ll));
        final long id = Store.lng(user, "id");
        AppHost.waitUntil(() -> !sheet.isShowing());
        // Exactly one blacklist row from this user to user 1 must exist.
        assertEquals(1, AppHost.SERVER.store().count("blacklist", row -> Store.lng(row, "userId") == id
                && Store.lng(row, "targetUserId") == 1));
    }

    /**
     * Returns all accusations by this user in store order; the test relies on that order when it
     * reads index 1.
     */
    private static List<JsonObject> reportsOf(JsonObject user) {
        final long id = Store.lng(user, "id");
        return AppHost.SERVER.store().filter("accusations", row -> Store.lng(row, "userId") == id);
    }
}
