/*
 * Holds the discovery page's course categories as a list of entries, each with an id, a name and
 * an icon. Unlike the paged beans, object here is the list itself, with no page wrapper.
 */
package com.edu.viewlibrary.publics.course.bean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Course categories of the discovery page.
 */
public class CourseCategoryBean extends BaseBean {

    private List<ObjectBean> object;

    public List<ObjectBean> getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        private int id;
        private String name;
        private String icon;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
