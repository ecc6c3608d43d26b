/*
 * Gathers the relative request paths of the platform's REST API, plus the addresses of its H5 web
 * pages, as public static strings that callers combine with a host to form requests. Nearly every
 * path is the version prefix API_VERSION followed by a module segment and an action. Because both
 * parts are literals, the compiler inlines each such constant into the calling class. DEBUG_MODE
 * is the only mutable state: the static block clears it before the H5 fields at the end are
 * computed from it. Those H5 fields, including the role-dependent EXAM_URL, are evaluated once at
 * class initialization and never recomputed.
 */
package com.edu.utilslibrary.constant;

import android.text.TextUtils;

import com.edu.utilslibrary.Utils;

/**
 * Has no methods and only static members. Reading an inlined path constant from another class does
 * not initialize this class. So the static block, and the Utils.getAppType() calls that pick
 * EXAM_URL, run only when a non-constant field is first read: DEBUG_MODE, EXAM_HOST,
 * CLASS_MANAGER_TEACHER_URL, HOME_WORK_TEACHER_URL or EXAM_URL.
 */
public class ConstantURL {
    /**
     * Not final, so it is not a constant variable, and expressions that read it are computed
     * during class initialization instead of being inlined. Static initializers run in source
     * order, so the static block replaces this true before any later field reads it. Assigning it
     * at runtime changes nothing already computed, because EXAM_HOST and the H5 URLs are final and
     * were built from the value seen at initialization.
     */
    public static boolean DEBUG_MODE = true;

    static {
        // Overrides the declared true and comes before EXAM_HOST in the source, so every
        // DEBUG_MODE test below takes the false branch. If this block were moved after those
        // fields, they would be built with true.
        DEBUG_MODE = false;
    }

    /**
     * Absolute API host with its scheme; the endpoint strings below carry no host of their own and
     * are relative to a base such as this.
     */
    public static final String API_HOST = "https://api.eduplatform.example";

    /**
     * Version prefix put in front of nearly every endpoint. It ends with a slash and has no
     * leading one, so API_VERSION + "parent/login" yields "api/v1.0/parent/login". Being a
     * constant, it is inlined into callers: an edit reaches another class only after that class is
     * recompiled. It also never reaches the later constants that spell "api/v1.0/" as a literal.
     */
    public static final String API_VERSION = "api/v1.0/";

    /**
     * Built from two constants, so it is itself a compile-time constant, inlined at each use
     * rather than read at runtime.
     */
    public static final String BASE_URL = API_HOST + API_VERSION;

    /**
     * Expands to "api/v1.0/app/get-version"; its module segment, app, is used by no other path in
     * this class.
     */
    public static final String UPDATE_APK_URL = API_VERSION + "app/get-version";

    /**
     * Uses the common module segment, which in this class spans unrelated features such as code
     * sending, uploads, comments and orders, so the module alone does not tell which section a
     * path was listed under.
     */
    public static final String DICTIONARY_ITEM = API_VERSION + "common/find-dictionary";


    //---------------------------用户相关----------------------------------------------------

    public static final String PARENT_REG = API_VERSION + "parent/reg-create";

    /**
     * Belongs to the system module, which here also serves the user agreement, complaint types,
     * school types, the app forum and the collect and thumb-up lookup.
     */
    public static final String GET_SERVER_TIME = API_VERSION + "system/get-server-time";

    /**
     * Password logins follow role/login for each of the parent, student and teacher roles. The
     * code logins further down use role/login-code instead, and registration uses role/reg-create.
     */
    public static final String PARENT_LOGIN = API_VERSION + "parent/login";

    public static final String STUDENT_REG = API_VERSION + "student/reg-create";

    public static final String STUDENT_LOGIN = API_VERSION + "student/login";

    /**
     * Students have three distinct third-party login paths: this camel-case student/thirdLogin,
     * the plain student/third-login in RTHIRD_LOGIN, and student/third-login/v1.1. They differ
     * only in these characters, so pick the constant rather than rebuilding the string.
     */
    public static final String STUDENT_LOGIN_BIND = API_VERSION + "student/thirdLogin";

    public static final String TEACHER_REG = API_VERSION + "teacher/reg-create";

    public static final String TEACHER_LOGIN = API_VERSION + "teacher/login";

    /**
     * Three code paths sit side by side in common: send-code, third/send-code and validate-code.
     * These are separate endpoints from filter-send-code and filter-send-mail, used by
     * VERCODE_LOGIN and VERCODE_LOGIN_EMAIL.
     */
    public static final String STUDENT_SEND_CODE = API_VERSION + "common/send-code";

    public static final String THIRD_LOGIN_SEND_CODE = API_VERSION + "common/third/send-code";

    public static final String STUDENT_VALIDATE = API_VERSION + "common/validate-code";

    /**
     * Profile paths map one-to-one to roles: this one is student/info even though its name has no
     * role prefix, while the next two are teacher/info and parent/info.
     */
    public static final String USRE_INFO = API_VERSION + "student/info";

    public static final String TEACHER_USRE_INFO = API_VERSION + "teacher/info";

    public static final String PARENT_USRE_INFO = API_VERSION + "parent/info";

    /**
     * The trailing /v1.1 is part of the action, so the full path is
     * "api/v1.0/student/third-login/v1.1", carrying both versions. Unsuffixed third-login paths
     * exist separately in PARENT_RTHIRD_LOGIN, TEACHER_RTHIRD_LOGIN and RTHIRD_LOGIN.
     */
    public static final String STUDENT_THIRD_LOGIN = API_VERSION + "student/third-login/v1.1";

    public static final String TEACHER_THIRD_LOGIN = API_VERSION + "teacher/third-login/v1.1";

    public static final String PARENT_THIRD_LOGIN = API_VERSION + "parent/third-login/v1.1";

    /**
     * Password reset uses role/ret-reset-pwd for each role; the account-security section near the
     * end has separate user/ paths for payment passwords and password changes.
     */
    public static final String TEACHER_RESET_PASSWORD = API_VERSION + "teacher/ret-reset-pwd";

    public static final String PARENT_RESET_PASSWORD = API_VERSION + "parent/ret-reset-pwd";

    public static final String STUDENT_RESET_PASSWORD = API_VERSION + "student/ret-reset-pwd";

    /**
     * Profile completion puts the action under the update module rather than the role, so the role
     * sits in the action name: update/student-information, update/parent-information and
     * update/teacher-information.
     */
    public static final String STUDENT_ADD_INFO = API_VERSION + "update/student-information";

    public static final String COMMON_ADV = API_VERSION + "common/get-advertisement";

    public static final String PARENT_ADD_INFO = API_VERSION + "update/parent-information";

    public static final String ADD_TEACHER_USER = API_VERSION + "update/teacher-information";

    /**
     * Code logins mirror the password logins with role/login-code for student, parent and teacher.
     */
    public static final String STUDENT_FAST_LOGIN = API_VERSION + "student/login-code";

    public static final String PARENT_FAST_LOGIN = API_VERSION + "parent/login-code";

    public static final String TEACHER_FAST_LOGIN = API_VERSION + "teacher/login-code";

    /**
     * The two filter variants differ only in their last segment, filter-send-mail here and
     * filter-send-code next.
     */
    public static final String VERCODE_LOGIN_EMAIL = API_VERSION + "common/filter-send-mail";

    public static final String VERCODE_LOGIN = API_VERSION + "common/filter-send-code";

    public static final String PARENT_RTHIRD_LOGIN = API_VERSION + "parent/third-login";

    public static final String TEACHER_RTHIRD_LOGIN = API_VERSION + "teacher/third-login";

    /**
     * Certification submission is per role: student here, parent next, teacher in
     * COMMIT_CERTIFICATION_TEACHER. Each role also has a role/certification-information path.
     */
    public static final String COMMIT_CERTIFICATION = API_VERSION + "student/certification";

    public static final String PARENT_CERTIFICATION = API_VERSION + "parent/certification";

    /**
     * Versioned with /v1.1 like HOME_SCHOOL_LIST; both are in edu-school, this one with
     * get-nearby-campus and that one with get-nearby-school.
     */
    public static final String NEAR_SCHOOL_LIST = API_VERSION + "edu-school/get-nearby-campus/v1.1";  //附近校区

    public static final String SEARCH_SCHOOL_LIST = API_VERSION + "edu-school/get-campus";     //搜索校区

    public static final String SCREEN_SCHOOL_LIST = API_VERSION + "edu-school/get-school-home";   //校园之家

    public static final String STUDENT_SIGN_INFO = API_VERSION + "student/certification-information";

    /**
     * Has no module segment, so it expands to "api/v1.0/user-auth-info". USER_PUSH, URL_HOME_DATA,
     * SEARCH_HISTORY and GET_SCHOOL_BG are built the same way.
     */
    public static final String USER_SIGN_STATUS = API_VERSION + "user-auth-info";

    public static final String PARENT_SIGN_INFO = API_VERSION + "parent/certification-information";

    public static final String COMMIT_CERTIFICATION_TEACHER = API_VERSION + "teacher/certification";

    /**
     * Despite the generic name, this is the teacher path, teacher/certification-information.
     */
    public static final String USER_SIGN_INFO = API_VERSION + "teacher/certification-information";

    public static final String REPLACE_MOBILE = API_VERSION + "common/replace-binding-mobile";  //更换手机

    public static final String BINDING_EMAIL = API_VERSION + "common/binding-mail";   //邮箱绑定

    public static final String COMMON_THIRD_TOKEN_UPDATE = API_VERSION + "common/save-third-token";   //第三方登录修改接口

    public static final String COMMON_THIRD_LIST = API_VERSION + "common/get-third-token";         //第三方绑定列表


    //---------------------------学习中心----------------------------------------------------

    public static final String COURSE_LIST_ClASSID = API_VERSION + "edu/courses-class-list/v1.1";

    public static final String HOME_SCHOOL_LIST = API_VERSION + "edu-school/get-nearby-school/v1.1";

    public static final String CLASSES_LIST = API_VERSION + "student/get-class";  //班级列表（所有班级）

    public static final String PARENT_LIST = API_VERSION + "student/get-parent";  //全部家长

    public static final String GET_STUDENT_LIST = API_VERSION + "parent/get-student"; //全部学生

    /**
     * Binding is exposed from both sides: students bind parents under student/, and parents bind
     * students under parent/. Each side has a matching unbinding path.
     */
    public static final String BIND_PARENT = API_VERSION + "student/binding-parent";  //学生绑定家长

    public static final String UNBIND_PARENT = API_VERSION + "student/unbinding-parent";  //学生移除家长

    public static final String BIND_STUDENT = API_VERSION + "parent/binding-student";  //家长绑定学生

    public static final String UNBIND_STUDENT = API_VERSION + "parent/unbinding-student";  //家长移除学生


    //---------------------------课程相关----------------------------------------------------

    //    发现
    public static final String DISCOVERY_COURSE = API_VERSION + "edu/courses-list/v1.1";

    //    获取支付方式课程价格
    public static final String GET_PIRCE = API_VERSION + "edu/course-price-list";

    //    首页
    public static final String URL_HOME_RECOMMEND_COURSE = API_VERSION + "edu/recommend-courses-list/v1.1";

    //    指导专业
    public static final String GUIDANCE_COURSES_LIST = API_VERSION + "edu/guidance-courses-list";

    //    四级指导
    public static final String GUIDANCE_FOUR_COURSES_LIST = API_VERSION + "edu/guidance-four-courses-list";

    /**
     * Holds the same path as EDU_LIST in the consultation section, so the two names reach one
     * endpoint; editing one string does not change the other.
     */
    public static final String GUIDANCE_QUESTION_CLASSID = API_VERSION + "edu/get-question-list-by-classid";

    //    指导专业子二级
    public static final String GUIDANCE_CHILD_COURSES = API_VERSION + "edu/guidance-child-courses-list";

    public static final String COURSE_GUIDANCE_CLASS = API_VERSION + "common/get-edu-guidance-classify";

    public static final String COURSE_GUIDANCE = API_VERSION + "common/get-education-guidance";

    public static final String COURSE_GUIDANCE_LIST = API_VERSION + "edu/get-guidance-school-course";

    /**
     * Keyword search over courses is versioned /v1.1, as are DISCOVERY_COURSE, COURSE_DETAIL and
     * GET_COURSE_TEACHER_LIST.
     */
    public static final String COURSE_SEARCH = API_VERSION + "edu/courses-keyword-list/v1.1";

    public static final String GET_COURSE_TEACHER_LIST = API_VERSION + "edu/courses-teacher-list/v1.1"; //课程教师

    public static final String COURSE_VALID = API_VERSION + "edu/courses-valid";

    public static final String PARENT_RECOMMEND_LIST = API_VERSION + "edu/parent-recommend-courses-list";

    /**
     * Differs from DISCOVERY_COURSE only in lacking the /v1.1 suffix, so the two reach different
     * endpoints.
     */
    public static final String COURSE_LIST_SUBJECT = API_VERSION + "edu/courses-list";  //首页热推荐课程列表（获取所有课程）

    public static final String URL_HOME_DATA = API_VERSION + "home";  //首页，热点文章集合和首屏展示图集合

    public static final String HOME_ARTICLES = API_VERSION + "hot/articles"; //首页热点文章列表

    public static final String ACTIVITY_ALL_EVALUATION = API_VERSION + "common/get-all-article-evaluation";  //获取全部活动评论

    public static final String COURSE_DETAIL = API_VERSION + "edu/courses-detail/v1.1";  //课程详情

    public static final String COURSE_ORDER = API_VERSION + "common/get-course-order";  //课程订单

    public static final String DELETE_COURSE_ORDER = API_VERSION + "common/delete-course-order";  //删除课程订单

    /**
     * A second course-detail path, edu/courses-detail-info, separate from the versioned
     * edu/courses-detail/v1.1 in COURSE_DETAIL.
     */
    public static final String GET_COURSE_COMMON_DETAIL = API_VERSION + "edu/courses-detail-info";  //课程详情

    public static final String GET_COURSE_COMMENT = API_VERSION + "edu/get-courses-comment";  //课程评论接口

    public static final String COURSE_ADVICE = API_VERSION + "edu/add-course-advice";

    public static final String CREATE_COURSE_COMMENT = API_VERSION + "common/create-course-comment";  //添加评论

    public static final String CANCEL_CLASS_ORDER = API_VERSION + "common/cancel-course-order";

    /**
     * The study log has an add path here and a get path in COURSE_GET_RECORD, both under student/.
     */
    public static final String COURSE_ADD_RECORD = API_VERSION + "student/add-course-study-log";   //添加学习记录

    public static final String COURSE_SET_UP_ALERT = API_VERSION + "common/set-up-alert";

    public static final String COURSE_LIVE_GET_STATUS = API_VERSION + "edu/get-chapter-live";   //获取直播课程的状态

    public static final String COURSE_GET_RECORD = API_VERSION + "student/get-course-study-log";   //获取学习记录

    //---------------------------咨询学院----------------------------------------------------

    //    定制咨询
    public static final String EDU_LIST = API_VERSION + "edu/get-question-list-by-classid";

    /**
     * From here the consultation paths come in pairs: an edu form and a careers form of the same
     * action, such as get-question-answer and get-careers-question-answer, each with a top
     * variant.
     */
    public static final String EDU_DETAIL_LIST = API_VERSION + "edu/get-question-answer";

    public static final String EDU_DETAIL_TOP_COMMONS_LIST = API_VERSION + "edu/get-top-question-answer";

    public static final String ECAREER_LIST = API_VERSION + "edu/get-careers-question-list-by-classid";

    public static final String CAREER_DETAIL_LIST = API_VERSION + "edu/get-careers-question-answer";

    public static final String CAREER_DETAIL_TOP_COMMON_LIST = API_VERSION + "edu/get-top-careers-question-answer";

    /**
     * Both home lists are filtered by top flag; the second uses respective-list where this one
     * uses question-list.
     */
    public static final String EDU_HOME_EDU_QUESTION_LIST = API_VERSION + "edu/get-question-list-by-top-flag";

    public static final String EDU_HOME_CRE_QUESTION_LIST = API_VERSION + "edu/get-respective-list-by-top-flag";

    /**
     * Invitation lookups come in four forms: system-promoted users for advice and for career, and
     * nickname searches for advice and for career. EDU_SEND_INVITATION then goes through
     * common/push-token-invitation.
     */
    public static final String EDU_INVITATION = API_VERSION + "edu/get-advice-system-promote-user";

    public static final String EDU_CAREER_INVITATION = API_VERSION + "edu/get-career-system-promote-user";

    public static final String EDU_SEARCH_INVITATION = API_VERSION + "edu/get-advice-nickname-promote-user";

    public static final String EDU_SEARCH_CAREER_INVITATION = API_VERSION + "edu/get-career-nickname-promote-user";

    public static final String EDU_SEND_INVITATION = API_VERSION + "common/push-token-invitation";

    public static final String SEARCH_QUESTION_LIST = API_VERSION + "edu/get-question-list";

    public static final String GET_SELF_QUESTION_LIST = API_VERSION + "edu/get-current-careers-question-list";

    /**
     * Four-grade lists exist for edu and for careers questions; COURSE_CATEGORY sits between them
     * in the source but belongs to the common module.
     */
    public static final String EDU_TAB_LIST = API_VERSION + "edu/get-question-list-by-four-gradeid";

    public static final String COURSE_CATEGORY = API_VERSION + "common/course-class";

    public static final String CAREER_TAB_LIST = API_VERSION + "edu/get-careers-question-list-by-four-gradeid";

    /**
     * Follow pairs use add and delete actions. The respective follow (CAREER_ names) and the
     * question follow (EDU_ names) each have one of each, and the GET_ constants hold the add
     * paths.
     */
    public static final String CAREER_CANCLE_EDU_FOLLOW = API_VERSION + "edu/delete-edu-respective-follow";

    public static final String CAREER_GET_EDU_FOLLOW = API_VERSION + "edu/add-edu-respective-follow";

    public static final String EDU_CANCLE_EDU_FOLLOW = API_VERSION + "edu/delete-edu-question-follow";

    public static final String EDU_GET_EDU_FOLLOW = API_VERSION + "edu/add-edu-question-follow";

    public static final String REQ_REFUND = API_VERSION + "common/req-refund";                 //请求退费

//获取问题分类

    public static final String GET_EDU_CLASSIFIACATiON = API_VERSION + "edu/get-question-guidance-classify";

    /**
     * Classification lookups exist for both sides: get-question-guidance-classify for edu and
     * get-careers-guidance-classify here.
     */
    public static final String GET_CAREER_CLASSIFIACATiON = API_VERSION + "edu/get-careers-guidance-classify";

    public static final String SEARCH_HOT_WORD = API_VERSION + "common/hot-search-words-list";

    public static final String HELP_CENTER = API_VERSION + "common/help-center";

    public static final String COMMON_SYSTEM_MSG = API_VERSION + "common/get-type-letter";

    public static final String GET_LETTER_READ = API_VERSION + "common/letter-read";

    public static final String ALL_LETTER_READ = API_VERSION + "common/all-letter-read";

    public static final String GET_LETTER_LIST = API_VERSION + "common/get-letter-list";

    public static final String GET_LETTER_DETAIL = API_VERSION + "common/get-letter-details";

    /**
     * Uses search/help-center, a different endpoint from HELP_CENTER's common/help-center.
     */
    public static final String SEARCH_RESULT = API_VERSION + "search/help-center";

    public static final String GET_USER_ANSWER_LIST = API_VERSION + "edu/get-user-answer-list";

    public static final String GET_USER_QUESTION_LIST = API_VERSION + "edu/get-user-careers-question-list";

    public static final String EDU_QUESTION_INVITE = API_VERSION + "common/add-invite-log";

//获取获取答案列表

    public static final String GET_ANSWER_LIST = API_VERSION + "edu/get-answer-comment-list";

    public static final String GET_CAREER_ANSWER_LIST = API_VERSION + "edu/get-careers-answer-comment-list";


//    添加咨询问题

    public static final String ADD_QUESTION = API_VERSION + "edu/add-edu-question";

    public static final String ADD_QUESTION_CAREER = API_VERSION + "edu/add-careers-question";

    /**
     * Answer submission has an edu path and a careers path. SET_ANSWER_CAREER and
     * SET_CAREER_ANSWER hold the same string, so either name reaches
     * edu/edu-careers-question-add-answer.
     */
    public static final String SET_ANSWER = API_VERSION + "edu/edu-question-add-answer";

    public static final String SET_ANSWER_CAREER = API_VERSION + "edu/edu-careers-question-add-answer";

    public static final String SET_CAREER_ANSWER = API_VERSION + "edu/edu-careers-question-add-answer";

    /**
     * Shield updates come in four paths, a flag form and a plain form for career and for advice;
     * the flag forms end in -shield-flag.
     */
    public static final String SET_SHIELD_CAR = API_VERSION + "common/update-career-shield-flag";

    public static final String SET_SHIELD_CAR_QUESTION = API_VERSION + "common/update-career-shield";

    public static final String SET_SHIELD_EDU_QUESTION = API_VERSION + "common/update-advice-shield";

    public static final String SET_SHIELD_EDU = API_VERSION + "common/update-advice-shield-flag";

//    获取答案

    public static final String GET_ANSWER = API_VERSION + "edu/get-system-convention-by-keyword";

    public static final String GET_SYSTEM_ANSWER_DETAIL = API_VERSION + "edu/get-system-convention-details";

    /**
     * Top answer has a set path and a cancel path in common, update-top-answer and
     * cancel-top-answer.
     */
    public static final String TOP_ANSWER = API_VERSION + "common/update-top-answer";

    public static final String TOP_ANSWER_CANCLE = API_VERSION + "common/cancel-top-answer";

    /**
     * Thumb-down create and delete live in common. The matching thumb-up create path is shared by
     * BBS_ACTION_ADD_PRISE and ARTICLE_ADD_THUMB.
     */
    public static final String EDU_EDU_AGREE = API_VERSION + "common/create-user-thumbdown";

    public static final String EDU_CANCLE_EDU_AGREE = API_VERSION + "common/delete-user-thumbdown";

    public static final String GET_EDU_HOT_QUESTION_LIST = API_VERSION + "edu/get-hot-question-list";

    public static final String READ_AD_DETAILS_LOG = API_VERSION + "update/systemAdviertisement-click-count";

    public static final String UP_LOAD_IMAGE = API_VERSION + "common/upload-picture";

//    获取问题详情

    public static final String GET_EDU_QUESTION = API_VERSION + "edu/get-question-details";

    /**
     * The teacher credential paths are a qualifications list and its child list, the credentials
     * list, and creat-credentials-prove held in SET_UPOLAD.
     */
    public static final String GET_CREDENTIALS_QUALIFICATIONS_CHILD = API_VERSION + "teacher/get-credentials-qualifications-child-list";

    public static final String GET_CREDENTIALS_QUALIFICATIONS_LIST = API_VERSION + "teacher/get-credentials-qualifications-list";

    public static final String GET_QUALIFICATION = API_VERSION + "teacher/get-credentials-list";

    public static final String SET_UPOLAD = API_VERSION + "teacher/creat-credentials-prove";

    public static final String GET_TEACHER_DETAIL = API_VERSION + "teacher/details";

    /**
     * My-answer and my-question lists each have an edu and a careers form; COLLECTION_QUESTION
     * points at get-my-collect-careers-answer-list despite its name.
     */
    public static final String GET_MY_ANSWER = API_VERSION + "edu/get-my-answer-list";

    public static final String GET_MY_ANSWER_CAREER = API_VERSION + "edu/get-my-careers-answer-list";

    public static final String COLLECTION_QUESTION = API_VERSION + "edu/get-my-collect-careers-answer-list";

    public static final String GET_QUESTION = API_VERSION + "edu/get-my-question-list";

    public static final String GET_QUESTION_CAREER = API_VERSION + "edu/get-my-careers-question-list";

    public static final String GET_CAREER_QUESTION = API_VERSION + "edu/get-careers-question-details";

    /**
     * Push settings use user/push-token, while USER_PUSH has no module segment.
     */
    public static final String USER_PUSH_TOKEN = API_VERSION + "user/push-token";

    public static final String USER_PUSH = API_VERSION + "get-user-acceptPushFlag";

    public static final String GET_REPORT = API_VERSION + "system/get-complaint-type";

    /**
     * Blacklist paths are split: get and delete here, add in BLACK_USER near the end. Separate
     * activity-blacklist save and delete paths serve the social section.
     */
    public static final String GET_BLACKLIST = API_VERSION + "common/get-blacklist";

    public static final String GET_FANS_LIST = API_VERSION + "common/get-fens-list";

    public static final String GET_USER_FANS_LIST = API_VERSION + "common/get-user-fens-list";

    public static final String GET_REMOVE_BLACKLIST = API_VERSION + "common/delete-blacklist";


//---------------------------课表相关----------------------------------------------------

    public static final String GET_COURSE_TABLE = API_VERSION + "teacher/get-course-table";


//---------------------------班级相关----------------------------------------------------

    public static final String JOIN_CLASSES = API_VERSION + "student/create-class-student";//加入班级

    public static final String OUT_CLASSES = API_VERSION + "student/delete-class-student";//退出班级

    /**
     * Same path as JOIN_CLASSES, student/create-class-student; OUT_CLASSES uses
     * delete-class-student.
     */
    public static final String STUDENT_CREATE_CLASS = API_VERSION + "student/create-class-student";

    /**
     * Class data comes from the grade module, with separate info and edu-info paths.
     */
    public static final String CLASS_INFO = API_VERSION + "grade/info";    //校园班级基本信息

    public static final String CLASS_EDU_INFO = API_VERSION + "grade/edu-info";  //校园班级学习信息


//---------------------------论坛相关----------------------------------------------------

    public static final String BBS_SCHOOL_TYPE = API_VERSION + "system/get-school-type/v1.1";//学校类型

    /**
     * Forum listing paths start here, and several carry /v1.1, such as this one and
     * BBS_SCHOOL_LIST. The post detail and creation paths below use the common module.
     */
    public static final String BBS_SYSTEM_FORUM = API_VERSION + "bbs/get-bbs-system-forum";//系统论坛（底部app推荐圈子列表）


    public static final String BBS_SYSTEM_SCHOOL = API_VERSION + "bbs/get-appoint-bbs-school-forum";//圈子分享（系统强制分享的论坛）


    public static final String HOME_FORUM = API_VERSION + "system/get-app-forum";


    /**
     * The current user's posts and another user's posts use distinct actions,
     * get-all-current-user-bbs and get-all-user-bbs.
     */
    public static final String GET_SEFL_BBS_LIST = API_VERSION + "bbs/get-all-current-user-bbs";    //获取自己发布的论坛帖子


    public static final String GET_USER_BBS_LIST = API_VERSION + "bbs/get-all-user-bbs";    //获取用户发布的论坛帖子


    public static final String BBS_SCHOOL_LIST = API_VERSION + "bbs/get-bbs-school-forum/v1.1";//本地论坛（底部校圈子列表）


    public static final String BBS_SCHOOL_FORUM = API_VERSION + "bbs/get-all-school-bbs";//获取所有校圈论坛帖子


    public static final String BBS_SCHOOL_FORUM_ETAILS = API_VERSION + "bbs/getschool-bbs-info";//获取学校论坛详情


    public static final String BBS_ADS = API_VERSION + "common/get-advertisement-picture";   //论坛广告接口


    public static final String BBS_NOTICE_LIST = API_VERSION + "common/get-school-bbs-notice"; //论坛通知列表


    public static final String BBS_NOTICE_DETAIL = API_VERSION + "common/get-bbs-notice-detail";//通知详情


    /**
     * Each post kind (topic, evaluation, question, vote) has a list, a detail and a save path in
     * common. For a topic these are get-bbs-topic, get-bbs-topic-detail and save-bbs-topic.
     */
    public static final String BBS_TOPIC_LIST = API_VERSION + "common/get-bbs-topic";           //论坛话题列表


    public static final String BBS_TOPIC_DETAIL = API_VERSION + "common/get-bbs-topic-detail"; //话题详情


    public static final String BBS_TOPIC_COMMENT_LIST = API_VERSION + "common/get-bbs-comment";   //话题评论


    public static final String BBS_TOPIC_COMMENT_DETAIL = API_VERSION + "common/get-bbs-reply-comment";   //话题评论回复


    public static final String BBS_TOPIC_COMMENT_PRISE_LIST = API_VERSION + "common/get-bbs-comment-prise-user";   //话题评论点赞列表


    public static final String BBS_ACTION_ADD_COMMENT = API_VERSION + "common/bbs-add-comment";   //动态评论


    public static final String BBS_EVALUATION_LIST = API_VERSION + "common/get-school-bbs-evaluation"; //评测列表


    /**
     * Despite the GET_DETAIL name, the path is the delete-bbs-friend action.
     */
    public static final String GET_DETAIL_FRIEND = API_VERSION + "common/delete-bbs-friend";


    public static final String GETE_COMMENT_TOP = API_VERSION + "common/get-bbs-comment-top";


    public static final String REPLY_FLAG_FOR_SELF = API_VERSION + "common/get-answer-reply-flag"; //判断回复是否是我的回复


    public static final String BBS_EVALUATION_DETAIL = API_VERSION + "common/get-bbs-evaluation-detail";//评价详情


    public static final String BBS_QUESTION_LIST = API_VERSION + "common/get-school-bbs-question";    //问答列表


    public static final String BBS_QUESTION_DETAIL = API_VERSION + "common/get-bbs-question-detail";  //问答详情


    public static final String BBS_VOTE_LIST = API_VERSION + "common/get-bbs-vote";                   //投票列表


    public static final String BBS_VOTE_DETAIL = API_VERSION + "common/get-bbs-vote-detail";          //投票详情


    public static final String BBS_ADD_FOLLOW = API_VERSION + "common/add-follow";              //关注


    public static final String BBS_CANCEL_FOLLOW = API_VERSION + "common/delete-follow";        //取消关注


    /**
     * Same path as ARTICLE_ADD_THUMB, common/create-user-thumbup.
     */
    public static final String BBS_ACTION_ADD_PRISE = API_VERSION + "common/create-user-thumbup";   //点赞


    public static final String BBS_ACTION_VOTE_RECORD = API_VERSION + "common/save-bbs-vote-record";  //投票


    public static final String BBS_CREATE_EVALUATION = API_VERSION + "common/save-bbs-evaluation";      //发布评测


    public static final String BBS_CREATE_VOTE = API_VERSION + "common/save-bbs-vote";                  //发布调查


    public static final String BBS_CREATE_QUESTION = API_VERSION + "common/save-bbs-question";          //发布问答


    public static final String BBS_CREATE_TOPIC = API_VERSION + "common/save-bbs-topic";             //发布话题


    public static final String BBS_GET_EVALUATION = API_VERSION + "common/get-user-bbs-evaluation";    //获取名字实名制评论


    /**
     * Activity publishing and activity comments use separate actions, save-bbs-activity and
     * add-article-evaluation.
     */
    public static final String PUBLISH_ACTIVITY = API_VERSION + "common/save-bbs-activity";      //发布动态

    public static final String PUBLISH_ACTIVITY_EVALUATION = API_VERSION + "common/add-article-evaluation";      //发布动态点赞评论

    /**
     * Activity feeds are split by path: get-activity for the current user, get-activity-by-user
     * for a given user, and get-activity-by-follow in GET_FRIEND_MOMENTS.
     */
    public static final String GET_FRIEND_ACTIVE_BY_SELF = API_VERSION + "common/get-activity";      //查看自己的动态


    public static final String GET_FRIEND_ACTIVE_BY_USER = API_VERSION + "common/get-activity-by-user";   //查看好友动态


    public static final String GET_FRIEND_ACTIVE_PICTURE = API_VERSION + "common/get-activity-picture"; //查看动态图片


    public static final String GET_FRIEND_FIND_BY_NICKNAME = API_VERSION + "common/get-all-friend-by-nickname";//按昵称查找人


    public static final String GET_USER_INFO = API_VERSION + "common/get-user-info";


    public static final String SELF_HOME_PAGE = API_VERSION + "common/get-current-user-info";


    /**
     * Activity blacklist entries are removed here and added by ADD_MOUNTS_PER through
     * save-activity-blacklist, apart from the general blacklist paths.
     */
    public static final String DELETE_MOUNTS_PER = API_VERSION + "common/delete-activity-blacklist";

    /**
     * Friend paths are add-bbs-friend, agree-bbs-friend, get-bbs-friend-num and
     * get-bbs-friend-list, all in common.
     */
    public static final String ADD_BBS_FRIEND_AGREE = API_VERSION + "common/agree-bbs-friend";//同意添加好友

    public static final String ADD_BBS_FRIEND_LIST = API_VERSION + "common/get-bbs-friend-list";

    public static final String ADD_MOUNTS_PER = API_VERSION + "common/save-activity-blacklist";     //加入黑名单


    public static final String GET_FRIEND_ADD_MESSAGE_COUNT = API_VERSION + "common/get-bbs-friend-num";     //获取系统好友添加


    public static final String ADD_BBS_FRIEND = API_VERSION + "common/add-bbs-friend";     //添加好友


    public static final String GET_FRIEND_MOMENTS = API_VERSION + "common/get-activity-by-follow";


    public static final String GET_FRIEND_LIST = API_VERSION + "common/get-friend-list";    //好友列表


    public static final String ADD_BBS_FOLLOW_LIST = API_VERSION + "common/get-follow";


    public static final String GET_FRIEND_MOMENTS_ALL_COMMENT = API_VERSION + "common/get-article-evaluation";


//---------------------------学校模块----------------------------------------------------

    public static final String SCHOOL_NOTICE_LIST = API_VERSION + "common/get-notice-list";     //公告列表


    public static final String SCHOOL_COURSE_LIST = API_VERSION + "edu/get-school-course";   //校本课程


    public static final String AGENCY_DETAIL = API_VERSION + "edu-school/find-educational-details";   //本地校区详情


    public static final String EDUCATION_SERVICES_HISTORY_SCHOOL = API_VERSION + "edu-school/find-famous-historical-school";   //教育服务：全国名校历史学校


    /**
     * Starts with a get/ segment instead of a module name, as does SOURCE_DEAL_RESULT_SCHOOL_LIST.
     */
    public static final String EDUCATION_SERVICES_GOOD_HISTORY_SCHOOL = API_VERSION + "get/eduHistorySchool-list";   //优质学校


    public static final String SOURCE_DEAL_RESULT_SCHOOL_LIST = API_VERSION + "get/admissions-chance";


    public static final String SCHOOL_RECRUITMENT = API_VERSION + "edu-school/find-recruitment-info";


    public static final String RESERVATIONS = API_VERSION + "edu-school/student-enter";


    public static final String EXECELLENT_SCHOOL_LIST = API_VERSION + "edu-school/get-excellent-training-institutions";  //其他中小学机构


    /**
     * Versioned /v1.1 under edu, unlike the school/ teacher paths that follow.
     */
    public static final String AGENCY_COURSE_LIST = API_VERSION + "edu/school-list/v1.1"; //中小学机构课程列表


    public static final String AGENCY_INTRODUCTION = API_VERSION + "school/get-teacher-brief"; //中小学机构老师


    public static final String TEACHER_LIST = API_VERSION + "school/get-teacher-list";


    public static final String PHOTO_CLASS = API_VERSION + "common/get-classification-albums";


    public static final String PHOTO_DETAIL = API_VERSION + "common/get-album-photo";

//---------------------------题库模块----------------------------------------------------

    public static final String EXAM_TYPE_LIST = API_VERSION + "common/get-question-type";


    /**
     * Exam paths share the exam module for the list, answer submission and the count by finish
     * status; EXAM_TYPE_LIST above is in common.
     */
    public static final String EXAM_LIST = API_VERSION + "exam/student-exam-list";              //试卷列表


    public static final String EXAM_SUBMIT_ANSWER = API_VERSION + "exam/student-submit-answer";


    public static final String USRE_EXAM_COUNT = API_VERSION + "exam/user-getExamCountByFinishStatus";


//---------------------------公共----------------------------------------------------

    public static final String OPINION_FEEDBACK = API_VERSION + "suggestion/create";         //意见反馈


    /**
     * Funds use obtain/ for details, while the balance, withdrawal and cash-account paths are
     * under common.
     */
    public static final String MONEY_DETAIL = API_VERSION + "obtain/capital-details";               //资金明细


    public static final String USER_MONEYBAG = API_VERSION + "common/get-balance-account";                 //资金账号


    public static final String USER_WITHDRAWALS = API_VERSION + "common/submit-enchashment";                //提现


    public static final String ADD_WITHDRAWAL = API_VERSION + "common/create-cash-account";                 //添加提现账户


    public static final String WITHDRAWALS_LIST = API_VERSION + "common/withdrawals-info";                 //提现列表


    /**
     * Reading search history has no module segment; the delete paths use delete-all/ and delete/
     * as their first segment.
     */
    public static final String SEARCH_HISTORY = API_VERSION + "get-search-history";


    public static final String SEARCH_HISTORY_ALL_DELETE = API_VERSION + "delete-all/search-log";


    public static final String SEARCH_HISTORY_SINLGE_DELETE = API_VERSION + "delete/search-log";


//---------------------------教师点评模块----------------------------------------------------

    public static final String GET_SCHOOL_BG = API_VERSION + "students-background";                 //学生背景


//---------------------------选课指导模块----------------------------------------------------

    public static final String GET_ALL_SCHOOL_TYPE = API_VERSION + "common/get-all-school-type";   //所有学校类型


    public static final String GET_ALL_SCHOOL_CHARACTER = API_VERSION + "common/get-all-school-characteristic";  //所有学校的特色


    /**
     * Domestic school lists can be fetched by city here or by province in
     * GET_CHINA_SCHOOL_BY_PROVINCE, plus keyword search and detail paths, all under guidance.
     */
    public static final String GET_CHINA_SCHOOL_BY_CITY = API_VERSION + "guidance/get-china-school-list";  //中国学校列表通过城市id


    public static final String GET_ALL_UNIVERSITY_NATURE = API_VERSION + "common/get-all-university-nature"; //所有学校性质类型


    public static final String GET_ALL_UNIVERSITY_TYPE = API_VERSION + "common/get-all-university-type";  //所有学校特色类型


    public static final String GET_ALL_PROVINCES = API_VERSION + "common/get-all-provinces";  //所有省份缩写


    public static final String GET_CHINA_SCHOOL_BY_PROVINCE = API_VERSION + "guidance/get-province-school-list";    //中国学校列表通过省份id


    public static final String GET_CHINA_SCHOOL_DETAIL = API_VERSION + "guidance/get-china-school-detail";    //学校详情


    public static final String SEARCH_CHINA_SCHOOL = API_VERSION + "guidance/get-china-school-by-keyWord-list";     //按照关键词查找学校


    /**
     * Foreign lookups have separate country, city and school list paths, plus a screened
     * university list by type.
     */
    public static final String GET_FOREIGN_LIST = API_VERSION + "guidance/get-foreign-country-list";


    public static final String GET_CITY = API_VERSION + "guidance/get-foreign-city-list";


    public static final String GET_FOREIGN_SCHOOL_LIST = API_VERSION + "guidance/get-foreign-school-list";


    public static final String GET_FOREIGN_SCHOOL_LIST_BY_TYPE = API_VERSION + "guidance/get-screen-foreign-university";


    public static final String GET_UNIVERSITY_DETAILS = API_VERSION + "guidance/get-university-details";


    public static final String GET_SCHOOL_BY_MAJOR = API_VERSION + "guidance/get-university-by-major";


    public static final String SET_GUIDANCE = API_VERSION + "guidance/add-foreign-apply";


    public static final String CHECK_POINT = API_VERSION + "common/get-system-link";


    public static final String RESULT_INQUIRY = API_VERSION + "common/get-foreign-system-link";


    public static final String GET_UNIVERSITY_MAJOR = API_VERSION + "guidance/get-university-major"; //大学专业根据学位


    public static final String GET_UNIVERSITY_MAJOR_ENROLL = API_VERSION + "guidance/get-university-major-enroll"; //大学专业入学标准


    public static final String GET_MAJOR_DETAIL = API_VERSION + "guidance/get-major-detail"; //大学专业详情


    public static final String GET_SCREEN_UNIVERSITY = API_VERSION + "guidance/get-screen-university"; //大学筛选


    public static final String GET_KEYWORD_FOREIGN_SCHOOL_LIST = API_VERSION + "guidance/get-keyword-foreign-school-list"; //大学搜索


    /**
     * The score-analysis paths under guidance cover the entry list, subject list and promotion
     * suggestion; the log path after them is in common.
     */
    public static final String ACHIEVEMENT_FILLING = API_VERSION + "guidance/get-major-apply";


    public static final String ACHIEVEMENT_ENTER = API_VERSION + "guidance/get-score-analysis-entry-list";//成绩分析-入口


    public static final String ACHIEVEMENT_LIST = API_VERSION + "guidance/get-score-analysis-subject-list";//成绩分析-成绩


    public static final String ACHIEVEMENT_PROPOSAL = API_VERSION + "guidance/get-score-promotion-suggestion";//成绩分析-提投建议


    public static final String ACHIEVEMENT_PROPOSAL_LOG = API_VERSION + "common/add-edu-score-log";//成绩分析-记录填入时间


    /**
     * Unsuffixed student third-login path listed in this section; STUDENT_THIRD_LOGIN is the same
     * path with /v1.1 added.
     */
    public static final String RTHIRD_LOGIN = API_VERSION + "student/third-login";


//---------------------------支付---------------------------------------------------------

    public static final String WX_PAY = API_VERSION + "wxPay/unifiedorder";


    /**
     * Each single-method payment goes to its own module's unifiedorder action: wxPay, aliPay and
     * balancePay, all in camel case.
     */
    public static final String ALIPAY_PAY = API_VERSION + "aliPay/unifiedorder";


    public static final String BALANCE_PAY = API_VERSION + "balancePay/unifiedorder";

    /**
     * Combined payment has a request path, MIX_PAY, and this cancel path, both in common.
     */
    public static final String CANCLE_MIX_PAY = API_VERSION + "common/cancelCombinationPay";

    public static final String CREATE_ORDER = API_VERSION + "common/create-course-order";

    public static final String MIX_PAY = API_VERSION + "common/reqCombinationPay";

    /**
     * Looks an order up through common/course-order-by-number, separate from CREATE_ORDER and from
     * the course-order list and delete paths.
     */
    public static final String GET_ORDER_PAY_STATUS = API_VERSION + "common/course-order-by-number";

//---------------------------账户安全---------------------------------------------------------

    public static final String RESET_PAY_PW = API_VERSION + "user/reset-pay-password";

    /**
     * Payment passwords have create, update and reset paths under user/; NEW_PASSWORD uses the
     * mixed-case segment New in user/New/modify-password.
     */
    public static final String CREATE_PAY_PW = API_VERSION + "user/create-pay-password";

    public static final String UPDATE_PAY_PW = API_VERSION + "user/update-pay-password";

    public static final String NEW_PASSWORD = API_VERSION + "user/New/modify-password";

//---------------------------用户习惯---------------------------------------------------------

    public static final String URL_USER_HOBBY_LIST = API_VERSION + "common/hobby-all";

    /**
     * Hobby paths are hobby-all, hobby-list and hobby-update under common.
     */
    public static final String URL_SYSTEM_HOBBY_LIST = API_VERSION + "common/hobby-list";

    public static final String URL_USER_HOBBY_UPDATE = API_VERSION + "common/hobby-update";

    public static final String COMMON_READ_NOTICE_LOG = API_VERSION + "common/update-notice";

//---------------------------地图相关---------------------------------------------------------

    public static final String MAP_SELECTOR_MENU = API_VERSION + "common/select-nearby-school-menu";

    /**
     * Uses an underscore, search_condition, where the other actions here are hyphenated.
     */
    public static final String MAP_SEARCH_CONDITION = API_VERSION + "common/search_condition";

//---------------------------用户协议---------------------------------------------------------

    public static final String USER_AGREEMENT = API_VERSION + "system/get-user-agreement";

//---------------------------收藏评论---------------------------------------------------------

    public static final String ARTICLE_USER_INFO = API_VERSION + "system/get-collect-thumbup";

    public static final String ARTICLE_ADD_THUMB = API_VERSION + "common/create-user-thumbup";

    public static final String ARTICLE_CANCEL_THUMB = API_VERSION + "common/delete-user-thumbup";

    public static final String ARTICLE_ADD_COMMENT = API_VERSION + "common/article-comment";

    public static final String ARTICLE_GET_COMMENT = API_VERSION + "common/get-article-comment";

    /**
     * From here through COLLECTION_ARTICLE the prefix is written out as "api/v1.0/" rather than
     * API_VERSION. The result is the same string, but these constants do not follow a change to
     * API_VERSION. ARTICLE_All_PRISE holds this same path.
     */
    public static final String ARTICLE_PRISE_COMMENT = "api/v1.0/common/get-article-comment-prise-user";

    public static final String ARTICLE_All_COMMENT = "api/v1.0/common/get-article-reply-comment";

    public static final String ARTICLE_All_PRISE = "api/v1.0/common/get-article-comment-prise-user";

    public static final String ARTICLE_ADD_COLLECT = "api/v1.0/common/create-collect";

    public static final String ARTICLE_DELETE_COLLECT = "api/v1.0/common/delete-collect";

    /**
     * Article list, detail and classify list sit under the article module.
     */
    public static final String ARTOCLE_LIST = "api/v1.0/article/list";

    public static final String ARTOCLE_DETAIL = "api/v1.0/article/detail";

    public static final String ARTOCLE_TYPE_LIST = "api/v1.0/article/classify/list";

    /**
     * Cart paths are under user/: cart-add, cart-delete, cart-delete-all and cart-list.
     */
    public static final String DELETE_SHOP_CAR = "api/v1.0/user/cart-delete";

    public static final String ADD_SHOP_CAR = "api/v1.0/user/cart-add";

    public static final String DELETE_SHOP_CAR_ALL = "api/v1.0/user/cart-delete-all";

    public static final String USER_SHOP_CAR = "api/v1.0/user/cart-list";

//---------------------------学历接口相关---------------------------------------------------------

    public static final String ARTICLE_SEARCH_RESULT = "api/v1.0/article/search";
    /**
     * Collected notes and articles have separate get paths, also written with the literal prefix.
     */
    public static final String COLLECTION_NOTE = "api/v1.0/common/get-collect-note";
    public static final String COLLECTION_ARTICLE = "api/v1.0/common/get-collect-article";

//---------------------------地址相关---------------------------------------------------------

    // 查询省
    public static final String URL_FIND_PROVINCE = API_VERSION + "common/all-province";
    // 查询 市
    public static final String URL_FIND_CITY = API_VERSION + "common/all-city";
    // 查询所有区域
    public static final String URL_FIND_AREA = API_VERSION + "common/find-area";
    //    查找院校
    public static final String URL_FIND_AREA_SCHOOL = API_VERSION + "city/all-school";


    /**
     * Adds to the general blacklist whose get and delete paths are GET_BLACKLIST and
     * GET_REMOVE_BLACKLIST.
     */
    public static final String BLACK_USER = API_VERSION + "common/add-blacklist";
    public static final String USER_COMPLAINT = API_VERSION + "common/save-accusation";
    /**
     * Same path as USER_AGREEMENT, system/get-user-agreement.
     */
    public static final String GET_AGREEMENT = API_VERSION + "system/get-user-agreement";

//---------------------------H5页面地址---------------------------------------------------------

    public static final String EXAM_HOST_1 = "http://webadmin.eduplatform.example/";
    /**
     * Alternate page host, chosen only if DEBUG_MODE is still true when EXAM_HOST is initialized;
     * as a literal it is a constant inlined by callers, unlike EXAM_HOST.
     */
    public static final String EXAM_HOST_2 = "http://192.168.3.200:5555/";

    /**
     * Chosen once during class initialization. Since the static block has already set DEBUG_MODE
     * to false, it takes EXAM_HOST_1. It reads a non-final field, so it is not a constant, and
     * reading it from another class initializes ConstantURL.
     */
    public static final String EXAM_HOST = DEBUG_MODE ? EXAM_HOST_2 : EXAM_HOST_1;
    /**
     * The three exam pages are private and read only by EXAM_URL, which compares
     * Utils.getAppType() with "1", "2" and "4" through TextUtils.equals, calling it up to three
     * times. Any other result, null included, selects the empty string, so EXAM_URL is just "?".
     * Example with DEBUG_MODE false and app type "2": EXAM_URL is EXAM_HOST +
     * "h5ParentExamManager.html?". The choice is fixed at class initialization, so an app type set
     * afterwards is not seen.
     */
    private static final String EXAM_STUDENT_URL = EXAM_HOST + "h5StudentExamManager.html";
    private static final String EXAM_PARENT_URL = EXAM_HOST + "h5ParentExamManager.html";
    private static final String EXAM_TEACHER_URL = EXAM_HOST + "h5TeacherExamManager.html";

    /**
     * With DEBUG_MODE false this is EXAM_HOST + "h5StudentClass.html?app=android&"; with true it
     * would end "?app=android&test=1&". Either way the string ends in "&", so a caller appends its
     * next name=value pair directly.
     */
    public static final String CLASS_MANAGER_TEACHER_URL = EXAM_HOST + "h5StudentClass.html?app=android" + (DEBUG_MODE ? "&test=1&" : "&");
    /**
     * Built the same way for the homework page. EXAM_URL follows the same rule with "?": it ends
     * in "?" when DEBUG_MODE is false and "?test=1&" when true, so a caller likewise appends
     * name=value pairs with no separator of its own.
     */
    public static final String HOME_WORK_TEACHER_URL = EXAM_HOST + "h5TeacherHomework.html?app=android" + (DEBUG_MODE ? "&test=1&" : "&");

    // 按应用类型（1 学生、2 家长、4 教师）选择考试页面
    public static final String EXAM_URL = (TextUtils.equals(Utils.getAppType(), "1") ? EXAM_STUDENT_URL : (TextUtils.equals(Utils.getAppType(), "2") ? EXAM_PARENT_URL : (TextUtils.equals(Utils.getAppType(), "4") ? EXAM_TEACHER_URL : ""))) + (DEBUG_MODE ? "?test=1&" : "?");
}
