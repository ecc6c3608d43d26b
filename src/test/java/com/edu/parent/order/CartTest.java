/*
 * Tests the shopping cart screen reached through "购物车" on the Me grid, using the Orders helpers
 * and a fresh process per test. cartWith inserts the cart rows straight into the stub store, signs
 * the user in, navigates to the cart and waits for the title of course 2, which every caller here
 * passes. One test checks that buying needs a checked course and then reaches order confirmation.
 * The other deletes the only row and checks both the server and the empty view.
 */
package com.edu.parent.order;

import static com.edu.parent.order.Orders.awaitText;
import static com.edu.parent.order.Orders.click;
import static com.edu.parent.order.Orders.clickItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ListView;

import com.edu.parent.R;
import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.viewlibrary.pay.OrderConfirmActivity;
import com.edu.viewlibrary.shopcar.ShoppingCartActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The shopping cart, from "购物车" on the "Me" grid. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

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

    /**
     * Inserts one userCarts row per id, each stamped with Store.now(); a repeated id gives
     * repeated rows. Rows must exist before sign-in, since the cart loads them when it opens.
     */
    private static ShoppingCartActivity cartWith(JsonObject user, long... courseIds) throws Exception {
        for (long courseId : courseIds) {
            JsonObject row = new JsonObject();
            row.addProperty("userId", Store.lng(user, "id"));
            row.addProperty("eduCourseId", courseId);
            row.addProperty("createDate", Store.now());
            AppHost.SERVER.store().insert("userCarts", row);
        }
        Users.signIn(user);
        MainActivity main = AppHost.startFromLauncher();
        click(main.findViewById(R.id.ll_main_btn_tab5));
        clickItem((GridView) main.findViewById(R.id.user_gridv), "购物车");
        ShoppingCartActivity cart = AppHost.follow(main, ShoppingCartActivity.class);
        // Waits for the title of course 2 to be visible, so the list has loaded before the cart is
        // returned.
        awaitText(cart, "高一英语阅读提升");
        return cart;
    }

    @Test
    public void pickACartCourseAndGoToTheOrder() throws Exception {
        JsonObject user = Users.newParent();
        final ShoppingCartActivity cart = cartWith(user, 2);
        click(cart.findViewById(R.id.ll_shop_cart_buy_btn));
        // Nothing checked, so buying only toasts this string resource.
        assertEquals(cart.getString(R.string.buy_car_no_choose_tips), ShadowToast.getTextOfLatestToast());

        ListView list = cart.findViewById(R.id.lv_shopping_cart);
        // getChildAt(0) is the first visible row, the only one here; its checkbox area selects the
        // course.
        click(list.getChildAt(0).findViewById(R.id.cb_parent_layout));
        click(cart.findViewById(R.id.ll_shop_cart_buy_btn));
        // peekNextStartedActivity leaves the intent queued, so follow can still take it.
        AppHost.waitUntil(() -> shadowOf(cart).peekNextStartedActivity() != null);
        OrderConfirmActivity confirm = AppHost.follow(cart, OrderConfirmActivity.class);
        // The course id travels as the string "2".
        assertEquals("2", confirm.getIntent().getStringExtra("courseId"));
    }

    @Test
    public void deleteACourseFromTheCart() throws Exception {
        JsonObject user = Users.newParent();
        final long userId = Store.lng(user, "id");
        final ShoppingCartActivity cart = cartWith(user, 2);
        ListView list = cart.findViewById(R.id.lv_shopping_cart);
        click(list.getChildAt(0).findViewById(R.id.tv_shop_cart_delete_btn));
        // The server side must hold no cart rows for this user.
        AppHost.waitUntil(() -> AppHost.SERVER.store().filter("userCarts", row -> Store.lng(row, "userId") == userId).isEmpty());
        // The empty-state image shows once the list reloads with nothing in it.
        AppHost.waitUntil(() -> cart.findViewById(R.id.iv_empty).getVisibility() == android.view.View.VISIBLE);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(!AppHost.visibleTexts(cart).contains("高一英语阅读提升"));
    }
}
