package com.edu.viewlibrary.publics.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of a course menu: a chapter (parentId null) or a lesson of a chapter.
 * Sizes are in KB as sent; duration and studyDuration in seconds.
 */
public class VideoSuperBean implements Serializable {

    private long id;
    private Long parentId; // null for a chapter
    private long eduCourseId;
    private String chapterName;
    private Integer fileType; // 1 audio, 2 video
    private String url;
    private long fileSize;
    private long duration;
    private long studyDuration;
    private String classTime; // live start time
    private String liveUrl;
    private Integer eventType; // 0 not started, 1 live, 2 ended, 3 replay
    private List<HistoryLiveUrlDTO> historyLiveUrlDTOList; // recordings of a live lesson
    private long lastDownLength; // local: bytes downloaded so far

    public long getId() {
        return id;
    }

    public Long getParentId() {
        return parentId;
    }

    public long getEduCourseId() {
        return eduCourseId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public Integer getFileType() {
        return fileType;
    }

    public String getUrl() {
        return url;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getStudyDuration() {
        return studyDuration;
    }

    public String getClassTime() {
        return classTime;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public Integer getEventType() {
        return eventType;
    }

    public void setEventType(Integer eventType) {
        this.eventType = eventType;
    }

    public List<HistoryLiveUrlDTO> getHistoryLiveUrlDTOList() {
        return historyLiveUrlDTOList;
    }

    public long getLastDownLength() {
        return lastDownLength;
    }

    public void setLastDownLength(long lastDownLength) {
        this.lastDownLength = lastDownLength;
    }

    public static class HistoryLiveUrlDTO implements Serializable {

        private String url;
        private long fileSize;
        private long duration;

        public String getUrl() {
            return url;
        }

        public long getFileSize() {
            return fileSize;
        }

        public long getDuration() {
            return duration;
        }
    }
}
