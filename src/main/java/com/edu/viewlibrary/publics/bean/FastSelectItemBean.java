/*
 * Holds a selectable item's title, area id and checked state; only the three-argument constructor
 * sets all three, and the others leave areaId null and isChecked false.
 */
package com.edu.viewlibrary.publics.bean;

public class FastSelectItemBean {
    String itemTitle;
    String areaId;

    public FastSelectItemBean() {
    }

    public FastSelectItemBean(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public FastSelectItemBean(String itemTitle, String areaId, boolean isChecked) {
        this.itemTitle = itemTitle;
        this.areaId = areaId;
        this.isChecked = isChecked;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * This initializer runs before any constructor body, so the three-argument constructor's value
     * replaces this false.
     */
    boolean isChecked = false;
}
