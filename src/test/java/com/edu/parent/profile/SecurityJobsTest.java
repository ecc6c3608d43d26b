/*
 * Covers the security jobs in account settings: changing the bound phone number, binding an e-mail
 * address, changing the password, and binding and unbinding WeChat. Each test signs in a new
 * parent after the per-test process restart, opens account settings from the "Me" tab and follows
 * one flow. Where a flow has one, the test first checks a refusal shown as a toast, then completes
 * the job and checks the stored user.
 */
package com.edu.parent.profile;

import static com.edu.parent.profile.Me.accountSettings;
import static com.edu.parent.profile.Me.awaitCode;
import static com.edu.parent.profile.Me.awaitStarted;
import static com.edu.parent.profile.Me.awaitText;
import static com.edu.parent.profile.Me.click;
import static com.edu.parent.profile.Me.meTab;
import static com.edu.parent.profile.Me.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.edu.parent.R;
import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.parent.view.userinfo.activity.AccountSettingsActivity;
import com.edu.parent.view.userinfo.activity.ConfirmationPasswordActivity;
import com.edu.parent.view.userinfo.activity.LoginActivity;
import com.edu.utilslibrary.SP;
import com.edu.viewlibrary.publics.activity.EmailIdentificationActivity;
import com.edu.viewlibrary.publics.activity.IdentificationActivity;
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

import stubserver.Store;

/**
 * Area 3 jobs from the account settings: changing the bound phone number, binding an e-mail
 * address, changing the login password and managing third-party bindings.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityJobsTest {

    /**
     * Runs once, before any test of the class, pointing the app at the stub server.
     */
    @BeforeClass
    public static void startServer() {
        AppHost.pointAppAtServer();
    }

    /**
     * Runs before every test, so each test starts with its own new parent.
     */
    @Before
    public void freshProcess() throws Exception {
        AppHost.freshProcess();
    }

    @Test
    public void changeThePhoneNumberThenLogInWithTheNewOne() throws Exception {
        JsonObject user = Users.newParent();
        Users.signIn(user);
        String newMobile = "13912341201";
        MainActivity main = meTab();
        AccountSettingsActivity settings = accountSettings(main, user);
        click(settings, R.id.user_setting_phone_ll);
        IdentificationActivity identify = AppHost.follow(settings, IdentificationActivity.class);
        // Seven digits are not a valid mobile, so the code request is refused with a toast checked
        // right after the click.
        type(identify, R.id.validate_number_et, "1391234");
        click(identify, R.id.validate_verification_tv);
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());

        type(identify, R.id.validate_number_et, newMobile);
        click(identify, R.id.validate_verification_tv);
        // awaitCode returns the code the server issued to the new number.
        type(identify, R.id.validate_verification_et, awaitCode(newMobile));
        click(identify, R.id.validate_next_step_btn);
        AppHost.waitUntil(identify::isFinishing);
        assertEquals(newMobile, Store.str(user, "mobile"));
        // The session ends: the user logs in again, with the new number.
        LoginActivity login = awaitStarted(settings, LoginActivity.class);
        assertEquals("", SP.getUserToken());
        type(login, R.id.login_number_et, newMobile);
        type(login, R.id.login_password_et, "abc123");
        click(login, R.id.login_login_btn);
        AppHost.waitUntil(login::isFinishing);
        assertEquals(Store.str(user, "token"), SP.getUserToken());
    }

    @Test
    public void bindAnEmailAddress() throws Exception {
        JsonObject user = Users.newParent();
        Users.signIn(user);
        String email = "parent" + Store.lng(user, "id") + "@mail.example";
        MainActivity main = meTab();
        AccountSettingsActivity settings = accountSettings(main, user);
        click(settings, R.id.user_setting_bindemail_ll);
        EmailIdentificationActivity mail = AppHost.follow(settings, EmailIdentificationActivity.class);
        // Without an "@" the address is refused with a toast checked right after the click.
        type(mail, R.id.email_number_et, "parent.mail.example");
        click(mail, R.id.email_verification_tv);
        assertEquals("请输入正确邮箱地址", ShadowToast.getTextOfLatestToast());

        type(mail, R.id.email_number_et, email);
        click(mail, R.id.email_verification_tv);
        type(mail, R.id.email_verification_et, awaitCode(email));
        click(mail, R.id.email_next_step_btn);
        AppHost.waitUntil(mail::isFinishing);
        assertEquals(email, Store.str(user, "email"));
        awaitText(settings, email);
    }

    @Test
    public void changeTheLoginPassword() throws Exception {
        JsonObject user = Users.newParent();
        Users.signIn(user);
        MainActivity main = meTab();
        AccountSettingsActivity settings = accountSettings(main, user);
        click(settings, R.id.user_setting_security_ll);
        ConfirmationPasswordActivity change = AppHost.follow(settings, ConfirmationPasswordActivity.class);
        assertTrue(AppHost.visibleTexts(change).contains("修改密码"));
        // The two fields differ only in the last digit. After the mismatch toast only the second
        // field is retyped, since the first still holds "new456".
        type(change, R.id.pass_bt, "new456");
        type(change, R.id.pass_t_bt, "new457");
        click(change, R.id.confirmation_passwordbtn);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        type(change, R.id.pass_t_bt, "new456");
        click(change, R.id.confirmation_passwordbtn);
        AppHost.waitUntil(change::isFinishing);
        assertEquals("new456", Store.str(user, "password"));
    }

    @Test
    public void bindAndUnbindAWeChatAccount() throws Exception {
        JsonObject user = Users.newParent();
        Users.signIn(user);
        String weChatId = "standin-wechat-user";
        // The WeChat id is passed to Me.boundToNoAccount, and a preset qqToken makes QQ show as
        // bound. The list loads asynchronously, so the test waits for the QQ status before reading
        // both rows.
        Me.boundToNoAccount("wxToken", weChatId);
        user.addProperty("qqToken", "qq-of-" + Store.str(user, "mobile"));
        MainActivity main = meTab();
        AccountSettingsActivity settings = accountSettings(main, user);
        click(settings, R.id.user_setting_third_bind_ll);
        ThirdBindListActivity list = AppHost.follow(settings, ThirdBindListActivity.class);
        AppHost.waitUntil(() -> !Me.text(list, R.id.tv_third_bind_status_qq).isEmpty());
        assertEquals("", Me.text(list, R.id.tv_third_bind_status_wx));
        assertEquals("已绑定", Me.text(list, R.id.tv_third_bind_status_qq));

        click(list, R.id.ll_third_bind_status_wx);
        ThirdBindConfirmActivity confirm = awaitStarted(list, ThirdBindConfirmActivity.class);
        click(confirm, R.id.btn_third_bind_confirm);
        AppHost.waitUntil(confirm::isFinishing);
        // Binding stores the id as wxToken and updates both the list row and the settings summary,
        // which must count two bound accounts.
        assertEquals(weChatId, Store.str(user, "wxToken"));
        AppHost.waitUntil(() -> "已绑定".equals(Me.text(list, R.id.tv_third_bind_status_wx)));
        awaitText(settings, "已绑定2个账号");

        // Unbinding asks first.
        click(list, R.id.ll_third_bind_status_wx);
        // The right dialog button confirms the unbind: the token is removed, the row goes blank
        // and the summary drops to one account.
        AppHost.tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_dialog_right_btn));
        AppHost.waitUntil(() -> !user.has("wxToken"));
        AppHost.waitUntil(() -> Me.text(list, R.id.tv_third_bind_status_wx).isEmpty());
        awaitText(settings, "已绑定1个账号");
    }
}
