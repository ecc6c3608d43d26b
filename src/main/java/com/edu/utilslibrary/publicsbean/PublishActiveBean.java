/*
 * Holds what is sent to publish a post: its text, a list of picture URLs, a visibility code and
 * the friends it applies to. Gson maps each field to the JSON key in its SerializedName
 * annotation. Both classes implement Serializable so the whole bean, nested Friend list included,
 * can go through Java serialization.
 */
package com.edu.utilslibrary.publicsbean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PublishActiveBean implements Serializable {
    @SerializedName("content")
    private String content;//	内容	string
    @SerializedName("userFriendVMList")
    private ArrayList<Friend> userFriendVMList;//	好友权限
    @SerializedName("showStatus")
    private int showStatus;//	可见性	int
    @SerializedName("picture")
    private List<String> picture;//	图片 	List<图片url>

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in the bean.
     */
    public List<String> getPicture() {
        return picture;
    }

    public void setPicture(List<String> picture) {
        this.picture = picture;
    }

    public ArrayList<Friend> getUserFriendVMList() {
        return userFriendVMList;
    }

    public void setUserFriendVMList(ArrayList<Friend> userFriendVMList) {
        this.userFriendVMList = userFriendVMList;
    }

    /**
     * Must be Serializable too, because userFriendVMList holds these objects and Java
     * serialization fails on any element that is not.
     */
    public static class Friend implements Serializable {
        @SerializedName("friendType")
        private String friendType;//	好友类型
        @SerializedName("friendId")
        private String friendId;//	好友权限对应id

        public Friend() {
        }

        /**
         * Fills both fields in one step when a friend entry is built by hand rather than parsed
         * from JSON.
         */
        public Friend(String friendType, String friendId) {
            this.friendType = friendType;
            this.friendId = friendId;
        }

        public String getFriendType() {
            return friendType;
        }

        public void setFriendType(String friendType) {
            this.friendType = friendType;
        }

        public String getFriendId() {
            return friendId;
        }

        public void setFriendId(String friendId) {
            this.friendId = friendId;
        }
    }
}
