package com.edu.viewlibrary.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewPager of fragment pages that takes the height of the page at the current position (each
 * page registers its root view with setObjectForPosition), so it can sit inside a ScrollView.
 * Swiping between pages can be switched off with setScrollble(false).
 */
public class WrapChildFragmentHigthViewPager extends ViewPager implements WrapChildViewPager {

    private final Map<Integer, View> childrenViews = new HashMap<>();
    private int currentPosition = 0;
    private boolean scrollble = true;

    public WrapChildFragmentHigthViewPager(Context context) {
        super(context);
    }

    public WrapChildFragmentHigthViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = childrenViews.get(currentPosition);
        if (child != null) {
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = child.getMeasuredHeight();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Makes the pager take the height of the page at position.
     */
    @Override
    public void resetHeight(int position) {
        currentPosition = position;
        View child = childrenViews.get(position);
        if (child != null) {
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                setLayoutParams(params);
            }
            requestLayout();
        }
    }

    @Override
    public void setObjectForPosition(View view, int position) {
        childrenViews.put(position, view);
    }

    /**
     * false: pages change only through setCurrentItem, not by swiping.
     */
    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollble && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollble && super.onTouchEvent(ev);
    }
}
