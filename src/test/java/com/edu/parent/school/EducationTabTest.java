/*
 * Runs the education tab, the school list and the school search end to end under Robolectric,
 * against a server the class points the app at once. Each test starts the real main screen or
 * school list and waits for server data to appear. It reads the screen as the flat list of
 * visible, non-blank texts that `texts` gathers depth-first. Navigation is checked by following
 * the activity a tap starts and comparing its id. Side effects are read back from the local
 * history table or the server's store. The static helpers here are imported by the other school
 * tests; `tap` and `press` pad every action with idle time so that the app's repeat-tap guard does
 * not drop it.
 */
package com.edu.parent.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.edu.parent.R;
import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.utilslibrary.SP;
import com.edu.viewlibrary.api.db.DBUtilsEducationHistoryUtils;
import com.edu.viewlibrary.publicmodel.mainview.EducationServicesNewFragment;
import com.edu.viewlibrary.publics.activity.CommonSearchActivity;
import com.edu.viewlibrary.publics.activity.SchoolListActivity;
import com.edu.viewlibrary.publics.activity.SearchSchoolResultActivity;
import com.edu.viewlibrary.publics.agency.activity.AgencyDetailActivity;
import com.edu.viewlibrary.publics.agency.activity.SchoolDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The education-services tab and the school list, its filters and the school search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class EducationTabTest {

    @BeforeClass
    public static void startServer() {
        // Runs once for the whole class, before any test, so every test's screens load their data
        // from this server.
        AppHost.pointAppAtServer();
    }

    @Before
    public void freshProcess() throws Exception {
        // Runs before every test, so each one starts from this fresh state; the first test's check
        // that the history is hidden and empty relies on it.
        AppHost.freshProcess();
    }

    @Test
    public void tabShowsNearbySchoolsAgenciesAndFamousSchoolsAndKeepsBrowsingHistory() throws Exception {
        MainActivity main = AppHost.startFromLauncher();
        final View tab = educationTab(main);
        // The three sections fill in separately, so the wait needs texts from all of them at once;
        // asserting earlier could see a tab that is only half loaded.
        AppHost.waitUntil(() -> texts(tab).containsAll(java.util.Arrays.asList("海河艺术培训学校", "前身：海河官立中学堂", "南开路小学")));
        List<String> shown = texts(tab);
        // Nearby schools around the guide's Tianjin point, the agencies with their district and
        // distance, the famous schools; no history yet.
        assertTrue(shown.contains("南开路小学"));
        assertTrue(shown.containsAll(java.util.Arrays.asList("博学英语学校", "英语培训", "南开区", "1.6km")));
        // The Beijing agency must be absent at the default Tianjin point; the second test expects
        // it only after the switch to the family location.
        assertFalse(shown.contains("海淀英才培训"));
        // With no visits the history list is GONE rather than shown empty, so `texts` would skip
        // it entirely.
        assertEquals(View.GONE, tab.findViewById(com.edu.viewlibrary.R.id.rlv_history_school).getVisibility());
        // Located: the device's fix at the guide's Tianjin point.
        press(tab.findViewById(com.edu.viewlibrary.R.id.education_refresh_im));
        // The located address text is expected only after the refresh press, so the wait is what
        // proves the refresh took effect.
        AppHost.waitUntil(() -> texts(tab).contains("天津市天津市南开区"));

        tap(tab.findViewById(com.edu.viewlibrary.R.id.lv_train_course), "博学英语学校");
        AgencyDetailActivity agency = AppHost.follow(main, AgencyDetailActivity.class);
        // The agency id comes back as a string, so it is compared with "5" and not with a number.
        assertEquals("5", agency.getId());
        // Back on the tab: the visit is in the local history.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // Waits on the history list alone, because the same agency name also appears in the agency
        // list above it.
        AppHost.waitUntil(() -> texts(tab.findViewById(com.edu.viewlibrary.R.id.rlv_history_school)).contains("博学英语学校"));
        assertTrue(texts(tab.findViewById(com.edu.viewlibrary.R.id.rlv_history_school)).contains("1.6km"));
        // One visit gives exactly one stored row; a second row here would mean the visit was
        // recorded twice.
        assertEquals(1, DBUtilsEducationHistoryUtils.getEducationHistory().size());

        // Clearing has to do two things at once: hide the list on screen and empty the stored
        // history.
        tap(tab, "清空");
        assertEquals(View.GONE, tab.findViewById(com.edu.viewlibrary.R.id.rlv_history_school).getVisibility());
        assertEquals(0, DBUtilsEducationHistoryUtils.getEducationHistory().size());
    }

    @Test
    public void tabFollowsTheFamilyLocationOnceTheUserSwitchesToIt() throws Exception {
        // The family address and its coordinates are set on the user before sign-in, so the app
        // has a home location to offer.
        JsonObject user = Users.newParent();
        user.addProperty("familyAddress", "北京市海淀区中关村大街1号");
        user.addProperty("latitude", "39.950000");
        user.addProperty("longitude", "116.310000");
        Users.signIn(user);
        MainActivity main = AppHost.startFromLauncher();
        final View tab = educationTab(main);
        AppHost.waitUntil(() -> texts(tab).contains("博学英语学校"));
        // The switch dialog shows the stored family address, so the test waits until
        // `SP.getFailmayAddress()` is non-empty before pressing.
        AppHost.waitUntil(() -> !SP.getFailmayAddress().isEmpty());

        press(tab.findViewById(com.edu.viewlibrary.R.id.education_homepage_im));
        // A dialog lives in its own window, so its texts are read from that window's decor view
        // and not from the tab.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).containsAll(java.util.Arrays.asList("是否切换到家庭位置？", "北京市海淀区中关村大街1号")));
        // The right-hand button accepts the switch; the lists then reload around the new point.
        press(dialog.findViewById(com.edu.viewlibrary.R.id.tv_dialog_right_btn));
        // The agencies and schools around the family's home in Beijing.
        AppHost.waitUntil(() -> texts(tab).contains("海淀英才培训") && texts(tab).contains("京华实验学校"));
        // A Tianjin agency must disappear; a tab that only appended the Beijing results would fail
        // here.
        assertFalse(texts(tab).contains("博学英语学校"));
        assertTrue(texts(tab).contains("京华实验学校"));
    }

    @Test
    public void schoolListFiltersByTypeAndRecommendationAndOpensTheSchool() throws Exception {
        MainActivity main = AppHost.startFromLauncher();
        View tab = educationTab(main);
        // This text link opens the full list, which runs as a separate activity started from main.
        tap(tab, "更多");
        final SchoolListActivity list = AppHost.follow(main, SchoolListActivity.class);
        final View root = list.getWindow().getDecorView();
        AppHost.waitUntil(() -> texts(root).contains("海河艺术培训学校"));
        // Nearby (30 km): schools and agencies of Tianjin, none of Beijing.
        assertTrue(texts(root).containsAll(java.util.Arrays.asList("海河实验中学", "南开路小学", "启航教育培训中心")));
        assertFalse(texts(root).contains("京华实验学校"));

        // Type menu: training agencies only.
        tap(root, "全部");
        // `shown` is used because the type menu's list only counts once it is visible; a plain
        // `findViewById` could return it while it is still hidden.
        tap(shown(root, com.edu.viewlibrary.R.id.drop_menu_type_list_view), "培训机构");
        // The filter applies asynchronously, so the test waits for a non-agency school to vanish
        // before checking what remains.
        AppHost.waitUntil(() -> !texts(root).contains("海河实验中学"));
        assertTrue(texts(root).containsAll(java.util.Arrays.asList("启航教育培训中心", "博学英语学校", "海河艺术培训学校")));

        // Platform recommended: of the agencies only the recommended one.
        tap(root, "平台推荐");
        // The recommendation filter narrows the agency results further; the non-recommended agency
        // vanishing is the sign that it has applied.
        AppHost.waitUntil(() -> !texts(root).contains("博学英语学校"));
        assertTrue(texts(root).contains("启航教育培训中心"));

        tap(root, "启航教育培训中心");
        assertEquals("4", AppHost.follow(list, AgencyDetailActivity.class).getId());
    }

    @Test
    public void schoolSearchFindsSchoolsByKeywordAndKeepsTheKeyword() throws Exception {
        // Built directly rather than reached from main, because only the list's own search button
        // matters here.
        SchoolListActivity list = Robolectric.buildActivity(SchoolListActivity.class).setup().get();
        press(list.findViewById(com.edu.viewlibrary.R.id.ll_center_check_btn_right));
        CommonSearchActivity search = AppHost.follow(list, CommonSearchActivity.class);
        EditText keyword = search.findViewById(com.edu.viewlibrary.R.id.common_search_et);

        // An empty search is refused by the screen itself.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The empty search leaves a toast and starts nothing; `peekNextStartedActivity` checks
        // this without using up any intent.
        assertEquals("输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).peekNextStartedActivity());

        keyword.setText("实验");
        // Leaves the same 600 ms gap that `press` leaves, so the second search action is not taken
        // for a repeated tap.
        AppHost.idleFor(600);
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchSchoolResultActivity results = AppHost.follow(search, SearchSchoolResultActivity.class);
        final View root = results.getWindow().getDecorView();
        AppHost.waitUntil(() -> texts(root).contains("海河实验中学"));
        // Every school whose name holds the keyword, the far one too, nearest first.
        List<String> shown = texts(root);
        // Ordering check: `indexOf` gives -1 for a missing name, so if the far school were absent
        // its index would be -1 and the near school's index, 0 or more, could not be smaller.
        assertTrue(shown.indexOf("海河实验中学") < shown.indexOf("京华实验学校"));
        assertFalse(shown.contains("南开路小学"));
        // The search is also logged on the server; the row is found by its keyword and must carry
        // search type "3".
        JsonObject logged = AppHost.SERVER.store().findBy("searchLogs", "keyword", "实验");
        assertNotNull(logged);
        assertEquals("3", logged.get("searchType").getAsString());

        tap(root, "京华实验学校");
        assertEquals("7", AppHost.follow(results, SchoolDetailActivity.class).getId());
    }

    // ---- screen helpers shared by the area's tests ----

    /** Opens tab 2 of the main screen and returns the tab's view. */
    static View educationTab(MainActivity main) {
        // The 100 ms idle gives the tab's fragment time to attach before the fragment manager is
        // searched.
        AppHost.tap(main.findViewById(R.id.ll_main_btn_tab2));
        AppHost.idleFor(100);
        // Returns the view of the first fragment of the tab's class and fails the test with an
        // AssertionError if none is attached.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof EducationServicesNewFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no education tab");
    }

    /** The visible texts under view, top to bottom. */
    static List<String> texts(View view) {
        // Order is depth-first, parent before children, so "top to bottom" holds only as far as
        // the child order matches the layout.
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> texts) {
        // Any view that is not VISIBLE (INVISIBLE as well as GONE) cuts off its whole subtree, so
        // texts inside hidden containers never appear.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed and blank ones dropped; for example " 1.6km " is added as "1.6km",
            // while "  " adds nothing.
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

    /**
     * Taps the text as a user does: a list row holding it, else the nearest view that takes
     * clicks.
     */
    static void tap(View root, String text) {
        // A user's pace: the app ignores a second tap within 500 ms.
        AppHost.idleFor(600);
        AppHost.tapText(root, text);
        // The short idle after the tap lets the click's posted work run before the caller checks
        // its result.
        AppHost.idleFor(100);
    }

    /** Presses the view at a user's pace: the app ignores a second tap within 500 ms. */
    static void press(View view) {
        AppHost.idleFor(600);
        AppHost.tap(view);
        AppHost.idleFor(100);
    }

    /** The visible view with that id under root. */
    static View shown(View root, int id) {
        // Returns the first visible match in depth-first order, or null if there is none; a
        // matching view under a hidden ancestor is never returned.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The activity's whole screen. */
    static View screen(Activity activity) {
        // Covers only the activity's own window, so callers read dialogs through the dialog's
        // window instead.
        return activity.getWindow().getDecorView();
    }
}
