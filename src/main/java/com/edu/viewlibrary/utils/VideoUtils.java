/*
 * Static helpers for a video player and for M3U8 downloads. They read screen size, find the
 * AppCompatActivity behind a Context, format millisecond times, and read a media source's
 * duration. For downloads they merge per-item download states into one state, sum downloaded
 * bytes, and reset unfinished ts segments, deleting their files and saving the list. They also
 * build playback URLs from a base URL, the app type, a mobile value and a course id.
 */
package com.edu.viewlibrary.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.edu.utilslibrary.Utils;
import com.edu.utilslibrary.userutils.UserUtils;
import com.edu.viewlibrary.download.DownState;
import com.edu.viewlibrary.download.HttpDownM3Manager;
import com.edu.viewlibrary.download.bean.ItemM3U8Ts;
import com.edu.viewlibrary.download.bean.LiteM3U8DownInfo;
import com.edu.viewlibrary.download.util.LiteDbDownUtil;
import com.edu.viewlibrary.publics.video.VideoBean;

import java.io.File;
import java.util.Collection;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;

public class VideoUtils {

    /**
     * Width in pixels from the default display's current metrics.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Height in pixels, read the same way as getScreenWidth.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * Unwraps nested appcompat ContextThemeWrapper layers by recursion until an AppCompatActivity
     * is found; any other Context type, or null, yields null.
     */
    public static AppCompatActivity getAppCompActivity(Context context) {
        if (context == null) return null;
        if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        } else if (context instanceof ContextThemeWrapper) {
            return getAppCompActivity(((ContextThemeWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Times of zero or less, or a full day or more, give "00:00". Otherwise 3725000 gives 3725 s,
     * then 5 s, 2 min and 1 h, so "1:02:05"; 65000 has no hours and gives "01:05".
     */
    public static String stringForTime(int timeMs) {
        if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        return hours > 0 ?
                mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() :
                mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }


    /**
     * Returns the duration metadata string, in milliseconds, or null when reading it throws.
     */
    public static String getRingDuring(String mUri) {
        String duration = null;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            if (mUri != null) {
                HashMap<String, String> headers = null;
                if (headers == null) {
                    headers = new HashMap<String, String>();
                    // Every request is sent with a fixed browser User-Agent header.
                    headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                }
                mmr.setDataSource(mUri, headers);
            }

            // With a null mUri no data source is set, so this line runs on a retriever with no
            // source and any exception leaves duration null.
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception ex) {
            // 读取失败时返回 null
        } finally {
            // The retriever is released on both the success and the failure path.
            try {
                mmr.release();
            } catch (Exception ex) {
                // release declares IOException from API 29
            }
        }
        Log.e("devtag", "duration " + duration);
        return duration;
    }


    /**
     * Null gives START and an empty collection gives FINISH. Any DOWN item gives DOWN at once.
     * START is returned only when every item is START. When no item is DOWN, PAUSE or START, the
     * result is FINISH, and every other mix gives PAUSE; for example [FINISH, START] ends with
     * START at a count of 1 of 2, so PAUSE.
     */
    public static DownState getM3U8VideoStatus(Collection<LiteM3U8DownInfo> downInfos) {
        DownState tempState = DownState.START;
        if (downInfos == null) return tempState;
        tempState = DownState.FINISH;
        int startCount = 0;
        for (LiteM3U8DownInfo info : downInfos) {
            // Each PAUSE or START overwrites tempState, while other states leave it as it is.
            if (info.getState() == DownState.DOWN) {
                tempState = DownState.DOWN;
                break;
            } else if (info.getState() == DownState.PAUSE) {
                tempState = DownState.PAUSE;
            } else if (info.getState() == DownState.START) {
                tempState = DownState.START;
                startCount++;
            }
        }
        // When the last state seen is START but not every item was START, the set is partly
        // started and is reported as PAUSE.
        if (tempState == DownState.START) {
            if (startCount == downInfos.size()) {
                tempState = DownState.START;
            } else {
                //代表download进入wait状态
                tempState = DownState.PAUSE;
            }
        }
        return tempState;
    }

    /**
     * 获取单个ts对应状态
     */
    public static DownState getM3U8ItemStatus(Collection<ItemM3U8Ts> downInfos) {
        DownState tempState = DownState.START;
        if (downInfos == null) return tempState;
        tempState = DownState.FINISH;
        int startCount = 0;
        for (ItemM3U8Ts info : downInfos) {
            if (info.getState() == DownState.DOWN) {
                tempState = DownState.DOWN;
                break;
            } else if (info.getState() == DownState.PAUSE) {
                tempState = DownState.PAUSE;
            } else if (info.getState() == DownState.START) {
                tempState = DownState.START;
                startCount++;
            }
        }
        if (tempState == DownState.START) {
            if (startCount == downInfos.size()) {
                tempState = DownState.START;
            } else {
                //代表download进入wait状态
                tempState = DownState.PAUSE;
            }
        }
        return tempState;
    }

    /**
     * 获取已经保存的长度
     * 遍历每个ts。累计大小
     */
    @Deprecated
    public static long getM3U8VideoLastLength(Collection<LiteM3U8DownInfo> downInfos) {
        // Only FINISH segments add their countLength, so segments that were partly read add
        // nothing.
        long totalLastLength = 0;
        if (downInfos == null) return totalLastLength;
        for (LiteM3U8DownInfo info : downInfos) {
            for (ItemM3U8Ts itemM3U8Ts : info.getTsList()) {
                if (itemM3U8Ts.getState() == DownState.FINISH) {
                    totalLastLength += itemM3U8Ts.getCountLength();
                }
            }
        }
        return totalLastLength;
    }

    /**
     * 累计已下载的长度
     *
     * @param isAnalysis 是否需要分析ts 分片状态
     */
    public static long getM3U8LastLength(Collection<LiteM3U8DownInfo> downInfos, boolean isAnalysis) {
        long totalLastLength = 0;
        if (downInfos == null) return totalLastLength;
        for (LiteM3U8DownInfo info : downInfos) {
            if (isAnalysis) info.getM3U8ItemStatus();
            totalLastLength += info.getLastDownLength();
        }
        return totalLastLength;
    }

    /**
     * 删除失败的item。包括下载到一半的文件，并置状态为start
     */
    public static void deleteErrorItem(LiteM3U8DownInfo downInfos) {
        // Resets every segment that is not FINISH to START with a read length of 0 and deletes the
        // file at its save path. The parent becomes PAUSE if any segment was reset. The whole ts
        // list is then written to the database, even when nothing changed.
        if (downInfos == null) return;
        if (downInfos.getTsList() == null) return;
        for (ItemM3U8Ts itemM3U8Ts : downInfos.getTsList()) {
            if (itemM3U8Ts.getState() != DownState.FINISH) {
                itemM3U8Ts.setState(DownState.START);
                itemM3U8Ts.setReadLength(0);
                HttpDownM3Manager.getInstance().deleteDirWihtFile(new File(itemM3U8Ts.getSavePath()));
                downInfos.setState(DownState.PAUSE);
            }
        }
        LiteDbDownUtil.getInstance().update(downInfos.getTsList());
    }

    /**
     * 组成视频链接
     */
    public static String pieceVideoUrl(String baseUrl, String courseId, int whetherToBuy) {
        StringBuffer stringBuffer = new StringBuffer("/voddrm.token.");
        String mType = Utils.getAppType();
        String mobile = "0";
        // mobile stays "0" unless whetherToBuy is 1 and user info exists.
        if (whetherToBuy == 1 && UserUtils.getUserInfo() != null) {
            mobile = UserUtils.getMobile();
        }
        int lastIndex = baseUrl.lastIndexOf("/");
        StringBuffer baseBuf = new StringBuffer(baseUrl);
        stringBuffer.append(mType).append("|");
        stringBuffer.append(mobile).append("|");
        stringBuffer.append(courseId).append(".");
        return baseBuf.replace(lastIndex, lastIndex + 1, stringBuffer.toString()).toString();
    }

    public static String pieceLocalVideoUrl(String baseUrl, String courseId, int whetherToBuy) {
        // When the fixed host string occurs, as many leading characters as that string's length
        // are dropped.
        if (baseUrl.contains("https://api.videohost.example")) {
            baseUrl = baseUrl.substring("https://api.videohost.example".length(), baseUrl.length());
        }
        StringBuffer baseBuffer = new StringBuffer(baseUrl);
        String mType = Utils.getAppType();
        String mobile = "0";
        if (whetherToBuy == 1 && UserUtils.getUserInfo() != null) {
            mobile = UserUtils.getMobile();
        }
        // The token is appended as a query parameter here, not placed in the path as in
        // pieceVideoUrl.
        baseBuffer.append("&token=");
        baseBuffer.append(mType).append("|");
        baseBuffer.append(mobile).append("|");
        baseBuffer.append(courseId).append(".");
        return baseBuffer.toString();
    }

    /**
     * The URL is built by pieceVideoUrl and the duration is stored unchanged.
     */
    public static VideoBean prepareVideoData(String baseUrl, String courseId, int whetherToBuy, long duration) {
        VideoBean videoBean = new VideoBean();
        videoBean.setUrl(VideoUtils.pieceVideoUrl(baseUrl, courseId, whetherToBuy));
        videoBean.setDuration(duration);
        return videoBean;
    }
}
