/*
 * Backs an expandable list for a bought course: each group is a chapter and each child is a
 * lesson, both read from the CourseMenuVideoBean list passed in. For each lesson the adapter looks
 * up its downloaded M3U8 entries in a map keyed by course id, parent id and lesson id. It shows
 * the study time or live state, and when download icons are on it drives a RoundProgressBar whose
 * taps start, pause or request deletion through the shared HttpDownM3Manager and the listener.
 * Download callbacks attached to each entry update the row still showing that lesson and forward
 * progress and status to the OnBoughtClickListener. Tapping a lesson hands a playlist or a live
 * event to that listener.
 */
package com.edu.viewlibrary.publics.course.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.DataCleanManager;
import com.edu.utilslibrary.Toast;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.download.DownState;
import com.edu.viewlibrary.download.HttpDownM3Manager;
import com.edu.viewlibrary.download.bean.ItemM3U8Ts;
import com.edu.viewlibrary.download.bean.LiteM3U8DownInfo;
import com.edu.viewlibrary.download.listener.HttpDownOnNextListener;
import com.edu.viewlibrary.publics.bean.CourseMenuVideoBean;
import com.edu.viewlibrary.publics.bean.VideoSuperBean;
import com.edu.viewlibrary.publics.video.VideoBean;
import com.edu.viewlibrary.utils.VideoUtils;
import com.edu.viewlibrary.widget.RoundProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseBoughtAdapter extends BaseExpandableListAdapter {
    private Context mContext;

    /**
     * Chapters in display order; group and child positions index straight into this list and into
     * each chapter's child bean list, with no bounds checks.
     */
    private List<CourseMenuVideoBean> mData;
    /**
     * Shared download manager fetched in both constructors; used to start and pause the whole M3U8
     * entry list of a lesson.
     */
    private HttpDownM3Manager manager;
    /**
     * Prefix for live class start times; only getGroupView fills it and only currentState reads
     * it.
     */
    private String startTime;

    /**
     * 处理下载回调接口的具体实现
     */
    private OnBoughtClickListener listener;
    /**
     * 课程类型
     */
    private int courseType;
    /**
     * When false, download controls are hidden and no download callbacks are attached to a
     * lesson's entries during binding.
     */
    private boolean showDownIcon;
    /**
     * Downloaded M3U8 entries per lesson, keyed as eduCourseId-parentId-id, e.g. course 12,
     * chapter 3, lesson 45 gives "12-3-45". It can be replaced or set to null; lookups treat null
     * as no entries.
     */
    private Map<String, List<LiteM3U8DownInfo>> chapter = new HashMap<>();

    private String sysDate;

    public CourseBoughtAdapter(Context mContext, List<CourseMenuVideoBean> mData, int courseType) {
        this.mContext = mContext;
        this.mData = mData;
        this.courseType = courseType;
        manager = HttpDownM3Manager.getInstance();
    }

    /**
     * Same as the first constructor, but starts from the given entry map instead of an empty one.
     */
    public CourseBoughtAdapter(Context mContext, List<CourseMenuVideoBean> mData, int courseType, Map<String, List<LiteM3U8DownInfo>> map) {
        this.mContext = mContext;
        this.mData = mData;
        this.courseType = courseType;
        manager = HttpDownM3Manager.getInstance();
        this.chapter = map;
    }

    public void setDownListener(OnBoughtClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replacing the map redraws every row, so progress bars and local tags are recomputed from the
     * new entries.
     */
    public void setM3U8Map(Map<String, List<LiteM3U8DownInfo>> map) {
        chapter = map;
        notifyDataSetChanged();
    }

    public void setShowDownIcon(boolean show) {
        this.showDownIcon = show;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mData.get(groupPosition).getChildBean().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition).getChildBean().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are all 0, and hasStableIds reports false.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Text colours resolved in getGroupView and applied to child rows by currentState; they stay 0
     * until a group view has been built.
     */
    private int blackTitleColor;
    private int blackTipsColor;

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        HeadViewHolder headItemViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_course_bought_parent, parent, false);
            headItemViewHolder = new HeadViewHolder(convertView);
            convertView.setTag(headItemViewHolder);
        } else {
            headItemViewHolder = (HeadViewHolder) convertView.getTag();
        }
        headItemViewHolder.headerTv.setText(mData.get(groupPosition).getParentBean().getChapterName());
        // Child rows read these three values through currentState, so their time prefix and
        // colours depend on a group view having been built first.
        startTime = mContext.getResources().getString(R.string.txt_course_start_time);
        blackTitleColor = mContext.getResources().getColor(R.color.text_black_title);
        blackTipsColor = mContext.getResources().getColor(R.color.text_black_tips);
        if (isExpanded) {
            headItemViewHolder.arrowIcon.setBackgroundResource(R.mipmap.ic_arrow_up);
        } else {
            headItemViewHolder.arrowIcon.setBackgroundResource(R.mipmap.ic_arrow_down);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_course_bought_child, parent, false);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        final VideoSuperBean videoBean = mData.get(groupPosition).getChildBean().get(childPosition);
        // Records which lesson this recycled holder now shows; download callbacks compare against
        // it before touching the views.
        holder.boundBean = videoBean;
        // Clears state a recycled view may carry from another lesson, because currentState and the
        // download branch below set only some of these fields. INVISIBLE keeps the control's space
        // for rows without entries, while GONE is used below when icons are off.
        holder.downStatusLayout.setVisibility(View.INVISIBLE);
        holder.liveTypeTv.setText("");
        holder.liveTypeTv.setBackgroundColor(Color.WHITE);
        holder.roundProgressBar.setLog(true);
        String key = videoBean.getEduCourseId() + "-" + videoBean.getParentId() + "-" + videoBean.getId();
        final List<LiteM3U8DownInfo> list = chapter == null ? null : chapter.get(key);
        currentState(videoBean, holder, list);
        if (list != null && list.size() > 0) {
            // Stores the downloaded length so far, computed with the flag false, on the bean
            // before the bar reads it.
            videoBean.setLastDownLength(VideoUtils.getM3U8LastLength(list, false));
            holder.downLengthTv.setText(DataCleanManager.getFormatSize(videoBean.getFileSize()));
            final DownState videoStatus = VideoUtils.getM3U8VideoStatus(list);
            XLog.e("Tag1", "initStatus" + videoStatus);
            if (showDownIcon) {
                holder.downStatusLayout.setVisibility(View.VISIBLE);
                holder.roundProgressBar.setMax(videoBean.getFileSize());
                holder.roundProgressBar.setProgress(videoBean.getLastDownLength(), videoStatus);
                // Each bind attaches fresh callbacks to every entry of this lesson's list,
                // capturing this holder and bean.
                setListener(list, holder, videoBean);
                holder.roundProgressBar.setOnPasueListener(new RoundProgressBar.OnCheckListener() {
                    @Override
                    public void onClickStatus(DownState status) {
                        // START and PAUSE start or resume the whole list, DOWN pauses it, and
                        // FINISH asks the listener to delete it; any other state does nothing.
                        switch (status) {
                            case START:
                            case PAUSE:
                                manager.startDown(mContext, list);
                                break;
                            case DOWN:
                                manager.pause(list);
                                break;
                            case FINISH:
                                if (listener != null) {
                                    listener.onVideoDelete(list);
                                }
                                break;
                        }
                    }
                });
            } else {
                holder.downStatusLayout.setVisibility(View.GONE);
            }
            switch (videoStatus) {
                case DOWN: {
                    XLog.e("Tag", "初始-下载中");
                    // When the entries were mid-download at bind time, startDown for the whole
                    // list is posted 200 ms later on a Handler tied to the calling thread's
                    // looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            manager.startDown(mContext, list);
                        }
                    }, 200);
                }
                break;
                case FINISH:
                    XLog.e("Tag", "初始-下载完成");
                    // A finished download is tagged as local on the row.
                    holder.liveTypeTv.setText("本地");
                    holder.liveTypeTv.setBackgroundResource(R.drawable.bg_gray_flag_tv);
                    break;
                case STOP:
                    XLog.e("Tag", "初始-下载停止");
                    break;
                case ERROR:
                    XLog.e("Tag", "初始-下載錯誤");
                    break;
            }
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Recorded courses (type 2) and replays in live courses (type 3 with event
                    // type 3) play from the entry list; other live events fall to the branch
                    // below.
                    if (courseType == 2 || (courseType == 3 && videoBean.getEventType() == 3)) {
                        // A lesson with no entries under its key has nothing to play, so the click
                        // ends after the toast call.
                        if (list == null) {
                            Toast.makeText(mContext, "播放地址不合法", Toast.LENGTH_SHORT);
                            return;
                        }
                        DownState currentState = VideoUtils.getM3U8VideoStatus(list);
                        List<VideoBean> urls = new ArrayList<>();
                        long currentProgress = 0;
                        // A finished download plays local files. Each entry's path comes from
                        // prepareVideoPath, and the resume progress is the sum of all study
                        // durations.
                        if (currentState == DownState.FINISH) {
                            for (int i = 0; i < list.size(); i++) {
                                VideoBean itemM3u8 = new VideoBean();
                                String path = prepareVideoPath(list.get(i), i);
                                itemM3u8.setUrl(path);
                                // Durations are multiplied by 1000 in long arithmetic before they
                                // go to the player beans.
                                itemM3u8.setDuration(list.get(i).getDuration() * 1000L);
                                urls.add(itemM3u8);
                                currentProgress += list.get(i).getStudyDuration();
                            }
                            listener.onChildRecordListener(videoBean.getId(), urls, currentProgress);
                            return;
                        } else {
                            for (int i = 0; i < list.size(); i++) {
                                VideoBean itemM3u8 = new VideoBean();
                                // Otherwise each entry's remote url is passed through
                                // pieceVideoUrl along with the course id as a string and 1.
                                String url = VideoUtils.pieceVideoUrl(list.get(i).getUrl(), videoBean.getEduCourseId() + "", 1);
                                itemM3u8.setUrl(url);
                                itemM3u8.setDuration(list.get(i).getDuration() * 1000L);
                                urls.add(itemM3u8);
                                // Type 2 sums study durations over the entries, while type 3
                                // overwrites and keeps only the last entry's value. With durations
                                // 30 and 40 this gives 70 and 40.
                                if (courseType == 2) {
                                    currentProgress += list.get(i).getStudyDuration();
                                } else if (courseType == 3) {
                                    currentProgress = list.get(i).getStudyDuration();
                                }
                            }
                            listener.onChildRecordListener(videoBean.getId(), urls, currentProgress);
                        }
                    } else if (courseType == 3) {
                        // Not-yet-started (0) and live (1) events open through the listener; ended
                        // events (2) only reach the toast call.
                        if (1 == videoBean.getEventType() || videoBean.getEventType() == 0) {
                            listener.onChildLiveListener(videoBean);
                        }
                        if (2 == videoBean.getEventType()) {
                            Toast.makeText(mContext, "直播已结束，不可回放", Toast.LENGTH_SHORT);
                        }
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Builds the bare file name reported when an entry finishes: key "abc" at index 2 gives
     * "abc-2.m3u8"; a null entry gives an empty string.
     */
    private String prepareFileName(LiteM3U8DownInfo liteM3U8DownInfo, int index) {
        String path = "";
        if (liteM3U8DownInfo != null) {
            String key = liteM3U8DownInfo.getKey();
            path = key + "-" + index + ".m3u8";
        }
        return path;
    }

    /**
     * Same name prefixed by the save path with no separator added, so any separator has to be part
     * of the save path itself.
     */
    private String prepareVideoPath(LiteM3U8DownInfo liteM3U8DownInfo, int index) {
        String path = "";
        if (liteM3U8DownInfo != null) {
            String key = liteM3U8DownInfo.getSavePath() + liteM3U8DownInfo.getKey();
            path = key + "-" + index + ".m3u8";
        }
        return path;
    }

    /**
     * 设置回调监听
     */
    private void setListener(final List<LiteM3U8DownInfo> list, final ItemViewHolder holder, final VideoSuperBean videoBean) {
        if (list != null) {
            // The index is captured as finalI so onComplete can name the file by the entry's
            // position in the list.
            for (int i = 0; i < list.size(); i++) {
                final LiteM3U8DownInfo info = list.get(i);
                final int finalI = i;
                info.setListener(new HttpDownOnNextListener<ItemM3U8Ts>() {
                    @Override
                    public void onNext(ItemM3U8Ts tsItem) {
                        // Each finished segment is marked FINISH before the total is recomputed,
                        // this time with the flag true, so it counts toward the downloaded length.
                        tsItem.setState(DownState.FINISH);
                        long videoLengthForList = VideoUtils.getM3U8LastLength(list, true);
                        XLog.e("Tag1", videoLengthForList + "---下载中---" + videoBean.getFileSize());
                        // Skips the view update when the holder has been recycled for another
                        // lesson; the listener still receives progress and status.
                        if (holder.boundBean == videoBean) {
                            holder.roundProgressBar.setMax(videoBean.getFileSize());
                            holder.roundProgressBar.setProgress(videoLengthForList, DownState.DOWN);
                        }
                        if (listener != null) {
                            listener.onProgress(videoLengthForList);
                            listener.onStatus(DownState.DOWN);
                        }
                    }

                    @Override
                    public void onStart() {
                        info.setState(DownState.DOWN);
                    }

                    @Override
                    public void onComplete() {
                        XLog.e("Tag", "提示:下载结束");
                        // On completion, error segments of this entry are removed first; then the
                        // entry's own status and the whole list's status are checked separately.
                        VideoUtils.deleteErrorItem(info);
                        if (listener != null) {
                            listener.onStatus(info.getState());
                        }
                        DownState itemStatus = VideoUtils.getM3U8ItemStatus(info.getTsList());
                        // Only when this entry's segment status comes back FINISH is it reported
                        // through onVideoFinish, with the name from prepareFileName.
                        if (itemStatus == DownState.FINISH) {
                            if (listener != null)
                                listener.onVideoFinish(info, prepareFileName(info, finalI));
                        }
                        DownState chapterStatus = VideoUtils.getM3U8VideoStatus(list);
                        // The row switches to finished and gets the local tag only when the whole
                        // list is done and the holder still shows this lesson.
                        if (chapterStatus == DownState.FINISH && holder.boundBean == videoBean) {
                            holder.roundProgressBar.setStatus(DownState.FINISH);
                            holder.liveTypeTv.setText("本地");
                            holder.liveTypeTv.setBackgroundResource(R.drawable.bg_gray_flag_tv);
                        }
                        System.gc();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        XLog.e("Tag", "失败" + e.getMessage());
                    }

                    @Override
                    public void onPuase() {
                        super.onPuase();
                        XLog.e("Tag", "提示:raw_pause");
                        // A pause updates the bar only for a still-bound row, but the entry state
                        // and the listener notification happen in every case.
                        if (holder.boundBean == videoBean) {
                            holder.roundProgressBar.setStatus(DownState.PAUSE);
                        }
                        info.setState(DownState.PAUSE);
                        if (listener != null) {
                            listener.onStatus(info.getState());
                        }
                    }

                    @Override
                    public void onStop() {
                        super.onStop();
                    }

                    @Override
                    public void updateProgress(long readLength, long countLength) {

                    }
                });
            }
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private void currentState(VideoSuperBean beans, ItemViewHolder holder, List<LiteM3U8DownInfo> list) {
        if (courseType == 2) {
            // Recorded lessons without a file type get no time or title update here.
            if (beans.getFileType() != null) {
                double recordDuration = 0;
                if (list != null && list.size() > 0) {
                    // The total time comes from the first entry only; with no entries it is 0.
                    recordDuration = list.get(0).getDuration();
                }
                StringBuilder builder = new StringBuilder();
                // Values are divided by 60 for minutes: study 300 and total 1200 give "5分钟/20分钟",
                // study 0 gives just "20分钟", equal non-zero values give "已学完", and both 0 leave
                // the text empty.
                if (beans.getStudyDuration() != recordDuration) {
                    if (beans.getStudyDuration() > 0) {
                        builder.append((int) (beans.getStudyDuration() / 60) + "分钟/");
                    }
                    builder.append((int) (recordDuration / 60) + "分钟");
                } else if (recordDuration != 0) {
                    builder.append("已学完");
                }
                holder.timeTv.setText(builder.toString());
                // File types other than 1 and 2 keep the icon and title left over from the view's
                // previous use.
                switch (beans.getFileType()) {
                    case 1:
                        holder.liveTypeIcon.setImageResource(R.mipmap.ic_music);
                        holder.titleTv.setText(String.format("[音频]%s", beans.getChapterName()));
                        break;
                    case 2:
                        holder.liveTypeIcon.setImageResource(R.mipmap.ic_video);
                        holder.titleTv.setText(String.format("[视频]%s", beans.getChapterName()));
                        break;
                }
            }
        } else if (courseType == 3) {
            if (beans.getEventType() != null) {
                holder.timeTv.setText(startTime + beans.getClassTime());
                //0-未播放，1-直播中，2-直播结束，3-回放
                switch (beans.getEventType()) {
                    case 0:
                        holder.titleTv.setText(String.format("[直播]%s", beans.getChapterName()));
                        holder.liveTypeIcon.setImageResource(R.mipmap.ic_item_living);
                        holder.liveTypeTv.setText("(未直播)");
                        holder.liveTypeTv.setBackgroundResource(0);
                        holder.titleTv.setTextColor(blackTitleColor);
                        holder.liveTypeTv.setTextColor(blackTitleColor);
                        holder.timeTv.setTextColor(blackTitleColor);
                        break;
                    case 1:
                        holder.titleTv.setText(String.format("[直播]%s", beans.getChapterName()));
                        holder.liveTypeIcon.setImageResource(R.mipmap.ic_item_living);
                        holder.liveTypeTv.setText("直播中");
                        holder.liveTypeTv.setTextColor(mContext.getResources().getColor(R.color.orange_deep));
                        holder.liveTypeTv.setBackgroundResource(R.drawable.bg_orange_course_type_flag);
                        holder.titleTv.setTextColor(blackTitleColor);
                        holder.timeTv.setTextColor(blackTitleColor);
                        break;
                    case 2:
                        holder.liveTypeTv.setText("(已结束)");
                        holder.liveTypeTv.setBackgroundResource(0);
                        holder.titleTv.setText(String.format("[直播]%s", beans.getChapterName()));
                        holder.liveTypeIcon.setImageResource(R.mipmap.ic_item_live_end_unload);
                        holder.titleTv.setTextColor(blackTipsColor);
                        holder.liveTypeTv.setTextColor(blackTipsColor);
                        holder.timeTv.setTextColor(blackTipsColor);
                        break;
                    // Replay sets no status text, leaving the empty text reset in getChildView or
                    // the local tag set later for a finished download.
                    case 3:
                        holder.titleTv.setText(String.format("[回放]%s", beans.getChapterName()));
                        holder.liveTypeIcon.setImageResource(R.mipmap.ic_item_replay);
                        holder.titleTv.setTextColor(blackTitleColor);
                        holder.liveTypeTv.setTextColor(blackTitleColor);
                        holder.timeTv.setTextColor(blackTitleColor);
                        break;
                }
            }
        }
    }

    /**
     * Caches the chapter title and the expand arrow views of a group row in the row's tag.
     */
    private class HeadViewHolder {
        TextView headerTv;
        ImageView arrowIcon;

        public HeadViewHolder(View view) {
            headerTv = (TextView) view.findViewById(R.id.item_record_head_tv);
            arrowIcon = (ImageView) view.findViewById(R.id.item_record_head_icon);
        }
    }

    /**
     * Caches child row views in the row's tag; boundBean links a recycled view to the lesson it
     * currently shows.
     */
    private class ItemViewHolder {
        TextView titleTv;
        TextView timeTv;
        TextView liveTypeTv;
        ImageView liveTypeIcon;
        VideoSuperBean boundBean;

        private final LinearLayout downStatusLayout;
        private final TextView downLengthTv;
        private final View layout;
        private final RoundProgressBar roundProgressBar;

        public ItemViewHolder(View itemView) {
            titleTv = (TextView) itemView.findViewById(R.id.item_record_title_tv);
            timeTv = (TextView) itemView.findViewById(R.id.item_record_start_tv);
            liveTypeTv = (TextView) itemView.findViewById(R.id.item_record_live_type_tv);
            liveTypeIcon = (ImageView) itemView.findViewById(R.id.item_record_type_icon);
            downStatusLayout = (LinearLayout) itemView.findViewById(R.id.ll_download);
            downLengthTv = (TextView) itemView.findViewById(R.id.tv_download_txt);
            roundProgressBar = (RoundProgressBar) itemView.findViewById(R.id.pb_download_icon);
            layout = itemView.findViewById(R.id.rl_course_item_layout);
        }
    }
}
