/*
 * Lets the user frame part of a picture by panning and pinch-zooming it under a fixed focus frame,
 * then cuts that part out. Every change to the setters, the bitmap or the view size goes through
 * initImage, which rebuilds the frame rectangle and path and resets mMatrix. Touch and scale
 * gestures then change mMatrix, and keepFocusCovered pulls the picture back after each change.
 * onDraw paints the mask and border from the frame path, and getCropBitmap inverts mMatrix to map
 * the frame back into bitmap pixels. mMinScale, set in initImage, bounds the zoom on both sides.
 */
package com.edu.viewlibrary.photopicker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view for cropping: a focus frame (rectangle or circle) sits in the middle, the area around
 * it is dimmed, and the picture can be dragged and pinch-zoomed under it but always covers the
 * frame. getCropBitmap cuts out what lies inside the frame.
 */
public class CropImageView extends ImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }

    /**
     * Zoom ceiling, as a multiple of mMinScale.
     */
    private static final float MAX_SCALE = 4f;

    /**
     * Frame shape and requested size in pixels. The size is shrunk to fit the view in initImage.
     */
    private Style mStyle = Style.RECTANGLE;
    private int mFocusWidth = 250;
    private int mFocusHeight = 250;
    private final RectF mFocusRect = new RectF();
    private final Matrix mMatrix = new Matrix();
    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mFocusPath = new Path();
    private Bitmap mBitmap;
    /**
     * Smallest scale at which the picture still covers the frame; any zoom is clamped to between
     * this and MAX_SCALE times this.
     */
    private float mMinScale = 1f;
    /**
     * Last pointer position, used to turn ACTION_MOVE events into drag deltas.
     */
    private float mLastX;
    private float mLastY;
    private ScaleGestureDetector mScaleDetector;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Matrix scale type makes the ImageView draw the bitmap through mMatrix.
        setScaleType(ScaleType.MATRIX);
        mMaskPaint.setColor(0xAF000000);
        mMaskPaint.setStyle(Paint.Style.FILL);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // Border width is one density-independent pixel.
        mBorderPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Works on the current scale rather than the factor alone so the clamp holds
                // across a whole gesture. For example, with mMinScale 0.5 the ceiling is 2.0; at
                // scale 1.8 a factor of 1.2 would give 2.16, so the factor becomes 2 / 1.8, about
                // 1.11.
                float current = getCurrentScale();
                // The picture may not shrink below the frame nor grow past MAX_SCALE times that.
                if (current * factor < mMinScale) factor = mMinScale / current;
                if (current * factor > mMinScale * MAX_SCALE) factor = mMinScale * MAX_SCALE / current;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Zooming out around an off-centre focus can expose an edge, so the picture is
                // pulled back before it is drawn.
                keepFocusCovered();
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    public void setFocusStyle(Style style) {
        mStyle = style;
        initImage();
    }

    public void setFocusWidth(int width) {
        mFocusWidth = width;
        initImage();
    }

    public void setFocusHeight(int height) {
        mFocusHeight = height;
        initImage();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The bitmap is kept here because the frame fit, the cover check and the crop all need its
        // pixel size.
        mBitmap = bm;
        super.setImageBitmap(bm);
        initImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A view that had no size when the bitmap or frame was set gets its frame and matrix here,
        // once layout gives it one.
        initImage();
    }

    /**
     * Centres the frame in the view (shrunk to fit when the view is smaller) and scales the
     * picture so that it just covers the frame.
     */
    private void initImage() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Before layout the size is 0. Nothing is computed then, and onSizeChanged calls this
        // again later.
        if (viewWidth == 0 || viewHeight == 0) return;
        float fw = mFocusWidth;
        float fh = mFocusHeight;
        // The frame only ever shrinks, keeping its aspect ratio. For example, a 250x250 frame in a
        // 200-wide view gets fit = 0.8, giving 200x200.
        float fit = Math.min(1f, Math.min(viewWidth / fw, viewHeight / fh));
        fw *= fit;
        fh *= fit;
        mFocusRect.set((viewWidth - fw) / 2f, (viewHeight - fh) / 2f, (viewWidth + fw) / 2f, (viewHeight + fh) / 2f);
        mFocusPath.reset();
        if (mStyle == Style.CIRCLE) {
            // The circle fits the shorter side of the frame rectangle. The mask, the border and
            // the cover check still use the full rectangle.
            mFocusPath.addCircle(mFocusRect.centerX(), mFocusRect.centerY(), Math.min(fw, fh) / 2f, Path.Direction.CCW);
        } else {
            mFocusPath.addRect(mFocusRect, Path.Direction.CCW);
        }
        if (mBitmap != null) {
            int bw = mBitmap.getWidth();
            int bh = mBitmap.getHeight();
            // The larger of the two ratios makes both sides cover the frame. For example, a
            // 1000x500 bitmap under a 250x250 frame gives max(0.25, 0.5) = 0.5, so the bitmap is
            // drawn at 500x250.
            mMinScale = Math.max(fw / bw, fh / bh);
            // Any earlier pan or zoom is dropped, so a change of frame style or size recentres the
            // picture.
            mMatrix.reset();
            mMatrix.postScale(mMinScale, mMinScale);
            // Centres the scaled bitmap on the frame. For example, with the frame centred at (540,
            // 960) and the bitmap drawn at 500x250, the bitmap's top-left lands at (290, 835).
            mMatrix.postTranslate(mFocusRect.centerX() - bw * mMinScale / 2f, mFocusRect.centerY() - bh * mMinScale / 2f);
            setImageMatrix(mMatrix);
        }
        invalidate();
    }

    private float getCurrentScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        // mMatrix only ever receives uniform scales and translations, so the x scale entry is the
        // whole zoom.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Moves the picture back so that no edge of it lies inside the frame.
     */
    private void keepFocusCovered() {
        if (mBitmap == null) return;
        // The bitmap bounds, mapped through mMatrix, give where the picture lies on screen now.
        RectF image = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(image);
        float dx = 0;
        float dy = 0;
        // Only one side per axis can be short, because the scale is never below mMinScale and so
        // the picture is at least as wide and tall as the frame. The else branch therefore needs
        // no second check.
        if (image.left > mFocusRect.left) dx = mFocusRect.left - image.left;
        else if (image.right < mFocusRect.right) dx = mFocusRect.right - image.right;
        if (image.top > mFocusRect.top) dy = mFocusRect.top - image.top;
        else if (image.bottom < mFocusRect.bottom) dy = mFocusRect.bottom - image.bottom;
        mMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a bitmap there is nothing to move, and the events go to the normal ImageView
        // handling.
        if (mBitmap == null) return super.onTouchEvent(event);
        // The scale detector sees every event first, so isInProgress below reflects this event.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a single-finger move that is not part of a pinch pans the picture.
                if (event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    keepFocusCovered();
                    setImageMatrix(mMatrix);
                }
                // The last position is updated even while pinching, so the drag that follows does
                // not jump.
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger continues the drag from where it is.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(index);
                mLastY = event.getY(index);
                break;
        }
        // Consuming every event keeps the following MOVE and UP events coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The frame is empty until initImage has run with a view size, and until then no mask is
        // drawn.
        if (mFocusRect.isEmpty()) return;
        canvas.save();
        Path mask = new Path();
        // Even-odd filling leaves the area inside the frame path unfilled, because it lies inside
        // both the view rectangle and the frame. Only the surroundings are dimmed.
        mask.setFillType(Path.FillType.EVEN_ODD);
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mask.addPath(mFocusPath);
        canvas.drawPath(mask, mMaskPaint);
        canvas.drawPath(mFocusPath, mBorderPaint);
        canvas.restore();
    }

    /**
     * Cuts out the picture under the frame and scales it to expectWidth x expectHeight. With the
     * circle style the corners outside the circle are made transparent unless isSaveRectangle is
     * set. Returns null when no picture is shown.
     */
    public Bitmap getCropBitmap(int expectWidth, int expectHeight, boolean isSaveRectangle) {
        if (mBitmap == null || mFocusRect.isEmpty()) return null;
        Matrix inverse = new Matrix();
        // The inverse matrix takes screen coordinates back to bitmap pixels. For example, with
        // scale 0.5 and offset (290, 835), the frame from (415, 835) to (665, 1085) maps to bitmap
        // pixels from (250, 0) to (750, 500), a 500x500 crop.
        mMatrix.invert(inverse);
        RectF src = new RectF(mFocusRect);
        inverse.mapRect(src);
        // Rounding can push the mapped rectangle a pixel past the bitmap, so it is clipped to the
        // bitmap's bounds.
        int left = Math.max(0, Math.round(src.left));
        int top = Math.max(0, Math.round(src.top));
        int width = Math.min(mBitmap.getWidth() - left, Math.round(src.width()));
        int height = Math.min(mBitmap.getHeight() - top, Math.round(src.height()));
        if (width <= 0 || height <= 0) return null;
        Bitmap cropped = Bitmap.createBitmap(mBitmap, left, top, width, height);
        // Scaling happens only for a positive target size that differs from the crop. A 0 in
        // either dimension keeps the crop at its native size.
        if (expectWidth > 0 && expectHeight > 0 && (expectWidth != width || expectHeight != height)) {
            cropped = Bitmap.createScaledBitmap(cropped, expectWidth, expectHeight, true);
        }
        if (mStyle == Style.CIRCLE && !isSaveRectangle) {
            // The circle uses the shorter side of the crop, so a non-square crop loses its longer
            // edges.
            int size = Math.min(cropped.getWidth(), cropped.getHeight());
            Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(circle);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The shader paints the cropped pixels into the circle drawn below.
            paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
            cropped = circle;
        }
        return cropped;
    }
}
