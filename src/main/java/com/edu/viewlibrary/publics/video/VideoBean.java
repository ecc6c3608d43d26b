package com.edu.viewlibrary.publics.video;

import java.io.Serializable;

/**
 * One video of a playlist; the player lays the videos end to end on one timeline (milliseconds).
 */
public class VideoBean implements Serializable {

    private int id;
    private String url;
    private long duration;
    // start of this video on the joined timeline
    private long startTime;
    // end of this video on the joined timeline
    private long stopTime;

    public VideoBean() {
    }

    public VideoBean(String url, long duration) {
        this.url = url;
        this.duration = duration;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStopTime() {
        return stopTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }
}
