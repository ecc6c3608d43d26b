package com.edu.viewlibrary.publics.friends.bean;

import java.io.Serializable;

/**
 * A friend, or a user found by search or asking to be a friend.
 */
public class FriendBean implements Serializable {

    private int id;
    private long userId;
    private int userType;
    private String nickname;
    private String avatar;
    private int status;
    private String updateDate;
    // first letter of the nickname, set by the list screens
    private String pinyin;
    // ticked on the friend picking screen
    private boolean select;

    public int getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getStatus() {
        return status;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Index letter of the row: the pinyin letter the lists group by.
     */
    public String getTitle() {
        return pinyin;
    }
}
