/*
 * Robolectric tests that sign in a fresh parent, put one unpaid course order straight into the
 * stub server's store, open the order list from the "Me" tab's grid and use the pay or the cancel
 * button on its first row. Each test checks what the screen shows and also reads the order's
 * status back from the object it seeded. Server setup runs once for the class, and every test
 * starts from a fresh app process, so each test makes its own user and order.
 */
package com.edu.parent.order;

import static com.edu.parent.order.Orders.awaitText;
import static com.edu.parent.order.Orders.click;
import static com.edu.parent.order.Orders.clickItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.GridView;
import android.widget.ListView;

import com.edu.parent.R;
import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.parent.view.publics.publicactivity.PayWaySelectActivity;
import com.edu.viewlibrary.publics.order.OrderListActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.OrderApi;
import stubserver.Store;

/** Area 8 jobs from "订单管理" on the "Me" grid: paying and cancelling an order. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Runs once for the whole class, before the per-test process reset below.
     */
    @BeforeClass
    public static void startServer() {
        AppHost.pointAppAtServer();
    }

    /**
     * Each test gets a fresh app process, so a sign-in or open screen left by an earlier test does
     * not carry over.
     */
    @Before
    public void freshProcess() throws Exception {
        AppHost.freshProcess();
    }

    /** An unpaid order for the recorded course 2 (299 yuan), as the order screen leaves it. */
    private static JsonObject unpaidOrder(JsonObject user) {
        // The fields describe one unit of the course-2 price entry at 299.00, so the order total
        // and the item price agree.
        JsonObject order = new JsonObject();
        order.addProperty("userId", Store.lng(user, "id"));
        order.addProperty("kind", OrderApi.KIND_COURSE);
        order.addProperty("eduCourseId", 2);
        JsonArray items = new JsonArray();
        JsonObject item = new JsonObject();
        item.addProperty("eduCoursePriceId", 2);
        item.addProperty("name", "录播课");
        item.addProperty("num", 1);
        item.addProperty("price", "299.00");
        items.add(item);
        order.add("items", items);
        order.addProperty("num", 1);
        order.addProperty("money", "299.00");
        order.addProperty("combinationMoney", "0.00");
        order.addProperty("status", OrderApi.UNPAID);
        order.addProperty("createTime", Store.now());
        order.addProperty("commentStatus", 0);
        order.addProperty("star", 0);
        order.addProperty("comment", "");
        order.addProperty("reason", "");
        order.addProperty("deleted", false);
        // Insert gives the row its id, and the order number below is built from that id, so the
        // number can only be added after this call.
        AppHost.SERVER.store().insert("orders", order);
        // The number is the fixed prefix followed by the id zero-padded to six digits: id 7 gives
        // the prefix plus 000007. The pay test later matches the payment row by this number.
        order.addProperty("orderNumber", "20261217" + String.format("%06d", Store.lng(order, "id")));
        return order;
    }

    /**
     * Signs in, opens the "Me" tab and taps "订单管理" in its grid. Waiting for "待支付" means the seeded
     * order has loaded, so callers can read row 0 of the list.
     */
    private static OrderListActivity myOrders(JsonObject user) throws Exception {
        Users.signIn(user);
        MainActivity main = AppHost.startFromLauncher();
        click(main.findViewById(R.id.ll_main_btn_tab5));
        clickItem((GridView) main.findViewById(R.id.user_gridv), "订单管理");
        OrderListActivity orders = AppHost.follow(main, OrderListActivity.class);
        awaitText(orders, "待支付");
        return orders;
    }

    @Test
    public void payAnOrderWithAlipayLeavesItUnpaid() throws Exception {
        JsonObject user = Users.newParent();
        final JsonObject order = unpaidOrder(user);
        final OrderListActivity orders = myOrders(user);
        ListView list = orders.findViewById(R.id.order_list_view);
        // The right-hand button of the first row opens the cashier screen for the unpaid order.
        click(list.getChildAt(0).findViewById(R.id.item_order_right_tv));
        // Waits until the tap has really started an activity before following it.
        AppHost.waitUntil(() -> shadowOf(orders).peekNextStartedActivity() != null);
        PayWaySelectActivity pay = AppHost.follow(orders, PayWaySelectActivity.class);
        // Waiting for the Alipay line with the 299.0 amount shows the cashier has loaded this
        // order's price.
        awaitText(pay, "支付宝支付￥299.0");
        assertTrue(AppHost.visibleTexts(pay).contains(Store.str(order, "orderNumber")));

        // Confirming here uses the way the amount line shows, and the wait below ends once the
        // server has a payments row for this order number.
        click(pay.findViewById(R.id.ll_comfirm_pay));
        final String number = Store.str(order, "orderNumber");
        AppHost.waitUntil(() -> AppHost.SERVER.store().first("payments",
                row -> number.equals(Store.str(row, "orderNumber"))) != null);
        // The Alipay SDK cannot reach Alipay here: its answer is a failed payment, and the order
        // waits for its payment.
        AppHost.waitUntil(() -> "支付失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed payment, the order object from unpaidOrder still reads unpaid.
        assertEquals(OrderApi.UNPAID, Store.str(order, "status"));
    }

    @Test
    public void cancelAnUnpaidOrder() throws Exception {
        JsonObject user = Users.newParent();
        JsonObject order = unpaidOrder(user);
        OrderListActivity orders = myOrders(user);
        ListView list = orders.findViewById(R.id.order_list_view);
        // The left-hand button of an unpaid row opens a confirm dialog, and its right button
        // confirms the cancel.
        click(list.getChildAt(0).findViewById(R.id.item_order_left_tv));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.findViewById(R.id.tv_dialog_right_btn));
        // "交易关闭" appears once the list has reloaded after the cancel, and the seeded order then
        // reads CLOSED.
        awaitText(orders, "交易关闭");
        assertEquals(OrderApi.CLOSED, Store.str(order, "status"));
    }
}
