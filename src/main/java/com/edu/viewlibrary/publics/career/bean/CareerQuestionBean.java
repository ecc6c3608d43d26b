/*
 * Gson model for one page of career question replies. The root holds a paging object, and that
 * object holds the page's records as a list of ModelListBean. Each field is bound to the JSON key
 * named in its @SerializedName annotation, so a Java field can be renamed freely, but the
 * annotation string must keep matching the server key. A key missing from the response leaves its
 * field at the Java default: null for objects and lists, 0 for ints, false for booleans.
 * CareerQuestionAdapter reads the ModelListBean fields to fill each row and to start the answer
 * screen.
 */
package com.edu.viewlibrary.publics.career.bean;

import com.edu.utilslibrary.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response root. The paged payload sits under the JSON key "object".
 */
public class CareerQuestionBean extends BaseBean {

    /**
     * Null when the response has no "object" key or it is JSON null, so callers must check it
     * before reaching getModelList.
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
     * Paging metadata plus the records of one page. last, totalElements and totalPages are taken
     * as the server sends them; nothing here computes or checks them against modelList.
     */
    public static class ObjectBean {
        @SerializedName("last")
        private boolean last;
        @SerializedName("modelList")
        private List<ModelListBean> modelList;
        @SerializedName("totalElements")
        private int totalElements;
        @SerializedName("totalPages")
        private int totalPages;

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

        /**
         * One reply record. The reply* fields describe who answered, the comment* fields describe
         * another user, and the counts and flags drive what the list row shows.
         */
        public static class ModelListBean {
            /**
             * Declared as Object, so Gson fills it with its generic tree types (maps, lists,
             * strings or numbers) in whatever shape arrives, and readers must cast it.
             */
            @SerializedName("childs")
            private Object childs;
            @SerializedName("commentUserAvatar")
            private String commentUserAvatar;
            @SerializedName("commentUserId")
            private int commentUserId;
            @SerializedName("commentUserNickName")
            private String commentUserNickName;
            /**
             * commentUserType is a String, while replyUserType is an int, so comparing the two
             * needs a conversion.
             */
            @SerializedName("commentUserType")
            private String commentUserType;
            @SerializedName("content")
            private String content;
            /**
             * Kept as the server's raw string. No parsing happens here, so a malformed value only
             * shows up when the adapter formats it.
             */
            @SerializedName("createTime")
            private String createTime;
            @SerializedName("downTimes")
            private int downTimes;
            /**
             * The adapter sends this id as the question id to the "more" listener and as the
             * second argument to the answer screen.
             */
            @SerializedName("id")
            private int id;
            /**
             * The adapter passes infoId to the answer screen both as an int and as its string
             * form.
             */
            @SerializedName("infoId")
            private int infoId;
            @SerializedName("mainId")
            private int mainId;
            /**
             * Shown in the row as the comment count and also passed to the answer screen.
             */
            @SerializedName("nums")
            private int nums;
            @SerializedName("parentId")
            private int parentId;

            /**
             * Null and empty mean different things to the adapter: null hides the photo grid,
             * while an empty list shows an empty grid.
             */
            @SerializedName("pics")
            private List<String> pics;
            @SerializedName("prise")
            private int prise;
            @SerializedName("questionContent")
            private String questionContent;
            /**
             * The adapter treats only 1 as anonymous. A missing key leaves 0, so the nickname
             * shows.
             */
            @SerializedName("replyAnonymous")
            private int replyAnonymous;
            @SerializedName("replyFlag")
            private int replyFlag;
            @SerializedName("replyReproduce")
            private int replyReproduce;
            @SerializedName("replyUserAvatar")
            private String replyUserAvatar;
            @SerializedName("replyUserId")
            private int replyUserId;
            @SerializedName("replyUserNickName")
            private String replyUserNickName;
            /**
             * The adapter maps 1, 2, 4, 8 and 9 to role tags. A missing key leaves 0, so no tag is
             * shown.
             */
            @SerializedName("replyUserType")
            private int replyUserType;
            /**
             * Not read by the row itself; it is passed unchanged to the "more" icon listener.
             */
            @SerializedName("shieldFlag")
            private int shieldFlag;
            /**
             * Shown as the agreement count. downTimes is used only as an argument to the answer
             * screen.
             */
            @SerializedName("thumbTimes")
            private int thumbTimes;
            /**
             * Gson reads and writes fields directly, so naming the getter getTopFlag rather than
             * isTopFlag has no effect on parsing.
             */
            @SerializedName("topFlag")
            private boolean topFlag;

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
             * Returns the stored list itself rather than a copy, so a caller that changes it
             * changes this bean.
             */
            public List<String> getPics() {
                return pics;
            }

            /**
             * Stores the given list by reference: later changes to the caller's list show through
             * getPics, and passing null hides the adapter's photo grid.
             */
            public void setPics(List<String> pics) {
                this.pics = pics;
            }
        }
    }
}
