/*
 * Custom view that draws a circular progress ring with a play or pause icon on top. Each
 * constructor runs init(), which sets up the two stroke paints and decodes both icons once. onDraw
 * paints the background circle, then an arc covering mProgress/mMaxProgress of a full turn, then
 * the icon chosen by palyStatus. setProgress and setPalyStatus call postInvalidate, which may be
 * called off the UI thread; setMaxProgress and initView change state without requesting a redraw.
 */
package com.edu.utilslibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dlrj.xlog.XLog;

public class PlayerProgressButton extends View {
    public PlayerProgressButton(Context context) {
        super(context);
        init();
    }

    public PlayerProgressButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayerProgressButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PlayerProgressButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private Paint mBgPaint;
    private Paint mForPaint;
    private RectF mRectF;
    private Bitmap pauseBitmap;
    private Bitmap playBitmap;

    /**
     * Field initializers run after super() returns and before init(), so these values are already
     * set when init() builds the paints, even though they are declared below the constructors.
     */
    private int themeColor = Color.parseColor("#00a4ea");
    private int bgLineColor = Color.parseColor("#E6E6E6");
    private int bgLineWidth = 3;
    private float mProgress = 0;
    private float mMaxProgress = 100;
    private boolean palyStatus = false;

    private void init() {
        mRectF = new RectF();

        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setColor(bgLineColor);
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(bgLineWidth);

        mForPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mForPaint.setColor(themeColor);
        mForPaint.setStyle(Paint.Style.STROKE);
        // The progress stroke is twice the background stroke, in pixels: 6 against 3.
        mForPaint.setStrokeWidth(bgLineWidth * 2);

        pauseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.raw_pause);
        playBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.raw_play);

    }

    public void initView() {
        mProgress = 0;
        mMaxProgress = 100;
        palyStatus = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();
        // The radius comes from the shorter side, and the ring is centred at (radius, radius), so on a
        // non-square view it sits in the top-left square.
        int radius = Math.min(viewWidth, viewHeight) / 2;
        XLog.e("PlayerProgressButton", "" + viewWidth + viewHeight);
        canvas.drawCircle(radius, radius, radius - bgLineWidth, mBgPaint);

        // With bgLineWidth 3, integer maths gives 3*3/2 = 4, so the arc bounds sit 4 pixels inside
        // each edge and follow the full view size, not the square used for the circle.
        mRectF.left = bgLineWidth * 3 / 2;
        mRectF.top = bgLineWidth * 3 / 2;
        mRectF.right = viewWidth - bgLineWidth * 3 / 2;
        mRectF.bottom = viewHeight - bgLineWidth * 3 / 2;
        // The sweep starts at -90 degrees, the top, and runs clockwise; progress 25 of 100 sweeps
        // 90 degrees.
        canvas.drawArc(mRectF, -90, 360 * (mProgress / mMaxProgress), false, mForPaint);

        if (palyStatus) {
            // The icon is stretched to the whole view and drawn last, over the ring.
            canvas.drawBitmap(pauseBitmap, null, new RectF(0, 0, viewWidth, viewHeight), null);
        } else {
            canvas.drawBitmap(playBitmap, null, new RectF(0, 0, viewWidth, viewHeight), null);
        }
    }

    public void setProgress(float progress) {
        mProgress = progress;
        postInvalidate();
    }

    public void setMaxProgress(float maxProgress) {
        // Nothing is invalidated here, so a new maximum shows on the next redraw.
        mMaxProgress = maxProgress;
    }

    public void setPalyStatus(boolean isPlaying) {
        palyStatus = isPlaying;
        postInvalidate();
    }
}
