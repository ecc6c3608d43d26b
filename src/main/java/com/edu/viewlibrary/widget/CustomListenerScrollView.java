/*
 * Extends ScrollView only by passing the new vertical offset of each scroll change to one optional
 * listener.
 */
package com.edu.viewlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its vertical scroll position to a listener on every scroll change.
 */
public class CustomListenerScrollView extends ScrollView {

    /**
     * Holds at most one listener: a new call replaces the old one, and null stops the reports.
     */
    private OnScrollListener onScrollListener;

    public interface OnScrollListener {
        /**
         * @param scrollY current vertical scroll offset in pixels
         */
        void onScroll(int scrollY);
    }

    public CustomListenerScrollView(Context context) {
        super(context);
    }

    public CustomListenerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListenerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, then the listener gets t; the horizontal values l and oldl
        // are not passed on.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
        }
    }
}
