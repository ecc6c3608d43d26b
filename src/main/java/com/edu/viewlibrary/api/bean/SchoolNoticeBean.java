/*
 * One page of a school's notices: modelList holds the page's notices and totalPages the page
 * count. Each notice has an id, title, content, one picture, the poster's avatar and name, an
 * update date and a read counter, all read-only through getters.
 */
package com.edu.viewlibrary.api.bean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a school's notices.
 */
public class SchoolNoticeBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        private List<ModelListBean> modelList;
        private int totalPages;

        public List<ModelListBean> getModelList() {
            return modelList;
        }

        public int getTotalPages() {
            return totalPages;
        }

        public static class ModelListBean implements Serializable {

            private int id;
            private String title;
            private String content;
            /**
             * picture is a single string here, not a list as in the school beans.
             */
            private String picture;
            private String avatar;
            private String userName;
            /**
             * updateDate is kept as the string received, so any date formatting or sorting must
             * parse it first.
             */
            private String updateDate;
            private int readTimes;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getPicture() {
                return picture;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getUserName() {
                return userName;
            }

            public String getUpdateDate() {
                return updateDate;
            }

            public int getReadTimes() {
                return readTimes;
            }
        }
    }
}
