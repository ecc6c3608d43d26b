package com.edu.parent.course;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.edu.parent.R;
import com.edu.parent.Screens;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.viewlibrary.publics.bean.CourseBean;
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
final class Screen extends Screens {

    private Screen() {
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
        AppHost.tap(dialog.findViewById(com.edu.viewlibrary.R.id.tv_dialog_right_btn));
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
                AppHost.tapRow(list, i);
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
    public static List<String> texts(View view) {
        return textsIn(view);
    }
}
