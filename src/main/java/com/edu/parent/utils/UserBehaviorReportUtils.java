/*
 * Offers a user-behavior report entry point whose method body is empty, so calls do nothing.
 */
package com.edu.parent.utils;

import com.edu.utilslibrary.BaseUtils;

/**
 * 用户操作行为上传
 */
public class UserBehaviorReportUtils extends BaseUtils {

    public static void report(String behavior, String behaviorArgs) {
    }
}
