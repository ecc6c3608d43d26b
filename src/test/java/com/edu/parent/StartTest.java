/*
 * Runs the start job under Robolectric against the replacement server, which is set up once for
 * the class. The first test starts the app from its launcher, waits for server-loaded home content
 * and checks a request was made, then builds SplashActivity again to show the guide is skipped on
 * a second start. The second test taps each bottom tab and checks which fragment is shown.
 */
package com.edu.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.parent.view.main.fragment.HomeFragment;
import com.edu.parent.view.main.fragment.UserFragment;
import com.edu.parent.view.publics.init.SplashActivity;
import com.edu.viewlibrary.publicmodel.mainview.EducationServicesNewFragment;
import com.edu.viewlibrary.publics.course.fragment.DiscoveryCourseFragment;
import com.edu.viewlibrary.publics.map.MapFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start job: launcher, the guide on a first run, the main screen and its five tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServer() {
        AppHost.pointAppAtServer();
    }

    @Test
    public void firstStartPassesTheGuideAndShowsTheHomeTabFromTheServer() throws Exception {
        final MainActivity main = AppHost.startFromLauncher();
        // Checks the joined text list, so the text may sit inside a longer label.
        AppHost.waitUntil(() -> AppHost.visibleTexts(main).toString().contains("看过"));
        assertTrue(AppHost.SERVER.requests().contains("grade/info"));
        assertTrue(AppHost.visibleTexts(main).contains("海河实验中学"));

        // The guide is shown once: the next start goes straight to the main screen.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen's next started screen must be the main one, not the guide.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFiveTabsShowTheirScreens() throws Exception {
        MainActivity main = AppHost.startFromLauncher();
        // Tab 1 comes last so the home tab is checked after leaving it; tabs and screens are
        // paired by index and must stay the same length and order.
        int[] tabs = {R.id.ll_main_btn_tab2, R.id.ll_main_btn_tab3, R.id.ll_main_btn_tab4, R.id.ll_main_btn_tab5, R.id.ll_main_btn_tab1};
        Class<?>[] screens = {EducationServicesNewFragment.class, MapFragment.class, DiscoveryCourseFragment.class,
                UserFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            AppHost.tap(main.findViewById(tabs[i]));
            // Lets the fragment switch commit before the visible fragment is read.
            AppHost.idleFor(100);
            assertEquals(screens[i], shownFragment(main).getClass());
        }
    }

    /**
     * The first visible fragment; null if none is visible, which makes the assertion fail.
     */
    private static Fragment shownFragment(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }
}
