/*
 * Describes one entry parsed by Gson from keys such as eduCourseId, chapter and url, plus a
 * downInfo field that has no @SerializedName. It implements Serializable, so an instance can
 * travel through Java serialization, for example as an Android Intent extra. When it does, every
 * non-transient field is written, downInfo included.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.viewlibrary.download.bean.LiteOrmDownInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecorddtoBean implements Serializable{

    @SerializedName("id")
    private int id;
    @SerializedName("eduCourseId")
    private int eduCourseId;
    @SerializedName("chapter")
    private int chapter;
    /**
     * Integer rather than int, so a missing or null JSON value stays null instead of 0; unboxing
     * it into an int then throws NullPointerException.
     */
    @SerializedName("parentId")
    private Integer parentId;
    @SerializedName("chapterName")
    private String chapterName;
    @SerializedName("classTime")
    private String classTime;
    @SerializedName("description")
    private String description;
    /**
     * Nullable Integer with the same handling as parentId.
     */
    @SerializedName("userTeacherId")
    private Integer userTeacherId;
    @SerializedName("teacherName")
    private String teacherName;
    /**
     * Plain int, so a missing key reads as 0 and cannot be told apart from a real 0.
     */
    @SerializedName("fileType")
    private int fileType;
    @SerializedName("url")
    private String url;

    /**
     * Gson still maps this field by the key "downInfo" when one is present. When it is non-null,
     * it must itself be Serializable, or writing this bean fails with NotSerializableException.
     */
    private LiteOrmDownInfo downInfo;

    public LiteOrmDownInfo getDownInfo() {
        return downInfo;
    }

    public void setDownInfo(LiteOrmDownInfo downInfo) {
        this.downInfo = downInfo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getEduCourseId() {
        return eduCourseId;
    }

    public void setEduCourseId(int eduCourseId) {
        this.eduCourseId = eduCourseId;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    /**
     * May return null; see the field.
     */
    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getClassTime() {
        return classTime;
    }

    public void setClassTime(String classTime) {
        this.classTime = classTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getUserTeacherId() {
        return userTeacherId;
    }

    public void setUserTeacherId(Integer userTeacherId) {
        this.userTeacherId = userTeacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
