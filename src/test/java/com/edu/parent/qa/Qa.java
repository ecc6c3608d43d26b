package com.edu.parent.qa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.edu.parent.Screens;
import com.edu.parent.start.AppHost;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;

/** What a user of the Q&A screens does: taps what shows a text, waits for texts, answers sheets. */
final class Qa extends Screens {

    private Qa() {
    }

    /** Taps page {@code position} of the banner whose pager lies inside {@code banner}. */
    static void tapBanner(View banner, int position) throws Exception {
        final ViewPager pager = pager(banner);
        AppHost.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > position);
        pause();
        pager.setCurrentItem(position, false);
        AppHost.idleFor(50);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                AppHost.tap(pager.getChildAt(i));
                AppHost.idleFor(50);
                return;
            }
        }
        throw new AssertionError("page " + position + " not shown");
    }

    private static ViewPager pager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager found = pager(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the app on, time passing as it does for a user, until the condition holds. */
    static void waitUntil(final java.util.concurrent.Callable<Boolean> condition) throws Exception {
        AppHost.waitUntil(() -> {
            AppHost.idleFor(20);
            return condition.call();
        });
    }

    /** Waits until the text no longer shows. */
    static void waitGone(final Activity activity, final String text) throws Exception {
        AppHost.waitUntil(() -> {
            AppHost.idleFor(20);
            return !texts(activity).contains(text);
        });
    }

    /** Waits for the toast with this text. */
    static void waitToast(final String text) throws Exception {
        try {
            AppHost.waitUntil(() -> {
                AppHost.idleFor(20);
                return text.equals(ShadowToast.getTextOfLatestToast());
            });
        } catch (AssertionError e) {
            throw new AssertionError("no toast " + text + ", last: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Taps the shown view with this text, or the list row or clickable parent holding it. */
    public static void tap(Activity activity, String text) {
        pause();
        AppHost.tapText(activity.getWindow().getDecorView(), text);
        AppHost.idleFor(50);
    }

    static void tapView(View view) {
        pause();
        AppHost.tap(view);
        AppHost.idleFor(50);
    }

    /** Taps the view with this id in the list row that shows the text. */
    static void tapInRow(Activity activity, String rowText, int id) {
        View view = withText(activity.getWindow().getDecorView(), rowText);
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        tapView(view.findViewById(id));
    }

    /** The text of the view with this id in the list row that shows rowText. */
    static String textInRow(Activity activity, String rowText, int id) {
        View view = withText(activity.getWindow().getDecorView(), rowText);
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The bottom sheet or dialog shown last. */
    static Dialog sheet() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no sheet is showing");
        }
        return dialog;
    }

    /** Taps a view of the sheet shown last. */
    static void tapInSheet(int id) {
        tapView(sheet().findViewById(id));
    }

    /** The texts of the dialog shown last. */
    static List<String> dialogTexts() {
        List<String> texts = new java.util.ArrayList<>();
        collect(sheet().getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Whether a sheet shows and its view with this id reads the text. */
    static boolean sheetShows(int id, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                && text.equals(((TextView) dialog.findViewById(id)).getText().toString());
    }

    static String sheetText(int id) {
        return ((TextView) sheet().findViewById(id)).getText().toString();
    }

    /** The activity that {@code from} started since the last look (it is not started here). */
    static Intent started(Activity from) {
        Intent last = null;
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            last = next;
        }
        return last;
    }

    static String startedClass(Activity from) {
        Intent next = started(from);
        return next == null ? null : next.getComponent().getClassName();
    }

    static View withText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("\"" + text + "\" not shown");
        }
        return view;
    }

    /** An education question of the user, as the server keeps it after review (status 1 passed, 0 pending). */
    static JsonObject ownQuestion(JsonObject user, String title, int reviewStatus) {
        return ownQuestion("eduQuestions", user, title, reviewStatus);
    }

    /** A question of the user in the table of its kind (eduQuestions or careerQuestions). */
    static JsonObject ownQuestion(String table, JsonObject user, String title, int reviewStatus) {
        JsonObject q = new JsonObject();
        q.addProperty("userId", Store.lng(user, "id"));
        q.addProperty("userType", "2");
        q.addProperty("title", title);
        q.addProperty("content", "");
        q.add("pics", new com.google.gson.JsonArray());
        com.google.gson.JsonArray classes = new com.google.gson.JsonArray();
        classes.add(1403);
        q.add("classIds", classes);
        q.addProperty("classifyId", 1403);
        q.add("gradeIds", new com.google.gson.JsonArray());
        q.addProperty("reviewStatus", reviewStatus);
        q.addProperty("shieldFlag", 0);
        q.addProperty("topFlag", false);
        q.addProperty("createDate", Store.now());
        return AppHost.SERVER.store().insert(table, q);
    }

    /** A teacher's answer to an education question (answers and comments share one id space). */
    static JsonObject teacherAnswer(JsonObject question, long teacherId, String content) {
        long id = 0;
        for (String table : new String[]{"eduAnswers", "eduAnswerComments"}) {
            for (JsonObject row : AppHost.SERVER.store().table(table)) {
                id = Math.max(id, Store.lng(row, "id"));
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", id + 1);
        a.addProperty("questionId", Store.lng(question, "id"));
        a.addProperty("userId", teacherId);
        a.addProperty("userType", "4");
        a.addProperty("content", content);
        a.add("pics", new com.google.gson.JsonArray());
        a.addProperty("replyAnonymous", 0);
        a.addProperty("replyFlag", 0);
        a.addProperty("replyReproduce", 0);
        a.addProperty("topFlag", false);
        a.addProperty("shieldFlag", 0);
        a.addProperty("createDate", Store.now());
        return AppHost.SERVER.store().insert("eduAnswers", a);
    }

    /** How many follow a question of a kind (1 education, 2 career), as the server counts now. */
    static int follows(final int kind, final long questionId) {
        return AppHost.SERVER.store().count("questionFollows", row -> Store.integer(row, "questionType") == kind
                && Store.lng(row, "questionId") == questionId);
    }

    /** How many answers a question has in the answers table of its kind. */
    static int answers(String table, final long questionId) {
        return AppHost.SERVER.store().count(table, row -> Store.lng(row, "questionId") == questionId);
    }

    /** How many likes (thumbUps) or oppositions (thumbDowns) an answer of infoType 13 has. */
    static int marks(String table, final long answerId) {
        return AppHost.SERVER.store().count(table, row -> "13".equals(Store.str(row, "infoType"))
                && Store.lng(row, "infoId") == answerId);
    }

    /** The rows of table that belong to the user. */
    static List<JsonObject> rowsOf(String table, JsonObject user) {
        final long id = Store.lng(user, "id");
        return AppHost.SERVER.store().filter(table, row -> Store.lng(row, "userId") == id
                && "2".equals(Store.str(row, "userType")));
    }
}
