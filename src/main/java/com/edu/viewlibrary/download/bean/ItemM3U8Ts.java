package com.edu.viewlibrary.download.bean;

import com.edu.viewlibrary.download.DownState;
import com.edu.viewlibrary.download.listener.HttpDownOnNextListener;
import com.edu.viewlibrary.download.listener.HttpDownService;

/**
 * One .ts segment of an M3U8 playlist: its file entry and #EXTINF length, where it is saved and
 * how far it is downloaded. Stored as a row in edu_db; the service and listener are runtime only.
 */
public class ItemM3U8Ts {
    private long id;
    private String file; // entry in the playlist
    private float seconds; // #EXTINF length
    private String fileName; // local file name, without .ts
    private String url;
    private String savePath;
    private long countLength;
    private long readLength;
    private int connectonTime = 6; // connect timeout, seconds
    private int stateInte; // DownState code

    private transient HttpDownService service;
    private transient HttpDownOnNextListener listener;

    public ItemM3U8Ts(String file, float seconds) {
        this.file = file;
        this.seconds = seconds;
    }

    public String getFile() {
        return file;
    }

    public float getSeconds() {
        return seconds;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public long getCountLength() {
        return countLength;
    }

    public void setCountLength(long countLength) {
        this.countLength = countLength;
    }

    public long getReadLength() {
        return readLength;
    }

    public void setReadLength(long readLength) {
        this.readLength = readLength;
    }

    public int getConnectonTime() {
        return connectonTime;
    }

    public HttpDownService getService() {
        return service;
    }

    public void setService(HttpDownService service) {
        this.service = service;
    }

    public void setListener(HttpDownOnNextListener listener) {
        this.listener = listener;
    }

    /**
     * Same code mapping as LiteM3U8DownInfo: 0..4 are START..ERROR, anything else reads as FINISH.
     */
    public DownState getState() {
        switch (stateInte) {
            case 0:
                return DownState.START;
            case 1:
                return DownState.DOWN;
            case 2:
                return DownState.PAUSE;
            case 3:
                return DownState.STOP;
            case 4:
                return DownState.ERROR;
            default:
                return DownState.FINISH;
        }
    }

    public void setState(DownState state) {
        this.stateInte = state.getState();
    }
}
