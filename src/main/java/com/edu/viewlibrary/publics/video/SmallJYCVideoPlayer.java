/*
 * Plays either one live stream or an on-demand lesson split into several URLs that appear as one
 * continuous timeline, inside a FrameLayout that wraps a TXVodPlayer and its TXCloudVideoView. Two
 * fields drive everything: type (live or on-demand) and currentState, and resetPlayerUI turns each
 * pair into a set of visible controls. A setPlayUrl method must run before playback; the start
 * button, routed through UIHelper.enablePlayer, then begins play, and onPlayEvent moves the state
 * as the player reports start, loading, progress and end. For on-demand play, each segment carries
 * cumulative start and stop times in milliseconds, and currentProgress holds the current segment's
 * offset, so the seek bar shows offset plus player progress. Fullscreen stops this player, hands a
 * VideoPlayingBean to another activity and restores from the bean it returns; the host forwards
 * its lifecycle calls to onStart through onDestroy.
 */
package com.edu.viewlibrary.publics.video;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.Toast;
import com.edu.utilslibrary.UIBaseHelper;
import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.utilslibrary.threadutils.ThreadPoolManager;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.utils.VideoDurationTask;
import com.edu.viewlibrary.utils.VideoUtils;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.List;

/**
 * Listens to its own buttons, its seek bar and the player's events, so every callback arrives here
 * and works on the fields below.
 */
public class SmallJYCVideoPlayer extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
        , ITXVodPlayListener {

    /**
     * State codes kept in currentState; resetPlayerUI has a layout branch for each of these seven
     * codes under both types.
     */
    public static final int CURRENT_STATE_NORMAL = 0;//正常
    public static final int CURRENT_STATE_PLAYING = 1;
    public static final int CURRENT_STATE_PAUSE = 2;//暂停
    public static final int CURRENT_STATE_LOADING = 3;//加载中
    public static final int CURRENT_STATE_END = 4;//结束
    public static final int CURRENT_STATE_PLAY_SHOW = 5;//暂停时候的UI
    public static final int CURRENT_STATE_NET_FAILED = 6;
    /**
     * Values for type; the field starts at 0, which matches neither, so touches, onStart and
     * resetPlayerUI do nothing until one of the setPlayUrl methods assigns it.
     */
    public static final int CURRENT_TYPE_LIVE_PLAY = 8;//直播
    public static final int CURRENT_TYPE_VOD_PLAY = 9;//点播

    /**
     * Milliseconds that tapped controls stay visible before the handler hides them.
     */
    private static final int HIDE_PAUSE_UI_TIME = 3000;//播放暂停时，UI的显示时间
    /**
     * Message code used both to schedule the hide and to cancel it, so removeMessages drops only
     * this kind of message.
     */
    private static final int HIDE_PAUSE_UI_WHAT = 4097;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 视频播放器的View
     */
    private TXCloudVideoView videoView;
    /**
     * 点播播放地址集合
     */
    private List<VideoBean> videoBeanList;
    /**
     * 点播播放当前url的id；
     */
    private int currentPlayerUrlId;
    /**
     * 播放地址
     */
    private String playUrl = "";
    /**
     * 时间总长度
     */
    private float maxDuration;
    /**
     * 点播播放之前的总进度；
     */
    private float currentProgress;
    /**
     * 是否从全屏返回小屏
     */
    private boolean fullBackSmall = false;
    /**
     * 是否seek跳转到
     */
    private boolean seek = false;
    /**
     * Index of the segment to play after an end event, or -1 when the finished segment was the
     * last; written only inside onPlayEvent.
     */
    private int position;
    /**
     * 是否购买，考虑体验报名的情况，体验报名不可以获取url地址，设置当前视频播放器只能播放三分钟
     */
    private boolean noBuy = false;
    /**
     * 模板
     */
    public RelativeLayout playerLayout;
    /**
     * 试看标签的容器
     */
    private RelativeLayout screenLayout;
    /**
     * 底部容器
     */
    public ViewGroup bottomContainer;
    /**
     * 播放结束片尾页容器
     */
    public ViewGroup endCotainer;
    /**
     * 点播播放结束的图片
     */
    public ImageView vodEndImg;
    /**
     * 直播结束的View
     */
    private TextView liveEndTv;
    /**
     * 前置图片
     */
    public ImageView firstImg;
    /**
     * 直播和点播播放类型
     */
    private int type;
    /**
     * Cleared in onDestroy; most call sites check it for null before use.
     */
    private MKPlayerVideoListener listener;
    //***************底部容器所带view*****************
    public ImageView startButton;
    /**
     * Spinner shown only by showLoadingUi.
     */
    private ProgressBar loadingBar;
    /**
     * Draggable bar whose maximum is the sum of all segment durations in ms, so its progress is
     * the global position in the lesson.
     */
    public SeekBar progressBar;
    /**
     * Thin bar shown while the controls are hidden during on-demand play; progress events keep it
     * in step with progressBar.
     */
    private ProgressBar playingProgressBar;
    public ImageView fullscreenButton;
    public TextView currentTimeTextView;
    public TextView totalTimeTextView;
    public TextView titleTextView;
    public ImageView backButton;
    public TextView refreshTv;
    public ViewGroup netFailedContainer;
    /**
     * Replaced by a new instance each time an on-demand segment ends and the next one starts, so a
     * saved reference to it goes stale.
     */
    private TXVodPlayer player;
    /**
     * 当前播放状态
     */
    private int currentState;


    //*************当前地址的播放进度************
    private int currentPlayingProgress;
    /**
     * 封装的包含url地址集合、SeekBar的进度、当前url的进度、地址总长度、当前url的id
     */
    private VideoPlayingBean videoPlayingBean;
    /**
     * 直播类型，默认0
     */
    private int liveType = 0;
    /**
     * 教育类型
     */
    private int eduType;
    /**
     * 是否是线下课程
     */
    private boolean offline = false;

    /**
     * Captions shown over the idle screen; setEduType hides all three when eduType is 2.
     */
    private TextView nameTv, infoTv, typeTv;


    /**
     * 这个isShowPauseUi是状态 表示是不是出现了暂停ui
     */
    private boolean isShowPauseUi = false;


    public SmallJYCVideoPlayer(@NonNull Context context) {
        super(context);
        // The context is stored before init(), which needs it to build the player and inflate the
        // layout; the start button later casts it to Activity.
        this.context = context;
        init();
    }


    public SmallJYCVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Same setup as the one-argument constructor; the attributes go to FrameLayout only.
        init();
    }

    public SmallJYCVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    /**
     * 设置视频播放状态的监听回调
     *
     * @param listener
     */

    public void setPlayerListener(MKPlayerVideoListener listener) {
        // Stored as given; null is allowed and silences the callbacks that check for it.
        this.listener = listener;
    }

    /**
     * 加载直播URL
     *
     * @param playUrl
     */
    public void setPlayUrlWithLive(String playUrl, String videoTitle, boolean isPlay) {
        // An empty URL leaves every field unchanged and only passes a message to the library Toast
        // helper.
        if (TextUtils.isEmpty(playUrl)) {
            Toast.makeText(context, "播放地址不合法", Toast.LENGTH_SHORT);
            return;
        }
        // On a return from fullscreen fullBackSmall is set, and this setup is skipped so the
        // restored state is not reset to idle.
        if (!fullBackSmall) {
            this.playUrl = playUrl;
            type = CURRENT_TYPE_LIVE_PLAY;
            currentState = CURRENT_STATE_NORMAL;
            // Live streams have no timeline, so the seek bar listener is removed and drags neither
            // seek nor update the time text.
            progressBar.setOnSeekBarChangeListener(null);
            titleTextView.setText(videoTitle);
            player.setPlayerView(videoView);
            resetPlayerUI(type, currentState);
        }
        // With isPlay true, the normal start-button path runs, including the enablePlayer check,
        // rather than a direct player call.
        if (isPlay) {
            startButton.performClick();
        }
    }

    /**
     * 加载直播URL
     *
     * @param playUrl
     */
    public void setPlayUrlWithLive(String playUrl, String videoTitle, int liveType) {
        XLog.e("Tag--", playUrl);
        if (TextUtils.isEmpty(playUrl)) {
            Toast.makeText(context, "播放地址不合法", Toast.LENGTH_SHORT);
            return;
        }
        // Unlike the other overload, liveType is stored even when fullBackSmall skips the rest,
        // and playback is not started here; onStart or the start button does that.
        this.liveType = liveType;
        if (!fullBackSmall) {
            this.playUrl = playUrl;
            type = CURRENT_TYPE_LIVE_PLAY;
            currentState = CURRENT_STATE_NORMAL;
            this.playUrl = playUrl;
            progressBar.setOnSeekBarChangeListener(null);
            titleTextView.setText(videoTitle);
            player.setPlayerView(videoView);
            resetPlayerUI(type, currentState);
        }
    }

    /**
     * 点播需要计算url地址的时长，最后的时长别忘了计算；
     */
    public void setPlayUrlWithVod(String[] urls, String videoTitle) {
        // Durations are not known yet, so the idle layout is shown first and the seek bar range is
        // filled in later by the task callback.
        titleTextView.setText(videoTitle);
        currentState = CURRENT_STATE_NORMAL;
        type = CURRENT_TYPE_VOD_PLAY;
        resetPlayerUI(type, currentState);
        //进入到计算阶段，等待从新设置进度条，SeekBar最大值；
        new VideoDurationTask(urls, new VideoDurationTask.DurationTaskCallBack() {
            @Override
            public void onPostExecute(List<VideoBean> result) {
                // Runs when VideoDurationTask finishes; summing the durations gives the seek bar
                // maximum in the units of the player's progress. Example: 60000 and 90000 give
                // 150000. An empty result leaves the maximum at 0 and playUrl unchanged.
                videoBeanList = result;
                int totalDuration = 0;
                for (int i = 0; i < result.size(); i++) {
                    // Each pass writes the same value, the first URL, so playback starts from the
                    // first segment.
                    playUrl = videoBeanList.get(0).getUrl();
                    totalDuration = (int) (totalDuration + videoBeanList.get(i).getDuration());
                }
                maxDuration = totalDuration;
                progressBar.setMax(totalDuration);
                playingProgressBar.setMax(totalDuration);
                // Re-attached because an earlier live setup may have removed the listener.
                progressBar.setOnSeekBarChangeListener(SmallJYCVideoPlayer.this);
                totalTimeTextView.setText(VideoUtils.stringForTime(totalDuration));
            }
        });
    }

    /**
     * 是否购买，考虑是体验报名 只能播放三分钟
     *
     * @param noBuy
     */
    public void setNoBuy(boolean noBuy) {
        // Read by the start path to warn, by noBuyCheck to stop after three minutes, and by the
        // end-state click to block replay.
        this.noBuy = noBuy;
    }

    /**
     * 设置是否是线下课程
     *
     * @param offline
     */
    public void setOffline(boolean offline) {
        // normalVodUi hides vodEndImg while this flag is true.
        this.offline = offline;
        // The VOD idle layout is redrawn with the new offline setting.
        resetPlayerUI(CURRENT_TYPE_VOD_PLAY, CURRENT_STATE_NORMAL);
    }

    /**
     * 点播需要计算url地址的时长，最后的时长别忘了计算；
     */
    public void setPlayUrlWithVod(List<VideoBean> videoBeanList, long currentProgress, String videoTitle) {
        Log.e("SmallJYCVideoPlayer", "-------走没走-----" + currentProgress);
        // The currentProgress argument is in seconds (compared as currentProgress * 1000), while
        // segment durations and start and stop times are ms.
        int totalProgress = 0;
        for (int i = 0; i < videoBeanList.size(); i++) {
            // Builds cumulative ranges: each segment starts where the previous stopped and gets
            // its list index as id. Example: durations 60000 and 90000 give 0–60000 with id 0 and
            // 60000–150000 with id 1.
            videoBeanList.get(i).setStartTime(totalProgress);
            videoBeanList.get(i).setStopTime(totalProgress + videoBeanList.get(i).getDuration());
            totalProgress = (int) (totalProgress + videoBeanList.get(i).getDuration());
            videoBeanList.get(i).setId(i);
            // An empty URL ends setup at that segment: playUrl is cleared and the fields assigned
            // below keep their earlier values, though earlier segments already have times and ids.
            if (TextUtils.isEmpty(videoBeanList.get(i).getUrl())) {
                playUrl = "";
                Toast.makeText(context, "播放地址不合法", Toast.LENGTH_SHORT);
                return;
            }
            Log.e("SmallJYCVideoPlayer",videoBeanList.get(i).getUrl());
            // Picks the segment that holds the saved position; totalProgress already includes this
            // segment, so it serves as the stop time. Example: 75 becomes 75000, which falls in
            // 60000–150000, so the second URL is chosen.
            if (currentProgress * 1000 >= videoBeanList.get(i).getStartTime() && currentProgress * 1000 < totalProgress) {
                playUrl = videoBeanList.get(i).getUrl();
            }
        }
        // Kept in seconds; the start click uses it to choose the segment and to set the seek flag,
        // and the start event converts it to that segment's offset.
        this.currentProgress = currentProgress;
        titleTextView.setText(videoTitle);
        currentState = CURRENT_STATE_NORMAL;
        type = CURRENT_TYPE_VOD_PLAY;
        resetPlayerUI(type, currentState);
        // Assigned only after every URL has passed the empty check.
        this.videoBeanList = videoBeanList;
        maxDuration = totalProgress;
        progressBar.setMax(totalProgress);
        playingProgressBar.setMax(totalProgress);
        progressBar.setOnSeekBarChangeListener(this);
        totalTimeTextView.setText(VideoUtils.stringForTime(totalProgress));
    }

    /**
     * 全部播放页传进来的数据进行播放，视频地址 当前播放进度 当前地址播放进度 当前播放地址ID
     *
     * @param bean 集合
     */
    public void setPlayUrlWithVodProgress(VideoPlayingBean bean, String videoTitle) {
        // Restores the state that the fullscreen button packed into the bean, from the bean the
        // fullscreen activity returns.
        videoBeanList = bean.getVideoBeanList();
        this.videoPlayingBean = bean;
        playUrl = videoPlayingBean.getUrl();
        maxDuration = videoPlayingBean.getTotalDuration();
        currentPlayerUrlId = videoPlayingBean.getCurrentPlayUrlId();
        progressBar.setMax((int) videoPlayingBean.getTotalDuration());
        playingProgressBar.setMax((int) videoPlayingBean.getTotalDuration());
        totalTimeTextView.setText(VideoUtils.stringForTime((int) videoPlayingBean.getTotalDuration()));
        currentTimeTextView.setText(VideoUtils.stringForTime((int) videoPlayingBean.getCurrentSeekBarProgress()));
        progressBar.setProgress((int) videoPlayingBean.getCurrentSeekBarProgress());
        player.setPlayerView(videoView);
        titleTextView.setText(videoTitle);
        // Segment offset rebuilt from the two saved positions. Example: seek bar 75000 and player
        // 15000 give 60000, the start of the second segment.
        currentProgress = videoPlayingBean.getCurrentSeekBarProgress() - videoPlayingBean.getCurrentPlayerProgress();
        type = videoPlayingBean.getType();
        currentState = videoPlayingBean.getCurrentPlayingType();
        // Makes setPlayUrlWithLive skip its reset and lets the start event seek back to the saved
        // position inside the segment.
        fullBackSmall = true;

        // A paused return loads nothing yet; seek makes the next start click call startPlay and
        // the start event jump to the saved spot. A playing return starts at once, and the start
        // event seeks without the seek flag. Other states only redraw.
        if (videoPlayingBean.getCurrentPlayingType() == CURRENT_STATE_PAUSE) {
            seek = true;
        } else if (videoPlayingBean.getCurrentPlayingType() == CURRENT_STATE_PLAYING) {
            player.startPlay(playUrl);

        }

        resetPlayerUI(type, currentState);
    }

    /**
     * 设置第一张图片
     *
     * @param firstImgUrl
     */
    public void setFirstImg(String firstImgUrl) {
        // GlideUtils loads the poster image into firstImg.
        GlideUtils.loadImageView(context, firstImgUrl, firstImg);
    }


    public void setNameTxt(String nameTxt) {
        nameTv.setText(nameTxt);
    }


    public void setInfoTxt(String infoTxt) {
        infoTv.setText(infoTxt);
    }


    public void setTypeTxt(String typeTxt) {
        typeTv.setText(typeTxt);
    }

    /**
     * 控件初始化
     */
    private void init() {
        // The player is built before the layout so setVodListener(this) is in place before any URL
        // is played.
        player = new TXVodPlayer(context);
        player.setVodListener(this);
        // Inflated without a parent, so its layout params are set by hand before it is added.
        playerLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_video_view, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        playerLayout.setLayoutParams(layoutParams);
        addView(playerLayout);
        videoView = (TXCloudVideoView) playerLayout.findViewById(R.id.video_view);
        bottomContainer = (ViewGroup) playerLayout.findViewById(R.id.layout_bottom);
        netFailedContainer = (ViewGroup) playerLayout.findViewById(R.id.player_net_failed_layout);
        refreshTv = (TextView) playerLayout.findViewById(R.id.player_net_fail_fresh_tv);
        refreshTv.setOnClickListener(this);
        vodEndImg = (ImageView) playerLayout.findViewById(R.id.player_vod_end_img);
        vodEndImg.setOnClickListener(this);
        endCotainer = (ViewGroup) playerLayout.findViewById(R.id.player_end_layout);
        liveEndTv = (TextView) playerLayout.findViewById(R.id.player_live_end_tv);
        firstImg = (ImageView) playerLayout.findViewById(R.id.player_first_img);
        //试看标签的控件
        screenLayout = (RelativeLayout) findViewById(R.id.screen_txt_layout);
        nameTv = (TextView) findViewById(R.id.name_tv);
        infoTv = (TextView) findViewById(R.id.info_tv);
        typeTv = (TextView) findViewById(R.id.type_tv);
        titleTextView = (TextView) playerLayout.findViewById(R.id.title_tv);
        backButton = (ImageView) playerLayout.findViewById(R.id.back_icon);
        backButton.setOnClickListener(this);
        startButton = (ImageView) playerLayout.findViewById(R.id.start);
        startButton.setOnClickListener(this);
        playingProgressBar = (ProgressBar) findViewById(R.id.playing_progress_bar);
        loadingBar = (ProgressBar) playerLayout.findViewById(R.id.loading);
        fullscreenButton = (ImageView) playerLayout.findViewById(R.id.fullscreen);
        fullscreenButton.setOnClickListener(this);
        currentTimeTextView = (TextView) playerLayout.findViewById(R.id.current);
        totalTimeTextView = (TextView) playerLayout.findViewById(R.id.total);
        progressBar = (SeekBar) bottomContainer.findViewById(R.id.seekBar);
        // Attached here; live setup detaches it and on-demand setup attaches it again.
        progressBar.setOnSeekBarChangeListener(this);
        // Everything starts hidden until a setPlayUrl method or a state change shows a layout.
        loadingBar.setVisibility(INVISIBLE);
        startButton.setVisibility(INVISIBLE);
        bottomContainer.setVisibility(INVISIBLE);
        progressBar.setVisibility(INVISIBLE);
        currentTimeTextView.setVisibility(INVISIBLE);
        totalTimeTextView.setVisibility(INVISIBLE);
        playingProgressBar.setVisibility(INVISIBLE);

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always consumes the event; only a press while playing toggles the controls, and touches
        // in other states are ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //如果是点播，在播放过程中，显示播放控制的小金刚（暂停和放大），3s后小金刚消失
            //如果是直播，在播放过程中，显示放大按钮
            if (type == CURRENT_TYPE_VOD_PLAY && currentState == CURRENT_STATE_PLAYING) {
                ifShowPauseUi();
            } else if (type == CURRENT_TYPE_LIVE_PLAY && currentState == CURRENT_STATE_PLAYING) {
                ifShowLivePauseUi();
            }
        }
        return true;
    }

    /**
     * Idle on-demand layout; the end image shows unless offline is set, and a click on it runs the
     * start button.
     */
    private void normalVodUi() {
        endCotainer.setVisibility(VISIBLE);
        screenLayout.setVisibility(VISIBLE);
        if (offline) {
            vodEndImg.setVisibility(GONE);
            Log.d("SmallJYCVideoPlayer", "线下-------vodImg------");
        } else {
            vodEndImg.setVisibility(VISIBLE);
        }
    }

    /**
     * Idle live layout; the end image shows only when liveType is 1.
     */
    private void normalLiveUi() {
        endCotainer.setVisibility(VISIBLE);
        screenLayout.setVisibility(VISIBLE);
        if (liveType == 1) {
            vodEndImg.setVisibility(VISIBLE);
        } else {
            vodEndImg.setVisibility(GONE);
        }
    }

    /**
     * Hides every overlay; unlike hidePlayingUi it also hides the thin progress bar and leaves
     * vodEndImg as it is.
     */
    private void livePlaying() {
        screenLayout.setVisibility(GONE);
        firstImg.setVisibility(GONE);
        startButton.setVisibility(INVISIBLE);
        loadingBar.setVisibility(View.INVISIBLE);
        bottomContainer.setVisibility(View.INVISIBLE);
        playingProgressBar.setVisibility(INVISIBLE);
        firstImg.setVisibility(View.GONE);
        screenLayout.setVisibility(View.GONE);
        netFailedContainer.setVisibility(View.GONE);
        endCotainer.setVisibility(View.GONE);
    }

    /**
     * Controls for a paused stream: play icon and fullscreen, but no seek bar or times, since a
     * live stream has no timeline.
     */
    private void livePause() {
        bottomContainer.setVisibility(VISIBLE);
        progressBar.setVisibility(INVISIBLE);
        startButton.setVisibility(VISIBLE);
        startButton.setImageResource(R.drawable.jc_click_play_selector);
        currentTimeTextView.setVisibility(INVISIBLE);
        totalTimeTextView.setVisibility(INVISIBLE);
        fullscreenButton.setVisibility(VISIBLE);
        netFailedContainer.setVisibility(GONE);
        endCotainer.setVisibility(GONE);
        vodEndImg.setVisibility(GONE);
    }

    private void liveLoading() {
        showLoadingUi();
    }

    private void livePlayShow() {
        ifShowLivePauseUi();
    }

    private void vodPlaying() {
        hidePlayingUi();
    }

    private void vodLoading() {
        showLoadingUi();
    }

    private void vodPlayShow() {
        ifShowPauseUi();
    }

    /**
     * Maps type and state to a layout method; only visibility changes and no player call is made.
     * A type other than the two constants, including the initial 0, changes nothing.
     */
    private void resetPlayerUI(int type, int playerState) {
        if (type == CURRENT_TYPE_LIVE_PLAY) {
            if (playerState == CURRENT_STATE_NORMAL) {
                normalLiveUi();
            } else if (playerState == CURRENT_STATE_PLAYING) {
                livePlaying();
            } else if (playerState == CURRENT_STATE_PAUSE) {
                livePause();
            } else if (playerState == CURRENT_STATE_LOADING) {
                liveLoading();
            } else if (playerState == CURRENT_STATE_PLAY_SHOW) {
                livePlayShow();
            } else if (playerState == CURRENT_STATE_NET_FAILED) {
                netFailedUi();
            } else if (playerState == CURRENT_STATE_END) {
                endUi();
            }
        } else if (type == CURRENT_TYPE_VOD_PLAY) {
            if (playerState == CURRENT_STATE_PLAYING) {
                vodPlaying();
            } else if (playerState == CURRENT_STATE_PAUSE) {
                // A paused on-demand video shows the full control bar with the play icon.
                showVodResumeUi();
            } else if (playerState == CURRENT_STATE_LOADING) {
                vodLoading();
            } else if (playerState == CURRENT_STATE_PLAY_SHOW) {
                vodPlayShow();
            } else if (playerState == CURRENT_STATE_NORMAL) {
                normalVodUi();
            } else if (playerState == CURRENT_STATE_NET_FAILED) {
                netFailedUi();
            } else if (playerState == CURRENT_STATE_END) {
                endUi();
            }
        }
    }

    /**
     * Only shows the failure panel; the refresh text inside it runs the start button, which starts
     * playUrl again.
     */
    private void netFailedUi() {
        netFailedContainer.setVisibility(View.VISIBLE);
        endCotainer.setVisibility(View.GONE);
        vodEndImg.setVisibility(View.GONE);
    }

    /**
     * Live shows liveEndTv; on-demand shows vodEndImg, whose click replays from the first segment
     * unless noBuy is set.
     */
    private void endUi() {
        endCotainer.setVisibility(View.VISIBLE);
        screenLayout.setVisibility(View.VISIBLE);
        if (type == CURRENT_TYPE_LIVE_PLAY) {
            liveEndTv.setVisibility(View.VISIBLE);
        } else {
            liveEndTv.setVisibility(View.GONE);
            vodEndImg.setVisibility(VISIBLE);
        }
        playingProgressBar.setVisibility(View.GONE);
        startButton.setVisibility(GONE);
        loadingBar.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.GONE);
        playingProgressBar.setVisibility(GONE);
        netFailedContainer.setVisibility(View.GONE);
    }

    /**
     * Spinner only; every control and overlay is hidden.
     */
    private void showLoadingUi() {
        loadingBar.setVisibility(VISIBLE);
        startButton.setVisibility(INVISIBLE);
        bottomContainer.setVisibility(INVISIBLE);
        progressBar.setVisibility(INVISIBLE);
        currentTimeTextView.setVisibility(INVISIBLE);
        totalTimeTextView.setVisibility(INVISIBLE);
        playingProgressBar.setVisibility(INVISIBLE);
        netFailedContainer.setVisibility(View.GONE);
        firstImg.setVisibility(View.GONE);
        endCotainer.setVisibility(GONE);
        screenLayout.setVisibility(View.GONE);
    }

    /**
     * Playing layout for on-demand: only the thin progress bar remains. The handler calls this
     * when the hide timer fires.
     */
    private void hidePlayingUi() {
        screenLayout.setVisibility(GONE);
        firstImg.setVisibility(GONE);
        startButton.setVisibility(INVISIBLE);
        loadingBar.setVisibility(View.INVISIBLE);
        bottomContainer.setVisibility(View.INVISIBLE);
        playingProgressBar.setVisibility(VISIBLE);
        firstImg.setVisibility(View.GONE);
        screenLayout.setVisibility(View.GONE);
        netFailedContainer.setVisibility(View.GONE);
        endCotainer.setVisibility(View.GONE);
        vodEndImg.setVisibility(View.GONE);
    }

    //----------------------------点播---------------

    private void ifShowPauseUi() {
        // Toggle: the first tap shows the controls and schedules a hide after HIDE_PAUSE_UI_TIME;
        // a second tap hides at once and cancels the pending message so it cannot fire later. The
        // null check covers taps after onDestroy cleared the handler.
        if (!isShowPauseUi) {
            showVodPauseUi();
            Message message = new Message();
            message.what = HIDE_PAUSE_UI_WHAT;
            if (handler != null) {
                handler.sendMessageDelayed(message, HIDE_PAUSE_UI_TIME);
            }
            // The flag and the pending message change together; the handler resets the flag when
            // it hides the controls.
            isShowPauseUi = true;
        } else {
            hidePlayingUi();
            handler.removeMessages(HIDE_PAUSE_UI_WHAT);
            isShowPauseUi = false;
        }

    }

    //-------------------------直播--------------------
    private void showLivePauseUi() {
        // The pause icon shows what a tap will do while the stream plays.
        startButton.setVisibility(VISIBLE);
        startButton.setImageResource(R.drawable.jc_click_pause_selector);
        bottomContainer.setVisibility(VISIBLE);
        totalTimeTextView.setVisibility(INVISIBLE);
        currentTimeTextView.setVisibility(INVISIBLE);
        progressBar.setVisibility(INVISIBLE);
        fullscreenButton.setVisibility(VISIBLE);
        playingProgressBar.setVisibility(INVISIBLE);
        netFailedContainer.setVisibility(GONE);
        endCotainer.setVisibility(GONE);
    }

    /**
     * Same toggle as ifShowPauseUi, using the live controls.
     */
    private void ifShowLivePauseUi() {
        if (!isShowPauseUi) {
            showLivePauseUi();
            Message message = new Message();
            message.what = HIDE_PAUSE_UI_WHAT;
            handler.sendMessageDelayed(message, HIDE_PAUSE_UI_TIME);
            isShowPauseUi = true;
        } else {
            hidePlayingUi();
            handler.removeMessages(HIDE_PAUSE_UI_WHAT);
            isShowPauseUi = false;
        }
    }

    /**
     * Controls while playing: pause icon plus seek bar and both times.
     */
    private void showVodPauseUi() {
        startButton.setVisibility(VISIBLE);
        startButton.setImageResource(R.drawable.jc_click_pause_selector);
        currentTimeTextView.setVisibility(VISIBLE);
        totalTimeTextView.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        fullscreenButton.setVisibility(VISIBLE);
        bottomContainer.setVisibility(VISIBLE);
        playingProgressBar.setVisibility(INVISIBLE);
        loadingBar.setVisibility(INVISIBLE);
        netFailedContainer.setVisibility(GONE);
        endCotainer.setVisibility(GONE);
    }

    /**
     * Controls while paused: play icon, with the poster, end panel and end image hidden.
     */
    private void showVodResumeUi() {
        startButton.setVisibility(VISIBLE);
        startButton.setImageResource(R.drawable.jc_click_play_selector);
        currentTimeTextView.setVisibility(VISIBLE);
        totalTimeTextView.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        fullscreenButton.setVisibility(VISIBLE);
        bottomContainer.setVisibility(VISIBLE);
        loadingBar.setVisibility(INVISIBLE);
        playingProgressBar.setVisibility(INVISIBLE);
        netFailedContainer.setVisibility(GONE);
        firstImg.setVisibility(GONE);
        endCotainer.setVisibility(GONE);
        vodEndImg.setVisibility(GONE);
    }


    //****************点击事件************
    @Override
    public void onClick(View v) {
        // Every start path, including the refresh text, the end image and onStart, goes through
        // enablePlayer; nothing happens unless it reports enable as true. The cast requires the
        // context to be an Activity.
        if (v.getId() == R.id.start) {
            Log.e("SmallJYCVideoPlayer", "noBuy---->:" + noBuy);
            UIHelper.enablePlayer(((Activity) context), new UIHelper.OnSelectedListener() {
                @Override
                public void onSeected(boolean enable) {
                    if (!enable) {
                        return;
                    }
                    // After a failure, playUrl is started again while currentState stays
                    // NET_FAILED, so the failure layout remains until the player's start event
                    // sets PLAYING.
                    if (currentState == CURRENT_STATE_NET_FAILED) {
                        player.setPlayerView(videoView);
                        player.startPlay(playUrl);
                        resetPlayerUI(type, currentState);
                    } else if (currentState == CURRENT_STATE_NORMAL) {
                        if (type == CURRENT_TYPE_VOD_PLAY) {
                            player.setPlayerView(videoView);
                            if (noBuy) {
                                Toast.makeText(context, "当前课程未购买，只能试看三分钟哦", Toast.LENGTH_SHORT);
                            }
                            // Reads the first entry, so an on-demand setup method must have filled
                            // videoBeanList before this click.
                            XLog.d("SmallJYCVideoPlayer",videoBeanList.get(0).getUrl());

                            // The last segment whose range holds currentProgress (seconds times
                            // 1000) wins; with 0 it is the first. Example: 75 selects index 1 for
                            // segments 0–60000 and 60000–150000.
                            int startIndex = 0;
                            for (int i = 0; i < videoBeanList.size(); i++) {
                                if (currentProgress * 1000 >= videoBeanList.get(i).getStartTime() && currentProgress * 1000 < videoBeanList.get(i).getStopTime()) {
                                    startIndex = i;
                                }
                            }
                            player.startPlay(videoBeanList.get(startIndex).getUrl());
                            currentPlayerUrlId = videoBeanList.get(startIndex).getId();
                            // Playback begins with the segment holding currentProgress. A nonzero
                            // currentProgress sets the seek flag, so the start event then jumps
                            // forward inside that segment.
                            if (currentProgress != 0) {
                                seek = true;
                            }
                        } else if (type == CURRENT_TYPE_LIVE_PLAY) {
                            player.setPlayerView(videoView);
                            player.startPlay(playUrl);
                        }
                        // Both types show the loading layout until the start event arrives.
                        currentState = CURRENT_STATE_LOADING;
                        resetPlayerUI(type, currentState);
                    } else if (currentState == CURRENT_STATE_PLAYING) {
                        player.pause();
                        if (listener != null) {
                            listener.pause();
                        }
                        currentState = CURRENT_STATE_PAUSE;
                        resetPlayerUI(type, currentState);
                        // Cancels the auto-hide so the paused controls stay on screen.
                        handler.removeMessages(HIDE_PAUSE_UI_WHAT);
                    } else if (currentState == CURRENT_STATE_PAUSE) {
                        // After a paused return from fullscreen the player was stopped, so resume
                        // has nothing to continue; the URL is started again and the start event
                        // seeks.
                        if (seek && fullBackSmall) {
                            player.startPlay(playUrl);
                        } else {
                            player.resume();
                        }
                        // Set to PLAYING right away, without waiting for a player event.
                        currentState = CURRENT_STATE_PLAYING;
                        resetPlayerUI(type, currentState);
                        // Cleared so the next tap shows the controls again.
                        isShowPauseUi = false;
                    } else if (currentState == CURRENT_STATE_END) {
                        if (type == CURRENT_TYPE_VOD_PLAY) {
                            // A trial viewer cannot replay after the end; only the message is
                            // passed on.
                            if (noBuy) {
                                Toast.makeText(context, getContext().getString(R.string.txt_end_free_video), Toast.LENGTH_SHORT);
                            } else {
                                // Replays from the first segment with offset 0, so the seek flag
                                // stays false; the state stays END until the start event sets
                                // PLAYING.
                                currentProgress = 0;
                                player.setPlayerView(videoView);
                                player.startPlay(videoBeanList.get(0).getUrl());
                                currentPlayerUrlId = videoBeanList.get(0).getId();
                                type = CURRENT_TYPE_VOD_PLAY;
                                currentState = CURRENT_STATE_END;
                                resetPlayerUI(type, currentState);
                            }
                        } else if (type == CURRENT_TYPE_LIVE_PLAY) {
                            // An ended stream stays ended; only the END layout and a message
                            // follow.
                            currentState = CURRENT_STATE_END;
                            resetPlayerUI(type, currentState);
                            Toast.makeText(context, "直播已结束", Toast.LENGTH_SHORT);
                        }
                    }
                }
            });

        } else if (v.getId() == R.id.back_icon) {
            // Forwarded to the listener set through setPlayerListener.
            listener.back();
        } else if (v.getId() == R.id.fullscreen) {
            // The player stops before the other activity takes over; the bean carries what
            // setPlayUrlWithVodProgress needs to resume.
            player.stopPlay(false);
            if (type == CURRENT_TYPE_VOD_PLAY) {//点播
                VideoPlayingBean bean = new VideoPlayingBean();
                bean.setUrl(playUrl);
                bean.setVideoBeanList(videoBeanList);
                // Both the in-segment progress and the global seek bar progress are saved, so the
                // segment offset can be rebuilt as their difference.
                bean.setCurrentPlayerProgress(getCurrentPlayerProgress());
                bean.setCurrentSeekBarProgress(getSeekBarProgress());
                bean.setTotalDuration(getMaxDuration());
                bean.setCurrentPlayUrlId(getCurrentPlayerUrlId());
                bean.setType(type);
                bean.setCurrentPlayingType(currentState);
                bean.setNoBuy(noBuy);
                // The callback receives the bean returned from fullscreen and restores from it
                // with an empty title.
                UIHelper.startVideoPlayerActivity(context, bean, "", new UIBaseHelper.IntentCallBack<VideoPlayingBean>() {
                    @Override
                    public void onIntentCallBack(VideoPlayingBean playingBean) {
                        setPlayUrlWithVodProgress(playingBean, "");
                    }
                });
            } else if (type == CURRENT_TYPE_LIVE_PLAY) {//直播
                // Live playback needs only the URL.
                VideoPlayingBean bean = new VideoPlayingBean();
                bean.setUrl(playUrl);
                UIHelper.startLivePlayerActivity(context, bean, "", new UIBaseHelper.IntentCallBack<VideoPlayingBean>() {
                    @Override
                    public void onIntentCallBack(VideoPlayingBean playingBean) {
                        // With fullBackSmall false the stream is reset to idle and the start path
                        // runs; startPlay is then also called directly.
                        setPlayUrlWithLive(playUrl, "", true);
                        player.startPlay(playUrl);
                    }
                });
            }
        } else if (v.getId() == R.id.player_net_fail_fresh_tv) {
            // Both the refresh text and the end image reuse the start button logic for the current
            // state.
            startButton.performClick();
        } else if (v.getId() == R.id.player_vod_end_img) {
            startButton.performClick();
        }
    }

    //****************以下三个为SeekBar改变的UI************
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for drags and for setProgress calls from progress events, so the time text follows
        // both.
        currentTimeTextView.setText(VideoUtils.stringForTime(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Paused during the drag; onStopTrackingTouch resumes it.
        player.pause();
    }


    /**
     * The seek bar spans every segment laid end to end. This finds the segment that holds the new
     * progress, from its start time up to but not including its stop time. Example: with durations
     * 60000 and 90000 ms, the segments run 0–60000 and 60000–150000, and a progress of 80000 or
     * 60000 falls in the second one.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        //在判断当前进度是否在当前的地址中，不在是换地址，在的话也不用换地址，直接进行播放就可以啦～～～
        for (int i = 0; i < videoBeanList.size(); i++) {
            //当前时间段的videoBean
            VideoBean videoBean = videoBeanList.get(i);
            // Same-segment case: a seek relative to currentProgress, which holds that segment's
            // start in ms. Example: start 60000, drop at 80000, seek to 20 s.
            if (seekBar.getProgress() < videoBean.getStopTime() && seekBar.getProgress() >= videoBean.getStartTime()) {
                //判断上一次播放的ID和视频加载的地址是同一个地址
                if (videoBean.getId() == currentPlayerUrlId) {
                    //上一次播放的url和播放url是同一个地址不用从新加载url
                    player.seek((seekBar.getProgress() - currentProgress) / 1000);
                    // The return skips the resume after the loop.
                    player.resume();
                    playUrl = videoBeanList.get(i).getUrl();
                    return;
                } else {
                    //设置播放地址
                    playUrl = videoBeanList.get(i).getUrl();
                    //播放地址
                    player.startPlay(videoBeanList.get(i).getUrl());
                    //Seek指定位置，毫秒转秒
                    player.seek((seekBar.getProgress() - videoBeanList.get(i).getStartTime()) / 1000);
                    //每次总进度=player进度+第一集累计的总进度
                    currentProgress = videoBeanList.get(i).getStartTime();
                    // Different segment: its URL is loaded and sought to the offset inside it, and
                    // currentProgress and the id move to it so later progress events add the right
                    // offset.
                    currentPlayerUrlId = videoBeanList.get(i).getId();
                }
            }
        }
        // A drop at exactly the total matches no segment because stop times are exclusive, so only
        // this resume runs; an ended video is not resumed.
        if (currentState != CURRENT_STATE_END) {
            player.resume();
        }
    }


    /**
     * 账号没有付费，只能试看了，出现end状态的UI
     *
     * @param progress
     */
    private void noBuyCheck(int progress) {
        // Trial cutoff at 180000 ms of global position, applied only when the whole lesson is
        // longer than that. Example: total 600000 and position 180500 stop play; a 150000 lesson
        // never triggers it.
        if (noBuy && maxDuration > (3 * 60 * 1000) && progress > (3 * 60 * 1000)) {
            player.stopPlay(true);
            Log.d("SmallJYCVideoPlayer", "-------播放器停了------");
            currentState = CURRENT_STATE_END;
            type = CURRENT_TYPE_VOD_PLAY;
            resetPlayerUI(type, currentState);
            // Cancelling the auto-hide keeps a pending message from hiding the end layout just
            // shown.
            handler.removeMessages(HIDE_PAUSE_UI_WHAT);
            // The pooled task waits two seconds and logs the state; it changes nothing.
            ThreadPoolManager.getInstance().addExecuteTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                        Log.d("SmallJYCVideoPlayer", "-------当前------" + currentState);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            Toast.makeText(context, getContext().getString(R.string.txt_end_free_video), Toast.LENGTH_SHORT);
        }
    }

    /**
     * 外部view和播放器的onStart()方法进行同步，更新ui
     */
    public void onStart() {
        // On-demand goes through the start button, so the action depends on currentState; live
        // always restarts the stream and shows loading.
        if (type == CURRENT_TYPE_VOD_PLAY) {
            startButton.performClick();
        } else if (type == CURRENT_TYPE_LIVE_PLAY) {
            type = CURRENT_TYPE_LIVE_PLAY;
            currentState = CURRENT_STATE_LOADING;
            resetPlayerUI(type, currentState);
            player.setPlayerView(videoView);
            player.startPlay(playUrl);
        }
    }

    public void onPause() {
        // Only a playing video is paused; any other state just has its layout redrawn.
        switch (currentState) {
            case CURRENT_STATE_PLAYING:
                player.pause();
                currentState = CURRENT_STATE_PAUSE;
                break;
        }
        resetPlayerUI(type, currentState);
    }

    public void onStop() {
        // The playing layout is applied while currentState stays as it was.
        resetPlayerUI(type, CURRENT_STATE_PLAYING);
        // The video view is released here as well as in onDestroy; playback stops only if the
        // player reports it is playing.
        videoView.onDestroy();
        if (player.isPlaying()) {
            player.stopPlay(false);
        }
    }

    public void onResume() {
        // Any paused state resumes here, including a pause the user chose before leaving.
        switch (currentState) {
            case CURRENT_STATE_PAUSE:
                player.resume();
                Log.d("SmallJYCVideoPlayer", "--------LOG---进来没进来----");
                currentState = CURRENT_STATE_PLAYING;
                break;
        }
        resetPlayerUI(type, currentState);
    }

    public void onDestroy() {
        //结束player播放
        player.stopPlay(true);
        videoView.onDestroy();
        player.setPlayListener(null);
        // With listener, handler and player cleared, the view must not be used after this call.
        listener = null;
        handler = null;
        if (player != null) {
            player = null;
        }
    }

    /**
     * 错误回调的网络错误
     */
    public void netError() {
        // Public entry for callers that detect a network failure themselves; it stops play and
        // shows the failure panel.
        player.stopPlay(true);
        currentState = CURRENT_STATE_NET_FAILED;
        resetPlayerUI(type, currentState);
        Log.e("SmallJYCVideoPlayer", "-----------连接失败-----------");
    }

    @Override
    public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
        // Checked before the type split, so both types switch to the failure layout on this code;
        // live also calls listener.pause below.
        if (event == -2301) {
            currentState = CURRENT_STATE_NET_FAILED;
            resetPlayerUI(type, currentState);
        }
        if (type == CURRENT_TYPE_VOD_PLAY) {
            //开始播放
            if (event == 2004) {
                Log.d("SmallJYCVideoPlayer", "开始播放");
                if (listener != null) {
                    listener.startPlaying();
                }
                //如果全屏返回时是暂停状态，需要seek到之前的播放位置
                if (videoPlayingBean != null && videoPlayingBean.getCurrentPlayingType() == CURRENT_STATE_PAUSE
                        && fullBackSmall && seek) {
                    // Returning paused: seek to the saved in-segment position in seconds and clear
                    // both flags. Clearing seek keeps the block below from seeking a second time.
                    player.seek((videoPlayingBean.getCurrentPlayerProgress()) / 1000.0F);
                    fullBackSmall = false;
                    seek = false;
                    //如果是开始状态，必须进行seek跳入当前播放位置，然后设置为开始状态，要考虑全屏返回0的情况；
                } else if (videoPlayingBean != null && videoPlayingBean.getCurrentPlayingType() == CURRENT_STATE_PLAYING
                        && fullBackSmall && !seek) {
                    // Returning while playing: play was started with seek false, so only
                    // fullBackSmall is cleared.
                    player.seek((videoPlayingBean.getCurrentPlayerProgress()) / 1000.0F);
                    fullBackSmall = false;
                }
                //如果上一个界面是编辑了进度条的跳转位置，需要跳转
                if (currentProgress != 0 && seek) {
                    for (int i = 0; i < videoBeanList.size(); i++) {
                        if (videoBeanList.get(i).getId() == currentPlayerUrlId) {
                            // currentProgress is the saved study time in seconds here; start
                            // times are ms.
                            player.seek(currentProgress - videoBeanList.get(i).getStartTime() / 1000.0F);
                            // From here on currentProgress is the segment start in ms. Example: 75
                            // in segment 60000–150000 seeks to 15 s, then currentProgress becomes
                            // 60000.
                            currentProgress = videoBeanList.get(i).getStartTime();
                        }
                    }
                    seek = false;
                }
                // Any start event ends in the playing layout.
                currentState = CURRENT_STATE_PLAYING;
                type = CURRENT_TYPE_VOD_PLAY;
                resetPlayerUI(type, currentState);
            }

            if (event == 2007) {
                Log.d("SmallJYCVideoPlayer", "--------loading-------");
                currentState = CURRENT_STATE_LOADING;
                resetPlayerUI(type, currentState);
            }

            //本集播放结束
            if (event == 2006) {
                // Finds the finished segment by id; if none matches, position keeps its value from
                // the previous end event.
                for (int j = 0; j < videoBeanList.size(); j++) {
                    if (currentPlayerUrlId == videoBeanList.get(j).getId()) {
                        if (j == videoBeanList.size() - 1) {
                            //播放的最后一集
                            position = -1;
                        } else {
                            // The offset moves past the finished segment. Example: durations 60000
                            // and 90000, finishing id 0 with offset 0, give position 1 and offset
                            // 60000.
                            position = j + 1;
                            //每次总进度=player进度+第一集累计的总进度
                            currentProgress = videoBeanList.get(j).getDuration() + currentProgress;
                        }
                    }
                }
                if (position != -1) {
                    // The listener is removed before stopping so the old instance sends no more
                    // events here; a fresh player then plays the next URL. currentState is left as
                    // it was until the new start event.
                    player.setVodListener(null);
                    player.stopPlay(false);
                    //初始化输入源
                    player = new TXVodPlayer(context);
                    //监听player状态
                    player.setVodListener(this);
                    player.setPlayerView(videoView);
                    //传入url地址
                    player.startPlay(videoBeanList.get(position).getUrl());
                    currentPlayerUrlId = videoBeanList.get(position).getId();
                    playUrl = videoBeanList.get(position).getUrl();
                } else {
                    // No next segment: END layout and listener.stop.
                    currentState = CURRENT_STATE_END;
                    type = CURRENT_TYPE_VOD_PLAY;
                    resetPlayerUI(type, currentState);
                    if (listener != null) {
                        listener.stop();
                    }
                    Log.d("SmallJYCVideoPlayer", "type:" + type + "current:" + currentState);
                }
            }

            //播放进度
            if (event == 2005) {
                // Progress is ms within the current segment; adding currentProgress gives the
                // global position. Example: offset 60000 and progress 15000 put 75000 on both
                // bars.
                int progress = bundle.getInt("EVT_PLAY_PROGRESS_MS");
                if (listener != null) {
                    listener.progress(progress);
                }
                // Saved for getCurrentPlayerProgress and for the fullscreen bean.
                currentPlayingProgress = progress;
                progressBar.setProgress((int) (currentProgress + progress));
                currentTimeTextView.setText(VideoUtils.stringForTime((int) (currentProgress + progress)));
                playingProgressBar.setProgress((int) (currentProgress + progress));
                // The trial check reads the global position just set on the seek bar.
                noBuyCheck(progressBar.getProgress());
                XLog.d("SmallJYCVideoPlayer", "currentState:" + currentState);
            }
        } else if (type == CURRENT_TYPE_LIVE_PLAY) {
            // A live end stops the player, shows END and calls listener.stop.
            if (event == 2006) {
                currentState = CURRENT_STATE_END;
                player.stopPlay(false);
                resetPlayerUI(type, currentState);
                if (listener != null) {
                    listener.stop();
                }
            }
            if (event == 2004) {
                currentState = CURRENT_STATE_PLAYING;
                type = CURRENT_TYPE_LIVE_PLAY;
                resetPlayerUI(type, currentState);
                XLog.d("SmallJYCVideoPlayer", "live_start");
                if (listener != null) {
                    listener.startPlaying();
                }
            }
            if (event == 2007) {
                currentState = CURRENT_STATE_LOADING;
                type = CURRENT_TYPE_LIVE_PLAY;
                resetPlayerUI(type, currentState);
            }
            if (event == -2301) {
                if (listener != null) {
                    listener.pause();
                }
            }
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

    }

    private boolean checkPlayUrl(String playUrl) {
        boolean checkResult = true;
        if (TextUtils.isEmpty(playUrl)
                || !(playUrl.startsWith("http://")
                || playUrl.startsWith("https://")
                || playUrl.startsWith("rtmp://")
                || playUrl.startsWith("/"))) {    //支持本地地址的播放
            if (type == CURRENT_TYPE_LIVE_PLAY)
                Toast.makeText(context, "播放地址不合法，直播目前仅支持rtmp,flv播放方式!", Toast.LENGTH_SHORT);
            else {
                Toast.makeText(context, "播放地址不合法，目前仅支持flv,hls,mp4播放方式和本地播放方式（绝对路径，如\"/sdcard/test.mp4\"）!", Toast.LENGTH_SHORT);
            }
            checkResult = false;
        }
        return checkResult;
    }


    public void setEduType(int eduType) {
        this.eduType = eduType;
        // eduType 2 hides the three captions; any other value shows them.
        if (eduType == 2) {
            nameTv.setVisibility(GONE);
            infoTv.setVisibility(GONE);
            typeTv.setVisibility(GONE);
        } else {
            nameTv.setVisibility(VISIBLE);
            infoTv.setVisibility(VISIBLE);
            typeTv.setVisibility(VISIBLE);
        }
    }

    public int getCurrentPlayerProgress() {
        // Milliseconds within the current segment, as reported by the last progress event.
        return currentPlayingProgress;
    }

    public int getSeekBarProgress() {
        // Global position across all segments, in ms.
        return progressBar.getProgress();
    }

    public int getCurrentPlayerUrlId() {
        return currentPlayerUrlId;
    }


    public String getPlayerUrl() {
        return playUrl;
    }

    public float getMaxDuration() {
        return maxDuration;
    }

    public boolean isPlaying() {
        // Asks the current player instance, which is replaced at each segment switch.
        return player.isPlaying();
    }

    /**
     * MKPaly视频播放的监听回调
     */
    public interface MKPlayerVideoListener {
        /**
         * 开始播放
         */
        void startPlaying();

        /**
         * 结束播放
         */
        void stop();

        /**
         * 点击全屏按钮
         */
        void fullScreenClick();

        /**
         * 进度
         */
        void progress(int progress);

        /**
         * 暂停
         */
        void pause();

        /**
         * 返回
         */
        void back();
    }

    /**
     * Field initializers run before the constructor bodies call init(), so handler exists from the
     * first touch. It handles only the auto-hide message: it hides the controls and resets the
     * toggle flag.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HIDE_PAUSE_UI_WHAT) {
                hidePlayingUi();
                isShowPauseUi = false;
            }
        }
    };
}
