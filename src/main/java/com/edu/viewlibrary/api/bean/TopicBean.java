/*
 * One page of forum posts: modelList holds the posts, totalPages the page count and last whether
 * no further page follows. Each post carries its ids, name, author data, creation date, picture
 * list, counters, score, reply and sponsor flags, review status and a list of label entries. The
 * comment, praise and read counters are strings rather than numbers, so code that adds to one,
 * such as after a like, must parse it first. All fields are read-only through getters.
 */
package com.edu.viewlibrary.api.bean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of forum posts (topics, votes, evaluations, questions, notices).
 */
public class TopicBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        private List<ModelListBean> modelList;
        private int totalPages;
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

        public static class ModelListBean implements Serializable {

            private int id;
            private long bbsForumId;
            private int tBbsFunctionId;
            private String name;
            private long userId;
            private int userType;
            private String nickname;
            private String avatar;
            private String createDate;
            /**
             * Declared as ArrayList rather than List, so the getter hands back a concrete
             * ArrayList that can go straight to APIs requiring one, such as an Intent string-list
             * extra.
             */
            private ArrayList<String> pictureList;
            private String commentTimes;
            private String praiseTimes;
            private String readTimes;
            private float score;
            private int replyFlag;
            private boolean sponsorFlag;
            /**
             * reviewStatus is a string, not a flag, so checks against it compare text.
             */
            private String reviewStatus;
            private List<BbsLogoDTOListBean> bbsLogDTOList;

            public int getId() {
                return id;
            }

            public long getBbsForumId() {
                return bbsForumId;
            }

            /**
             * The getter is spelled gettBbsFunctionId, keeping the field's lower-case t, and
             * callers must use that exact spelling.
             */
            public int gettBbsFunctionId() {
                return tBbsFunctionId;
            }

            public String getName() {
                return name;
            }

            public long getUserId() {
                return userId;
            }

            public int getUserType() {
                return userType;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getCreateDate() {
                return createDate;
            }

            public ArrayList<String> getPictureList() {
                return pictureList;
            }

            public String getCommentTimes() {
                return commentTimes;
            }

            public String getPraiseTimes() {
                return praiseTimes;
            }

            public String getReadTimes() {
                return readTimes;
            }

            public float getScore() {
                return score;
            }

            public int getReplyFlag() {
                return replyFlag;
            }

            public boolean isSponsorFlag() {
                return sponsorFlag;
            }

            public String getReviewStatus() {
                return reviewStatus;
            }

            public List<BbsLogoDTOListBean> getBbsLogDTOList() {
                return bbsLogDTOList;
            }

            /**
             * A label entry of a post: name is its text, color is a string rather than a colour
             * int and must be parsed before use, and displayFlag decides whether the label is
             * shown at all.
             */
            public static class BbsLogoDTOListBean implements Serializable {

                private String name;
                private String color;
                private boolean displayFlag;

                public String getName() {
                    return name;
                }

                public String getColor() {
                    return color;
                }

                public boolean isDisplayFlag() {
                    return displayFlag;
                }
            }
        }
    }
}
