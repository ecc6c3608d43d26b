/*
 * Holds a list of questions under object, each with an id, a title and counts of answers and
 * follows.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

import java.util.List;

/**
 * Questions similar to one being written.
 */
public class HotQuestionListBean extends BaseBean {

    private List<ObjectBean> object;

    public List<ObjectBean> getObject() {
        return object;
    }

    public static class ObjectBean {

        private int id;
        private String title;
        /**
         * Both counts are ints and read as 0 when never filled, which can't be told apart from a
         * real zero.
         */
        private int answerNum;
        private int followNum;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getAnswerNum() {
            return answerNum;
        }

        public int getFollowNum() {
            return followNum;
        }
    }
}
