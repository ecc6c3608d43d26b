/*
 * Opens course screens that no other screen of the app starts, each from its own launcher: a
 * UIHelper method, PublicEmptyActivity hosting a fragment by class name, or a plain Intent. It
 * then checks what each shows and does. One test arranges paid orders on the stub server and
 * checks that the course table lists them. One walks two subject pickers whose callbacks collect
 * the choices. One covers the class list's test upload, the recorded-course fragment's sample
 * chapters, and the video player's seek bar under play and pause.
 */
package com.edu.parent.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.viewlibrary.PlayerVideoActivity;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.api.db.bean.ClassinfoBean;
import com.edu.viewlibrary.publics.activity.ChooseGadeAndClassActivity;
import com.edu.viewlibrary.publics.activity.ClazzListActivity;
import com.edu.viewlibrary.publics.activity.PublicEmptyActivity;
import com.edu.viewlibrary.publics.activity.TeacherChooseGradeActivity;
import com.edu.viewlibrary.publics.course.activity.CourseTableListActivity;
import com.edu.viewlibrary.publics.fragment.RecordedFragment;
import com.edu.viewlibrary.utils.UIHelper;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Store;

/**
 * The course screens nothing in the app starts, opened through their own launchers (a
 * UIHelper method, the fragment host, or the plain Intent the screen reads).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OrphanCourseScreensTest {

    /**
     * Runs once for the class, so all tests share one stub server.
     */
    @BeforeClass
    public static void startServer() {
        AppHost.pointAppAtServer();
    }

    @Before
    public void newProcess() throws Exception {
        // Each test starts from a new app process.
        Screen.newProcess();
    }

    @Test
    public void courseTableListsTheBoughtCourses() throws Exception {
        JsonObject user = Users.newParent();
        // Two paid orders are stored straight on the server, course 2 recorded and course 9 live.
        // The table must list both, each with its type and current lesson.
        Screen.bought(user, 2);
        Screen.bought(user, 9);
        Users.signIn(user);
        MainActivity main = Screen.home();
        UIHelper.startCourseTableListActivity(main);
        CourseTableListActivity table = AppHost.follow(main, CourseTableListActivity.class);
        // The sign-up count is read from the stored course row, not fixed, so the text matches the
        // store.
        Screen.waitFor(table, "课程表", "高一英语阅读提升", "课程类型：录播", "当前课时：主旨大意题",
                "报名人数：" + Store.integer(AppHost.SERVER.store().find("courses", 2), "enterNums"),
                "青春期亲子沟通工作坊", "课程类型：直播", "当前课时：倾听与回应");
    }

    @Test
    public void subjectPickersHandTheChoiceBack() throws Exception {
        MainActivity main = Screen.home();
        // Both pickers' callbacks append to this list. Index 0 is the first picker's subject and
        // index 1 the second picker's joined result.
        final List<String> picked = new ArrayList<>();
        UIHelper.selectTeacherSubject(main, "31", subject -> picked.add(subject.getName()));
        TeacherChooseGradeActivity subjects = AppHost.follow(main, TeacherChooseGradeActivity.class);
        Screen.waitFor(subjects, "选择科目", "语文", "数学", "物理", "生物");
        Screen.tap(subjects, "物理");
        AppHost.waitUntil(subjects::isFinishing);
        assertEquals(Arrays.asList("物理"), picked);

        Screen.pause();
        UIHelper.startChooseSubjectActivity(main, 1,
                result -> picked.add(result.getGradeName() + result.getSubjectName() + result.getQuestionType() + result.getLevelId()));
        ChooseGadeAndClassActivity chooser = AppHost.follow(main, ChooseGadeAndClassActivity.class);
        Screen.waitFor(chooser, "年级科目", "小学", "初中", "高中");
        // Confirming before a grade is picked is refused. After grade and subject it is refused
        // again until a question type is picked. The question types and then the levels only
        // appear after the choice before them.
        Screen.tap(chooser, R.id.rl_base_title_right);
        assertEquals("请选择年级", ShadowToast.getTextOfLatestToast());
        Screen.tap(chooser, "高中");
        Screen.tap(chooser, "高二");
        Screen.tap(chooser, "化学");
        Screen.tap(chooser, R.id.rl_base_title_right);
        assertEquals("请选择题型", ShadowToast.getTextOfLatestToast());
        Screen.waitFor(chooser, "单选题", "解答题");
        Screen.tap(chooser, "解答题");
        Screen.waitFor(chooser, "容易", "中等", "困难");
        Screen.tap(chooser, "困难");
        Screen.tap(chooser, R.id.rl_base_title_right);
        AppHost.waitUntil(chooser::isFinishing);
        // The callback joins grade name, subject name, question type and level id with no
        // separator, so the digits after "化学" come from the last two fields.
        assertEquals("高二化学4163", picked.get(1));
    }

    @Test
    public void testScreensShowTheirOwnContent() throws Exception {
        JsonObject user = Users.newParent();
        Users.signIn(user);
        MainActivity main = Screen.home();
        UIHelper.startClazzListActivity(main, 1);
        ClazzListActivity clazz = AppHost.follow(main, ClazzListActivity.class);
        // containsAll is used because the screen shows more texts than these two.
        assertTrue(Screen.texts(clazz).containsAll(Arrays.asList("课程列表", "从搜索跳转")));
        // The test upload: the server stores the picture and the page shows it from there.
        Screen.tap(clazz, "上传图片");
        // The picture only appears after the upload is stored and fetched back. Exactly one upload
        // row is stored for the user, and the page requested the file by its stored name.
        ImageView picture = clazz.findViewById(R.id.test_img);
        AppHost.waitUntil(() -> picture.getDrawable() != null);
        List<JsonObject> uploads = AppHost.SERVER.store().where("uploads", "userId", Store.str(user, "id"));
        assertEquals(1, uploads.size());
        assertTrue(AppHost.SERVER.requests().contains("files/" + Store.str(uploads.get(0), "name")));

        Screen.pause();
        UIHelper.openPublicEmptyActivity(main, RecordedFragment.class.getName());
        PublicEmptyActivity recorded = AppHost.follow(main, PublicEmptyActivity.class);
        Screen.waitFor(recorded, "第一章: 很长很长的的章节名称", "第二章: 很长很长的的章节名称", "[回放],这是一个很长的标题");

        // The shadow retriever is given a 60000 ms duration for the sample video. The seek bar
        // then counts in seconds, so its maximum is 60.
        ShadowMediaMetadataRetriever.addMetadata("http://media.example/sample-video.mp4",
                MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        Screen.pause();
        main.startActivity(new Intent(main, PlayerVideoActivity.class));
        PlayerVideoActivity player = AppHost.follow(main, PlayerVideoActivity.class);
        SeekBar seek = player.findViewById(R.id.pr_video_seek);
        // After 5500 ms the progress is 5, one step per whole second played.
        AppHost.idleFor(5500);
        assertEquals(60, seek.getMax());
        assertEquals(5, seek.getProgress());
        // The same button pauses and resumes. While paused the progress stays put for 5000 ms, and
        // after resuming it moves on within 3000 ms.
        Screen.tap(player, R.id.iv_btn_play);
        int paused = seek.getProgress();
        AppHost.idleFor(5000);
        assertEquals(paused, seek.getProgress());
        Screen.tap(player, R.id.iv_btn_play);
        AppHost.idleFor(3000);
        assertTrue(seek.getProgress() > paused);
    }
}
