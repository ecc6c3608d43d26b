/*
 * Replacement server standing in for the app's backend, which cannot be had.
 */
package stubserver;

import com.google.gson.JsonObject;

/**
 * Account area: verification codes, registration, the logins, password reset, push token and the
 * parent's own profile. Users live in table "users" (userType "2"); a parent's certification state
 * is the user's authStatus ("-1" none, "0" under review, "1" approved, "2" rejected), endTime and
 * rejectReason; bound students are rows of "parentStudents" {parentId, studentId}.
 */
public final class AccountApi {

    public static final String USER_TYPE_PARENT = "2";
    /** Code types the app sends: register (and third-party bind), code login, password reset. */
    public static final String CODE_REGISTER = "13";
    public static final String CODE_LOGIN = "14";
    public static final String CODE_RESET = "15";
    private static final String[] THIRD_KEYS = {"wxToken", "qqToken", "wbToken"};

    private AccountApi() {
    }

    public static void register(ReplacementServer s) {
        s.register("common/send-code", AccountApi::sendCode);
        s.register("common/third/send-code", AccountApi::thirdSendCode);
        s.register("common/validate-code", AccountApi::validateCode);
        s.register("parent/reg-create", AccountApi::regCreate);
        s.register("parent/login", AccountApi::login);
        s.register("parent/login-code", AccountApi::loginCode);
        s.register("parent/ret-reset-pwd", AccountApi::resetPassword);
        s.register("parent/third-login", AccountApi::thirdLogin);
        s.register("parent/third-login/v1.1", AccountApi::thirdLoginBind);
        s.register("user/push-token", AccountApi::pushToken);
        s.register("parent/info", AccountApi::info);
        s.register("user-auth-info", AccountApi::authInfo);
        s.register("update/parent-information", AccountApi::updateInformation);
    }

    // ---- shared with other areas ----

    public static JsonObject userByMobile(Store store, String mobile) {
        return store.findBy("users", "mobile", mobile);
    }

    /**
     * A new parent user with default profile fields.
     */
    public static JsonObject createUser(Store store, String mobile, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("userType", USER_TYPE_PARENT);
        user.addProperty("mobile", mobile);
        user.addProperty("password", password);
        user.addProperty("nickname", "家长" + mobile.substring(Math.max(0, mobile.length() - 4)));
        user.addProperty("userName", "");
        user.addProperty("avatar", "");
        user.addProperty("email", "");
        user.addProperty("sex", 0);
        user.addProperty("birthday", "");
        user.addProperty("autograph", "");
        user.addProperty("familyAddress", "");
        user.addProperty("latitude", "");
        user.addProperty("longitude", "");
        user.addProperty("authStatus", "-1");
        user.addProperty("endTime", "");
        user.addProperty("rejectReason", "");
        user.addProperty("pushToken", "");
        user.addProperty("freezeStatus", 0);
        user.addProperty("createDate", Store.now());
        return store.insert("users", user);
    }

    /**
     * The parent profile as ParentInfoBean.object reads it.
     */
    public static JsonObject profile(Store store, JsonObject user) {
        final long id = Store.lng(user, "id");
        JsonObject out = Store.pick(user, "id", "userName", "nickname", "avatar", "email", "mobile", "sex", "birthday",
                "autograph", "familyAddress", "latitude", "longitude", "authStatus", "rejectReason", "endTime",
                "pushToken", "freezeStatus");
        out.addProperty("studentCount", store.count("parentStudents", row -> Store.lng(row, "parentId") == id));
        out.addProperty("hobbyCount", store.count("userHobbies", row -> Store.lng(row, "userId") == id
                && USER_TYPE_PARENT.equals(Store.str(row, "userType"))));
        return out;
    }

    /**
     * {"toKen": token} as LoginBean and RegisterResponseBean read it.
     */
    private static JsonObject tokenObject(JsonObject user) {
        JsonObject out = new JsonObject();
        out.addProperty("toKen", Tokens.issue(user));
        return out;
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

    /**
     * Binds the third-party ids sent in the body (wxToken/qqToken/wbToken) to the user; refused when
     * an id already belongs to another user.
     */
    private static void bindThirdIds(Request r, final JsonObject user) {
        for (final String key : THIRD_KEYS) {
            final String value = r.str(key);
            if (value == null || value.isEmpty()) {
                continue;
            }
            JsonObject owner = r.store().findBy("users", key, value);
            if (owner != null && owner != user) {
                throw new Refused("该第三方账号已绑定其他手机号");
            }
            user.addProperty(key, value);
        }
    }

    private static void savePushToken(Request r, JsonObject user) {
        String pushToken = r.str("pushToken");
        if (pushToken != null && !pushToken.isEmpty()) {
            user.addProperty("pushToken", pushToken);
        }
    }

    private static JsonObject registered(Request r, String mobile) {
        JsonObject user = userByMobile(r.store(), mobile);
        if (user == null) {
            throw new Refused("该手机号尚未注册");
        }
        return user;
    }

    // ---- endpoints ----

    /**
     * {code: mobile, validateType} (or {mobile, validateType}): sends an SMS code. A register code
     * needs an unregistered number, a login or reset code a registered one.
     */
    static Object sendCode(Request r) {
        String mobile = r.has("code") ? r.require("code") : r.require("mobile");
        String type = r.require("validateType");
        boolean exists = userByMobile(r.store(), mobile) != null;
        if (CODE_REGISTER.equals(type) && exists) {
            throw new Refused("该手机号已注册，请直接登录");
        }
        if ((CODE_LOGIN.equals(type) || CODE_RESET.equals(type)) && !exists) {
            throw new Refused("该手机号尚未注册");
        }
        Codes.send(r.store(), "sms", mobile, type);
        return Reply.message("验证码已发送");
    }

    /**
     * {code: mobile, validateType}: the code for binding a third-party account to a phone, new or
     * registered.
     */
    static Object thirdSendCode(Request r) {
        Codes.send(r.store(), "sms", r.require("code"), r.require("validateType"));
        return Reply.message("验证码已发送");
    }

    /**
     * {code: mobile, validateCode, validateType}: checks a code without using it up.
     */
    static Object validateCode(Request r) {
        Codes.check(r.store(), r.require("code"), r.str("validateType"), r.require("validateCode"));
        return Reply.message("验证成功");
    }

    /**
     * {mobile, code, codeType, newPassword, registerChannel, registerSource, [wx|qq|wbToken]}.
     */
    static Object regCreate(Request r) {
        String mobile = r.require("mobile");
        String password = r.require("newPassword");
        if (userByMobile(r.store(), mobile) != null) {
            throw new Refused("该手机号已注册，请直接登录");
        }
        Codes.use(r.store(), mobile, r.str("codeType"), r.require("code"));
        JsonObject user = createUser(r.store(), mobile, password);
        user.addProperty("registerChannel", r.str("registerChannel", ""));
        user.addProperty("registerSource", r.str("registerSource", ""));
        bindThirdIds(r, user);
        return Reply.of("注册成功", tokenObject(user));
    }

    /**
     * {mobile, password, deviceType, pushToken, rememberMe}.
     */
    static Object login(Request r) {
        String mobile = r.require("mobile");
        JsonObject user = userByMobile(r.store(), mobile);
        if (user == null) {
            throw new Refused("该手机号尚未注册");
        }
        String password = Store.str(user, "password");
        if (password == null || password.isEmpty() || !password.equals(r.str("password"))) {
            throw new Refused("账号或密码错误");
        }
        savePushToken(r, user);
        return Reply.of("登录成功", tokenObject(user));
    }

    /**
     * {mobile, code, codeType "14", pushToken, rememberMe, deviceType, [wx|qq|wbToken]}.
     */
    static Object loginCode(Request r) {
        String mobile = r.require("mobile");
        JsonObject user = registered(r, mobile);
        Codes.use(r.store(), mobile, r.str("codeType"), r.require("code"));
        bindThirdIds(r, user);
        savePushToken(r, user);
        return Reply.of("登录成功", tokenObject(user));
    }

    /**
     * {mobile, code, codeType "15", newPassword}.
     */
    static Object resetPassword(Request r) {
        String mobile = r.require("mobile");
        String password = r.require("newPassword");
        JsonObject user = registered(r, mobile);
        Codes.use(r.store(), mobile, r.str("codeType"), r.require("code"));
        user.addProperty("password", password);
        return Reply.message("密码重置成功，请重新登录");
    }

    /**
     * {type 1 WeChat / 2 QQ / 3 Weibo, identificationCode}: the token of the user bound to that id;
     * refused when no user is.
     */
    static Object thirdLogin(Request r) {
        String key = thirdKey(r.require("type"));
        if (key == null) {
            throw new Refused("不支持的第三方登录类型");
        }
        JsonObject user = r.store().findBy("users", key, r.require("identificationCode"));
        if (user == null) {
            throw new Refused("该第三方账号尚未绑定手机号");
        }
        JsonObject out = new JsonObject();
        out.addProperty("token", Tokens.issue(user));
        return Reply.of("登录成功", out);
    }

    /**
     * {mobile, code, codeType "13", type, pushToken, …, wx|qq|wbToken}: binds the third-party id to
     * the phone's account (created when the phone is new) and logs in.
     */
    static Object thirdLoginBind(Request r) {
        String mobile = r.require("mobile");
        String key = thirdKey(r.str("type"));
        if (key == null || r.str(key) == null || r.str(key).isEmpty()) {
            throw new Refused("缺少第三方账号信息");
        }
        Codes.use(r.store(), mobile, r.str("codeType"), r.require("code"));
        JsonObject user = userByMobile(r.store(), mobile);
        if (user == null) {
            user = createUser(r.store(), mobile, "");
        }
        bindThirdIds(r, user);
        savePushToken(r, user);
        return Reply.of("登录成功", tokenObject(user));
    }

    /**
     * {pushToken}
     */
    static Object pushToken(Request r) {
        JsonObject user = r.requireUser();
        user.addProperty("pushToken", r.str("pushToken", ""));
        return Reply.message("操作成功");
    }

    static Object info(Request r) {
        return profile(r.store(), r.requireUser());
    }

    /**
     * UserExamineBean.object: {authStatus:int, endTime, rejectReason}.
     */
    static Object authInfo(Request r) {
        JsonObject user = r.requireUser();
        JsonObject out = new JsonObject();
        out.addProperty("authStatus", Store.integer(user, "authStatus"));
        out.addProperty("endTime", Store.str(user, "endTime"));
        out.addProperty("rejectReason", Store.str(user, "rejectReason"));
        return out;
    }

    /**
     * ParAddInfoRequestBean: the fields sent replace the stored ones; absent fields stay.
     */
    static Object updateInformation(Request r) {
        JsonObject user = r.requireUser();
        for (String key : new String[]{"nickname", "birthday", "autograph", "avatar", "familyAddress", "latitude", "longitude"}) {
            String value = r.str(key);
            if (value != null) {
                user.addProperty(key, value);
            }
        }
        Integer sex = r.integer("sex");
        if (sex != null) {
            user.addProperty("sex", sex);
        }
        return Reply.message("修改成功");
    }
}
