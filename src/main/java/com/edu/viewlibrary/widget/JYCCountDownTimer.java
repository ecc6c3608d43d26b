/*
 * Wraps a CountDownTimerUtils that runs for 60 seconds with a one-second tick. It reports the
 * remaining whole seconds as text such as "42s" and signals the listener when the count ends. The
 * timer is built in the constructor, so startTimer can be called right after construction;
 * onDestroy stops it and drops the listener.
 */
package com.edu.viewlibrary.widget;

/**
 * 倒计时工具
 */
public class JYCCountDownTimer {
    private CountDownTimerUtils timer;
    private CountTimerListener listener;

    public JYCCountDownTimer(CountTimerListener listener) {
        this.listener = listener;
        initTimer();
    }

    private void initTimer() {
        timer = new CountDownTimerUtils(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (JYCCountDownTimer.this.listener != null) {
                    // Division truncates, so 41999 ms remaining is reported as "41s".
                    JYCCountDownTimer.this.listener.getProgress(String.valueOf(millisUntilFinished / 1000) + "s");
                }
            }

            @Override
            public void onFinish() {
                JYCCountDownTimer.this.listener.cancel();
            }
        };
    }

    /**
     * 开始计时
     */
    public void startTimer() {
        timer.start();
    }

    /**
     * 取消计时
     */
    public void cancelTimer() {
        listener.cancel();
        timer.cancel();
        timer.onFinish();
    }

    /**
     * 销毁
     */
    public void onDestroy() {
        timer.cancel();
        if (listener != null) {
            listener = null;
        }
    }
    /**
     * 倒计时监听
     */
    public interface CountTimerListener {
        /**
         * 倒计时取消
         */
        void cancel();

        /**
         * 获得倒计时进度
         * @param progress 进度
         */
        void getProgress(String progress);
    }

}
