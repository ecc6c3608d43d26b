package com.edu.viewlibrary.widget.countdownview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import com.edu.viewlibrary.widget.CountDownTimerUtils;

import java.util.Locale;

/**
 * Shows the time left as "HH:mm:ss" (with "N天 " in front when a day or more is left), ticking
 * every second, and calls the end listener when it reaches zero.
 */
public class CountdownView extends TextView {

    private static final long INTERVAL = 1000;

    private CountDownTimerUtils timer;
    private OnCountdownEndListener onCountdownEndListener;
    /**
     * elapsedRealtime at which the countdown ends; 0 when none is running.
     */
    private long endTime;

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.onCountdownEndListener = listener;
    }

    /**
     * Starts counting down from millis milliseconds, replacing any running countdown.
     */
    public void start(long millis) {
        stopTimer();
        endTime = SystemClock.elapsedRealtime() + millis;
        runTimer(millis);
    }

    private void runTimer(long millis) {
        if (millis <= 0) {
            showTime(0);
            endTime = 0;
            if (onCountdownEndListener != null) {
                onCountdownEndListener.onEnd(this);
            }
            return;
        }
        showTime(millis);
        timer = new CountDownTimerUtils(millis, INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                showTime(0);
                endTime = 0;
                if (onCountdownEndListener != null) {
                    onCountdownEndListener.onEnd(CountdownView.this);
                }
            }
        };
        timer.start();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void showTime(long millis) {
        // Rounded up, so the last second still shows 00:00:01.
        long totalSeconds = (millis + 999) / 1000;
        long days = totalSeconds / 86400;
        long hours = totalSeconds % 86400 / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        String time = String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
        setText(days > 0 ? days + "天 " + time : time);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resume a countdown that was stopped when the view left the window.
        if (endTime != 0 && timer == null) {
            runTimer(endTime - SystemClock.elapsedRealtime());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTimer();
        super.onDetachedFromWindow();
    }
}
