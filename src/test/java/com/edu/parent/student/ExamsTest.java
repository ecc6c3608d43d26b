/*
 * Tests the parent's exam and homework pages and the exam paper list. From the "Me" grid a bound
 * student is chosen, and the app loads an H5 page from ConstantURL.EXAM_HOST into a web view. The
 * tests find the system WebView inside the X5 view with systemWebView and read its last loaded URL
 * from Robolectric's shadow. They call the JavaScript bridge registered under
 * WebComActivity.JS_BRIDGE_NAME as the page would. Answers go in through submitAnswer by
 * reflection and are checked in the server's examAnswers table. The last test covers an expired
 * certification blocking the homework entry and empty answers being refused on the device.
 */
package com.edu.parent.student;

import static com.edu.parent.student.Kid.click;
import static com.edu.parent.student.Kid.clickItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.edu.parent.R;
import com.edu.parent.Gallery;
import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.parent.view.userinfo.activity.ExamStudentListActivity;
import com.edu.parent.view.userinfo.activity.ExamineActivity;
import com.edu.utilslibrary.SP;
import com.edu.utilslibrary.SharedPreferencesUtil;
import com.edu.utilslibrary.constant.ConstantURL;
import com.edu.viewlibrary.publicmodel.exam.activity.ExamListActivity;
import com.edu.viewlibrary.publicmodel.exam.activity.ExamManagerActivity;
import com.edu.viewlibrary.utils.JavaScriptBridge;
import com.edu.viewlibrary.webx5.activity.ExamDetailsActivity;
import com.edu.viewlibrary.webx5.activity.WebComActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.ProfileApi;
import stubserver.Store;

/**
 * A student's exams and homework (the maker's H5 pages in the web view, with the bridge) and
 * the exam papers of the user's classes.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamsTest {

    @BeforeClass
    public static void startServer() {
        // Runs once per class so the app sends its requests to the stub server.
        AppHost.pointAppAtServer();
    }

    @Before
    public void freshProcess() throws Exception {
        // Each test starts with a fresh process, so bindings and sign-in come only from that
        // test's setup.
        AppHost.freshProcess();
    }

    /** The student list of a "Me" grid entry. */
    private static ExamStudentListActivity students(MainActivity main, String entry) throws Exception {
        // Each grid entry opens the same student list; the entry chosen decides which H5 page a
        // student row leads to.
        clickItem((GridView) main.findViewById(R.id.user_gridv), entry);
        ExamStudentListActivity list = AppHost.follow(main, ExamStudentListActivity.class);
        ListView rows = list.findViewById(R.id.lv_exam_stu_list);
        // Returns once the list holds at least one student, so the caller can tap a row right
        // away.
        AppHost.waitUntil(() -> rows.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void openAStudentsExamsAndTheBridgeAnswersThePage() throws Exception {
        JsonObject user = Kid.certifiedParent();
        Kid.bind(user, "13900000001");
        // Two bound students, so the list below must show exactly two rows.
        Kid.bind(user, "13900000003");
        MainActivity main = Kid.meTab(user);
        ExamStudentListActivity list = students(main, "考试信息");
        assertTrue(AppHost.visibleTexts(list).contains("考试信息"));
        ListView rows = list.findViewById(R.id.lv_exam_stu_list);
        assertEquals(2, rows.getAdapter().getCount());
        // The student bound with phone number 13900000003 appears as studentId 3 in the loaded URL
        // below.
        clickItem(rows, "周子涵");

        ExamManagerActivity exams = AppHost.follow(list, ExamManagerActivity.class);
        WebView web = systemWebView(exams.findViewById(R.id.web_com_web_view));
        // The exam page URL is EXAM_HOST, then the page name, then app=android, then the user's id
        // and the chosen student's id as query parameters.
        assertEquals(ConstantURL.EXAM_HOST + "h5ParentExamManager.html?app=android&userId=" + Store.lng(user, "id")
                + "&studentId=3", shadowOf(web).getLastLoadedUrl());
        JavaScriptBridge bridge = (JavaScriptBridge) shadowOf(web).getJavascriptInterface(WebComActivity.JS_BRIDGE_NAME);
        // The bridge hands the page the token the app keeps in shared preferences.
        assertEquals(SharedPreferencesUtil.getInstance().getPrefString(SP.USER_TOKEN, ""), bridge.getUserToken());
        assertTrue(bridge.getUserInfo().contains(Store.str(user, "mobile")));
        // Idles 600 ms so the page's startup work is done before the bridge call.
        AppHost.idleFor(600);
        // openDetails takes a path relative to EXAM_HOST; the detail screen loads EXAM_HOST plus
        // that path, as asserted below.
        bridge.openDetails("h5ExamResult.html?cid=3");
        ExamDetailsActivity detail = AppHost.follow(exams, ExamDetailsActivity.class);
        assertEquals(ConstantURL.EXAM_HOST + "h5ExamResult.html?cid=3",
                shadowOf(systemWebView(detail.findViewById(R.id.web_com_web_view))).getLastLoadedUrl());
    }

    @Test
    public void openAStudentsHomeworkAndSendAPhotoFromThePage() throws Exception {
        JsonObject user = Kid.certifiedParent();
        // The student bound with phone number 13900000002 appears as studentId 2 in the homework
        // URL.
        Kid.bind(user, "13900000002");
        Gallery.hasAPicture("homework.png");
        MainActivity main = Kid.meTab(user);
        ExamStudentListActivity list = students(main, "作业信息");
        assertTrue(AppHost.visibleTexts(list).contains("作业信息"));
        clickItem((ListView) list.findViewById(R.id.lv_exam_stu_list), "林小川");

        WebComActivity page = AppHost.follow(list, WebComActivity.class);
        WebView web = systemWebView(page.findViewById(R.id.web_com_web_view));
        assertEquals(ConstantURL.EXAM_HOST + "h5ParentHomework.html?app=android&userId=" + Store.lng(user, "id")
                + "&studentId=2", shadowOf(web).getLastLoadedUrl());
        JavaScriptBridge bridge = (JavaScriptBridge) shadowOf(web).getJavascriptInterface(WebComActivity.JS_BRIDGE_NAME);
        // The bridge reports the signed-in state to the page.
        assertTrue(bridge.checkLoginStatus());

        // The page asks for a picture: picked on the phone, uploaded, its address handed back.
        final int uploads = AppHost.SERVER.store().table("uploads").size();
        // The page's image request opens the same picture source dialog that the certification
        // photo slots use.
        bridge.selectImage();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.view_phone_popup));
        com.edu.viewlibrary.photopicker.ui.ImageGridActivity picker =
                AppHost.follow(page, com.edu.viewlibrary.photopicker.ui.ImageGridActivity.class);
        GridView images = picker.findViewById(R.id.image_grid_view);
        // The grid is used only once it holds two cells, left to settle 600 ms, and then the cell
        // at position 1 is tapped.
        AppHost.waitUntil(() -> images.getAdapter().getCount() == 2);
        AppHost.idleFor(600);
        AppHost.tapRow(images, 1);
        // The picked picture is uploaded, and its address goes back to the page by loading a
        // javascript: URL that calls overSelectImage. String.valueOf turns a null URL into text,
        // so startsWith does not fail before anything has loaded.
        AppHost.waitUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:overSelectImage"));
        assertEquals(uploads + 1, AppHost.SERVER.store().table("uploads").size());
        // The returned address points at the new upload on the stub server.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/files/upload_"));
    }

    @Test
    public void browseTheExamPapersAndSendTheAnswers() throws Exception {
        JsonObject user = Kid.certifiedParent();
        Kid.bind(user, "13900000001");
        // Starting from the launcher first brings up the signed-in app before the paper list is
        // built directly.
        AppHost.startFromLauncher();
        ExamListActivity papers = Robolectric.buildActivity(ExamListActivity.class).setup().get();
        ListView rows = papers.findViewById(R.id.exam_list);
        AppHost.waitUntil(() -> rows.getAdapter().getCount() == 2);
        // Kid.rows gives each row's texts in order, so each paper row here has a single text, its
        // title.
        assertEquals(Arrays.asList(Arrays.asList("高一英语期中测试"), Arrays.asList("高一数学第一单元测试")), Kid.rows(rows));
        clickItem(rows, "高一英语期中测试");

        ExamDetailsActivity paper = AppHost.follow(papers, ExamDetailsActivity.class);
        assertTrue(AppHost.visibleTexts(paper).contains("高一英语期中测试"));
        WebView web = systemWebView(paper.findViewById(R.id.web_com_web_view));
        // The chosen paper appears in the URL as examId 5 and cid 5; the answer row below carries
        // the same cid.
        assertEquals(ConstantURL.EXAM_HOST + "h5ExamDetails.html?app=android&examId=5&cid=5",
                shadowOf(web).getLastLoadedUrl());
        // The bridge is kept as Object because submitAnswer reaches its method by reflection.
        Object bridge = shadowOf(web).getJavascriptInterface(WebComActivity.JS_BRIDGE_NAME);
        // Two answers are sent; the second one, D for question 2, is checked below.
        submitAnswer(bridge, "[{\"questionId\":1,\"answer\":\"B\"},{\"questionId\":2,\"answer\":\"D\"}]");
        // Submitting asks for confirmation; the dialog's right button sends the answers.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right_btn));
        final long id = Store.lng(user, "id");
        // The paper page finishes once the server has accepted the answers.
        AppHost.waitUntil(paper::isFinishing);
        assertTrue(ShadowToast.showedToast("提交完成"));
        List<JsonObject> answers = AppHost.SERVER.store().filter("examAnswers", row -> Store.lng(row, "userId") == id);
        assertEquals(1, answers.size());
        assertEquals(5, Store.lng(answers.get(0), "cid"));
        // tid is the first argument that submitAnswer passes to the bridge, "2".
        assertEquals("2", Store.str(answers.get(0), "tid"));
        // The answer list is stored in the order it was sent, so index 1 holds question 2's answer
        // D.
        assertEquals("D", answers.get(0).getAsJsonArray("answerList").get(1).getAsJsonObject().get("answer").getAsString());
    }

    @Test
    public void homeworkNeedsACertificationInForceAndEmptyAnswersAreNotSent() throws Exception {
        // The certification ran out yesterday: the entry leads to the review screen instead.
        JsonObject user = Users.newParent();
        // The certification and its approval are on the server before sign-in, with an expiry one
        // day (86,400,000 ms) before now, so the app sees the expired state from the start.
        JsonObject sent = new JsonObject();
        sent.addProperty("userId", Store.lng(user, "id"));
        sent.addProperty("userName", "王芳");
        sent.addProperty("status", ProfileApi.AUTH_PENDING);
        AppHost.SERVER.store().insert("certifications", sent);
        ProfileApi.review(AppHost.SERVER.store(), Store.lng(user, "id"), true, null,
                Store.format(System.currentTimeMillis() - 24L * 60 * 60 * 1000));
        Users.signIn(user);
        MainActivity main = Kid.meTab(user);
        clickItem((GridView) main.findViewById(R.id.user_gridv), "作业信息");
        // The homework entry shows an expired toast.
        assertTrue(ShadowToast.showedToast("认证已过期"));
        // The grid tap starts no activity itself; only the dialog's button leads on.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // The dialog's right button opens the review screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right_btn));
        AppHost.follow(main, ExamineActivity.class);

        Kid.bind(user, "13900000004");
        // The paper screen is built directly with the extras it reads: cid, examid and examname.
        ExamDetailsActivity paper = Robolectric.buildActivity(ExamDetailsActivity.class,
                new android.content.Intent().putExtra("cid", 4).putExtra("examid", 4).putExtra("examname", "高三英语阅读专项"))
                .setup().get();
        Object bridge = shadowOf(systemWebView(paper.findViewById(R.id.web_com_web_view)))
                .getJavascriptInterface(WebComActivity.JS_BRIDGE_NAME);
        // An empty answer string is refused on the device with a toast.
        submitAnswer(bridge, "");
        AppHost.idleFor(100);
        assertTrue(ShadowToast.showedToast("不能答案为空！"));
        // Nothing reached the server's examAnswers table.
        assertEquals(0, AppHost.SERVER.store().count("examAnswers", row -> Store.lng(row, "userId") == Store.lng(user, "id")));
    }

    /** The exam paper page hands in its answers (submitAnswer of the paper's bridge). */
    private static void submitAnswer(Object bridge, String json) throws Exception {
        // Looked up by name with two String parameters, submitAnswer(tid, json), and made
        // accessible so it can be called from outside its class.
        java.lang.reflect.Method submit = bridge.getClass().getMethod("submitAnswer", String.class, String.class);
        submit.setAccessible(true);
        // Passes "2" as the first argument; the browse test finds it stored as tid.
        submit.invoke(bridge, "2", json);
        // Idles 100 ms so the bridge call's work on the main thread runs before the caller goes
        // on.
        AppHost.idleFor(100);
    }

    /** The system web view that the X5 view renders with when its own core is not installed. */
    static WebView systemWebView(View view) {
        // Searches depth first and returns the first WebView found: the view itself, else its
        // children in index order. It returns null when the tree holds none.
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
