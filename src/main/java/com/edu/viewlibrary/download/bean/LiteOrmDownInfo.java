package com.edu.viewlibrary.download.bean;

import com.edu.viewlibrary.download.DownState;

/**
 * Download record of one plain (non-M3U8) video, stored in edu_db and looked up by id or url.
 */
public class LiteOrmDownInfo {
    private long id;
    private String url;
    private String savePath;
    private String key;
    private long pickLength; // extracted download length
    private int stateInte; // DownState code

    public LiteOrmDownInfo(String url) {
        this.url = url;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPickLength(long pickLength) {
        this.pickLength = pickLength;
    }

    public void setState(DownState state) {
        this.stateInte = state.getState();
    }
}
