/*
 * A plain text footer for the pull-to-load layout that shows a fixed message for each loader state
 * and ignores the scroll distance.
 */
package com.edu.viewlibrary.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import cn.appsdream.nestrefresh.base.AbsRefreshLayout;

public class RefreshFooter extends AppCompatTextView implements AbsRefreshLayout.LoaderDecor {
    public RefreshFooter(Context context) {
        super(context);
    }

    public RefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void scrollRate(int distance) {
    }

    @Override
    public void setState(int state) {

        // States 0, 1, 2 and 4 show "load more", "release to load more", "loading" and "reached
        // the bottom". Any other state, 3 included, clears the text.
        if (state == 1) {
            setText("松开加载更多");
        } else if (state == 2) {
            setText("加载中");
        } else if (state == 0) {
            setText("加载更多");
        } else if (state == 4) {
            setText("已经到底了~");
        } else {
            setText("");
        }

    }
}
