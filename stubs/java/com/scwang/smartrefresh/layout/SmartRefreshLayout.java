// Stand-in for the SmartRefreshLayout library (1.0.x API, not served at this API), written from the app's callers.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.LinkedList;

/**
 * Holds one content view with a header above it and a footer below it. Pulling the content down at
 * its top refreshes, pulling it up at its bottom loads more; the header and footer slide in with
 * the content. Children that implement RefreshHeader / RefreshFooter are used as such, otherwise
 * they come from the default creators.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout, RefreshKernel {

    private static DefaultRefreshHeaderCreater headerCreater;
    private static DefaultRefreshFooterCreater footerCreater;

    private static final float DRAG_RATE = 0.5f;
    private static final int ANIM_DURATION = 250;

    private RefreshHeader header;
    private RefreshFooter footer;
    private View content;
    private boolean decorAdded;

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    /**
     * Starts false here, whereas in the real 1.0.x layout automatic load-more is on unless it is
     * turned off.
     */
    private boolean enableAutoLoadmore;
    private boolean loadmoreFinished;

    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private OnMultiPurposeListener multiPurposeListener;

    private RefreshState state = RefreshState.None;
    /** Offset of the content: above 0 the header shows, below 0 the footer shows. */
    private int spinner;
    private int headerHeight;
    private int footerHeight;
    private int initializedHeight = -1;
    private final int defaultHeaderHeight;
    private final int defaultFooterHeight;
    private final int touchSlop;

    private float downY;
    private float dragStartY;
    private int dragStartSpinner;
    private boolean dragging;
    private boolean draggingDown;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attribute set is passed to ViewGroup only. The srl* attributes the real layout reads
     * (enable flags, header height, drag rate and the rest) are ignored, so sizes and flags come
     * only from the fixed defaults and the setters.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        defaultHeaderHeight = (int) (100 * density);
        defaultFooterHeight = (int) (60 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        headerCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        footerCreater = creater;
    }

    // ---------------------------------------------------------------- set-up

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUpParts();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setUpParts();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Sorts the children into header, footer and content, then adds the default header and footer
     * when there are none.
     */
    private void setUpParts() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && header == null) {
                header = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && footer == null) {
                footer = (RefreshFooter) child;
            } else if (content == null && !isDecor(child)) {
                content = child;
            }
        }
        if (decorAdded) {
            return;
        }
        decorAdded = true;
        // With no creator set there is no header at all (and likewise no footer below). The real
        // layout falls back to its BezierRadarHeader and BallPulseFooter.
        if (header == null && headerCreater != null) {
            header = headerCreater.createRefreshHeader(getContext(), this);
            addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            if (state != RefreshState.None) {
                header.onStateChanged(this, RefreshState.None, state);
            }
        }
        if (footer == null && footerCreater != null) {
            footer = footerCreater.createRefreshFooter(getContext(), this);
            addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (footer != null) {
            footer.setLoadmoreFinished(loadmoreFinished);
        }
    }

    private boolean isDecor(View child) {
        return (header != null && child == header.getView()) || (footer != null && child == footer.getView());
    }

    // ---------------------------------------------------------------- measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (header != null && child == header.getView()) {
                headerHeight = measureDecor(child, widthMeasureSpec, defaultHeaderHeight);
            } else if (footer != null && child == footer.getView()) {
                footerHeight = measureDecor(child, widthMeasureSpec, defaultFooterHeight);
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                contentWidth = Math.max(contentWidth, child.getMeasuredWidth());
                contentHeight = Math.max(contentHeight, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(
                resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        if (header != null && headerHeight != initializedHeight) {
            initializedHeight = headerHeight;
            header.onInitialized(this, headerHeight, headerHeight);
        }
    }

    /**
     * A header or footer keeps a fixed layout height, else its own height, else the fallback.
     */
    private int measureDecor(View child, int widthMeasureSpec, int fallback) {
        int widthSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), LayoutParams.MATCH_PARENT);
        LayoutParams lp = child.getLayoutParams();
        int height = lp != null && lp.height > 0 ? lp.height : 0;
        if (height == 0) {
            child.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = child.getMeasuredHeight() > 0 ? child.getMeasuredHeight() : fallback;
        }
        child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        return height;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (header != null && child == header.getView()) {
                child.layout(left, top - h, left + w, top);
            } else if (footer != null && child == footer.getView()) {
                child.layout(left, bottom, left + w, bottom + h);
            } else {
                child.layout(left, top, left + w, top + h);
            }
            child.setTranslationY(spinner);
        }
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Pulls are detected only by intercepting touch events. The real layout also implements
        // the nested-scrolling parent and child interfaces, so a nested-scrolling child feeds it
        // scroll deltas; this stub takes none.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    tryStartDrag(ev.getY());
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    tryStartDrag(ev.getY());
                }
                if (dragging) {
                    dragTo(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void tryStartDrag(float y) {
        float dy = y - downY;
        if (Math.abs(dy) <= touchSlop || state != RefreshState.None || content == null) {
            return;
        }
        View target = findScrollTarget(content);
        if (dy > 0) {
            if (!enableRefresh || target.canScrollVertically(-1)) {
                return;
            }
        } else {
            if (!enableLoadmore || target.canScrollVertically(1)) {
                return;
            }
            if (enableAutoLoadmore && !loadmoreFinished) {
                // Reaching the bottom is enough: load without waiting for a release.
                startLoadmore();
                return;
            }
        }
        dragging = true;
        draggingDown = dy > 0;
        dragStartY = y;
        dragStartSpinner = spinner;
        if (animator != null) {
            animator.cancel();
        }
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    private void dragTo(float y) {
        int value = dragStartSpinner + (int) ((y - dragStartY) * DRAG_RATE);
        if (draggingDown) {
            int height = triggerHeaderHeight();
            // The pull is linear at half the finger's distance and stops at twice the header
            // height, and the header gets that same height as its extend height. The real layout
            // damps the pull, lets the header go to 2.5 times its height by default
            // (srlHeaderMaxDragRate) and passes the extra room as the extend height.
            value = Math.max(0, Math.min(value, height * 2));
            setState(value == 0 ? RefreshState.None
                    : value >= height ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else {
            int height = triggerFooterHeight();
            value = Math.min(0, Math.max(value, -height * 2));
            setState(value == 0 ? RefreshState.None
                    : -value >= height ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
        moveSpinner(value, true);
    }

    private void release() {
        if (state == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (state == RefreshState.ReleaseToLoad && !loadmoreFinished) {
            startLoadmore();
        } else {
            setState(RefreshState.None);
            animateSpinner(0, null);
        }
    }

    /**
     * The view whose scroll position decides whether a pull may start: the content itself when it
     * scrolls, else the first scrolling view inside it.
     */
    private static View findScrollTarget(View content) {
        LinkedList<View> queue = new LinkedList<>();
        queue.add(content);
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (v instanceof AbsListView || v instanceof ScrollView || v instanceof ScrollingView
                    || v instanceof WebView) {
                return v;
            }
            if (v instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) v;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return content;
    }

    // ---------------------------------------------------------------- moving

    private int triggerHeaderHeight() {
        return headerHeight > 0 ? headerHeight : defaultHeaderHeight;
    }

    private int triggerFooterHeight() {
        return footerHeight > 0 ? footerHeight : defaultFooterHeight;
    }

    private void moveSpinner(int value, boolean byFinger) {
        int old = spinner;
        spinner = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(value);
        }
        if (value > 0 || old > 0) {
            int height = triggerHeaderHeight();
            float percent = value * 1f / height;
            if (header != null) {
                if (byFinger) {
                    header.onPullingDown(percent, value, height, height);
                } else {
                    header.onReleasing(percent, value, height, height);
                }
            }
            if (multiPurposeListener != null) {
                if (byFinger) {
                    multiPurposeListener.onHeaderPulling(header, percent, value, height, height);
                } else {
                    multiPurposeListener.onHeaderReleasing(header, percent, value, height, height);
                }
            }
        }
        // The footer view itself gets no onPullingUp or onPullReleasing calls, unlike the header,
        // which is told of each move. Only the multi-purpose listener hears footer movement, while
        // the real layout also notifies the footer.
        if ((value < 0 || old < 0) && multiPurposeListener != null) {
            int height = triggerFooterHeight();
            float percent = -value * 1f / height;
            if (byFinger) {
                multiPurposeListener.onFooterPulling(footer, percent, -value, height, height);
            } else {
                multiPurposeListener.onFooterReleasing(footer, percent, -value, height, height);
            }
        }
    }

    private void animateSpinner(int target, final Runnable onEnd) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && onEnd != null) {
                    onEnd.run();
                }
            }
        });
        animator.start();
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.onStateChanged(this, old, newState);
        }
        if (footer != null) {
            footer.onStateChanged(this, old, newState);
        }
    }

    private void startRefresh() {
        int height = triggerHeaderHeight();
        setState(RefreshState.Refreshing);
        animateSpinner(height, null);
        if (header != null) {
            header.onRefreshReleased(this, height, height);
            header.onStartAnimator(this, height, height);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        setState(RefreshState.Loading);
        animateSpinner(-triggerFooterHeight(), null);
        if (loadmoreListener != null) {
            loadmoreListener.onLoadmore(this);
        }
    }

    /**
     * Closes the header or footer after the delay it asked for, then goes back to None.
     */
    private void closeAfter(int delay, final RefreshState whileClosing) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != whileClosing) {
                    return;
                }
                animateSpinner(0, new Runnable() {
                    @Override
                    public void run() {
                        setState(RefreshState.None);
                    }
                });
            }
        }, delay);
    }

    // ---------------------------------------------------------------- public API

    /**
     * Opens the header and refreshes as if pulled. False when refreshing is off or busy.
     */
    public boolean autoRefresh() {
        if (!enableRefresh || state != RefreshState.None) {
            return false;
        }
        startRefresh();
        return true;
    }

    /**
     * Closes after only the header's own delay. The real finishRefresh() also waits until at least
     * one second has passed since refreshing began.
     */
    public SmartRefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) {
            setState(RefreshState.RefreshFinish);
            closeAfter(header != null ? header.onFinish(this, true) : 0, RefreshState.RefreshFinish);
        }
        return this;
    }

    /**
     * Closes after only the footer's own delay. The real finishLoadmore() also keeps loading for
     * at least one second after it began.
     */
    public SmartRefreshLayout finishLoadmore() {
        if (state == RefreshState.Loading) {
            closeAfter(footer != null ? footer.onFinish(this, true) : 0, RefreshState.Loading);
        }
        return this;
    }

    public SmartRefreshLayout finishLoadmoreWithNoMoreData() {
        finishLoadmore();
        return setLoadmoreFinished(true);
    }

    /**
     * True = nothing more to load: pulling up only shows the footer's all-loaded text.
     */
    public SmartRefreshLayout setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
        if (footer != null) {
            footer.setLoadmoreFinished(finished);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout resetNoMoreData() {
        return setLoadmoreFinished(false);
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    /**
     * True = load more as soon as the content is moved at its bottom, without pulling the footer.
     */
    public SmartRefreshLayout setEnableAutoLoadmore(boolean enable) {
        enableAutoLoadmore = enable;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        refreshListener = listener;
        loadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiPurposeListener = listener;
        return this;
    }
}
