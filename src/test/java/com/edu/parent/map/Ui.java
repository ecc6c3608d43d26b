package com.edu.parent.map;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.edu.parent.R;
import com.edu.parent.Screens;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.viewlibrary.publics.map.MapFragment;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What the user does on the screens of this area: taps, waits for texts, answers dialogs. */
final class Ui extends Screens {

    private Ui() {
    }

    public static List<String> texts(View root) {
        return AppHost.visibleTexts(root);
    }

    /** Waits until all the texts show under root. */
    static void waitFor(final View root, final String... shown) throws Exception {
        try {
            AppHost.waitUntil(() -> texts(root).containsAll(Arrays.asList(shown)));
        } catch (AssertionError e) {
            throw new AssertionError(Arrays.toString(shown) + " not all shown on " + texts(root));
        }
    }

    public static void waitFor(Activity activity, String... shown) throws Exception {
        waitFor(activity.getWindow().getDecorView(), shown);
    }

    /** Taps a view a moment after the last tap, as {@link #click(View)}. */
    static void press(View view) {
        click(view);
    }

    static void press(Activity activity, int id) {
        click(activity, id);
    }

    /** Taps the shown text under root: the list row holding it, else the nearest view that takes clicks. */
    static void tap(View root, String text) {
        pause();
        AppHost.tapText(root, text);
        AppHost.idleFor(100);
    }

    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** The dialog on screen now. */
    static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog shown");
        }
        return dialog.getWindow().getDecorView();
    }

    /** Confirms the dialog on screen. */
    static void confirm() {
        press(dialog().findViewById(com.edu.viewlibrary.R.id.tv_dialog_right_btn));
    }

    /** Opens the map tab (the centre button) and waits for its first card. */
    static MapFragment mapTab(MainActivity main) throws Exception {
        press(main, R.id.ll_main_btn_tab3);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MapFragment) {
                final MapFragment map = (MapFragment) fragment;
                AppHost.waitUntil(() -> !markers(map).isEmpty());
                return map;
            }
        }
        throw new AssertionError("no map tab");
    }

    /**
     * The markers the map shows now. The map draws nothing under Robolectric, so they are read
     * from the fragment that placed them.
     */
    @SuppressWarnings("unchecked")
    static List<Marker> markers(MapFragment map) {
        try {
            Field field = MapFragment.class.getDeclaredField("markers");
            field.setAccessible(true);
            return new ArrayList<>((List<Marker>) field.get(map));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static List<String> markerTitles(MapFragment map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : markers(map)) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    /** Taps the marker with that title: the map hands the tap to the fragment's marker listener. */
    static void tapMarker(MapFragment map, String title) {
        for (Marker marker : markers(map)) {
            if (title.equals(marker.getTitle())) {
                pause();
                map.onMarkerClick(marker);
                AppHost.idleFor(100);
                return;
            }
        }
        throw new AssertionError("no marker " + title + " in " + markerTitles(map));
    }
}
