/*
 * Tests a school's detail screen as reached from the school list. It covers the loaded content,
 * notice reading, sign-up, consulting, forum, video and sharing, together with the login and
 * certification gates in front of sign-up and the forum. `schoolList` optionally signs a user in,
 * runs the started services, builds the list and waits for it to fill. `openSchool` taps a name
 * and waits until the detail's tabs have loaded. Results are checked through started intents,
 * toasts and rows in the server's store. `certifiedParent` makes a parent who passes the
 * certification gate; it and both list helpers are reused by the teacher, album and map tests.
 */
package com.edu.parent.school;

import static com.edu.parent.school.EducationTabTest.press;
import static com.edu.parent.school.EducationTabTest.screen;
import static com.edu.parent.school.EducationTabTest.tap;
import static com.edu.parent.school.EducationTabTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.userinfo.activity.LoginActivity;
import com.edu.parent.view.userinfo.activity.ParentCertificationActivity;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.activity.OpinionFeedbackActivity;
import com.edu.viewlibrary.publics.activity.SchoolListActivity;
import com.edu.viewlibrary.publics.agency.activity.SchoolDetailActivity;
import com.edu.viewlibrary.publics.article.activity.ArticleDetailActivity;
import com.edu.viewlibrary.publics.forum.activity.SchoolForumActivity;
import com.edu.viewlibrary.publics.video.JYCPlayerManager;
import com.edu.viewlibrary.publics.video.JYCVideoPlayer;
import com.edu.viewlibrary.publics.video.VideoPlayerActivity;
import com.edu.viewlibrary.webx5.activity.WebComActivity;
import com.edu.viewlibrary.webx5.bean.WebTypeBean;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ProfileApi;
import stubserver.Store;

/**
 * A school's detail: intro, courses, notices, enrolment, forum, video, sign-up, consult and
 * share.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SchoolDetailTest {

    @BeforeClass
    public static void startServer() {
        AppHost.pointAppAtServer();
    }

    @Before
    public void freshProcess() throws Exception {
        AppHost.freshProcess();
    }

    /** The school list as the user comes from it, with the state the app keeps for the user. */
    static SchoolListActivity schoolList(JsonObject user) throws Exception {
        // A null user leaves the app signed out, which the login-gate and video tests rely on.
        if (user != null) {
            Users.signIn(user);
        }
        // Runs before the list is built, so whatever services the app has started have done their
        // work before the list loads.
        AppHost.runStartedServices();
        final SchoolListActivity list = Robolectric.buildActivity(SchoolListActivity.class).setup().get();
        // Waits for a known school so that callers can tap names straight away.
        AppHost.waitUntil(() -> texts(screen(list)).contains("海河实验中学"));
        return list;
    }

    static SchoolDetailActivity openSchool(SchoolListActivity list, String name) throws Exception {
        tap(screen(list), name);
        final SchoolDetailActivity detail = AppHost.follow(list, SchoolDetailActivity.class);
        // The tabs load their pages a moment after they show.
        AppHost.idleFor(500);
        // All three conditions must hold together: a screen that shows the name but has no
        // recruitment view yet, or too few texts, keeps waiting.
        AppHost.waitUntil(() -> texts(screen(detail)).contains(name) && detail.findViewById(R.id.rt_school_recruitment) != null
                && texts(screen(detail)).size() > 12);
        return detail;
    }

    @Test
    public void schoolDetailShowsTheSchoolAndTakesSignUpConsultForumVideoAndShare() throws Exception {
        JsonObject user = certifiedParent();
        SchoolListActivity list = schoolList(user);
        final SchoolDetailActivity detail = openSchool(list, "海河实验中学");
        final View root = screen(detail);
        // Notices and courses arrive after the header, so the test waits for one of each before
        // checking the rest.
        AppHost.waitUntil(() -> texts(root).contains("2024年秋季开学通知") && texts(root).contains("高三数学一轮复习"));
        // Header, intro (campus, teachers), courses, notices and enrolment from the server.
        assertTrue(texts(root).containsAll(java.util.Arrays.asList("一所历史悠久的完全中学，重视学生全面发展。", "初中", "高中",
                "天津市和平区南京路100号", "王老师", "高一英语阅读提升", "校园开放日安排")));
        // The list's `toString` is searched, so the enrolment line only has to be part of a longer
        // text, not a whole text of its own.
        assertTrue(texts(root).toString().contains("招生计划：高一新生12个班，600人。"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_video_play).getVisibility());

        // A notice opens as a public article and counts one reading.
        final JsonObject row = AppHost.SERVER.store().find("schoolNotices", 1);
        // The count is taken before the tap, and the same row object is polled afterwards. The
        // check therefore expects the store to update that object in place, and expects exactly
        // one more read.
        final long read = Store.lng(row, "readTimes");
        tap(root, "2024年秋季开学通知");
        ArticleDetailActivity notice = AppHost.follow(detail, ArticleDetailActivity.class);
        assertTrue(texts(screen(notice)).contains("2024年秋季开学通知"));
        AppHost.waitUntil(() -> Store.lng(row, "readTimes") == read + 1);

        // Sign-up: the enrolment channel is open, so its page opens.
        press(detail.findViewById(R.id.tv_sign_up));
        WebComActivity signUp = AppHost.follow(detail, WebComActivity.class);
        // The sign-up address is carried in the intent as a serialized `WebTypeBean` under
        // "source_bean".
        assertEquals("http://127.0.0.1/web/enrol_school_1.html",
                ((WebTypeBean) signUp.getIntent().getSerializableExtra("source_bean")).getUrl());

        // Consult: the question reaches the school.
        press(detail.findViewById(R.id.rl_school_bottom_advisory));
        OpinionFeedbackActivity consult = AppHost.follow(detail, OpinionFeedbackActivity.class);
        ((EditText) consult.findViewById(R.id.opinion_feedback_student_et)).setText("初一新生可以参观校园吗？");
        press(consult.findViewById(R.id.opinion_feedback_student_btn));
        AppHost.waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject advice = AppHost.SERVER.store().findBy("courseAdvices", "content", "初一新生可以参观校园吗？");
        // The question is tied to school 1 and to the signed-in parent's id, both read back as
        // longs.
        assertEquals(1, Store.lng(advice, "targetId"));
        assertEquals(Store.lng(user, "id"), Store.lng(advice, "userId"));

        // The school's forum, its video and sharing it.
        press(detail.findViewById(R.id.rl_school_bottom_bbs));
        // The forum start is awaited with a peek, then taken with `getNextStartedActivity`, so
        // that it is used up and the video check that follows sees its own intent.
        AppHost.waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent forum = shadowOf(detail).getNextStartedActivity();
        assertEquals(SchoolForumActivity.class.getName(), forum.getComponent().getClassName());
        // The default of 0 means a missing `schoolId` extra would fail against 1.
        assertEquals(1L, forum.getLongExtra("schoolId", 0));
        press(detail.findViewById(R.id.iv_video_play));
        Intent video = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://127.0.0.1/media/school_1.mp4", video.getStringExtra("url"));
        press(detail.findViewById(R.id.iv_topbar_title_right));
        // The share sheet is the latest dialog; its WeChat button reports success with a toast.
        Dialog share = ShadowDialog.getLatestDialog();
        press(share.findViewById(R.id.share_weixin));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // A school whose channel is closed: its own notice, no page.
        SchoolDetailActivity closed = openSchool(list, "南开路小学");
        press(closed.findViewById(R.id.tv_sign_up));
        assertEquals("今年招生报名已结束", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(closed).getNextStartedActivity());
    }

    @Test
    public void theSchoolVideoPausedByTheUserStaysPausedOnReturn() throws Exception {
        SchoolDetailActivity detail = openSchool(schoolList(null), "海河实验中学");
        press(detail.findViewById(R.id.iv_video_play));
        VideoPlayerActivity video = AppHost.follow(detail, VideoPlayerActivity.class);
        JYCVideoPlayer player = video.findViewById(R.id.testPlayer);
        // The player's `currentState` field is read directly, so the wait ends as soon as playback
        // has begun.
        AppHost.waitUntil(() -> player.currentState == JYCVideoPlayer.CURRENT_STATE_PLAYING);
        // A tap on the picture shows the controls; their pause icon pauses.
        long now = SystemClock.uptimeMillis();
        // A DOWN then an UP at the centre with one timestamp makes a single tap, which brings up
        // the controls before the pause icon is pressed.
        player.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, player.getWidth() / 2f, player.getHeight() / 2f, 0));
        player.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, player.getWidth() / 2f, player.getHeight() / 2f, 0));
        press(video.findViewById(R.id.start));
        // The phone is on mobile data: the user agrees to go on, and the tap pauses.
        press(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right_btn));
        assertEquals(JYCVideoPlayer.CURRENT_STATE_PAUSE, player.currentState);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(video);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(video);
        // The activity is paused and resumed, then left idle for a second so that any
        // resume-triggered playback would have started before the checks.
        AppHost.idleFor(1000);
        // Both the shared manager's player and the view's state are checked, so a resume on either
        // side would be caught.
        assertFalse(JYCPlayerManager.getInstance(video).player.isPlaying());
        assertEquals(JYCVideoPlayer.CURRENT_STATE_PAUSE, player.currentState);
    }

    @Test
    public void signUpAndForumAskANewUserToLogIn() throws Exception {
        SchoolListActivity list = schoolList(null);
        SchoolDetailActivity detail = openSchool(list, "海河实验中学");
        press(detail.findViewById(R.id.tv_sign_up));
        // Each check takes the intent it finds, so the forum check below sees only the intent its
        // own press started.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        press(detail.findViewById(R.id.rl_school_bottom_bbs));
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signUpSendsAnUncertifiedParentToCertification() throws Exception {
        SchoolListActivity list = schoolList(Users.newParent());
        SchoolDetailActivity detail = openSchool(list, "海河实验中学");
        press(detail.findViewById(R.id.tv_sign_up));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A parent who is signed in but not certified gets a dialog, and confirming it starts
        // certification instead of sign-up.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("通过认证后才可访问该功能，是否立即进行认证"));
        tap(dialog.getWindow().getDecorView(), "确认");
        assertEquals(ParentCertificationActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /** A parent whose certification, sent in earlier, the server approved. */
    static JsonObject certifiedParent() {
        JsonObject user = Users.newParent();
        JsonObject sent = new JsonObject();
        // The row must belong to this user and exist, as pending, before `Users.certify` runs.
        sent.addProperty("userId", Store.lng(user, "id"));
        sent.addProperty("userName", "李明");
        sent.addProperty("status", ProfileApi.AUTH_PENDING);
        AppHost.SERVER.store().insert("certifications", sent);
        Users.certify(user);
        return user;
    }
}
