/*
 * Checks how the city chosen by the user, or taken from the family address, drives the home tab,
 * the map tab and map search, on a 360dp-wide, 2000dp-tall screen. Each test starts a fresh
 * process, opens the main screen from the launcher and moves through screens with the Ui helpers.
 * It then reads the location model and request location from LocationUtils alongside the texts
 * shown. The test that sets a home first signs in a new parent.
 */
package com.edu.parent.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.activity.ManualCitySelectActivity;
import com.edu.viewlibrary.publics.activity.MapSearchActivity;
import com.edu.viewlibrary.publics.activity.SetUserAddressActivity;
import com.edu.viewlibrary.publics.map.MapFragment;
import com.edu.viewlibrary.utils.LocationUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import stubserver.Store;

/** The city that the location-based screens use. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CityTest {

    @BeforeClass
    public static void startServer() {
        AppHost.pointAppAtServer();
    }

    @Before
    public void newProcess() throws Exception {
        // Each test begins from the app's start state in a new process.
        AppHost.freshProcess();
    }

    /** From the home tab's address to the city list. */
    private static ManualCitySelectActivity cities(MainActivity main) throws Exception {
        // The home tab shows 天津市 as the current city before any choice, and tapping it opens the
        // city list.
        Ui.waitFor(main, "天津市");
        Ui.tap(main, "天津市");
        ManualCitySelectActivity cities = AppHost.follow(main, ManualCitySelectActivity.class);
        Ui.waitFor(cities, "北京市", "保定市", "石家庄市", "天津市");
        return cities;
    }

    @Test
    public void chosenCityMovesTheHomeTabAndTheMapThere() throws Exception {
        MainActivity main = AppHost.startFromLauncher();
        ManualCitySelectActivity cities = cities(main);
        // The cities the server has opened, under their first letters.
        List<String> shown = Ui.texts(cities);
        // The cities appear as Beijing, then Shijiazhuang, then Tianjin, in the same order as
        // their letter headers B, S, T.
        assertTrue(shown.indexOf("北京市") < shown.indexOf("石家庄市") && shown.indexOf("石家庄市") < shown.indexOf("天津市"));
        assertTrue(shown.containsAll(Arrays.asList("B", "S", "T")));

        Ui.tap(cities, "北京市");
        AppHost.waitUntil(cities::isFinishing);
        // Choosing a city switches the location model to the user-chosen one and sets the request
        // city.
        assertEquals(LocationUtils.MODEL_BY_USER, LocationUtils.getLocationModel());
        assertEquals("北京市", LocationUtils.getLocationForRequest().getCity());

        // The home tab and the map now show Beijing's schools, distances from the city's point.
        Ui.waitFor(main, "北京市", "京华实验学校");
        MapFragment map = Ui.mapTab(main);
        // Markers are compared as an ordered list.
        assertEquals(Arrays.asList("京华实验学校", "海淀英才培训"), Ui.markerTitles(map));
        // The bottom panel shows the school's district and its distance from the city's point.
        assertTrue(Ui.texts(main.findViewById(R.id.scroll_bottom_layout)).containsAll(Arrays.asList("京华实验学校", "东城区", "3.1km")));
    }

    @Test
    public void mapSearchFollowsTheCityChosenFromIt() throws Exception {
        MainActivity main = AppHost.startFromLauncher();
        Ui.mapTab(main);
        // The search entry on the map tab opens map search for the current city.
        Ui.press(main, R.id.map_search_tv);
        final MapSearchActivity search = AppHost.follow(main, MapSearchActivity.class);
        Ui.waitFor(search, "天津市", "启航教育培训中心");
        Ui.tap(search, "天津市");
        ManualCitySelectActivity cities = AppHost.follow(search, ManualCitySelectActivity.class);
        Ui.waitFor(cities, "石家庄市");
        // Choosing from the search's own city list returns to the search, which reloads for the
        // new city.
        Ui.tap(cities, "石家庄市");
        // The search shows the new city (its name shortened) and the schools around it.
        AppHost.waitUntil(() -> Ui.texts(search).contains("长安路中学"));
        List<String> shown = Ui.texts(search);
        assertTrue(shown.contains("石家庄…"));
        // The previous city's school is no longer among the results.
        assertFalse(shown.contains("启航教育培训中心"));
    }

    @Test
    public void homeSetFromTheMapBecomesTheFamilyLocationWithItsCity() throws Exception {
        JsonObject user = Users.newParent();
        Users.signIn(user);
        MainActivity main = AppHost.startFromLauncher();
        Ui.mapTab(main);
        // No home yet: the map says so and offers to set it.
        Ui.press(main, R.id.map_home_icon);
        // A new parent has no family address, so the home button shows a dialog offering to set
        // one.
        assertTrue(Ui.texts(Ui.dialog()).contains("还没有设置家的位置"));
        Ui.confirm();
        SetUserAddressActivity address = AppHost.follow(main, SetUserAddressActivity.class);
        Ui.press(address, R.id.ll_search_btn);
        ((EditText) address.findViewById(R.id.edit_search)).setText("友谊路");
        Ui.waitFor(address, "天津市天津市河西区友谊路");
        // Tapping the match sets it as the home address and closes the screen; the user's stored
        // address is then the full string.
        Ui.tap((ListView) address.findViewById(R.id.lv_family_address), "友谊路");
        AppHost.waitUntil(address::isFinishing);
        assertEquals("天津市天津市河西区友谊路", Store.str(user, "familyAddress"));

        // Switched to the family location, the screens use the home's city and point.
        Ui.press(main, com.edu.parent.R.id.ll_main_btn_tab2);
        // The homepage icon on the second tab offers the family address, and confirming switches
        // the location model to the family one.
        Ui.press(main, R.id.education_homepage_im);
        assertTrue(Ui.texts(Ui.dialog()).contains("天津市天津市河西区友谊路"));
        Ui.confirm();
        assertEquals(LocationUtils.MODEL_FAMILY, LocationUtils.getLocationModel());
        assertEquals("天津市", LocationUtils.getLocationForRequest().getCity());
        // The request location keeps its latitude as a string, here the home's latitude.
        assertEquals("39.0985", LocationUtils.getLocationForRequest().getLatitude());
        Ui.press(main, com.edu.parent.R.id.ll_main_btn_tab1);
        // The first tab now lists schools near the home.
        Ui.waitFor(main, "天津市", "河西第二中学");
    }
}
