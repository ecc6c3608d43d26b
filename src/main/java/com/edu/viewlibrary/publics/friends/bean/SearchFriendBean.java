/*
 * Holds a friend search response: Gson maps the "object" key to a single FriendBean, read and
 * replaced through getObject and setObject.
 */
package com.edu.viewlibrary.publics.friends.bean;

import com.edu.utilslibrary.BaseBean;
import com.google.gson.annotations.SerializedName;

public class SearchFriendBean extends BaseBean {

    @SerializedName("object")
    private FriendBean object;

    public FriendBean getObject() {
        return object;
    }

    public void setObject(FriendBean object) {
        this.object = object;
    }
}
