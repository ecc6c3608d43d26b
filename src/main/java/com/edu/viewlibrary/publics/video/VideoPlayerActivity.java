/*
 * Full-screen landscape screen that plays a live or on-demand video chosen by the launching
 * intent, using a JYCVideoPlayer from the layout. The live_type extra selects the path; the
 * on-demand path plays a VideoPlayingBean when one is passed and the bare url extra otherwise.
 * When the player reports back, the returned bean is stamped with the play type and current state
 * and sent through UIHelper under a code that differs for live and on-demand, then the screen
 * closes. Lifecycle calls are forwarded to the player, and EventBus string messages pause it on a
 * switch to mobile data or flag a network error.
 */
package com.edu.viewlibrary.publics.video;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.edu.utilslibrary.PhoneUtils;
import com.edu.utilslibrary.threadutils.ThreadPoolManager;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.utils.UIHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoPlayerActivity extends AppCompatActivity {
    private JYCVideoPlayer player;
    private VideoPlayingBean backBean;
    private int liveType;
    private VideoPlayingBean videoPlayingBean;
    private String url;
    private int progress;
    private String title;
    String url1 = "http://media.example/sample-video.mp4";
    String url2 = "http://media.example/sample-video.mp4";
    String url3 = "http://media.example/sample-video.mp4";
    String url4 = "http://cdn.example/sample-morning.mp4";
    String url5 = "http://video.example/sample-clip.mp4";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onShowMessageEvent receives messages
        // only while the activity exists.
        EventBus.getDefault().register(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Locks landscape; together with the flags above and below, this lets the video fill the
        // screen with navigation hidden.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.activity_video_player);
        player = (JYCVideoPlayer) findViewById(R.id.testPlayer);
        if (getIntent() != null) {
            // Missing extras give -1 for the ints and null for the strings; a live_type that
            // matches neither case plays nothing.
            liveType = getIntent().getIntExtra("live_type", -1);
            progress = getIntent().getIntExtra("progress", -1);
            url = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
            switch (liveType) {
                case JYCVideoPlayer.CURRENT_TYPE_LIVE_PLAY:
                    // The live path reads its url only from the playingBean extra, so that extra
                    // must be present for this case.
                    videoPlayingBean = (VideoPlayingBean) getIntent().getSerializableExtra("playingBean");
                    //播放视频直播
                    player.setPlayUrlWithLive(videoPlayingBean.getUrl(), title);
                    break;
                case JYCVideoPlayer.CURRENT_TYPE_VOD_PLAY:
                    //播放视频点播
                    videoPlayingBean = (VideoPlayingBean) getIntent().getSerializableExtra("playingBean");
                    // Without a bean, the url and title extras alone drive playback.
                    if (videoPlayingBean == null) {
                        player.setPlayUrlWithVod(url, title);
                    } else {
                        player.setPlayUrlWithVod(videoPlayingBean, title);
                    }
                    break;
            }
        }

        player.setPlayerListener(new JYCVideoPlayer.MKPlayerVideoListener() {
            @Override
            public void back(VideoPlayingBean bean) {
                if (bean == null) {
                    //为空不需要传递数据
                    finish();
                } else {
                    //不为空回传数据
                    if (player.type == JYCVideoPlayer.CURRENT_TYPE_LIVE_PLAY) {
                        // The bean is tagged with the live type and the player's current state
                        // before it is sent; if player.type is neither live nor on-demand, nothing
                        // is sent and the screen stays open.
                        bean.setType(JYCVideoPlayer.CURRENT_TYPE_LIVE_PLAY);
                        bean.setCurrentPlayingType(player.currentState);
                        UIHelper.sendMessage(UIHelper.HANDLER_MSG_CODE_1006, bean);
                        finish();
                    } else if (player.type == JYCVideoPlayer.CURRENT_TYPE_VOD_PLAY) {
                        bean.setType(JYCVideoPlayer.CURRENT_TYPE_VOD_PLAY);
                        bean.setCurrentPlayingType(player.currentState);
                        UIHelper.sendMessage(UIHelper.HANDLER_MSG_CODE_1005, bean);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Back does not call super; the player handles it, and the screen closes only when finish runs
     * in the listener set in onCreate.
     */
    @Override
    public void onBackPressed() {
        //所有类型都走这个方法
        player.stopAndback();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarded so that playback pauses and resumes with the activity.
        if (player != null)
            player.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null)
            player.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null)
            player.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onShowMessageEvent(String code) {
        // Codes are plain strings posted on the default EventBus; any other string is ignored.
        switch (code) {
            case "network_type_change_to_mobile":
                // Playback pauses first and resumes only if the user agrees in the dialog from
                // UIHelper.enablePlayer; declining leaves it paused.
                player.onPause();
                UIHelper.enablePlayer(this, new UIHelper.OnSelectedListener() {
                    @Override
                    public void onSeected(boolean isResume) {
                        if (isResume) {
                            player.onResume();
                        }
                    }
                });
                break;
            case "network_connection_failed":
                ThreadPoolManager.getInstance().addExecuteTask(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Waits one second on a pool thread before rechecking the network, so
                            // a brief drop that recovers in that time does not show the error.
                            Thread.sleep(1000);
                            if (!PhoneUtils.hasNetWork())
                                player.netError();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            default:
        }
    }
}
