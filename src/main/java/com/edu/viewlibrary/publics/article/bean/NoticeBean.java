/*
 * Holds a list of notices directly as the payload, with no page wrapper, each notice exposing its
 * name, content, picture and read count through getters.
 */
package com.edu.viewlibrary.publics.article.bean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Notices shown as an article list.
 */
public class NoticeBean extends BaseBean {

    /**
     * Null when never filled, so callers check it before iterating.
     */
    private List<ObjectBean> object;

    public List<ObjectBean> getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        private String name;
        private String content;
        private String picture;
        private int readTimes;

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getPicture() {
            return picture;
        }

        public int getReadTimes() {
            return readTimes;
        }
    }
}
