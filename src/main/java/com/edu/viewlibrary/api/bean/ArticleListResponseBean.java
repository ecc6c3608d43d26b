/*
 * Holds one page of article summaries with the paging facts that go with it: the total page count
 * and a flag for the final page.
 */
package com.edu.viewlibrary.api.bean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of articles.
 */
public class ArticleListResponseBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        private List<ArticleDTOSBean> articleDTOS;
        private int totalPages;
        /**
         * Marks whether this page is the last one. Read it together with totalPages to decide
         * whether another page exists.
         */
        private boolean last;

        public List<ArticleDTOSBean> getArticleDTOS() {
            return articleDTOS;
        }

        public int getTotalPages() {
            return totalPages;
        }

        public boolean isLast() {
            return last;
        }

        public static class ArticleDTOSBean implements Serializable {

            /**
             * The id is an int here, while the detail bean identifies the author by a Long userId.
             */
            private int id;
            private String title;
            private String author;
            private String picture;
            private int readTimes;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getAuthor() {
                return author;
            }

            public String getPicture() {
                return picture;
            }

            public int getReadTimes() {
                return readTimes;
            }
        }
    }
}
