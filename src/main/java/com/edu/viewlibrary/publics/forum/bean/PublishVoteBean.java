/*
 * Write-only holder for a vote post. Each field is set through its own setter, in any order, and
 * any field never set stays null. The options are a list of SaveBbsVoteReplyVMBean, each wrapping
 * one text fixed when it is built.
 */
package com.edu.viewlibrary.publics.forum.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Body of common/save-bbs-vote, filled over the three vote publishing screens.
 */
public class PublishVoteBean implements Serializable {

    private String bbsForumId;
    private String name;
    private String content;
    private List<String> picture;
    // "0" single choice, "1" multiple choice
    private String chooseSchema;
    // days the vote stays open
    private String day;
    /**
     * The setter keeps the given list object itself, so later changes to that list show up here
     * too.
     */
    private List<SaveBbsVoteReplyVMBean> saveBbsVoteReplyVM;

    public void setBbsForumId(String bbsForumId) {
        this.bbsForumId = bbsForumId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPicture(List<String> picture) {
        this.picture = picture;
    }

    public void setChooseSchema(String chooseSchema) {
        this.chooseSchema = chooseSchema;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setSaveBbsVoteReplyVM(List<SaveBbsVoteReplyVMBean> saveBbsVoteReplyVM) {
        this.saveBbsVoteReplyVM = saveBbsVoteReplyVM;
    }

    /**
     * One option of the vote. It has no setter or getter, so its text can only be given to the
     * constructor.
     */
    public static class SaveBbsVoteReplyVMBean implements Serializable {

        private String content;

        public SaveBbsVoteReplyVMBean(String content) {
            this.content = content;
        }
    }
}
