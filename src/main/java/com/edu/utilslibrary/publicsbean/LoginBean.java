/*
 * Reads the token from a login answer, which Gson fills from the key object. getObject is null
 * when the answer has no object, and getToKen is null when object has no toKen.
 */
package com.edu.utilslibrary.publicsbean;

import com.edu.utilslibrary.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of the login endpoints: object.toKen is the session token.
 */
public class LoginBean extends BaseBean {
    @SerializedName("object")
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {
        /**
         * The key keeps the mixed-case spelling toKen; changing it would stop Gson from filling
         * the field.
         */
        @SerializedName("toKen")
        private String toKen;

        public String getToKen() {
            return toKen;
        }
    }
}
