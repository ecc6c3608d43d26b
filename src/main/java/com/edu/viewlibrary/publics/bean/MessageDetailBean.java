/*
 * Wraps one message under object. getObject returns null when object was never set, and getContent
 * returns null when content was never set.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

/**
 * Text of one system message.
 */
public class MessageDetailBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {

        private String content;

        public String getContent() {
            return content;
        }
    }
}
