/*
 * Drives the detail page of a course the user owns, where the owned order is inserted straight
 * into the stub server's store as a paid order. It covers recorded lessons that play past the
 * trial and report the position to the server, and the studied time shown when the page is
 * reopened. It also covers reminders stored in the order's alertFlag, and live lessons whose state
 * follows a start time the test edits on the server. The rest covers an encrypted lesson download
 * that is read, decrypted and checked, played offline and deleted, and a course with nothing to
 * download.
 */
package com.edu.parent.course;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.course.CourseUtils;
import com.edu.viewlibrary.publics.course.activity.CourseDetailActivity;
import com.edu.viewlibrary.publics.video.SmallJYCVideoPlayer;
import com.edu.viewlibrary.utils.UIHelper;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import stubserver.CourseApi;
import stubserver.Store;

/** A bought course: its lessons, live lessons, reminders, the study log and downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StudyCourseTest {

    @BeforeClass
    public static void startServer() {
        // Runs once for the class, so every test uses the same stub server.
        AppHost.pointAppAtServer();
    }

    @Before
    public void newProcess() throws Exception {
        // Each test starts from a new app process.
        Screen.newProcess();
    }

    /** The page of a course the user bought, opened from the course centre, its lessons listed. */
    private static CourseDetailActivity boughtCourse(MainActivity main, String id, String chapter) throws Exception {
        Screen.courseCentre(main);
        UIHelper.startCourseDetailActivity(main, id);
        CourseDetailActivity detail = AppHost.follow(main, CourseDetailActivity.class);
        Screen.waitFor(detail, "下载", "咨询", "评价", chapter);
        Screen.tap(detail, chapter);
        return detail;
    }

    @Test
    public void studyingARecordedLessonIsLoggedAndNotCutOff() throws Exception {
        JsonObject user = Users.newParent();
        Screen.bought(user, 2);
        Users.signIn(user);
        MainActivity main = Screen.home();
        CourseDetailActivity detail = boughtCourse(main, "2", "第一单元 精读方法");
        // Each lesson shows its length: 15 and 16 minutes.
        Screen.waitFor(detail, "[视频]主旨大意题", "15分钟", "[视频]细节理解题", "16分钟");

        SmallJYCVideoPlayer player = detail.findViewById(R.id.iv_course_player);
        Screen.tap(detail, "[视频]主旨大意题");
        Screen.confirmDialog();
        // 200000 ms is past the 180000 ms trial limit, so a video still playing shows that a
        // bought course is not cut off.
        AppHost.idleFor(200000);
        assertTrue(player.isPlaying());
        // While playing, the position goes to the server every ten seconds.
        final int logged = AppHost.SERVER.store().where("studyLogs", "userId", Store.str(user, "id")).size();
        AppHost.waitUntil(() -> AppHost.SERVER.store().where("studyLogs", "userId", Store.str(user, "id")).size() > logged);
        List<JsonObject> logs = AppHost.SERVER.store().where("studyLogs", "userId", Store.str(user, "id"));
        JsonObject log = logs.get(logs.size() - 1);
        assertEquals(8, Store.lng(log, "chapterId"));
        assertEquals(2, Store.lng(log, "eduCourseId"));
        assertTrue(Store.lng(log, "logDate") > 190000);

        // Left (the screen pauses, which stops its reports) and opened again, the lesson shows how
        // far it was studied.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        detail.finish();
        Screen.pause();
        logs = AppHost.SERVER.store().where("studyLogs", "userId", Store.str(user, "id"));
        // The position in ms becomes whole minutes. For example 200000 ms gives 200 s and then 3,
        // so the lesson reads "3分钟/15分钟".
        long minutes = Store.lng(logs.get(logs.size() - 1), "logDate") / 1000 / 60;
        detail = boughtCourse(main, "2", "第一单元 精读方法");
        Screen.waitFor(detail, minutes + "分钟/15分钟", "16分钟");
    }

    @Test
    public void remindersOfABoughtCourseAreSwitchedOnTheServer() throws Exception {
        JsonObject user = Users.newParent();
        JsonObject order = Screen.bought(user, 9);
        Users.signIn(user);
        MainActivity main = Screen.home();
        CourseDetailActivity detail = boughtCourse(main, "9", "第二讲 沟通的方法");
        // The test reads alertFlag from the JsonObject it inserted, so the server must change that
        // stored row in place. Cancelling sets it to 1, and adding it again after a reopen sets it
        // back to 0.
        Screen.tap(detail, "取消提醒");
        Screen.waitFor(detail, "添加提醒");
        assertEquals(1, Store.integer(order, "alertFlag"));

        detail.finish();
        Screen.pause();
        detail = boughtCourse(main, "9", "第二讲 沟通的方法");
        Screen.tap(detail, "添加提醒");
        Screen.waitFor(detail, "取消提醒");
        assertEquals(0, Store.integer(order, "alertFlag"));
    }

    @Test
    public void liveLessonsFollowTheirStateFromTheServer() throws Exception {
        JsonObject user = Users.newParent();
        Screen.bought(user, 9);
        Users.signIn(user);
        // Lesson 36's start time is moved 600000 ms (ten minutes) into the past so it counts as
        // live now. The finally block puts back the old value, because the row is shared with
        // later tests.
        JsonObject lesson = AppHost.SERVER.store().find("courseChapters", 36);
        String classTime = Store.str(lesson, "classTime");
        try {
            // The last lesson is on the air now.
            lesson.addProperty("classTime", Store.format(System.currentTimeMillis() - 10 * 60 * 1000));
            MainActivity main = Screen.home();
            CourseDetailActivity detail = boughtCourse(main, "9", "第一讲 理解青春期");
            Screen.tap(detail, "第二讲 沟通的方法");
            Screen.waitFor(detail, "[回放]青春期的身心变化", "[直播]情绪风暴怎么办", "(已结束)", "[直播]倾听与回应",
                    "(未直播)", "[直播]规则与边界", "直播中");

            // An ended live lesson cannot be replayed and one not yet started cannot be joined.
            // Each is refused with its own toast, and the second toast is waited for.
            Screen.tap(detail, "[直播]情绪风暴怎么办");
            assertEquals("直播已结束，不可回放", ShadowToast.getTextOfLatestToast());
            Screen.tap(detail, "[直播]倾听与回应");
            AppHost.waitUntil(() -> "直播未开始".equals(ShadowToast.getTextOfLatestToast()));

            SmallJYCVideoPlayer player = detail.findViewById(R.id.iv_course_player);
            // The lesson on the air plays after the mobile-data dialog is confirmed.
            Screen.tap(detail, "[直播]规则与边界");
            Screen.confirmDialog();
            AppHost.idleFor(2000);
            assertTrue(player.isPlaying());
        } finally {
            lesson.addProperty("classTime", classTime);
        }
    }

    @Test
    public void aDownloadedLessonIsKeptForOfflineViewingAndCanBeDeleted() throws Exception {
        JsonObject user = Users.newParent();
        Screen.bought(user, 2);
        Users.signIn(user);
        MainActivity main = Screen.home();
        final CourseDetailActivity detail = boughtCourse(main, "2", "第一单元 精读方法");
        Screen.waitFor(detail, "15分钟");
        // Download mode lists each lesson's size and a header with the total of 74.71MB over three
        // chapters.
        Screen.tap(detail, "下载");
        Screen.waitFor(detail, "完成", "21.97MB", "23.44MB");
        assertTrue(Screen.texts(detail).stream().anyMatch(text -> text.startsWith("共3个章节，已下载74.71MB")));

        // Tapping the lesson's download icon downloads it; the row reads "本地" when the download is
        // done. The folder's name holds course id 2 and lesson id 8.
        Screen.tap(Screen.row(detail, "[视频]主旨大意题").findViewById(R.id.pb_download_icon));
        AppHost.waitUntil(() -> Screen.texts(detail).contains("本地"));
        File dir = new File(CourseUtils.tempDir, "2-7-8");
        String playlist = new String(Files.readAllBytes(new File(dir, "2-7-8-0.m3u8").toPath()), "UTF-8");
        // The playlist points to its key file by relative name and lists 15 segments. Lines are
        // split on CRLF.
        assertTrue(playlist.contains("#EXT-X-KEY:METHOD=AES-128,URI=\"2-7-8-0.m3u8.key\""));
        List<String> lines = java.util.Arrays.asList(playlist.split("\r\n"));
        assertEquals(15, lines.stream().filter(line -> line.endsWith(".ts")).count());

        // The key came from the server for the buyer; with it a segment decrypts to TS packets.
        byte[] key = Files.readAllBytes(new File(dir, "2-7-8-0.m3u8.key").toPath());
        // The stored key must equal the one the stub server gives for this lesson's playlist path.
        assertArrayEquals(CourseApi.videoKey("video/course_2/lesson_8.m3u8"), key);
        String segment = lines.stream().filter(line -> line.endsWith(".ts")).findFirst().get();
        // A segment is decrypted with that key, in CBC mode with a zero IV as the test supplies.
        // The first byte must be 0x47, the byte every MPEG transport stream packet begins with.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        byte[] plain = cipher.doFinal(Files.readAllBytes(new File(dir, segment).toPath()));
        assertEquals(0x47, plain[0]);

        // Played from the phone, then deleted.
        Screen.tap(detail, "完成");
        SmallJYCVideoPlayer player = detail.findViewById(R.id.iv_course_player);
        // After leaving download mode, the lesson plays from the phone.
        Screen.tap(detail, "[视频]主旨大意题");
        Screen.confirmDialog();
        AppHost.idleFor(2000);
        assertTrue(player.isPlaying());
        Screen.tap(detail, "下载");
        // On a downloaded lesson the same icon asks whether to delete it. Confirming removes its
        // folder and the "本地" mark.
        Screen.tap(Screen.row(detail, "[视频]主旨大意题").findViewById(R.id.pb_download_icon));
        Screen.confirmDialog();
        AppHost.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dir.exists());
        assertFalse(Screen.texts(detail).contains("本地"));
        // Left, the screen pauses, which stops the player and its reports.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
    }

    @Test
    public void aCourseWithoutRecordingsHasNothingToDownload() throws Exception {
        JsonObject user = Users.newParent();
        // Course 1 has only live lessons.
        Screen.bought(user, 1);
        Users.signIn(user);
        MainActivity main = Screen.home();
        CourseDetailActivity detail = boughtCourse(main, "1", "第一章 函数");
        Screen.waitFor(detail, "[直播]函数的性质");
        // The tap is repeated until the toast shows, because a tap made before the page knows the
        // course has no recorded lessons may not give it. The download panel stays invisible.
        AppHost.waitUntil(() -> {
            Screen.tap(detail, "下载");
            return "没有可供下载的章节".equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.rl_download_layout).getVisibility());
    }
}
