/*
 * Serializable holder that pairs a course date string with the list of OffdtoBean teachers for
 * that date.
 */
package com.edu.viewlibrary.publics.course.bean;

import java.io.Serializable;
import java.util.List;

public class OffdtoTeachersBean implements Serializable {
    private String courseDate;
    /**
     * Stays null until set; serializing the holder also needs each OffdtoBean in the list to be
     * serializable.
     */
    private List<OffdtoBean> teachers;

    public String getCourseDate() {
        return courseDate;
    }

    public void setCourseDate(String courseDate) {
        this.courseDate = courseDate;
    }

    public List<OffdtoBean> getTeachers() {
        return teachers;
    }

    public void setTeachers(List<OffdtoBean> teachers) {
        this.teachers = teachers;
    }
}
