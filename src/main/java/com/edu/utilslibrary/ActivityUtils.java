/*
 * Resolves, for the running app, the ComponentName of screens that live in the student, parent or
 * teacher package, so shared library code can start them as explicit components. Each method
 * switches on Utils.getAppType(): "1" maps to com.edu.student, "2" to com.edu.parent and "4" to
 * com.edu.teacher, each with that package's full class name. Any other value, such as "3", returns
 * null. A null app type makes the string switch throw NullPointerException.
 */
package com.edu.utilslibrary;

import android.content.ComponentName;

public class ActivityUtils extends BaseUtils {
    /**
     * Payment method selection screen, which has the same class path in each of the three
     * packages.
     */
    public static ComponentName getPayWaySelectActivityComponentName() {
        // Stays null when no case matches.
        ComponentName componentName = null;
        switch (Utils.getAppType()) {
            case "1":
                componentName = new ComponentName("com.edu.student", "com.edu.student.view.publics.publicactivity.PayWaySelectActivity");
                break;
            case "2":
                componentName = new ComponentName("com.edu.parent", "com.edu.parent.view.publics.publicactivity.PayWaySelectActivity");
                break;
            case "4":
                componentName = new ComponentName("com.edu.teacher", "com.edu.teacher.view.publics.publicactivity.PayWaySelectActivity");
                break;
        }
        return componentName;
    }

    /**
     * Login screen of the running app.
     */
    public static ComponentName getLoginActivityComponentName() {
        ComponentName componentName = null;
        switch (Utils.getAppType()) {
            case "1":
                componentName = new ComponentName("com.edu.student", "com.edu.student.view.userinfo.activity.LoginActivity");
                break;
            case "2":
                componentName = new ComponentName("com.edu.parent", "com.edu.parent.view.userinfo.activity.LoginActivity");
                break;
            case "4":
                componentName = new ComponentName("com.edu.teacher", "com.edu.teacher.view.userinfo.activity.LoginActivity");
                break;
        }
        return componentName;
    }

    /**
     * Recharge screen, which sits in the userinfo activity package of each app.
     */
    public static ComponentName getRechargeActivityComponentName() {
        ComponentName componentName = null;
        switch (Utils.getAppType()) {
            case "1":
                componentName = new ComponentName("com.edu.student", "com.edu.student.view.userinfo.activity.RechargeActivity");
                break;
            case "2":
                componentName = new ComponentName("com.edu.parent", "com.edu.parent.view.userinfo.activity.RechargeActivity");
                break;
            case "4":
                componentName = new ComponentName("com.edu.teacher", "com.edu.teacher.view.userinfo.activity.RechargeActivity");
                break;
        }
        return componentName;
    }

    /**
     * Password confirmation screen of the running app.
     */
    public static ComponentName getConfirmationPasswordActivityComponentName() {
        ComponentName componentName = null;
        switch (Utils.getAppType()) {
            case "1":
                componentName = new ComponentName("com.edu.student", "com.edu.student.view.userinfo.activity.ConfirmationPasswordActivity");
                break;
            case "2":
                componentName = new ComponentName("com.edu.parent", "com.edu.parent.view.userinfo.activity.ConfirmationPasswordActivity");
                break;
            case "4":
                componentName = new ComponentName("com.edu.teacher", "com.edu.teacher.view.userinfo.activity.ConfirmationPasswordActivity");
                break;
        }
        return componentName;
    }

    /**
     * Unlike the other methods, the class name differs per app: the student, parent and teacher
     * certification screens.
     */
    public static ComponentName getAuthActivityComponentName() {
        ComponentName componentName = null;
        switch (Utils.getAppType()) {
            case "1":
                componentName = new ComponentName("com.edu.student", "com.edu.student.view.userinfo.activity.StudentCertificationActivity");
                break;
            case "2":
                componentName = new ComponentName("com.edu.parent", "com.edu.parent.view.userinfo.activity.ParentCertificationActivity");
                break;
            case "4":
                componentName = new ComponentName("com.edu.teacher", "com.edu.teacher.view.userinfo.activity.TeacherCertificationActivity");
                break;
        }
        return componentName;
    }

    /**
     * Screen reached after certification, which has the same class name in each app.
     */
    public static ComponentName getAuthExamineComponentName() {
        ComponentName componentName = null;
        switch (Utils.getAppType()) {
            case "1":
                componentName = new ComponentName("com.edu.student", "com.edu.student.view.userinfo.activity.ExamineActivity");
                break;
            case "2":
                componentName = new ComponentName("com.edu.parent", "com.edu.parent.view.userinfo.activity.ExamineActivity");
                break;
            case "4":
                componentName = new ComponentName("com.edu.teacher", "com.edu.teacher.view.userinfo.activity.ExamineActivity");
                break;
        }
        return componentName;
    }

    /**
     * Used by BaseUtils.checkInput to open the test screen; it sits under view.publics rather than
     * userinfo.
     */
    public static ComponentName getAppTestActicityComponentName() {
        ComponentName componentName = null;
        switch (Utils.getAppType()) {
            case "1":
                componentName = new ComponentName("com.edu.student", "com.edu.student.view.publics.AppTestActivity");
                break;
            case "2":
                componentName = new ComponentName("com.edu.parent", "com.edu.parent.view.publics.AppTestActivity");
                break;
            case "4":
                componentName = new ComponentName("com.edu.teacher", "com.edu.teacher.view.publics.AppTestActivity");
                break;
        }
        return componentName;
    }
}
