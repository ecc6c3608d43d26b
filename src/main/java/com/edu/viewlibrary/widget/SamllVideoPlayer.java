/*
 * A RelativeLayout that plays a video through a TXVodPlayer drawn into a TXCloudVideoView, with a
 * tap-to-show overlay holding a play/pause button and a button that hands the current path and
 * progress to a listener. Taps on the overlay post Handler messages: what 2 fades the overlay in,
 * what 1 fades it out, and the end of each fade-in schedules a fade-out 2000 ms later. The flags
 * showControl, canSendOpen and cansendClose are changed by the taps and the animation end
 * callbacks, and they keep repeated taps from queuing extra fades. The host forwards its lifecycle
 * through onResume, onPause, onStop and onDestory, and onDestory leaves mPlayer null.
 */
package com.edu.viewlibrary.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.edu.utilslibrary.Utils;
import com.edu.viewlibrary.R;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class SamllVideoPlayer extends RelativeLayout {
    private Activity activity;
    private Fragment fragment;
    private TXVodPlayer mPlayer;
    private TXCloudVideoView videoView;
    private ImageView playerBtn;
    private RelativeLayout rlControlView;
    private ImageView backgroundImg;
    private ImageView openBigWindowsBtn;
    /**
     * True only after a fade-in has finished and until the next fade-out finishes; only the
     * animation end callbacks change it.
     */
    private boolean showControl;

    private String videoPath;
    @DrawableRes
    private int playingSrc = R.drawable.jc_pause_normal;
    @DrawableRes
    private int pauseSrc = R.drawable.jc_play_normal;
    private OnControlBntClickListener listener;
    private boolean enableAutoPlay;
    /**
     * Last EVT_PLAY_PROGRESS value from event 2005, handed unchanged to the big-screen callback.
     */
    private int progress;
    /**
     * False while a fade-in is queued or running, so extra taps on a hidden overlay do nothing.
     */
    private boolean canSendOpen = true;
    /**
     * False while a fade-out is queued, delayed or running; only the end of endAnim sets it back
     * to true.
     */
    private boolean cansendClose = true;
    /**
     * Set when the user pauses with the button and cleared by the button's resume or by start, so
     * onResume does not restart a video the user paused.
     */
    private boolean userPaused;

    /**
     * Created without a Looper, so it runs on the thread that built the view.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 1:
                    endAnim();
                    break;
                case 2:
                    openAnim();
                    break;
            }
        }
    };

    public SamllVideoPlayer(Context context) {
        super(context);
        init();
    }

    public SamllVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Not attached yet; it is added at the end of init with match-parent params (-1 is
        // MATCH_PARENT).
        View frontTxt = LayoutInflater.from(getContext()).inflate(R.layout.small_video_view, this, false);
        frontTxt.setLayoutParams(new RelativeLayout.LayoutParams(-1,-1));
        videoView = (TXCloudVideoView) frontTxt.findViewById(R.id.tx_video);
        openBigWindowsBtn = (ImageView) frontTxt.findViewById(R.id.iv_btn_open_big);
        rlControlView = (RelativeLayout) frontTxt.findViewById(R.id.rl_control_view);
        backgroundImg = (ImageView) frontTxt.findViewById(R.id.iv_back);
        playerBtn = (ImageView) frontTxt.findViewById(R.id.iv_btn_play);
        // Nothing plays yet, so the button first shows pauseSrc, which defaults to the play icon.
        playerBtn.setImageResource(pauseSrc);
        mPlayer = new TXVodPlayer(getContext());
        mPlayer.setPlayerView(videoView);
        rlControlView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the overlay is shown, openAnim has queued a delayed fade-out; a tap removes
                // it and fades out now, and a tap during a running fade-out finds nothing queued
                // and is ignored.
                if (showControl)
                {
                    if (cansendClose)
                    {
                        mHandler.sendEmptyMessage(1);
                        cansendClose = false;
                    } else if (mHandler.hasMessages(1)) {
                        mHandler.removeMessages(1);
                        mHandler.sendEmptyMessage(1);
                    }
                }else {
                    if (canSendOpen) {
                        mHandler.sendEmptyMessage(2);
                        canSendOpen = false;
                    }
                }
            }
        });
        openBigWindowsBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the stored path and last progress, so a larger player can continue from
                // the same point.
                listener.onOpenBigScreenBtnClick(openBigWindowsBtn, videoPath,progress);
            }
        });
        playerBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets isPlaying read right after pause or resume, and the icon
                // follows the branch taken, not the player state.
                if (mPlayer.isPlaying())
                {
                    mPlayer.pause();
                    userPaused = true;
                    if (listener != null) listener.onPlayBtnClick(playerBtn,mPlayer.isPlaying());
                    playerBtn.setImageResource(pauseSrc);
                }else {
                    mPlayer.resume();
                    userPaused = false;
                    if (listener != null) listener.onPlayBtnClick(playerBtn,mPlayer.isPlaying());
                    playerBtn.setImageResource(playingSrc);
                }
            }
        });
        addView(frontTxt);
        //设置播放器缓存配置
        TXVodPlayConfig mConfig = new TXVodPlayConfig();
        // Cache lives in a txcache folder on external storage and holds at most 2 items.
        mConfig.setCacheFolderPath(Environment.getExternalStorageDirectory().getPath() + "/txcache");
        mConfig.setMaxCacheItems(2);
        mPlayer.setConfig(mConfig);
        mPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle param) {
                // 2005: play progress event
                if (event == 2005)
                {
                    progress = param.getInt("EVT_PLAY_PROGRESS");
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

            }
        });
    }

    /**
     * Only later icon changes use the new drawables; the current icon is not refreshed.
     */
    public void setPlayBtnSrc(@DrawableRes int playingSrc, @DrawableRes int pauseSrc)
    {
        this.playingSrc = playingSrc;
        this.pauseSrc = pauseSrc;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
        // Shows the bitmap from Utils.getNetVideoBitmap as a preview until start hides it.
        backgroundImg.setImageBitmap(Utils.getNetVideoBitmap(videoPath));
    }

    public void seekTo(int progress)
    {
        // The value goes to the player unchanged.
        mPlayer.seek(progress);
    }
    /**
     * Hides the preview frame. The overload below also stores the path, so the big-screen
     * callback gets the one playing.
     */
    public void start()
    {
        mPlayer.startPlay(videoPath); // 播放腾讯云视频
        // Clearing userPaused lets onResume auto-resume a freshly started video.
        userPaused = false;
        backgroundImg.setVisibility(INVISIBLE);
    }
    public void start(String videoPath)
    {
        this.videoPath = videoPath;
        mPlayer.startPlay(videoPath); // 播放腾讯云视频
        userPaused = false;
        backgroundImg.setVisibility(INVISIBLE);
    }
    public void setOnControlBntClickListener(OnControlBntClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * With autoplay on, the icon is switched to playingSrc ahead of time to match the playback
     * that autoplay will start.
     */
    public void setEnableAutoPlay(boolean enableAutoPlay) {
        this.enableAutoPlay = enableAutoPlay;
        if (enableAutoPlay)
        {
            playerBtn.setImageResource(playingSrc);
        }else{
            playerBtn.setImageResource(pauseSrc);
        }
       mPlayer.setAutoPlay(enableAutoPlay); // 是否自动播放
    }
    /**
     * With autoplay on, playback resumes only if it is not already running and the user has not
     * paused it. With it off, playback stays paused on return.
     */
    public void onResume(){
        if (enableAutoPlay)
        {
            if (mPlayer != null && !mPlayer.isPlaying() && !userPaused){
                mPlayer.resume();
            }
        }else{
            mPlayer.pause();
        }

    }
    /**
     * userPaused is left alone here, so with autoplay on, onResume will restart what this pauses.
     */
    public void onPause(){
        if (mPlayer != null && mPlayer.isPlaying()){
            mPlayer.pause();
        }
    }
    public void onStop(){
        if (mPlayer != null){
            // Pauses whether or not the player is running.
            mPlayer.pause();
        }
    }
    public void onDestory(){
        if (mPlayer != null){
            // With mPlayer null, later onPause, onStop and onDestory calls do nothing.
            mPlayer.stopPlay(true);
            mPlayer = null;
        }
    }

    /**
     * 播放按钮点击监听
     */
    public interface OnControlBntClickListener
    {
        /**
         * isPlaying is the player state read just after the pause or resume call.
         */
        void onPlayBtnClick(View view, boolean isPlaying);
        void onOpenBigScreenBtnClick(View view, String path, int progress);
    }

    /**
     * 400 ms fade from alpha 1 to 0; at the end the buttons stop taking clicks, the overlay counts
     * as hidden and a fade-out may be queued again.
     */
    private void endAnim()
    {
        ObjectAnimator animator = ObjectAnimator.ofFloat(rlControlView,"alpha",1,0);
        animator.setDuration(400);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                playerBtn.setClickable(false);
                openBigWindowsBtn.setClickable(false);
                showControl = false;
                cansendClose = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    /**
     * 100 ms fade from 0 to 1; at the end the buttons take clicks again, the overlay counts as
     * shown and a tap may fade it in again.
     */
    private void openAnim()
    {
        ObjectAnimator animator = ObjectAnimator.ofFloat(rlControlView,"alpha",0,1);
        animator.setDuration(100);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }
            @Override
            public void onAnimationEnd(Animator animator) {
                playerBtn.setClickable(true);
                openBigWindowsBtn.setClickable(true);
                showControl = true;
                canSendOpen = true;
                // Queues the automatic hide only if no fade-out is already queued or running, so
                // at most one is pending.
                if (cansendClose) {
                    mHandler.sendEmptyMessageDelayed(1, 2000);
                    cansendClose = false;
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }
}
