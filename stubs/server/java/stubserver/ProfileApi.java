/*
 * Replacement server standing in for the app's backend, which cannot be had.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Profile and security of the logged-in parent: codes sent to a phone or mailbox while logged in,
 * e-mail binding, changing the phone number, third-party bindings, the push switch, login and pay
 * passwords, hobby tags and the parent certification.
 * <p>
 * A certification is a row of "certifications" {userId, userName, idNumber, idNumberPic1,
 * idNumberPic2, status, rejectReason, createDate, reviewDate}; the user's authStatus follows the
 * latest row ("0" under review, "1" approved until endTime, "2" rejected). Only
 * {@link #review(Store, long, boolean, String, String)} decides a review. Hobby tags are rows of
 * "userHobbies" {userId, userType, word}; the offered tags are the catalogue table "hobbies".
 */
public final class ProfileApi {

    /** Code types of filter-send-code: bind and unbind a student, replace the phone number. */
    public static final String CODE_BIND_STUDENT = "3";
    public static final String CODE_UNBIND_STUDENT = "4";
    private static final String[] CODE_REPLACE_MOBILE = {"10", "11", "12"};

    public static final String AUTH_PENDING = "0";
    public static final String AUTH_APPROVED = "1";
    public static final String AUTH_REJECTED = "2";

    private ProfileApi() {
    }

    public static void register(ReplacementServer s) {
        s.register("common/filter-send-code", ProfileApi::filterSendCode);
        s.register("common/filter-send-mail", ProfileApi::filterSendMail);
        s.register("common/binding-mail", ProfileApi::bindingMail);
        s.register("common/replace-binding-mobile", ProfileApi::replaceMobile);
        s.register("common/get-third-token", ProfileApi::thirdTokens);
        s.register("common/save-third-token", ProfileApi::saveThirdToken);
        s.register("get-user-acceptPushFlag", ProfileApi::acceptPushFlag);
        s.register("user/New/modify-password", ProfileApi::modifyPassword);
        s.register("user/create-pay-password", ProfileApi::createPayPassword);
        s.register("common/hobby-list", ProfileApi::hobbyList);
        s.register("common/hobby-all", ProfileApi::userHobbies);
        s.register("common/hobby-update", ProfileApi::updateHobbies);
        s.register("parent/certification", ProfileApi::certify);
        s.register("parent/certification-information", ProfileApi::certification);
    }

    // ---- for tests ----

    /**
     * Decides the user's pending certification: approved until endTime (a
     * "yyyy-MM-dd HH:mm:ss" text; one year from now when null), or rejected with rejectReason. The
     * approved real name becomes the user's userName; the user gets a system letter either way.
     */
    public static void review(Store store, long userId, boolean approve, String rejectReason, String endTime) {
        synchronized (store) {
            JsonObject user = store.find("users", userId);
            if (user == null) {
                throw new IllegalArgumentException("no user " + userId);
            }
            JsonObject cert = latestCertification(store, userId);
            if (cert == null || !AUTH_PENDING.equals(Store.str(cert, "status"))) {
                throw new IllegalStateException("user " + userId + " has no certification under review");
            }
            cert.addProperty("reviewDate", Store.now());
            if (approve) {
                String until = endTime != null ? endTime
                        : Store.format(System.currentTimeMillis() + 365L * 24 * 60 * 60 * 1000);
                cert.addProperty("status", AUTH_APPROVED);
                cert.addProperty("endTime", until);
                cert.addProperty("rejectReason", "");
                user.addProperty("authStatus", AUTH_APPROVED);
                user.addProperty("endTime", until);
                user.addProperty("rejectReason", "");
                user.addProperty("userName", Store.str(cert, "userName"));
                CommonApi.sendLetter(store, userId, 1, "家长认证审核通过",
                        "您提交的家长认证已审核通过，有效期至" + until + "。", "", "");
            } else {
                String reason = rejectReason == null ? "" : rejectReason;
                cert.addProperty("status", AUTH_REJECTED);
                cert.addProperty("rejectReason", reason);
                user.addProperty("authStatus", AUTH_REJECTED);
                user.addProperty("rejectReason", reason);
                user.addProperty("endTime", "");
                CommonApi.sendLetter(store, userId, 1, "家长认证未通过",
                        "您提交的家长认证未通过审核：" + reason + "。请修改后重新提交。", "", "");
            }
        }
    }

    // ---- helpers ----

    private static JsonObject latestCertification(Store store, final long userId) {
        List<JsonObject> rows = store.filter("certifications", row -> Store.lng(row, "userId") == userId);
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    private static boolean isReplaceMobile(String type) {
        for (String t : CODE_REPLACE_MOBILE) {
            if (t.equals(type)) {
                return true;
            }
        }
        return false;
    }

    private static String thirdKey(String type) {
        if ("1".equals(type)) {
            return "wxToken";
        } else if ("2".equals(type)) {
            return "qqToken";
        } else if ("3".equals(type)) {
            return "wbToken";
        }
        return null;
    }

    private static String userType(JsonObject user) {
        String type = Store.str(user, "userType");
        return type == null ? AccountApi.USER_TYPE_PARENT : type;
    }

    // ---- codes, e-mail, phone ----

    /**
     * {code: mobile, validateType}: the logged-in user's SMS code. Binding a student ("3") needs a
     * registered student not yet bound to this parent, unbinding ("4") a bound one; replacing the
     * phone number ("10"/"11"/"12") needs a number no account uses.
     */
    static Object filterSendCode(Request r) {
        JsonObject user = r.requireUser();
        String mobile = r.require("code");
        String type = r.require("validateType");
        Store store = r.store();
        if (CODE_BIND_STUDENT.equals(type) || CODE_UNBIND_STUDENT.equals(type)) {
            JsonObject student = StudentApi.studentByMobile(store, mobile);
            if (student == null) {
                throw new Refused("该手机号未注册学生账号");
            }
            boolean bound = StudentApi.isBound(store, Store.lng(user, "id"), Store.lng(student, "id"));
            if (CODE_BIND_STUDENT.equals(type) && bound) {
                throw new Refused("您已绑定该学生");
            }
            if (CODE_UNBIND_STUDENT.equals(type) && !bound) {
                throw new Refused("您未绑定该学生");
            }
        } else if (isReplaceMobile(type)) {
            if (mobile.equals(Store.str(user, "mobile"))) {
                throw new Refused("新手机号不能与当前手机号相同");
            }
            if (AccountApi.userByMobile(store, mobile) != null) {
                throw new Refused("该手机号已被其他账号使用");
            }
        }
        Codes.send(store, "sms", mobile, type);
        return Reply.message("验证码已发送");
    }

    /**
     * {email, type}: a code sent to an address no other account uses.
     */
    static Object filterSendMail(Request r) {
        JsonObject user = r.requireUser();
        String email = r.require("email");
        JsonObject owner = r.store().findBy("users", "email", email);
        if (owner != null && owner != user) {
            throw new Refused("该邮箱已被其他账号绑定");
        }
        Codes.send(r.store(), "mail", email, r.str("type"));
        return Reply.message("验证码已发送至邮箱");
    }

    /**
     * {email, type, code}: binds the address the code was sent to.
     */
    static Object bindingMail(Request r) {
        JsonObject user = r.requireUser();
        String email = r.require("email");
        JsonObject owner = r.store().findBy("users", "email", email);
        if (owner != null && owner != user) {
            throw new Refused("该邮箱已被其他账号绑定");
        }
        Codes.use(r.store(), email, r.str("type"), r.require("code"));
        user.addProperty("email", email);
        return Reply.message("邮箱绑定成功");
    }

    /**
     * {codeType, code, newMobile}: the account's phone number becomes newMobile, whose code
     * proves it.
     */
    static Object replaceMobile(Request r) {
        JsonObject user = r.requireUser();
        String mobile = r.require("newMobile");
        JsonObject owner = AccountApi.userByMobile(r.store(), mobile);
        if (owner != null && owner != user) {
            throw new Refused("该手机号已被其他账号使用");
        }
        Codes.use(r.store(), mobile, r.str("codeType"), r.require("code"));
        user.addProperty("mobile", mobile);
        return Reply.message("手机号更换成功");
    }

    // ---- third-party bindings, push ----

    /**
     * ThirdBindListBean.object: 1 for each platform bound to the account, else 0.
     */
    static Object thirdTokens(Request r) {
        JsonObject user = r.requireUser();
        JsonObject out = new JsonObject();
        for (String key : new String[]{"wxToken", "qqToken", "wbToken"}) {
            String value = Store.str(user, key);
            out.addProperty(key, value != null && !value.isEmpty() ? 1 : 0);
        }
        return out;
    }

    /**
     * {cancelFlag 1 bind / 0 unbind, type 1 WeChat / 2 QQ / 3 Weibo, token}.
     */
    static Object saveThirdToken(Request r) {
        JsonObject user = r.requireUser();
        String key = thirdKey(r.require("type"));
        if (key == null) {
            throw new Refused("不支持的第三方类型");
        }
        String current = Store.str(user, key);
        boolean bound = current != null && !current.isEmpty();
        if (r.integer("cancelFlag", 0) == 1) {
            String token = r.require("token");
            JsonObject owner = r.store().findBy("users", key, token);
            if (owner != null && owner != user) {
                throw new Refused("该第三方账号已绑定其他账号");
            }
            if (bound && !token.equals(current)) {
                throw new Refused("请先解除当前关联");
            }
            user.addProperty(key, token);
            return Reply.message("关联成功");
        }
        if (!bound) {
            throw new Refused("尚未关联该账号");
        }
        user.remove(key);
        return Reply.message("已解除关联");
    }

    /**
     * {acceptPushFlag}: "-1" reads the switch, any other value sets it; answers PushBean.object
     * {acceptPushFlag} (1 on, the default).
     */
    static Object acceptPushFlag(Request r) {
        JsonObject user = r.requireUser();
        Integer flag = r.integer("acceptPushFlag");
        if (flag == null) {
            throw new Refused("缺少参数 acceptPushFlag");
        }
        if (flag != -1) {
            user.addProperty("acceptPushFlag", flag == 1 ? 1 : 0);
        }
        JsonObject out = new JsonObject();
        out.addProperty("acceptPushFlag", user.has("acceptPushFlag") ? Store.integer(user, "acceptPushFlag") : 1);
        return out;
    }

    // ---- passwords ----

    /**
     * {type: user type, newPassword}.
     */
    static Object modifyPassword(Request r) {
        JsonObject user = r.requireUser();
        String type = r.str("type");
        if (type != null && !type.equals(userType(user))) {
            throw new Refused("用户类型不符");
        }
        user.addProperty("password", r.require("newPassword"));
        return Reply.message("密码修改成功");
    }

    /**
     * {payPassword, type}: sets the pay password once.
     */
    static Object createPayPassword(Request r) {
        JsonObject user = r.requireUser();
        String password = r.require("payPassword");
        String current = Store.str(user, "payPassword");
        if (current != null && !current.isEmpty()) {
            throw new Refused("支付密码已设置");
        }
        user.addProperty("payPassword", password);
        return Reply.message("支付密码设置成功");
    }

    // ---- hobbies ----

    /**
     * The offered hobby tags in their order (HobbyListBean.object: words).
     */
    static Object hobbyList(Request r) {
        List<JsonObject> rows = r.store().filter("hobbies", row -> true);
        rows.sort(HomeApi.BY_SORT);
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            out.add(Store.str(row, "name"));
        }
        return out;
    }

    /**
     * The user's own tags in the order they were chosen.
     */
    static Object userHobbies(Request r) {
        JsonObject user = r.requireUser();
        final long id = Store.lng(user, "id");
        final String type = userType(user);
        JsonArray out = new JsonArray();
        for (JsonObject row : r.store().filter("userHobbies", row -> Store.lng(row, "userId") == id
                && type.equals(Store.str(row, "userType")))) {
            out.add(Store.str(row, "word"));
        }
        return out;
    }

    /**
     * {userType, hobbyWord: [words]}: the list replaces the user's tags.
     */
    static Object updateHobbies(Request r) {
        JsonObject user = r.requireUser();
        final long id = Store.lng(user, "id");
        final String type = r.str("userType", userType(user));
        JsonElement words = r.json().get("hobbyWord");
        if (words == null || !words.isJsonArray()) {
            throw new Refused("缺少参数 hobbyWord");
        }
        r.store().deleteWhere("userHobbies", row -> Store.lng(row, "userId") == id
                && type.equals(Store.str(row, "userType")));
        for (JsonElement word : words.getAsJsonArray()) {
            if (word.isJsonNull() || word.getAsString().trim().isEmpty()) {
                continue;
            }
            final String text = word.getAsString().trim();
            if (r.store().first("userHobbies", row -> Store.lng(row, "userId") == id
                    && type.equals(Store.str(row, "userType")) && text.equals(Store.str(row, "word"))) != null) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", id);
            row.addProperty("userType", type);
            row.addProperty("word", text);
            r.store().insert("userHobbies", row);
        }
        return Reply.message("保存成功");
    }

    // ---- certification ----

    /**
     * ParentCertificationRequestBean {userName, idNumber, idNumberPic1, idNumberPic2}: stored for
     * review; the user's authStatus becomes "0".
     */
    static Object certify(Request r) {
        JsonObject user = r.requireUser();
        if (AUTH_PENDING.equals(Store.str(user, "authStatus"))) {
            throw new Refused("您的认证信息正在审核中，请耐心等待");
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", Store.lng(user, "id"));
        row.addProperty("userName", r.require("userName"));
        row.addProperty("idNumber", r.require("idNumber"));
        row.addProperty("idNumberPic1", r.require("idNumberPic1"));
        row.addProperty("idNumberPic2", r.require("idNumberPic2"));
        row.addProperty("status", AUTH_PENDING);
        row.addProperty("rejectReason", "");
        row.addProperty("createDate", Store.now());
        r.store().insert("certifications", row);
        user.addProperty("authStatus", AUTH_PENDING);
        user.addProperty("rejectReason", "");
        return Reply.message("提交成功，请等待审核");
    }

    /**
     * TeacherCertifiBean.object: the user's latest submitted certification.
     */
    static Object certification(Request r) {
        JsonObject user = r.requireUser();
        JsonObject cert = latestCertification(r.store(), Store.lng(user, "id"));
        if (cert == null) {
            throw new Refused("暂无认证信息");
        }
        return Store.pick(cert, "userName", "idNumber", "idNumberPic1", "idNumberPic2", "status", "rejectReason",
                "createDate");
    }
}
