package com.edu.viewlibrary.publics.course.bean;

import java.io.Serializable;

/**
 * One offline lesson of a course.
 */
public class OffdtoBean implements Serializable {

    private String courseDate;
    private int userTeacherId;
    // the teacher's phone, copied from the course teachers
    private String mobile;

    public String getCourseDate() {
        return courseDate;
    }

    public int getUserTeacherId() {
        return userTeacherId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
