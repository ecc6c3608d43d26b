/*
 * Describes one forum post of any kind as a single flat object. It holds author details, counters
 * and pictures, plus vote fields with the options in VoteReplyListBean. After the post arrives,
 * curTime can change through setCurTime, and each option's chooseTimes and select flag through
 * their setters. Logo entries reuse the post-list logo type by subclassing it.
 */
package com.edu.viewlibrary.publics.forum.bean;

import com.edu.utilslibrary.BaseBean;
import com.edu.viewlibrary.api.bean.TopicBean;

import java.io.Serializable;
import java.util.List;

/**
 * One forum post (topic, vote, evaluation, question or notice), the object of TopicDetailBean.
 */
public class PostDetailBean implements Serializable {

    private String name;
    private String content;
    /**
     * userId, praiseTimes and chooseCount are boxed Longs and score is a boxed Float, so each may
     * be null; unboxing one without a check throws NullPointerException.
     */
    private Long userId;
    private int userType;
    private String nickname;
    private String avatar;
    private String grade;
    private Float score;
    private String createDate;
    /**
     * readTimes is a primitive int, so it shows 0 when no value was assigned.
     */
    private int readTimes;
    private Long praiseTimes;
    // 1 when the current user follows the author
    private int follow;
    private int replyFlag;
    private List<String> pictureList;
    private List<BbsLogoDTOListBean> bbsLogDTOList;
    // vote: 0 single choice, 1 multiple choice
    private int chooseSchema;
    /**
     * chooseCount is not recomputed when an option's chooseTimes changes through setChooseTimes;
     * keeping the two in step is up to the caller.
     */
    private Long chooseCount;
    // 1 when the current user has voted
    private int userVoteFlag;
    /**
     * endTime and curTime are both strings, so any comparison between them needs both parsed in
     * one format.
     */
    private String endTime;
    // server time of the response (BaseBean date), set by PostPresenter
    private String curTime;
    private List<VoteReplyListBean> saveBbsVoteReplyDTOList;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public Long getUserId() {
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

    public String getGrade() {
        return grade;
    }

    public Float getScore() {
        return score;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getReadTimes() {
        return readTimes;
    }

    public Long getPraiseTimes() {
        return praiseTimes;
    }

    public int getFollow() {
        return follow;
    }

    public int getReplyFlag() {
        return replyFlag;
    }

    public List<String> getPictureList() {
        return pictureList;
    }

    public List<BbsLogoDTOListBean> getBbsLogDTOList() {
        return bbsLogDTOList;
    }

    public int getChooseSchema() {
        return chooseSchema;
    }

    public Long getChooseCount() {
        return chooseCount;
    }

    public int getUserVoteFlag() {
        return userVoteFlag;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getCurTime() {
        return curTime;
    }

    public void setCurTime(String curTime) {
        this.curTime = curTime;
    }

    public List<VoteReplyListBean> getSaveBbsVoteReplyDTOList() {
        return saveBbsVoteReplyDTOList;
    }

    /**
     * A logo of the post, the shape of the logos in the post list.
     */
    public static class BbsLogoDTOListBean extends TopicBean.ObjectBean.ModelListBean.BbsLogoDTOListBean {
    }

    public static class VoteReplyListBean implements Serializable {

        private int id;
        private String content;
        private int chooseTimes;
        /**
         * A per-option vote flag, separate from the post-wide userVoteFlag; both are ints and read
         * 0 when not assigned.
         */
        private int userVoteFlag;
        // ticked on this screen, not sent by the server
        private boolean select;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public int getChooseTimes() {
            return chooseTimes;
        }

        /**
         * Lets a count change in place without fetching the post again; for example,
         * setChooseTimes(getChooseTimes() + 1) turns 4 into 5.
         */
        public void setChooseTimes(int chooseTimes) {
            this.chooseTimes = chooseTimes;
        }

        public int getUserVoteFlag() {
            return userVoteFlag;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
