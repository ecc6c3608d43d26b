/*
 * Robolectric tests of the wallet screen. Each starts from Orders.wallet, which gives a fresh
 * parent 100 yuan and opens the wallet from the "Me" grid. They set a pay password through the
 * confirm screen, start a WeChat top-up of a typed amount, and open the funds history to check its
 * month groups. Each test checks the stub server's store as well as the screens: the stored pay
 * password, the order a top-up creates and the wallet balance.
 */
package com.edu.parent.order;

import static com.edu.parent.order.Orders.awaitText;
import static com.edu.parent.order.Orders.click;
import static com.edu.parent.order.Orders.text;
import static com.edu.parent.order.Orders.texts;
import static com.edu.parent.order.Orders.type;
import static com.edu.parent.order.Orders.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;

import com.edu.parent.R;
import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.userinfo.activity.ConfirmationPasswordActivity;
import com.edu.parent.view.userinfo.activity.RechargeActivity;
import com.edu.viewlibrary.publicmodel.wallet.activity.FundsDetailActivity;
import com.edu.viewlibrary.publicmodel.wallet.activity.MoneyBagActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

import stubserver.OrderApi;
import stubserver.Store;

/** Area 9 jobs from the wallet on the "Me" grid: balance, pay password, top-up and funds history. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @BeforeClass
    public static void startServer() {
        // Done once for the class, before the per-test reset below.
        AppHost.pointAppAtServer();
    }

    @Before
    public void freshProcess() throws Exception {
        // Every test starts from a new app process, so nothing signed in or opened earlier carries
        // over.
        AppHost.freshProcess();
    }

    @Test
    public void seeTheBalanceAndSetThePayPassword() throws Exception {
        JsonObject user = Users.newParent();
        MoneyBagActivity bag = wallet(user);
        // "未设置" is shown while the user has no pay password yet.
        assertEquals("未设置", text(bag, R.id.pay_password_info_tv));

        click(bag.findViewById(R.id.pay_password_relative));
        ConfirmationPasswordActivity password = AppHost.follow(bag, ConfirmationPasswordActivity.class);
        // The two fields hold the password and its repeat. Different values must bring the
        // double-password toast and leave the screen open.
        type(password, R.id.pass_bt, "pay123");
        type(password, R.id.pass_t_bt, "pay124");
        click(password.findViewById(R.id.confirmation_passwordbtn));
        assertEquals(password.getString(R.string.txt_wrong_with_double_pw), ShadowToast.getTextOfLatestToast());

        // Only the repeat is retyped; pass_bt still holds "pay123", so both now match and the
        // screen finishes.
        type(password, R.id.pass_t_bt, "pay123");
        click(password.findViewById(R.id.confirmation_passwordbtn));
        AppHost.waitUntil(password::isFinishing);
        // Only checks that some non-empty value was stored, not what that value is.
        assertTrue(!Store.str(user, "payPassword").isEmpty());
    }

    @Test
    public void topUpOrdersTheTypedAmount() throws Exception {
        JsonObject user = Users.newParent();
        MoneyBagActivity bag = wallet(user);
        click(bag.findViewById(R.id.recharge_layout));
        RechargeActivity recharge = AppHost.follow(bag, RechargeActivity.class);
        // Submitting with the amount field still empty must bring the amount prompt toast.
        click(recharge.findViewById(R.id.recharge_amount_btn));
        assertEquals("请输入要充值的金额", ShadowToast.getTextOfLatestToast());

        type(recharge, R.id.recharge_amount_et, "50");
        // rccharge_weixin_cb picks WeChat Pay as the top-up way.
        click(recharge.findViewById(R.id.rccharge_weixin_cb));
        click(recharge.findViewById(R.id.recharge_amount_btn));
        final long userId = Store.lng(user, "id");
        // Waits until the top-up has created an order for this user. The fresh user had no orders
        // before, so the first one is the top-up.
        AppHost.waitUntil(() -> !orders(userId).isEmpty());
        JsonObject order = orders(userId).get(0);
        assertEquals(OrderApi.KIND_RECHARGE, Store.str(order, "kind"));
        // The typed "50" is stored with two decimals as "50.00".
        assertEquals("50.00", Store.str(order, "money"));
        // WeChat Pay answers unpaid here: the top-up waits and the balance stays.
        assertEquals(OrderApi.UNPAID, Store.str(order, "status"));
        assertEquals(new BigDecimal("100.00"), OrderApi.balance(AppHost.SERVER.store(), user));
    }

    @Test
    public void fundsHistoryListsTheWalletLedger() throws Exception {
        JsonObject user = Users.newParent();
        MoneyBagActivity bag = wallet(user);
        // Records of the December and January around a new year: each month is its own group,
        // newest first.
        OrderApi.ledger(AppHost.SERVER.store(), Store.lng(user, "id"), OrderApi.IN, BigDecimal.ONE, "余额充值", null)
                .addProperty("payTime", "2024-12-20 10:00:00");
        // Both 1-yuan entries are added after the wallet screen is open, and the funds screen
        // opened below loads them when it starts.
        OrderApi.ledger(AppHost.SERVER.store(), Store.lng(user, "id"), OrderApi.IN, BigDecimal.ONE, "余额充值", null)
                .addProperty("payTime", "2025-01-05 10:00:00");
        click(bag.findViewById(R.id.header_check_detail_tv));
        FundsDetailActivity funds = AppHost.follow(bag, FundsDetailActivity.class);
        // "余额充值" shows the funds list has loaded entries. "全部" is its filter label.
        awaitText(funds, "余额充值");
        assertTrue(AppHost.visibleTexts(funds).contains("全部"));
        final ExpandableListView ledger = funds.findViewById(R.id.fund_detail_list_view);
        // Three groups are expected: the one holding wallet()'s 100-yuan top-up, then January,
        // then December. So the two dated entries sit at indexes 1 and 2.
        AppHost.waitUntil(() -> ledger.getExpandableListAdapter().getGroupCount() == 3);
        // getGroupView builds the header with no view to reuse, and its first text is the month
        // label.
        assertEquals("1月", texts(ledger.getExpandableListAdapter().getGroupView(1, true, null, ledger)).get(0));
        assertEquals("12月", texts(ledger.getExpandableListAdapter().getGroupView(2, true, null, ledger)).get(0));
    }

    /**
     * All of the user's rows in orders, used to find the order the top-up made.
     */
    private static List<JsonObject> orders(final long userId) {
        return AppHost.SERVER.store().filter("orders", row -> Store.lng(row, "userId") == userId);
    }
}
