/*
 * Robolectric tests that drive the parent app's register, fast-login, password-login and
 * third-party bind screens against the stub server and check the toasts shown, the activities
 * started and the rows the server keeps. The server is wired up once per class, and the app state
 * is reset before each test. Each test makes a fresh parent with Users.newParent and moves through
 * screens with the Steps helpers. AppHost.follow picks up the activity a tap started, and
 * AppHost.waitUntil polls for results that arrive asynchronously. AppHost.SERVER.lastCode exposes
 * the SMS code the server recorded for a number.
 */
package com.edu.parent.account;

import static com.edu.parent.account.Steps.awaitCode;
import static com.edu.parent.account.Steps.click;
import static com.edu.parent.account.Steps.meTab;
import static com.edu.parent.account.Steps.openLogin;
import static com.edu.parent.account.Steps.showsUser;
import static com.edu.parent.account.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.edu.parent.R;
import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.parent.utils.ParentUIHelper;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.parent.view.userinfo.activity.FastLoginActivity;
import com.edu.parent.view.userinfo.activity.LoginActivity;
import com.edu.parent.view.userinfo.activity.LoginBindActivity;
import com.edu.parent.view.userinfo.activity.RegisterActivity;
import com.edu.utilslibrary.SP;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/**
 * The rules the account jobs rest on: which numbers get which SMS code, code checks, the login
 * form's checks, and binding a third-party account through the LoginBindActivity launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    /**
     * Runs once for the class, before any test launches an activity that talks to the server.
     */
    @BeforeClass
    public static void startServer() {
        AppHost.pointAppAtServer();
    }

    /**
     * Runs before every test, so no test depends on a screen or sign-in left behind by another.
     */
    @Before
    public void freshProcess() throws Exception {
        Steps.freshProcess();
    }

    @Test
    public void smsCodesGoOnlyToTheRightNumbersAndMustMatch() throws Exception {
        JsonObject user = Users.newParent();
        LoginActivity login = openLogin(meTab());
        // The left title button on the login screen leads to registration; AppHost.follow returns
        // the RegisterActivity that tap started.
        click(login, R.id.ll_login_title_left);
        RegisterActivity register = AppHost.follow(login, RegisterActivity.class);
        // A registered number gets no registration code.
        type(register, R.id.register_number_et, Store.str(user, "mobile"));
        click(register, R.id.register_verification_tv);
        // The refusal comes back asynchronously, so the test polls for the toast before checking
        // that no code was recorded for the number.
        AppHost.waitUntil(() -> "该手机号已注册，请直接登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppHost.SERVER.lastCode(Store.str(user, "mobile")));

        // A new number does, and only that code passes.
        String mobile = "13912340101";
        type(register, R.id.register_number_et, mobile);
        click(register, R.id.register_verification_tv);
        String code = awaitCode(mobile);
        // Types a code that is always wrong: if the server sent "000000" the test types "111111",
        // and otherwise it types "000000".
        type(register, R.id.register_verification_et, "000000".equals(code) ? "111111" : "000000");
        // The read checkbox is ticked before next step, so the wrong code is the only thing that
        // can stop the step.
        click(register, R.id.register_read_cb);
        click(register, R.id.register_next_step_btn);
        AppHost.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // No activity started means registration did not move past the code check.
        assertNull(shadowOf(register).getNextStartedActivity());
        // Finishing the register screen leaves the login screen on top for the fast-login tap.
        register.finish();

        // An unregistered number gets no login code.
        click(login, R.id.login_fastReg_btn);
        FastLoginActivity fast = AppHost.follow(login, FastLoginActivity.class);
        // Uses 0102 rather than 0101, which received a code above but was never registered because
        // its code check failed.
        type(fast, R.id.fastlogin_number_et, "13912340102");
        click(fast, R.id.fastlogin_verification_tv);
        AppHost.waitUntil(() -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theLoginFormChecksItsFieldsAndTheServerTheAccount() throws Exception {
        JsonObject user = Users.newParent();
        LoginActivity login = openLogin(meTab());
        type(login, R.id.login_number_et, Store.str(user, "mobile"));
        // The login button stays disabled until the password field has text as well.
        assertFalse(login.findViewById(R.id.login_login_btn).isEnabled());
        type(login, R.id.login_password_et, "12");
        assertTrue(login.findViewById(R.id.login_login_btn).isEnabled());
        click(login, R.id.login_login_btn);
        // Asserted without waiting, so the short password "12" is rejected on the device before
        // any request is sent.
        assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_number_et, "13912340103");
        type(login, R.id.login_password_et, "abc123");
        click(login, R.id.login_login_btn);
        // A well-formed number and password reach the server, whose reply comes later, so the test
        // polls for it.
        AppHost.waitUntil(() -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // A failed login leaves the screen open and no token stored.
        assertEquals("", SP.getUserToken());

        // Closed without logging in, the screen just goes.
        click(login, R.id.rl_login_title_right);
        assertTrue(login.isFinishing());
        // Closing from the right title button finishes the screen without starting another one.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theLoginBindLauncherBindsTheThirdPartyAccount() throws Exception {
        JsonObject user = Users.newParent();
        String mobile = Store.str(user, "mobile");
        String weiboId = "weibo-id-of-" + mobile;
        MainActivity main = meTab();
        LoginActivity login = openLogin(main);
        // Opens the bind screen directly through the launcher with the "wbToken" key and a
        // per-user id, skipping any third-party sign-in.
        ParentUIHelper.startLoginBindActivity(login, "wbToken", weiboId);
        LoginBindActivity bind = AppHost.follow(login, LoginBindActivity.class);
        type(bind, R.id.login_bind_number_et, mobile);
        click(bind, R.id.login_bind_verification_tv);
        String code = awaitCode(mobile);
        type(bind, R.id.login_bind_verification_et, "000000".equals(code) ? "111111" : "000000");
        click(bind, R.id.login_bind_login_btn);
        AppHost.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the wrong code the bind screen stays open, so the real code can be retried on the
        // same screen.
        assertFalse(bind.isFinishing());

        type(bind, R.id.login_bind_verification_et, code);
        click(bind, R.id.login_bind_login_btn);
        AppHost.waitUntil(bind::isFinishing);
        // A correct code binds the given id to the user under "wbToken", stores the user's token,
        // and makes the Me tab show the nickname with the login button hidden.
        assertEquals(weiboId, Store.str(user, "wbToken"));
        assertEquals(Store.str(user, "token"), SP.getUserToken());
        showsUser(main, user);
    }
}
