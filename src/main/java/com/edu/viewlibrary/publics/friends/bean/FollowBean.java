package com.edu.viewlibrary.publics.friends.bean;

import java.io.Serializable;

/**
 * A user the current user follows or has blocked.
 */
public class FollowBean implements Serializable {

    // the followed (or blocked) user
    private long quiltUserId;
    private int quiltUserType;
    private String nickname;
    private String avatar;
    private String pinyin;

    public long getQuiltUserId() {
        return quiltUserId;
    }

    public int getQuiltUserType() {
        return quiltUserType;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPinyin() {
        return pinyin;
    }

    /**
     * Index letter of the row: the pinyin letter the lists group by.
     */
    public String getTitle() {
        return pinyin;
    }
}
