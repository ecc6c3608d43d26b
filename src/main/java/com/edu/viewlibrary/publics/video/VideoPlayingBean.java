/*
 * Serializable snapshot of a playback session, handed between screens as an intent extra or
 * message payload. It holds the video list, which entry is playing, seek-bar and player progress,
 * total duration, the preview url, play type, current state and a not-bought flag.
 */
package com.edu.viewlibrary.publics.video;

import java.io.Serializable;
import java.util.List;

/**
 * The whole object, including videoBeanList, travels by Java serialization, so VideoBean must be
 * serializable too.
 */
public class VideoPlayingBean implements Serializable {
    private List<VideoBean> videoBeanList;
    private int currentPlayUrlId;
    /**
     * Progress and duration are stored as float, while the constructor takes ints that are widened
     * on assignment.
     */
    private float currentSeekBarProgress;
    private float totalDuration;
    private float currentPlayerProgress;
    private String url;//初始播放地址(预览)
    private int type;//播放类型
    private int currentPlayingType;//当前播放状态
    private boolean noBuy;//是否未购买

    /**
     * Leaves type, currentPlayingType and noBuy at their defaults of 0 and false; the player
     * activity sets the first two before sending the bean back.
     */
    public VideoPlayingBean(List<VideoBean> videoBeanList, int currentPlayUrlId, int currentSeekBarProgress, int totalDuration, int currentPlayerProgress, String url) {
        this.videoBeanList = videoBeanList;
        this.currentPlayUrlId = currentPlayUrlId;
        this.currentSeekBarProgress = currentSeekBarProgress;
        this.totalDuration = totalDuration;
        this.currentPlayerProgress = currentPlayerProgress;
        this.url = url;
    }

    /**
     * Used to build a bean field by field through the setters.
     */
    public VideoPlayingBean() {
    }

    public List<VideoBean> getVideoBeanList() {
        return videoBeanList;
    }

    public void setVideoBeanList(List<VideoBean> videoBeanList) {
        this.videoBeanList = videoBeanList;
    }

    public int getCurrentPlayUrlId() {
        return currentPlayUrlId;
    }

    public void setCurrentPlayUrlId(int currentPlayUrlId) {
        this.currentPlayUrlId = currentPlayUrlId;
    }

    public float getCurrentSeekBarProgress() {
        return currentSeekBarProgress;
    }

    public float getTotalDuration() {
        return totalDuration;
    }

    public float getCurrentPlayerProgress() {
        return currentPlayerProgress;
    }

    public void setCurrentSeekBarProgress(float currentSeekBarProgress) {
        this.currentSeekBarProgress = currentSeekBarProgress;
    }

    public void setTotalDuration(float totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setCurrentPlayerProgress(float currentPlayerProgress) {
        this.currentPlayerProgress = currentPlayerProgress;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCurrentPlayingType() {
        return currentPlayingType;
    }

    public void setCurrentPlayingType(int currentPlayingType) {
        this.currentPlayingType = currentPlayingType;
    }

    public boolean isNoBuy() {
        return noBuy;
    }

    public void setNoBuy(boolean noBuy) {
        this.noBuy = noBuy;
    }
}
