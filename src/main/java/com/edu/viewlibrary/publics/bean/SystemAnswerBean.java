/*
 * Wraps one answer under object as a name and HTML content. getObject returns null when object was
 * never set.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

/**
 * One system answer.
 */
public class SystemAnswerBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {

        private String name;
        private String content; // HTML

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }
    }
}
