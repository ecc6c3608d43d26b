package com.edu.utilslibrary.publicsbean;

import com.edu.utilslibrary.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of the reg-create endpoints: object.toKen is the token of the new account.
 */
public class RegisterResponseBean extends BaseBean {
    @SerializedName("object")
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {
        @SerializedName("toKen")
        private String toKen;

        public String getToKen() {
            return toKen;
        }
    }
}
