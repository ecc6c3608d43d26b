/*
 * Robolectric tests of finding courses: the course centre on the home screen with its grade and
 * subject tabs, its categories, the quick course filter, keyword search, and the guidance and
 * special-training screens. Course lists are checked by the course names in each screen's
 * AdapterView, and a tapped course leads to its detail screen, identified by its description text.
 * Besides texts and toasts, one test counts the requests the stub server recorded, to show that a
 * grade's courses are fetched exactly once.
 */
package com.edu.parent.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;

import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.parent.view.userinfo.activity.LoginActivity;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.activity.CommonSearchActivity;
import com.edu.viewlibrary.publics.activity.CourseSelectionResultActivity;
import com.edu.viewlibrary.publics.activity.EduScreenActivity;
import com.edu.viewlibrary.publics.activity.FastSelectClassActivity;
import com.edu.viewlibrary.publics.activity.PsyTypeListActivity;
import com.edu.viewlibrary.publics.activity.PsychologicalActivity;
import com.edu.viewlibrary.publics.course.activity.CourseDetailActivity;
import com.edu.viewlibrary.publics.course.activity.CourseSearchResultActivity;
import com.edu.viewlibrary.publics.course.activity.GradeSelectActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Finding courses: the course centre, quick course search, keyword search and guidance courses. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CourseCentreTest {

    @BeforeClass
    public static void startServer() {
        AppHost.pointAppAtServer();
    }

    @Before
    public void newProcess() throws Exception {
        Screen.newProcess();
    }

    @Test
    public void courseCentreListsTheGradesCoursesBySubject() throws Exception {
        // No sign-in: the course centre is reached while signed out.
        MainActivity main = Screen.home();
        View centre = Screen.courseCentre(main);
        AdapterView<?> list = centre.findViewById(R.id.rlv_discovery_course);
        // The centre opens on 高三, with its categories and one tab per subject.
        Screen.waitFor(main, "高三", "学科辅导", "素质拓展", "中考提分", "高考提分",
                "语文", "数学", "英语", "物理", "化学", "生物");
        Screen.tap(main, "数学");
        Screen.waitForCourses(list, "高三数学一轮复习");

        // Another grade: its subjects become the tabs, the first one's courses load.
        Screen.tap(centre.findViewById(R.id.ll_left_btn));
        GradeSelectActivity grades = AppHost.follow(main, GradeSelectActivity.class);
        Screen.waitFor(grades, "初二");
        // Snapshot of the request count, so that only requests made after the grade tap are
        // counted below.
        int asked = AppHost.SERVER.requests().size();
        Screen.tap(grades, "初二");
        Screen.waitFor(main, "初二", "物理");
        Screen.pause();
        // The grade's courses are asked for once.
        List<String> requests = AppHost.SERVER.requests();
        // The sublist from the snapshot to the end holds only requests the grade tap caused; a
        // count of 2 would mean the course list was fetched twice.
        assertEquals(1, Collections.frequency(requests.subList(asked, requests.size()), "edu/courses-list/v1.1"));
        Screen.tap(main, "数学");
        Screen.waitForCourses(list, "初二数学思维训练营", "初二数学春季提高班");
        Screen.tapCourse(list, "初二数学思维训练营");
        // A course row opens its detail from the main screen, which hosts the centre.
        CourseDetailActivity detail = AppHost.follow(main, CourseDetailActivity.class);
        Screen.waitFor(detail, "几何与代数综合训练，线下小班。");
    }

    @Test
    public void categoryOfTheCourseCentreListsItsCourses() throws Exception {
        MainActivity main = Screen.home();
        Screen.courseCentre(main);
        Screen.tap(main, "素质拓展");
        PsyTypeListActivity category = AppHost.follow(main, PsyTypeListActivity.class);
        Screen.waitForCourses((AdapterView<?>) category.findViewById(R.id.common_list_view),
                "小学英语自然拼读", "考试焦虑的自我调节", "青春期亲子沟通工作坊", "好习惯养成21天", "职业兴趣探索营");
        // The category screen carries the tapped category's title.
        assertTrue(Screen.texts(category).contains("素质拓展"));
    }

    @Test
    public void quickCourseSearchListsEachSubjectOnItsTab() throws Exception {
        MainActivity main = Screen.home();
        View centre = Screen.courseCentre(main);
        Screen.tap(centre.findViewById(R.id.iv_home_tab_add));
        FastSelectClassActivity filter = AppHost.follow(main, FastSelectClassActivity.class);
        Screen.waitFor(filter, "不限", "同步课程", "高一");

        // The grade comes first, then at least one subject.
        Screen.tap(filter, "选择");
        // The grade is checked first: with nothing chosen the toast asks for the grade.
        assertEquals("请选择年级", ShadowToast.getTextOfLatestToast());
        Screen.tap(filter, "高一");
        Screen.tap(filter, "选择");
        assertEquals("请选择科目", ShadowToast.getTextOfLatestToast());

        // Subjects are ticked with check rather than tapped; more than one may be ticked, and each
        // one ticked becomes a tab on the result.
        Screen.check(filter, "数学");
        Screen.check(filter, "英语");
        Screen.tap(filter, "选择");
        CourseSelectionResultActivity result = AppHost.follow(filter, CourseSelectionResultActivity.class);
        AdapterView<?> list = result.findViewById(R.id.rlv_course_selection_result);
        Screen.waitFor(result, "高一", "数学", "英语");
        // Waits for the result screen's course request before reading its list.
        AppHost.waitUntil(() -> AppHost.SERVER.requests().contains("edu/courses-list"));
        // Right after that request the list holds no course.
        assertTrue(Screen.courses(list).isEmpty());
        Screen.tap(result, "英语");
        Screen.waitForCourses(list, "高一英语阅读提升");
        Screen.tap(result, "数学");
        // With no names given, the 数学 tab is awaited with no course in its list.
        Screen.waitForCourses(list);
    }

    @Test
    public void guidanceScreenListsCoursesOfTheChosenLevel() throws Exception {
        Users.signIn(Users.newParent());
        MainActivity main = Screen.home();
        Screen.tapIcon(main, "心理辅导");
        PsychologicalActivity guidance = AppHost.follow(main, PsychologicalActivity.class);
        Screen.tap(guidance.findViewById(R.id.psy_right_img));
        EduScreenActivity filter = AppHost.follow(guidance, EduScreenActivity.class);
        Screen.waitFor(filter, "专项培训", "心理辅导", "数学思维", "英语口语", "物理竞赛");
        Screen.tap(filter, "数学思维");
        // Levels appear only after a category is chosen.
        Screen.waitFor(filter, "小学", "初中", "高中");
        Screen.check(filter, "初中");
        Screen.tap(filter, "选择");
        CourseSelectionResultActivity result = AppHost.follow(filter, CourseSelectionResultActivity.class);
        Screen.waitForCourses((AdapterView<?>) result.findViewById(R.id.rlv_course_selection_result),
                "初二数学思维训练营", "初二数学春季提高班");
        // The result screen shows the chosen category and level.
        assertTrue(Screen.texts(result).containsAll(Arrays.asList("数学思维", "初中")));
    }

    @Test
    public void keywordSearchFindsCoursesByName() throws Exception {
        MainActivity main = Screen.home();
        View centre = Screen.courseCentre(main);
        Screen.tap(centre.findViewById(R.id.ll_search_tab));
        CommonSearchActivity search = AppHost.follow(main, CommonSearchActivity.class);
        EditText words = search.findViewById(R.id.common_search_et);
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty search is refused with a toast, as on the university search.
        assertEquals("输入搜索内容", ShadowToast.getTextOfLatestToast());

        words.setText("物理");
        Screen.pause();
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        CourseSearchResultActivity result = AppHost.follow(search, CourseSearchResultActivity.class);
        AdapterView<?> list = result.findViewById(R.id.rlv_course_search_result);
        Screen.waitForCourses(list, "初三物理实验专题", "高二物理竞赛入门", "初中物理竞赛专项班");
        assertEquals(View.VISIBLE, list.getVisibility());
        // The list must be shown and laid out, not just filled: a hidden or zero-height list would
        // still pass the name check.
        assertTrue(list.getHeight() > 0);
        Screen.tapCourse(list, "高二物理竞赛入门");
        CourseDetailActivity detail = AppHost.follow(result, CourseDetailActivity.class);
        Screen.waitFor(detail, "力学与电磁学竞赛基础。");
    }

    @Test
    public void guidanceCoursesByTabAndClassify() throws Exception {
        Users.signIn(Users.newParent());
        MainActivity main = Screen.home();
        Screen.tapIcon(main, "心理辅导");
        PsychologicalActivity guidance = AppHost.follow(main, PsychologicalActivity.class);
        AdapterView<?> list = guidance.findViewById(R.id.psy_class_list_view);
        Screen.waitFor(guidance, "心理辅导", "情绪管理", "成长困惑", "考试焦虑", "情绪调节", "青春期", "人际交往");
        Screen.waitForCourses(list, "考试焦虑的自我调节");
        Screen.tap(guidance, "青春期");
        // Tapping a tab swaps the list for that tab's courses.
        Screen.waitForCourses(list, "青春期亲子沟通工作坊");

        Screen.tap(guidance, "成长困惑");
        // 成长困惑 opens its own list screen rather than filtering this one.
        PsyTypeListActivity classify = AppHost.follow(guidance, PsyTypeListActivity.class);
        Screen.waitForCourses((AdapterView<?>) classify.findViewById(R.id.common_list_view), "青春期亲子沟通工作坊");
        Screen.tapCourse((AdapterView<?>) classify.findViewById(R.id.common_list_view), "青春期亲子沟通工作坊");
        CourseDetailActivity detail = AppHost.follow(classify, CourseDetailActivity.class);
        Screen.waitFor(detail, "四次直播课，帮助家长读懂青春期孩子。");
    }

    @Test
    public void guidanceNeedsALoginAndSpecialTrainingListsItsWholeSection() throws Exception {
        MainActivity main = Screen.home();
        Screen.tapIcon(main, "专项培训");
        // Signed out, the icon leads to the login screen.
        AppHost.follow(main, LoginActivity.class);

        Users.signIn(Users.newParent());
        // After sign-in a fresh home screen is taken, and the icon now opens the training screen.
        main = Screen.home();
        Screen.tapIcon(main, "专项培训");
        PsychologicalActivity training = AppHost.follow(main, PsychologicalActivity.class);
        // The whole section is listed at once: all nine courses across grades and subjects.
        Screen.waitForCourses((AdapterView<?>) training.findViewById(R.id.psy_class_list_view),
                "高三数学一轮复习", "高一英语阅读提升", "初二数学思维训练营", "小学英语自然拼读", "初三物理实验专题",
                "高二物理竞赛入门", "初一语文阅读写作", "初中物理竞赛专项班", "初二数学春季提高班");
        // Special training has no tab row; its tab layout is GONE.
        assertEquals(View.GONE, training.findViewById(R.id.psy_xtab_layout).getVisibility());
        Screen.waitFor(training, "专项培训", "学科提升", "竞赛辅导");
    }
}
