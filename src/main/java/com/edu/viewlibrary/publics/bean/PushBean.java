/*
 * Wraps the push setting under object as a single int flag. A missing flag reads as 0, which is
 * not the on value.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

/**
 * The user's push setting.
 */
public class PushBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {

        private int acceptPushFlag; // 1 on

        public int getAcceptPushFlag() {
            return acceptPushFlag;
        }
    }
}
