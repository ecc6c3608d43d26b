/*
 * Adds download-related callbacks to the child click events: a refresh request, download state
 * changes, progress, a finished video with its file path, and deletion of a chosen set of videos.
 */
package com.edu.viewlibrary.publics.course.adapter;

import com.edu.viewlibrary.download.DownState;
import com.edu.viewlibrary.download.bean.LiteM3U8DownInfo;

import java.util.List;

public interface OnBoughtClickListener extends OnChildOnClickListener {

    void refresh();
    void onStatus(DownState status);
    void onProgress(long progress);
    void onVideoFinish(LiteM3U8DownInfo liteM3U8DownInfo, String filePath);
    void onVideoDelete(List<LiteM3U8DownInfo> selectedVideos);
}
