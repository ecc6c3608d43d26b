/*
 * Wraps one shared TXVodPlayer, built lazily on the first getInstance call, and turns its numeric
 * play events into calls on a single JYCPlayerControlListener. setPlayerUrl resets a per-url flag,
 * so the first progress event after each new url also reports the total duration. Only one
 * listener is held, so setting a new one replaces the previous receiver, and onDestroy detaches it
 * without stopping the player.
 */
package com.edu.viewlibrary.publics.video;

import android.content.Context;
import android.os.Bundle;

import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class JYCPlayerManager implements ITXVodPlayListener {
    public TXVodPlayer player;
    JYCPlayerControlListener listener;
    /**
     * Process-wide instance; once it exists, the context passed on later getInstance calls is
     * ignored.
     */
    static JYCPlayerManager manager;
    boolean isSetMaxDuration = false;

    private JYCPlayerManager(Context context) {
        player = new TXVodPlayer(context);
        initPlayer();
    }

    public void setListener(JYCPlayerControlListener listener) {
        this.listener = listener;
    }

    public static JYCPlayerManager getInstance(Context context) {
        if (manager == null) {
            manager = new JYCPlayerManager(context);
        }
        return manager;
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        player.setVodListener(this);
    }

    public void setPlayerUrl(String url) {
        isSetMaxDuration = false;
        player.startPlay(url);
    }

    public void setPlayerView(TXCloudVideoView videoView) {
        player.setPlayerView(videoView);
    }

    public void setRate(float rate) {
        player.setRate(rate);
    }

    @Override
    public void onPlayEvent(TXVodPlayer txVodPlayer, int i, Bundle bundle) {
        // Each event code is compared separately, and a code that matches none of them is dropped;
        // every callback is skipped while no listener is set.
        if (i == 2004) {
            if (listener != null) {
                listener.startPlay();
            }
        }
        if (i == 2007) {
            if (listener != null) {
                listener.isLoading();
            }
        }
        if (i == 2006) {
            if (listener != null) {
                listener.playingEnd();
            }
        }
        if (i == 2005) {
            // Event 2005 carries buffered, played and total values in its bundle; all three are
            // read as ints and passed on unchanged.
            int playable = bundle.getInt("EVT_PLAYABLE_DURATION");
            if (listener != null) {
                listener.getBufferProgressChanged(playable);
            }
            int currentPlayProcess = bundle.getInt("EVT_PLAY_PROGRESS_MS");
            if (listener != null) {
                listener.getPlayProgressChanged(currentPlayProcess);
            }
            // The duration is reported once per played url. The flag is cleared when a new url
            // starts, so later progress events for the same video skip this step.
            if (!isSetMaxDuration) {
                int duration = bundle.getInt("EVT_PLAY_DURATION_MS");
                if (listener != null) {
                    listener.getPlayDuration(duration);
                }
                isSetMaxDuration = true;
            }
        }
        if (i == -2301) {
            if (listener != null) {
                listener.loseConnect();
            }
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

    }

    /**
     * Only clears the listener; the player keeps whatever stream it was playing.
     */
    public void onDestroy() {
        listener = null;
    }
}
