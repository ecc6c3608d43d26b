/*
 * Stand-in for the player cache settings of com.tencent.rtmp (no registry serves this SDK).
 * SamllVideoPlayer fills one in; the stand-in player downloads nothing, so nothing is cached.
 */
package com.tencent.rtmp;

public class TXVodPlayConfig {
    private String cacheFolderPath;
    private int maxCacheItems;

    public void setCacheFolderPath(String path) {
        this.cacheFolderPath = path;
    }

    public void setMaxCacheItems(int maxCacheItems) {
        this.maxCacheItems = maxCacheItems;
    }
}
