// Stand-in for the NestRefresh library (cn.appsdream.nestrefresh, not served at this API), written from the app's callers.
package cn.appsdream.nestrefresh.base;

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

import java.util.LinkedList;

/**
 * Holds a content view between a header and a footer, both LoaderDecor views. Pulling the content
 * down at its top and releasing refreshes, pulling it up at its bottom and releasing loads more;
 * the caller ends either with onLoadFinished, or with onLoadAll when nothing is left to load.
 * A LoaderDecor child placed before the content is the header, one after it the footer; missing
 * ones come from the subclass. An empty view, when set, lies over the content and starts hidden.
 */
public abstract class AbsRefreshLayout extends ViewGroup {

    /**
     * A header or footer view. States: 0 = pull, 1 = release to start, 2 = working, 4 = all loaded.
     */
    public interface LoaderDecor {
        int STATE_NORMAL = 0;
        int STATE_READY = 1;
        int STATE_LOADING = 2;
        int STATE_ALL = 4;

        /**
         * How far the decor is pulled out, in px.
         */
        void scrollRate(int distance);

        void setState(int state);
    }

    private static final float DRAG_RATE = 0.5f;
    private static final int MODE_IDLE = 0;
    private static final int MODE_REFRESHING = 1;
    private static final int MODE_LOADING = 2;

    private View header;
    private View footer;
    private View content;
    private View emptyView;
    private boolean decorAdded;
    private OnPullListener listener;
    private boolean pullRefreshEnable = true;
    private boolean loadAll;
    private int mode = MODE_IDLE;

    /** Offset of the content: above 0 the header shows, below 0 the footer shows. */
    private int offset;
    private final int touchSlop;
    private float downY;
    private float dragStartY;
    private int dragStartOffset;
    private boolean dragging;
    private boolean draggingDown;
    private ValueAnimator animator;

    public AbsRefreshLayout(Context context) {
        this(context, null);
    }

    public AbsRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The header used when the layout has none among its children; must implement LoaderDecor.
     */
    protected abstract View createDefaultHeader();

    /**
     * The footer used when the layout has none among its children; must implement LoaderDecor.
     */
    protected abstract View createDefaultFooter();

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

    private void setUpParts() {
        if (decorAdded) {
            return;
        }
        decorAdded = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == emptyView) {
                continue;
            }
            if (child instanceof LoaderDecor) {
                if (content == null && header == null) {
                    header = child;
                } else if (footer == null) {
                    footer = child;
                }
            } else if (content == null) {
                content = child;
            }
        }
        if (header == null) {
            header = createDefaultHeader();
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (footer == null) {
            footer = createDefaultFooter();
            addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        decor(footer).setState(loadAll ? LoaderDecor.STATE_ALL : LoaderDecor.STATE_NORMAL);
    }

    private static LoaderDecor decor(View view) {
        return (LoaderDecor) view;
    }

    // ---------------------------------------------------------------- measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == header || child == footer) {
                int widthSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(),
                        LayoutParams.MATCH_PARENT);
                child.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                width = Math.max(width, child.getMeasuredWidth());
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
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
            if (child == header) {
                child.layout(left, top - h, left + w, top);
            } else if (child == footer) {
                child.layout(left, bottom, left + w, bottom + h);
            } else {
                child.layout(left, top, left + w, top + h);
            }
            child.setTranslationY(offset);
        }
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            tryStartDrag(ev.getY());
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
        if (Math.abs(dy) <= touchSlop || mode != MODE_IDLE || content == null) {
            return;
        }
        View target = findScrollTarget(content);
        if (dy > 0 ? (!pullRefreshEnable || target.canScrollVertically(-1)) : target.canScrollVertically(1)) {
            return;
        }
        dragging = true;
        draggingDown = dy > 0;
        dragStartY = y;
        dragStartOffset = offset;
        if (animator != null) {
            animator.cancel();
        }
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    private void dragTo(float y) {
        int value = dragStartOffset + (int) ((y - dragStartY) * DRAG_RATE);
        if (draggingDown) {
            int height = header.getMeasuredHeight();
            value = Math.max(0, Math.min(value, height * 2));
            decor(header).setState(value >= height ? LoaderDecor.STATE_READY : LoaderDecor.STATE_NORMAL);
            decor(header).scrollRate(value);
        } else {
            int height = footer.getMeasuredHeight();
            value = Math.min(0, Math.max(value, -height * 2));
            if (!loadAll) {
                decor(footer).setState(-value >= height ? LoaderDecor.STATE_READY : LoaderDecor.STATE_NORMAL);
            }
            decor(footer).scrollRate(-value);
        }
        moveTo(value);
    }

    private void release() {
        if (offset > 0 && offset >= header.getMeasuredHeight()) {
            mode = MODE_REFRESHING;
            loadAll = false;
            decor(header).setState(LoaderDecor.STATE_LOADING);
            decor(footer).setState(LoaderDecor.STATE_NORMAL);
            animateTo(header.getMeasuredHeight());
            if (listener != null) {
                listener.onRefresh(this);
            }
        } else if (offset < 0 && -offset >= footer.getMeasuredHeight() && !loadAll) {
            mode = MODE_LOADING;
            decor(footer).setState(LoaderDecor.STATE_LOADING);
            animateTo(-footer.getMeasuredHeight());
            if (listener != null) {
                listener.onLoading(this);
            }
        } else {
            animateTo(0);
        }
    }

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

    private void moveTo(int value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(value);
        }
    }

    private void animateTo(int target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    // ---------------------------------------------------------------- public API

    /**
     * Ends a refresh or a load: the header or footer closes.
     */
    public void onLoadFinished() {
        mode = MODE_IDLE;
        if (header != null) {
            decor(header).setState(LoaderDecor.STATE_NORMAL);
        }
        if (footer != null) {
            decor(footer).setState(loadAll ? LoaderDecor.STATE_ALL : LoaderDecor.STATE_NORMAL);
        }
        animateTo(0);
    }

    /**
     * Nothing more to load: ends the current load, and pulling up only shows the all-loaded state
     * until the next refresh.
     */
    public void onLoadAll() {
        loadAll = true;
        onLoadFinished();
    }

    public boolean isLoadAll() {
        return loadAll;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setOnLoadingListener(OnPullListener listener) {
        this.listener = listener;
    }

    /**
     * Puts the view over the content, hidden; the caller shows it when the list is empty.
     */
    public void setEmptyView(View view) {
        if (emptyView != null) {
            removeView(emptyView);
        }
        emptyView = view;
        if (view != null) {
            view.setVisibility(GONE);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public View getEmptyView() {
        return emptyView;
    }
}
