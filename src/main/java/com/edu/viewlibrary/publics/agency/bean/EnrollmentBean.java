/*
 * Wraps one ObjectBean whose only field is the school's recruitment text; the getter returns it
 * unchanged, so rendering any markup in it is left to the caller.
 */
package com.edu.viewlibrary.publics.agency.bean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;

/**
 * Enrollment information of a school.
 */
public class EnrollmentBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        // HTML
        private String recruitmentInfo;

        public String getRecruitmentInfo() {
            return recruitmentInfo;
        }
    }
}
