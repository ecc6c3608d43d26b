package com.edu.utilslibrary.publicsbean;

import java.io.Serializable;
import java.util.List;

/**
 * A parsed m3u8 playlist: its total duration and the addresses of its segments.
 */
public class M3u8Bean implements Serializable {

    /**
     * Total of the #EXTINF durations, in seconds.
     */
    private double duration;
    private List<String> videoUrlList;

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setVideoUrlList(List<String> videoUrlList) {
        this.videoUrlList = videoUrlList;
    }
}
