/*
 * Clips all of the view's drawing, background and image alike, to a rounded rectangle with a fixed
 * 5 dp corner radius. onSizeChanged rebuilds the clip path from the new size, and draw applies
 * that path around the whole draw pass.
 */
package com.edu.viewlibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * ImageView whose picture and background are clipped to a rectangle with rounded corners.
 */
public class RoundImageView extends ImageView {

    private static final float DEFAULT_RADIUS_DP = 5f;
    /**
     * Filled only in onSizeChanged, so it covers the current view size and stays empty until the
     * first size is set.
     */
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float radius;

    public RoundImageView(Context context) {
        super(context);
        init();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The radius is converted from dp once, at construction.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_RADIUS_DP, getResources().getDisplayMetrics());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        bounds.set(0, 0, w, h);
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restoreToCount keep the clip to this view's own drawing, so views drawn later
        // on the same canvas are not clipped.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
