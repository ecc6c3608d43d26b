/*
 * Hosts a Tencent TXCloudVideoView and drives it through the JYCPlayerManager singleton, for
 * either a live stream or on-demand playback built from one or more files shown as one continuous
 * timeline. A caller picks a mode with setPlayUrlWithLive or a setPlayUrlWithVod overload. The
 * manager then reports back through the JYCPlayerControlListener callbacks (startPlay, isLoading,
 * getPlayProgressChanged, playingEnd, loseConnect), and each of these rewrites currentState and
 * redraws through resetPlayerUI. The (type, currentState) pair is the state that clicks, touches,
 * handler messages and lifecycle calls all read and rewrite. Vertical drags change volume or
 * window brightness, and the back button hands the playback position to MKPlayerVideoListener; the
 * host is expected to forward onPause, onResume and onDestroy.
 */
package com.edu.viewlibrary.publics.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.edu.utilslibrary.Toast;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.utils.UIHelper;
import com.edu.viewlibrary.utils.VideoDurationTask;
import com.edu.viewlibrary.utils.VideoUtils;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.List;

/**
 * 上课说播放器
 */

public class JYCVideoPlayer extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, JYCPlayerControlListener {

    /**
     * Values held in currentState; resetPlayerUI turns each (type, state) pair into a set of
     * visible views. They run 0 to 6 and do not overlap the type codes 8 and 9.
     */
    public final static int CURRENT_STATE_NORMAL = 0;
    public final static int CURRENT_STATE_PLAYING = 1;
    public final static int CURRENT_STATE_PAUSE = 2;
    public final static int CURRENT_STATE_LOADING = 3;
    public final static int CURRENT_STATE_END = 4;
    public final static int CURRENT_STATE_PLAY_SHOW = 5;
    public final static int CURRENT_STATE_NET_FAILED = 6;

    /**
     * Values held in type; they choose between the live and on-demand branches in resetPlayerUI,
     * onClick, onTouchEvent and playingEnd.
     */
    public final static int CURRENT_TYPE_LIVE_PLAY = 8;
    public final static int CURRENT_TYPE_VOD_PLAY = 9;

    /**
     * Called from the back button with one of three things: null in URL-only on-demand mode, the
     * filled restore bean in bean mode, or a new bean holding only the URL for live.
     */
    public interface MKPlayerVideoListener {
        void back(VideoPlayingBean videoTimeBean);
    }

    private Context context;
    public RelativeLayout playerLayout;
    /**
     * Written by clicks, manager callbacks, noBuyCheck and the lifecycle methods, and read by
     * nearly every handler to decide what a click or tap means.
     */
    public int currentState;
    public int type;

    public ImageView backButton;
    public ImageView startButton;
    public ImageView fullscreenButton;
    public SeekBar progressBar;
    public ViewGroup topContainer;
    public ViewGroup bottomContainer;
    public ViewGroup endContainer;
    public ViewGroup netFailedContainer;
    public ViewGroup multipleContainer;
    public ViewGroup textLayout;

    public TextView currentTimeTextView;
    public TextView totalTimeTextView;
    public TextView titleTextView;
    public TextView multipleTv;
    public TextView liveEndTv;
    public TextView refreshTv;
    public TextView mul10Tv;
    public TextView mul15Tv;
    public TextView mul20Tv;

    private ProgressBar playingProgressBar;
    private ProgressBar loadingBar;

    /**
     * Handed to the shared manager each time a URL is set, so the manager renders into this view.
     */
    private TXCloudVideoView videoView;

    private MKPlayerVideoListener listener;
    private AudioManager mAudioManager;
    /**
     * Set when a speed option is picked, alongside the rate passed to the manager.
     */
    private float playerRate = 1; //倍速
    private RelativeLayout screenLayout;
    public ImageView firstImg;
    public ImageView vodEndImg;
    public Dialog dlgVolume;
    protected Dialog mBrightnessDialog;
    public ProgressBar dlgVolumeProgressBar;
    protected ProgressBar mDialogBrightnessProgressBar;
    protected TextView mDialogBrightnessTextView;

    private String playUrl = ""; //播放地址
    /**
     * Length of the whole timeline in milliseconds. It is used as the seek bar maximum and
     * compared with 3 * 60 * 1000 in noBuyCheck.
     */
    private float maxDuration;
    /**
     * Id of the VideoBean whose file is loaded now; playingEnd and onStopTrackingTouch match list
     * entries against it to find the current segment.
     */
    private int currentPlayerUrlId;
    /**
     * Milliseconds inside the current file, as last reported by getPlayProgressChanged; it is
     * saved into the bean on back.
     */
    private float currentPlayingProgress; //当前播放url进度
    private float currentProgress; //当前播放url之前的累计时长
    private boolean noBuy; //是否未购买(试听) true-未购买
    private int screenWidth;
    private int screenHeight;

    protected float downX;
    protected float downY;
    protected float offX;
    protected float offY;
    protected int downVolume;
    protected float mGestureDownBrightness;
    /**
     * Tracks whether a tap has put the control overlay up; a second tap or the delayed
     * HIDE_PAUSE_UI_WHAT message clears it.
     */
    private boolean isShowPauseUi = false;
    private static final int HIDE_PAUSE_UI_WHAT = 0x1001;
    private static final int HIDE_MUL_UI_WHAT = 0x1002;
    /**
     * Delay in milliseconds before the handler takes down the tap overlay.
     */
    private static final int HIDE_PAUSE_UI_TIME = 3000;
    /**
     * True only after the URL-only setPlayUrlWithVod. It makes back stop playback and report null,
     * and lets getPlayDuration set the bar maxima from the player.
     */
    private boolean onlyFullVodPlay = false;
    /**
     * Restore bean from the bean overload. startPlay reads its saved position, and the back button
     * writes the current position into it.
     */
    private VideoPlayingBean videoPlayingBean;
    private boolean multipleShow = false;
    /**
     * One-shot flag set by the bean overload and cleared by startPlay after it seeks to the saved
     * position once.
     */
    private boolean firstOpenFull = false;
    /**
     * Set when a paused bean is restored. The URL has not been loaded yet, so the first start
     * click loads it instead of calling resume, and startPlay then seeks and clears the flag.
     */
    private boolean seek = false;
    /**
     * Set by onPause only when the player was actually playing, so onResume restarts only what
     * onPause stopped.
     */
    private boolean resumeOnShow = false;

    /**
     * Each constructor stores the context and runs init. The context is later cast to Activity in
     * onClick and passed to getAppCompActivity for brightness, so it must belong to an Activity.
     */
    public JYCVideoPlayer(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public JYCVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public JYCVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setPlayerListener(MKPlayerVideoListener listener){
        this.listener = listener;
    }

    /**
     * URL-only on-demand mode. The player starts right away in the LOADING state, while
     * VideoDurationTask measures the single file. Until its callback runs, getPlayDuration
     * supplies the bar maximum, and videoBeanList keeps whatever value it held before.
     */
    public void setPlayUrlWithVod(String url, String title){
        this.playUrl = url;
        onlyFullVodPlay = true;
        type = CURRENT_TYPE_VOD_PLAY;
        currentState = CURRENT_STATE_LOADING;
        titleTextView.setText(title);
        // The callback keeps the one-entry list for later seeks and replay, and takes that entry's
        // duration as the timeline maximum for both bars and the total-time label.
        new VideoDurationTask(new String[]{url}, new VideoDurationTask.DurationTaskCallBack() {
            @Override
            public void onPostExecute(List<VideoBean> videoBeans) {
                videoBeanList = videoBeans;
                maxDuration = videoBeans.get(0).getDuration();

                progressBar.setMax((int) maxDuration);
                playingProgressBar.setMax((int) maxDuration);
                totalTimeTextView.setText(VideoUtils.stringForTime((int) maxDuration));
            }
        });

        // The view is bound before the URL is passed; every place in this class that loads a URL
        // follows the same order.
        JYCPlayerManager.getInstance(context).setPlayerView(videoView);
        JYCPlayerManager.getInstance(context).setPlayerUrl(url);
        resetPlayerUI(type, currentState);
    }

    /**
     * Restores a session saved by the back button, so that the timeline, file id and position
     * carry on where they stopped. Only a saved PLAYING state loads the URL at once. A saved PAUSE
     * state instead sets seek, so the URL is loaded on the next start click, after which startPlay
     * seeks into the file.
     */
    public void setPlayUrlWithVod(VideoPlayingBean videoPlayingBean, String title) {
        videoBeanList = videoPlayingBean.getVideoBeanList();
        this.videoPlayingBean = videoPlayingBean;
        playUrl = this.videoPlayingBean.getUrl();
        maxDuration = videoPlayingBean.getTotalDuration();
        currentPlayerUrlId = videoPlayingBean.getCurrentPlayUrlId();

        progressBar.setMax((int) videoPlayingBean.getTotalDuration());
        playingProgressBar.setMax((int) videoPlayingBean.getTotalDuration());
        currentState = videoPlayingBean.getCurrentPlayingType();
        noBuy = videoPlayingBean.isNoBuy();
        totalTimeTextView.setText(VideoUtils.stringForTime((int) videoPlayingBean.getTotalDuration()));
        progressBar.setProgress((int) videoPlayingBean.getCurrentSeekBarProgress());
        titleTextView.setText(title);
        // The timeline offset of the current file is the saved seek bar position minus the
        // position inside the file. For example, 125000 on the seek bar with 25000 into the file
        // gives 100000, the point where this file begins.
        currentProgress = videoPlayingBean.getCurrentSeekBarProgress() - videoPlayingBean.getCurrentPlayerProgress();

        type = videoPlayingBean.getType();
        currentState = videoPlayingBean.getCurrentPlayingType();
        resetPlayerUI(type, currentState);
        firstOpenFull = true;

        if (videoPlayingBean.getCurrentPlayingType() == CURRENT_STATE_PLAYING) {
            JYCPlayerManager.getInstance(context).setPlayerView(videoView);
            JYCPlayerManager.getInstance(context).setPlayerUrl(playUrl);
        } else if (videoPlayingBean.getCurrentPlayingType() == CURRENT_STATE_PAUSE) {
            seek = true;
        }
    }

    /**
     * Live mode. type is set before checkPlayUrl so that the live wording of the error toast is
     * chosen. On an invalid URL it returns after the toast, before any view is bound or UI
     * redrawn.
     */
    public void setPlayUrlWithLive(String url, String title) {
        this.playUrl = url;
        type = CURRENT_TYPE_LIVE_PLAY;
        currentState = CURRENT_STATE_PLAYING;
        if (!checkPlayUrl(url)) {
            return;
        }

        // A live stream has no timeline, so seek bar drags stop reaching onStopTrackingTouch.
        progressBar.setOnSeekBarChangeListener(null);

        titleTextView.setText(title);
        JYCPlayerManager.getInstance(context).setPlayerView(videoView);
        JYCPlayerManager.getInstance(context).setPlayerUrl(url);
        resetPlayerUI(type, currentState);
    }

    /**
     * Inflates the player layout into this FrameLayout, looks up every control and wires clicks
     * and seek bar changes to this object. It registers this view as the manager's listener, then
     * hides the progress controls until a mode is chosen.
     */
    private void init() {
        screenWidth = VideoUtils.getScreenWidth(context);
        screenHeight = VideoUtils.getScreenHeight(context);

        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        playerLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_video_view, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        playerLayout.setLayoutParams(layoutParams);
        addView(playerLayout);
        videoView = playerLayout.findViewById(R.id.video_view);
        bottomContainer = (ViewGroup) playerLayout.findViewById(R.id.layout_bottom);
        endContainer = (ViewGroup) playerLayout.findViewById(R.id.player_end_layout);
        topContainer = (ViewGroup) playerLayout.findViewById(R.id.layout_top); //top控制栏
        netFailedContainer = (ViewGroup) playerLayout.findViewById(R.id.player_net_failed_layout);  //没有网络的容器
        playerLayout.findViewById(R.id.back_not_network).setOnClickListener(this);
        refreshTv = playerLayout.findViewById(R.id.player_net_fail_fresh_tv);
        refreshTv.setOnClickListener(this);

        multipleContainer = playerLayout.findViewById(R.id.multiple_layout);
        mul10Tv = playerLayout.findViewById(R.id.multiple_to1_0_tv);
        mul15Tv = playerLayout.findViewById(R.id.multiple_to1_5_tv);
        mul20Tv = playerLayout.findViewById(R.id.multiple_to2_0_tv);

        mul10Tv.setOnClickListener(this);
        mul15Tv.setOnClickListener(this);
        mul20Tv.setOnClickListener(this);

        liveEndTv = playerLayout.findViewById(R.id.player_live_end_tv);
        vodEndImg = playerLayout.findViewById(R.id.player_vod_end_img);
        vodEndImg.setOnClickListener(this);
        textLayout = playerLayout.findViewById(R.id.text_layout);
        titleTextView = playerLayout.findViewById(R.id.title_tv);

        firstImg = playerLayout.findViewById(R.id.player_first_img);

        // Looked up on this view rather than playerLayout. That still finds it, because
        // playerLayout was added as a child just above and findViewById searches the children.
        screenLayout = (RelativeLayout) findViewById(R.id.screen_txt_layout);

        backButton = (ImageView) playerLayout.findViewById(R.id.back_icon);
        backButton.setOnClickListener(this);

        startButton = (ImageView) playerLayout.findViewById(R.id.start);
        startButton.setOnClickListener(this);

        playingProgressBar = (ProgressBar) findViewById(R.id.playing_progress_bar);
        loadingBar = (ProgressBar) playerLayout.findViewById(R.id.loading);

        fullscreenButton = (ImageView) playerLayout.findViewById(R.id.fullscreen);
        // The fullscreen button stays hidden; stopAndback is the only code here that clicks it.
        fullscreenButton.setVisibility(GONE);

        multipleTv = playerLayout.findViewById(R.id.multiple_tv);
        multipleTv.setVisibility(VISIBLE);
        multipleTv.setOnClickListener(this);

        currentTimeTextView = (TextView) playerLayout.findViewById(R.id.current);
        totalTimeTextView = (TextView) playerLayout.findViewById(R.id.total);

        progressBar = (SeekBar) bottomContainer.findViewById(R.id.seekBar);
        progressBar.setOnSeekBarChangeListener(this);

        // The manager is a per-context singleton, so this view receives the playback callbacks
        // from now on.
        JYCPlayerManager.getInstance(context).setListener(this);

        loadingBar.setVisibility(INVISIBLE);
        startButton.setVisibility(INVISIBLE);
        bottomContainer.setVisibility(INVISIBLE);
        progressBar.setVisibility(INVISIBLE);
        currentTimeTextView.setVisibility(INVISIBLE);
        totalTimeTextView.setVisibility(INVISIBLE);
        playingProgressBar.setVisibility(INVISIBLE);
    }

    /**
     * 直播播放中UI
     */
    private void livePlaying() {
        screenLayout.setVisibility(GONE);
        firstImg.setVisibility(GONE);
        startButton.setVisibility(INVISIBLE);
        topContainer.setVisibility(INVISIBLE);//隐藏返回标题
        loadingBar.setVisibility(INVISIBLE);
        bottomContainer.setVisibility(INVISIBLE);
        // Unlike the on-demand playing layout, the thin progress line stays hidden because a live
        // stream has no position to show.
        playingProgressBar.setVisibility(INVISIBLE);
        multipleTv.setVisibility(INVISIBLE);
    }

    /**
     * 直播暂停UI
     */
    private void livePause() {
        topContainer.setVisibility(VISIBLE);
        bottomContainer.setVisibility(VISIBLE);
        // Only the start button, with the play icon, and the empty bars show; the seek bar, times
        // and speed button stay hidden for live.
        progressBar.setVisibility(INVISIBLE);
        startButton.setVisibility(VISIBLE);
        startButton.setImageResource(R.drawable.jc_click_play_selector);
        currentTimeTextView.setVisibility(INVISIBLE);
        totalTimeTextView.setVisibility(INVISIBLE);
        multipleTv.setVisibility(INVISIBLE);
        endContainer.setVisibility(GONE);
        netFailedContainer.setVisibility(GONE);
    }

    /**
     * 播放中-loading
     */
    private void liveLoading() {
        showLoadingUi();
    }

    /**
     * 直播手指放下出播放/暂停
     */
    private void livePlayShow() {
        ifShowLivePauseUi();
    }

    /**
     * Thin wrappers that let resetPlayerUI name each on-demand state while reusing the shared show
     * and hide helpers.
     */
    private void vodPlaying() {
        hidePlayingUi();
    }

    private void vodPause() {
        showVodPauseUi();
    }

    private void vodLoading() {
        showLoadingUi();
    }

    private void vodPlayShow() {
        ifShowPauseUi();
    }

    /**
     * The single place that maps the (type, state) pair onto view visibility; a type other than
     * the two codes leaves everything as it is. Most branches also hide the end and
     * network-failure overlays, so leaving those states clears them. Both END layouts keep the top
     * bar so back stays reachable.
     */
    private void resetPlayerUI(int type, int currentState) {
        if (type == CURRENT_TYPE_LIVE_PLAY) {
            // Before any playback, live reuses the paused layout so the user has a start button to
            // press.
            if (currentState == CURRENT_STATE_NORMAL) { //初始进入
                livePause();
            } else if (currentState == CURRENT_STATE_PLAYING) { //播放中
                livePlaying();
                endContainer.setVisibility(GONE);
                netFailedContainer.setVisibility(GONE);
            } else if (currentState == CURRENT_STATE_PAUSE) { //暂停
                livePause();
                endContainer.setVisibility(GONE);
                netFailedContainer.setVisibility(GONE);
            } else if (currentState == CURRENT_STATE_LOADING) {  //正在loading
                liveLoading();
            } else if (currentState == CURRENT_STATE_PLAY_SHOW) { //手指放下出播放/暂停
                livePlayShow();
                endContainer.setVisibility(GONE);
                netFailedContainer.setVisibility(GONE);
            } else if (currentState == CURRENT_STATE_NET_FAILED) {
                endContainer.setVisibility(GONE);
                netFailedContainer.setVisibility(VISIBLE);
            } else if (currentState == CURRENT_STATE_END) {
                endContainer.setVisibility(VISIBLE);
                vodEndImg.setVisibility(GONE);
                liveEndTv.setVisibility(VISIBLE);
                topContainer.setVisibility(VISIBLE);
                startButton.setVisibility(INVISIBLE);
                textLayout.setVisibility(GONE);
                loadingBar.setVisibility(INVISIBLE);
                bottomContainer.setVisibility(INVISIBLE);
                playingProgressBar.setVisibility(INVISIBLE);
                multipleTv.setVisibility(INVISIBLE);
            }
        } else if (type == CURRENT_TYPE_VOD_PLAY) {
            if (currentState == CURRENT_STATE_PLAYING) { //播放中
                vodPlaying();
                endContainer.setVisibility(GONE);
                netFailedContainer.setVisibility(GONE);
            } else if (currentState == CURRENT_STATE_PAUSE) { //暂停
                // A paused on-demand video shows the play icon, so the next click on start
                // resumes.
                showVodResumeUi();
                endContainer.setVisibility(GONE);
                netFailedContainer.setVisibility(GONE);
            } else if (currentState == CURRENT_STATE_LOADING) {
                vodLoading();
                endContainer.setVisibility(GONE);
                netFailedContainer.setVisibility(GONE);
            } else if (currentState == CURRENT_STATE_PLAY_SHOW) {
                vodPlayShow();
                endContainer.setVisibility(GONE);
                netFailedContainer.setVisibility(GONE);
            } else if (currentState == CURRENT_STATE_NORMAL) {
                showVodResumeUi();
                endContainer.setVisibility(GONE);
                currentPlayingProgress = 0;
                currentProgress = 0;
                progressBar.setProgress(0);
                playingProgressBar.setProgress(0);
                currentTimeTextView.setText(VideoUtils.stringForTime(0));
                netFailedContainer.setVisibility(GONE);
            } else if (currentState == CURRENT_STATE_NET_FAILED) {
                endContainer.setVisibility(GONE);
                netFailedContainer.setVisibility(VISIBLE);
            } else if (currentState == CURRENT_STATE_END) {
                // The on-demand end layout shows the replay image, whose click goes through the
                // start button's END branch.
                endContainer.setVisibility(VISIBLE);
                screenLayout.setVisibility(VISIBLE);
                vodEndImg.setVisibility(VISIBLE);
                liveEndTv.setVisibility(GONE);
                topContainer.setVisibility(VISIBLE);
                firstImg.setVisibility(GONE);
                startButton.setVisibility(INVISIBLE);
                loadingBar.setVisibility(INVISIBLE);
                bottomContainer.setVisibility(INVISIBLE);
                playingProgressBar.setVisibility(INVISIBLE);
                multipleTv.setVisibility(INVISIBLE);
                textLayout.setVisibility(GONE);
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The gesture baseline: the down position, music volume and system brightness. Every
            // MOVE is measured from these values, not from the previous event.
            downX = x;
            downY = y;
            downVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            try {
                // If the brightness setting cannot be read, the value from an earlier gesture is
                // kept.
                mGestureDownBrightness = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            if (type == CURRENT_TYPE_VOD_PLAY) {

                // A tap toggles the overlay only while playing, and only more than 200 pixels
                // below the top and, for on-demand, above the band 300 pixels from the bottom.
                // Live checks only the top limit.
                if (currentState == CURRENT_STATE_PLAYING && y > 200 && y < screenHeight - 300) {
                    ifShowPauseUi();
                }

            } else if (type == CURRENT_TYPE_LIVE_PLAY) {
                if (currentState == CURRENT_STATE_PLAYING && y > 200) {
                    ifShowLivePauseUi();
                }
            }

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // A drag counts when it has moved more than 80 pixels vertically and less than 80
            // horizontally. The right half of the screen changes volume, the left half brightness,
            // and the sign is flipped so that dragging up raises the level.
            float deltaX = x - downX;
            float deltaY = y - downY;
            offX = Math.abs(deltaX);
            offY = Math.abs(deltaY);

            if (downX > screenWidth / 2 && offX < 80 && offY > 80) {
                showVolumDialog(-deltaY);
            } else {
                if (downX < screenWidth / 2 && offX < 80 && offY > 80) {
                    deltaY = -deltaY;
                    // Dragging the full screen height changes brightness by three times the 0 to
                    // 255 range. With a screen height of 1920, dragging up 640 gives 255 * 640 * 3
                    // / 1920 = 255, so a baseline of 100 reaches 355 / 255 >= 1 and is capped at
                    // 1. The low end stops at 0.01 rather than 0.
                    int deltaV = (int) ((float) 255 * deltaY * 3 / screenHeight);
                    WindowManager.LayoutParams params = VideoUtils.getAppCompActivity(context).getWindow().getAttributes();
                    if (((mGestureDownBrightness + deltaV) / (float) 255) >= 1) {//这和声音有区别，必须自己过滤一下负值
                        params.screenBrightness = 1;
                    } else if (((mGestureDownBrightness + deltaV) / (float) 255) <= 0) {
                        params.screenBrightness = (float) 0.01;
                    } else {
                        params.screenBrightness = (mGestureDownBrightness + deltaV) / (float) 255;
                    }
                    VideoUtils.getAppCompActivity(context).getWindow().setAttributes(params);
                    // The dialog percent uses the same scale. With a baseline of 100 and the same
                    // 640 drag, it is 100 * 100 / 255 + 3 * 640 * 100 / 1920 = 39 + 100 = 139,
                    // which showBrightnessDialog caps at 100.
                    int brightnessPercent = (int) (mGestureDownBrightness * 100 / (float) 255 + ((float) 3 * deltaY * 100 / screenHeight));
                    showBrightnessDialog(brightnessPercent);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Lifting the finger closes whichever level dialog is open; a later drag shows it
            // again.
            if (dlgVolume != null && dlgVolume.isShowing()) {
                dlgVolume.dismiss();
            }
            if (mBrightnessDialog != null && mBrightnessDialog.isShowing()) {
                mBrightnessDialog.dismiss();
            }
        }

        return true;
    }

    /**
     * Leaves only the spinner visible and clears the end and failure overlays; live and on-demand
     * share it.
     */
    private void showLoadingUi() {
        loadingBar.setVisibility(VISIBLE);
        startButton.setVisibility(INVISIBLE);
        bottomContainer.setVisibility(INVISIBLE);
        progressBar.setVisibility(INVISIBLE);
        currentTimeTextView.setVisibility(INVISIBLE);
        totalTimeTextView.setVisibility(INVISIBLE);
        playingProgressBar.setVisibility(INVISIBLE);
        multipleTv.setVisibility(INVISIBLE);
        endContainer.setVisibility(GONE);
        netFailedContainer.setVisibility(GONE);
    }

    /**
     * The clean playing picture for both types; the only difference is that on-demand keeps the
     * thin progress line visible.
     */
    private void hidePlayingUi() {
        if (type == CURRENT_TYPE_LIVE_PLAY) {
            topContainer.setVisibility(INVISIBLE);
            screenLayout.setVisibility(GONE);
            firstImg.setVisibility(GONE);
            startButton.setVisibility(INVISIBLE);
            loadingBar.setVisibility(INVISIBLE);
            bottomContainer.setVisibility(INVISIBLE);
            playingProgressBar.setVisibility(INVISIBLE);
            multipleTv.setVisibility(INVISIBLE);
        } else if (type == CURRENT_TYPE_VOD_PLAY) {
            topContainer.setVisibility(INVISIBLE);
            screenLayout.setVisibility(GONE);
            firstImg.setVisibility(GONE);
            startButton.setVisibility(INVISIBLE);
            loadingBar.setVisibility(INVISIBLE);
            bottomContainer.setVisibility(INVISIBLE);
            playingProgressBar.setVisibility(VISIBLE);
            multipleTv.setVisibility(INVISIBLE);
        }

    }

    /**
     * 显示隐藏暂停ui
     */
    private void ifShowPauseUi() {
        // The first tap shows the controls and posts a hide message after HIDE_PAUSE_UI_TIME. The
        // handler then calls resetPlayerUI for the current state, which puts the playing layout
        // back. A second tap hides at once and removes the pending message, so it cannot redraw
        // later.
        if (!isShowPauseUi) {
            showVodPauseUi();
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
     * 显示隐藏暂停ui
     */
    private void ifShowLivePauseUi() {
        // Same toggle for live, but the overlay holds only the top bar and a start button with the
        // pause icon, because there is no seek bar or time to show.
        if (!isShowPauseUi) {
            topContainer.setVisibility(VISIBLE);
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.drawable.jc_click_pause_selector);
            bottomContainer.setVisibility(VISIBLE);
            totalTimeTextView.setVisibility(INVISIBLE);
            currentTimeTextView.setVisibility(INVISIBLE);
            progressBar.setVisibility(INVISIBLE);
            multipleTv.setVisibility(INVISIBLE);
            playingProgressBar.setVisibility(INVISIBLE);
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
     * 显示点播暂停下ui
     */
    private void showVodPauseUi() {
        // The overlay offered while on-demand video plays: full controls, with the pause icon on
        // the start button, which is why the thin progress line is hidden.
        topContainer.setVisibility(VISIBLE);
        startButton.setVisibility(VISIBLE);
        startButton.setImageResource(R.drawable.jc_click_pause_selector);
        currentTimeTextView.setVisibility(VISIBLE);
        totalTimeTextView.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        bottomContainer.setVisibility(VISIBLE);
        playingProgressBar.setVisibility(INVISIBLE);
        multipleTv.setVisibility(VISIBLE);
        vodEndImg.setVisibility(GONE);
        screenLayout.setVisibility(GONE);
    }

    /**
     * 显示点播恢复播放ui
     */
    private void showVodResumeUi() {
        // Same controls as the playing overlay but with the play icon. It is used for the paused
        // and NORMAL states, and unlike the overlay it leaves vodEndImg and screenLayout
        // untouched.
        topContainer.setVisibility(VISIBLE);
        startButton.setVisibility(VISIBLE);
        startButton.setImageResource(R.drawable.jc_click_play_selector);
        currentTimeTextView.setVisibility(VISIBLE);
        totalTimeTextView.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        bottomContainer.setVisibility(VISIBLE);
        playingProgressBar.setVisibility(INVISIBLE);
        multipleTv.setVisibility(VISIBLE);
    }

    /**
     * 未购买时播放超过3分钟，停止播放
     */
    private void noBuyCheck(int progress) {
        // Checked on every progress report with the timeline position in milliseconds. Only
        // content longer than three minutes is cut. For example, with maxDuration 600000, a
        // progress of 180001 stops playback and shows the END layout. A total of 180000 or less
        // never triggers it.
        if (noBuy && maxDuration > 3 * 60 * 1000 && progress > 3 * 60 * 1000) {
            JYCPlayerManager.getInstance(context).player.stopPlay(true);
            currentState = CURRENT_STATE_END;
            type = CURRENT_TYPE_VOD_PLAY;
            resetPlayerUI(type, currentState);
            Toast.makeText(context, getContext().getString(R.string.txt_end_free_video), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Seek bar position on the whole timeline, in milliseconds.
     */
    public int getProgress() {
        return progressBar.getProgress();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.start) { //点击开始、暂停按钮
            UIHelper.enablePlayer((Activity) context, new UIHelper.OnSelectedListener() {
                @Override
                public void onSeected(boolean granted) {
                    if (granted) {
                        // After a network failure the current URL is reloaded from scratch. The
                        // redraw still uses NET_FAILED until a manager callback moves the state
                        // on.
                        if (currentState == CURRENT_STATE_NET_FAILED) {
                            JYCPlayerManager.getInstance(context).setPlayerView(videoView);
                            JYCPlayerManager.getInstance(context).setPlayerUrl(playUrl);
                            resetPlayerUI(type, currentState);
                        } else if (currentState == CURRENT_STATE_NORMAL) {
                            // The first on-demand start plays the first list entry and records its
                            // id, which needs videoBeanList to be set.
                            if (type == CURRENT_TYPE_VOD_PLAY) {
                                JYCPlayerManager.getInstance(context).setPlayerView(videoView);
                                JYCPlayerManager.getInstance(context).setPlayerUrl(videoBeanList.get(0).getUrl());
                                currentPlayerUrlId = videoBeanList.get(0).getId();
                                resetPlayerUI(type, currentState);
                            } else if (type == CURRENT_TYPE_LIVE_PLAY) {
                                JYCPlayerManager.getInstance(context).setPlayerView(videoView);
                                JYCPlayerManager.getInstance(context).setPlayerUrl(playUrl);
                            }
                        } else if (currentState == CURRENT_STATE_PLAYING) {
                            if (type == CURRENT_TYPE_VOD_PLAY) {
                                // Pausing also removes any pending overlay-hide message. Otherwise
                                // that message would later redraw, and the redraw would be
                                // harmless only because the state is now PAUSE.
                                JYCPlayerManager.getInstance(context).player.pause();
                                currentState = CURRENT_STATE_PAUSE;
                                resetPlayerUI(type, currentState);
                                handler.removeMessages(HIDE_PAUSE_UI_WHAT);
                            } else if (type == CURRENT_TYPE_LIVE_PLAY) {
                                JYCPlayerManager.getInstance(context).player.pause();
                                type = CURRENT_TYPE_LIVE_PLAY;
                                currentState = CURRENT_STATE_PAUSE;
                                resetPlayerUI(type, currentState);
                                handler.removeMessages(HIDE_PAUSE_UI_WHAT);
                            }
                        } else if (currentState == CURRENT_STATE_PAUSE) {
                            if (type == CURRENT_TYPE_VOD_PLAY) {
                                // seek is true only after a paused bean was restored, when the
                                // player has not loaded the URL yet. Loading it here leads to
                                // startPlay, which seeks to the saved position and clears the
                                // flag.
                                if (seek) {
                                    JYCPlayerManager.getInstance(context).setPlayerView(videoView);
                                    JYCPlayerManager.getInstance(context).setPlayerUrl(playUrl);
                                } else {
                                    JYCPlayerManager.getInstance(context).player.resume();
                                }
                                currentState = CURRENT_STATE_PLAYING;
                                type = CURRENT_TYPE_VOD_PLAY;
                                resetPlayerUI(type, currentState);
                                // Cleared so that the next tap while playing shows the overlay
                                // instead of hiding it.
                                isShowPauseUi = false;
                            } else if (type == CURRENT_TYPE_LIVE_PLAY) {
                                JYCPlayerManager.getInstance(context).player.resume();
                                currentState = CURRENT_STATE_PLAYING;
                                type = CURRENT_TYPE_LIVE_PLAY;
                                resetPlayerUI(type, currentState);
                                isShowPauseUi = false;
                            }
                        } else if (currentState == CURRENT_STATE_END) {
                            // On-demand replay restarts at the first file with the timeline offset
                            // zeroed. The NORMAL redraw also resets the bars and the time label to
                            // zero.
                            if (type == CURRENT_TYPE_VOD_PLAY && videoBeanList != null) {
                                currentProgress = 0;
                                JYCPlayerManager.getInstance(context).setPlayerView(videoView);
                                JYCPlayerManager.getInstance(context).setPlayerUrl(videoBeanList.get(0).getUrl());
                                currentPlayerUrlId = videoBeanList.get(0).getId();

                                type = CURRENT_TYPE_VOD_PLAY;
                                currentState = CURRENT_STATE_NORMAL;
                                resetPlayerUI(type, currentState);
                            } else if (type == CURRENT_TYPE_LIVE_PLAY) {
                                JYCPlayerManager.getInstance(context).player.stopPlay(true);
                            }
                        }
                    }
                }
            });

        } else if (v.getId() == R.id.player_net_fail_fresh_tv) { //重新刷新
            startButton.performClick();
        } else if (v.getId() == R.id.back_icon || v.getId() == R.id.back_not_network) {
            // Back from URL-only on-demand stops playback and reports null. Bean mode writes the
            // current position into the bean so the caller can pass it back to setPlayUrlWithVod.
            // Live sends a new bean that holds only the URL.
            if (type == CURRENT_TYPE_VOD_PLAY) {
                if (onlyFullVodPlay) {
                    JYCPlayerManager.getInstance(context).player.stopPlay(true);
                    listener.back(null);
                } else {
                    videoPlayingBean.setCurrentPlayUrlId(currentPlayerUrlId);
                    videoPlayingBean.setUrl(playUrl);
                    // The seek bar position and the in-file position are saved together, so that
                    // the bean overload can rebuild the timeline offset from their difference.
                    videoPlayingBean.setCurrentSeekBarProgress(progressBar.getProgress());
                    videoPlayingBean.setCurrentPlayerProgress(currentPlayingProgress);

                    videoPlayingBean.setTotalDuration(maxDuration);
                    videoPlayingBean.setVideoBeanList(videoBeanList);
                    videoPlayingBean.setCurrentPlayingType(currentState);
                    videoPlayingBean.setType(type);
                    listener.back(videoPlayingBean);
                }
            } else {
                VideoPlayingBean videoPlayingBean = new VideoPlayingBean();
                videoPlayingBean.setUrl(playUrl);
                listener.back(videoPlayingBean);
            }
        } else if (v.getId() == R.id.multiple_tv) { //倍率
            // The speed menu exists only for on-demand. Opening it posts HIDE_MUL_UI_WHAT, which
            // closes the menu after 3000 ms unless it is closed first.
            if (type == CURRENT_TYPE_VOD_PLAY) {
                if (multipleShow) {
                    multipleContainer.setVisibility(GONE);
                    multipleShow = false;
                } else {
                    multipleContainer.setVisibility(VISIBLE);
                    multipleShow = true;
                    if (multipleShow) {
                        handler.sendEmptyMessageDelayed(HIDE_MUL_UI_WHAT, 3000);
                    }
                }
            }

        } else if (v.getId() == R.id.multiple_to1_0_tv) {
            // Each speed option sets the manager's rate, records it in playerRate and closes the
            // menu.
            JYCPlayerManager.getInstance(context).setRate(1.0f);
            playerRate = 1.0f;
            multipleContainer.setVisibility(GONE);
            multipleShow = false;
        } else if (v.getId() == R.id.multiple_to1_5_tv) {
            JYCPlayerManager.getInstance(context).setRate(1.5f);
            playerRate = 1.5f;
            multipleContainer.setVisibility(GONE);
            multipleShow = false;
        } else if (v.getId() == R.id.multiple_to2_0_tv) {
            JYCPlayerManager.getInstance(context).setRate(2.0f);
            playerRate = 2.0f;
            multipleContainer.setVisibility(GONE);
            multipleShow = false;
        } else if (v.getId() == R.id.player_vod_end_img) {
            startButton.performClick();
        }
    }

    private void showVolumDialog(float deltaY) {
        // The dialog is built once and reused. Because it is not focusable, touchable or
        // touch-modal, the finger's MOVE and UP events keep reaching this view while it shows.
        if (dlgVolume == null) {
            View dialogView = LayoutInflater.from(context).inflate(R.layout.video_volume_dialog, null);
            dlgVolumeProgressBar = (ProgressBar) dialogView.findViewById(R.id.volume_progressbar);
            dlgVolume = new Dialog(context, R.style.video_style_dialog_progress);
            dlgVolume.setContentView(dialogView);
            dlgVolume.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dlgVolume.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            dlgVolume.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            dlgVolume.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams params = dlgVolume.getWindow().getAttributes();
            params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            params.x = getResources().getDimensionPixelOffset(R.dimen.video_volume_dialog_margin_left);
            dlgVolume.getWindow().setAttributes(params);
        }
        if (!dlgVolume.isShowing()) {
            dlgVolume.show();
        }
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // A full-screen-height drag moves the volume by four times its range. With max 15 and a
        // screen height of 1920, dragging up 480 gives 15 * 480 * 4 / 1920 = 15 steps. The new
        // volume is always the gesture's starting volume plus this change.
        int deltaV = (int) (max * deltaY * 4 / screenHeight);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, downVolume + deltaV, 0);
        // The bar shows percent on the same scale. With a starting volume of 5 out of 15,
        // downVolume * 100 / max is integer division giving 33, and the 480 drag adds 100.
        int transformatVolume = (int) (downVolume * 100 / max + deltaY * 4 * 100 / screenHeight);
        dlgVolumeProgressBar.setProgress(transformatVolume);
    }

    /**
     * Built once, centred, and not touchable like the volume dialog. The incoming percent is
     * capped to 0 to 100 before it is shown.
     */
    public void showBrightnessDialog(int brightnessPercent) {
        if (mBrightnessDialog == null) {
            View dialogView = LayoutInflater.from(context).inflate(R.layout.video_dialog_brightness, null);
            mDialogBrightnessTextView = (TextView) dialogView.findViewById(R.id.tv_brightness);
            mDialogBrightnessProgressBar = (ProgressBar) dialogView.findViewById(R.id.brightness_progressbar);
            mBrightnessDialog = new Dialog(context, R.style.video_style_dialog_progress);
            mBrightnessDialog.setContentView(dialogView);
            mBrightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mBrightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            mBrightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            mBrightnessDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams params = mBrightnessDialog.getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            mBrightnessDialog.getWindow().setAttributes(params);
        }
        if (!mBrightnessDialog.isShowing()) {
            mBrightnessDialog.show();
        }
        if (brightnessPercent > 100) {
            brightnessPercent = 100;
        } else if (brightnessPercent < 0) {
            brightnessPercent = 0;
        }
        mDialogBrightnessProgressBar.setProgress(brightnessPercent);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for user drags and for every setProgress from playback, so the current-time label
        // always follows the bar.
        currentTimeTextView.setText(VideoUtils.stringForTime(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Playback pauses while the thumb is dragged; onStopTrackingTouch resumes it.
        JYCPlayerManager.getInstance(context).player.pause();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        //拉动进度条播放,若全屏为单视频则直接从全屏到该时间点开始播放
        if (videoBeanList == null && type == CURRENT_TYPE_VOD_PLAY) {
            // With no list in on-demand mode, the bar position is the position in the single file
            // and is passed in seconds. For example, 90500 becomes 90, because integer division
            // drops the rest.
            JYCPlayerManager.getInstance(context).player.seek(seekBar.getProgress() / 1000);
            JYCPlayerManager.getInstance(context).player.resume();
        } else {
            //否则选择具体id的video播放
            for (int i = 0; i < videoBeanList.size(); i++) {
                VideoBean videoBean = videoBeanList.get(i);
                if (seekBar.getProgress() < videoBean.getStopTime() && seekBar.getProgress() >= videoBean.getStartTime()) {

                    if (videoBean.getId() == currentPlayerUrlId) {  //如果拉动到同一播放器的播放地址
                        // Inside the current file, the seek is relative to that file's timeline
                        // offset.
                        JYCPlayerManager.getInstance(context).player.seek((seekBar.getProgress() - currentProgress) / 1000);
                        JYCPlayerManager.getInstance(context).player.resume();
                        playUrl = videoBean.getUrl();
                        return;
                    } else { //否则需要重新创建产生点击状态
                        JYCPlayerManager.getInstance(context).player.startPlay(videoBeanList.get(i).getUrl());
                        currentPlayerUrlId = videoBeanList.get(i).getId();
                        JYCPlayerManager.getInstance(context).player.seek((seekBar.getProgress() - videoBean.getStartTime()) / 1000);
                        currentProgress = videoBean.getStartTime();
                        playUrl = videoBeanList.get(i).getUrl();
                    }
                }

                JYCPlayerManager.getInstance(context).player.resume();
            }
        }
    }

    /**
     * Runs the back-click path first, so the listener gets the position, and then clicks the
     * fullscreen button.
     */
    public void stopAndback(){
        backButton.performClick();
        fullscreenButton.performClick();
    }

    @Override
    public void getBufferProgressChanged(int secondaryProgress) {
        // The manager's buffer position is shown as the seek bar's secondary progress.
        progressBar.setSecondaryProgress(secondaryProgress);
    }

    @Override
    public void getPlayProgressChanged(int progress) {
        // The manager reports milliseconds inside the current file, and the timeline position adds
        // this file's offset. With currentProgress 60000 and progress 15000, both bars and the
        // label show 75000. That same value feeds the trial check.
        progressBar.setProgress((int) (currentProgress + progress));
        currentTimeTextView.setText(VideoUtils.stringForTime((int) (currentProgress + progress)));
        playingProgressBar.setProgress((int) (currentProgress + progress));
        noBuyCheck((int) currentProgress + progress);
        currentPlayingProgress = progress;
    }

    @Override
    public void getPlayDuration(int duration) {
        // Only URL-only mode takes the duration from the player; in bean mode the total comes from
        // the bean and covers every file.
        if (onlyFullVodPlay) {
            progressBar.setMax(duration);
            playingProgressBar.setMax(duration);
            totalTimeTextView.setText(VideoUtils.stringForTime(duration));
        }

    }

    @Override
    public void startPlay() {
        Log.d("JYCVideoPlayer", "开始播放..");
        // On the first start after restoring from a bean, the saved position inside the file is
        // seeked to, converting ms to seconds. For example, 5000 becomes 5.0.
        if (videoPlayingBean != null && videoPlayingBean.getCurrentPlayingType() == CURRENT_STATE_PAUSE
                && firstOpenFull && seek) {
            JYCPlayerManager.getInstance(context).player.seek(videoPlayingBean.getCurrentPlayerProgress() / 1000.0f);
            firstOpenFull = false;
            seek = false;
        } else if (videoPlayingBean != null && videoPlayingBean.getCurrentPlayingType() == CURRENT_STATE_PLAYING && firstOpenFull && !seek) {
            JYCPlayerManager.getInstance(context).player.seek(videoPlayingBean.getCurrentPlayerProgress() / 1000.0f);
            firstOpenFull = false;
        }
        // Every start, including the start of the next file in playingEnd, moves to PLAYING and
        // redraws.
        currentState = CURRENT_STATE_PLAYING;
        resetPlayerUI(type, currentState);
    }

    @Override
    public void isLoading() {
        // Each buffering report switches to the spinner until startPlay redraws.
        currentState = CURRENT_STATE_LOADING;
        resetPlayerUI(type, currentState);
        Log.d("JYCVideoPlayer", "正在loading..");
    }

    /**
     * The timeline's files in play order, each with an id, URL, start and stop times and a
     * duration. It stays null until a duration task or a bean supplies it.
     */
    List<VideoBean> videoBeanList;
    /**
     * Index of the next file, worked out by playingEnd; -1 marks that the last file has finished.
     */
    private int position;

    @Override
    public void playingEnd() {
        // Finds the finished file by id. If it is not the last one, its duration is added to the
        // timeline offset and the next URL is loaded. For example, with durations 60000 and 90000,
        // the first ending sets currentProgress to 60000 and loads index 1, and the second ending
        // shows END. With no list in on-demand mode, nothing changes.
        if (type == CURRENT_TYPE_VOD_PLAY) {
            if (videoBeanList != null) {  //1.若有视频列表
                for (int j = 0; j < videoBeanList.size(); j++) {
                    if (currentPlayerUrlId == videoBeanList.get(j).getId()) { //当前播放到第几个
                        Log.d("TestActivity", "j:" + j);
                        if (j == videoBeanList.size() - 1) {
                            position = -1; //在列表中的定位
                        } else {
                            position = j + 1;
                            currentProgress = videoBeanList.get(j).getDuration() + currentProgress;
                        }
                    }
                }
                if (position != -1) { //如果没到最后一个播放文件
                    JYCPlayerManager.getInstance(context).setPlayerUrl(videoBeanList.get(position).getUrl());
                    currentPlayerUrlId = videoBeanList.get(position).getId();
                    playUrl = videoBeanList.get(position).getUrl();
                } else {
                    currentState = CURRENT_STATE_END;
                    type = CURRENT_TYPE_VOD_PLAY;
                    resetPlayerUI(type, currentState);
                }
            }
        } else {
            // A finished live stream is switched to the on-demand type, so resetPlayerUI draws the
            // on-demand END layout with the replay image.
            currentState = CURRENT_STATE_END;
            type = CURRENT_TYPE_VOD_PLAY;
            resetPlayerUI(type, currentState);
        }
    }

    @Override
    public void loseConnect() {
        // Shows the network-failure overlay without stopping the player; start or refresh then
        // reloads the URL.
        currentState = CURRENT_STATE_NET_FAILED;
        resetPlayerUI(type, currentState);
    }

    private boolean checkPlayUrl(String playUrl) {
        // Accepts only http, https and rtmp URLs or an absolute path starting with "/". The toast
        // wording depends on type, so type has to be set before the call.
        if (TextUtils.isEmpty(playUrl) || (!playUrl.startsWith("http://") && !playUrl.startsWith("https://") && !playUrl.startsWith("rtmp://") && !playUrl.startsWith("/"))) {
            if (type == CURRENT_TYPE_LIVE_PLAY) {
                Toast.makeText(context, "播放地址不合法，直播目前仅支持rtmp,flv播放方式!", 0);
            } else {
                Toast.makeText(context, "播放地址不合法，目前仅支持flv,hls,mp4播放方式和本地播放方式（绝对路径，如\"/sdcard/test.mp4\"）!", 0);
            }
            return false;
        }
        return true;
    }

    public void onPause() {
        // The paused layout is not shown over the end or network-failure screens. Whether the
        // player was actually playing is recorded so that onResume undoes only this pause.
        if (currentState != CURRENT_STATE_END && currentState != CURRENT_STATE_NET_FAILED) {
            currentState = CURRENT_STATE_PAUSE;
            resetPlayerUI(type, currentState);
        }
        resumeOnShow = JYCPlayerManager.getInstance(context).player.isPlaying();
        if (resumeOnShow) {
            JYCPlayerManager.getInstance(context).player.pause();
        }
    }

    /**
     * The player is resumed here only if onPause paused it, and the playing state and UI are
     * restored with it.
     */
    public void onResume() {
        if (resumeOnShow) {
            resumeOnShow = false;
            JYCPlayerManager.getInstance(context).player.resume();
            // The state becomes PLAYING only on this path, so a video the user paused before
            // onPause stays paused.
            currentState = CURRENT_STATE_PLAYING;
            resetPlayerUI(type, currentState);
        }
    }

    public void netError() {
        // Stops the player outright, unlike loseConnect; the start button's NET_FAILED branch
        // reloads the URL afterwards.
        JYCPlayerManager.getInstance(context).player.stopPlay(true);
        currentState = CURRENT_STATE_NET_FAILED;
        resetPlayerUI(type, currentState);
    }

    public void onDestroy() {
        // Releases the view, stops and destroys the shared manager, and drops the listener. Any
        // later back click would find no listener.
        videoView.onDestroy();
        JYCPlayerManager.getInstance(context).player.stopPlay(true);
        JYCPlayerManager.getInstance(context).onDestroy();
        listener = null;
    }

    /**
     * These getters expose the same values the back button saves: position inside the file,
     * timeline position, current file id, URL and total length.
     */
    public float getCurrentPlayerProgress() {
        return currentPlayingProgress;
    }

    public int getSeekBarProgress() {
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

    /**
     * Created with no Looper argument, so it is bound to the thread that builds the view, normally
     * the main thread. HIDE_PAUSE_UI_WHAT redraws the current state, which replaces the tap
     * overlay, and HIDE_MUL_UI_WHAT closes the speed menu.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HIDE_PAUSE_UI_WHAT) {
                resetPlayerUI(type, currentState);
                isShowPauseUi = false;
            } else if (msg.what == HIDE_MUL_UI_WHAT) {
                multipleContainer.setVisibility(GONE);
                multipleShow = false;
            }
        }
    };

}
