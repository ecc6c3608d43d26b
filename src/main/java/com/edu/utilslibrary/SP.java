/*
 * Defines the preference keys for push, located address, user-entered address, update package,
 * user profile and errand-order data, and wraps some of them in static getters and setters. Each
 * one reads or writes a string through the single SharedPreferencesUtil instance. A setter and its
 * getter meet only through the shared key constant, so a value must be read back under the same
 * constant it was written with. Most getters pass an empty string as the default, so callers
 * should treat empty as "not stored".
 */
package com.edu.utilslibrary;

/**
 * @des    SP个人信息
 */

public class SP extends BaseUtils {

    public static final String ALI_PUSH_UTDEVICEDID = "ali_push_ut_device_id";
    /**
     * 推送Token
     */
    public static final String PUSH_TOKEN = "push_token";
    /**
     * 地址
     **/
    public static final String CACHE_ADDRESS = "cache_address";
    /**
     * The city, district, province and coordinate keys sit beside CACHE_ADDRESS as one cached
     * location record. Among the shown methods, only getLocationCityName reads one of them,
     * CACHE_CITY.
     */
    public static final String CACHE_CITY = "cache_city";
    public static final String CACHE_DISTRICT = "cache_district";
    public static final String CACHE_PROVINCE = "cache_province";
    public static final String CACHE_LATITUDE = "cache_latitude";
    public static final String CACHE_LONGITUDE = "cache_longitude";
    /**
     * 位置
     **/
    public static final String LOCATION_INFO_STATE = "location_info_state";
    /**
     * 用户手动输入省市
     **/
    public static final String USER_INPUT_ADDRESS = "user_input_address";
    /**
     * These are different strings from the CACHE_ keys, so a manually entered province or city is
     * stored apart from the located one and does not replace it.
     */
    public static final String USER_INPUT_CITY = "user_input_city";
    public static final String USER_INPUT_PROVINCE = "user_input_province";
    public static final String USER_INPUT_LATITUDE = "user_input_latitude";
    public static final String USER_INPUT_LONGITUDE = "user_input_longitude";

    //是否是第一次启动
    public static String IS_FIRST = "is_first";
    /**
     * app更新apk文件缓存的地址
     */
    public static String APK_FILE_PATH = "update_apk_file_path";
    /**
     * app更新apk文件的version缓存
     */
    public static String APK_FILE_VERSION = "update_apk_file_version";
    /**
     * 存放用户信息Bean
     */
    public static String USER_BEAN = "user_bean";
    //班级信息缓存
    public static String CLASS_INFO = "class_info";
    //年级段保存 初高中
    public static String SCHOOL_GB = "school_backgroud";
    //用户token
    public static String USER_TOKEN = "user_token";
    /**
     * The profile keys from here use bare field-style names. USER_LATITUDE and USER_LOGNITUDE are
     * therefore separate entries from CACHE_LATITUDE, CACHE_LONGITUDE and the USER_INPUT_
     * coordinates.
     */
    public static String USER_ID = "user_id";
    public static String USER_NICK_NAME = "nickname";
    public static String USER_SEX = "sex";
    public static String USER_AVATAR = "avatar";
    public static String USER_NAME = "userName";
    public static String USER_BIRTHDAY = "birthday";
    public static String USER_SCHOOL_NAME = "schoolName";
    public static String USER_GRADE_NAME = "gradeName";
    public static String USER_GRADE_ID = "gradeId";
    public static String USER_FAMILY_ADDRESS = "familyAddress";
    public static String USER_STUDY_DURATION = "studyDuration";
    public static String USER_COURSE_COUNT = "courseCount";
    public static String USER_PARENT_COUNT = "parentCount";
    public static String USER_HOBBY_COUNT = "hobbyCount";
    public static String USER_BALANCE = "balance";
    public static String USER_MOBILE = "mobile";
    public static String USER_EMAIL = "email";
    public static String USER_AUTHENTICATION_EXPIRY_DATE = "authenticationExpiryDate";
    public static String USER_DELIVERY_ADDRESS = "deliveryAddress";
    public static String USER_LOGNITUDE = "longitude";
    public static String USER_LATITUDE = "latitude";
    public static String USER_CITY = "user_city";
    /**
     * 跑腿订单编号
     **/
    public static String RUNNING_ORDER_NUMBER = "running_order";
    /**
     * 跑腿订单支付方式
     **/
    public static String RUNNING_ORDER_PAY_TYPE = "running_pay_type";


    //getuserToken
    public static String getUserToken() {
        // Returns an empty string both when no token was ever stored and after cleanUserToken, so
        // callers cannot tell those two states apart.
        return SharedPreferencesUtil.getInstance().getPrefString(USER_TOKEN, "");
    }

    //cleanUserToken
    public static void cleanUserToken() {
        // Writes an empty string instead of deleting the entry. getUserToken then returns the same
        // value as for an absent token.
        SharedPreferencesUtil.getInstance().setPrefString(USER_TOKEN, "");
    }


    //存储用户信息
    public static void saveUserInfor(String inforBean) {
        // The profile is stored as a ready-made string, so turning it into and out of text is left
        // to the caller. getUserInfor returns this string, or empty if nothing was saved.
        SharedPreferencesUtil.getInstance().setPrefString(USER_BEAN, inforBean);
    }

    //获取用户信息
    public static String getUserInfor() {
        return SharedPreferencesUtil.getInstance().getPrefString(USER_BEAN, "");
    }

    //保存是初中还是高中
    public static void saveSchoolBG(String schoolGB) {
        // The value is stored as given, with no check. getSchoolBG returns empty until this has
        // been called.
        SharedPreferencesUtil.getInstance().setPrefString(SCHOOL_GB, schoolGB);
    }

    //获取初中还是高中
    public static String getSchoolBG() {
        return SharedPreferencesUtil.getInstance().getPrefString(SCHOOL_GB, "");
    }

    //保存班级信息
    public static void svaeClassInfor(String jsonData) {
        // The JSON text is stored unchanged, and nothing here checks that it parses. getClassInfor
        // hands back the same text, or empty if nothing was saved.
        SharedPreferencesUtil.getInstance().setPrefString(CLASS_INFO, jsonData);
    }

    //获取班级信息
    public static String getClassInfor() {
        return SharedPreferencesUtil.getInstance().getPrefString(CLASS_INFO, "");
    }

    //getUserGradeId
    public static String getUserGradeId() {
        return SharedPreferencesUtil.getInstance().getPrefString(USER_GRADE_ID, "");
    }

    //setAddress
    private static void setAddress(String address) {
        SharedPreferencesUtil.getInstance().setPrefString(CACHE_ADDRESS, address);
    }

    //getAddress
    private static String getAddress() {
        // Unlike the other getters, the default here is a locating placeholder text. A missing
        // address therefore shows that text rather than an empty string.
        return SharedPreferencesUtil.getInstance().getPrefString(SP.CACHE_ADDRESS, "正在定位...");
    }

    //getFailmayAddress
    public static String getFailmayAddress() {
        return SharedPreferencesUtil.getInstance().getPrefString(USER_FAMILY_ADDRESS, "");
    }

    //getLocationCityName
    public static String getLocationCityName() {
        // Reads the located city under CACHE_CITY, not USER_INPUT_CITY or USER_CITY.
        return SharedPreferencesUtil.getInstance().getPrefString(CACHE_CITY, "");
    }


}
