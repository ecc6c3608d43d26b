/*
 * Checks a school's teacher list and teacher detail, its photo albums and its single-school map,
 * all reached from the school's intro tab. `school` reuses `SchoolDetailTest.schoolList` and
 * `openSchool`, then waits for the intro tab's teacher and campus texts. Following a teacher is
 * checked both on the button label and in the server's store through `ForumApi.follows`. The map
 * test checks the card under the map and that neither the route button nor the card starts
 * anything.
 */
package com.edu.parent.school;

import static com.edu.parent.school.EducationTabTest.press;
import static com.edu.parent.school.EducationTabTest.screen;
import static com.edu.parent.school.EducationTabTest.shown;
import static com.edu.parent.school.EducationTabTest.tap;
import static com.edu.parent.school.EducationTabTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.edu.parent.start.AppHost;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.activity.PhotoActivity;
import com.edu.viewlibrary.publics.activity.PhotoDetailActivity;
import com.edu.viewlibrary.publics.activity.TeacherDetailActivity;
import com.edu.viewlibrary.publics.activity.TeacherListAactivity;
import com.edu.viewlibrary.publics.agency.activity.SchoolDetailActivity;
import com.edu.viewlibrary.publics.school.activity.SingleSchoolMapActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.ForumApi;

/**
 * A school's teachers, its photo albums and the school on a map, each from the
 * school's intro tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class TeacherAlbumMapTest {

    @BeforeClass
    public static void startServer() {
        AppHost.pointAppAtServer();
    }

    @Before
    public void freshProcess() throws Exception {
        AppHost.freshProcess();
    }

    /** The detail of the school, opened from the school list, with its intro tab loaded. */
    static SchoolDetailActivity school(JsonObject user, String name) throws Exception {
        // A null user browses signed out; the teacher test passes a certified parent so that
        // following is allowed.
        final SchoolDetailActivity detail = SchoolDetailTest.openSchool(SchoolDetailTest.schoolList(user), name);
        // The intro tab fills after the detail's own load, so both the teacher name and the campus
        // address must show before the tab's buttons are used.
        AppHost.waitUntil(() -> texts(screen(detail)).contains("王老师")
                && texts(screen(detail)).contains("天津市和平区南京路100号"));
        return detail;
    }

    @Test
    public void teachersOfASchoolAndFollowingOne() throws Exception {
        JsonObject user = SchoolDetailTest.certifiedParent();
        SchoolDetailActivity detail = school(user, "海河实验中学");
        press(detail.findViewById(R.id.tv_intro_teacher));
        final TeacherListAactivity list = AppHost.follow(detail, TeacherListAactivity.class);
        // One teacher's name showing is taken as the sign that the list has loaded before the
        // whole screen is read.
        AppHost.waitUntil(() -> texts(screen(list)).contains("李老师"));
        // The school's own teachers with their grades, subject and type.
        List<String> shown = texts(screen(list));
        assertTrue(shown.contains("王老师"));
        assertTrue(shown.contains("学校教师"));
        assertFalse(shown.contains("张老师"));

        tap(screen(list), "王老师");
        final TeacherDetailActivity teacher = AppHost.follow(list, TeacherDetailActivity.class);
        final TextView follow = teacher.findViewById(R.id.add_follow_teacher_tv);
        // The label starts as unfollowed, and the wait also needs the teacher's courses, so the
        // press happens only on a fully loaded screen.
        AppHost.waitUntil(() -> "关注".equals(follow.getText().toString())
                && texts(screen(teacher)).toString().contains("高三数学一轮复习"));
        // The teacher's school, speciality, credentials and courses.
        assertTrue(texts(screen(teacher)).containsAll(java.util.Arrays.asList("王老师", "海河实验中学", "函数与导数专题",
                "高级教师资格证", "数学")));

        press(follow);
        AppHost.waitUntil(() -> "已关注".equals(follow.getText().toString()));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // The follow is checked on the server as well as on the label, with the same arguments
        // before and after the second press.
        assertTrue(ForumApi.follows(AppHost.SERVER.store(), user, 1, "4"));
        // A second press toggles the follow off; both the label and the server must return to the
        // unfollowed state.
        press(follow);
        AppHost.waitUntil(() -> "关注".equals(follow.getText().toString()));
        assertFalse(ForumApi.follows(AppHost.SERVER.store(), user, 1, "4"));
    }

    @Test
    public void photoAlbumsOfASchoolAndTheirPhotosByDay() throws Exception {
        SchoolDetailActivity detail = school(null, "海河实验中学");
        press(detail.findViewById(R.id.tv_intro_school));
        final PhotoActivity albums = AppHost.follow(detail, PhotoActivity.class);
        AppHost.waitUntil(() -> texts(screen(albums)).contains("秋季运动会"));
        // Each album shows its photo count; an album that is not expected for this school must not
        // be listed.
        assertTrue(texts(screen(albums)).containsAll(java.util.Arrays.asList("校园风光", "3张", "2张")));
        assertFalse(texts(screen(albums)).contains("教学环境"));

        tap(screen(albums), "校园风光");
        final PhotoDetailActivity photos = AppHost.follow(albums, PhotoDetailActivity.class);
        // Waits for one day's heading, since the photos are grouped under the day they were taken.
        AppHost.waitUntil(() -> texts(screen(photos)).contains("2024-04-02"));
        // The album's photos grouped by the day they were taken.
        assertTrue(texts(screen(photos)).containsAll(java.util.Arrays.asList("校园风光", "共3张图片", "2024-05-18")));
    }

    @Test
    public void oneSchoolOnTheMapWithItsCard() throws Exception {
        final SchoolDetailActivity detail = school(null, "海河实验中学");
        // `shown` picks the visible address block, so the icon is searched only inside the block
        // the user can see.
        View campus = shown(screen(detail), R.id.lv_introduction_address);
        press(campus.findViewById(R.id.rl_school_address_icon));
        final SingleSchoolMapActivity map = AppHost.follow(detail, SingleSchoolMapActivity.class);
        // The fixed idle gives the card under the map time to fill before its texts are read.
        AppHost.idleFor(500);
        // The school's card under the map: name, address, phone, stages, district.
        assertTrue(texts(screen(map)).containsAll(java.util.Arrays.asList("海河实验中学", "天津市和平区南京路100号",
                "022-23000000", "初中 高中", "和平区")));

        // Without a located start point the route does not open.
        press(map.findViewById(R.id.mark_go_btn));
        // `getNextStartedActivity` returns null here, which shows the route press started nothing.
        assertNull(shadowOf(map).getNextStartedActivity());
        // On the single-school map the card is not a link.
        press(map.findViewById(R.id.scroll_bottom_layout));
        assertNull(shadowOf(map).getNextStartedActivity());
    }
}
