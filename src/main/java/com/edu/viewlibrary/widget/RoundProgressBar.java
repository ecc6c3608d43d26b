/*
 * A SurfaceView that draws a circular download indicator: a ring, a progress arc, and in the
 * middle either a percentage or, when isCheckPause is set, an icon for the current DownState.
 * setProgress and setStatus push a value into a PublishSubject that is debounced by 200 ms and
 * delivered on the main thread. There draw locks the surface canvas, paints everything and posts
 * it. draw does nothing until surfaceCreated has run, and that callback draws once itself. In icon
 * mode, clicks are throttled to one per 300 ms and report the current state to an OnCheckListener.
 */
package com.edu.viewlibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.download.DownState;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 环形进度条
 */
public class RoundProgressBar extends SurfaceView implements SurfaceHolder.Callback {

    //是否显示暂停/下载按钮样式
    private boolean isCheckPause = false;
    /**
     * 当前进度
     */
    private long progress;
    /**
     * 进度条最大的值
     */
    private long max;
    /**
     * 字体大小
     */
    private float textSize;
    /**
     * 文字颜色
     */
    private int textColor;
    /**
     * 线的宽度
     */

    private float lineWidth;

    private int roundBackColor;

    private float roundWidth;
    /**
     * 小圆的颜色
     */
    private int roundColor;
    /**
     * 大圆环的颜色
     */
    private int roundProgressColor;

    /**
     * 是否显示中间的进度
     */
    private boolean textIsDisplayable;

    /**
     * 空心或者实心
     */
    private int style;

    public static final int STROKE = 0;

    public static final int FILL = 1;

    private long lastTime;

    private SurfaceHolder surfaceHolder;
    private Paint paint;
    PublishSubject<Integer> subject;
    private Canvas canvas;
    /**
     * Current state for icon mode. The click handler moves DOWN to PAUSE, and setStatus or the
     * two-argument setProgress replace it.
     */
    private DownState status = DownState.START;
    private long lastClickTime;
    /**
     * Set by surfaceCreated. Until then draw returns without touching the holder.
     */
    private boolean isCreated;
    private boolean isLog;
    private Drawable vectorDrawable;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        paint = new Paint();
        lineWidth = getResources().getDimension(R.dimen.x1);
        initSubject();
        vectorDrawable = getContext().getResources().getDrawable(R.mipmap.ic_ashcan);

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        // 获取自定义属性和默认值
        roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, getResources().getColor(R.color.blue_deep));
        roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, getResources().getColor(R.color.blue_deep));
        textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, getResources().getColor(R.color.blue_deep));
        roundBackColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundBackColor, getResources().getColor(R.color.transparent));
        textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
        // max defaults to 0, which suppresses the arc until setMax is called.
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 0);
        textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        isCheckPause = mTypedArray.getBoolean(R.styleable.RoundProgressBar_isCheckPause, false);
        style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);
        mTypedArray.recycle();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLog)
                    Log.e("Tag2", "lastStatus" + status);
                // Clicks count only in icon mode, with a listener set, and when checkclickTime
                // finds more than 300 ms since the last accepted click.
                if (isCheckPause && listener != null && !checkclickTime()) {
                    switch (status) {
                        case PAUSE:
                        case START:
                            Log.e("Tag2", "PAUSE");
                            listener.onClickStatus(status);
                            break;
                        case DOWN:
                            Log.e("Tag2", "DOWN");
                            listener.onClickStatus(status);
                            // After DOWN is reported the local state becomes PAUSE, but no redraw
                            // is queued, so the pause icon appears only at the next setStatus or
                            // setProgress call.
                            status = DownState.PAUSE;
                            break;
                        case FINISH:
                            Log.e("Tag2", "FINISH");
                            listener.onClickStatus(status);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        isCreated = true;
        // checkTime skips this draw when its previous accepted call was within 300 ms.
        if (!checkTime())
            draw();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }

    public static interface OnCheckListener {
        void onClickStatus(DownState status);
    }

    private OnCheckListener listener;

    public void setOnPasueListener(OnCheckListener l) {
        listener = l;
    }

    private void initSubject() {
        subject = PublishSubject.create();
        // debounce keeps only the last value after 200 ms without a new one, so a burst of
        // progress updates produces one draw. The emitted number is ignored, and draw runs on the
        // main thread.
        subject.debounce(200, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        draw();
                    }
                });
    }

    public void setStatus(DownState status) {
        this.status = status;
        subject.onNext(2);
    }

    private void draw() {
        if (!isCreated)
            return;
        /**
         * 画最外层的大圆环
         */
        canvas = surfaceHolder.lockCanvas();
        // lockCanvas can return null when the surface is not valid, and drawing is then skipped.
        if (canvas == null) {
            return;
        }
        canvas.drawColor(Color.WHITE);
        // The circle is centred at (size/2, size/2), where size is the smaller of width and
        // height. For example, size 100 with roundWidth 5 gives centre 50 and radius 47.
        int centre = Math.min(getWidth(), getHeight()) / 2;
        int radius = (int) (centre - roundWidth / 2);
        // The fill in roundBackColor, transparent by default, sits under an outline in roundColor
        // drawn at lineWidth.
        paint.setColor(roundBackColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        canvas.drawCircle(centre, centre, radius, paint);
        paint.setColor(roundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        canvas.drawCircle(centre, centre, radius, paint);

        /**
         * 画进度百分比
         */
        if (!isCheckPause) {
            paint.setStrokeWidth(0);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setStyle(Paint.Style.FILL);
            paint.setTypeface(Typeface.DEFAULT);
            // The float division turns 37 of 200 into 18.5, which the cast makes 18. With max 0,
            // setProgress has clamped progress to 0, so 0/0 is NaN and the cast yields 0.
            int percent = (int) (((float) progress / (float) max) * 100);
            float textWidth = paint.measureText(percent + "");

            //进度为100时左移一点，使文字显示完全
            int offset = 0;
            // The number is drawn only when textIsDisplayable is set and the style is STROKE. At
            // 100 it moves 3 px left, and the percent sign follows at two thirds of the text size.
            if (textIsDisplayable && style == STROKE) {
                if (percent == 100) {
                    offset = 3;
                }
                canvas.drawText(percent + "", centre - textWidth / 2 - offset, centre + textSize / 2 - 5, paint);
                paint.setTextSize(textSize * 2 / 3);
                canvas.drawText("%", centre + textWidth / 2 - offset, centre + textSize / 2 - 4, paint);
            }
        } else {
            /**
             * 画中心基准图形
             */
            //画停止箭头等首选项按钮格式
            paint.setStrokeWidth(4);
            // Icon sizes scale with centre, and the figures below use centre 50.
            switch (status) {
                case START:
                    // START draws a downward arrow: a V from (25,50) through (50,75) to (75,50),
                    // plus a shaft from y 25 to y 75. It also resets progress to 0.
                    int x = centre / 2;
                    int y = centre / 2;

                    paint.setStrokeWidth(lineWidth);
                    paint.setStyle(Paint.Style.STROKE);
                    Path start = new Path();
                    start.moveTo(centre - x, centre);
                    start.lineTo(centre, centre + y);
                    start.lineTo(centre + x, centre);

                    start.moveTo(centre, centre - y);
                    start.lineTo(centre, centre + y);

                    canvas.drawPath(start, paint);
                    progress = 0;
                    break;
                case PAUSE:
                    //画正在暂停双长线样式
                    x = centre / 4;
                    y = centre / 3;
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawLine(centre - x, centre - y, centre - x, centre + y, paint);
                    canvas.drawLine(centre + x, centre - y, centre + x, centre + y, paint);
                    break;
                case DOWN:
                    //画正在下载小方框
                    x = centre / 3;
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(centre - x, centre - x, centre + x, centre + x, paint);
                    break;
                case FINISH:
                    //画完成的删除垃圾桶形式
                    canvas.drawColor(Color.WHITE);
                    vectorDrawable.setBounds(0, 0, getWidth(), getHeight());
                    vectorDrawable.draw(canvas);
                    break;
            }
        }

        /**
         * 画圆弧 ，画圆环的进度
         */
        if (isCheckPause && (status == DownState.FINISH || status == DownState.START)) {
            surfaceHolder.unlockCanvasAndPost(canvas);
            return;
        }
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundProgressColor);
        // The oval is the ring radius pulled in by lineWidth on every side.
        RectF oval = new RectF(centre - radius + lineWidth, centre - radius + lineWidth, centre + radius - lineWidth, centre + radius - lineWidth);
        switch (style) {
            case STROKE: {
                if (max != 0) {
                    paint.setStyle(Paint.Style.STROKE);
                    // The arc starts at 270 degrees, the top, and its sweep uses long arithmetic:
                    // progress 50 of 200 gives 18000/200 = 90 degrees. The max check avoids
                    // dividing by zero.
                    canvas.drawArc(oval, 270, 360 * progress / max, false, paint);  //根据进度画圆弧
                }
                break;
            }
            case FILL: {
                if (max != 0) {
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    // FILL draws a pie wedge through the centre and skips it at zero progress.
                    if (progress != 0)
                        canvas.drawArc(oval, 270, 360 * progress / max, true, paint);  //根据进度画圆弧
                }
                break;
            }
        }
        surfaceHolder.unlockCanvasAndPost(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width and height are measured separately, so the view can end up non-square; draw uses
        // the smaller side.
        int width = measureLong(widthMeasureSpec);
        int height = measureShort(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * 测量长方向
     */
    private int measureLong(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Without an exact size, the width is 100 plus horizontal padding, capped by any
            // AT_MOST limit. Padding of 10 and 10 under a limit of 80 gives min(120, 80) = 80,
            // while UNSPECIFIED keeps 120.
            result = 100 + getPaddingLeft() + getPaddingRight();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);  //wrap_content
            }
        }
        return result;
    }

    /**
     * 测量短方向
     */
    private int measureShort(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // The default height is 100, with no padding added.
            result = 100;
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);//wrap_content
            }
        }
        return result;
    }

    public synchronized long getMax() {
        return max;
    }

    /**
     * 设置进度的最大值
     */
    public synchronized void setMax(long max) {
        // Negative values are rejected. The new max applies at the next draw, which this setter
        // does not request.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized long getProgress() {
        return progress;
    }

    public boolean checkTime() {
        long now = SystemClock.elapsedRealtime();    //获取当前系统开机到现在的毫秒数(包括休眠时间)
        // A call is accepted, returning false and recording the time, only when more than 300 ms
        // have passed since the last accepted call. If a call was accepted at 1000, one at 1200 is
        // refused and one at 1400 is accepted.
        if (now > lastTime && now - lastTime > 300) {
            lastTime = now;
            return false;
        }
        return true;
    }

    public boolean checkclickTime() {
        long now = SystemClock.elapsedRealtime();    //获取当前系统开机到现在的毫秒数(包括休眠时间)
        // Same 300 ms rule as checkTime, but with its own lastClickTime, so clicks and surface
        // creation don't throttle each other.
        if (now > lastClickTime && now - lastClickTime > 300) {
            lastClickTime = now;
            return false;
        }
        return true;
    }

    /**
     * 设置进度，由于考虑多线程的问题，需要同步
     */
    public synchronized void setProgress(long progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped, so 150 with max 100 stores 100. After the clamp the next
        // condition always holds, so each non-negative call stores a value and queues a redraw.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            subject.onNext(1);
        }
    }

    /**
     * 同时设置进度与状态
     */

    public void setProgress(long progress, DownState downState) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            // Progress and state are replaced together before a single redraw is queued, so the
            // icon and the arc come from the same frame.
            this.status = downState;
            subject.onNext(0);
        }
    }


    public int getCricleColor() {
        return roundColor;
    }

    /**
     * The colour, text size and width setters only store values. They show at the next draw, which
     * none of them requests.
     */
    public void setCricleColor(int cricleColor) {
        this.roundColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return roundProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.roundProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public boolean isLog() {
        return isLog;
    }

    public void setLog(boolean log) {
        isLog = log;
    }
}
