/*
 * Holds a list of categories, each with an id, a name, a picture and a count.
 */
package com.edu.viewlibrary.api.bean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Categories (course, education guidance, question types).
 */
public class CourseClassBean extends BaseBean {

    private List<ObjectBean> object;

    public List<ObjectBean> getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        private int id;
        private String name;
        private String picture;
        /**
         * num is an int that defaults to 0 when absent.
         */
        private int num;
        // selection state of the picking screens
        private boolean selected;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPicture() {
            return picture;
        }

        public int getNum() {
            return num;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
