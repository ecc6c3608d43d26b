package com.edu.parent.forum;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.edu.parent.R;
import com.edu.parent.Screens;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.viewlibrary.api.bean.TopicBean;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.forum.activity.ExchangeForumActivity;
import com.edu.viewlibrary.publics.forum.activity.ForumListActivity;
import com.edu.viewlibrary.publics.forum.activity.PostDetailActivity;
import com.edu.viewlibrary.publics.forum.activity.SchoolForumActivity;
import com.edu.viewlibrary.publics.forum.bean.ExchangeSchoolListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Store;

/** What the user does in the forum: the way in, taps on boards, schools and posts, and typing. */
final class Forum extends Screens {

    private Forum() {
    }

    /** Taps "交流论坛" on the "Me" tab. */
    static void tapForum(MainActivity main) {
        GridView grid = main.findViewById(R.id.user_gridv);
        clickItem(grid, "交流论坛");
    }

    /** The forum home, opened from the "Me" tab, with its boards and first school tab loaded. */
    static ExchangeForumActivity forumHome() throws Exception {
        MainActivity main = meTab();
        tapForum(main);
        final ExchangeForumActivity home = AppHost.follow(main, ExchangeForumActivity.class);
        await(() -> boardGrid(home) != null && schoolGrid(home).getAdapter().getCount() > 0);
        return home;
    }

    /** The first page of the board grid, or null before the boards arrive. */
    static GridView boardGrid(Activity screen) {
        ViewPager pager = screen instanceof SchoolForumActivity ? (ViewPager) header((SchoolForumActivity) screen).findViewById(R.id.vp_shcoolforum)
                : (ViewPager) screen.findViewById(R.id.vp_exchangefourum);
        return pager.getChildCount() == 0 ? null : (GridView) pager.getChildAt(0);
    }

    static GridView schoolGrid(Activity screen) {
        return screen.findViewById(R.id.gv_forum_school);
    }

    /** The names of the schools a school grid shows. */
    static List<String> schools(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((ExchangeSchoolListBean.ObjectBean.ModelListBean) grid.getAdapter().getItem(i)).getSchoolName());
        }
        return names;
    }

    /** Opens a board of the forum home or of a school forum and waits for its first posts. */
    static ForumListActivity board(Activity screen, String name) throws Exception {
        final ForumListActivity board = openBoard(screen, name);
        await(() -> !titles(board).isEmpty());
        return board;
    }

    /** Opens a board and lets its list request be answered, whatever it holds. */
    static ForumListActivity openBoard(Activity screen, String name) throws Exception {
        final int asked = AppHost.SERVER.requests().size();
        clickItem(boardGrid(screen), name);
        ForumListActivity board = AppHost.follow(screen, ForumListActivity.class);
        await(() -> AppHost.SERVER.requests().size() > asked);
        settle();
        return board;
    }

    /** Lets the app handle the answers of the requests it sent. */
    static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            Thread.sleep(150);
            AppHost.idleFor(100);
        }
    }

    /** Opens a school's forum from a school grid. */
    static SchoolForumActivity school(Activity screen, String name) throws Exception {
        GridView grid = schoolGrid(screen);
        int i = schools(grid).indexOf(name);
        if (i < 0) {
            throw new AssertionError("no school " + name + " in " + schools(grid));
        }
        clickPosition(grid, i);
        final SchoolForumActivity forum = AppHost.follow(screen, SchoolForumActivity.class);
        await(() -> boardGrid(forum) != null
                && ((TextView) header(forum).findViewById(R.id.tv_bbs_school_title)).getText().length() > 0);
        settle();
        return forum;
    }

    /** The school card and board grid above a school forum's posts. */
    static View header(SchoolForumActivity school) {
        ListView list = school.findViewById(R.id.mx_shcoolforum);
        return list.getAdapter().getView(0, null, list);
    }

    /** The titles of the posts a board or school forum lists, top to bottom. */
    static List<String> titles(Activity screen) {
        ListView list = screen.findViewById(screen instanceof SchoolForumActivity ? R.id.mx_shcoolforum : R.id.forum_list_view);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof TopicBean.ObjectBean.ModelListBean) {
                titles.add(((TopicBean.ObjectBean.ModelListBean) item).getName());
            }
        }
        return titles;
    }

    /** Opens the post with that title from a board or school forum, its detail loaded. */
    static PostDetailActivity post(Activity screen, String title) throws Exception {
        ListView list = screen.findViewById(screen instanceof SchoolForumActivity ? R.id.mx_shcoolforum : R.id.forum_list_view);
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof TopicBean.ObjectBean.ModelListBean && title.equals(((TopicBean.ObjectBean.ModelListBean) item).getName())) {
                position = i;
            }
        }
        if (position < 0) {
            throw new AssertionError("no post " + title + " in " + titles(screen));
        }
        clickPosition(list, position);
        final PostDetailActivity post = AppHost.follow(screen, PostDetailActivity.class);
        final String comments = post.getString(R.string.txt_all_comment, String.valueOf(commentsOn(postId(post))));
        await(() -> ((TextView) post.findViewById(R.id.tv_detail_author_name)).getText().length() > 0
                && comments.equals(((TextView) post.findViewById(R.id.tv_comment_tab_all)).getText().toString()));
        return post;
    }

    static long postId(PostDetailActivity post) {
        return post.getIntent().getIntExtra("post_id", 0);
    }

    /** The top-level comments the server keeps on a post. */
    static int commentsOn(final long postId) {
        return AppHost.SERVER.store().count("postComments", row -> Store.lng(row, "infoId") == postId && Store.lng(row, "mainId") == 0);
    }

    /** Taps the title bar's right-hand action ("发布", "下一步", the sort filter). */
    static void titleAction(Activity screen) {
        click(screen.findViewById(R.id.rl_base_title_right));
    }

    /** Types into the bottom comment box the screen opened and publishes. */
    static void comment(BaseActivity screen, String words) {
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("base_bottom_dialog");
        ((EditText) dialog.getView().findViewById(R.id.edit_input_comment)).setText(words);
        click(dialog.getView().findViewById(R.id.tv_comment_publish));
    }

    /**
     * Waits until the condition holds while the app's clock runs on (answers posted to the main
     * thread then arrive also while frames come only with time); fails after ten seconds.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            AppHost.idleFor(50);
            Thread.sleep(20);
        }
        AppHost.idleFor(50);
    }
}
