/*
 * Robolectric tests of withdrawing from a wallet that Orders.wallet fills with 100 yuan. One test
 * adds an Alipay withdrawal account through the account list's add screen and checks that a short
 * number is refused with nothing stored. The other two tests put an account straight into the
 * store with alipayAccount, then open the withdrawal screen through withdrawal, which waits until
 * that account is shown. A withdrawal above the balance is refused. One within it writes a
 * withdrawals row tied to the account, lowers the balance and adds one capitalDetails entry.
 */
package com.edu.parent.order;

import static com.edu.parent.order.Orders.awaitText;
import static com.edu.parent.order.Orders.click;
import static com.edu.parent.order.Orders.text;
import static com.edu.parent.order.Orders.type;
import static com.edu.parent.order.Orders.wallet;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.ListView;

import com.edu.parent.R;
import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.viewlibrary.publicmodel.wallet.activity.BankPaymentActivity;
import com.edu.viewlibrary.publicmodel.wallet.activity.MoneyBagActivity;
import com.edu.viewlibrary.publicmodel.wallet.activity.WithdrawalListActivity;
import com.edu.viewlibrary.publicmodel.wallet.activity.WithdrawalsActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

import stubserver.OrderApi;
import stubserver.Store;

/** Withdrawing money and the withdrawal accounts, from the wallet on the "Me" grid. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    @BeforeClass
    public static void startServer() {
        // Set up once for the class, before the per-test process reset.
        AppHost.pointAppAtServer();
    }

    @Before
    public void freshProcess() throws Exception {
        // A fresh app process per test keeps each test's user, accounts and screens separate.
        AppHost.freshProcess();
    }

    private static List<JsonObject> accounts(final long userId) {
        // The user's rows in cashAccounts, used to check what the add screen stored.
        return AppHost.SERVER.store().filter("cashAccounts", row -> Store.lng(row, "userId") == userId);
    }

    @Test
    public void addAWithdrawalAccount() throws Exception {
        JsonObject user = Users.newParent();
        final long userId = Store.lng(user, "id");
        MoneyBagActivity bag = wallet(user);
        // "未设置" here means the user has no withdrawal account yet.
        assertEquals("未设置", text(bag, R.id.recharge_info_tv));
        click(bag.findViewById(R.id.recharge_relative));
        WithdrawalListActivity list = AppHost.follow(bag, WithdrawalListActivity.class);
        // Lets the list's loading finish, so the zero count below is the loaded result.
        AppHost.settle();
        assertEquals(0, ((ListView) list.findViewById(R.id.ll_accept_list)).getAdapter().getCount());

        // The title bar's right button opens the add-account screen.
        click(list.findViewById(R.id.rl_base_title_right));
        BankPaymentActivity add = AppHost.follow(list, BankPaymentActivity.class);
        // Picks Alipay, which the stored type 1 below reflects.
        click(add.findViewById(R.id.cb_accept_way_ali));
        type(add, R.id.et_add_accept_name_input, "我的支付宝");
        // A seven-digit number is refused with the phone-number toast, and the empty store
        // afterwards shows nothing was saved.
        type(add, R.id.et_add_accept_input, "1390000");
        click(add.findViewById(R.id.btn_add_accept_submit));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(0, accounts(userId).size());

        // An eleven-digit number passes, and the screen finishes once the account is saved.
        type(add, R.id.et_add_accept_input, "13900001111");
        click(add.findViewById(R.id.btn_add_accept_submit));
        AppHost.waitUntil(add::isFinishing);
        // get(0) is this account, because the refused attempt stored nothing.
        JsonObject account = accounts(userId).get(0);
        assertEquals(1, Store.integer(account, "type"));
        assertEquals("我的支付宝", Store.str(account, "name"));
        assertEquals("13900001111", Store.str(account, "account"));

        // Opened again from the wallet, the list shows the new account.
        click(bag.findViewById(R.id.recharge_relative));
        WithdrawalListActivity again = AppHost.follow(bag, WithdrawalListActivity.class);
        // The list opened again shows the new account's number.
        awaitText(again, "13900001111");
    }

    @Test
    public void withdrawMoneyToAnAccount() throws Exception {
        JsonObject user = Users.newParent();
        final long userId = Store.lng(user, "id");
        JsonObject account = alipayAccount(userId);
        WithdrawalsActivity withdraw = withdrawal(user);

        // Tapping the account area opens a dialog listing the accounts. Row 0 is the one seeded by
        // alipayAccount.
        click(withdraw.findViewById(R.id.ll_withdrawals_user));
        Dialog accounts = ShadowDialog.getLatestDialog();
        ListView rows = accounts.findViewById(R.id.lv_withdrawals);
        AppHost.tapRow(rows, 0);

        // 150 is more than the 100-yuan balance and must bring the "余额不足" toast.
        type(withdraw, R.id.withdrawal_amount_et, "150");
        click(withdraw.findViewById(R.id.withdrawal_amount_btn));
        AppHost.waitUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));

        // 30 fits. The toast repeats the typed amount, the withdrawal row stores "30.00" with the
        // picked account's id, the balance drops to 100 − 30 = 70.00, and exactly one
        // capitalDetails entry names the account number.
        type(withdraw, R.id.withdrawal_amount_et, "30");
        click(withdraw.findViewById(R.id.withdrawal_amount_btn));
        AppHost.waitUntil(() -> "你提现了30".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject row = AppHost.SERVER.store().first("withdrawals", r -> Store.lng(r, "userId") == userId);
        assertEquals("30.00", Store.str(row, "money"));
        assertEquals(Store.lng(account, "id"), Store.lng(row, "cashAccountId"));
        assertEquals(new BigDecimal("70.00"), OrderApi.balance(AppHost.SERVER.store(), user));
        assertEquals(1, AppHost.SERVER.store().count("capitalDetails",
                r -> Store.lng(r, "userId") == userId && "提现到13900001111".equals(Store.str(r, "billingName"))));
    }

    @Test
    public void withdrawToTheAccountShownWithoutPickingIt() throws Exception {
        JsonObject user = Users.newParent();
        final long userId = Store.lng(user, "id");
        JsonObject account = alipayAccount(userId);
        WithdrawalsActivity withdraw = withdrawal(user);
        // No account is picked from the dialog here. The withdrawal still goes to the account the
        // screen shows, which is the user's only one.
        type(withdraw, R.id.withdrawal_amount_et, "30");
        click(withdraw.findViewById(R.id.withdrawal_amount_btn));
        AppHost.waitUntil(() -> "你提现了30".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject row = AppHost.SERVER.store().first("withdrawals", r -> Store.lng(r, "userId") == userId);
        assertEquals(Store.lng(account, "id"), Store.lng(row, "cashAccountId"));
    }

    /** The withdrawal screen, opened from the wallet, showing the account. */
    private static WithdrawalsActivity withdrawal(JsonObject user) throws Exception {
        // wallet both adds 100 yuan and opens the wallet. The wait below needs the seeded
        // account's number, so alipayAccount must run first.
        MoneyBagActivity bag = wallet(user);
        click(bag.findViewById(R.id.withdrawals_layout));
        WithdrawalsActivity withdraw = AppHost.follow(bag, WithdrawalsActivity.class);
        awaitText(withdraw, "13900001111");
        return withdraw;
    }

    private static JsonObject alipayAccount(long userId) {
        // Inserts an Alipay account, type 1, with the number that withdrawal waits for on screen.
        // The returned object is used to compare its id with the withdrawal row's cashAccountId.
        JsonObject account = new JsonObject();
        account.addProperty("userId", userId);
        account.addProperty("type", 1);
        account.addProperty("name", "我的支付宝");
        account.addProperty("account", "13900001111");
        account.addProperty("tel", "13900001111");
        account.addProperty("createDate", Store.now());
        AppHost.SERVER.store().insert("cashAccounts", account);
        return account;
    }
}
