/*
 * Shares one CountDownTimerUtils, built with 60000 and 1000, and forwards its callbacks to a
 * single listener. onTick reports whole remaining seconds as text, and onFinish calls the
 * listener's cancel. getInstance uses double-checked locking on a volatile field. The timer is
 * built once in the private constructor and started through startTimer.
 */
package com.edu.viewlibrary.widget;

/**
 * 描述：连续计时管理
 */

public class CountDownManager {

    private static volatile CountDownManager manager;
    private CountDownTimerUtils timer;

    public interface CountTimerListener {
        void getProgress(String progress);

        void cancel();
    }

    private CountTimerListener listener;

    public void setListener(CountTimerListener listener) {
        this.listener = listener;
    }

    public static CountDownManager getInstance() {
        if (manager == null) {
            synchronized (CountDownManager.class) {
                if (manager == null) {
                    manager = new CountDownManager();
                }
            }
        }
        return manager;
    }

    private CountDownManager() {
        initTimer();
    }

    private void initTimer() {
        timer = new CountDownTimerUtils(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    // Whole seconds plus "s": 45300 remaining gives 45300 / 1000 = 45, reported as
                    // "45s".
                    listener.getProgress(String.valueOf(millisUntilFinished / 1000) + "s");
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.cancel();
                }
            }
        };
    }

    /**
     * 启动
     */
    public void startTimer() {
        if (timer != null) {
            timer.start();
        }
    }

    /**
     * 停止
     */
    public void cancelTimer() {
        if (listener != null) {
            listener.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (timer != null) {
            timer.onFinish();
        }
    }

    /**
     * Only drops the listener; later timer callbacks find it null and do nothing.
     */
    public void onDestroy() {
        if (listener != null) {
            listener = null;
        }
    }
}
