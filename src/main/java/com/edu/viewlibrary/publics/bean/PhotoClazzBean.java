/*
 * Holds a school's albums under object, each with an id, a name, a picture count and a cover url.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

import java.util.List;

/**
 * Albums of a school.
 */
public class PhotoClazzBean extends BaseBean {

    private List<ObjectBean> object;

    public List<ObjectBean> getObject() {
        return object;
    }

    public static class ObjectBean {

        private int id;
        private String name;
        /**
         * The count is a field as sent, not derived from any loaded pictures. A missing count
         * reads as 0.
         */
        private int pictureNum;
        private String url; // cover picture

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getPictureNum() {
            return pictureNum;
        }

        public String getUrl() {
            return url;
        }
    }
}
