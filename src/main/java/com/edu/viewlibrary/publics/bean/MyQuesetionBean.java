/*
 * Holds one page of a user's questions. object carries the rows in modelList together with
 * totalPages and last, two separate ways to tell where paging ends. Each row has an id, a title, a
 * type, a review state, answer and follow counts, and a creation date kept as text.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

import java.util.List;

/**
 * A page of questions asked by a user.
 */
public class MyQuesetionBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {

        private List<ModelListBean> modelList;
        private int totalPages;
        /**
         * Set apart from totalPages; nothing in this class keeps the two in agreement.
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
            private String title;
            private int questionType; // 1 education question, 2 career question
            /**
             * A bare int whose values are not explained here; 0 is also what a missing field reads
             * as.
             */
            private int reviewStatus;
            private int answerNum;
            private int followNum;
            private String createDate;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public int getQuestionType() {
                return questionType;
            }

            public int getReviewStatus() {
                return reviewStatus;
            }

            public int getAnswerNum() {
                return answerNum;
            }

            public int getFollowNum() {
                return followNum;
            }

            public String getCreateDate() {
                return createDate;
            }
        }
    }
}
