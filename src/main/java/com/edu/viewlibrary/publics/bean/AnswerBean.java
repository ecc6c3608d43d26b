/*
 * Holds eight reply fields as a flat bean whose JSON keys are fixed by @SerializedName to the same
 * spelling as the field names, so renaming a Java field does not change the key used for parsing.
 * The accessors sit above the field block, and each one only reads or writes its field.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AnswerBean extends BaseBean {
    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getMainId() {
        return mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public String getBbsEvaluationId() {
        return bbsEvaluationId;
    }

    public void setBbsEvaluationId(String bbsEvaluationId) {
        this.bbsEvaluationId = bbsEvaluationId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * replyAnonymous, replyFlag and replyReproduce are kept as Strings, so a flag such as the Y or
     * N noted below is compared as text, not as a boolean.
     */
    public String getReplyAnonymous() {
        return replyAnonymous;
    }

    public void setReplyAnonymous(String replyAnonymous) {
        this.replyAnonymous = replyAnonymous;
    }

    public String getReplyFlag() {
        return replyFlag;
    }

    public void setReplyFlag(String replyFlag) {
        this.replyFlag = replyFlag;
    }

    public String getReplyReproduce() {
        return replyReproduce;
    }

    public void setReplyReproduce(String replyReproduce) {
        this.replyReproduce = replyReproduce;
    }

    /**
     * The wildcard type means Gson fills pics with untyped elements, such as a String for a JSON
     * string or a map for a JSON object, so callers must cast each element.
     */
    public List<?> getPics() {
        return pics;
    }

    public void setPics(List<?> pics) {
        this.pics = pics;
    }

    /**
     * infoId : id
     * mainId : id
     * bbsEvaluationId : id
     * content : 标题或内容
     * replyAnonymous : 是否按照匿名Y或N
     * replyFlag : 是否显示在信息
     * replyReproduce : 是否转发
     * pics : 图片json
     */
    @SerializedName("infoId")
    private String infoId;
    @SerializedName("mainId")
    private String mainId;
    @SerializedName("bbsEvaluationId")
    private String bbsEvaluationId;
    @SerializedName("content")
    private String content;
    @SerializedName("replyAnonymous")
    private String replyAnonymous;
    @SerializedName("replyFlag")
    private String replyFlag;
    @SerializedName("replyReproduce")
    private String replyReproduce;
    @SerializedName("pics")
    private List<?> pics;
}
