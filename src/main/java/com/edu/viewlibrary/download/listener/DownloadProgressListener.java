/*
 * Progress callback taking bytes read, total bytes and a done flag; the second form also passes
 * the segment item.
 */
package com.edu.viewlibrary.download.listener;

import com.edu.viewlibrary.download.bean.ItemM3U8Ts;

/**
 * 不使用RxJava
 * <p>
 * 带进度下载监听类
 */

public interface DownloadProgressListener {
    void update(long read, long count, boolean done);
    void update(long read, long count, boolean done,ItemM3U8Ts info);
}
