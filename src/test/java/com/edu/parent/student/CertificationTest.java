/*
 * Drives the parent certification flow under Robolectric against the stub server. A signed-in
 * parent opens the form from account settings and fills in the name, the ID number and both ID
 * photo slots, opens and closes the agreement, then submits. The tests then read the server's
 * certifications table and the user record to check what was sent. Review outcomes are set on the
 * server through ProfileApi.review, and the settings row, the review screen and the "Me" grid are
 * checked for the pending, rejected, approved and expired states. The server is set up once per
 * class and the process is reset before each test.
 */
package com.edu.parent.student;

import static com.edu.parent.student.Kid.awaitText;
import static com.edu.parent.student.Kid.click;
import static com.edu.parent.student.Kid.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.edu.parent.R;
import com.edu.parent.Gallery;
import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.parent.view.userinfo.activity.AccountSettingsActivity;
import com.edu.parent.view.userinfo.activity.ExamineActivity;
import com.edu.parent.view.userinfo.activity.ParentCertificationActivity;
import com.edu.utilslibrary.userutils.UserUtils;
import com.edu.viewlibrary.photopicker.ui.ImageGridActivity;
import com.edu.viewlibrary.publics.activity.AgreementActivity;
import com.google.gson.JsonObject;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.ProfileApi;
import stubserver.Store;

/** The parent certification (name, ID number, both ID photos, agreement) and its review. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    /**
     * The ID number the form accepts; sentForReview stores it too. The validation test uses a
     * number that differs from it only in the last digit, and the form rejects that one with a
     * format error.
     */
    private static final String ID_NUMBER = "120103198506150021";

    @BeforeClass
    public static void startServer() {
        // Runs once before any test, so every test's app sends its requests to the stub server.
        AppHost.pointAppAtServer();
    }

    @Before
    public void freshProcess() throws Exception {
        // Resets the process before each test so sign-in state, cached profile and open screens
        // from one test do not reach the next.
        AppHost.freshProcess();
    }

    @Test
    public void sendNameIdNumberAndBothIdPhotosForReview() throws Exception {
        JsonObject user = Users.newParent();
        Users.signIn(user);
        // Puts a picture on the phone for pickPhoto to choose from the picker grid; without it the
        // grid never reaches the count pickPhoto waits for.
        Gallery.hasAPicture("id_card.png");
        MainActivity main = Kid.meTab(user);
        AccountSettingsActivity settings = Kid.accountSettings(main, user);
        // Before anything is sent, the certification row shows the not-certified text; the same
        // row later shows pending.
        assertEquals("未认证", Kid.text(settings, R.id.user_setting_validity_txt));
        ParentCertificationActivity form = openForm(settings);
        type(form, R.id.intformation_parent_name_txt, "王芳");
        type(form, R.id.intformation_parent_id_txt, ID_NUMBER);
        pickPhoto(form, R.id.upload_id_positive);
        pickPhoto(form, R.id.upload_id_back);
        click(form, R.id.tv_auth_protocol);
        // The agreement opens on top of the form; finishing it leaves the form and its typed
        // fields underneath.
        AgreementActivity agreement = AppHost.follow(form, AgreementActivity.class);
        awaitText(agreement, "家长实名认证协议");
        agreement.finish();
        // The submit button stays disabled until the agreement checkbox is ticked on the next
        // line.
        assertFalse(form.findViewById(R.id.complete_btn).isEnabled());
        click(form, R.id.register_read_cb);
        click(form, R.id.complete_btn);
        // The form finishes only after the submission succeeds, so the server reads below happen
        // after the request.
        AppHost.waitUntil(form::isFinishing);

        List<JsonObject> sent = AppHost.SERVER.store().where("certifications", "userId", Store.str(user, "id"));
        // Exactly one row, so tapping submit once sends exactly one certification.
        assertEquals(1, sent.size());
        assertEquals("王芳", Store.str(sent.get(0), "userName"));
        assertEquals(ID_NUMBER, Store.str(sent.get(0), "idNumber"));
        assertTrue(Store.str(sent.get(0), "idNumberPic1").contains("/files/upload_"));
        assertTrue(Store.str(sent.get(0), "idNumberPic2").contains("/files/upload_"));
        // The two addresses differ, so each slot uploaded its own file and neither reused the
        // other's upload.
        assertFalse(Store.str(sent.get(0), "idNumberPic1").equals(Store.str(sent.get(0), "idNumberPic2")));
        // The user's authStatus on the server is now pending, which drives the settings text and
        // the review screen below.
        assertEquals(ProfileApi.AUTH_PENDING, Store.str(user, "authStatus"));

        // The settings row and the "Me" tab follow, and lead to the review.
        AppHost.waitUntil(() -> "待审核".equals(Kid.text(settings, R.id.user_setting_validity_txt)));
        // In the pending state the same row opens the review screen and not the form.
        click(settings, R.id.user_setting_validity_ll);
        ExamineActivity review = AppHost.follow(settings, ExamineActivity.class);
        awaitText(review, "审核中");
        // The grid entry is used only after the app's local auth status reads pending, so the tap
        // on the next line acts on the pending state.
        AppHost.waitUntil(() -> ProfileApi.AUTH_PENDING.equals(UserUtils.getLocalDataAuthStatus()));
        Kid.clickItem((GridView) main.findViewById(R.id.user_gridv), "考试信息");
        // With a pending certification, the exam-info entry shows a dialog, and its right button
        // leads to the review screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right_btn));
        AppHost.follow(main, ExamineActivity.class);
    }

    @Test
    public void followTheReviewFromRejectedToApproved() throws Exception {
        JsonObject user = Users.newParent();
        Users.signIn(user);
        // The pending certification is on the server before the app starts, so this test skips the
        // form and begins at the review stage.
        sentForReview(user);
        MainActivity main = Kid.meTab(user);
        AccountSettingsActivity settings = Kid.accountSettings(main, user);
        assertEquals("待审核", Kid.text(settings, R.id.user_setting_validity_txt));
        click(settings, R.id.user_setting_validity_ll);
        ExamineActivity review = AppHost.follow(settings, ExamineActivity.class);
        awaitText(review, "审核中");
        // The review screen is closed before the rejection so that the next visit opens a new one,
        // which reads the rejected state.
        review.finish();

        // Rejected with a reason: sent again from the review screen, the form filled in.
        ProfileApi.review(AppHost.SERVER.store(), Store.lng(user, "id"), false, "身份证照片不清晰", null);
        // After the rejection the settings row opens the review screen again, and this time it
        // shows the rejection reason.
        click(settings, R.id.user_setting_validity_ll);
        review = AppHost.follow(settings, ExamineActivity.class);
        awaitText(review, "身份证照片不清晰");
        // In the rejected state the pending section is hidden and the failure section with its
        // resubmit button is shown.
        assertEquals(View.GONE, review.findViewById(R.id.examine_ll).getVisibility());
        // Counts taken before the tap, so the waits below wait for this form's own loads and not
        // for earlier ones.
        int loads = Kid.calls("parent/certification-information");
        int profiles = Kid.calls("parent/info");
        click(review, R.id.examine_failure_bt);
        ParentCertificationActivity again = AppHost.follow(review, ParentCertificationActivity.class);
        // The form loads the earlier certification and the profile; both answers must be read
        // before the fields are checked or typed into.
        Kid.awaitCalls("parent/certification-information", loads + 1);
        Kid.awaitCalls("parent/info", profiles + 1);
        // The ID number comes back prefilled from the rejected certification.
        assertEquals(ID_NUMBER, Kid.text(again, R.id.intformation_parent_id_txt));
        // The sent photos stay; the name is typed again (the profile holds no real name before an approval).
        type(again, R.id.intformation_parent_name_txt, "李娜");
        // The agreement has to be ticked again on the new form before submit is enabled.
        click(again, R.id.register_read_cb);
        click(again, R.id.complete_btn);
        AppHost.waitUntil(again::isFinishing);
        List<JsonObject> sent = AppHost.SERVER.store().where("certifications", "userId", Store.str(user, "id"));
        // The resubmission adds a second row and keeps the first one.
        assertEquals(2, sent.size());
        // The back photo slot was not picked again, so the second row reuses the first row's back
        // photo address.
        assertEquals(Store.str(sent.get(0), "idNumberPic2"), Store.str(sent.get(1), "idNumberPic2"));
        assertEquals(ProfileApi.AUTH_PENDING, Store.str(user, "authStatus"));

        // Approved until a date: the review screen shows it when the user comes back.
        ProfileApi.review(AppHost.SERVER.store(), Store.lng(user, "id"), true, null, "2030-06-30 23:59:59");
        // The review screen has stayed open underneath; pausing and resuming it makes it show the
        // approved state that was set on the server.
        comeBackTo(review);
        awaitText(review, "有效期至2030-06-30 23:59:59");
        // Once approved, the failure section is hidden.
        assertEquals(View.GONE, review.findViewById(R.id.examine_failure_ll).getVisibility());
        // After the approval the server copied the name from the latest certification into the
        // user record.
        assertEquals("李娜", Store.str(user, "userName"));
    }

    @Test
    public void theFormChecksPhotosAndIdNumberAndAnExpiredApprovalAsksForANewOne() throws Exception {
        JsonObject user = Users.newParent();
        Users.signIn(user);
        Gallery.hasAPicture("id_card.png");
        MainActivity main = Kid.meTab(user);
        AccountSettingsActivity settings = Kid.accountSettings(main, user);
        ParentCertificationActivity form = openForm(settings);
        type(form, R.id.intformation_parent_name_txt, "王芳");
        // Differs from ID_NUMBER only in the last digit; with both photos set, the form rejects it
        // as badly formatted.
        type(form, R.id.intformation_parent_id_txt, "120103198506150022");
        click(form, R.id.register_read_cb);
        // The checks run in a fixed order: front photo first, then back photo, then ID number
        // format. Each later step fixes one field so the next message shows.
        click(form, R.id.complete_btn);
        assertTrue(ShadowToast.showedToast("身份证正面照片不能为空"));
        pickPhoto(form, R.id.upload_id_positive);
        click(form, R.id.complete_btn);
        assertTrue(ShadowToast.showedToast("身份证反面照片不能为空"));
        pickPhoto(form, R.id.upload_id_back);
        click(form, R.id.complete_btn);
        assertTrue(ShadowToast.showedToast("身份证号格式错误"));
        assertFalse(form.isFinishing());
        // None of the failed attempts reached the server.
        assertEquals(0, AppHost.SERVER.store().where("certifications", "userId", Store.str(user, "id")).size());
        // The form is closed before the server is seeded with an earlier certification for the
        // second half of the test.
        form.finish();

        // An approval that ran out yesterday.
        sentForReview(user);
        // Approved with an expiry one day before now: 24L * 60 * 60 * 1000 is 86,400,000 ms. The L
        // keeps the product in long arithmetic.
        ProfileApi.review(AppHost.SERVER.store(), Store.lng(user, "id"), true, null,
                Store.format(System.currentTimeMillis() - 24L * 60 * 60 * 1000));
        // The review screen is built directly rather than reached from settings; it reads the
        // expired approval from the server.
        ExamineActivity review = Robolectric.buildActivity(ExamineActivity.class).setup().get();
        awaitText(review, "您的认证信息已过期，请重新提交认证");
        // In the expired state the failure button leads back to the certification form.
        click(review, R.id.examine_failure_bt);
        AppHost.follow(review, ParentCertificationActivity.class);
    }

    /** The form, from the certification row; the user types once the screen has loaded. */
    private static ParentCertificationActivity openForm(AccountSettingsActivity settings) throws Exception {
        // Profile calls counted before the tap, so the wait below needs one more answer than
        // before: the form's own load.
        int profiles = Kid.calls("parent/info");
        click(settings, R.id.user_setting_validity_ll);
        ParentCertificationActivity form = AppHost.follow(settings, ParentCertificationActivity.class);
        // Returns only after the profile answer has been read, so text the caller types is not
        // replaced by loaded values.
        Kid.awaitCalls("parent/info", profiles + 1);
        return form;
    }

    /** A certification the user sent earlier, under review. */
    private static void sentForReview(JsonObject user) {
        // Builds a certification row as if the user had already sent one, with both photo
        // addresses under the stub server's base address and the status set to pending.
        JsonObject sent = new JsonObject();
        sent.addProperty("userId", Store.lng(user, "id"));
        sent.addProperty("userName", "李娜");
        sent.addProperty("idNumber", ID_NUMBER);
        sent.addProperty("idNumberPic1", AppHost.SERVER.baseUrl() + "/files/id_front.png");
        sent.addProperty("idNumberPic2", AppHost.SERVER.baseUrl() + "/files/id_back.png");
        sent.addProperty("status", ProfileApi.AUTH_PENDING);
        AppHost.SERVER.store().insert("certifications", sent);
        // Marks the same user object as pending, matching the inserted row; the tests read the
        // user's authStatus back through Store.str.
        user.addProperty("authStatus", ProfileApi.AUTH_PENDING);
    }

    /** Picks the picture on the phone for a photo slot; waits for its upload. */
    private static void pickPhoto(Activity form, int slot) throws Exception {
        // The upload count before picking, so the wait below checks for exactly one new upload.
        final int uploads = AppHost.SERVER.store().table("uploads").size();
        click(form, slot);
        // The slot's dialog offers picture sources; this choice opens the phone's picture grid.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.view_phone_popup));
        ImageGridActivity picker = AppHost.follow(form, ImageGridActivity.class);
        GridView images = picker.findViewById(R.id.image_grid_view);
        // The grid is used only once it holds two cells; the cell at position 1 is tapped below.
        AppHost.waitUntil(() -> images.getAdapter().getCount() == 2);
        // The grid is left to settle for 600 ms before the tap.
        AppHost.idleFor(600);
        AppHost.tapRow(images, 1);
        // Tapping a picture finishes the picker right away; the upload happens afterwards.
        assertTrue(picker.isFinishing());
        // Waits for the upload to land on the server, then idles so the form can show the returned
        // address before the next step.
        AppHost.waitUntil(() -> AppHost.SERVER.store().table("uploads").size() == uploads + 1);
        AppHost.idleFor(500);
    }

    /** The user comes back to a screen left open underneath. */
    private static void comeBackTo(Activity screen) {
        // Pausing and then resuming the activity runs its resume path again, as when the user
        // comes back to it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
    }
}
