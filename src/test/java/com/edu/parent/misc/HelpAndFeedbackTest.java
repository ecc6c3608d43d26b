/*
 * Drives the help centre, its search and the feedback screen in three roles (help consultation,
 * settings feedback with a photo, school consultation) and checks what the stub server stored.
 * Tests that submit sign in a new parent first and then filter the server's tables by that user's
 * id, so rows from other tests never match. The photo test plays the camera app itself: it
 * registers an app for the capture intent, lines external storage up with the app's files, writes
 * a small JPEG where the picker asked and answers RESULT_OK.
 */
package com.edu.parent.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.edu.parent.R;
import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.viewlibrary.photopicker.ui.ImageGridActivity;
import com.edu.viewlibrary.publics.activity.OpinionFeedbackActivity;
import com.edu.viewlibrary.publics.agency.activity.SchoolDetailActivity;
import com.edu.viewlibrary.publics.activity.SearchResultActivity;
import com.edu.viewlibrary.publics.activity.SetUpActivity;
import com.edu.viewlibrary.publics.help.HelpCenterActivity;
import com.edu.viewlibrary.publics.help.HelpDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import java.util.List;

import stubserver.Store;

/** The help centre, and feedback and consultation. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndFeedbackTest {

    @BeforeClass
    public static void startServer() {
        // Runs once per class so every test's requests reach the same server.
        AppHost.pointAppAtServer();
    }

    @Before
    public void freshStart() throws Exception {
        Ui.freshProcess();
    }

    @Test
    public void helpCentreAnswersAQuestionAndTakesAConsultation() throws Exception {
        JsonObject user = Users.newParent();
        Users.signIn(user);
        MainActivity main = AppHost.startFromLauncher();
        // The fifth tab is the user page whose grid holds the 帮助中心 entry.
        AppHost.tap(main.findViewById(R.id.ll_main_btn_tab5));
        AppHost.idleFor(100);
        Ui.clickItem((AdapterView<?>) main.findViewById(R.id.user_gridv), "帮助中心");

        HelpCenterActivity help = AppHost.follow(main, HelpCenterActivity.class);
        final AdapterView<?> questions = help.findViewById(R.id.lv_help_center);
        // Exactly three rows means the top-level groups have loaded before one is tapped.
        AppHost.waitUntil(() -> questions.getAdapter().getCount() == 3);
        Ui.clickItem(questions, "家长认证与绑定学生");
        Ui.clickItem(questions, "如何绑定学生？");
        HelpDetailActivity detail = AppHost.follow(help, HelpDetailActivity.class);
        assertEquals("如何绑定学生？", ((TextView) detail.findViewById(R.id.help_detail_title_tv)).getText().toString());
        WebView answer = detail.findViewById(R.id.help_detail_rt);
        // The answer goes into a WebView, which renders nothing here, so the loaded HTML is
        // searched instead.
        assertTrue(shownHtml(answer).contains("输入学生手机号"));

        // "咨询" sends the question to the help desk as feedback.
        Ui.click(detail.findViewById(R.id.help_detail_call_tv));
        OpinionFeedbackActivity consult = AppHost.follow(detail, OpinionFeedbackActivity.class);
        assertTrue(AppHost.visibleTexts(consult).contains("帮助咨询"));
        ((EditText) consult.findViewById(R.id.opinion_feedback_student_et)).setText("学生换了手机号，怎么重新绑定？");
        Ui.click(consult.findViewById(R.id.opinion_feedback_student_btn));
        // Waiting for the screen to finish before reading the store makes sure the submission has
        // completed.
        AppHost.waitUntil(consult::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> sent = suggestionsOf(user);
        // Exactly one row for this user: a double submission would show as two.
        assertEquals(1, sent.size());
        assertEquals("学生换了手机号，怎么重新绑定？", Store.str(sent.get(0), "content"));
    }

    @Test
    public void helpSearchFindsQuestionsByTheirWords() throws Exception {
        // Built directly, with no sign-in, since searching needs none.
        HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        Ui.click(help.findViewById(R.id.rl_base_title_right));
        SearchResultActivity search = AppHost.follow(help, SearchResultActivity.class);
        final AdapterView<?> results = search.findViewById(R.id.search_result_list_view);
        // The screen first lists every question; the typed words narrow the list.
        AppHost.waitUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() > 1);
        ((EditText) search.findViewById(R.id.search_result_et)).setText("解除");
        AppHost.waitUntil(() -> results.getAdapter().getCount() == 1);
        // One row holding one text, the only question whose words contain 解除.
        assertEquals("[[如何解除绑定学生？]]", Ui.rows(results).toString());
        Ui.clickItem(results, "如何解除绑定学生？");
        HelpDetailActivity detail = AppHost.follow(search, HelpDetailActivity.class);
        assertTrue(shownHtml((WebView) detail.findViewById(R.id.help_detail_rt)).contains("解除绑定"));
    }

    @Test
    public void feedbackWithAPhotoFromTheSettingsIsStoredAndTooLongFeedbackIsRefused() throws Exception {
        JsonObject user = Users.newParent();
        Users.signIn(user);
        MainActivity main = AppHost.startFromLauncher();
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "com.example.camera";
        cameraApp.activityInfo.name = "com.example.camera.Capture";
        // Registering a ResolveInfo makes ACTION_IMAGE_CAPTURE resolve, so the picker goes on to
        // start it and takePhoto can answer in the camera's place.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        // As on a device, the app's external files lie under the external storage.
        ShadowEnvironment.setExternalStorageDirectory(
                main.getExternalFilesDir(null).getParentFile().getParentFile().getParentFile().toPath());
        AppHost.tap(main.findViewById(R.id.ll_main_btn_tab5));
        AppHost.idleFor(100);
        Ui.click(main.findViewById(R.id.rl_user_setting));
        SetUpActivity setUp = AppHost.follow(main, SetUpActivity.class);
        Ui.click(setUp.findViewById(R.id.opinion_feedback_txt));
        OpinionFeedbackActivity feedback = AppHost.follow(setUp, OpinionFeedbackActivity.class);
        assertTrue(AppHost.visibleTexts(feedback).contains("意见反馈"));
        EditText text = feedback.findViewById(R.id.opinion_feedback_student_et);

        // The code's own limit: more than 200 characters are not sent.
        text.setText(new String(new char[201]).replace('\0', '长'));
        // The counter shows typed/limit, here 201/200.
        assertEquals("201/200", ((TextView) feedback.findViewById(R.id.tv_ansewr)).getText().toString());
        Ui.click(feedback.findViewById(R.id.opinion_feedback_student_btn));
        AppHost.idleFor(200);
        assertEquals("不能超过200个字", ShadowToast.getTextOfLatestToast());
        // The refused text sent nothing to the server.
        assertEquals(0, suggestionsOf(user).size());

        // A photo taken with the camera is uploaded and goes with the text.
        text.setText("课程视频希望可以倍速播放");
        GridView pictures = feedback.findViewById(R.id.gv_images_layout);
        // Row 0 of the picture grid is the add-picture cell.
        Ui.click(AppHost.row(pictures, 0).findViewById(R.id.ll_btn_select));
        Ui.click(ShadowDialog.getLatestDialog().findViewById(R.id.view_camera_popup));
        ImageGridActivity picker = AppHost.follow(feedback, ImageGridActivity.class);
        takePhoto(picker);
        final long id = Store.lng(user, "id");
        // The upload is counted per user so other tests' uploads do not satisfy the wait.
        AppHost.waitUntil(() -> AppHost.SERVER.store().count("uploads", row -> Store.lng(row, "userId") == id) == 1);
        // The upload's answer reaches the screen a moment after the server stored the picture.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            AppHost.idleFor(50);
        }
        Ui.click(feedback.findViewById(R.id.opinion_feedback_student_btn));
        AppHost.waitUntil(feedback::isFinishing);
        // Submitting from the settings path closes the settings screen as well as the feedback
        // screen.
        assertTrue("the settings close with the feedback", setUp.isFinishing());
        JsonObject sent = suggestionsOf(user).get(0);
        assertEquals("课程视频希望可以倍速播放", Store.str(sent, "content"));
        assertEquals(1, sent.getAsJsonArray("pictures").size());
        // The picture is stored as a URL on the local server under /files/upload_<n>.jpg, with any
        // port.
        assertTrue(sent.getAsJsonArray("pictures").get(0).getAsString().matches("http://127.0.0.1:\\d+/files/upload_\\d+\\.jpg"));
    }

    @Test
    public void aSchoolConsultationGoesToTheSchool() throws Exception {
        JsonObject user = Users.newParent();
        Users.signIn(user);
        SchoolDetailActivity school = Robolectric.buildActivity(SchoolDetailActivity.class,
                new Intent().putExtra("school_id", "1")).setup().get();
        Ui.click(school.findViewById(R.id.rl_school_bottom_advisory));
        OpinionFeedbackActivity consult = AppHost.follow(school, OpinionFeedbackActivity.class);
        assertTrue(AppHost.visibleTexts(consult).contains("学校咨询"));
        ((EditText) consult.findViewById(R.id.opinion_feedback_student_et)).setText("初一有没有住宿？");
        Ui.click(consult.findViewById(R.id.opinion_feedback_student_btn));
        AppHost.waitUntil(consult::isFinishing);
        final long id = Store.lng(user, "id");
        JsonObject advice = AppHost.SERVER.store().first("courseAdvices", row -> Store.lng(row, "userId") == id);
        assertEquals("初一有没有住宿？", Store.str(advice, "content"));
        // type 1 marks a school consultation, and targetId the school it went to.
        assertEquals("1", Store.str(advice, "type"));
        assertEquals(1, Store.lng(advice, "targetId"));
    }

    /** The camera app writes a photo where the picker asked and reports it taken. */
    private static void takePhoto(ImageGridActivity picker) throws Exception {
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is named after the last segment of the URI the picker asked for, under the
        // app's Pictures directory, where the picker will look for it.
        File photo = new File(picker.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        try (FileOutputStream stream = new FileOutputStream(photo)) {
            // A 40×30 bitmap compressed to JPEG at quality 90 is enough for a real image file to
            // upload.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        // The result data is null because the photo is already at the requested output URI.
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
    }

    private static List<JsonObject> suggestionsOf(JsonObject user) {
        final long id = Store.lng(user, "id");
        // Only rows whose userId equals this user's id count.
        return AppHost.SERVER.store().filter("suggestions", row -> Store.lng(row, "userId") == id);
    }

    private static String shownHtml(WebView view) {
        // Prefers HTML loaded with a base URL, then plain loadData, and gives an empty string if
        // neither was called so a contains check fails cleanly.
        if (shadowOf(view).getLastLoadDataWithBaseURL() != null) {
            return shadowOf(view).getLastLoadDataWithBaseURL().data;
        }
        return shadowOf(view).getLastLoadData() == null ? "" : shadowOf(view).getLastLoadData().data;
    }
}
