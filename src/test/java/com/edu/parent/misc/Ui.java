package com.edu.parent.misc;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.edu.parent.Screens;

/** What a user reads in lists: the text of a view in a row. */
final class Ui extends Screens {

    private Ui() {
    }

    /** The text of one view in a row. */
    static String text(AdapterView<?> list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
