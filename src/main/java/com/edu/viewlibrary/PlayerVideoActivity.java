/*
 * Landscape video player built on TXVodPlayer. It starts a fixed address when created, and tapping
 * either the video or the controller overlay toggles that overlay. A play button pauses or resumes
 * playback. The seek bar is updated from the player's progress events and seeks when the user
 * releases it. onDestroy stops the player and then releases the video view.
 */
package com.edu.viewlibrary;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class PlayerVideoActivity extends AppCompatActivity {

    private TXCloudVideoView videoView;
    ImageView ivBtnBack;
    TextView tvTitle;
    TextView tvTolTime;
    TextView tvVideoModel;
    TextView tvTolBack;
    ImageView ivBtnPlay;
    TextView tvPlayTime;
    SeekBar prVideoSeek;
    /**
     * Tracks whether the overlay was last shown by a tap; it starts false.
     */
    private boolean isVisible;
    private TXVodPlayer mVodPlayer;

    private RelativeLayout rlPlayController;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.video_player);
        ButterKnife.bind(this);
        videoView = (TXCloudVideoView) findViewById(R.id.video_view);
        ivBtnBack = (ImageView) findViewById(R.id.iv_btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBtnPlay = (ImageView) findViewById(R.id.iv_btn_play);
        tvPlayTime = (TextView) findViewById(R.id.tv_play_time);
        prVideoSeek = (SeekBar) findViewById(R.id.pr_video_seek);
        tvTolTime = (TextView) findViewById(R.id.tv_tol_time);
        tvVideoModel = (TextView) findViewById(R.id.tv_video_model);
        tvTolBack = (TextView) findViewById(R.id.tv_tol_back);

        mVodPlayer = new TXVodPlayer(this);
        mVodPlayer.setPlayerView(videoView);
        mVodPlayer.startPlay("http://media.example/sample-video.mp4"); // 播放地址

        rlPlayController = (RelativeLayout) findViewById(R.id.rl_play_controller);
        rlPlayController.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVisible) {
                    rlPlayController.setVisibility(View.GONE);
                    isVisible = false;
                } else {
                    rlPlayController.setVisibility(View.VISIBLE);
                    isVisible = true;
                }
            }
        });
        // Performs the same toggle as the overlay's own listener, so a tap on either view shows or
        // hides the controls.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVisible) {
                    rlPlayController.setVisibility(View.GONE);
                    isVisible = false;
                } else {
                    rlPlayController.setVisibility(View.VISIBLE);
                    isVisible = true;
                }
            }
        });
        ivBtnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player's own playing state decides whether the press pauses or resumes.
                if (mVodPlayer.isPlaying()) {
                    mVodPlayer.pause();
                    ivBtnPlay.setImageResource(R.mipmap.ic_play);
                } else {
                    mVodPlayer.resume();
                }


            }
        });
        prVideoSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bar's maximum and progress come from the player's events, so the value
                // passed to seek is in the units the player reports. Calling pause and then resume
                // leaves playback running after the seek, even if it was paused before.
                mVodPlayer.seek(seekBar.getProgress());
                mVodPlayer.pause();
                mVodPlayer.resume();
            }
        });
        mVodPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle param) {

                switch (event) {
                    // 播放进度事件
                    case 2005: {
                        // Buffered duration in milliseconds is converted to seconds for the
                        // secondary progress; for example, 12500 ms becomes 12.
                        int durations = param.getInt("EVT_PLAYABLE_DURATION_MS");
                        prVideoSeek.setSecondaryProgress(durations / 1000);

                        //主要逻辑部分
                        int duration = param.getInt("EVT_PLAY_DURATION");
                        prVideoSeek.setMax(duration);
                        int progress = param.getInt("EVT_PLAY_PROGRESS");
                        prVideoSeek.setProgress(progress);
                        break;
                    }

                }
            }

            @Override
            public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped before its view is destroyed.
        if (mVodPlayer != null) {
            mVodPlayer.stopPlay(true);
        }
        if (videoView != null) {
            videoView.onDestroy();
        }
    }
}
