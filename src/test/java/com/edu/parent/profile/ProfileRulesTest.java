/*
 * Checks the rules that the profile and settings screens rest on: gates on the grid entries, the
 * certification row and its expiry, refusals on the phone, e-mail, password and WeChat screens,
 * and the settings seen with and without a user. Each test starts from a fresh process pointed at
 * the stub server and seeds its own users and rows. It then drives the screens with the Me helpers
 * and AppHost.follow, and reads toasts and alert dialogs through Robolectric shadows.
 * dialogMessage gives the text of the latest alert dialog for the tests that ask questions.
 */
package com.edu.parent.profile;

import static com.edu.parent.profile.Me.accountSettings;
import static com.edu.parent.profile.Me.awaitCode;
import static com.edu.parent.profile.Me.awaitText;
import static com.edu.parent.profile.Me.click;
import static com.edu.parent.profile.Me.clickItem;
import static com.edu.parent.profile.Me.meTab;
import static com.edu.parent.profile.Me.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.TextView;

import com.edu.parent.R;
import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.parent.view.userinfo.activity.AccountSettingsActivity;
import com.edu.parent.view.userinfo.activity.ConfirmationPasswordActivity;
import com.edu.parent.view.userinfo.activity.ExamineActivity;
import com.edu.parent.view.userinfo.activity.LoginActivity;
import com.edu.parent.view.userinfo.activity.ParentCertificationActivity;
import com.edu.viewlibrary.publicmodel.wallet.activity.MoneyBagActivity;
import com.edu.viewlibrary.publics.activity.AboutActivity;
import com.edu.viewlibrary.publics.activity.EmailIdentificationActivity;
import com.edu.viewlibrary.publics.activity.IdentificationActivity;
import com.edu.viewlibrary.publics.activity.SetUpActivity;
import com.edu.viewlibrary.publics.activity.ThirdBindConfirmActivity;
import com.edu.viewlibrary.publics.activity.ThirdBindListActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ProfileApi;
import stubserver.Store;

/**
 * The rules the profile and settings jobs rest on: what the "Me" tab asks before its entries
 * open, the certification row and its expiry, what the server refuses on the security screens,
 * and the settings of a logged-out user.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {

    /**
     * Runs once, before any test of the class, pointing the app at the stub server.
     */
    @BeforeClass
    public static void startServer() {
        AppHost.pointAppAtServer();
    }

    /**
     * Runs before every test, so each test builds its own users and rows.
     */
    @Before
    public void freshProcess() throws Exception {
        AppHost.freshProcess();
    }

    @Test
    public void gridEntriesAskForLoginAndThenCertification() throws Exception {
        // Logged out, the login button shows, the fan count is masked as "***", and the wallet
        // entry opens login with a "type" extra of "0".
        MainActivity main = meTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_login_btn).getVisibility());
        assertEquals("***", Me.text(main, R.id.tv_user_fans));
        clickItem((GridView) main.findViewById(R.id.user_gridv), "钱包");
        assertEquals("0", AppHost.follow(main, LoginActivity.class).getIntent().getStringExtra("type"));

        // Signed in without a certification: the wallet opens, exams ask for the certification first.
        JsonObject user = Users.newParent();
        Users.signIn(user);
        main = meTab();
        awaitText(main, Store.str(user, "nickname"));
        GridView grid = main.findViewById(R.id.user_gridv);
        // Uncertified, the exam entry starts no screen and shows the certification question
        // instead. After the dialog's left button is tapped, the wallet still opens, so the wallet
        // needs login but no certification.
        clickItem(grid, "考试信息");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("通过认证后才可访问该功能，是否立即进行认证", dialogMessage());
        AppHost.tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_dialog_lift_btn));
        clickItem(grid, "钱包");
        AppHost.follow(main, MoneyBagActivity.class);
    }

    @Test
    public void certificationRowShowsTheStateAndItsExpiry() throws Exception {
        JsonObject user = Users.newParent();
        Users.signIn(user);
        MainActivity main = meTab();
        AccountSettingsActivity settings = accountSettings(main, user);
        // Without any certification the row reads "未认证" and opens the certification form.
        assertEquals("未认证", Me.text(settings, R.id.user_setting_validity_txt));
        click(settings, R.id.user_setting_validity_ll);
        AppHost.follow(settings, ParentCertificationActivity.class);
        settings.finish();

        // Approved, but the certification ran out yesterday.
        JsonObject sent = new JsonObject();
        sent.addProperty("userId", Store.lng(user, "id"));
        sent.addProperty("userName", "王芳");
        sent.addProperty("status", ProfileApi.AUTH_PENDING);
        AppHost.SERVER.store().insert("certifications", sent);
        // The pending row is approved with a date one day back: 24 * 60 * 60 * 1000 = 86,400,000
        // ms before now. Reopening settings through accountSettings loads the row again, which
        // must then read "认证已过期" and open ExamineActivity instead of the form.
        ProfileApi.review(AppHost.SERVER.store(), Store.lng(user, "id"), true, null,
                Store.format(System.currentTimeMillis() - 24L * 60 * 60 * 1000));
        AccountSettingsActivity again = accountSettings(main, user);
        AppHost.waitUntil(() -> "认证已过期".equals(Me.text(again, R.id.user_setting_validity_txt)));
        click(again, R.id.user_setting_validity_ll);
        AppHost.follow(again, ExamineActivity.class);
    }

    @Test
    public void takenPhoneAndMailAndWrongCodesAreRefused() throws Exception {
        // The other parent's mobile and e-mail are the taken values; putting the id in the address
        // makes it differ for each user.
        JsonObject other = Users.newParent();
        other.addProperty("email", "taken" + Store.lng(other, "id") + "@mail.example");
        JsonObject user = Users.newParent();
        Users.signIn(user);
        MainActivity main = meTab();
        AccountSettingsActivity settings = accountSettings(main, user);

        click(settings, R.id.user_setting_phone_ll);
        IdentificationActivity identify = AppHost.follow(settings, IdentificationActivity.class);
        type(identify, R.id.validate_number_et, Store.str(other, "mobile"));
        click(identify, R.id.validate_verification_tv);
        // The server's refusal comes back as a toast, so the test waits for it rather than
        // checking at once.
        AppHost.waitUntil(() -> "该手机号已被其他账号使用".equals(ShadowToast.getTextOfLatestToast()));
        String newMobile = "13912341301";
        type(identify, R.id.validate_number_et, newMobile);
        click(identify, R.id.validate_verification_tv);
        String code = awaitCode(newMobile);
        // The typed code can never match: if the issued code is "000000" the test types "111111",
        // otherwise "000000". After 1000 ms of idle time the screen must still be open and the
        // stored mobile unchanged.
        type(identify, R.id.validate_verification_et, "000000".equals(code) ? "111111" : "000000");
        click(identify, R.id.validate_next_step_btn);
        AppHost.idleFor(1000);
        assertFalse(identify.isFinishing());
        assertFalse(newMobile.equals(Store.str(user, "mobile")));
        identify.finish();

        click(settings, R.id.user_setting_bindemail_ll);
        EmailIdentificationActivity mail = AppHost.follow(settings, EmailIdentificationActivity.class);
        type(mail, R.id.email_number_et, Store.str(other, "email"));
        click(mail, R.id.email_verification_tv);
        AppHost.waitUntil(() -> "该邮箱已被其他账号绑定".equals(ShadowToast.getTextOfLatestToast()));
        String email = "mine" + Store.lng(user, "id") + "@mail.example";
        type(mail, R.id.email_number_et, email);
        click(mail, R.id.email_verification_tv);
        code = awaitCode(email);
        type(mail, R.id.email_verification_et, "000000".equals(code) ? "111111" : "000000");
        click(mail, R.id.email_next_step_btn);
        // A wrong e-mail code is refused with a toast and leaves the stored e-mail as "".
        AppHost.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", Store.str(user, "email"));
        mail.finish();

        // A password has 6 to 16 letters or digits.
        click(settings, R.id.user_setting_security_ll);
        ConfirmationPasswordActivity change = AppHost.follow(settings, ConfirmationPasswordActivity.class);
        // "ab_12" has five characters and an underscore, so it breaks the rule. The toast is
        // checked right after the click with no wait, and the stored password stays "abc123", the
        // one the sign-in uses.
        type(change, R.id.pass_bt, "ab_12");
        type(change, R.id.pass_t_bt, "ab_12");
        click(change, R.id.confirmation_passwordbtn);
        assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());
        assertEquals("abc123", Store.str(user, "password"));
    }

    @Test
    public void aWeChatIdOfAnotherAccountIsNotBound() throws Exception {
        JsonObject other = Users.newParent();
        // The WeChat id belongs to the other parent. The bind attempt for this user must leave the
        // id with the other parent, give this user no wxToken, and keep the confirm screen open.
        Me.boundToNoAccount("wxToken", "standin-wechat-user");
        other.addProperty("wxToken", "standin-wechat-user");
        JsonObject user = Users.newParent();
        Users.signIn(user);
        MainActivity main = meTab();
        AccountSettingsActivity settings = accountSettings(main, user);
        click(settings, R.id.user_setting_third_bind_ll);
        ThirdBindListActivity list = AppHost.follow(settings, ThirdBindListActivity.class);
        click(list, R.id.ll_third_bind_status_wx);
        ThirdBindConfirmActivity confirm = Me.awaitStarted(list, ThirdBindConfirmActivity.class);
        click(confirm, R.id.btn_third_bind_confirm);
        AppHost.idleFor(1000);
        assertFalse(user.has("wxToken"));
        assertEquals("standin-wechat-user", Store.str(other, "wxToken"));
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void settingsOfALoggedOutUserAndAKeptPushSwitch() throws Exception {
        // Logged out, settings hide the withdrawal and feedback entries, and About reports
        // "已是最新版本".
        MainActivity main = meTab();
        click(main, R.id.rl_user_setting);
        SetUpActivity setUp = AppHost.follow(main, SetUpActivity.class);
        assertEquals(View.GONE, setUp.findViewById(R.id.withdrawal_amount_btn).getVisibility());
        assertEquals(View.GONE, setUp.findViewById(R.id.opinion_feedback_txt).getVisibility());
        click(setUp, R.id.ll_about);
        AboutActivity about = AppHost.follow(setUp, AboutActivity.class);
        awaitText(about, "已是最新版本");
        setUp.finish();

        // Cancelling the warning keeps push on.
        JsonObject user = Users.newParent();
        Users.signIn(user);
        main = meTab();
        awaitText(main, Store.str(user, "nickname"));
        click(main, R.id.rl_user_setting);
        setUp = AppHost.follow(main, SetUpActivity.class);
        Checkable push = setUp.findViewById(R.id.message_push_txtt);
        // Push starts on for a signed-in user. Tapping the switch shows the warning, and its left
        // button cancels. The test waits until acceptPushFlag is written, then requires it to be 1
        // with the switch still on.
        AppHost.waitUntil(push::isChecked);
        click(setUp, R.id.message_push_im);
        assertEquals("如果关闭后将收不到推送消息", dialogMessage());
        AppHost.tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_dialog_lift_btn));
        AppHost.waitUntil(() -> user.has("acceptPushFlag"));
        AppHost.waitUntil(push::isChecked);
        assertEquals(1, Store.integer(user, "acceptPushFlag"));
    }

    /** The message of the app's question dialog on top. */
    private static String dialogMessage() {
        // The message view is looked up in the decor view of the latest alert dialog, so a dialog
        // must have been shown first.
        View dialog = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        return ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString();
    }
}
