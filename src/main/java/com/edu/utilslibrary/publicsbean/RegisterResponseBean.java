package com.edu.utilslibrary.publicsbean;

import com.edu.utilslibrary.BaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the reg-create endpoints: object.toKen is the token of the new account.
 */
public class RegisterResponseBean extends BaseBean {
    @SerializedName("object")
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    /**
     * The token of the new account, the login answer's shape.
     */
    public static class ObjectBean extends LoginBean.ObjectBean {
    }
}
