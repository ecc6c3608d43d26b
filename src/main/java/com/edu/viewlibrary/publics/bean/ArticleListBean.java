/*
 * Holds one page of articles. The ObjectBean wraps only the article list, with no page count or
 * last flag, and each ArticleDTOSBean gives an id, title, author, read count and cover picture.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

import java.util.List;

/**
 * A page of articles under the key articleDTOS.
 */
public class ArticleListBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {

        private List<ArticleDTOSBean> articleDTOS;

        public List<ArticleDTOSBean> getArticleDTOS() {
            return articleDTOS;
        }
    }

    public static class ArticleDTOSBean {

        private int id;
        private String title;
        private String userName; // author
        /**
         * Read count as an int; it has no setter, so it can only change when a new bean is filled.
         */
        private int readTimes;
        private String picture; // cover picture url

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUserName() {
            return userName;
        }

        public int getReadTimes() {
            return readTimes;
        }

        public String getPicture() {
            return picture;
        }
    }
}
