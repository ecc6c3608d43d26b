/*
 * Holds one page of exams and a flag for the final page. Each entry pairs its own id with a nested
 * exam that has its own id and name.
 */
package com.edu.viewlibrary.api.bean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of exams.
 */
public class ExamListBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        private List<ModelListBean> modelList;
        private boolean last;

        public List<ModelListBean> getModelList() {
            return modelList;
        }

        public boolean isLast() {
            return last;
        }

        public static class ModelListBean implements Serializable {

            /**
             * This is the entry's id, which is different from questionExam.getId(), so be careful
             * which one a request needs.
             */
            private int id;
            private QuestionExamBean questionExam;

            public int getId() {
                return id;
            }

            public QuestionExamBean getQuestionExam() {
                return questionExam;
            }

            public static class QuestionExamBean implements Serializable {

                private int id;
                private String name;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
