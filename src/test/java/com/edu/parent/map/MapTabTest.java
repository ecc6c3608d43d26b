/*
 * Drives the map tab of the parent app against the stub server that AppHost points it at, checking
 * the markers and the bottom card, the school list screen with its distance filter, the search
 * screen, and the home button. Each test launches a fresh process from the launcher, so no tab,
 * map or sign-in state carries over, but all tests read the same server data. Markers are read as
 * titles through Ui, and cards and lists as their visible texts, so order matters only where
 * indexOf is compared.
 */
package com.edu.parent.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.parent.view.userinfo.activity.LoginActivity;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.activity.MapSchoolListActivity;
import com.edu.viewlibrary.publics.activity.MapSearchActivity;
import com.edu.viewlibrary.publics.agency.activity.AgencyDetailActivity;
import com.edu.viewlibrary.publics.agency.activity.SchoolDetailActivity;
import com.edu.viewlibrary.publics.map.MapFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Schools and agencies around the user on the map tab, its list and its search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MapTabTest {

    /**
     * Runs once, before any per-test process is made, so every test below sends its requests to
     * the same server.
     */
    @BeforeClass
    public static void startServer() {
        AppHost.pointAppAtServer();
    }

    @Before
    public void newProcess() throws Exception {
        AppHost.freshProcess();
    }

    @Test
    public void mapShowsTheNearbySchoolsAndOpensTheTappedOne() throws Exception {
        MainActivity main = AppHost.startFromLauncher();
        // mapTab returns only after the fragment has placed at least one marker, so the counts
        // below read a settled map rather than an empty one.
        MapFragment map = Ui.mapTab(main);
        View card = main.findViewById(R.id.scroll_bottom_layout);
        // Around the guide's Tianjin point: every school and agency of Tianjin, the nearest one's
        // card open with its distance from that point.
        List<String> titles = Ui.markerTitles(map);
        // Exactly six, and the next line names all six, so neither an extra nor a missing marker
        // passes.
        assertEquals(6, titles.size());
        assertTrue(titles.containsAll(Arrays.asList("启航教育培训中心", "南开路小学", "博学英语学校", "河西第二中学", "海河实验中学", "海河艺术培训学校")));
        assertTrue(Ui.texts(card).containsAll(Arrays.asList("启航教育培训中心", "天津市和平区滨江道88号", "和平区", "1.3km")));
        // The current-location button brings the same schools back.
        Ui.press(main, R.id.map_location_icon);
        // Counting again after a pause catches a refresh that cleared the markers without placing
        // them again.
        Ui.pause();
        assertEquals(6, Ui.markerTitles(map).size());

        Ui.tapMarker(map, "南开路小学");
        // The card switches from the default nearest school (1.3km) to the tapped one, now with
        // its kind, level, district and 1.8km.
        assertTrue(Ui.texts(card).containsAll(Arrays.asList("南开路小学", "天津市南开区南开路25号", "公立学校", "小学", "南开区", "1.8km")));
        Ui.tap(card, "南开路小学");
        // Tapping the card's title opens the school's detail screen; 2 is this school's id on the
        // server.
        assertEquals("2", AppHost.follow(main, SchoolDetailActivity.class).getId());

        // Going home on the map needs a signed-in user.
        Ui.press(main, R.id.map_home_icon);
        // Only the start of LoginActivity is checked; the test ends there.
        AppHost.follow(main, LoginActivity.class);
    }

    @Test
    public void listFiltersByDistanceAndOpensTheAgency() throws Exception {
        MainActivity main = AppHost.startFromLauncher();
        Ui.mapTab(main);
        Ui.press(main, R.id.map_edit_icon);
        MapSchoolListActivity list = AppHost.follow(main, MapSchoolListActivity.class);
        // Waiting for the farthest entry, at 9.6km, shows the whole unfiltered list has loaded
        // before the filter labels are read.
        Ui.waitFor(list, "海河艺术培训学校", "9.6km");
        assertTrue(Ui.texts(list).containsAll(Arrays.asList("附近", "全部", "智能排序", "河西第二中学", "4.7km")));

        Ui.tap(list, "附近");
        Ui.tap(list.findViewById(R.id.drop_menu_type_list_view), "3km");
        // Example of the 3km filter: the 9.6km and 4.7km entries leave, while the 1.3km, 1.8km and
        // 2.2km schools and 博学英语学校 stay; the 9.6km one vanishing marks the refreshed list.
        AppHost.waitUntil(() -> !Ui.texts(list).contains("海河艺术培训学校"));
        List<String> shown = Ui.texts(list);
        assertFalse(shown.contains("河西第二中学"));
        assertTrue(shown.containsAll(Arrays.asList("启航教育培训中心", "博学英语学校", "南开路小学", "海河实验中学")));

        Ui.tap(list, "博学英语学校");
        // 5 is an agency id: this row opens the agency screen, not the school one.
        assertEquals("5", AppHost.follow(list, AgencyDetailActivity.class).getId());
    }

    @Test
    public void searchPutsTheChosenSchoolOnTheMap() throws Exception {
        MainActivity main = AppHost.startFromLauncher();
        MapFragment map = Ui.mapTab(main);
        Ui.press(main, R.id.map_search_tv);
        final MapSearchActivity search = AppHost.follow(main, MapSearchActivity.class);
        Ui.waitFor(search, "海河艺术培训学校");
        // Every nearby school once, nearest first.
        List<String> shown = Ui.texts(search);
        assertEquals(1, Collections.frequency(shown, "启航教育培训中心"));
        // Nearest first: 启航教育培训中心 at 1.3km comes before 海河艺术培训学校 at 9.6km.
        assertTrue(shown.indexOf("启航教育培训中心") < shown.indexOf("海河艺术培训学校"));

        EditText words = search.findViewById(R.id.edit_search);
        words.setText("实验");
        // Typing 实验 narrows the rows: the training centre drops out and 海河实验中学 stays.
        AppHost.waitUntil(() -> !Ui.texts(search).contains("启航教育培训中心") && Ui.texts(search).contains("海河实验中学"));
        // The keyboard's search key searches again from the first page: each school once.
        int asked = AppHost.SERVER.requests().size();
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.waitUntil(() -> AppHost.SERVER.requests().size() > asked);
        // Once, not twice: the search from the first page replaces the rows instead of adding to
        // them.
        assertEquals(1, Collections.frequency(Ui.texts(search), "海河实验中学"));
        assertTrue(Ui.texts(search).containsAll(Arrays.asList("海河实验中学", "天津市和平区南京路100号", "2.2km")));
        Ui.tap(search, "海河实验中学");
        AppHost.waitUntil(search::isFinishing);
        // The search screen closes itself after the pick; the idle gives the map tab time to take
        // the result.
        AppHost.idleFor(100);
        // The chosen school's marker replaces all six nearby ones.
        assertEquals(Collections.singletonList("海河实验中学"), Ui.markerTitles(map));
        assertTrue(Ui.texts(main.findViewById(R.id.scroll_bottom_layout)).containsAll(Arrays.asList("海河实验中学", "2.2km")));
    }

    @Test
    public void homeButtonMarksTheUsersHome() throws Exception {
        JsonObject user = Users.newParent();
        user.addProperty("familyAddress", "天津市天津市河西区友谊路1号");
        user.addProperty("latitude", "39.101");
        // The home address and coordinates are set on the user before signIn, so the home button
        // has a place to mark and the sign-in prompt does not appear.
        user.addProperty("longitude", "117.215");
        Users.signIn(user);
        MainActivity main = AppHost.startFromLauncher();
        MapFragment map = Ui.mapTab(main);
        Ui.press(main, R.id.map_home_icon);
        assertTrue(Ui.texts(Ui.dialog()).contains("确定回到家的位置吗？"));
        Ui.confirm();
        // The home marker carries the title 家 among the other markers.
        assertTrue(Ui.markerTitles(map).contains("家"));
    }
}
