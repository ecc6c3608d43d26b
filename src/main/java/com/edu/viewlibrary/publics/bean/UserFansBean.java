/*
 * Holds one page of a user's fans. An ObjectBean carries the rows, the page count and the last
 * flag, and each row gives a fan's id, type, nickname, avatar and follow state.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

import java.util.List;

/**
 * A page of the fans of a user.
 */
public class UserFansBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {

        private List<ModelListBean> modelList;
        private int totalPages;
        /**
         * Both paging fields come as received; nothing here keeps totalPages and last consistent
         * with each other.
         */
        private boolean last;

        public List<ModelListBean> getModelList() {
            return modelList;
        }

        public int getTotalPages() {
            return totalPages;
        }

        public boolean isLast() {
            return last;
        }

        public static class ModelListBean {

            private int id;
            /**
             * userType is a String here, while CourseCommentBean holds its user type as an int.
             */
            private String userType;
            private String nickname;
            private String avatar;
            private int follow; // 0 when not followed back

            public int getId() {
                return id;
            }

            public String getUserType() {
                return userType;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getFollow() {
                return follow;
            }
        }
    }
}
