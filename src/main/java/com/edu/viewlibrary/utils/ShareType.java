/*
 * Enumerates share contexts, from a plain share to question and answer views, each constant paired
 * with an integer code.
 */
package com.edu.viewlibrary.utils;

public enum ShareType {
    /**
     * 普通分享
     */
    SHARE(0),
    /**
     * 问题详情
     */
    QUESTION_DETAIL(1),
    /**
     * 问题列表
     */
    QUESTION_LIST(2),
    /**
     * 自己提问的问题详情
     */
    QUESTION_DETAIL_BY_AUTHOR(3),
    /**
     * 我的回答
     */
    ANSWER_BY_AUTHER(4),
    /**
     * 我问的问题列表
     */
    QUESTION_LIST_BY_AUTHER(5)
    ;

    ShareType(int value) {
    }
}
