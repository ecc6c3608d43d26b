/*
 * Tests the search screen reached from the home tab: its hot words, a history kept on the server,
 * and the hidden word that opens a test screen. Every round reopens the search screen through
 * openSearch, so the history list is reloaded from the server each time. Two views of the history
 * are compared. keptHistory reads the server's searchLogs rows for this device, and shownHistory
 * reads the words the list renders, skipping its clear-all footer. The test screen is then built
 * from the captured intent and one of its buttons is checked.
 */
package com.edu.parent.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;

import com.edu.parent.R;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.parent.view.publics.AppTestActivity;
import com.edu.utilslibrary.Utils;
import com.edu.viewlibrary.publics.activity.CommonSearchActivity;
import com.edu.viewlibrary.publics.activity.QRCodeActivity;
import com.edu.viewlibrary.publics.activity.SearchSchoolResultActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/** Search with hot words and history, and the developer test screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Runs once for the class; the per-test hook below gives each test a fresh process.
     */
    @BeforeClass
    public static void startServer() {
        AppHost.pointAppAtServer();
    }

    @Before
    public void freshStart() throws Exception {
        Ui.freshProcess();
    }

    @Test
    public void searchesAreKeptInTheHistoryUntilDeleted() throws Exception {
        MainActivity main = AppHost.startFromLauncher();
        CommonSearchActivity search = openSearch(main);
        final ViewGroup hotWords = search.findViewById(R.id.hot_search_flow_layout);
        // Hot words arrive asynchronously, so the flow layout is empty until the server answers.
        AppHost.waitUntil(() -> hotWords.getChildCount() > 0);
        // Only the first three children are compared, in layout order, so extra hot words do not
        // break the check.
        assertEquals("[实验中学, 培训中心, 英语学校]", Ui.texts(hotWords).subList(0, 3).toString());

        // A hot word and a typed word each open the school results and go into the history.
        AppHost.idleFor(600);
        AppHost.tap(hotWords.getChildAt(0));
        AppHost.follow(search, SearchSchoolResultActivity.class);
        // The search is confirmed on the server side, in this device's history, not just by the
        // results screen opening.
        AppHost.waitUntil(() -> keptHistory().contains("实验中学"));
        search = openSearch(main);
        EditText words = search.findViewById(R.id.common_search_et);
        words.setText("滨海");
        AppHost.idleFor(600);
        // Sends the keyboard's search action, as pressing the search key would.
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.follow(search, SearchSchoolResultActivity.class);

        search = openSearch(main);
        final AdapterView<?> list = search.findViewById(R.id.search_history_list_view);
        // More than two rows means both words plus the footer row are present.
        AppHost.waitUntil(() -> list.getAdapter().getCount() > 2);
        // The word searched last comes first: 滨海 was typed after 实验中学 was tapped.
        assertEquals("[滨海, 实验中学]", shownHistory(list).subList(0, 2).toString());

        // Deleting one entry and then clearing all is kept by the server.
        Ui.click(AppHost.row(list, 0).findViewById(R.id.item_history_close_layout));
        // Only 滨海 must leave the server history; the next line checks the other entry survived.
        AppHost.waitUntil(() -> !keptHistory().contains("滨海"));
        assertTrue(keptHistory().contains("实验中学"));
        // 清空 closes the list (its footer): a longer history is scrolled down to it.
        Ui.click(AppHost.row(list, list.getCount() - 1).findViewById(R.id.all_history_clean_tv));
        // keptHistory skips rows flagged cleared, so this passes whether the server deletes the
        // rows or marks them.
        AppHost.waitUntil(() -> keptHistory().isEmpty());
        // With nothing left, the history header is hidden too.
        assertEquals(View.GONE, search.findViewById(R.id.txt_history_search).getVisibility());
    }

    @Test
    public void anEmptySearchAsksForWordsAndTheTestWordOpensTheTestScreen() throws Exception {
        MainActivity main = AppHost.startFromLauncher();
        CommonSearchActivity search = openSearch(main);
        EditText words = search.findViewById(R.id.common_search_et);
        // Submitting an empty field must only toast: the next check finds no started activity.
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(search).getNextStartedActivity());

        // The hidden word opens the developer test screen, whose buttons work.
        words.setText("EDUTEST");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Read from the application's shadow rather than the search activity's.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppTestActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric does not launch the started activity, so it is built from the captured
        // intent to exercise its buttons.
        AppTestActivity test = Robolectric.buildActivity(AppTestActivity.class, started).setup().get();
        Ui.click(test.findViewById(R.id.btn_test_3));
        assertEquals(QRCodeActivity.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Clicks the home tab's search entry and follows to the new CommonSearchActivity; callers use
     * the returned instance, not an earlier one.
     */
    private static CommonSearchActivity openSearch(MainActivity main) throws Exception {
        Ui.click(main.findViewById(R.id.ll_home_tab));
        return AppHost.follow(main, CommonSearchActivity.class);
    }

    /** The school-search words the server keeps in this device's history. */
    private static List<String> keptHistory() {
        // History rows are owned per device, keyed by this prefix plus the device token.
        final String owner = "device:" + Utils.getDeviceToken();
        List<String> words = new ArrayList<>();
        // Keeps only this device's rows of searchType "3" that are not flagged cleared, in store
        // order.
        for (JsonObject row : AppHost.SERVER.store().filter("searchLogs", row -> owner.equals(Store.str(row, "owner"))
                && "3".equals(Store.str(row, "searchType")) && !Store.bool(row, "cleared"))) {
            words.add(Store.str(row, "keyword"));
        }
        return words;
    }

    /** The words the history list shows (its footer aside). */
    private static List<String> shownHistory(AdapterView<?> list) {
        List<String> words = new ArrayList<>();
        // Ui.rows gives each row's texts; empty rows and the row containing 清空 (the footer) are
        // skipped, and a row's first text is taken as its word.
        for (List<String> row : Ui.rows(list)) {
            if (!row.isEmpty() && !row.contains("清空")) {
                words.add(row.get(0));
            }
        }
        return words;
    }
}
