package com.edu.parent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.utilslibrary.UIBaseHelper;
import com.edu.viewlibrary.publics.bean.ForumBean;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Test support: what the user does on a screen in every area (taps what shows a text, waits for
 * texts to show, types), for the area helpers that extend this class.
 */
public class Screens {

    protected Screens() {
    }

    // ---- a new start ----

    /**
     * Call first in each test: the app's process starts anew, so the last-tap time that the app
     * keeps in a static field (kept by Robolectric between tests, while its clock starts again)
     * is cleared as a new process would have it.
     */
    public static void newProcess() throws Exception {
        Field last = UIBaseHelper.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** Each test starts as a new process would. */
    public static void freshProcess() throws Exception {
        AppHost.freshProcess();
    }

    /** A parent signed in on this device whose certification the server approved. */
    public static JsonObject certifiedParent() {
        JsonObject user = Users.newParent();
        Users.signIn(user);
        Users.certify(user);
        return user;
    }

    /**
     * A moment passes, as between two taps of a user (the app ignores a second start within half a
     * second), and the screen has the answers it asked for.
     */
    public static void pause() {
        AppHost.settle();
        AppHost.idleFor(600);
    }

    // ---- the main screen ----

    /** The home tab, its icon grid loaded from the server. */
    public static MainActivity home() throws Exception {
        final MainActivity main = AppHost.startFromLauncher();
        AppHost.waitUntil(() -> ((GridView) main.findViewById(R.id.gv_home_header)).getCount() > 0);
        return main;
    }

    /** Taps the home header icon with that name. */
    public static void tapIcon(MainActivity main, String name) {
        GridView grid = main.findViewById(R.id.gv_home_header);
        for (int i = 0; i < grid.getCount(); i++) {
            if (name.equals(((ForumBean.ObjectBean) grid.getAdapter().getItem(i)).getName())) {
                pause();
                AppHost.tapRow(grid, i);
                return;
            }
        }
        throw new AssertionError("no icon " + name);
    }

    /** The app from its launcher, on the "Me" tab. */
    public static MainActivity meTab() throws Exception {
        MainActivity main = AppHost.startFromLauncher();
        click(main, R.id.ll_main_btn_tab5);
        return main;
    }

    // ---- what the screen shows ----

    /** The texts the screen shows. */
    public static List<String> texts(Activity activity) {
        return AppHost.visibleTexts(activity);
    }

    /** The texts of the text views under view that are not gone, empty ones too. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The texts of each row of a list. */
    public static List<List<String>> rows(AdapterView<?> list) {
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first shown view whose text is exactly this. */
    public static View withText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("\"" + text + "\" not shown on " + texts(activity));
        }
        return view;
    }

    /** The first shown view under view whose text is exactly this, or null. */
    protected static View find(View view, String text) {
        return AppHost.shownText(view, text);
    }

    // ---- waits ----

    /** Waits until every one of the texts shows on the screen. */
    public static void waitFor(final Activity activity, final String... shown) throws Exception {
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

    /** Waits until the screen shows the text. */
    public static void awaitText(final Activity activity, final String text) throws Exception {
        AppHost.waitUntil(() -> AppHost.visibleTexts(activity).contains(text));
    }

    /** Waits for the screen {@code from} starts after a server answer, and starts it. */
    public static <T extends Activity> T awaitStarted(final Activity from, Class<T> expected) throws Exception {
        AppHost.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return AppHost.follow(from, expected);
    }

    /**
     * The code the server sent to this phone or mailbox (the user reads it there), once the screen
     * has the server's answer that it was sent.
     */
    public static String awaitCode(final String target) throws Exception {
        AppHost.waitUntil(() -> AppHost.SERVER.lastCode(target) != null);
        return AppHost.SERVER.lastCode(target);
    }

    // ---- taps and typing ----

    /** Taps a view of a screen part (a fragment's title bar, a player). */
    public static void tap(View view) {
        pause();
        AppHost.tap(view);
        AppHost.idleFor(50);
    }

    /** Taps the visible view showing this text: a list row, a tab, a button. */
    public static void tap(Activity activity, String text) {
        withText(activity, text);
        pause();
        AppHost.tapText(activity.getWindow().getDecorView(), text);
        AppHost.idleFor(50);
    }

    /** Taps the view with this id. */
    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Taps a view a moment after the last tap (the app ignores taps 500 ms apart or less). */
    public static void click(View view) {
        AppHost.idleFor(600);
        AppHost.tap(view);
        AppHost.idleFor(100);
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Taps the row of a list or grid that shows the text. */
    public static void clickItem(AdapterView<?> list, String text) {
        clickPosition(list, position(list, text));
        AppHost.idleFor(100);
    }

    /** Taps the row at a position, a moment after the last tap. */
    public static void clickPosition(AdapterView<?> list, int position) {
        AppHost.idleFor(600);
        AppHost.tapRow(list, position);
    }

    /** The position of the first row of the list that shows the text. */
    public static int position(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row shows " + text + " in " + rows(list));
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    // ---- server state ----

    /** No account holds this third-party id (key wxToken, qqToken or wbToken); the server outlives single tests. */
    public static void boundToNoAccount(String key, String id) {
        for (JsonObject user : AppHost.SERVER.store().where("users", key, id)) {
            user.remove(key);
        }
    }
}
