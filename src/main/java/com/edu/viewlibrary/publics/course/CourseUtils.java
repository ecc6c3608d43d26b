/*
 * Groups flat course video records into chapters with their lessons, turns a course's lessons into
 * download records for offline caching, and reads playlist text to total a video's playing time. A
 * record with a null parent id is a chapter. Any other record is attached to the chapter whose id
 * matches its parent id, so a chapter must come before its lessons in the input list. Recorded
 * courses (type 2) read the record list and live courses (type 3) read the live list; any other
 * type gives an empty result. The duration path fetches each playlist URL in turn on an IO thread,
 * parses it with analysisInpStream and delivers the results on the main thread.
 */
package com.edu.viewlibrary.publics.course;

import android.os.Environment;
import android.text.TextUtils;

import com.edu.utilslibrary.HTTP;
import com.edu.utilslibrary.publicsbean.M3u8Body;
import com.edu.viewlibrary.download.DownState;
import com.edu.viewlibrary.download.bean.LiteM3U8DownInfo;
import com.edu.viewlibrary.download.bean.LiteOrmDownInfo;
import com.edu.viewlibrary.download.util.DownUtils;
import com.edu.viewlibrary.download.util.LiteDbDownUtil;
import com.edu.viewlibrary.publics.bean.CourseMenuVideoBean;
import com.edu.viewlibrary.publics.bean.VideoSuperBean;
import com.edu.viewlibrary.publics.course.bean.CourseDetailBean;
import com.edu.viewlibrary.publics.video.VideoBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * *************************************************************************************************
 * <p>
 * <p>  课程类
 * <p>
 * <p>
 * **************************************************************************************************
 */
public class CourseUtils {
    static String downUrl[] = {"http://gslb.miaopai.com/stream/ed5HCfnhovu3tyIQAiv60Q__.mp4",
            "http://video.jiecao.fm/5/1/%E8%87%AA%E5%8F%96%E5%85%B6%E8%BE%B1.mp4"};
    /**
     * Root folder on external storage under which each M3U8 download gets its own subfolder named
     * by its key, as set in setM3U8VideoDownInfo.
     */
    public static String tempDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "m3u8temp" + File.separator;

    /**
     * 获取课程类型文字 */
    public static String getTypeString(int type) {
        // Type codes other than 1, 2 and 3 fall through the switch and return this empty string.
        String typeStr = "";
        switch (type) {
            case 1:
                typeStr = "线下";
                break;
            case 2:
                typeStr = "录播";
                break;
            case 3:
                typeStr = "直播";
                break;
        }
        return typeStr;
    }

    /**
     * ************************************************************************
     * <p>
     * <p>                      整理课程视频列表
     * <p>
     * <p>
     * ***********************************************************************
     */
    public static List<CourseMenuVideoBean> pickVideodto(List<VideoSuperBean> mData, int courseType) {
        // Holds one entry per chapter, in input order; each lesson is appended to the child list
        // of the chapter it matches.
        List<CourseMenuVideoBean> mVideoData = new ArrayList<>();
        for (VideoSuperBean bean : mData) {
            if (bean.getParentId() == null) {
                CourseMenuVideoBean e = new CourseMenuVideoBean();
                e.setParentBean(bean);
                mVideoData.add(e);
            } else {
                // A lesson whose chapter has not been seen yet matches nothing here and is left
                // out of the result.
                for (CourseMenuVideoBean meunVideo : mVideoData) {
                    VideoSuperBean parentBean = meunVideo.getParentBean();
                    if (bean.getParentId() == meunVideo.getParentBean().getId()) {


                        // For live courses, when the event type is 3 or 4, a child's size and
                        // duration are replaced by the sum of its history recordings. For example,
                        // recordings of 100 and 50 set the child to 150, and the chapter gains
                        // 150.
                        if (courseType == 3 && bean.getHistoryLiveUrlDTOList() != null &&
                                bean.getHistoryLiveUrlDTOList().size() > 0) {
                            if (bean.getEventType() == 3 || bean.getEventType() == 4) {
                                bean.setFileSize(0);
                                bean.setDuration(0);
                                for (VideoSuperBean.HistoryLiveUrlDTO historyBean : bean.getHistoryLiveUrlDTOList()) {
                                    bean.setFileSize(bean.getFileSize() + historyBean.getFileSize());
                                    bean.setDuration(bean.getDuration() + historyBean.getDuration());
                                }
                            }
                        }

                        // The chapter bean from the input is changed in place, so running the same
                        // list through this method twice doubles the chapter totals.
                        parentBean.setFileSize(parentBean.getFileSize() + bean.getFileSize());
                        parentBean.setDuration(parentBean.getDuration() + bean.getDuration());
                        meunVideo.getChildBean().add(bean);
                    }
                }
            }

        }
        return mVideoData;
    }
    /**
     * ************************************************************************
     * <p>
     * <p>                      整理可下载的列表
     * <p>
     * <p>
     * ***********************************************************************
     */
    public static List<CourseMenuVideoBean> pickDownVideoM3U8dto(CourseDetailBean.ObjectBean baseBean) {
        // Builds the same chapter and lesson grouping as pickVideodto, but leaves all sizes and
        // durations unchanged.
        List<CourseMenuVideoBean> mVideoData = new ArrayList<>();
        List<VideoSuperBean> mData = new ArrayList<>();
        if (baseBean.getType() == 2) {
            mData = baseBean.getRecorddto();
        } else if (baseBean.getType() == 3) {
            mData = baseBean.getLivedto();
        }
        for (VideoSuperBean bean : mData) {
            if (bean.getParentId() == null) {
                CourseMenuVideoBean e = new CourseMenuVideoBean();
                e.setParentBean(bean);
                mVideoData.add(e);

            } else {
                for (CourseMenuVideoBean chapterVideo : mVideoData) {
                    VideoSuperBean parentBean = chapterVideo.getParentBean();
                    if (bean.getParentId() == parentBean.getId()) {
                        chapterVideo.getChildBean().add(bean);
                    }
                }
            }
        }
        return mVideoData;
    }
    //普通视频下载
    public static void setVideoDownInfo(List<LiteOrmDownInfo> list, String url, long length, String key) {
        if (!TextUtils.isEmpty(url)) {
            LiteOrmDownInfo info = LiteDbDownUtil.getInstance().queryDownByUrl(url);
            if (info != null) {
                list.add(info);
                info.setPickLength(length);
            } else {
                File outputFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), url.substring(url.lastIndexOf("/") + 1));
                LiteOrmDownInfo video = new LiteOrmDownInfo(url);
                video.setState(DownState.START);
                video.setSavePath(outputFile.getAbsolutePath());
                video.setPickLength(length);
                video.setKey(key);
                LiteDbDownUtil.getInstance().save(video);
                list.add(video);
            }
        }
    }

    /**
     * For a ".m3u8" URL, the parsed index is given the save folder tempDir + key + separator,
     * along with the length, key, URL and study duration. If parsing returns null, or the URL is
     * not a playlist, a bare record that holds only the URL is added, with no key or save path.
     */
    private static void setM3U8VideoDownInfo(List<LiteM3U8DownInfo> list, String url, long length, String key, long studyDuration) {
        if (!TextUtils.isEmpty(url)) {
            LiteM3U8DownInfo video;
            if (url.endsWith(".m3u8")) {
                video = DownUtils.parseIndex(url);
                if (video == null) {
                    video = new LiteM3U8DownInfo(url);
                } else {
                    video.setSavePath(tempDir + key + File.separator);
                    video.setPickLength(length);
                    video.setKey(key);
                    video.setUrl(url);
                    video.setStudyDuration(studyDuration);
                }
            } else {
                video = new LiteM3U8DownInfo(url);
            }
            list.add(video);
        }
    }

    /**
     * ************************************************************************
     * <p>
     * <p>                      课程列表转成可下载M3U8的数据
     * <p>
     * <p>
     * ***********************************************************************
     */
    public static Map<String, List<LiteM3U8DownInfo>> pickM3U8Data(CourseDetailBean.ObjectBean baseBean) {
        // Keys are "courseId-parentId-id"; for example, course 7, chapter 3, lesson 12 gives
        // "7-3-12". Chapter records are skipped, and lessons that share a key share one list.
        List<VideoSuperBean> mData = new ArrayList<>();
        Map<String, List<LiteM3U8DownInfo>> downInfoMap = new HashMap<>();
        if (baseBean.getType() == 2) {
            mData = baseBean.getRecorddto();
        } else if (baseBean.getType() == 3) {
            mData = baseBean.getLivedto();

        }
        for (VideoSuperBean chapterBean : mData) {
            if (chapterBean.getParentId() != null) {
                StringBuffer buffer = new StringBuffer(String.valueOf(chapterBean.getEduCourseId()));
                buffer.append("-").append(chapterBean.getParentId()).append("-").append(chapterBean.getId());
                if (baseBean.getType() == 2) {

                    if (!downInfoMap.containsKey(buffer.toString())) {
                        downInfoMap.put(buffer.toString(), new ArrayList<LiteM3U8DownInfo>());
                    }
                    // The size is multiplied by 1024 both for the record's length and on the bean
                    // itself; for example, 500 becomes 512000. Because the input is rescaled, the
                    // same data should not go through this method twice.
                    setM3U8VideoDownInfo(downInfoMap.get(buffer.toString()), chapterBean.getUrl(), chapterBean.getFileSize() * 1024, buffer.toString(), chapterBean.getStudyDuration());
                    chapterBean.setFileSize(chapterBean.getFileSize() * 1024);
                } else if (baseBean.getType() == 3) {

                    //历史录播列表存在
                    if (chapterBean.getHistoryLiveUrlDTOList() != null &&
                            chapterBean.getHistoryLiveUrlDTOList().size() > 0) {
                        // Only live lessons with event type 2 or 3 and at least one history
                        // recording get entries, with one record per recording under the lesson's
                        // key.
                        if (chapterBean.getEventType() == 2
                                || chapterBean.getEventType() == 3) {

                            if (!downInfoMap.containsKey(buffer.toString())) {
                                downInfoMap.put(buffer.toString(), new ArrayList<LiteM3U8DownInfo>());
                            }

                            for (VideoSuperBean.HistoryLiveUrlDTO historyBean : chapterBean.getHistoryLiveUrlDTOList()) {
                                setM3U8VideoDownInfo(downInfoMap.get(buffer.toString()),
                                        historyBean.getUrl(), historyBean.getFileSize() * 1024, buffer.toString(), chapterBean.getStudyDuration());
                                // The scaled size is added on top of the bean's current size
                                // rather than replacing it; a bean at 0 with recordings of 100 and
                                // 50 ends at 153600.
                                chapterBean.setFileSize(chapterBean.getFileSize() + historyBean.getFileSize() * 1024);
                                chapterBean.setDuration(chapterBean.getDuration() + historyBean.getDuration());

                            }
                        }
                    }
                }
            }
        }
        return downInfoMap;
    }
    /**
     * concatMap subscribes to each fetch only after the previous one completes, so the subscriber
     * gets one VideoBean per URL, in the order of the URLs.
     */
    public static void pickM3u8TotalDuration(List<String> urls, Subscriber<VideoBean> subscriber) {
        final List<VideoBean> list = new ArrayList<>();
        Observable.from(urls).concatMap(new Func1<String, Observable<M3u8Body>>() {
            @Override
            public Observable<M3u8Body> call(String url) {
                list.add(new VideoBean(url, 0L));
                return HTTP.getInstance().readOnLineFile(url);
            }
        })
                .map(new Func1<M3u8Body, VideoBean>() {
                    @Override
                    public VideoBean call(M3u8Body body) {
                        return analysisInpStream(body);
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }
    /*解析M3U8文件 */
    public static VideoBean analysisInpStream(M3u8Body body) {
        // Adds up the seconds on each "#EXTINF" line and stops at "#EXT-X-ENDLIST". If an
        // IOException occurs, the returned bean keeps a duration of 0.
        VideoBean videoBean = new VideoBean(body.getUrl(), 0L);
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(body.getBody().byteStream()));
            String temp;
            // 时间
            float totalSeconds = 0;
            // A missing "#EXTM3U" header is only logged, and parsing continues with the next line.
            if (!TextUtils.equals("#EXTM3U", br.readLine())) {
                // m3u8 文件第一行必须是#EXTM3U
                try {
                    throw new IllegalArgumentException("非m3u8文件错误");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            while ((temp = br.readLine()) != null) {
                if (temp.startsWith("#EXTINF")) {
                    // Takes the text between the first colon and the first comma; for
                    // "#EXTINF:9.5," this is "9.5".
                    String substring = temp.substring(temp.indexOf(":") + 1, temp.indexOf(","));
                    if (!TextUtils.isEmpty(substring)) {
                        totalSeconds += Double.parseDouble(substring);
                    }
                }
                if (temp.startsWith("#EXT-X-ENDLIST")) {
                    // 结束标记
                    break;
                }
            }
            if (br != null) {
                br.close();
            }
            // The total is cut to whole seconds before scaling, so 9.5 plus 10.0 gives 19.5, then
            // 19, then 19000 ms.
            videoBean.setDuration((long) (totalSeconds) * 1000);
            System.err.println(">>>>>>>" + totalSeconds + "秒");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return videoBean;
    }

}
