/*
 * String keys posted on EventBus to signal events between screens; for example,
 * UnBindStudentActivity posts UNBIND_STUDENT_SUCCESS after a successful unbind. Receivers see only
 * the string value, so they must compare against these constants. Two constants that hold the same
 * value cannot be told apart.
 */
package com.edu.utilslibrary;

public interface AppEvent {
    String EXIT_APP = "exit_application";
    String INSTALL_NEW_PACKAGE = "install_new_package";
    /**
     * The value is not the name in lower case, so compare against this constant rather than a
     * literal typed from the name.
     */
    String TOKEN_FAILAURE = "toekn_failaure";

    String USER_LOGIN_SUCCESS = "user_login_success";
    String APPLY_RESULT = "apply_result";
    /**
     * Uses a dotted value, unlike most keys; the request-permission keys below use the same form.
     */
    String ALL_ACTIVITY_STOPED = "com.dlrj.yuanqu.activityallstop";
    String NETWORK_CONNECTION_FAILED = "network_connection_failed";
    String SWITCH_HOME ="switch_home_fragment";
    String USER_LOGOUT_SUCCESS = "user_logout_success";
    String START_STOP = "start_stop";
    String START_PLAY = "start_play";
    String START_PAUSE = "start_pause";
    String UNBIND_SUCCESS = "unbind_success";
    String START_AUTH_SERVER = "start_auth_server";
    String STOP_AUTH_SERVER = "stop_auth_server";
    String START_PAY = "start_pay";
    String STOP_PAY = "stop_pay";
    String COMMON_LOGIN = "common_login";
    String REG_ACTIVITY_CLOSE = "reg_activity_close";
    String FAST_LOGIN_ACTIVITY_CLOSE = "fast_login_activity_close";
    String LOGIN_ACTIVITY_CLOSE = "login_activity_close";
    String OPINIONFEEDBACK_ACTIVITY_CLOSE = "opinion_feedback_close";

    /**
     * 网络类型切换
     */
    String NETWORK_TYPE_CHANGE_TO_WIFI = "network_type_change_to_wif";
    String NETWORK_TYPE_CHANGE_TO_MOBILE = "network_type_change_to_mobile";
    String UPDATE_SHIELD_FLAG = "update_shield_flag";
    String USER_REFRESH = "user_refresh";
    String DETAIL_COMMEN_REFRESH = "detail_comment_refresh";
    /**
     * 朋友帮
     */
    String FRIEND_MOUNTS_REFRESH = "friend_mounts_refresh";

    String FRIEND_PERMISSIONS_REFRESH = "friend_permissions_refresh";

    String FRIEND_REFRESH_MSG = "friend_refresh_msg";

    String FRIEND_LIST_LIKE_COUNT = "friend_list_like_count";
    String FRIEND_LIST_FRIEND_COUNT = "friend_list_friend_count";

    // 学生
    String ARTICLE_COLLECTION_CHANGE = "article_collection_change";
    String NOTE_COLLECTION_CHANGE = "note_collection_change";
    String REFRESH_USER_INFO_CACHE = "refresh_user_info_cache";
    String COLLECTION_LIST_CHANGE = "collection_list_change";

    // 第三方绑定成功
    String NEW_THIRD_BIND_SUCC = "new_third_bind_succ";

    // 登录成功绑定用户
    String BIND_USER = "bind_user_session";
    //权限申请
    String BIGEN_REQUEST_PERMISSIONS="com.dlrj.yuanqu.bigenrequestpermissions";
    String END_REQUEST_PERMISSIONS="com.dlrj.yuanqu.endrequestpermissions";
    String RESH_EDU_LIST="resh_edu_list";
    String RESH_CAREER_LIST="resh_career_list";
    //家长
    String BIND_STUDENT_SUCCESSFUL="bind_student_successful";

    //关闭图片浏览
    String CLOSE_ACTIVITY_PHOTO_DETAIL="close_photo_detail";
    //更新消息已读状态
    String UPDATE_MSG_READ_STATUS="update_msg_read_status";

    String UPDATE_TOP_FLAG ="update_top_flag";
    String UPDATE_THUMBDOWN_FLAG="update_thumbdown_flag";
    String UPDATE_COLLECT_FLAG="update_collect_flag";
    String UPDATE_ANONMYOUS_FLAG ="update_anonymous_flag";

    String STUDENT_ADD_CLASS_SEND="student_add_class_send";
    String STUDENT_DELETE_CLASS="student_delete_class";

    /**
     * 投票相关
     */
    String CLOSE_PUBLISHVOTE="close_publishvote";

    String CLOSE_RELEASEPROBLEM="close_vreleaserroblem";
    String CLOSE_VOTINGOPTION="close_votingoption";

    /**
     * Posted by UnBindStudentActivity only after the unbind request succeeds.
     */
    String UNBIND_STUDENT_SUCCESS="unbind_student_success";

    String ACCOUNT_FREEZE="account_freeze";//帐号冻结
    String ACCOUNT_SETING_TEACHER_UPDATE_UI="account_setting_teacher_update_ui";

    //用户购买课程成功
    String COURSE_PAY_SUCCESS="course_pay_success";

    //定位信息
    String LOCATION_CHANGEED = "location_changed";


    /**
     * Holds the same value as REG_ACTIVITY_CLOSE, so a post of either one matches receivers that
     * check for the other.
     */
    String IDENTIFICATION_ACTIVITY_CLOSE = "reg_activity_close";
    String REG_BIND_ACTIVITY_COLSE = "reg_bind_activity_close";
}
