/*
 * Stand-in for the video-on-demand player of com.tencent.rtmp (no registry serves this SDK).
 * It keeps the play state the app's players read (playing, paused, position, rate) and sends
 * the events they listen for on the main thread, without fetching or decoding any video:
 * 2004 when playback begins, 2005 every second while playing, 2006 when the position reaches the
 * duration, -2301 when the media cannot be opened. The duration comes from the media's metadata
 * (MediaMetadataRetriever); when it is unknown (0), playback never ends by itself.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.IOException;
import java.util.HashMap;

public class TXVodPlayer {
    private static final int PLAY_EVT_PLAY_BEGIN = 2004;
    private static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    private static final int PLAY_EVT_PLAY_END = 2006;
    private static final int PLAY_ERR_NET_DISCONNECT = -2301;
    private static final long PROGRESS_INTERVAL_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener listener;
    private TXCloudVideoView playerView;
    private boolean autoPlay = true;
    private String url;
    private boolean playing;
    private boolean begun;
    private double positionMs;
    private long durationMs;
    private float rate = 1f;
    private long lastTick;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            advance();
            if (durationMs > 0 && positionMs >= durationMs) {
                positionMs = durationMs;
                playing = false;
                send(PLAY_EVT_PLAY_END, new Bundle());
                return;
            }
            send(PLAY_EVT_PLAY_PROGRESS, progressBundle());
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
    }

    /**
     * Caching is not simulated: the stand-in fetches no media.
     */
    public void setConfig(TXVodPlayConfig config) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    /**
     * Older name for the listener setter; the app only passes null to detach.
     */
    public void setPlayListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Opens the media at url and, with auto play on, starts playing from 0. Returns 0, or -1 for
     * an empty url.
     */
    public int startPlay(String playUrl) {
        if (TextUtils.isEmpty(playUrl)) {
            return -1;
        }
        handler.removeCallbacksAndMessages(null);
        url = playUrl;
        positionMs = 0;
        playing = false;
        begun = false;
        durationMs = readDurationMs(playUrl);
        if (durationMs < 0) {
            durationMs = 0;
            url = null;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    send(PLAY_ERR_NET_DISCONNECT, new Bundle());
                }
            });
            return 0;
        }
        if (autoPlay) {
            play();
        }
        return 0;
    }

    /**
     * Stops playback and forgets the media; no more events are sent.
     */
    public int stopPlay(boolean clearLastFrame) {
        handler.removeCallbacksAndMessages(null);
        url = null;
        playing = false;
        begun = false;
        positionMs = 0;
        durationMs = 0;
        return 0;
    }

    public void pause() {
        if (playing) {
            advance();
            playing = false;
            handler.removeCallbacks(tick);
        }
    }

    public void resume() {
        if (url != null && !playing && (durationMs == 0 || positionMs < durationMs)) {
            play();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Moves to the given time in seconds, within the known duration.
     */
    public void seek(int seconds) {
        seek((float) seconds);
    }

    public void seek(float seconds) {
        if (playing) {
            advance();
        }
        double target = Math.max(0, seconds * 1000.0);
        if (durationMs > 0) {
            target = Math.min(target, durationMs);
        }
        positionMs = target;
    }

    public void setRate(float rate) {
        if (playing) {
            advance();
        }
        this.rate = rate;
    }

    private void play() {
        playing = true;
        lastTick = SystemClock.elapsedRealtime();
        if (!begun) {
            begun = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    send(PLAY_EVT_PLAY_BEGIN, new Bundle());
                }
            });
        }
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, PROGRESS_INTERVAL_MS);
    }

    private void advance() {
        long now = SystemClock.elapsedRealtime();
        positionMs += (now - lastTick) * rate;
        lastTick = now;
    }

    /**
     * The bundle carries each time in seconds and in milliseconds, under the keys the players read.
     * Nothing is buffered, so the playable length is the whole media when its duration is known.
     */
    private Bundle progressBundle() {
        int progressMs = (int) positionMs;
        int playableMs = durationMs > 0 ? (int) durationMs : progressMs;
        Bundle bundle = new Bundle();
        bundle.putInt("EVT_PLAY_PROGRESS", progressMs / 1000);
        bundle.putInt("EVT_PLAY_PROGRESS_MS", progressMs);
        bundle.putInt("EVT_PLAY_DURATION", (int) (durationMs / 1000));
        bundle.putInt("EVT_PLAY_DURATION_MS", (int) durationMs);
        bundle.putInt("EVT_PLAYABLE_DURATION", playableMs / 1000);
        bundle.putInt("EVT_PLAYABLE_DURATION_MS", playableMs);
        return bundle;
    }

    private void send(int event, Bundle param) {
        if (listener != null) {
            listener.onPlayEvent(this, event, param);
        }
    }

    /**
     * Reads the duration from the media's metadata: 0 when it is not given, -1 when the media
     * cannot be opened.
     */
    private static long readDurationMs(String playUrl) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(playUrl, new HashMap<String, String>());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return TextUtils.isEmpty(duration) ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return -1;
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }
}
