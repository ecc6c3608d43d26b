/*
 * Read-only holder for the student list reply. It pairs the inherited BaseBean part with a list of
 * ObjectBean entries, each giving id, userName, mobile and schoolName through getters only.
 */
package com.edu.parent.javabean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Students bound to the parent (parent/get-student).
 */
public class StudentListBean extends BaseBean {

    /**
     * Null until something fills it; getObject hands back this same list, so callers share it.
     */
    private List<ObjectBean> object;

    public List<ObjectBean> getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        private int id;
        private String userName;
        private String mobile;
        private String schoolName;

        public int getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getSchoolName() {
            return schoolName;
        }
    }
}
