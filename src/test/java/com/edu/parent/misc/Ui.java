package com.edu.parent.misc;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.edu.parent.Screens;
import com.edu.parent.start.AppHost;

/** What a user does with lists: taps the row that shows a text. */
final class Ui extends Screens {

    private Ui() {
    }

    /** Taps the first row of the list whose views show the text, a moment after the last tap. */
    public static void clickItem(AdapterView<?> list, String text) {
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
    public static void click(View view) {
        AppHost.idleFor(600);
        view.performClick();
    }

    /** The text of one view in a row. */
    static String text(AdapterView<?> list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
