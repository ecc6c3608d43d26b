/*
 * Holds one page of questions. The ObjectBean carries the questions with the total page count and
 * a last flag. Each ModelListBean gives the question, its asker, answer and follow counts, the
 * user's follow, collect and shield states, and a preview of the first answer with its pictures.
 * follow, followNum, collect and shieldFlag have setters, so a caller can update those in place
 * after the user acts, while the other fields stay as filled.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

import java.util.List;

/**
 * A page of questions.
 */
public class EduListBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {

        private List<ModelListBean> modelList;
        /**
         * A caller compares pages fetched against totalPages, or checks last, to know when no
         * further page exists.
         */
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

        public static class ModelListBean {

            private int id;
            private String title;
            private int questionType; // 1 education question, 2 career question
            private int userId; // who asked
            private int userType;
            private String userNickname;
            private String avatar;
            private int answerNum;
            /**
             * The class does not link follow and followNum, so a caller that sets follow to 1 also
             * adjusts followNum, e.g. from 10 to 11, and reverts both together.
             */
            private int follow; // 1 when the user follows it
            private int followNum;
            /**
             * An int flag like follow, changed through setCollect; no count field goes with it.
             */
            private int collect; // 1 when collected
            /**
             * A boolean, unlike the int follow and collect flags; getShieldFlag returns it
             * unchanged.
             */
            private boolean shieldFlag;
            private String answer; // text of the first answer
            private String answerNickname;
            private int replyAnonymous; // 1 when the answer is anonymous
            /**
             * Picture urls of the previewed answer; the list may be null, since nothing here
             * initializes it.
             */
            private List<String> answerPicture;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public int getQuestionType() {
                return questionType;
            }

            public int getUserId() {
                return userId;
            }

            public int getUserType() {
                return userType;
            }

            public String getUserNickname() {
                return userNickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getAnswerNum() {
                return answerNum;
            }

            public int getFollow() {
                return follow;
            }

            public void setFollow(int follow) {
                this.follow = follow;
            }

            public int getFollowNum() {
                return followNum;
            }

            public void setFollowNum(int followNum) {
                this.followNum = followNum;
            }

            public int getCollect() {
                return collect;
            }

            public void setCollect(int collect) {
                this.collect = collect;
            }

            public boolean getShieldFlag() {
                return shieldFlag;
            }

            public void setShieldFlag(boolean shieldFlag) {
                this.shieldFlag = shieldFlag;
            }

            public String getAnswer() {
                return answer;
            }

            public String getAnswerNickname() {
                return answerNickname;
            }

            public int getReplyAnonymous() {
                return replyAnonymous;
            }

            public List<String> getAnswerPicture() {
                return answerPicture;
            }
        }
    }
}
