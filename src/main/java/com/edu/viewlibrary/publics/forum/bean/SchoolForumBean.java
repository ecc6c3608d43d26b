/*
 * A response that carries a list of forums, each an ObjectBean. Every field has a getter and none
 * has a setter, so the values stay as they were when the object was built.
 */
package com.edu.viewlibrary.publics.forum.bean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The forums of one school.
 */
public class SchoolForumBean extends BaseBean {

    private List<ObjectBean> object;

    /**
     * Returns the list itself, or null if the field was never filled.
     */
    public List<ObjectBean> getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        /**
         * The id is a boxed Long, so it can be null, unlike the int and boolean fields, which
         * default to 0 and false.
         */
        private Long id;
        private String name;
        private String logo;
        private String color;
        private int tBbsFunctionId;
        private int replyFlag;
        private int voteNum;
        private boolean publishFlag;
        private boolean sponsorFlag;

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getColor() {
            return color;
        }

        /**
         * The getter capitalises the field's first letter: the field is tBbsFunctionId and the
         * method is getTBbsFunctionId.
         */
        public int getTBbsFunctionId() {
            return tBbsFunctionId;
        }

        public int getReplyFlag() {
            return replyFlag;
        }

        public int getVoteNum() {
            return voteNum;
        }

        public boolean isPublishFlag() {
            return publishFlag;
        }

        public boolean isSponsorFlag() {
            return sponsorFlag;
        }
    }
}
