/*
 * Shared string identifiers for statistics pages and events. As interface fields they are
 * implicitly public static final compile-time constants, so their values are copied into each
 * class that uses them, and a changed value takes effect there only after that class is
 * recompiled. Every value in the list is distinct, so each string names a single page or event,
 * and it is the string, not the constant name, that code passes along.
 */
package com.edu.utilslibrary;

/**
 * 统计
 */
public interface MobAgentAppEvent {
    //APP端	文件id
    String FORUM = "forum";    //论坛
    String HELP_CENTER = "helpCenter";    //帮助中心
    String MONEYBAG = "moneyBag";    //我的钱包
    String MY_CLASS = "myClass";    //我的课程(班级)
    String MY_COLLECTION = "myCollection";    //我的收藏
    String MY_EXAM = "myExam";    //我的考试
    String MY_HOMEWORK = "myHomework";    //我的作业
    String NEWS_DETAIL = "newsDetail";    //资讯详情
    String NEWS_LIST = "newsList";    //资讯列表
    String ORDER_LIST = "orderList";    //我的订单
    String REGISTER = "register";    //注册
    String SCHOOL_DETAIL = "schoolDetail";    //院校详情
    String SCHOOL_LIST = "schoolList";    //院校列表
    String SHOP_CAR = "shopCar";    //购物车
    String SYSTEM_NOTIFICATION = "systemNotification";    //系统通知
    String SYSTEM_SET = "systemSet";    //设置
    String THEME_DETAIL = "themeDetail";    //主题详情
    String THEME_LIST = "themeList";    //主题列表
    /**
     * The five tab identifiers differ only in their trailing digit, and TAB5 is the only tab
     * without a label.
     */
    String TAB1 = "tab1";  //首页
    String TAB2 = "tab2";   //学历提升
    String TAB3 = "tab3";   //留学申请
    String TAB4 = "tab4";       //职业提升
    String TAB5 = "tab5";
    /**
     * Hyphenated values join a module prefix to a page or action name; the three special- values
     * share one label and differ only by the page they are entered from.
     */
    String SPECIAL_HOME = "special-home";    //专项位置进入
    String SPECIAL_CLASS_LIST = "special-classList";    //专项位置进入
    String SPECIAL_CLASS_DETAIL = "special-classDetail";    //专项位置进入
    String VOL_CLASS_LIST = "vol-classList";    //志愿填报入口在班级列表
    String VOL_CLASS_DETAIL = "classDetail";    //志愿填报入口在班级详情
    String VOL_PROCESS = "vol-process";    //志愿填报模块入口熟悉流程点击
    String VOL_SCORE_ANALYSIS = "vol-scoreAnalysis";    //成绩分析点击
    String VOL_SCHOOL_INTRODUCE = "vol-school-introduce";    //院校介绍点击
    String VOL_GUIDE_COURSE = "vol-guideCourse";    //辅导课点击
    /**
     * The psy- group follows the same home, classList and classDetail pattern as the special-
     * group.
     */
    String PSY_CLASS_LIST = "psy-classList";
    String PSY_CLASS_DETAIL = "psy-classDetail";
    String PSY_HOME = "psy-home";
    /**
     * t-login and f-login carry the same label and differ only in their prefix letter.
     */
    String T_LOGIN = "t-login"; //登录按钮
    String F_LOGIN = "f-login"; //登录按钮
    String T_REGISTER = "t-register";   //注册按钮
    String FORUM_HONE = "forum-hone";   //论坛首页
    String SCHOOL_FORUM_HOME = "school-forum-home"; //院校论坛
    String ACTIVITY_SHOW = "activityShow";
    //下面是事件类型
    String MY_FOLLOW = "myFollow";         //我的关注
    String LOGIN = "login";         //登录
    String ERROR_DATA = "errorData";         //错误数据
    /**
     * Module roots end in -root, and the page identifiers after them repeat a module prefix, as
     * careerPlanning-askList does.
     */
    String EDUCATION_COUNSEL_ROOT = "educationCounsel-root";
    String CAREER_PLANNING_ROOT = "careerPlanning-root";
    String FIND_CLASS_CLASS_LIST = "findClass-classList";
    String FIND_CLASS_CLASS_DETAIL = "findClass-classDetail";
    String FIND_CLASS_CLASS_SELECTED = "findClass-classSelected";
    String EDUCATION_COUNSEL_ASK_LIST = "educationCounsel-askList";
    String EDUCATION_COUNSEL_MY_QUESTION = "educationCounsel-myQuestion";
    String EDUCATION_COUNSEL_MY_ANSWER = "educationCounsel-myAnswer";
    String EDUCATION_COUNSEL_QUESTION_DETAIL = "educationCounsel-questionDetail";
    String CAREER_PLANNING_ASK_LIST = "careerPlanning-askList";
    String CAREER_PLANNING_MY_QUESTION = "careerPlanning-myQuestion";
    String CAREER_PLANNING_MY_ANSWER = "careerPlanning-myAnswer";
    String CAREER_PLANNING_QUESTION_DETAIL = "careerPlanning-questionDetail";
    String VOLUNTARY_REPORTING_ROOT = "voluntaryReporting-root";
    String STUDY_ABROAD_APPLY_ROOT = "studyAbroadApply-root";
    String QUERY_SCORE_APPLY_ROOT = "queryScoreApply-root";
    String STUDY_ABROAD_APPLY_COURSE_LIST = "studyAbroadApply-courseList";
    String STUDY_ABROAD_APPLY_COURSE_DETAIL = "studyAbroadApply-courseDetail";
    String STUDY_ABROAD_APPLY_GRADE_QUERY = "studyAbroadApply-gradeQuery";
    String STUDY_ABROAD_APPLY_SCHOOL_LIST = "studyAbroadApply-schoolList";
    String STUDY_ABROAD_APPLY_SCHOOL_DETAIL = "studyAbroadApply-schoolDetail";
    String STUDY_ABROAD_APPLY_EXAM_COACH = "studyAbroadApply-examCoach";
    String STUDY_ABROAD_APPLY_APPLY_STUDY_ABROAD = "studyAbroadApply-applyStudyAbroad";
}
