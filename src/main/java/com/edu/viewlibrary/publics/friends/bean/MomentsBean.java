/*
 * One moment as read from a response: its id, nickname, avatar, text, time string and picture
 * list, each exposed by a getter and never set here.
 */
package com.edu.viewlibrary.publics.friends.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One moment (friend activity post).
 */
public class MomentsBean implements Serializable {

    private int id;
    private String nickname;
    private String avatar;
    private String content;
    private String time;
    /**
     * Null when never filled, so check it before counting the pictures.
     */
    private List<String> picture;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public List<String> getPicture() {
        return picture;
    }
}
