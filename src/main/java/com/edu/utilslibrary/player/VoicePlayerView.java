/*
 * Drives at most one MediaPlayer at a time. startPlayer creates it and prepares it asynchronously;
 * onPrepared sets the prepared flag, starts playback and begins polling the position. The click
 * handlers, the seek listener and the polling task all check mediaPlayer and prepared before
 * touching the player. release() is the one teardown path: startPlayer, dismiss, the error
 * listener and detachment all use it. The seek bar's max is the duration in milliseconds, so its
 * progress values are playback positions in milliseconds.
 */
package com.edu.utilslibrary.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.edu.utilslibrary.R;

import java.io.IOException;
import java.util.Locale;

/**
 * A small audio player bar: play/pause, a seek bar, "played/total" time and a close button.
 * It starts hidden; show() reveals it, startPlayer(url) streams a file, dismiss() stops playing
 * and hides it again.
 */
public class VoicePlayerView extends FrameLayout {

    private static final long PROGRESS_INTERVAL_MS = 500;

    private final ImageView playBtn;
    private final SeekBar seekBar;
    private final TextView timeTv;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MediaPlayer mediaPlayer;
    /**
     * True only between onPrepared and the next release(); MediaPlayer calls such as seekTo and
     * getDuration are made only while it is set.
     */
    private boolean prepared = false;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && prepared) {
                int position = mediaPlayer.getCurrentPosition();
                seekBar.setProgress(position);
                updateTime(position, mediaPlayer.getDuration());
                // Re-posts only while playing, so polling ends by itself on pause or completion;
                // togglePlay posts it again on resume.
                if (mediaPlayer.isPlaying()) {
                    handler.postDelayed(this, PROGRESS_INTERVAL_MS);
                }
            }
        }
    };

    public VoicePlayerView(Context context) {
        this(context, null);
    }

    public VoicePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoicePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.utils_view_voice_player, this, true);
        playBtn = findViewById(R.id.utils_voice_play_iv);
        seekBar = findViewById(R.id.utils_voice_seek_bar);
        timeTv = findViewById(R.id.utils_voice_time_tv);
        ImageView closeBtn = findViewById(R.id.utils_voice_close_iv);

        playBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // fromUser filters out the setProgress calls made by progressTask, which would
                // otherwise seek the player to where it already is.
                if (fromUser && mediaPlayer != null && prepared) {
                    mediaPlayer.seekTo(progress);
                    updateTime(progress, mediaPlayer.getDuration());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // Hidden until show() is called.
        setVisibility(GONE);
    }

    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Stops and releases the player and hides the bar.
     */
    public void dismiss() {
        release();
        setVisibility(GONE);
    }

    /**
     * Streams url from the start, replacing whatever was playing. Playback begins once the
     * stream is prepared.
     */
    public void startPlayer(String url) {
        // Frees any earlier player and its pending progress task, and clears prepared, so the
        // controls ignore input until the new stream is ready.
        release();
        seekBar.setProgress(0);
        updateTime(0, 0);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // For a 95000 ms clip the bar runs from 0 to 95000 and the total reads 01:35.
                seekBar.setMax(mp.getDuration());
                mp.start();
                playBtn.setImageResource(android.R.drawable.ic_media_pause);
                handler.post(progressTask);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Stops polling, then pins the bar and time to the end, since the last poll may
                // have fallen short of it.
                handler.removeCallbacks(progressTask);
                playBtn.setImageResource(android.R.drawable.ic_media_play);
                seekBar.setProgress(seekBar.getMax());
                updateTime(mp.getDuration(), mp.getDuration());
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                release();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
            // setDataSource and prepareAsync failures are thrown at once, so the half-built player
            // is released here instead of waiting for onError.
            release();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    private void togglePlay() {
        // Taps before the stream is prepared do nothing.
        if (mediaPlayer == null || !prepared) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(progressTask);
            playBtn.setImageResource(android.R.drawable.ic_media_play);
        } else {
            mediaPlayer.start();
            playBtn.setImageResource(android.R.drawable.ic_media_pause);
            handler.post(progressTask);
        }
    }

    private void release() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            // release() and the null assignment run whether or not stop() succeeded.
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        // Resets the button, so a failed or replaced stream never leaves the pause icon showing.
        playBtn.setImageResource(android.R.drawable.ic_media_play);
    }

    private void updateTime(int positionMs, int durationMs) {
        timeTv.setText(getContext().getString(R.string.utils_voice_time_format,
                formatTime(positionMs), formatTime(durationMs)));
    }

    private static String formatTime(int ms) {
        // A negative value clamps to zero. 95000 ms gives 95 s, which is "01:35"; minutes are not
        // capped, so 3725000 ms gives "62:05".
        int seconds = Math.max(ms, 0) / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
