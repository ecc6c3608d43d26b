package com.edu.viewlibrary.download.subscribers;

import android.os.Handler;
import android.os.Looper;

import com.edu.viewlibrary.download.DownState;
import com.edu.viewlibrary.download.HttpDownM3Manager;
import com.edu.viewlibrary.download.bean.ItemM3U8Ts;
import com.edu.viewlibrary.download.bean.LiteM3U8DownInfo;
import com.edu.viewlibrary.download.listener.DownloadProgressListener;
import com.edu.viewlibrary.download.listener.HttpDownOnNextListener;
import com.edu.viewlibrary.download.util.LiteDbM3U8DownUtil;

import rx.Subscriber;

/**
 * Subscriber of one playlist download: it receives each finished segment in turn and the byte
 * progress of the segment being read, keeps the segment rows in the database up to date and passes
 * everything on to the playlist's HttpDownOnNextListener on the main thread.
 */
public class ProgressM3U8Subscriber extends Subscriber<ItemM3U8Ts> implements DownloadProgressListener {
    private LiteM3U8DownInfo downInfo;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ProgressM3U8Subscriber(LiteM3U8DownInfo downInfo) {
        this.downInfo = downInfo;
    }

    /**
     * Replaces the playlist record, so a record loaded again (with a new listener) receives the
     * callbacks of the download that is already running.
     */
    public void setDownInfo(LiteM3U8DownInfo downInfo) {
        this.downInfo = downInfo;
    }

    @Override
    public void onStart() {
        downInfo.setState(DownState.DOWN);
        HttpDownOnNextListener listener = downInfo.getListener();
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onNext(ItemM3U8Ts itemM3U8Ts) {
        itemM3U8Ts.setState(DownState.FINISH);
        LiteDbM3U8DownUtil.getInstance().update(itemM3U8Ts);
        HttpDownOnNextListener listener = downInfo.getListener();
        if (listener != null) {
            listener.onNext(itemM3U8Ts);
        }
    }

    @Override
    public void onCompleted() {
        downInfo.setState(DownState.FINISH);
        HttpDownM3Manager.getInstance().remove(downInfo);
        HttpDownOnNextListener listener = downInfo.getListener();
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public void onError(Throwable e) {
        downInfo.setState(DownState.ERROR);
        HttpDownM3Manager.getInstance().remove(downInfo);
        if (downInfo.getTsList() != null) {
            LiteDbM3U8DownUtil.getInstance().update(downInfo.getTsList());
        }
        HttpDownOnNextListener listener = downInfo.getListener();
        if (listener != null) {
            listener.onError(e);
        }
    }

    @Override
    public void update(long read, long count, boolean done) {
        update(read, count, done, null);
    }

    /**
     * Called on the download thread while a segment body is read. A resumed request only carries
     * the rest of the segment, so its count is smaller than the stored length and read is shifted
     * by the part already on disk.
     */
    @Override
    public void update(long read, long count, boolean done, ItemM3U8Ts info) {
        if (info != null) {
            if (info.getCountLength() > count) {
                read = info.getCountLength() - count + read;
            } else {
                info.setCountLength(count);
            }
            info.setReadLength(read);
        }
        final long readLength = downInfo.getLastDownLength() + read;
        downInfo.setReadLength(readLength);
        final HttpDownOnNextListener listener = downInfo.getListener();
        if (listener == null || downInfo.getState() == DownState.PAUSE || downInfo.getState() == DownState.STOP) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.updateProgress(readLength, downInfo.getCountLength());
            }
        });
    }
}
