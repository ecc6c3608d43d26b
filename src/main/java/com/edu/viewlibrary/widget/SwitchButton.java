/*
 * Draws an on/off switch from a boolean state and a thumbFraction between 0 and 1. onDraw turns
 * the fraction into the track colour and the thumb position. setChecked and toggle both go through
 * animateThumb, which animates the fraction to the new end, or sets it directly when the view is
 * not attached. Only toggle calls the listener. Touch handling uses the touch slop to tell a tap
 * from a drag: a tap goes through performClick, which toggles, and a drag toggles only if it ends
 * on the other half.
 */
package com.edu.viewlibrary.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Checkable;

/**
 * On/off switch drawn as a rounded track with a round thumb. A tap toggles it and tells the
 * OnCheckedChangeListener; setChecked changes the state without calling the listener.
 */
public class SwitchButton extends View implements Checkable {

    private static final int COLOR_ON = Color.parseColor("#51D367");
    private static final int COLOR_OFF = Color.parseColor("#DDDDDD");
    private static final int COLOR_THUMB = Color.WHITE;
    private static final int ANIMATION_DURATION = 200;

    /**
     * checked is the real state; thumbFraction can lag behind it while an animation runs.
     */
    private boolean checked;
    private OnCheckedChangeListener onCheckedChangeListener;
    /**
     * Thumb position from 0 (off, left) to 1 (on, right).
     */
    private float thumbFraction;
    /**
     * Only one animation runs at a time; each new change cancels the previous one first.
     */
    private ValueAnimator animator;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF trackRect = new RectF();
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Set once the finger moves past the slop in either direction; it decides between the tap path
     * and the drag path on release.
     */
    private boolean moved;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current state again does nothing, and this path never calls the listener.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        animateThumb();
    }

    /**
     * User toggle: flips the state and tells the listener.
     */
    @Override
    public void toggle() {
        // The listener runs right after the animation starts, so it sees the new isChecked while
        // the thumb is still moving.
        checked = !checked;
        animateThumb();
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    private void animateThumb() {
        float target = checked ? 1f : 0f;
        if (animator != null) {
            animator.cancel();
        }
        // A view that is not attached skips the animation and jumps to the end state, so it draws
        // correctly when it next appears.
        if (!isAttachedToWindow()) {
            thumbFraction = target;
            invalidate();
            return;
        }
        // Starting from the current fraction means a reversal in mid-animation continues from
        // where the thumb is.
        animator = ValueAnimator.ofFloat(thumbFraction, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thumbFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedWidth = dp(50) + getPaddingLeft() + getPaddingRight();
        int wantedHeight = dp(30) + getPaddingTop() + getPaddingBottom();
        // The default size is 50 x 30 dp plus padding; resolveSize uses an exact size from the
        // parent, or the default capped by an AT_MOST limit.
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    private int dp(float value) {
        // The cast truncates: 50 dp at a scale of 2.625 is 131.25 px and becomes 131.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        if (height <= 0 || right <= left) {
            return;
        }
        // A corner radius of half the height makes both ends of the track full semicircles.
        float radius = height / 2f;
        trackRect.set(left, top, right, bottom);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(blend(COLOR_OFF, COLOR_ON, thumbFraction));
        canvas.drawRoundRect(trackRect, radius, radius, paint);

        // The thumb is inset 6% of the height, but at least 1 px; a 60 px track gives a 3.6 px
        // inset and a thumb radius of 26.4 px.
        float inset = Math.max(1f, height * 0.06f);
        float thumbRadius = radius - inset;
        float startX = left + radius;
        float endX = right - radius;
        // The thumb centre travels from left + radius to right - radius; for a 100 x 60 track that
        // is x 30 at 0 and x 70 at 1.
        float cx = startX + (endX - startX) * thumbFraction;
        paint.setColor(COLOR_THUMB);
        canvas.drawCircle(cx, top + radius, thumbRadius, paint);
    }

    private static int blend(int from, int to, float fraction) {
        // Each channel is interpolated linearly and truncated; halfway between channel values 0
        // and 200 gives 100.
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.argb(a, r, g, b);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled switch does not consume touches, so they pass on to its parent.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                    moved = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    // A drag ending on the other half switches to that side.
                    boolean wantChecked = event.getX() > getWidth() / 2f;
                    // A drag that ends on the side the switch is already on changes nothing.
                    if (wantChecked != checked) {
                        toggle();
                    }
                } else {
                    // A tap goes through performClick, so click listeners and accessibility clicks
                    // take the same path.
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * A click toggles the switch, then runs any OnClickListener.
     */
    @Override
    public boolean performClick() {
        // Toggling before calling super means an OnClickListener already sees the new state.
        toggle();
        return super.performClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            // Detaching mid-animation snaps the thumb to its end state, so a view attached again
            // does not draw a half-moved thumb.
            thumbFraction = checked ? 1f : 0f;
        }
        super.onDetachedFromWindow();
    }
}
