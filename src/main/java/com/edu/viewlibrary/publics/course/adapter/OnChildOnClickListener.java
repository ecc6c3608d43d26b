/*
 * Callbacks for taps on child entries of a course: a recorded video by list and position or by
 * live id with playback URLs, a live session, and a live session's history recordings.
 */
package com.edu.viewlibrary.publics.course.adapter;

import com.edu.viewlibrary.publics.bean.VideoSuperBean;
import com.edu.viewlibrary.publics.video.VideoBean;

import java.util.List;

public interface OnChildOnClickListener {
    void onChildRecordListener(long courseId, List<VideoBean> videos, long position);
    /**
     * The varargs form can be called with no URLs, giving an empty array.
     */
    void onChildRecordListener(long courseId, long liveId, String... playbackUrl);

    void onChildLiveListener(VideoSuperBean videoSuperBean);
    void onChildLiveRecordListener(long courseId, List<VideoSuperBean.HistoryLiveUrlDTO> historyLiveUrls);
}
