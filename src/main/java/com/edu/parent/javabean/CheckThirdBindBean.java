package com.edu.parent.javabean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;

/**
 * Third-party sign-in check (parent/third-login): the session token when the account is bound.
 */
public class CheckThirdBindBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        private String token;

        public String getToken() {
            return token;
        }
    }
}
