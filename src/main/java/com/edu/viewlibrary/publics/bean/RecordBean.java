/*
 * Pairs a title string with an int liveType, both set by the constructor and changeable later
 * through the setters.
 */
package com.edu.viewlibrary.publics.bean;

public class RecordBean {

    /**
     * Package access, so other classes in this package can read and write these fields without the
     * accessors.
     */
    String title;
    int liveType;

    public RecordBean(String title, int liveType) {
        this.title = title;
        this.liveType = liveType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }
}
