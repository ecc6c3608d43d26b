package com.edu.parent.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.edu.parent.R;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.parent.view.publics.init.GuideActivity;
import com.edu.parent.view.publics.init.SplashActivity;
import com.edu.utilslibrary.DBUtils;
import com.edu.utilslibrary.UIBaseHelper;
import com.edu.utilslibrary.constant.Constants;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.ReplacementServer;

/**
 * Android's host here is Robolectric: this starts the replacement server, points the app at it
 * (the edu.api.host setting read by App), and does what Android and the user do between the
 * launcher and the main screen.
 */
public final class AppHost {

    public static final ReplacementServer SERVER = new ReplacementServer().start(0);

    private AppHost() {
    }

    /**
     * Call from {@code @BeforeClass}: Robolectric creates App after it, so App reads this server's
     * address.
     */
    public static void pointAppAtServer() {
        System.setProperty("edu.api.host", SERVER.baseUrl());
        System.setProperty("edu.test.host", "http://127.0.0.1:" + SERVER.port());
    }

    /**
     * A new process: the static event bus (with the screens of earlier runs still subscribed), the
     * double-click guard's last start time, the bindings' click debounce (re-enabled by a main-thread
     * task that an earlier run may not have run), the file provider's cached roots (paths of an
     * earlier run's files folder) and the app's database (opened in an earlier run's folder, with
     * its browsing history) outlive Robolectric's reset between tests.
     */
    public static void freshProcess() throws Exception {
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field last = UIBaseHelper.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        Field database = DBUtils.class.getDeclaredField("liteOrm");
        database.setAccessible(true);
        database.set(null, null);
    }

    /**
     * Runs the main looper, time passing, until the condition holds, then until the app has the
     * answers it still waits for; fails after thirty seconds.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            idleFor(20);
            Thread.sleep(20);
        }
        settle();
    }

    /** Waits until the server has answered every request and the app has taken in the answers. */
    public static void settle() {
        try {
            long end = System.currentTimeMillis() + 30000;
            while (SERVER.answering() > 0) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for the server's answers");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            for (int round = 0; round < 3; round++) {
                Thread.sleep(20);
                idleFor(20);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the app's clock run on, as time passes for a user. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs each IntentService that the app started, as Android would, and waits for its calls. */
    public static void runStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            @SuppressWarnings("unchecked")
            Class<? extends IntentService> type =
                    (Class<? extends IntentService>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildIntentService(type, intent).create().handleIntent();
        }
    }

    /** Starts the activity that {@code from} started last, as Android does. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError(from.getClass().getSimpleName() + " started " + next + ", not " + expected.getSimpleName());
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Taps the view as a user does: only a view that is shown and has a size on screen. */
    public static void tap(View view) {
        onScreen(view);
        view.performClick();
    }

    /** Taps the row that the list shows at this position, scrolled into view. */
    public static void tapRow(AdapterView<?> list, int position) {
        View row = row(list, position);
        onScreen(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** The row that the list shows at this position, scrolled into view. */
    public static View row(AdapterView<?> list, int position) {
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
        }
        idleFor(50);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * Taps the shown text under root as a user does: the row of the list that shows it, else the
     * nearest view holding it that takes taps.
     */
    public static void tapText(View root, String text) {
        View view = shownText(root, text);
        if (view == null) {
            throw new AssertionError("\"" + text + "\" not shown on " + visibleTexts(root));
        }
        while (!view.hasOnClickListeners()) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                tapRow(list, list.getPositionForView(view));
                return;
            }
            if (!(view.getParent() instanceof View)) {
                throw new AssertionError("\"" + text + "\" takes no tap");
            }
            view = (View) view.getParent();
        }
        tap(view);
    }

    /** The first shown view under root whose text is exactly this, or null. */
    public static View shownText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shownText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Fails unless the view is shown and measures more than 0 wide and high after layout. */
    private static void onScreen(View view) {
        idleFor(20);
        if (view == null || !view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            throw new AssertionError("a user cannot see or tap " + describe(view));
        }
    }

    private static String describe(View view) {
        if (view == null) {
            return "a view that is not there";
        }
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        return view.getClass().getSimpleName() + " " + name + " (" + view.getWidth() + "x" + view.getHeight()
                + (view.isShown() ? ")" : ", not shown)");
    }

    /**
     * From the launcher to the main screen: the user grants the permissions that the splash screen
     * asks for and, on a first run, pages through the guide. Frames come only as time passes, as
     * on a device (some screens set layout params in every layout pass).
     */
    public static MainActivity startFromLauncher() throws Exception {
        freshProcess();
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Constants.permissions);
        runStartedServices();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            View ok = dialog.isShowing() ? dialog.findViewById(R.id.tv_dialog_right_btn) : null;
            if (ok != null) {
                tap(ok);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).peekNextStartedActivity();
        if (next != null && GuideActivity.class.getName().equals(next.getComponent().getClassName())) {
            GuideActivity guide = follow(splash, GuideActivity.class);
            ViewPager pager = guide.findViewById(R.id.adv_banner);
            for (int page = 1; page < pager.getAdapter().getCount(); page++) {
                pager.setCurrentItem(page);
            }
            idleFor(1000);
            return follow(guide, MainActivity.class);
        }
        return follow(splash, MainActivity.class);
    }

    /** The texts that show on the activity's screen, top to bottom. */
    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** The texts that show under root, top to bottom. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
