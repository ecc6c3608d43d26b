/*
 * Holds the new-friend message count response, with Gson mapping the "object" key to an int that
 * stays 0 when the key is absent.
 */
package com.edu.viewlibrary.publics.friends.bean;

import com.edu.utilslibrary.BaseBean;
import com.google.gson.annotations.SerializedName;

public class FriendMsgCount extends BaseBean {

    @SerializedName("object")
    private int object;

    public int getObject() {
        return object;
    }

    public void setObject(int object) {
        this.object = object;
    }
}
