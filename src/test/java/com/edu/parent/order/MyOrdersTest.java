/*
 * Tests the order list reached through "订单管理" on the Me grid. Orders are inserted straight into
 * the stub store with order(), then opened with myOrders. Each order's row is found by its order
 * number, and shown gives that row's state and right-hand action as "state|action". The tests rely
 * on the store keeping the inserted object itself. The order number is added after insert yet
 * still found in the list, and status, commentStatus and deleted are read back from that same
 * object after UI actions.
 */
package com.edu.parent.order;

import static com.edu.parent.order.Orders.awaitText;
import static com.edu.parent.order.Orders.click;
import static com.edu.parent.order.Orders.clickItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.CourseApi;
import stubserver.OrderApi;
import stubserver.Store;

/** My orders, from "订单管理" on the "Me" grid: the list by state and what each state offers. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    /**
     * Runs once for the class; each test then gets a fresh process.
     */
    @BeforeClass
    public static void startServer() {
        AppHost.pointAppAtServer();
    }

    @Before
    public void freshProcess() throws Exception {
        AppHost.freshProcess();
    }

    /** An order of one ticket of the course's first price option, in that state. */
    static JsonObject order(JsonObject user, long courseId, String status) {
        // Uses the course's first price option; a course with no prices would fail here.
        JsonObject price = CourseApi.prices(AppHost.SERVER.store(), courseId).get(0);
        JsonObject order = new JsonObject();
        order.addProperty("userId", Store.lng(user, "id"));
        order.addProperty("kind", OrderApi.KIND_COURSE);
        order.addProperty("eduCourseId", courseId);
        JsonArray items = new JsonArray();
        JsonObject item = new JsonObject();
        item.addProperty("eduCoursePriceId", Store.lng(price, "id"));
        item.addProperty("name", Store.str(price, "name"));
        item.addProperty("num", 1);
        item.addProperty("price", Store.str(price, "price"));
        items.add(item);
        order.add("items", items);
        order.addProperty("num", 1);
        order.addProperty("money", Store.str(price, "price"));
        order.addProperty("combinationMoney", "0.00");
        order.addProperty("status", status);
        order.addProperty("createTime", Store.now());
        order.addProperty("alertFlag", 0);
        order.addProperty("commentStatus", 0);
        order.addProperty("star", 0);
        order.addProperty("comment", "");
        order.addProperty("reason", "");
        order.addProperty("deleted", false);
        AppHost.SERVER.store().insert("orders", order);
        // The order number is a fixed prefix plus the store-assigned id padded to six digits, so
        // id 42 ends in 000042, and an id over 999999 simply adds a seventh digit.
        order.addProperty("orderNumber", "20261217" + String.format("%06d", Store.lng(order, "id")));
        return order;
    }

    /** The order list opened from "订单管理", its first answer shown. */
    static OrderListActivity myOrders(JsonObject user) throws Exception {
        Users.signIn(user);
        MainActivity main = AppHost.startFromLauncher();
        click(main.findViewById(R.id.ll_main_btn_tab5));
        clickItem((GridView) main.findViewById(R.id.user_gridv), "订单管理");
        OrderListActivity orders = AppHost.follow(main, OrderListActivity.class);
        // Waits for the list view and at least one order, so myOrders needs the user to have an
        // order or it never returns.
        AppHost.waitUntil(() -> orders.findViewById(R.id.order_list_view) != null
                && ((ListView) orders.findViewById(R.id.order_list_view)).getAdapter().getCount() > 0);
        return orders;
    }

    /** The row the list shows for this order, scrolled into view (null when it lists no such order). */
    private static View row(ListView list, JsonObject order) {
        String number = Store.str(order, "orderNumber");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (number.equals(text(list.getAdapter().getView(i, null, list), R.id.item_order_number_tv))) {
                // The matched position is returned through AppHost.row, so the row is on screen
                // and can be clicked.
                return AppHost.row(list, i);
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        View view = row.findViewById(id);
        // A view that is not VISIBLE reads as "", which is how a hidden action becomes an empty
        // part after "|".
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
    }

    /** The state and the right-hand action the order's row shows. */
    private static String shown(ListView list, JsonObject order) {
        View row = row(list, order);
        // Null when the order is not listed, otherwise, for example, "退款中|" when the action button
        // is hidden.
        return row == null ? null : text(row, R.id.item_order_state_tv) + "|" + text(row, R.id.item_order_right_tv);
    }

    private static void awaitShown(final ListView list, final JsonObject order, final String shown) throws Exception {
        AppHost.waitUntil(() -> shown.equals(shown(list, order)));
    }

    /**
     * Waits for the latest alert dialog to be showing, then clicks its right-hand button to
     * confirm.
     */
    private static void confirm() throws Exception {
        AppHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.findViewById(R.id.tv_dialog_right_btn));
    }

    @Test
    public void listShowsEachOrderByItsState() throws Exception {
        JsonObject user = Users.newParent();
        JsonObject unpaid = order(user, 7, OrderApi.UNPAID);
        JsonObject recorded = order(user, 2, OrderApi.PAID);
        JsonObject live = order(user, 5, OrderApi.PAID);
        JsonObject closed = order(user, 3, OrderApi.CLOSED);
        JsonObject refunding = order(user, 1, OrderApi.REFUNDING);
        JsonObject again = order(user, 2, OrderApi.UNPAID);
        OrderListActivity orders = myOrders(user);
        ListView list = orders.findViewById(R.id.order_list_view);
        // All six inserted orders are listed, whatever their state.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("待支付|立即支付", shown(list, unpaid));
        assertEquals("交易成功|评价课程", shown(list, recorded));
        assertEquals("已支付|申请退款", shown(list, live));
        assertEquals("交易关闭|删除订单", shown(list, closed));
        assertEquals("退款中|", shown(list, refunding));
        // Row 0 holds again, the last order inserted.
        View first = AppHost.row(list, 0);
        assertEquals(Store.str(again, "orderNumber"), text(first, R.id.item_order_number_tv));
        assertEquals("高一英语阅读提升", text(first, R.id.item_order_title_tv));

        // An unpaid order of a course bought since is not paid twice.
        click(first.findViewById(R.id.item_order_right_tv));
        AppHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "当前课程已购买，无需再次购买！".equals(((TextView) ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(R.id.tv_dialog_message)).getText().toString()));
        // The refused payment leaves the order unpaid in the store.
        assertEquals(OrderApi.UNPAID, Store.str(again, "status"));
    }

    @Test
    public void refundReviewAndDeleteOrders() throws Exception {
        JsonObject user = Users.newParent();
        JsonObject recorded = order(user, 2, OrderApi.PAID);
        JsonObject live = order(user, 5, OrderApi.PAID);
        JsonObject closed = order(user, 3, OrderApi.CLOSED);
        OrderListActivity orders = myOrders(user);
        ListView list = orders.findViewById(R.id.order_list_view);

        // A paid live course that has not started is refunded after the platform's review.
        click(row(list, live).findViewById(R.id.item_order_right_tv));
        confirm();
        awaitShown(list, live, "退款中|");
        assertEquals("退款申请已提交，平台会在24小时内进行审核", ShadowToast.getTextOfLatestToast());
        // The store itself now marks the order as refunding.
        assertEquals(OrderApi.REFUNDING, Store.str(live, "status"));

        // A bought course is reviewed once: stars and a text.
        click(row(list, recorded).findViewById(R.id.item_order_right_tv));
        Dialog review = ShadowDialog.getLatestDialog();
        View stars = review.findViewById(R.id.star_icon);
        long now = SystemClock.uptimeMillis();
        // A touch far to the right of the stars, at x 10000, selects the top rating; the stored
        // star is then checked to be 5.0.
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10000, 1, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10000, 1, 0));
        ((EditText) review.findViewById(R.id.class_comment_et)).setText("讲得清楚，孩子爱听");
        click(review.findViewById(R.id.class_comment_commit_bt));
        awaitShown(list, recorded, "交易成功|已评价");
        // The order is marked commented, and its row's action changes to 已评价.
        assertEquals(1, Store.integer(recorded, "commentStatus"));
        // The comment is found by the order's number and checked for its text and stars.
        JsonObject comment = AppHost.SERVER.store().first("courseComments",
                row -> Store.str(recorded, "orderNumber").equals(Store.str(row, "orderNumber")));
        assertEquals("讲得清楚，孩子爱听", Store.str(comment, "comment"));
        assertEquals(5.0, Store.dbl(comment, "star"), 0.0);

        // A closed order leaves the list.
        click(row(list, closed).findViewById(R.id.item_order_right_tv));
        confirm();
        // After deletion, two of the three orders remain listed.
        AppHost.waitUntil(() -> row(list, closed) == null && list.getAdapter().getCount() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The order stays in the store, flagged as deleted.
        assertTrue(Store.bool(closed, "deleted"));
    }

    @Test
    public void anUnpaidOfflineOrderIsPaidFromTheList() throws Exception {
        JsonObject user = Users.newParent();
        JsonObject offline = order(user, 3, OrderApi.UNPAID);
        OrderListActivity orders = myOrders(user);
        // For this unpaid order the right-hand action leads to the payment method screen, which
        // must show the order's number.
        click(row((ListView) orders.findViewById(R.id.order_list_view), offline).findViewById(R.id.item_order_right_tv));
        PayWaySelectActivity pay = AppHost.follow(orders, PayWaySelectActivity.class);
        awaitText(pay, Store.str(offline, "orderNumber"));
    }
}
