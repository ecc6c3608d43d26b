/*
 * Holds one article's title and content together with its author's id, name, avatar and type, the
 * article's read and like counts, and whether the current user follows the author.
 */
package com.edu.viewlibrary.api.bean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;

/**
 * One article with its author.
 */
public class ArticleDetailResponseBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        private String title;
        private String content;
        private String avatar;
        /**
         * userId and thumbTimes are boxed Long values and can be null, so unboxing them into a
         * long throws a NullPointerException. readTimes is a plain int and defaults to 0.
         */
        private Long userId;
        private String userName;
        private int userType;
        /**
         * Kept as text exactly as received; nothing here parses it.
         */
        private String updateDate;
        private int readTimes;
        private Long thumbTimes;
        // whether the current user follows the author
        private boolean follow;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getAvatar() {
            return avatar;
        }

        public Long getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public int getUserType() {
            return userType;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public int getReadTimes() {
            return readTimes;
        }

        public Long getThumbTimes() {
            return thumbTimes;
        }

        public boolean isFollow() {
            return follow;
        }
    }
}
