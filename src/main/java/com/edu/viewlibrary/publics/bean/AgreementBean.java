package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

/**
 * One agreement page: a title and its HTML content.
 */
public class AgreementBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {

        private String title;
        private String content; // HTML

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
