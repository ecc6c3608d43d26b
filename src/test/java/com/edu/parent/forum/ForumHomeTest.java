/*
 * Checks the way into the forum and the screens behind it: the forum home with its system boards
 * and school-type tabs, a school forum's header card, boards and post list, and reaching a school
 * forum by search. One test covers the gate in two steps, signed out and then signed in without a
 * certification. Names and counts asserted here are not inserted by the tests; they come from the
 * stub server's store. Each test starts from AppHost.freshProcess, so signing in in one test does
 * not carry over.
 */
package com.edu.parent.forum;

import static com.edu.parent.forum.Forum.boardGrid;
import static com.edu.parent.forum.Forum.click;
import static com.edu.parent.forum.Forum.schoolGrid;
import static com.edu.parent.forum.Forum.schools;
import static com.edu.parent.forum.Forum.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.edu.parent.R;
import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.parent.view.userinfo.activity.LoginActivity;
import com.edu.viewlibrary.publics.activity.CommonSearchActivity;
import com.edu.viewlibrary.publics.forum.activity.ExchangeForumActivity;
import com.edu.viewlibrary.publics.forum.activity.ForumSchoolListActivity;
import com.edu.viewlibrary.publics.forum.activity.SchoolForumActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The forum home and a school's forum, behind the login and certification checks. */
@RunWith(RobolectricTestRunner.class)
public class ForumHomeTest {

    @BeforeClass
    public static void startServer() {
        AppHost.pointAppAtServer();
    }

    @Before
    public void freshProcess() throws Exception {
        AppHost.freshProcess();
    }

    @Test
    public void theForumHomeShowsTheSystemBoardsAndTheSchoolsOfEachType() throws Exception {
        Forum.certifiedParent();
        final ExchangeForumActivity home = Forum.forumHome();
        // Forum.texts reads the first pager page only, which holds the four system boards.
        assertEquals(Arrays.asList("家长交流", "升学问答", "热点投票", "平台公告"), Forum.texts(boardGrid(home)));
        ViewGroup tabs = home.findViewById(R.id.tab_forum_school_type);
        assertEquals(Arrays.asList("公立学校", "培训机构"), Forum.texts(tabs));
        // The first tab, public schools, is chosen at the start.
        assertEquals(Arrays.asList("海河实验中学", "河西第二中学", "京华实验学校"), schools(schoolGrid(home)));

        // The training tab lists the agencies that have boards; a long name is cut short.
        click(textView(tabs, "培训机构"));
        // The school grid reloads after the tab tap, so the test waits for the new list instead of
        // asserting at once.
        Forum.await(() -> schools(schoolGrid(home)).equals(Arrays.asList("启航教育培训中心")));
        // schools() reads the full name from the bean while rows() reads what is drawn, so the two
        // checks together show the stored name is shortened only on screen.
        assertEquals(Arrays.asList(Arrays.asList("启航教育培训...")), Forum.rows(schoolGrid(home)));
    }

    @Test
    public void theForumAsksForLoginThenForACertification() throws Exception {
        // Signed out: the login screen opens instead.
        MainActivity main = Forum.meTab();
        Forum.tapForum(main);
        // The next started activity is the login screen, not the forum home.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Signed in without a certification: the code's dialog offers one and the forum stays shut.
        JsonObject user = Users.newParent();
        Users.signIn(user);
        // The Me tab is opened again after signing in, so the tap below runs with the new session.
        main = Forum.meTab();
        Forum.tapForum(main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Forum.texts(dialog.getWindow().getDecorView()).contains("通过认证后才可访问该功能，是否立即进行认证"));
        // No activity was started, so the forum stays shut while the dialog shows.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aSchoolForumShowsItsCardItsBoardsAndItsPosts() throws Exception {
        Forum.certifiedParent();
        ExchangeForumActivity home = Forum.forumHome();
        SchoolForumActivity school = Forum.school(home, "海河实验中学");
        // text reads from the header view built for list position 0, where the school card sits.
        assertEquals("海河实验中学", text(school, R.id.tv_bbs_school_title));
        // Its posts and the people who wrote them, as the server counts them.
        assertEquals("3", text(school, R.id.tv_bbs_school_topic_num));
        // Two distinct authors wrote the school's three posts.
        assertEquals("2", text(school, R.id.tv_bbs_school_user_num));
        // A school forum has its own boards, different from the four system boards on the forum
        // home.
        assertEquals(Arrays.asList("学校评价", "校园讨论", "招生问答", "校园投票", "学校公告"), Forum.texts(boardGrid(school)));
        // Every post on its boards, newest first.
        assertEquals(Arrays.asList("本学期家长会安排", "英语早读时间调查", "校园读书节活动分享"), titles(school));
    }

    @Test
    public void aSchoolForumIsFoundBySearchingTheSchoolName() throws Exception {
        Forum.certifiedParent();
        ExchangeForumActivity home = Forum.forumHome();
        click(home.findViewById(R.id.forum_more_tv));
        CommonSearchActivity search = AppHost.follow(home, CommonSearchActivity.class);
        EditText words = search.findViewById(R.id.common_search_et);
        words.setText("实验");
        // Runs the app's clock for 600 ms after typing, before the search key is pressed.
        AppHost.idleFor(600);
        // Stands for pressing the keyboard's search key in the search field.
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ForumSchoolListActivity found = AppHost.follow(search, ForumSchoolListActivity.class);
        final GridView grid = schoolGrid(found);
        // The results arrive after the screen opens, so the test waits for the grid to fill.
        Forum.await(() -> grid.getAdapter().getCount() > 0);
        // The word matches two of the three public schools; 河西第二中学 is left out.
        assertEquals(Arrays.asList("海河实验中学", "京华实验学校"), schools(grid));

        // Forum.school works from any screen holding gv_forum_school, here the search results
        // rather than the forum home.
        SchoolForumActivity school = Forum.school(found, "京华实验学校");
        assertEquals("京华实验学校", text(school, R.id.tv_bbs_school_title));
        // This school has only two boards, fewer than 海河实验中学's five.
        assertEquals(Arrays.asList("学校评价", "校园讨论"), Forum.texts(boardGrid(school)));
    }

    private static String text(SchoolForumActivity school, int id) {
        // Rebuilds the header each call, so it reads the current values, not a cached view.
        return ((TextView) Forum.header(school).findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given one; returns null when
     * none matches, in which case the caller clicks null.
     */
    private static View textView(ViewGroup root, String text) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
            // A child is checked itself first and only then searched inside, so a match nearer the
            // top wins over a deeper one in the same branch.
            if (child instanceof ViewGroup) {
                View found = textView((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
