/*
 * Holds one page of users who liked an article. The ObjectBean carries the user entries plus total
 * page and element counts, and each entry gives the user's id, type, first name and image url.
 * Fields are read-only, and the nested types are Serializable.
 */
package com.edu.viewlibrary.publics.article.bean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the users who liked an article.
 */
public class PriseUserListBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        private List<ArticleCommentDTOSBean> articleCommentDTOS;
        private int totalPages;
        /**
         * Count of users across all pages, while the list holds only the current page; for
         * example, if pages held 20, then 45 users give three pages, the last with 5 entries.
         */
        private int totalElements;

        public List<ArticleCommentDTOSBean> getArticleCommentDTOS() {
            return articleCommentDTOS;
        }

        public int getTotalPages() {
            return totalPages;
        }

        public int getTotalElements() {
            return totalElements;
        }

        public static class ArticleCommentDTOSBean implements Serializable {

            /**
             * Kept as a String, unlike the int user ids in the question beans.
             */
            private String userId;
            private int userType;
            private String firstName;
            private String imageUrl;

            public String getUserId() {
                return userId;
            }

            public int getUserType() {
                return userType;
            }

            public String getFirstName() {
                return firstName;
            }

            public String getImageUrl() {
                return imageUrl;
            }
        }
    }
}
