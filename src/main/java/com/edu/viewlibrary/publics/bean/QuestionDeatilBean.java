/*
 * Holds a Gson-parsed response whose "object" key carries one page of ModelListBean rows together
 * with paging fields. Gson fills each field from the JSON key named in its @SerializedName.
 * Renaming a Java field is therefore harmless, but changing an annotation string changes which key
 * is read. The classes add only plain accessors and no logic.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionDeatilBean extends BaseBean {

    /**
     * Stays null when the response has no "object" key or it is JSON null, so callers must check
     * it before reading the page.
     */
    @SerializedName("object")
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public void setObject(ObjectBean object) {
        this.object = object;
    }

    /**
     * Paging wrapper whose counts and last flag come straight from the JSON; nothing here checks
     * that the size of modelList agrees with totalElements or totalPages.
     */
    public static class ObjectBean {

        /**
         * Defaults to false when the key is missing, which reads the same as an explicit false.
         */
        @SerializedName("last")
        private boolean last;
        @SerializedName("totalPages")
        private int totalPages;
        @SerializedName("totalElements")
        private int totalElements;
        /**
         * Null when the key is missing, while an empty JSON array gives an empty list, so callers
         * must handle both cases.
         */
        @SerializedName("modelList")
        private List<ModelListBean> modelList;

        public boolean isLast() {
            return last;
        }

        public void setLast(boolean last) {
            this.last = last;
        }

        public int getTotalPages() {
            return totalPages;
        }

        public void setTotalPages(int totalPages) {
            this.totalPages = totalPages;
        }

        public int getTotalElements() {
            return totalElements;
        }

        public void setTotalElements(int totalElements) {
            this.totalElements = totalElements;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it show in this
         * bean.
         */
        public List<ModelListBean> getModelList() {
            return modelList;
        }

        public void setModelList(List<ModelListBean> modelList) {
            this.modelList = modelList;
        }

        /**
         * One row of the page. Its int and boolean fields read 0 or false when their key is
         * absent, and its String, List and childs fields read null.
         */
        public static class ModelListBean {

            @SerializedName("id")
            private int id;
            @SerializedName("mainId")
            private int mainId;
            @SerializedName("infoId")
            private int infoId;
            @SerializedName("replyUserType")
            private int replyUserType;
            @SerializedName("replyUserId")
            private int replyUserId;
            @SerializedName("replyFlag")
            private int replyFlag;
            @SerializedName("replyReproduce")
            private int replyReproduce;
            /**
             * Parsed from a JSON boolean; its getter below is named getTopFlag rather than
             * isTopFlag.
             */
            @SerializedName("topFlag")
            private boolean topFlag;
            @SerializedName("questionContent")
            private String questionContent;
            @SerializedName("replyAnonymous")
            private int replyAnonymous;
            @SerializedName("parentId")
            private int parentId;
            /**
             * Declared String although replyUserType is int; Gson reads a numeric JSON value into
             * it as text, so compare it as a string, not as a number.
             */
            @SerializedName("commentUserType")
            private String commentUserType;
            @SerializedName("commentUserId")
            private int commentUserId;
            @SerializedName("content")
            private String content;
            @SerializedName("prise")
            private int prise;
            @SerializedName("thumbTimes")
            private int thumbTimes;
            @SerializedName("downTimes")
            private int downTimes;
            @SerializedName("nums")
            private int nums;
            /**
             * Kept as the raw string from the JSON; no date parsing happens here.
             */
            @SerializedName("createTime")
            private String createTime;
            /**
             * Typed Object, so Gson builds a generic tree. JSON arrays become lists, objects
             * become maps and numbers become Double, and readers must cast to the shape they
             * expect.
             */
            @SerializedName("childs")
            private Object childs;
            @SerializedName("commentUserNickName")
            private String commentUserNickName;
            @SerializedName("commentUserAvatar")
            private String commentUserAvatar;
            @SerializedName("replyUserAvatar")
            private String replyUserAvatar;
            @SerializedName("replyUserNickName")
            private String replyUserNickName;
            /**
             * Strings in the order the JSON array gives them; null when the key is absent.
             */
            @SerializedName("pics")
            private List<String> pics;
            /**
             * Gson matches by key name, not by position, so the order of fields and accessors in
             * this class has no effect on parsing.
             */
            @SerializedName("shieldFlag")
            private int shieldFlag;

            public int getShieldFlag() {
                return shieldFlag;
            }

            public void setShieldFlag(int shieldFlag) {
                this.shieldFlag = shieldFlag;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getMainId() {
                return mainId;
            }

            public void setMainId(int mainId) {
                this.mainId = mainId;
            }

            public int getInfoId() {
                return infoId;
            }

            public void setInfoId(int infoId) {
                this.infoId = infoId;
            }

            public int getReplyUserType() {
                return replyUserType;
            }

            public void setReplyUserType(int replyUserType) {
                this.replyUserType = replyUserType;
            }

            public int getReplyUserId() {
                return replyUserId;
            }

            public void setReplyUserId(int replyUserId) {
                this.replyUserId = replyUserId;
            }

            public int getReplyFlag() {
                return replyFlag;
            }

            public void setReplyFlag(int replyFlag) {
                this.replyFlag = replyFlag;
            }

            public int getReplyReproduce() {
                return replyReproduce;
            }

            public void setReplyReproduce(int replyReproduce) {
                this.replyReproduce = replyReproduce;
            }

            /**
             * Returns the primitive field, so a missing topFlag key reads as false.
             */
            public boolean getTopFlag() {
                return topFlag;
            }

            public void setTopFlag(boolean topFlag) {
                this.topFlag = topFlag;
            }

            public String getQuestionContent() {
                return questionContent;
            }

            public void setQuestionContent(String questionContent) {
                this.questionContent = questionContent;
            }

            public int getReplyAnonymous() {
                return replyAnonymous;
            }

            public void setReplyAnonymous(int replyAnonymous) {
                this.replyAnonymous = replyAnonymous;
            }

            public int getParentId() {
                return parentId;
            }

            public void setParentId(int parentId) {
                this.parentId = parentId;
            }

            public String getCommentUserType() {
                return commentUserType;
            }

            public void setCommentUserType(String commentUserType) {
                this.commentUserType = commentUserType;
            }

            public int getCommentUserId() {
                return commentUserId;
            }

            public void setCommentUserId(int commentUserId) {
                this.commentUserId = commentUserId;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getPrise() {
                return prise;
            }

            public void setPrise(int prise) {
                this.prise = prise;
            }

            public int getThumbTimes() {
                return thumbTimes;
            }

            public void setThumbTimes(int thumbTimes) {
                this.thumbTimes = thumbTimes;
            }

            public int getDownTimes() {
                return downTimes;
            }

            public void setDownTimes(int downTimes) {
                this.downTimes = downTimes;
            }

            public int getNums() {
                return nums;
            }

            public void setNums(int nums) {
                this.nums = nums;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            /**
             * Returns whatever runtime type Gson built for childs, or null; see the field for the
             * possible shapes.
             */
            public Object getChilds() {
                return childs;
            }

            public void setChilds(Object childs) {
                this.childs = childs;
            }

            public String getCommentUserNickName() {
                return commentUserNickName;
            }

            public void setCommentUserNickName(String commentUserNickName) {
                this.commentUserNickName = commentUserNickName;
            }

            public String getCommentUserAvatar() {
                return commentUserAvatar;
            }

            public void setCommentUserAvatar(String commentUserAvatar) {
                this.commentUserAvatar = commentUserAvatar;
            }

            public String getReplyUserNickName() {
                return replyUserNickName;
            }

            public void setReplyUserNickName(String replyUserNickName) {
                this.replyUserNickName = replyUserNickName;
            }

            public String getReplyUserAvatar() {
                return replyUserAvatar;
            }

            public void setReplyUserAvatar(String replyUserAvatar) {
                this.replyUserAvatar = replyUserAvatar;
            }

            /**
             * Returns the stored list reference, so edits through it change this row.
             */
            public List<String> getPics() {
                return pics;
            }

            public void setPics(List<String> pics) {
                this.pics = pics;
            }
        }
    }
}
