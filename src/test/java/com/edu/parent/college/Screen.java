package com.edu.parent.college;

import android.app.Activity;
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
import com.edu.viewlibrary.publics.bean.ForumBean;

import java.lang.reflect.Field;
import java.util.List;

/** What the user does on a screen of this area: taps what shows a text, waits for texts to show. */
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
