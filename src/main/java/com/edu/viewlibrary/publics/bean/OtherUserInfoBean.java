/*
 * Holds one user's public profile under object. Name, avatar, signature and grade are text. Posts,
 * fans, questions and answers are int counters, with separate counters for career questions and
 * career answers. follow and friend hold the user's relation to the viewer.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

/**
 * Public profile of a user with their counters.
 */
public class OtherUserInfoBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {

        private String nickname;
        private String avatar;
        private String autograph; // signature
        /**
         * Only 2 is given a meaning here. Any other value, including the 0 a missing field reads
         * as, is left to the caller.
         */
        private int sex; // 2 female
        private String grade;
        private int count; // posts
        private int fansCount;
        private int questionCount;
        private int answerCount;
        private int respectiveCareersCount; // career questions
        private int respectiveCareersAnswerCount; // career answers
        /**
         * These are ints, not booleans, so a test should compare against 1. Any other value,
         * including the default 0, means no such relation.
         */
        private int follow; // 1 when followed by the viewer
        private int friend; // 1 when a friend of the viewer

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAutograph() {
            return autograph;
        }

        public int getSex() {
            return sex;
        }

        public String getGrade() {
            return grade;
        }

        public int getCount() {
            return count;
        }

        public int getFansCount() {
            return fansCount;
        }

        public int getQuestionCount() {
            return questionCount;
        }

        public int getAnswerCount() {
            return answerCount;
        }

        public int getRespectiveCareersCount() {
            return respectiveCareersCount;
        }

        public int getRespectiveCareersAnswerCount() {
            return respectiveCareersAnswerCount;
        }

        public int getFollow() {
            return follow;
        }

        public int getFriend() {
            return friend;
        }
    }
}
