/*
 * Robolectric tests of the cashier screen, reached from an unpaid order on the order list after
 * 400 yuan has been put into the wallet ledger. ordersWithWallet seeds the ledger and the order
 * through MyOrdersTest's helpers and opens the list. cashier then taps the first row's pay button
 * and waits until the cashier shows the wallet balance. One test uses an order whose money is
 * 0.00: the wallet settles it without a tap, and the test follows the result screen back to the
 * list and into a course shown as bought. The other test picks WeChat Pay and checks that the
 * order and the balance stay unchanged.
 */
package com.edu.parent.order;

import static com.edu.parent.order.Orders.awaitText;
import static com.edu.parent.order.Orders.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.edu.parent.R;
import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.publics.publicactivity.PayWaySelectActivity;
import com.edu.viewlibrary.publics.activity.PayResultActivity;
import com.edu.viewlibrary.publics.course.activity.CourseDetailActivity;
import com.edu.viewlibrary.publics.course.fragment.CourseBoughtFragment;
import com.edu.viewlibrary.publics.order.OrderListActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import stubserver.CourseApi;
import stubserver.OrderApi;
import stubserver.Store;

/** Paying an unpaid order from "订单管理" on the cashier screen. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @BeforeClass
    public static void startServer() {
        AppHost.pointAppAtServer();
    }

    @Before
    public void freshProcess() throws Exception {
        AppHost.freshProcess();
    }

    /** The cashier screen of the user's one unpaid order, with 400 yuan in the wallet. */
    private static PayWaySelectActivity cashier(JsonObject user, OrderListActivity orders) throws Exception {
        ListView list = orders.findViewById(R.id.order_list_view);
        click(list.getChildAt(0).findViewById(R.id.item_order_right_tv));
        // Waits until the tap has started an activity; following it before then would find no
        // started activity.
        AppHost.waitUntil(() -> shadowOf(orders).peekNextStartedActivity() != null);
        // The cashier opens a moment after the tap, as on a device.
        AppHost.idleFor(300);
        PayWaySelectActivity pay = AppHost.follow(orders, PayWaySelectActivity.class);
        // "可用余额400.0元" appears once the cashier has loaded the wallet balance set up in
        // ordersWithWallet, so it marks the screen as ready.
        awaitText(pay, "可用余额400.0元");
        return pay;
    }

    /** My orders with one unpaid order for the recorded course 2 at this price, and 400 yuan in the wallet. */
    private static OrderListActivity ordersWithWallet(JsonObject user, String money) throws Exception {
        // This IN ledger entry of 400 is the whole wallet balance. The tests later expect exactly
        // 400.00 again, which shows nothing was taken from it.
        OrderApi.ledger(AppHost.SERVER.store(), Store.lng(user, "id"), OrderApi.IN, new BigDecimal("400"), "余额充值", null);
        // The money is overwritten after the order is made, so each test chooses the amount the
        // cashier sees: "0.00" or "299.00".
        MyOrdersTest.order(user, 2, OrderApi.UNPAID).addProperty("money", money);
        return MyOrdersTest.myOrders(user);
    }

    @Test
    public void theWalletPaysAnOrderWithNothingToPayByItself() throws Exception {
        JsonObject user = Users.newParent();
        OrderListActivity orders = ordersWithWallet(user, "0.00");
        // The seeded order is the user's only row in orders, so the first match by user id is that
        // order.
        JsonObject order = AppHost.SERVER.store().first("orders", row -> Store.lng(row, "userId") == Store.lng(user, "id"));
        PayWaySelectActivity pay = cashier(user, orders);

        // The cashier shows no wallet way; with nothing to pay it confirms by the wallet itself.
        assertEquals(View.GONE, pay.findViewById(R.id.ll_balance_way).getVisibility());
        // No confirm tap happens in this test, so the started activity can only come from the
        // cashier acting by itself.
        AppHost.waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        PayResultActivity result = AppHost.follow(pay, PayResultActivity.class);
        awaitText(result, "支付成功");
        AppHost.waitUntil(pay::isFinishing);
        // Paid by balancePay yet the balance stays 400.00, because 0.00 was taken, and the course
        // still counts as bought for this user.
        assertEquals(OrderApi.PAID, Store.str(order, "status"));
        assertEquals("balancePay", Store.str(order, "payWay"));
        assertEquals(new BigDecimal("400.00"), OrderApi.balance(AppHost.SERVER.store(), user));
        assertNotNull(CourseApi.boughtOrder(AppHost.SERVER.store(), user, 2));

        // Back on the order list, the course opens as bought.
        click(result.findViewById(R.id.btn_open_detail));
        // Closing the result screen returns to the order list that is still open underneath.
        AppHost.waitUntil(result::isFinishing);
        ListView list = orders.findViewById(R.id.order_list_view);
        // Gives the list 600 ms to reload after the result screen closes, before its first row is
        // tapped.
        AppHost.idleFor(600);
        // Tapping the paid course order's row opens that course's detail screen.
        AppHost.tapRow(list, 0);
        CourseDetailActivity detail = AppHost.follow(orders, CourseDetailActivity.class);
        // The detail screen holds a CourseBoughtFragment only when the course is bought, so the
        // wait ends as soon as one is found among its fragments.
        AppHost.waitUntil(() -> {
            for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof CourseBoughtFragment) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void weChatPayLeavesTheOrderUnpaid() throws Exception {
        JsonObject user = Users.newParent();
        OrderListActivity orders = ordersWithWallet(user, "299.00");
        final JsonObject order = AppHost.SERVER.store().first("orders", row -> Store.lng(row, "userId") == Store.lng(user, "id"));
        final String number = Store.str(order, "orderNumber");
        PayWaySelectActivity pay = cashier(user, orders);

        // cb_pay_way_3 picks WeChat Pay, as the "wxPay" check on the payment row below confirms.
        click(pay.findViewById(R.id.cb_pay_way_3));
        click(pay.findViewById(R.id.ll_comfirm_pay));
        // A payments row for this order number shows the app asked the server to start the
        // payment.
        AppHost.waitUntil(() -> AppHost.SERVER.store().first("payments",
                row -> number.equals(Store.str(row, "orderNumber"))) != null);
        // WeChat Pay answers unpaid here: the order waits for its payment.
        assertEquals("wxPay", Store.str(AppHost.SERVER.store().first("payments",
                row -> number.equals(Store.str(row, "orderNumber"))), "payWay"));
        assertEquals(OrderApi.UNPAID, Store.str(order, "status"));
        // Choosing WeChat takes nothing from the wallet, so the 400.00 stays.
        assertEquals(new BigDecimal("400.00"), OrderApi.balance(AppHost.SERVER.store(), user));
    }
}
