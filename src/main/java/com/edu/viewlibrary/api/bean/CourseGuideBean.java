/*
 * Holds a list of guidance items, each with an id, a name and two image strings.
 */
package com.edu.viewlibrary.api.bean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Education guidance items.
 */
public class CourseGuideBean extends BaseBean {

    private List<ObjectBean> object;

    public List<ObjectBean> getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        private int id;
        private String name;
        /**
         * cover and picture are separate image strings, and either one can be null without
         * affecting the other.
         */
        private String cover;
        private String picture;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public String getPicture() {
            return picture;
        }
    }
}
