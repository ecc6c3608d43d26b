/*
 * Holds six profile values with plain accessors and implements Serializable. Java serialization of
 * an instance succeeds only if its DictionaryBean.ObjectBean field is also serializable.
 */
package com.edu.viewlibrary.publics.bean;

import java.io.Serializable;

public class ModificationResult implements Serializable {

    /**
     * Primitive int, so an unset garedId reads as 0, while the String fields stay null.
     */
    private int garedId;// 临时省份id
    private String garedName;// 临时省份名称
    private String userNick;// 用户昵称
    private String areaName;// 地区名称
    private String areaId;// 地区id
    private DictionaryBean.ObjectBean subjectFlag;// 文理

    public int getGaredId() {
        return garedId;
    }

    public void setGaredId(int garedId) {
        this.garedId = garedId;
    }

    public String getGaredName() {
        return garedName;
    }

    public void setGaredName(String garedName) {
        this.garedName = garedName;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public DictionaryBean.ObjectBean getSubjectFlag() {
        return subjectFlag;
    }

    /**
     * The parameter is named type but it sets subjectFlag. No copy is made, so later changes to
     * that object show through here.
     */
    public void setSubjectFlag(DictionaryBean.ObjectBean type) {
        this.subjectFlag = type;
    }
}
