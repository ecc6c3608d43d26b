/*
 * Opens and closes a row's menu by scrolling the layout's own content horizontally: scrollX 0
 * shows only the row, and scrollX equal to menuWidth shows the whole menu. onMeasure sizes the
 * layout from child 0 and adds the widths of the visible menu children into menuWidth. onLayout,
 * the drag clamp and the settle rule all rely on that value. onInterceptTouchEvent claims a
 * gesture once it becomes mostly horizontal beyond the touch slop. onTouchEvent then follows the
 * finger. On release, smoothScrollTo starts a Scroller, and computeScroll advances it on each
 * frame.
 */
package com.edu.viewlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * List row that slides left to reveal action buttons. The first child is the row content and
 * fills the width; the other children are the menu, laid out to its right. A swipe past half of
 * the menu (or a quick fling) opens it, anything less closes it again.
 */
public class SwipeItemLayout extends ViewGroup {

    private static final int ANIMATION_DURATION = 250;

    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    /**
     * Created on the first event that reaches onTouchEvent and recycled on up or cancel, so a new
     * gesture starts with a fresh tracker.
     */
    private VelocityTracker velocityTracker;
    private float downX;
    /**
     * downX and downY mark where the gesture started, for the slop checks; lastX is the previous
     * x, so each move scrolls by the change since the last event.
     */
    private float downY;
    private float lastX;
    private boolean dragging;
    /**
     * Recomputed on every onMeasure; it is the largest scrollX a drag or settle will reach.
     */
    private int menuWidth;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (count > 0) {
            View content = getChildAt(0);
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            // With no width limit from the parent, the layout takes the content's own width.
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                width = content.getMeasuredWidth();
            }
            height = content.getMeasuredHeight();
        }
        // Menu children are forced to the row's height so they line up with the content.
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        menuWidth = 0;
        for (int i = 1; i < count; i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = menu.getLayoutParams();
            // A positive layout width is used exactly; zero, MATCH_PARENT and WRAP_CONTENT all let
            // the menu child take its natural width.
            int menuWidthSpec = lp.width > 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            menu.measure(menuWidthSpec, menuHeightSpec);
            menuWidth += menu.getMeasuredWidth();
        }
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int top = getPaddingTop();
        int width = r - l;
        View content = getChildAt(0);
        content.layout(0, top, width, top + content.getMeasuredHeight());
        // Menu children start at the right edge, just past the visible area, and show only as
        // scrollX grows.
        int left = width;
        for (int i = 1; i < count; i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            menu.layout(left, top, left + menu.getMeasuredWidth(), top + menu.getMeasuredHeight());
            left += menu.getMeasuredWidth();
        }
        // If the menu has become narrower than the current scroll, the row is pulled back to the
        // new fully open position.
        if (getScrollX() > menuWidth) {
            scrollTo(menuWidth, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // A new touch stops any running open or close animation, so the finger takes over
                // from the current position.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Example: with a 16 px slop, a move of 20 px across and 5 px down starts a drag,
                // while 20 px across and 30 px down does not. Once dragging, the parent list is
                // told not to intercept.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    lastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap on the content of an open row closes it instead of reaching the content.
                if (getScrollX() > 0 && ev.getX() < getWidth() - getScrollX()) {
                    // Event x does not include the scroll, so the content's visible part ends at
                    // getWidth() - getScrollX(). With width 1000 and a 300 px open menu, a release
                    // left of 700 closes the row, and taps on the menu still reach its buttons.
                    smoothScrollTo(0);
                    return true;
                }
                break;
            default:
                break;
        }
        // Children get events until a horizontal drag is detected; from then on they go to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                // Returning true on down keeps the rest of the gesture coming here when no child
                // took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // The finger moving left increases scrollX, which opens the menu; the result
                    // is clamped to 0..menuWidth.
                    int scrollX = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(menuWidth, scrollX)), 0);
                }
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is measured in pixels per second; negative means the finger moved left.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (dragging) {
                    // A fling needs four times the system minimum: with a 50 px/s minimum,
                    // leftward motion faster than 200 px/s opens the menu and rightward motion
                    // faster than that closes it.
                    if (velocityX < -minFlingVelocity * 4) {
                        smoothScrollTo(menuWidth);
                    } else if (velocityX > minFlingVelocity * 4) {
                        smoothScrollTo(0);
                    } else {
                        // Slower releases settle by position: with a 300 px menu, a scroll past
                        // 150 px opens it and anything less closes it.
                        smoothScrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0);
                    }
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void smoothScrollTo(int x) {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        // Animates from the current scroll to x over 250 ms; invalidate leads to computeScroll on
        // the next draw.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, ANIMATION_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's position and asks for another frame, until the
        // animation is finished.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * Closes the menu at once, without animation.
     */
    public void quickClose() {
        // Stops any animation first, so it cannot reopen the row after it is closed.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        scrollTo(0, 0);
    }
}
