package com.edu.viewlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that measures to the full height of all its rows, for use inside a
 * ScrollView.
 */
public class MaxExpandableListView extends ExpandableListView {

    public MaxExpandableListView(Context context) {
        super(context);
    }

    public MaxExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec holds; AT_MOST lets every row
        // be measured.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
