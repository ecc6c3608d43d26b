/*
 * Drives the detail page of a course the user has not bought, in Robolectric against a stub server
 * that the class points the app at once. Each test opens the main screen and the course centre
 * tab, then starts the detail page for a course id through UIHelper. It then taps texts and views
 * and checks what comes back: texts on screen, toasts, the next started intent, and the rows the
 * stub server stores or the requests it logs. The tests cover the intro, catalogue and review
 * tabs, the timed trial, offline and expired courses, the cart and both order screens, the login
 * and certification gates, and sending a question.
 */
package com.edu.parent.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.edu.parent.Users;
import com.edu.parent.start.AppHost;
import com.edu.parent.view.main.activity.MainActivity;
import com.edu.parent.view.userinfo.activity.LoginActivity;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.pay.OrderConfirmActivity;
import com.edu.viewlibrary.pay.OrderTheOrderActivity;
import com.edu.viewlibrary.publics.activity.OpinionFeedbackActivity;
import com.edu.viewlibrary.publics.course.activity.CourseDetailActivity;
import com.edu.viewlibrary.publics.video.SmallJYCVideoPlayer;
import com.edu.viewlibrary.utils.UIHelper;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.OrderApi;
import stubserver.Store;

/** A course's page before it is bought: intro, catalogue, reviews, the trial, buying and asking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CourseDetailTest {

    /**
     * Runs once for the class, so every test in it talks to the same stub server and sees rows
     * stored by earlier tests.
     */
    @BeforeClass
    public static void startServer() {
        AppHost.pointAppAtServer();
    }

    @Before
    public void newProcess() throws Exception {
        // Each test begins from Screen.newProcess(), so screens and sign-in state from the
        // previous test are not reused. Rows already stored on the server are not removed here.
        Screen.newProcess();
    }

    /** The course's page, opened from the course centre's list as the user does. */
    private static CourseDetailActivity course(MainActivity main, String id) throws Exception {
        // The course centre tab is opened and its list loaded first, so the detail page is started
        // from the main screen in the same way the list starts it.
        Screen.courseCentre(main);
        UIHelper.startCourseDetailActivity(main, id);
        // The page counts as ready only once its tab bar shows "介绍" and "评价", so callers can read
        // or tap at once.
        CourseDetailActivity detail = AppHost.follow(main, CourseDetailActivity.class);
        Screen.waitFor(detail, "介绍", "评价");
        return detail;
    }

    @Test
    public void detailShowsIntroCatalogueReviewsAndAThreeMinuteTrial() throws Exception {
        // A second parent writes the review, so the review tab must show that author's nickname
        // rather than the viewer's. With anonymousFlag 0 the name is expected on the review.
        JsonObject other = Users.newParent();
        JsonObject comment = new JsonObject();
        // eduCourseId 2 ties the review to the course this test opens below.
        comment.addProperty("eduCourseId", 2);
        comment.addProperty("userId", Store.lng(other, "id"));
        comment.addProperty("userType", 2);
        comment.addProperty("anonymousFlag", 0);
        comment.addProperty("star", 5);
        comment.addProperty("comment", "讲解清楚，孩子阅读速度明显提高。");
        comment.addProperty("createDate", "2024-10-08 20:00:00");
        AppHost.SERVER.store().insert("courseComments", comment);

        // No one signs in, so the page is seen by a guest and the course counts as not bought.
        MainActivity main = Screen.home();
        CourseDetailActivity detail = course(main, "2");
        // The sign-up count is read from the stored course row rather than written out, so the
        // expected text follows whatever number the store holds.
        Screen.waitFor(detail, "开课时间：随到随学", "共12次", "￥299.00",
                Store.integer(AppHost.SERVER.store().find("courses", 2), "enterNums") + "人报名",
                "李老师", "高中英语教师，擅长阅读与写作。", "精读与泛读结合，提升阅读速度。");
        // The unit's lessons only show after its heading is tapped, while the second unit still
        // shows as a heading.
        Screen.tap(detail, "目录");
        Screen.tap(detail, "第一单元 精读方法");
        Screen.waitFor(detail, "[视频]主旨大意题", "[视频]细节理解题", "第二单元 泛读训练");
        Screen.tap(detail, "评价");
        Screen.waitFor(detail, "讲解清楚，孩子阅读速度明显提高。", Store.str(other, "nickname"));

        // Not bought: the player's play icon plays three minutes, then stops (the phone is on
        // mobile data, so the user first agrees to play over it).
        SmallJYCVideoPlayer player = detail.findViewById(R.id.iv_course_player);
        // The play icon starts the video. The dialog asking to play over mobile data must be
        // confirmed before the trial toast appears.
        Screen.tap(detail.findViewById(R.id.player_vod_end_img));
        Screen.confirmDialog();
        assertEquals("当前课程未购买，只能试看三分钟哦", ShadowToast.getTextOfLatestToast());
        // 170000 ms is 2 min 50 s, under the three-minute trial, so the video still plays. Another
        // 15000 ms brings it to 185000 ms, past 180000, so playback stops and the trial-over toast
        // shows.
        AppHost.idleFor(170000);
        assertTrue(player.isPlaying());
        AppHost.idleFor(15000);
        assertFalse(player.isPlaying());
        assertEquals("免费试看已结束，购买后可观看完整课程", ShadowToast.getTextOfLatestToast());
        // The trial played lesson 8 of course 2, fetched as a playlist from the server.
        assertTrue(AppHost.SERVER.requests().contains("video/course_2/lesson_8.m3u8"));
    }

    @Test
    public void anOfflineCourseShowsItsScheduleAndOneStartedIsNoLongerSold() throws Exception {
        // The parent is certified and signed in, so the login and certification gates tested
        // further down cannot block these buttons. Any refusal here comes from the course itself.
        JsonObject user = Users.newParent();
        Users.certify(user);
        Users.signIn(user);
        MainActivity main = Screen.home();
        CourseDetailActivity detail = course(main, "3");
        // An offline course shows its start time, a schedule with each session date, and its
        // price.
        Screen.waitFor(detail, "上课时间：2030年07月10日 09:00", "课程安排", "2030-07-10", "2030-07-12", "2030-07-14",
                "￥2400.00");

        // Course 16 has already started. Both buttons answer with the same expired toast and do
        // nothing else: no screen starts and no cart row is stored for the user.
        CourseDetailActivity started = course(main, "16");
        Screen.tap(started, "购买");
        assertEquals("该课程已过期", ShadowToast.getTextOfLatestToast());
        Screen.tap(started, "添加");
        assertEquals("该课程已过期", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(started).getNextStartedActivity());
        assertTrue(AppHost.SERVER.store().where("userCarts", "userId", Store.str(user, "id")).isEmpty());
    }

    @Test
    public void buyingHandsTheCourseToOrderConfirmation() throws Exception {
        JsonObject user = Users.newParent();
        Users.certify(user);
        Users.signIn(user);
        MainActivity main = Screen.home();
        CourseDetailActivity detail = course(main, "2");
        // The buttons are only tapped after the page has the server's answer that the course is
        // still on sale.
        Screen.awaitOnSale(detail);
        // The first add stores one cart row. The second is refused with the already-in-cart toast,
        // so the user's cart ends with exactly one row, for course 2.
        Screen.tap(detail, "添加");
        AppHost.waitUntil(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        Screen.tap(detail, "添加");
        AppHost.waitUntil(() -> "该课程已在购物车中".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> cart = AppHost.SERVER.store().where("userCarts", "userId", Store.str(user, "id"));
        assertEquals(1, cart.size());
        assertEquals(2, Store.lng(cart.get(0), "eduCourseId"));

        // For an online course, buying opens the single-item confirmation screen. Paying there
        // stores an unpaid order of 299.00, closes the screen, and starts the pay-way screen with
        // the order number in the "OrderNumber" extra.
        Screen.tap(detail, "购买");
        OrderConfirmActivity confirm = AppHost.follow(detail, OrderConfirmActivity.class);
        Screen.waitFor(confirm, "高一英语阅读提升", "李老师", "299.00");
        Screen.tap(confirm, R.id.ll_order_con_pay);
        AppHost.waitUntil(confirm::isFinishing);
        // The user was just created, so the first order row with the user's id is the one paying
        // stored.
        JsonObject order = AppHost.SERVER.store().first("orders", row -> Store.lng(row, "userId") == Store.lng(user, "id"));
        assertEquals(2, Store.lng(order, "eduCourseId"));
        assertEquals(OrderApi.UNPAID, Store.str(order, "status"));
        assertEquals("299.00", Store.str(order, "money"));
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertTrue(pay.getComponent().getClassName().endsWith("PayWaySelectActivity"));
        assertEquals(Store.str(order, "orderNumber"), pay.getStringExtra("OrderNumber"));

        // An offline course has several ticket kinds, chosen on the multi-ticket order screen.
        CourseDetailActivity offline = course(main, "3");
        Screen.awaitOnSale(offline);
        Screen.tap(offline, "购买");
        OrderTheOrderActivity tickets = AppHost.follow(offline, OrderTheOrderActivity.class);
        // The ticket kinds come from the price-list request. Until one is chosen, paying is
        // refused with "请选择门票".
        AppHost.waitUntil(() -> AppHost.SERVER.requests().contains("edu/course-price-list"));
        Screen.tap(tickets, R.id.ll_order_con_paybtn);
        assertEquals("请选择门票", ShadowToast.getTextOfLatestToast());
        Screen.tap(tickets, R.id.ordertheorder_Purchase_ll);
        Dialog kinds = ShadowDialog.getLatestDialog();
        AdapterView<?> list = kinds.findViewById(R.id.order_dialog_lv);
        // Every row of the ticket dialog is checked. On the "周末班" row the plus button is tapped
        // twice, so two tickets of that kind are chosen and none of the others.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = AppHost.row(list, i);
            if (Screen.texts(row).contains("周末班")) {
                Screen.tap(row.findViewById(R.id.oeder_tickets_num_add_im));
                Screen.tap(row.findViewById(R.id.oeder_tickets_num_add_im));
            }
        }
        // Closing the dialog with its confirm image hands the count back to the order screen,
        // which then reads "已选2张门票".
        Screen.tap(kinds.findViewById(R.id.order_dialog_im));
        Screen.waitFor(tickets, "已选2张门票");
        Screen.tap(tickets, R.id.ll_order_con_paybtn);
        AppHost.waitUntil(tickets::isFinishing);
        JsonObject ticketOrder = AppHost.SERVER.store().first("orders", row -> Store.lng(row, "userId") == Store.lng(user, "id")
                && Store.lng(row, "eduCourseId") == 3);
        // Two weekend tickets come to 3600.00, that is 1800.00 each. The order stores the count as
        // num and the chosen kind as its first item.
        assertEquals("3600.00", Store.str(ticketOrder, "money"));
        assertEquals(2, Store.integer(ticketOrder, "num"));
        assertEquals("周末班", Store.str(ticketOrder.getAsJsonArray("items").get(0).getAsJsonObject(), "name"));
    }

    @Test
    public void buyingNeedsALoginAndACertifiedParent() throws Exception {
        // A guest who taps buy is sent to the login screen.
        MainActivity main = Screen.home();
        CourseDetailActivity detail = course(main, "2");
        Screen.awaitOnSale(detail);
        Screen.tap(detail, "购买");
        AppHost.follow(detail, LoginActivity.class);

        // Signed in but not certified: buying asks for certification. Confirming moves on to a
        // certification screen, and no order is stored.
        JsonObject user = Users.newParent();
        Users.signIn(user);
        main = Screen.home();
        detail = course(main, "2");
        Screen.awaitOnSale(detail);
        Screen.tap(detail, "购买");
        assertTrue(Screen.texts(ShadowAlertDialog.getLatestAlertDialog()).contains("通过认证后才可访问该功能，是否立即进行认证"));
        Screen.confirmDialog();
        String next = shadowOf(detail).getNextStartedActivity().getComponent().getClassName();
        // Either certification screen is accepted. The class name is the failure message, so a
        // wrong screen shows which one started.
        assertTrue(next, next.endsWith("ParentCertificationActivity") || next.endsWith("ExamineActivity"));
        assertTrue(AppHost.SERVER.store().where("orders", "userId", Store.str(user, "id")).isEmpty());
    }

    @Test
    public void askingTheProviderReachesTheServer() throws Exception {
        JsonObject user = Users.newParent();
        Users.signIn(user);
        MainActivity main = Screen.home();
        CourseDetailActivity detail = course(main, "2");
        // Asking opens the feedback screen for course 2.
        Screen.tap(detail, "咨询");
        OpinionFeedbackActivity ask = AppHost.follow(detail, OpinionFeedbackActivity.class);
        EditText question = ask.findViewById(R.id.opinion_feedback_student_et);
        StringBuilder tooLong = new StringBuilder();
        // 201 characters, one over the 200 limit, are refused with a toast and the screen stays
        // open.
        for (int i = 0; i < 201; i++) {
            tooLong.append('问');
        }
        question.setText(tooLong);
        Screen.tap(ask, R.id.opinion_feedback_student_btn);
        assertEquals("不能超过200个字", ShadowToast.getTextOfLatestToast());

        question.setText("周末有线下答疑吗？");
        Screen.tap(ask, R.id.opinion_feedback_student_btn);
        // A question within the limit is sent; the screen closes and shows the success toast.
        AppHost.waitUntil(ask::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The stored row is of type "2" (held as text), targets course 2, and carries the asking
        // user's id.
        JsonObject advice = AppHost.SERVER.store().findBy("courseAdvices", "content", "周末有线下答疑吗？");
        assertEquals("2", Store.str(advice, "type"));
        assertEquals(2, Store.lng(advice, "targetId"));
        assertEquals(Store.lng(user, "id"), Store.lng(advice, "userId"));
    }
}
