/*
 * Holds one page of answers to a question. The ObjectBean carries the answers with the total
 * answer count and a last-page flag, and each ModelListBean gives the answer, its author, thumb
 * count and first replies as ChildBean items. Only thumbTimes and prise have setters, so they are
 * the fields a caller can change in place, which lets a thumb update show without refetching the
 * page.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

import java.util.List;

/**
 * A page of answers to a question, each with its replies.
 */
public class EduAnswerBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {

        private List<ModelListBean> modelList;
        /**
         * Total answers across all pages, not the size of the current list.
         */
        private int totalElements;
        /**
         * True when this is the final page, so no further page needs to be requested.
         */
        private boolean last;

        public List<ModelListBean> getModelList() {
            return modelList;
        }

        public int getTotalElements() {
            return totalElements;
        }

        public boolean isLast() {
            return last;
        }

        public static class ModelListBean {

            private int id;
            private String content;
            private String createTime;
            /**
             * Author id and user type are kept in two int fields, and both read as 0 when never
             * filled.
             */
            private int replyUserId;
            private int replyUserType;
            private String replyUserNickName;
            private String replyUserAvatar;
            private int replyAnonymous; // 1 when posted anonymously
            private int thumbTimes;
            /**
             * The class does not keep prise and thumbTimes in step, so a caller that flips prise
             * to true must also set thumbTimes, e.g. from 7 to 8; otherwise the shown state and
             * count disagree.
             */
            private boolean prise; // true when the user has thumbed it up
            private int nums; // number of replies
            /**
             * May hold fewer entries than nums, so nums rather than childs.size() is the full
             * reply count, e.g. nums 12 with 3 childs.
             */
            private List<ChildBean> childs; // first replies

            public int getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public int getReplyUserId() {
                return replyUserId;
            }

            public int getReplyUserType() {
                return replyUserType;
            }

            public String getReplyUserNickName() {
                return replyUserNickName;
            }

            public String getReplyUserAvatar() {
                return replyUserAvatar;
            }

            public int getReplyAnonymous() {
                return replyAnonymous;
            }

            public int getThumbTimes() {
                return thumbTimes;
            }

            public void setThumbTimes(int thumbTimes) {
                this.thumbTimes = thumbTimes;
            }

            public boolean getPrise() {
                return prise;
            }

            public void setPrise(boolean prise) {
                this.prise = prise;
            }

            public int getNums() {
                return nums;
            }

            public List<ChildBean> getChilds() {
                return childs;
            }
        }

        /**
         * A reply beneath an answer; since commentUserNickName may be empty, display code can use
         * it to tell a reply addressed to another user from one with no addressee.
         */
        public static class ChildBean {

            private int id;
            private String content;
            private String replyUserNickName; // who wrote the reply
            private String commentUserNickName; // who is answered, may be empty

            public int getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public String getReplyUserNickName() {
                return replyUserNickName;
            }

            public String getCommentUserNickName() {
                return commentUserNickName;
            }
        }
    }
}
