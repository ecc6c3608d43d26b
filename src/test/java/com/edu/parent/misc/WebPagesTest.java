/*
 * Tests the app's web screens against the stub server: the H5 container and its JavaScript bridge,
 * the full-screen page, HTML text, the PDF viewer and the fragment host. The bridge and the
 * full-screen callback are fetched from the shadow of the system WebView that systemWebView finds
 * in the layout. They are then called directly, as page script would call them. Results are read
 * back from the shadow's last loaded URL or data, from the server store, and from toasts.
 */
package com.edu.parent.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.edu.parent.R;
import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.utilslibrary.SP;
import com.edu.utilslibrary.SharedPreferencesUtil;
import com.edu.viewlibrary.publics.activity.CommonHTMLTextActivity;
import com.edu.viewlibrary.publics.activity.EduCheckPointsActivity;
import com.edu.viewlibrary.publics.activity.PublicEmptyActivity;
import com.edu.viewlibrary.publics.activity.ResultInquiryActivity;
import com.edu.viewlibrary.publics.course.fragment.DiscoveryCourseFragment;
import com.edu.viewlibrary.utils.JavaScriptBridge;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.webx5.WebViewJavaScriptFunction;
import com.edu.viewlibrary.webx5.activity.FullScreenActivity;
import com.edu.viewlibrary.webx5.activity.PDFActivity;
import com.edu.viewlibrary.webx5.activity.WebComActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Web pages: the H5 container and its bridge, the full-screen page, HTML text, PDF, the fragment host. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Runs once for the class; each test then gets a fresh process.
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
    public void aLinkOpensInTheWebViewWhoseBridgeKnowsTheUserAndSendsItsCalls() throws Exception {
        JsonObject user = Users.newParent();
        Users.signIn(user);
        MainActivity main = AppHost.startFromLauncher();
        final AdapterView<?> icons = main.findViewById(R.id.gv_home_header);
        // The home header icons load asynchronously; the grid is searched by label only once it
        // has items.
        AppHost.waitUntil(() -> icons.getAdapter().getCount() > 0);
        Ui.clickItem(icons, "测评加点");
        EduCheckPointsActivity links = AppHost.follow(main, EduCheckPointsActivity.class);
        final AdapterView<?> grid = links.findViewById(R.id.check_point_gridv);
        AppHost.waitUntil(() -> grid.getAdapter().getCount() > 0);
        Ui.clickItem(grid, "综合素质评价");

        WebComActivity page = AppHost.follow(links, WebComActivity.class);
        // The layout's web view may be a wrapper, so the system WebView inside it is searched out.
        WebView web = systemWebView(page.findViewById(R.id.web_com_web_view));
        assertEquals("http://127.0.0.1/web/eval_quality.html", shadowOf(web).getLastLoadedUrl());
        // The bridge is looked up under the name WebComActivity registers it with.
        JavaScriptBridge bridge = (JavaScriptBridge) shadowOf(web).getJavascriptInterface(WebComActivity.JS_BRIDGE_NAME);
        assertTrue(bridge.checkLoginStatus());
        // The bridge hands the page the same token stored in preferences at sign-in.
        assertEquals(SharedPreferencesUtil.getInstance().getPrefString(SP.USER_TOKEN, ""), bridge.getUserToken());
        bridge.saveSomeThing("h5_step", "2");
        // A value saved through the bridge reads back under the same key.
        assertEquals("2", bridge.getSomeThing("h5_step"));

        // The page's own request goes to the server and the answer back to the page.
        bridge.submit("{\"url\":\"suggestion/create\",\"data\":{\"content\":\"测评页面的反馈\"}}");
        final long id = Store.lng(user, "id");
        // Exactly one suggestion row, from this user with this text, proves the request reached
        // the server.
        AppHost.waitUntil(() -> AppHost.SERVER.store().count("suggestions",
                row -> Store.lng(row, "userId") == id && "测评页面的反馈".equals(Store.str(row, "content"))) == 1);
        // The answer goes back to the page by loading a javascript: URL, compared exactly,
        // including the space before true.
        AppHost.waitUntil(() -> "javascript:response(\" true\")".equals(shadowOf(web).getLastLoadedUrl()));
        // An empty payload is refused with a toast.
        bridge.submit("");
        assertEquals("入参错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFullScreenPageTurnsAndClosesWhenThePageAsks() throws Exception {
        MainActivity main = AppHost.startFromLauncher();
        UIHelper.startFullScreenActivity(main);
        FullScreenActivity page = AppHost.follow(main, FullScreenActivity.class);
        WebView web = systemWebView(page.findViewById(R.id.full_screen_web_view));
        WebViewJavaScriptFunction function = (WebViewJavaScriptFunction) shadowOf(web).getJavascriptInterface("Android");
        // The call takes effect on a later looper turn, hence the 100 ms idle before the
        // orientation is read.
        function.onJsFunctionCalled("landscape");
        AppHost.idleFor(100);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, page.getRequestedOrientation());
        // The exit call is likewise checked only after idling.
        function.onJsFunctionCalled("exit");
        AppHost.idleFor(100);
        assertTrue(page.isFinishing());
    }

    @Test
    public void htmlTextPdfAndTheFragmentHostOpen() throws Exception {
        // HTML text: the first step of the application process.
        ResultInquiryActivity steps = Robolectric.buildActivity(ResultInquiryActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        final AdapterView<?> grid = steps.findViewById(R.id.achievement_gridv);
        AppHost.waitUntil(() -> grid.getAdapter().getCount() > 0);
        Ui.clickPosition(grid, 0);
        CommonHTMLTextActivity text = AppHost.follow(steps, CommonHTMLTextActivity.class);
        assertTrue(AppHost.visibleTexts(text).contains("填报流程"));
        WebView content = text.findViewById(R.id.wv_agreement_content);
        // The expected HTML is the content of the fillingProcesses row with sort 1, which must
        // equal the data passed to loadDataWithBaseURL.
        String firstStep = Store.str(AppHost.SERVER.store().first("fillingProcesses", row -> Store.integer(row, "sort") == 1), "content");
        assertEquals(firstStep, shadowOf(content).getLastLoadDataWithBaseURL().data);

        // The PDF viewer opens on the path it is given.
        PDFActivity pdf = Robolectric.buildActivity(PDFActivity.class,
                new Intent().putExtra("pdf_path", "/sdcard/Download/guide.pdf")).setup().get();
        // Only checks that the viewer stays open on the given path; nothing about the file is
        // asserted.
        assertFalse(pdf.isFinishing());

        // The fragment host shows the fragment it is named, and closes without a name.
        MainActivity main = AppHost.startFromLauncher();
        // The fragment host is started by UIHelper, which names the course fragment and passes
        // openTag "Activity".
        UIHelper.startDiscoveryCourseActivity(main);
        PublicEmptyActivity host = AppHost.follow(main, PublicEmptyActivity.class);
        Fragment shown = host.getSupportFragmentManager().findFragmentById(R.id.fl_root_layout);
        assertTrue(shown instanceof DiscoveryCourseFragment);
        assertEquals("Activity", shown.getArguments().getString("openTag"));
        // Built with no intent extras, the host toasts 错误 and finishes.
        PublicEmptyActivity empty = Robolectric.buildActivity(PublicEmptyActivity.class).setup().get();
        assertEquals("错误", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());
    }

    /** The system web view that the X5 view renders with when its own core is not installed. */
    private static WebView systemWebView(View view) {
        // Depth-first over the children in index order, returning the first WebView found, the
        // view itself if it is one, or null when there is none.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = systemWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
