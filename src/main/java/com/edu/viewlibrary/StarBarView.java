/*
 * Draws five grey stars and lays orange over each one, clipped to the part of that star the rating
 * covers. When touch is allowed, it turns the x position of a touch into a whole star count.
 * onMeasure asks for five 16dp stars with 4dp gaps. onSizeChanged then fits the real star size to
 * the given bounds and rebuilds the one shared star path, which onDraw moves into each slot.
 * starRating is the state that setStarRating, touch and drawing all share. The listener is called
 * from touch alone, never from setStarRating.
 */
package com.edu.viewlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five-star rating bar. It shows fractional ratings (3.5 fills three and a half stars); unless it
 * is an indicator, tapping or dragging sets a whole number of stars and tells the listener.
 */
public class StarBarView extends View {

    private static final int STAR_COUNT = 5;
    private static final int COLOR_FILLED = Color.parseColor("#FFA726");
    private static final int COLOR_EMPTY = Color.parseColor("#E0E0E0");

    /**
     * Kept in 0..5 by setStarRating and set to a whole number from 1 to 5 by touch. It starts at
     * 0.
     */
    private float starRating;
    private boolean isIndicator;
    private StarChangeListener listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    /**
     * Used only when measuring; the stars that are drawn use starSize.
     */
    private float defaultStarSize;
    private float spacing;
    /**
     * Stays 0 until onSizeChanged runs, and while it is 0 onDraw draws nothing.
     */
    private float starSize;

    public interface StarChangeListener {
        void starChange(int starNum);
    }

    public StarBarView(Context context) {
        super(context);
        init();
    }

    public StarBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StarBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The 16dp is turned into pixels for the current screen density, so at density 2 it
        // becomes 32 px.
        defaultStarSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        paint.setStyle(Paint.Style.FILL);
    }

    public void setStarRating(float rating) {
        // Clamped to 0..5 stars.
        starRating = Math.max(0, Math.min(STAR_COUNT, rating));
        invalidate();
    }

    public float getStarRating() {
        return starRating;
    }

    /**
     * true: display only; false: the user can set the rating by touch.
     */
    public void setIsIndicator(boolean isIndicator) {
        this.isIndicator = isIndicator;
    }

    public void setListener(StarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2 this asks for 5 * 32 + 4 * 8 = 192 px plus padding; resolveSize lets an
        // exact or at-most size from the parent take precedence.
        int wantedWidth = (int) (defaultStarSize * STAR_COUNT + spacing * (STAR_COUNT - 1)) + getPaddingLeft() + getPaddingRight();
        int wantedHeight = (int) defaultStarSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The star size is the smaller of the width share and the height, so the stars stay square
        // and fit both ways. For example, w = 200 with no padding and spacing 8 gives (200 - 32) /
        // 5 = 33.6, and with h = 30 the size is 30.
        float byWidth = (w - getPaddingLeft() - getPaddingRight() - spacing * (STAR_COUNT - 1)) / STAR_COUNT;
        float byHeight = h - getPaddingTop() - getPaddingBottom();
        // Clamped at 0 so that padding larger than the view gives an empty bar instead of a
        // negative size.
        starSize = Math.max(0, Math.min(byWidth, byHeight));
        // The path is built in pixel coordinates of starSize, so it has to be rebuilt at every
        // size change.
        buildStarPath(starSize);
    }

    /**
     * Five-pointed star inside a size x size square at the origin.
     */
    private void buildStarPath(float size) {
        starPath.reset();
        float cx = size / 2f;
        float cy = size / 2f;
        float outer = size / 2f;
        // Inner vertices sit at 0.382 of the outer radius, which sets how deep the notches between
        // the points are.
        float inner = outer * 0.382f;
        // There are ten vertices 36 degrees apart that alternate between tip and notch. They start
        // at -90 degrees, so the first tip points straight up.
        for (int i = 0; i < 10; i++) {
            float r = (i % 2 == 0) ? outer : inner;
            double angle = Math.toRadians(-90 + i * 36);
            float x = (float) (cx + r * Math.cos(angle));
            // The bottom tips reach only about 0.81 of the radius below the centre while the top
            // tip reaches the full radius, so this shift of a tenth of the radius roughly centres
            // the star in its square.
            float y = (float) (cy + r * Math.sin(angle) + outer * 0.1f);
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (starSize <= 0) {
            return;
        }
        // Centres the row of stars vertically inside the padded height when the view is taller
        // than starSize.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - starSize) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            // Slots are starSize + spacing apart and start at the left padding, so any extra width
            // ends up after the last star.
            float left = getPaddingLeft() + i * (starSize + spacing);
            canvas.save();
            canvas.translate(left, top);
            // The grey star is drawn first so that whatever part is not filled still shows.
            paint.setColor(COLOR_EMPTY);
            canvas.drawPath(starPath, paint);
            // For a rating of 3.5, stars 0-2 get 1, star 3 gets 0.5, and star 4 gets 0 because
            // -0.5 is clamped.
            float fill = Math.max(0, Math.min(1, starRating - i));
            if (fill > 0) {
                // The clip is in translated coordinates, so it covers only the left fill fraction
                // of this star. restore removes both the clip and the translation before the next
                // star.
                canvas.clipRect(0, 0, starSize * fill, starSize);
                paint.setColor(COLOR_FILLED);
                canvas.drawPath(starPath, paint);
            }
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // As an indicator or when disabled, the view falls back to default View handling and the
        // rating does not change.
        if (isIndicator || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops the parent from intercepting the gesture, so the following MOVE and UP
                // events still reach this view.
                getParent().requestDisallowInterceptTouchEvent(true);
                updateFromTouch(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                updateFromTouch(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                updateFromTouch(event.getX());
                // Reports a click on release, which lets click listeners and accessibility
                // services see the tap.
                performClick();
                return true;
            default:
                // Other actions, such as CANCEL, are consumed without changing anything, so the
                // rating keeps the value from the last MOVE.
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void updateFromTouch(float x) {
        // The touched star and all before it are filled; touching left of the bar gives 1 star.
        int stars = (int) Math.ceil((x - getPaddingLeft()) / (starSize + spacing));
        stars = Math.max(1, Math.min(STAR_COUNT, stars));
        // A fractional rating set earlier never equals a whole count, so the first touch always
        // notifies. After that, a drag inside one star does not call the listener again.
        if (stars != starRating) {
            starRating = stars;
            invalidate();
            if (listener != null) {
                listener.starChange(stars);
            }
        }
    }
}
