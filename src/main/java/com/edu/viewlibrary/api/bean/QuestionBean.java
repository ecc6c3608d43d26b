/*
 * Response carrying a single question: object holds its title, content, picture list, author id
 * and type, follower count and follow flag. All fields are read-only through getters, so a screen
 * that changes the follow state has to keep the new state itself or fetch the question again.
 */
package com.edu.viewlibrary.api.bean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * One question with its author and follow state.
 */
public class QuestionBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        private String title;
        private String content;
        private List<String> pics;
        private long userId;
        private int userType;
        private int followNum;
        // 1 when the current user follows the question
        private int follow;
        private int shieldFlag;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public List<String> getPics() {
            return pics;
        }

        public long getUserId() {
            return userId;
        }

        public int getUserType() {
            return userType;
        }

        public int getFollowNum() {
            return followNum;
        }

        public int getFollow() {
            return follow;
        }

        public int getShieldFlag() {
            return shieldFlag;
        }
    }
}
