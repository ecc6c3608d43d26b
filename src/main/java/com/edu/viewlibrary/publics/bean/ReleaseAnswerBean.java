/*
 * Holds one page of answers under object. The rows sit in modelList, each with an id, a name and
 * HTML content, and last marks the final page.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

import java.util.List;

/**
 * A page of system answers matching a keyword.
 */
public class ReleaseAnswerBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {

        private List<ModelListBean> modelList;
        /**
         * No page count is held here, so this flag is the only end-of-paging signal. A missing
         * flag reads as false.
         */
        private boolean last;

        public List<ModelListBean> getModelList() {
            return modelList;
        }

        public boolean isLast() {
            return last;
        }

        public static class ModelListBean {

            private int id;
            private String name;
            private String content; // HTML

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
