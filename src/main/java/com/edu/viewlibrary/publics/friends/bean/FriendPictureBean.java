/*
 * A response whose ObjectBean carries a nickname, an avatar, two int status values and a list of
 * picture strings, all read through getters only.
 */
package com.edu.viewlibrary.publics.friends.bean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * A user's header and latest moment pictures.
 */
public class FriendPictureBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        private String nickname;
        private String avatar;
        /**
         * friendStatus and status are separate values, and each reads 0 when it was never filled.
         */
        private int friendStatus;
        private int status;
        private List<String> picture;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getFriendStatus() {
            return friendStatus;
        }

        public int getStatus() {
            return status;
        }

        public List<String> getPicture() {
            return picture;
        }
    }
}
