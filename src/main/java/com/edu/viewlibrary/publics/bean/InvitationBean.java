/*
 * Lists users who can be invited under object, with their id, type, nickname, avatar and a count.
 * checked is the only field with a setter, so it is the one piece of state a screen changes on an
 * entry.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

import java.util.List;

/**
 * Users who can be invited to answer a question.
 */
public class InvitationBean extends BaseBean {

    private List<ObjectBean> object;

    public List<ObjectBean> getObject() {
        return object;
    }

    public static class ObjectBean {

        private int userId;
        private int userType;
        private String userNickname;
        private String avatar;
        private int num; // answers given to similar questions
        private boolean checked; // true once invited

        public int getUserId() {
            return userId;
        }

        public int getUserType() {
            return userType;
        }

        public String getUserNickname() {
            return userNickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getNum() {
            return num;
        }

        public boolean isChecked() {
            return checked;
        }

        /**
         * Changes this entry in place. getObject returns the same list to every caller, so each
         * holder of it sees the new state.
         */
        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
