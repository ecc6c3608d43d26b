/*
 * Holds one page of the user's class groups and a flag for the final page. Each group has a code,
 * a name, the user's name, a review status and a reason.
 */
package com.edu.viewlibrary.api.bean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's class groups.
 */
public class ClassesListBean extends BaseBean {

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

            private String code;
            private String name;
            private String userName;
            /**
             * reviewStatus is a plain int that nothing here interprets, and reason is text that
             * goes with it. Both default when absent, to 0 and null.
             */
            private int reviewStatus;
            private String reason;

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            public String getUserName() {
                return userName;
            }

            public int getReviewStatus() {
                return reviewStatus;
            }

            public String getReason() {
                return reason;
            }
        }
    }
}
