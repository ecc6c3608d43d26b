package com.edu.parent.course;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.edu.parent.R;
import com.edu.utilslibrary.UIBaseHelper;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.viewlibrary.publics.bean.CourseBean;
import com.edu.viewlibrary.publics.bean.ForumBean;
import com.edu.viewlibrary.publics.course.fragment.CourseNoBuyFragment;
import com.edu.viewlibrary.publics.course.fragment.DiscoveryCourseFragment;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.OrderApi;
import stubserver.Store;

/**
 * What the user does on the course screens: taps what shows a text, waits for texts to show; and
 * the server state a test may begin with (a course the user bought).
 */
final class Screen {

    private Screen() {
    }

    /**
     * Call first in each test: the app's process starts anew, so the last-tap time that the app
     * keeps in a static field (kept by Robolectric between tests, while its clock starts again)
     * is cleared as a new process would have it.
     */
    static void newProcess() throws Exception {
        Field last = UIBaseHelper.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** A moment passes, as between two taps of a user (the app ignores a second start within half a second). */
    static void pause() {
        AppHost.idleFor(600);
    }

    /** Waits until the course page has the server's answer that the course is still on sale. */
    static void awaitOnSale(FragmentActivity detail) throws Exception {
        final Field validate = CourseNoBuyFragment.class.getDeclaredField("validate");
        validate.setAccessible(true);
        AppHost.waitUntil(() -> {
            for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof CourseNoBuyFragment && validate.getBoolean(fragment)) {
                    return true;
                }
            }
            return false;
        });
    }

    /** The home tab, its icon grid loaded from the server. */
    static MainActivity home() throws Exception {
        final MainActivity main = AppHost.startFromLauncher();
        AppHost.waitUntil(() -> ((GridView) main.findViewById(R.id.gv_home_header)).getCount() > 0);
        return main;
    }

    /** Taps the home header icon with that name. */
    static void tapIcon(MainActivity main, String name) {
        GridView grid = main.findViewById(R.id.gv_home_header);
        for (int i = 0; i < grid.getCount(); i++) {
            if (name.equals(((ForumBean.ObjectBean) grid.getAdapter().getItem(i)).getName())) {
                pause();
                grid.performItemClick(grid.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no icon " + name);
    }

    /** The course centre: the main screen's fourth tab, its list loaded; returns the tab's view. */
    static View courseCentre(MainActivity main) throws Exception {
        tap(main, R.id.ll_main_btn_tab4);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DiscoveryCourseFragment) {
                final View view = fragment.getView();
                AppHost.waitUntil(() -> ((AdapterView<?>) view.findViewById(
                        com.edu.viewlibrary.R.id.rlv_discovery_course)).getEmptyView() != null);
                return view;
            }
        }
        throw new AssertionError("no course centre");
    }

    /** Taps a view of a screen part (a fragment's title bar, a player). */
    static void tap(View view) {
        pause();
        view.performClick();
        AppHost.idleFor(50);
    }

    /** Ticks the check box showing this text. */
    static void check(Activity activity, String text) {
        tap(withText(activity, text));
    }

    /** The list row that shows this text. */
    static View row(Activity activity, String text) {
        View view = withText(activity, text);
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Answers the dialog on top with its right-hand (confirming) button. */
    static void confirmDialog() throws Exception {
        AppHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        pause();
        dialog.findViewById(com.edu.viewlibrary.R.id.tv_dialog_right_btn).performClick();
        AppHost.idleFor(50);
    }

    /**
     * The user's paid order of a course, as the server keeps it once a payment is settled (the
     * course's sign-up count is left as it is, as other tests read it).
     */
    static JsonObject bought(JsonObject user, long courseId) {
        JsonObject order = new JsonObject();
        order.addProperty("userId", Store.lng(user, "id"));
        order.addProperty("kind", OrderApi.KIND_COURSE);
        order.addProperty("eduCourseId", courseId);
        order.addProperty("num", 1);
        order.addProperty("money", "0.00");
        order.addProperty("status", OrderApi.PAID);
        order.addProperty("payWay", "wxPay");
        order.addProperty("payTime", Store.now());
        order.addProperty("alertFlag", 0);
        order.addProperty("commentStatus", 0);
        AppHost.SERVER.store().insert("orders", order);
        order.addProperty("orderNumber", "2024" + String.format("%010d", Store.lng(order, "id")));
        return order;
    }

    /** Taps the row of the course with this name. */
    static void tapCourse(AdapterView<?> list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CourseBean && name.equals(((CourseBean) item).getName())) {
                pause();
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                AppHost.idleFor(50);
                return;
            }
        }
        throw new AssertionError("no course " + name + " in " + courses(list));
    }

    /** The names of the courses the list shows. */
    static List<String> courses(AdapterView<?> list) {
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CourseBean) {
                names.add(((CourseBean) item).getName());
            }
        }
        return names;
    }

    /** Waits until the list shows exactly these courses, in this order. */
    static void waitForCourses(final AdapterView<?> list, String... names) throws Exception {
        final List<String> wanted = java.util.Arrays.asList(names);
        try {
            AppHost.waitUntil(() -> {
                AppHost.idleFor(20);
                return courses(list).equals(wanted);
            });
        } catch (AssertionError e) {
            throw new AssertionError("wanted " + wanted + ", shown " + courses(list));
        }
    }

    private static List<String> textsIn(View view) {
        List<String> texts = new java.util.ArrayList<>();
        collectIn(view, texts);
        return texts;
    }

    private static void collectIn(View view, List<String> texts) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectIn(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The texts a dialog shows. */
    static List<String> texts(android.app.Dialog dialog) {
        return textsIn(dialog.getWindow().getDecorView());
    }

    /** The texts a view (a list row) shows. */
    static List<String> texts(View view) {
        return textsIn(view);
    }

    static List<String> texts(Activity activity) {
        return AppHost.visibleTexts(activity);
    }

    /** Waits until every one of the texts shows on the screen. */
    static void waitFor(final Activity activity, final String... shown) throws Exception {
        try {
            waitUntilShown(activity, shown);
        } catch (AssertionError e) {
            throw new AssertionError(java.util.Arrays.toString(shown) + " not all shown on " + texts(activity));
        }
    }

    private static void waitUntilShown(final Activity activity, final String... shown) throws Exception {
        AppHost.waitUntil(() -> {
            AppHost.idleFor(20);
            List<String> texts = texts(activity);
            for (String text : shown) {
                if (!texts.contains(text)) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Taps the visible view showing this text: a list row, a tab, a button. */
    static void tap(Activity activity, String text) {
        View view = withText(activity, text);
        pause();
        View child = view;
        while (!child.hasOnClickListeners()) {
            ViewParent parent = child.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                AppHost.idleFor(50);
                return;
            }
            if (!(parent instanceof View)) {
                throw new AssertionError("\"" + text + "\" cannot be tapped");
            }
            child = (View) parent;
        }
        child.performClick();
        AppHost.idleFor(50);
    }

    /** Taps the view with this id. */
    static void tap(Activity activity, int id) {
        pause();
        activity.findViewById(id).performClick();
        AppHost.idleFor(50);
    }

    /** The first shown view whose text is exactly this. */
    static View withText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("\"" + text + "\" not shown on " + texts(activity));
        }
        return view;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
