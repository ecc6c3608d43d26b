/*
 * A ListView that measures to the full height of its items and can be switched to report no
 * vertical scrollability, for use inside another scrolling container.
 */
package com.edu.viewlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

public class MaxHeightListView extends ListView {


        private boolean isStillBottom = false;

    private FrameLayout emptyLayout;




    public MaxHeightListView(Context context) {
            super(context);
            isStillBottom = false;
        setFocusable(false);
        }

        public MaxHeightListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            isStillBottom = false;
        setFocusable(false);
    }

    public MaxHeightListView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            isStillBottom = false;
        setFocusable(false);
        }

        @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // A huge AT_MOST height makes ListView measure every row and report its whole content height.
    // The shift by two keeps the value inside the size bits of a MeasureSpec.
    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
        }




    /**
     * One-way switch: nothing resets the flag, so afterwards canScrollVertically returns false in
     * both directions.
     */
    public void setStillBottomStatus() {
        isStillBottom=true;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (isStillBottom){
            return false;
        }
        return super.canScrollVertically(direction);
    }
}
