/*
 * Models the JSON body of a paged comment list for Gson: CommentListBean wraps an ObjectBean,
 * which carries one page of top-level comments with paging fields, and each ArticleCommentDTOSBean
 * holds its replies as a list of ChildBean. Every field has a SerializedName equal to its JSON
 * key, so renaming a Java field leaves the mapping unchanged. The classes only hold data, with
 * plain getters and setters and no checks. A key missing from the JSON leaves a primitive field at
 * 0 or false and an object field null.
 */
package com.edu.viewlibrary.publics.article.bean;

import com.edu.utilslibrary.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The page payload sits under the JSON key object and is null when that key is absent.
 */
public class CommentListBean extends BaseBean {

    @SerializedName("object")
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public void setObject(ObjectBean object) {
        this.object = object;
    }

    /**
     * One page of results: the comment list plus paging state as the server reports it; totalPages
     * and totalElements are not checked against the size of the list.
     */
    public static class ObjectBean {
        /**
         * Null rather than empty when the key is absent, so callers must check before iterating.
         */
        @SerializedName("articleCommentDTOS")
        private List<ArticleCommentDTOSBean> articleCommentDTOS;

        @SerializedName("last")
        private boolean last;
        @SerializedName("totalPages")
        private int totalPages;
        @SerializedName("totalElements")
        private int totalElements;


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

        public List<ArticleCommentDTOSBean> getArticleCommentDTOS() {
            return articleCommentDTOS;
        }

        public void setArticleCommentDTOS(List<ArticleCommentDTOSBean> articleCommentDTOS) {
            this.articleCommentDTOS = articleCommentDTOS;
        }
    }

    /**
     * A top-level comment. It implements Serializable, as does ChildBean in its childs list, so it
     * can go through Java serialization, for example as an Intent extra; ObjectBean does not
     * implement it.
     */
    public static class ArticleCommentDTOSBean implements Serializable {
        @SerializedName("commentUserNickName")
        private String commentUserNickName;
        @SerializedName("bbsForumId")
        private long bbsForumId;
        @SerializedName("eduArticleId")
        private long eduArticleId;
        @SerializedName("infoId")
        private long infoId;
        @SerializedName("id")
        private long id;
        @SerializedName("mainId")
        private long mainId;
        @SerializedName("replyUserType")
        private int replyUserType;
        /**
         * The ids above are long, but replyUserId is int, so a JSON number outside the int range
         * under this key makes Gson fail the whole parse.
         */
        @SerializedName("replyUserId")
        private int replyUserId;
        /**
         * parentId, commentUserType and commentUserId are boxed, so they stay null when the key is
         * absent or JSON null; unboxing one into an int without a check throws
         * NullPointerException.
         */
        @SerializedName("parentId")
        private Integer parentId;
        @SerializedName("commentUserType")
        private Integer commentUserType;
        @SerializedName("commentUserId")
        private Integer commentUserId;
        @SerializedName("replyUserAvatar")
        private String replyUserAvatar;
        @SerializedName("replyUserNickName")
        private String replyUserNickName;
        @SerializedName("replyUserLevel")
        private String replyUserLevel;
        @SerializedName("replyUserLevelColor")
        private String replyUserLevelColor;
        @SerializedName("commentUserAvatar")
        private String commentUserAvatar;
        @SerializedName("content")
        private String content;
        @SerializedName("nums")
        private int nums;
        @SerializedName("priseNums")
        private int priseNums;
        /**
         * Boxed for the same reason, so prise can be null as well as true or false.
         */
        @SerializedName("prise")
        private Boolean prise;
        /**
         * Kept as the raw string from the JSON; no date parsing happens here.
         */
        @SerializedName("createTime")
        private String createTime;
        /**
         * Replies to this comment, each a ChildBean; null when the key is absent.
         */
        @SerializedName("childs")
        private List<ChildBean> childs;
        /**
         * floor and follow are primitives, so an absent key reads as 0 and false.
         */
        @SerializedName("floor")
        private int floor;
        @SerializedName("follow")
        private boolean follow;

        public boolean getFollow() {
            return follow;
        }

        public void setFollow(boolean follow) {
            this.follow = follow;
        }

        public String getReplyUserLevel() {
            return replyUserLevel;
        }

        public void setReplyUserLevel(String replyUserLevel) {
            this.replyUserLevel = replyUserLevel;
        }

        public String getReplyUserLevelColor() {
            return replyUserLevelColor;
        }

        public void setReplyUserLevelColor(String replyUserLevelColor) {
            this.replyUserLevelColor = replyUserLevelColor;
        }

        public int getFloor() {
            return floor;
        }

        public void setFloor(int floor) {
            this.floor = floor;
        }

        public void setEduArticleId(long eduArticleId) {
            this.eduArticleId = eduArticleId;
        }

        public long getBbsForumId() {
            return bbsForumId;
        }

        public void setBbsForumId(long bbsForumId) {
            this.bbsForumId = bbsForumId;
        }

        public long getInfoId() {
            return infoId;
        }

        public void setInfoId(long infoId) {
            this.infoId = infoId;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getMainId() {
            return mainId;
        }

        public void setMainId(long mainId) {
            this.mainId = mainId;
        }

        public long getEduArticleId() {
            return eduArticleId;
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

        public Integer getParentId() {
            return parentId;
        }

        public void setParentId(Integer parentId) {
            this.parentId = parentId;
        }

        public Integer getCommentUserType() {
            return commentUserType;
        }

        public void setCommentUserType(Integer commentUserType) {
            this.commentUserType = commentUserType;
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

        public Integer getCommentUserId() {
            return commentUserId;
        }

        public void setCommentUserId(Integer commentUserId) {
            this.commentUserId = commentUserId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Returns the boxed value; using it directly in a condition throws when it is null, while
         * Boolean.TRUE.equals(isPrise()) is false for both null and false.
         */
        public Boolean isPrise() {
            return prise;
        }

        public void setPrise(Boolean prise) {
            this.prise = prise;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getPriseNums() {
            return priseNums;
        }

        public void setPriseNums(int priseNums) {
            this.priseNums = priseNums;
        }

        public int getNums() {
            return nums;
        }

        public void setNums(int nums) {
            this.nums = nums;
        }

        public List<ChildBean> getChilds() {
            return childs;
        }

        public void setChilds(List<ChildBean> childs) {
            this.childs = childs;
        }

    }

    /**
     * A reply nested under a top-level comment. Unlike the parent, its commentUserId and
     * replyUserId are primitive long, so an absent key reads as 0 rather than null, and values
     * beyond the int range still parse.
     */
    public static class ChildBean implements Serializable {
        /**
         * The blank line below does not detach this annotation; it still maps the JSON key onto
         * commentUserNickName.
         */
        @SerializedName("commentUserNickName")

        private String commentUserNickName;
        @SerializedName("commentUserId")
        private long commentUserId;
        @SerializedName("id")
        private long id;
        @SerializedName("replyUserId")
        private long replyUserId;
        @SerializedName("replyUserNickName")
        private String replyUserNickName;
        @SerializedName("content")
        private String content;

        public String getCommentUserNickName() {
            return commentUserNickName;
        }

        public void setCommentUserNickName(String commentUserNickName) {
            this.commentUserNickName = commentUserNickName;
        }

        public long getCommentUserId() {
            return commentUserId;
        }

        public void setCommentUserId(long commentUserId) {
            this.commentUserId = commentUserId;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getReplyUserId() {
            return replyUserId;
        }

        public void setReplyUserId(long replyUserId) {
            this.replyUserId = replyUserId;
        }

        public String getReplyUserNickName() {
            return replyUserNickName;
        }

        public void setReplyUserNickName(String replyUserNickName) {
            this.replyUserNickName = replyUserNickName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
