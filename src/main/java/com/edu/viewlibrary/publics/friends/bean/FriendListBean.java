/*
 * Holds a friend-list response: Gson maps its "object" key to a list of FriendBean, which
 * FriendListFragment reads through getObject and may find null.
 */
package com.edu.viewlibrary.publics.friends.bean;

import com.edu.utilslibrary.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FriendListBean extends BaseBean {

    @SerializedName("object")
    private List<FriendBean> object;

    public List<FriendBean> getObject() {
        return object;
    }

    public void setObject(List<FriendBean> object) {
        this.object = object;
    }
}
