package com.edu.viewlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * FrameLayout whose content can be slid up or down by a given distance with a short animation.
 */
public class ScrollLayout extends FrameLayout {

    private static final int SCROLL_DURATION = 300;
    private Scroller scroller;

    public ScrollLayout(Context context) {
        super(context);
        init(context);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
    }

    /**
     * Slides the content by dy pixels from where it is (or where a running slide would end):
     * a positive dy moves the content up, a negative one moves it down.
     */
    public void customScrollTo(int dy) {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            scrollTo(scroller.getFinalX(), scroller.getFinalY());
        }
        scroller.startScroll(getScrollX(), getScrollY(), 0, dy, SCROLL_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
}
