/*
 * Maps a paged JSON response: the key object holds an ObjectBean with paging data (last,
 * totalPages, totalElements) and modelList, a list of ModelListBean rows. Each row carries the
 * content, author and reply-target fields of one entry, together with counters and nested childs.
 * Every field is tied to its JSON key by @SerializedName, so the scattered order of field
 * declarations inside ModelListBean has no effect on parsing. The accessors only read or write
 * their field.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyAnswerBean extends BaseBean {
    /**
     * Null when the response has no object key, so check it before reading the paging fields.
     */
    @SerializedName("object")
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public void setObject(ObjectBean object) {
        this.object = object;
    }

    public static class ObjectBean {
        /**
         * Primitive boolean, so a missing last key reads as false, the same as a page that is not
         * the last.
         */
        @SerializedName("last")
        private boolean last;
        /**
         * totalPages and totalElements default to 0 when absent; they are taken from the JSON as
         * sent and are not recomputed from modelList.
         */
        @SerializedName("totalPages")
        private int totalPages;
        @SerializedName("totalElements")
        private int totalElements;
        /**
         * Stays null, not empty, when the key is missing or null, so a page with no rows may
         * arrive either way depending on the JSON.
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

        public List<ModelListBean> getModelList() {
            return modelList;
        }

        public void setModelList(List<ModelListBean> modelList) {
            this.modelList = modelList;
        }

        public static class ModelListBean {

            /**
             * Boxed Boolean, unlike the primitive flags elsewhere, so topFlag is null when absent,
             * and unboxing it in a condition would throw NullPointerException.
             */
            @SerializedName("topFlag")
            private Boolean topFlag;
            @SerializedName("type")
            private int type;
            @SerializedName("questionContent")
            private String questionContent;
            @SerializedName("nums")
            private int nums;
            /**
             * Typed Object, so Gson stores nested replies in whatever shape arrives: a JSON array
             * becomes a List and each object in it a Map, not a ModelListBean.
             */
            @SerializedName("childs")
            private Object childs;
            /**
             * createTime is a raw String; any date formatting is left to callers.
             */
            @SerializedName("createTime")
            private String createTime;
            /**
             * A list of strings that stays null when absent. Unlike AnswerBean.pics it is typed,
             * so parsing fails if an element is a JSON object.
             */
            @SerializedName("pics")
            private List<String> pics;
            /**
             * id, mainId, infoId and parentId are ints here, while AnswerBean keeps its infoId and
             * mainId as Strings, so copying between the two needs a conversion.
             */
            @SerializedName("id")
            private int id;
            @SerializedName("mainId")
            private int mainId;
            @SerializedName("infoId")
            private int infoId;
            @SerializedName("replyAnonymous")
            private String replyAnonymous;
            @SerializedName("parentId")
            private int parentId;
            /**
             * Declared as String although replyUserType is an int, so compare against the codes in
             * text form, such as "2".
             */
            @SerializedName("commentUserType")
            private String commentUserType;//用户类型 0：普通用户，1：管理员，2：名师，3：教师，4：热点名
            @SerializedName("commentUserId")
            private int commentUserId;
            @SerializedName("commentUserNickName")
            private String commentUserNickName;
            @SerializedName("commentUserAvatar")
            private String commentUserAvatar;
            @SerializedName("replyUserNickName")
            private String replyUserNickName;
            @SerializedName("replyUserAvatar")
            private String replyUserAvatar;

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

            /**
             * replyFlag here is an int, while AnswerBean holds replyFlag as a String, so the two
             * cannot share comparison code unchanged.
             */
            public int getReplyFlag() {
                return replyFlag;
            }

            public void setReplyFlag(int replyFlag) {
                this.replyFlag = replyFlag;
            }

            /**
             * Absent keys leave replyUserType and replyUserId at 0, so a 0 cannot be told apart
             * from a missing value.
             */
            @SerializedName("replyUserType")
            private int replyUserType;//	回复的用户类型
            @SerializedName("replyUserId")
            private int replyUserId;//	回复的用户id
            @SerializedName("replyFlag")
            private int replyFlag;//	是否显示在信息

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getReplyReproduce() {
                return replyReproduce;
            }

            public void setReplyReproduce(String replyReproduce) {
                this.replyReproduce = replyReproduce;
            }

            /**
             * replyReproduce stays a String, the same type AnswerBean uses, so it can be copied
             * across directly.
             */
            @SerializedName("replyReproduce")
            private String replyReproduce;

            public Boolean getTopFlag() {
                return topFlag;
            }

            public void setTopFlag(Boolean topFlag) {
                this.topFlag = topFlag;
            }

            public String getQuestionContent() {
                return questionContent;
            }

            public void setQuestionContent(String questionContent) {
                this.questionContent = questionContent;
            }

            public String getReplyAnonymous() {
                return replyAnonymous;
            }

            public void setReplyAnonymous(String replyAnonymous) {
                this.replyAnonymous = replyAnonymous;
            }

            public int getParentId() {
                return parentId;
            }

            public void setParentId(int parentId) {
                this.parentId = parentId;
            }

            @SerializedName("content")
            private String content;
            /**
             * thumbTimes and downTimes are ints read as sent; nothing here increments or
             * recomputes them, and they read 0 when absent.
             */
            @SerializedName("thumbTimes")
            private int thumbTimes;
            @SerializedName("downTimes")
            private int downTimes;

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
             * Returns the stored list itself, so edits made through it change this row.
             */
            public List<String> getPics() {
                return pics;
            }

            public void setPics(List<String> pics) {
                this.pics = pics;
            }

            /**
             * Returns the raw parse result, so check that it is a List before iterating.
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
        }
    }
}
