package com.edu.parent.article;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.edu.parent.Screens;
import com.edu.parent.start.AppHost;

/** Finds what the user sees on a screen, to tap it. */
final class Screen extends Screens {

    private Screen() {
    }

    /**
     * Taps the first shown view with this text; as with a touch, the tap goes to the innermost
     * clickable view that holds the text.
     */
    public static void tap(Activity activity, String text) {
        View view = withText(activity, text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /** Taps the screen's own view with this id. */
    public static void tap(Activity activity, int id) {
        tap(own(activity, id));
    }

    /** Taps the list row that shows this text. */
    static void tapRow(Activity activity, String text) {
        View view = withText(activity, text);
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) view.getParent();
        clickPosition(list, list.getPositionForView(view));
        AppHost.idleFor(50);
    }

    /**
     * The screen's own view with this id, not one of a list row (rows reuse some of the screen's
     * ids).
     */
    static View own(Activity activity, int id) {
        View view = own(activity.getWindow().getDecorView(), id);
        if (view == null) {
            throw new AssertionError("no view " + id + " on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    private static View own(View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = own(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown view whose text is exactly this; fails when there is none. */
    public static View withText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName());
        }
        return view;
    }
}
