package com.edu.parent.misc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.edu.parent.start.AppHost;

import java.util.ArrayList;
import java.util.List;

/** What a user does with lists: taps the row that shows a text. */
final class Ui {

    private Ui() {
    }

    /**
     * As in a freshly started app: the app's tap guard keeps the time of the last accepted tap in a
     * static field, which outlives one test in Robolectric while the clock starts again.
     */
    static void freshStart() throws Exception {
        AppHost.freshProcess();
    }

    /** Taps the first row of the list whose views show the text, a moment after the last tap. */
    static void clickItem(AdapterView<?> list, String text) {
        AppHost.idleFor(600);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row shows " + text + " in " + rows(list));
    }

    /** Taps the row at a position, a moment after the last tap. */
    static void clickPosition(AdapterView<?> list, int position) {
        AppHost.idleFor(600);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** Taps a view a moment after the last tap (the app ignores taps 500 ms apart or less). */
    static void click(View view) {
        AppHost.idleFor(600);
        view.performClick();
    }

    /** The text of one view in a row. */
    static String text(AdapterView<?> list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The texts of every row. */
    static List<List<String>> rows(AdapterView<?> list) {
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    static List<String> texts(View view) {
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
}
