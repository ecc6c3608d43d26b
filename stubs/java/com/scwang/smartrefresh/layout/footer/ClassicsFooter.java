// Stand-in for the SmartRefreshLayout library (1.0.x API, not served at this API), written from the app's callers.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Footer with a spinner and one line of text that follows the load-more state.
 */
public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    /**
     * Shown once the list is fully loaded. Static, so one assignment changes every footer.
     */
    public static String REFRESH_FOOTER_ALLLOADED = "全部加载完成";

    private static final String TEXT_PULLUP = "上拉加载更多";
    private static final String TEXT_RELEASE = "释放立即加载";
    private static final String TEXT_LOADING = "正在加载...";
    private static final String TEXT_FINISH = "加载完成";

    private final TextView titleText;
    private final ProgressBar progress;
    private int finishDuration = 500;
    private boolean loadmoreFinished;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        setPadding(0, pad, 0, pad);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(GONE);
        addView(progress);
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleText.setPadding(pad / 2, 0, 0, 0);
        titleText.setText(TEXT_PULLUP);
        addView(titleText);
    }

    /**
     * How long the "finished" text stays before the footer closes, in ms.
     */
    public ClassicsFooter setFinishDuration(int delay) {
        finishDuration = delay;
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        progress.setVisibility(GONE);
        // The success flag is ignored in this stub, so a failed load still shows the finished
        // text; the library's ClassicsFooter shows a separate failure text when success is false.
        if (!loadmoreFinished) {
            titleText.setText(TEXT_FINISH);
        }
        return finishDuration;
    }

    @Override
    public void setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
        progress.setVisibility(GONE);
        titleText.setText(finished ? REFRESH_FOOTER_ALLLOADED : TEXT_PULLUP);
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        if (loadmoreFinished) {
            return;
        }
        switch (newState) {
            case None:
            case PullUpToLoad:
                progress.setVisibility(GONE);
                titleText.setText(TEXT_PULLUP);
                break;
            case ReleaseToLoad:
                titleText.setText(TEXT_RELEASE);
                break;
            case Loading:
                progress.setVisibility(VISIBLE);
                titleText.setText(TEXT_LOADING);
                break;
            default:
                break;
        }
    }
}
