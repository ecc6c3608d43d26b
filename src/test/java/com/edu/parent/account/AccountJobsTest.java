/*
 * Runs the account jobs under Robolectric, each starting on the "Me" tab with a fresh process
 * while the replacement server, pointed to once per class, keeps its store across tests. Tests
 * drive screens through Steps helpers, follow each started screen with AppHost.follow or
 * awaitStarted, and read one-time codes the server recorded for a number. Results are checked on
 * both sides: the token kept in the app's preferences must equal the token the server holds for
 * the user, and the "Me" tab must show that user.
 */
package com.edu.parent.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.edu.parent.account.Steps.awaitCode;
import static com.edu.parent.account.Steps.awaitStarted;
import static com.edu.parent.account.Steps.awaitText;
import static com.edu.parent.account.Steps.boundToNoAccount;
import static com.edu.parent.account.Steps.click;
import static com.edu.parent.account.Steps.meTab;
import static com.edu.parent.account.Steps.openLogin;
import static com.edu.parent.account.Steps.showsUser;
import static com.edu.parent.account.Steps.standInId;
import static com.edu.parent.account.Steps.type;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.edu.parent.R;
import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.parent.view.userinfo.activity.AccountSettingsActivity;
import com.edu.parent.view.userinfo.activity.ConfirmationPasswordActivity;
import com.edu.parent.view.userinfo.activity.FastLoginActivity;
import com.edu.parent.view.userinfo.activity.LoginActivity;
import com.edu.parent.view.userinfo.activity.LoginBindActivity;
import com.edu.parent.view.userinfo.activity.ParentInformationActivity;
import com.edu.parent.view.userinfo.activity.RegisterActivity;
import com.edu.parent.view.userinfo.activity.RegisterBindActivity;
import com.edu.parent.view.userinfo.activity.SetUserSexActivity;
import com.edu.utilslibrary.SP;
import com.edu.viewlibrary.publics.activity.AgreementActivity;
import com.edu.viewlibrary.publics.activity.IdentificationActivity;
import com.edu.viewlibrary.publics.activity.SetUpActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountApi;
import stubserver.Store;

/**
 * Area 2 jobs, each from the "Me" tab of the main screen: password login, SMS-code login,
 * registration, password reset, third-party login, log out and a lost token.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The server stays up for all tests in the class, so fixed phone numbers and third-party ids
     * are cleared or kept distinct per test.
     */
    @BeforeClass
    public static void startServer() {
        AppHost.pointAppAtServer();
    }

    /**
     * Each test begins as a new process would, with the last-tap time cleared.
     */
    @Before
    public void freshProcess() throws Exception {
        Steps.freshProcess();
    }

    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        JsonObject user = Users.newParent();
        MainActivity main = meTab();
        LoginActivity login = openLogin(main);
        // A mistake first: a number that is no phone number.
        type(login, R.id.login_number_et, "12345");
        type(login, R.id.login_password_et, "abc123");
        click(login, R.id.login_login_btn);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        // Only the number is retyped; the password field still holds the account's "abc123".
        type(login, R.id.login_number_et, Store.str(user, "mobile"));
        click(login, R.id.login_login_btn);
        // The login screen closing is the sign the server accepted the login.
        AppHost.waitUntil(login::isFinishing);
        assertEquals(Store.str(user, "token"), SP.getUserToken());
        showsUser(main, user);
    }

    @Test
    public void logInWithPhoneAndSmsCode() throws Exception {
        JsonObject user = Users.newParent();
        String mobile = Store.str(user, "mobile");
        MainActivity main = meTab();
        LoginActivity login = openLogin(main);
        click(login, R.id.login_fastReg_btn);
        FastLoginActivity fast = AppHost.follow(login, FastLoginActivity.class);
        click(fast, R.id.fastlogin_verification_tv);
        // Asking for a code with an empty number gives a toast at once.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        type(fast, R.id.fastlogin_number_et, mobile);
        click(fast, R.id.fastlogin_verification_tv);
        // Reads the code the server recorded for this number, as the user would read the SMS.
        String code = awaitCode(mobile);
        type(fast, R.id.fastlogin_verification_et, code);
        click(fast, R.id.fastlogin_login_btn);
        AppHost.waitUntil(fast::isFinishing);
        // A code login closes the password login screen under it too.
        assertTrue(login.isFinishing());
        assertEquals(Store.str(user, "token"), SP.getUserToken());
        showsUser(main, user);
    }

    @Test
    public void registerAParentAccount() throws Exception {
        // A fixed number not used by the other tests of this class.
        String mobile = "13912340001";
        MainActivity main = meTab();
        LoginActivity login = openLogin(main);
        click(login, R.id.ll_login_title_left);
        RegisterActivity register = AppHost.follow(login, RegisterActivity.class);
        click(register, R.id.register_user_delegate_tv);
        final AgreementActivity agreement = AppHost.follow(register, AgreementActivity.class);
        // Waits for the agreement's title before closing it; the second of idling lets the
        // register screen come back.
        AppHost.waitUntil(() -> AppHost.visibleTexts(agreement).contains("家长端用户协议"));
        agreement.finish();
        AppHost.idleFor(1000);

        type(register, R.id.register_number_et, mobile);
        click(register, R.id.register_verification_tv);
        type(register, R.id.register_verification_et, awaitCode(mobile));
        click(register, R.id.register_read_cb);
        click(register, R.id.register_next_step_btn);
        // awaitStarted waits because the password screen starts only after the server checks the
        // code.
        ConfirmationPasswordActivity confirm = awaitStarted(register, ConfirmationPasswordActivity.class);
        // A mistake first: the two passwords differ.
        type(confirm, R.id.pass_bt, "abc123");
        type(confirm, R.id.pass_t_bt, "abc124");
        click(confirm, R.id.confirmation_passwordbtn);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        // Only the second password is retyped; the first still holds "abc123".
        type(confirm, R.id.pass_t_bt, "abc123");
        click(confirm, R.id.confirmation_passwordbtn);
        awaitStarted(confirm, ParentInformationActivity.class);
        // Finishing registration closes both the register and the login screens.
        assertTrue(register.isFinishing() && login.isFinishing());
        // The token is written after a server answer, so the test waits for it.
        AppHost.waitUntil(() -> !SP.getUserToken().isEmpty());
        JsonObject user = AccountApi.userByMobile(AppHost.SERVER.store(), mobile);
        // The store keeps the password as it was sent.
        assertEquals("abc123", Store.str(user, "password"));
        assertEquals(Store.str(user, "token"), SP.getUserToken());
        showsUser(main, user);
    }

    @Test
    public void resetAForgottenPassword() throws Exception {
        JsonObject user = Users.newParent();
        String mobile = Store.str(user, "mobile");
        MainActivity main = meTab();
        LoginActivity login = openLogin(main);
        click(login, R.id.login_forgotTv);
        IdentificationActivity identify = AppHost.follow(login, IdentificationActivity.class);
        // Seven digits are too short for a phone number, so a toast comes instead of a code.
        type(identify, R.id.validate_number_et, "1391234");
        click(identify, R.id.validate_verification_tv);
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());

        type(identify, R.id.validate_number_et, mobile);
        click(identify, R.id.validate_verification_tv);
        type(identify, R.id.validate_verification_et, awaitCode(mobile));
        AppHost.idleFor(600);
        click(identify, R.id.validate_next_step_btn);
        // The password screen is looked for among screens the login screen started, since the
        // identification screen is finishing by then.
        ConfirmationPasswordActivity confirm = awaitStarted(login, ConfirmationPasswordActivity.class);
        assertTrue(identify.isFinishing());
        assertTrue(AppHost.visibleTexts(confirm).contains("重置密码"));
        type(confirm, R.id.pass_bt, "xyz789");
        type(confirm, R.id.pass_t_bt, "xyz789");
        click(confirm, R.id.confirmation_passwordbtn);
        LoginActivity again = awaitStarted(confirm, LoginActivity.class);
        // user is the store's own record, so it shows the server's change without a fetch.
        assertEquals("xyz789", Store.str(user, "password"));

        // The old password is refused, the new one logs in.
        type(again, R.id.login_number_et, mobile);
        type(again, R.id.login_password_et, "abc123");
        click(again, R.id.login_login_btn);
        // A wrong password is refused by the server, so the toast comes later and is waited for.
        AppHost.waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(again, R.id.login_password_et, "xyz789");
        click(again, R.id.login_login_btn);
        AppHost.waitUntil(again::isFinishing);
        assertEquals(Store.str(user, "token"), SP.getUserToken());
    }

    @Test
    public void weChatLoginBindsANewPhoneTheFirstTime() throws Exception {
        String mobile = "13912340002";
        // Clears this WeChat id from any account, so the login finds none and asks to bind a
        // phone.
        boundToNoAccount("wxToken", standInId("Wechat"));
        MainActivity main = meTab();
        LoginActivity login = openLogin(main);
        click(login, R.id.weixin_icon);
        RegisterBindActivity bind = awaitStarted(login, RegisterBindActivity.class);
        assertTrue(AppHost.visibleTexts(bind).contains("微信绑定"));
        click(bind, R.id.register_bind_verification_tv);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        type(bind, R.id.register_bind_number_et, mobile);
        click(bind, R.id.register_bind_verification_tv);
        type(bind, R.id.register_bind_verification_et, awaitCode(mobile));
        click(bind, R.id.register_bind_register_btn);
        AppHost.waitUntil(bind::isFinishing);
        assertTrue(login.isFinishing());
        JsonObject user = AccountApi.userByMobile(AppHost.SERVER.store(), mobile);
        // The new account carries the WeChat id it was bound with.
        assertEquals(standInId("Wechat"), Store.str(user, "wxToken"));
        assertEquals(Store.str(user, "token"), SP.getUserToken());
        showsUser(main, user);
    }

    @Test
    public void qqLoginBindsAnExistingAccountThroughPhoneLogin() throws Exception {
        JsonObject user = Users.newParent();
        String mobile = Store.str(user, "mobile");
        // Clears the QQ id first so the bind screen is offered even on reruns.
        boundToNoAccount("qqToken", standInId("QQ"));
        MainActivity main = meTab();
        LoginActivity login = openLogin(main);
        click(login, R.id.qq_icon);
        RegisterBindActivity bind = awaitStarted(login, RegisterBindActivity.class);
        // Binds to an existing account by logging in with its phone and a code instead of
        // registering.
        click(bind, R.id.register_bind_numlogin_btn);
        LoginBindActivity loginBind = AppHost.follow(bind, LoginBindActivity.class);
        type(loginBind, R.id.login_bind_number_et, mobile);
        click(loginBind, R.id.login_bind_verification_tv);
        type(loginBind, R.id.login_bind_verification_et, awaitCode(mobile));
        click(loginBind, R.id.login_bind_login_btn);
        AppHost.waitUntil(loginBind::isFinishing);
        assertTrue(bind.isFinishing() && login.isFinishing());
        // The existing account now holds the QQ id.
        assertEquals(standInId("QQ"), Store.str(user, "qqToken"));
        assertEquals(Store.str(user, "token"), SP.getUserToken());
        showsUser(main, user);
    }

    @Test
    public void weiboLoginOfABoundAccountGoesStraightIn() throws Exception {
        JsonObject user = Users.newParent();
        // Cleared from every account, then set on this one only, so the Weibo id finds exactly
        // this user.
        boundToNoAccount("wbToken", standInId("SinaWeibo"));
        user.addProperty("wbToken", standInId("SinaWeibo"));
        MainActivity main = meTab();
        LoginActivity login = openLogin(main);
        click(login, R.id.weibo_icon);
        AppHost.waitUntil(login::isFinishing);
        // A bound account gets no bind screen: the login screen just closes.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Store.str(user, "token"), SP.getUserToken());
        showsUser(main, user);

        // Logged out, the next Weibo login goes straight in again while Weibo still holds the sign-in.
        click(main, R.id.rl_user_setting);
        SetUpActivity setUp = AppHost.follow(main, SetUpActivity.class);
        click(setUp, R.id.withdrawal_amount_btn);
        // The dialog's right button confirms logging out.
        AppHost.tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_dialog_right_btn));
        AppHost.waitUntil(setUp::isFinishing);
        // After logout the second Weibo login must also skip binding.
        LoginActivity again = openLogin(main);
        click(again, R.id.weibo_icon);
        AppHost.waitUntil(again::isFinishing);
        assertEquals(Store.str(user, "token"), SP.getUserToken());
        showsUser(main, user);
    }

    @Test
    public void logOutFromTheSettings() throws Exception {
        JsonObject user = Users.newParent();
        Users.signIn(user);
        MainActivity main = meTab();
        showsUser(main, user);
        click(main, R.id.rl_user_setting);
        SetUpActivity setUp = AppHost.follow(main, SetUpActivity.class);
        assertTrue(AppHost.visibleTexts(setUp).contains("退出登录"));
        // Cancelling the question keeps the user signed in.
        click(setUp, R.id.withdrawal_amount_btn);
        // The dialog's left button cancels.
        AppHost.tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_dialog_lift_btn));
        assertFalse(setUp.isFinishing());
        assertEquals(Store.str(user, "token"), SP.getUserToken());

        click(setUp, R.id.withdrawal_amount_btn);
        AppHost.tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_dialog_right_btn));
        AppHost.idleFor(100);
        assertTrue(setUp.isFinishing());
        // Logging out leaves an empty token, not a missing one.
        assertEquals("", SP.getUserToken());
        // The "Me" tab shows the login button again.
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_login_btn).getVisibility());
        assertFalse(AppHost.visibleTexts(main).contains(Store.str(user, "nickname")));
    }

    @Test
    public void aLostTokenSendsTheUserToTheLoginScreen() throws Exception {
        JsonObject user = Users.newParent();
        Users.signIn(user);
        MainActivity main = meTab();
        showsUser(main, user);
        click(main, R.id.iv_user_header);
        AccountSettingsActivity settings = AppHost.follow(main, AccountSettingsActivity.class);
        // The mobile showing means the profile answer has arrived before the session is ended.
        awaitText(settings, Store.str(user, "mobile"));
        // The session ends on the server; the next call the app makes is answered with HTTP 401.
        user.addProperty("tokenExpires", 0L);
        click(settings, R.id.user_setting_sex_ll);
        // Choosing a sex makes the app send a server call, which now gets the 401.
        click(AppHost.follow(settings, SetUserSexActivity.class), R.id.sex_female_ll);
        // The login screen is started from the main screen, with the type extra set to "401".
        LoginActivity login = awaitStarted(main, LoginActivity.class);
        assertEquals("401", login.getIntent().getStringExtra("type"));
        // One login screen, and the app asks the server nothing more.
        int asked = AppHost.SERVER.requests().size();
        AppHost.idleFor(2000);
        AppHost.settle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(asked, AppHost.SERVER.requests().size());
        assertEquals("", SP.getUserToken());
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_login_btn).getVisibility());

        // Closing this login screen goes back to the main screen, above which all is cleared.
        click(login, R.id.rl_login_title_right);
        assertTrue(login.isFinishing());
        Intent back = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // assertEquals on the flags requires CLEAR_TOP alone, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
    }
}
