/*
 * A response whose object wraps one list of posts. The data nests as response, then ObjectBean,
 * then modelList of ModelListBean, and every level is read through getters only.
 */
package com.edu.viewlibrary.publics.forum.bean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a school forum's posts.
 */
public class SchoolForumListBean extends BaseBean {

    private ObjectBean object;

    /**
     * Returns null if object was never filled, and getModelList on that null would throw.
     */
    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        private List<ModelListBean> modelList;

        public List<ModelListBean> getModelList() {
            return modelList;
        }

        public static class ModelListBean implements Serializable {

            private String name;
            private String nickname;
            private String createDate;
            private int commentTimes;
            /**
             * praiseTimes is a String while commentTimes and readTimes are ints, so it needs
             * converting before it can be compared or summed with them.
             */
            private String praiseTimes;
            private int readTimes;
            /**
             * Returns the list itself, or null if it was never filled.
             */
            private List<String> pictureList;

            public String getName() {
                return name;
            }

            public String getNickname() {
                return nickname;
            }

            public String getCreateDate() {
                return createDate;
            }

            public int getCommentTimes() {
                return commentTimes;
            }

            public String getPraiseTimes() {
                return praiseTimes;
            }

            public int getReadTimes() {
                return readTimes;
            }

            public List<String> getPictureList() {
                return pictureList;
            }
        }
    }
}
