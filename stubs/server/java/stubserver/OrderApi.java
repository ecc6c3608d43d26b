/*
 * Replacement server standing in for the app's backend, which cannot be had.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Wallet, cart, orders and payment. Tables: "orders" (kind course or recharge, status unpaid /
 * paid / closed / refunding / refunded / refundFailed, price lines in items), "userCarts",
 * "capitalDetails" (the wallet ledger: direction in/out; the balance is its sum), "cashAccounts"
 * (withdrawal accounts), "withdrawals" and "payments" (pay requests handed to WeChat Pay or
 * Alipay). WeChat Pay and Alipay only get their parameters here: the order stays unpaid, since
 * their SDK stand-ins never pay; {@link #settle} is what their payment notice would run. Balance
 * payment is settled at once. The pay password is the user row's "payPassword" (set by
 * user/create-pay-password).
 */
public final class OrderApi {

    public static final String KIND_COURSE = "course";
    public static final String KIND_RECHARGE = "recharge";
    /** Order type the app sends for a wallet top-up. */
    public static final String TYPE_RECHARGE = "5";

    public static final String UNPAID = "unpaid";
    public static final String PAID = "paid";
    public static final String CLOSED = "closed";
    public static final String REFUNDING = "refunding";
    public static final String REFUNDED = "refunded";
    public static final String REFUND_FAILED = "refundFailed";

    public static final String IN = "in";
    public static final String OUT = "out";

    /** Smallest withdrawal and withdrawals allowed per day (the wallet screen's texts). */
    public static final BigDecimal MIN_WITHDRAWAL = new BigDecimal("10");
    public static final int WITHDRAWALS_PER_DAY = 2;

    static final String MERCHANT_ID = "1230000109";
    static final String SIGN_KEY = "replacement-server-sign-key";

    private OrderApi() {
    }

    public static void register(ReplacementServer s) {
        s.register("aliPay/unifiedorder", r -> externalPay(r, "aliPay"));
        s.register("wxPay/unifiedorder", r -> externalPay(r, "wxPay"));
        s.register("balancePay/unifiedorder", OrderApi::balancePay);
        s.register("common/cancel-course-order", OrderApi::cancel);
        s.register("common/cancelCombinationPay", OrderApi::cancelCombination);
        s.register("common/course-order-by-number", OrderApi::payStatus);
        s.register("common/create-cash-account", OrderApi::createCashAccount);
        s.register("common/create-course-comment", OrderApi::comment);
        s.register("common/create-course-order", OrderApi::createOrder);
        s.register("common/delete-course-order", OrderApi::delete);
        s.register("common/get-balance-account", OrderApi::wallet);
        s.register("common/get-course-order", OrderApi::orderList);
        s.register("common/req-refund", OrderApi::refund);
        s.register("common/reqCombinationPay", OrderApi::startCombination);
        s.register("common/set-up-alert", OrderApi::alert);
        s.register("common/submit-enchashment", OrderApi::withdraw);
        s.register("common/withdrawals-info", OrderApi::cashAccounts);
        s.register("obtain/capital-details", OrderApi::capitalDetails);
        s.register("user/cart-add", OrderApi::cartAdd);
        s.register("user/cart-delete", OrderApi::cartDelete);
        s.register("user/cart-delete-all", OrderApi::cartDeleteAll);
        s.register("user/cart-list", OrderApi::cartList);
    }

    // ---- shared with other areas ----

    /**
     * A paid course order, also while a refund is asked or after it was refused.
     */
    public static boolean bought(JsonObject order) {
        String status = Store.str(order, "status");
        return PAID.equals(status) || REFUNDING.equals(status) || REFUND_FAILED.equals(status);
    }

    /**
     * A course order whose tickets are taken: unpaid or bought.
     */
    public static boolean holdsTickets(JsonObject order) {
        return KIND_COURSE.equals(Store.str(order, "kind"))
                && (UNPAID.equals(Store.str(order, "status")) || bought(order));
    }

    /**
     * The user's wallet balance: the sum of the ledger.
     */
    public static BigDecimal balance(Store store, JsonObject user) {
        final long userId = Store.lng(user, "id");
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (JsonObject row : store.filter("capitalDetails", row -> Store.lng(row, "userId") == userId)) {
            BigDecimal money = CourseApi.money(Store.str(row, "money"));
            sum = IN.equals(Store.str(row, "direction")) ? sum.add(money) : sum.subtract(money);
        }
        return sum;
    }

    /**
     * Adds a ledger row to the user's wallet.
     */
    public static JsonObject ledger(Store store, long userId, String direction, BigDecimal money, String billingName,
                                    String orderNumber) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("userType", AccountApi.USER_TYPE_PARENT);
        row.addProperty("direction", direction);
        row.addProperty("money", CourseApi.moneyText(money));
        row.addProperty("billingName", billingName);
        row.addProperty("orderNumber", orderNumber == null ? "" : orderNumber);
        row.addProperty("payTime", Store.now());
        return store.insert("capitalDetails", row);
    }

    /**
     * Marks an unpaid order paid by payWay: a course counts as bought and its sign-ups rise by the
     * tickets; a top-up credits the wallet. Balance payment runs it at once; a WeChat Pay or
     * Alipay payment notice would run it.
     */
    public static void settle(Store store, JsonObject order, String payWay) {
        if (!UNPAID.equals(Store.str(order, "status"))) {
            throw new Refused("订单状态已变更");
        }
        order.addProperty("status", PAID);
        order.addProperty("payWay", payWay);
        order.addProperty("payTime", Store.now());
        if (KIND_RECHARGE.equals(Store.str(order, "kind"))) {
            ledger(store, Store.lng(order, "userId"), IN, CourseApi.money(Store.str(order, "money")), "余额充值",
                    Store.str(order, "orderNumber"));
        } else {
            JsonObject course = store.find("courses", Store.lng(order, "eduCourseId"));
            if (course != null) {
                course.addProperty("enterNums", Store.integer(course, "enterNums") + Store.integer(order, "num"));
            }
        }
    }

    /**
     * The order status the app shows: 1 unpaid, 2 done, 3 closed, 4 refunding, 5 refunded, 6 refund
     * refused, 7 paid and still refundable in time (an offline or live course not started yet).
     */
    public static int orderStatus(Store store, JsonObject order, long now) {
        String status = Store.str(order, "status");
        if (UNPAID.equals(status)) {
            return 1;
        } else if (CLOSED.equals(status)) {
            return 3;
        } else if (REFUNDING.equals(status)) {
            return 4;
        } else if (REFUNDED.equals(status)) {
            return 5;
        } else if (REFUND_FAILED.equals(status)) {
            return 6;
        }
        JsonObject course = store.find("courses", Store.lng(order, "eduCourseId"));
        if (course != null && Store.integer(course, "type") != 2) {
            Long start = CourseApi.millis(Store.str(course, "startTime"));
            if (start != null && now < start) {
                return 7;
            }
        }
        return 2;
    }

    // ---- helpers ----

    private static JsonObject ownOrderByNumber(Request r, JsonObject user) {
        final String number = r.require("orderNumber");
        final long userId = Store.lng(user, "id");
        JsonObject order = r.store().first("orders", row -> number.equals(Store.str(row, "orderNumber"))
                && Store.lng(row, "userId") == userId && !Store.bool(row, "deleted"));
        if (order == null) {
            throw new Refused("订单不存在");
        }
        return order;
    }

    private static JsonObject ownOrderById(Request r, JsonObject user) {
        JsonObject order = r.store().find("orders", r.lng("id", -1));
        if (order == null || Store.lng(order, "userId") != Store.lng(user, "id") || Store.bool(order, "deleted")) {
            throw new Refused("订单不存在");
        }
        return order;
    }

    private static JsonObject unpaid(JsonObject order) {
        if (!UNPAID.equals(Store.str(order, "status"))) {
            throw new Refused("订单已支付或已关闭");
        }
        return order;
    }

    /**
     * What is left to pay on an order once the balance part of a combination payment is taken.
     */
    private static BigDecimal due(JsonObject order) {
        return CourseApi.money(Store.str(order, "money")).subtract(CourseApi.money(Store.str(order, "combinationMoney")));
    }

    private static String orderNumber(long id) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", id);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String orderName(Store store, JsonObject order) {
        if (KIND_RECHARGE.equals(Store.str(order, "kind"))) {
            return "余额充值";
        }
        JsonObject course = store.find("courses", Store.lng(order, "eduCourseId"));
        return course == null ? "课程订单" : Store.str(course, "name");
    }

    // ---- orders ----

    /**
     * JSON array of {anonymousFlag, type, courseType, eduCourseId, eduCoursePriceId, num,
     * eduCoursePrice}: one order. A top-up (type "5") costs the sum of the amounts sent; a course
     * order costs each line's price option at its current price (an option of another course is
     * read as the course's first option), and needs the course on sale, tickets left and, for a
     * recorded or live course, not bought yet (OrderInfoBean.object).
     */
    static Object createOrder(Request r) {
        JsonObject user = r.requireUser();
        Store store = r.store();
        JsonArray lines = r.array();
        if (lines.size() == 0) {
            throw new Refused("请选择要购买的课程");
        }
        long now = System.currentTimeMillis();
        JsonObject first = lines.get(0).getAsJsonObject();
        JsonObject order = new JsonObject();
        order.addProperty("userId", Store.lng(user, "id"));
        order.addProperty("userType", AccountApi.USER_TYPE_PARENT);
        order.addProperty("anonymousFlag", Store.integer(first, "anonymousFlag"));
        JsonArray items = new JsonArray();
        BigDecimal total = BigDecimal.ZERO.setScale(2);
        int tickets = 0;
        if (TYPE_RECHARGE.equals(Store.str(first, "type"))) {
            for (JsonElement element : lines) {
                JsonObject line = element.getAsJsonObject();
                int num = Math.max(1, Store.integer(line, "num"));
                total = total.add(CourseApi.money(Store.str(line, "eduCoursePrice")).multiply(new BigDecimal(num)));
            }
            if (total.signum() <= 0) {
                throw new Refused("充值金额必须大于0");
            }
            order.addProperty("kind", KIND_RECHARGE);
            order.addProperty("eduCourseId", 0);
            tickets = 1;
        } else {
            JsonObject course = store.find("courses", Store.lng(first, "eduCourseId"));
            if (course == null) {
                throw new Refused("课程不存在");
            }
            if (!CourseApi.onSale(course, now)) {
                throw new Refused("该课程已过期");
            }
            long courseId = Store.lng(course, "id");
            if (Store.integer(course, "type") != 1 && CourseApi.boughtOrder(store, user, courseId) != null) {
                throw new Refused("您已购买该课程，无需再次购买");
            }
            List<JsonObject> options = CourseApi.prices(store, courseId);
            if (options.isEmpty()) {
                throw new Refused("课程暂无价格");
            }
            for (JsonElement element : lines) {
                JsonObject line = element.getAsJsonObject();
                JsonObject price = store.find("coursePrices", Store.lng(line, "eduCoursePriceId"));
                if (price == null || Store.lng(price, "eduCourseId") != courseId) {
                    price = options.get(0);
                }
                int num = Store.integer(line, "num");
                if (num < 1) {
                    throw new Refused("购买数量不能少于1");
                }
                if (num > CourseApi.remaining(store, price)) {
                    throw new Refused(Store.str(price, "name") + "余量不足");
                }
                BigDecimal unit = CourseApi.unitPrice(price, now);
                JsonObject item = new JsonObject();
                item.addProperty("eduCoursePriceId", Store.lng(price, "id"));
                item.addProperty("name", Store.str(price, "name"));
                item.addProperty("num", num);
                item.addProperty("price", CourseApi.moneyText(unit));
                items.add(item);
                total = total.add(unit.multiply(new BigDecimal(num)));
                tickets += num;
            }
            order.addProperty("kind", KIND_COURSE);
            order.addProperty("eduCourseId", courseId);
        }
        order.add("items", items);
        order.addProperty("num", tickets);
        order.addProperty("money", CourseApi.moneyText(total));
        order.addProperty("combinationMoney", "0.00");
        order.addProperty("status", UNPAID);
        order.addProperty("createTime", Store.now());
        order.addProperty("alertFlag", 0);
        order.addProperty("commentStatus", 0);
        order.addProperty("star", 0);
        order.addProperty("comment", "");
        order.addProperty("reason", "");
        order.addProperty("deleted", false);
        store.insert("orders", order);
        order.addProperty("orderNumber", orderNumber(Store.lng(order, "id")));

        JsonObject out = new JsonObject();
        out.addProperty("orderNumber", Store.str(order, "orderNumber"));
        out.addProperty("money", total);
        return Reply.of("下单成功", out);
    }

    /**
     * {page}: the user's course orders, newest first, under content (ClazzOrderBean.object).
     */
    static Object orderList(Request r) {
        final long userId = Store.lng(r.requireUser(), "id");
        Store store = r.store();
        long now = System.currentTimeMillis();
        List<JsonObject> rows = store.filter("orders", row -> Store.lng(row, "userId") == userId
                && KIND_COURSE.equals(Store.str(row, "kind")) && !Store.bool(row, "deleted"));
        List<JsonObject> items = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject order = rows.get(i);
            JsonObject course = store.find("courses", Store.lng(order, "eduCourseId"));
            JsonObject item = new JsonObject();
            item.addProperty("id", Store.lng(order, "id"));
            item.addProperty("orderNumber", Store.str(order, "orderNumber"));
            item.addProperty("orderStatus", orderStatus(store, order, now));
            item.addProperty("createTime", Store.str(order, "createTime"));
            item.addProperty("eduCourseId", Store.lng(order, "eduCourseId"));
            StringBuilder priceNames = new StringBuilder();
            for (JsonElement line : order.getAsJsonArray("items")) {
                if (priceNames.length() > 0) {
                    priceNames.append("、");
                }
                priceNames.append(Store.str(line.getAsJsonObject(), "name"));
            }
            item.addProperty("offlinePriceName", priceNames.toString());
            item.addProperty("num", Store.integer(order, "num"));
            item.addProperty("money", CourseApi.money(Store.str(order, "money")));
            if (course != null) {
                item.addProperty("name", Store.str(course, "name"));
                item.addProperty("url", CourseApi.picture(course));
                item.addProperty("type", Store.integer(course, "type"));
                item.addProperty("courseType", Store.integer(course, "courseType"));
                item.addProperty("grade", Views.name(store, "grades", Store.lng(course, "gradeId")));
                item.addProperty("subject", Views.name(store, "grades", Store.lng(course, "subjectId")));
                item.addProperty("city", Views.name(store, "regions", Store.lng(course, "cityId")));
                item.addProperty("curriculaTime", Store.str(course, "startTime"));
                item.addProperty("period", Store.integer(course, "nums"));
            }
            item.addProperty("commentStatus", Store.integer(order, "commentStatus"));
            item.addProperty("star", Store.dbl(order, "star"));
            item.addProperty("comment", Store.str(order, "comment"));
            item.addProperty("reason", Store.str(order, "reason"));
            items.add(item);
        }
        return Store.page(items, r.page(), r.size(), "content");
    }

    /**
     * {id}: closes an unpaid order; a balance part taken for a combination payment goes back.
     */
    static Object cancel(Request r) {
        JsonObject user = r.requireUser();
        JsonObject order = ownOrderById(r, user);
        if (!UNPAID.equals(Store.str(order, "status"))) {
            throw new Refused("该订单不能取消");
        }
        releaseCombination(r.store(), order);
        order.addProperty("status", CLOSED);
        return Reply.message("订单已取消");
    }

    /**
     * {id}: removes a closed or refunded order from the list.
     */
    static Object delete(Request r) {
        JsonObject user = r.requireUser();
        JsonObject order = ownOrderById(r, user);
        String status = Store.str(order, "status");
        if (!CLOSED.equals(status) && !REFUNDED.equals(status)) {
            throw new Refused("该订单不能删除");
        }
        order.addProperty("deleted", true);
        return Reply.message("删除成功");
    }

    /**
     * {orderNumber}: asks a refund for a paid order of an offline or live course that has not
     * started and cost money. The platform reviews it; nothing is paid back until then.
     */
    static Object refund(Request r) {
        JsonObject user = r.requireUser();
        JsonObject order = ownOrderByNumber(r, user);
        if (orderStatus(r.store(), order, System.currentTimeMillis()) != 7) {
            throw new Refused("该订单不能申请退款");
        }
        if (CourseApi.money(Store.str(order, "money")).signum() <= 0) {
            throw new Refused("免费课程不能申请退款");
        }
        order.addProperty("status", REFUNDING);
        order.addProperty("refundTime", Store.now());
        return Reply.message("退款申请已提交，平台会在24小时内进行审核");
    }

    /**
     * {orderNumber, eduCourseId, star, comment}: the one comment of a bought order.
     */
    static Object comment(Request r) {
        JsonObject user = r.requireUser();
        JsonObject order = ownOrderByNumber(r, user);
        if (!KIND_COURSE.equals(Store.str(order, "kind")) || !bought(order)) {
            throw new Refused("购买课程后才能评价");
        }
        if (r.has("eduCourseId") && r.lng("eduCourseId", -1) != Store.lng(order, "eduCourseId")) {
            throw new Refused("订单与课程不符");
        }
        if (Store.integer(order, "commentStatus") == 1) {
            throw new Refused("您已评价过该课程");
        }
        Double star = r.dbl("star");
        if (star == null || star <= 0 || star > 5) {
            throw new Refused("请选择评分");
        }
        String text = r.require("comment");
        if (text.length() > 200) {
            throw new Refused("评价内容不能超过200字");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("eduCourseId", Store.lng(order, "eduCourseId"));
        comment.addProperty("orderNumber", Store.str(order, "orderNumber"));
        comment.addProperty("userId", Store.lng(user, "id"));
        comment.addProperty("userType", AccountApi.USER_TYPE_PARENT);
        comment.addProperty("anonymousFlag", Store.integer(order, "anonymousFlag"));
        comment.addProperty("star", star);
        comment.addProperty("comment", text);
        comment.addProperty("createDate", Store.now());
        r.store().insert("courseComments", comment);
        order.addProperty("commentStatus", 1);
        order.addProperty("star", star);
        order.addProperty("comment", text);
        return Reply.message("评价成功");
    }

    /**
     * {orderNumber, alertFlag}: the reminder flag of a bought order (sent without a token). As the
     * course page reads it, 0 (a new order's) means its lessons are reminded of and 1 that the
     * reminder was cancelled.
     */
    static Object alert(Request r) {
        final String number = r.require("orderNumber");
        JsonObject order = r.store().first("orders", row -> number.equals(Store.str(row, "orderNumber")));
        if (order == null || !bought(order)) {
            throw new Refused("订单不存在");
        }
        order.addProperty("alertFlag", r.integer("alertFlag", 0));
        return Reply.message(r.integer("alertFlag", 0) == 0 ? "已添加提醒" : "已取消提醒");
    }

    /**
     * {orderNumber}: payStatus 1 once paid, and the order's courses (PayResultBean.object).
     */
    static Object payStatus(Request r) {
        JsonObject order = ownOrderByNumber(r, r.requireUser());
        JsonObject out = new JsonObject();
        out.addProperty("payStatus", UNPAID.equals(Store.str(order, "status")) || CLOSED.equals(Store.str(order, "status")) ? 0 : 1);
        JsonArray courses = new JsonArray();
        if (KIND_COURSE.equals(Store.str(order, "kind"))) {
            courses.add(Store.str(order, "eduCourseId"));
        }
        out.add("eduCourseId", courses);
        return out;
    }

    // ---- payment ----

    /**
     * {orderNumber, useCombination}: the WeChat Pay request parameters (WxPayInfoResponseBean) or
     * the Alipay order string (AliPayInfoResponseBean) for what is left to pay. The request is
     * recorded in payments; the order stays unpaid.
     */
    static Object externalPay(Request r, String payWay) {
        JsonObject user = r.requireUser();
        Store store = r.store();
        JsonObject order = unpaid(ownOrderByNumber(r, user));
        BigDecimal amount = r.bool("useCombination") ? due(order) : CourseApi.money(Store.str(order, "money"));
        if (amount.signum() <= 0) {
            throw new Refused("订单无需支付，请使用钱包支付");
        }
        String number = Store.str(order, "orderNumber");
        JsonObject payment = new JsonObject();
        payment.addProperty("orderNumber", number);
        payment.addProperty("payWay", payWay);
        payment.addProperty("money", CourseApi.moneyText(amount));
        payment.addProperty("status", UNPAID);
        payment.addProperty("createTime", Store.now());
        store.insert("payments", payment);
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        if ("wxPay".equals(payWay)) {
            String prepayId = "wx" + number + Store.lng(payment, "id");
            payment.addProperty("prepayId", prepayId);
            JsonObject out = new JsonObject();
            out.addProperty("partnerid", MERCHANT_ID);
            out.addProperty("prepayId", prepayId);
            out.addProperty("nonceStr", nonce);
            out.addProperty("timestamp", timestamp);
            // WeChat Pay's app signing takes the uppercase MD5 hex of the sorted parameters with
            // "&key=" appended, as here, but WeChat Pay's string also includes appid, which this
            // one leaves out. The prepayId is also built from the order number and payment id
            // instead of being returned by WeChat Pay's unified order call.
            out.addProperty("sign", md5("noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + MERCHANT_ID
                    + "&prepayid=" + prepayId + "&timestamp=" + timestamp + "&key=" + SIGN_KEY));
            return out;
        }
        // Alipay's alipay.trade.app.pay string carries app_id and sign_type and is signed with RSA
        // or RSA2. This string has neither field, and its sign is an MD5 of the content with the
        // key appended.
        String content = "biz_content={\"out_trade_no\":\"" + number + "\",\"total_amount\":\"" + CourseApi.moneyText(amount)
                + "\",\"subject\":\"" + orderName(store, order) + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}"
                + "&charset=utf-8&method=alipay.trade.app.pay&partner=" + MERCHANT_ID + "&timestamp=" + Store.now()
                + "&version=1.0";
        return content + "&sign=" + md5(content + SIGN_KEY);
    }

    /**
     * {payType 2, orderNumber, useCombination}: pays a course order from the wallet. Needs a pay
     * password once there is money to pay, and enough balance; the order is then paid.
     */
    static Object balancePay(Request r) {
        JsonObject user = r.requireUser();
        Store store = r.store();
        JsonObject order = unpaid(ownOrderByNumber(r, user));
        if (KIND_RECHARGE.equals(Store.str(order, "kind"))) {
            throw new Refused("充值订单不能使用钱包支付");
        }
        BigDecimal amount = due(order);
        if (amount.signum() > 0) {
            String payPassword = Store.str(user, "payPassword");
            if (payPassword == null || payPassword.isEmpty()) {
                throw new Refused("请先设置支付密码");
            }
            if (balance(store, user).compareTo(amount) < 0) {
                throw new Refused("余额不足，请选择其他支付方式");
            }
            ledger(store, Store.lng(user, "id"), OUT, amount, "购买课程：" + orderName(store, order),
                    Store.str(order, "orderNumber"));
        }
        settle(store, order, "balancePay");
        return Reply.message("支付成功");
    }

    /**
     * {orderNumber}: takes the whole balance towards an order that costs more than it, and answers
     * the part taken (MixPayParBean.object.money); the rest is paid by WeChat Pay or Alipay.
     */
    static Object startCombination(Request r) {
        JsonObject user = r.requireUser();
        Store store = r.store();
        JsonObject order = unpaid(ownOrderByNumber(r, user));
        BigDecimal taken = CourseApi.money(Store.str(order, "combinationMoney"));
        if (taken.signum() == 0) {
            BigDecimal balance = balance(store, user);
            if (balance.signum() <= 0) {
                throw new Refused("余额不足，无法组合支付");
            }
            if (balance.compareTo(CourseApi.money(Store.str(order, "money"))) >= 0) {
                throw new Refused("余额充足，请直接使用钱包支付");
            }
            if (Store.str(user, "payPassword") == null || Store.str(user, "payPassword").isEmpty()) {
                throw new Refused("请先设置支付密码");
            }
            taken = balance;
            ledger(store, Store.lng(user, "id"), OUT, taken, "组合支付：" + orderName(store, order),
                    Store.str(order, "orderNumber"));
            order.addProperty("combinationMoney", CourseApi.moneyText(taken));
        }
        JsonObject out = new JsonObject();
        out.addProperty("money", CourseApi.moneyText(taken));
        return out;
    }

    /**
     * {orderNumber}: gives back the balance part of a combination payment of an unpaid order.
     */
    static Object cancelCombination(Request r) {
        JsonObject user = r.requireUser();
        JsonObject order = unpaid(ownOrderByNumber(r, user));
        releaseCombination(r.store(), order);
        return Reply.message("已取消组合支付");
    }

    private static void releaseCombination(Store store, JsonObject order) {
        BigDecimal taken = CourseApi.money(Store.str(order, "combinationMoney"));
        if (taken.signum() > 0) {
            ledger(store, Store.lng(order, "userId"), IN, taken, "组合支付退回：" + orderName(store, order),
                    Store.str(order, "orderNumber"));
            order.addProperty("combinationMoney", "0.00");
        }
    }

    // ---- wallet ----

    /**
     * The wallet (MoneyBagBean.object): balance, withdrawal accounts, coupons, whether a pay
     * password is set.
     */
    static Object wallet(Request r) {
        final JsonObject user = r.requireUser();
        final long userId = Store.lng(user, "id");
        Store store = r.store();
        JsonObject out = new JsonObject();
        out.addProperty("balance", balance(store, user));
        out.addProperty("cashAccountNum", store.count("cashAccounts", row -> Store.lng(row, "userId") == userId));
        out.addProperty("couponNum", store.count("coupons", row -> Store.lng(row, "userId") == userId));
        String payPassword = Store.str(user, "payPassword");
        out.addProperty("payPasswordStatus", payPassword == null || payPassword.isEmpty() ? 0 : 1);
        return out;
    }

    /**
     * {userType, type: 1 all / 2 income / 3 spending}: the ledger, newest first
     * (MoneyDetailBean.object.capitalDetailsDTOList).
     */
    static Object capitalDetails(Request r) {
        final long userId = Store.lng(r.requireUser(), "id");
        final String type = r.str("type", "1");
        List<JsonObject> rows = r.store().filter("capitalDetails", row -> Store.lng(row, "userId") == userId
                && ("2".equals(type) ? IN.equals(Store.str(row, "direction"))
                : !"3".equals(type) || OUT.equals(Store.str(row, "direction"))));
        JsonArray list = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject row = rows.get(i);
            JsonObject item = Store.pick(row, "id", "billingName", "payTime", "orderNumber");
            item.addProperty("money", (IN.equals(Store.str(row, "direction")) ? "+" : "-") + Store.str(row, "money"));
            item.addProperty("type", IN.equals(Store.str(row, "direction")) ? 2 : 3);
            list.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("capitalDetailsDTOList", list);
        return out;
    }

    /**
     * The user's withdrawal accounts (WithdrawalsDataBean.object).
     */
    static Object cashAccounts(Request r) {
        final long userId = Store.lng(r.requireUser(), "id");
        JsonArray out = new JsonArray();
        for (JsonObject row : r.store().filter("cashAccounts", row -> Store.lng(row, "userId") == userId)) {
            JsonObject item = Store.pick(row, "id", "account", "name");
            item.addProperty("type", Store.integer(row, "type"));
            out.add(item);
        }
        return out;
    }

    /**
     * {type 1 Alipay / 2 WeChat / 3 bank, name, account, tel}: a new withdrawal account.
     */
    static Object createCashAccount(Request r) {
        JsonObject user = r.requireUser();
        final long userId = Store.lng(user, "id");
        final String type = r.require("type");
        if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) {
            throw new Refused("请选择账户类型");
        }
        String name = r.require("name");
        final String account = r.require("account");
        if (r.store().first("cashAccounts", row -> Store.lng(row, "userId") == userId
                && type.equals(Store.str(row, "type")) && account.equals(Store.str(row, "account"))) != null) {
            throw new Refused("该账户已添加");
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("type", Integer.parseInt(type));
        row.addProperty("name", name);
        row.addProperty("account", account);
        row.addProperty("tel", r.str("tel", ""));
        row.addProperty("createDate", Store.now());
        r.store().insert("cashAccounts", row);
        return Reply.message("添加成功");
    }

    /**
     * {money, id: account}: a withdrawal of at least MIN_WITHDRAWAL, within the balance and
     * WITHDRAWALS_PER_DAY a day. The money leaves the balance at once; the platform pays it out.
     */
    static Object withdraw(Request r) {
        JsonObject user = r.requireUser();
        final long userId = Store.lng(user, "id");
        Store store = r.store();
        JsonObject account = store.find("cashAccounts", r.lng("id", -1));
        if (account == null || Store.lng(account, "userId") != userId) {
            throw new Refused("请选择提现账户");
        }
        BigDecimal amount;
        try {
            amount = CourseApi.money(r.require("money"));
        } catch (NumberFormatException e) {
            throw new Refused("请输入正确的金额");
        }
        if (amount.compareTo(MIN_WITHDRAWAL) < 0) {
            throw new Refused("提现金额不能少于" + MIN_WITHDRAWAL + "元");
        }
        if (balance(store, user).compareTo(amount) < 0) {
            throw new Refused("余额不足");
        }
        final String today = Store.now().substring(0, 10);
        if (store.count("withdrawals", row -> Store.lng(row, "userId") == userId
                && Store.str(row, "createDate").startsWith(today)) >= WITHDRAWALS_PER_DAY) {
            throw new Refused("今日提现次数已用完");
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("cashAccountId", Store.lng(account, "id"));
        row.addProperty("money", CourseApi.moneyText(amount));
        row.addProperty("status", 0);
        row.addProperty("createDate", Store.now());
        store.insert("withdrawals", row);
        ledger(store, userId, OUT, amount, "提现到" + Store.str(account, "account"), null);
        return Reply.message("提现申请已提交");
    }

    // ---- cart ----

    /**
     * {type, courseType, eduCourseId}: puts a course on sale into the user's cart once.
     */
    static Object cartAdd(Request r) {
        JsonObject user = r.requireUser();
        final long userId = Store.lng(user, "id");
        JsonObject course = CourseApi.course(r, "eduCourseId");
        final long courseId = Store.lng(course, "id");
        if (!CourseApi.onSale(course, System.currentTimeMillis())) {
            throw new Refused("该课程已过期");
        }
        if (r.store().first("userCarts", row -> Store.lng(row, "userId") == userId
                && Store.lng(row, "eduCourseId") == courseId) != null) {
            throw new Refused("该课程已在购物车中");
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("eduCourseId", courseId);
        row.addProperty("createDate", Store.now());
        r.store().insert("userCarts", row);
        return Reply.message("已加入购物车");
    }

    /**
     * {page}: the cart, newest first; whetherType 1 marks a course no longer on sale
     * (BuyCarResponseBean.object.userCartDTOS).
     */
    static Object cartList(Request r) {
        final long userId = Store.lng(r.requireUser(), "id");
        Store store = r.store();
        long now = System.currentTimeMillis();
        List<JsonObject> rows = store.filter("userCarts", row -> Store.lng(row, "userId") == userId);
        List<JsonObject> items = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject row = rows.get(i);
            JsonObject course = store.find("courses", Store.lng(row, "eduCourseId"));
            JsonObject item = new JsonObject();
            item.addProperty("id", Store.lng(row, "id"));
            item.addProperty("eduCourseId", Store.lng(row, "eduCourseId"));
            item.addProperty("whetherType", CourseApi.onSale(course, now) ? 0 : 1);
            if (course != null) {
                item.addProperty("type", Store.integer(course, "type"));
                item.addProperty("name", Store.str(course, "name"));
                item.addProperty("url", CourseApi.picture(course));
                item.addProperty("grade", Views.name(store, "grades", Store.lng(course, "gradeId")));
                item.addProperty("subject", Views.name(store, "grades", Store.lng(course, "subjectId")));
                List<JsonObject> prices = CourseApi.prices(store, Store.lng(course, "id"));
                item.addProperty("price", prices.isEmpty() ? "0.00" : CourseApi.moneyText(CourseApi.unitPrice(prices.get(0), now)));
                item.addProperty("period", String.valueOf(Store.integer(course, "nums")));
                item.addProperty("curriculaTime", Store.str(course, "startTime"));
                item.addProperty("systemAreaCityName", Views.name(store, "regions", Store.lng(course, "cityId")));
                item.addProperty("teacherName", CourseApi.teacherNames(store, course));
                item.addProperty("transactionNumber", Store.integer(course, "enterNums"));
            }
            items.add(item);
        }
        return Store.page(items, r.page(), r.size(), "userCartDTOS");
    }

    /**
     * {id}: removes one entry of the user's cart.
     */
    static Object cartDelete(Request r) {
        final long userId = Store.lng(r.requireUser(), "id");
        final long id = r.lng("id", -1);
        if (r.store().deleteWhere("userCarts", row -> Store.lng(row, "id") == id && Store.lng(row, "userId") == userId) == 0) {
            throw new Refused("购物车中没有该课程");
        }
        return Reply.message("删除成功");
    }

    /**
     * {ids: "1,2"}: removes those entries of the user's cart.
     */
    static Object cartDeleteAll(Request r) {
        final long userId = Store.lng(r.requireUser(), "id");
        final Set<String> ids = new HashSet<>();
        for (String id : r.str("ids", "").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        int removed = r.store().deleteWhere("userCarts", row -> Store.lng(row, "userId") == userId
                && ids.contains(Store.str(row, "id")));
        return Reply.message("已删除" + removed + "门课程");
    }
}
