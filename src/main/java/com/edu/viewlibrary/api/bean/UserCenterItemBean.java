package com.edu.viewlibrary.api.bean;

/**
 * One entry of the user center grid: its label and icon.
 */
public class UserCenterItemBean {

    private String name;
    private int imgId;

    public UserCenterItemBean(String name, int imgId) {
        this.name = name;
        this.imgId = imgId;
    }

    public String getName() {
        return name;
    }

    public int getImgId() {
        return imgId;
    }
}
