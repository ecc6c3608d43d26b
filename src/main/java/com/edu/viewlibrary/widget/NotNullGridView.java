package com.edu.viewlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that shows all of its items at full height (never an empty or cut-off grid inside a
 * ScrollView). isOnMeasure is true while it measures, so adapters can skip work for
 * measuring-only getView calls.
 */
public class NotNullGridView extends GridView {

    public boolean isOnMeasure;

    public NotNullGridView(Context context) {
        super(context);
    }

    public NotNullGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotNullGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isOnMeasure = true;
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }
}
