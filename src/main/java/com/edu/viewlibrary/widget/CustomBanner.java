/*
 * Callers set up the banner through chained setters and then call start(), which turns each stored
 * item into a page through the image loader, installs a new adapter over that page list and
 * rebuilds the dots so their count matches the pages. Page changes from the ViewPager recolor the
 * dots and are then passed on to any outside listener. Auto play is one Runnable posted on a
 * main-thread handler. startAutoPlay removes any pending post before posting again, so touches,
 * attach and detach, and setAutoPlay never stack two timers. setImages only stores items, and
 * nothing new shows until start() runs again.
 */
package com.edu.viewlibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: a ViewPager whose pages are made and filled by an image loader, with dot
 * indicators, an optional picture under the dots (setIndicatorBg), click callbacks and auto play
 * that pauses while the user touches it.
 */
public class CustomBanner extends FrameLayout {

    /**
     * Banner styles: no indicator, or one dot per page.
     */
    public static final int STYLE_NOT_INDICATOR = 0;
    /**
     * The default style; updateIndicatorVisibility only tests for STYLE_NOT_INDICATOR, so any
     * other value shows the dots.
     */
    public static final int STYLE_CIRCLE_INDICATOR = 1;

    private ViewPager viewPager;
    private ImageView indicatorBg;
    private LinearLayout indicatorLayout;
    private final List<ImageView> dots = new ArrayList<>();

    private ImageLoaderInterface imageLoader;
    /**
     * Raw items from setImages, read only by start(); changing them later leaves the shown pages
     * as they are until start() is called again.
     */
    private final List<Object> images = new ArrayList<>();
    /**
     * Pages built by start(), in the same order as images; the adapter, the dots and autoPlayTask
     * all go by its size.
     */
    private final List<View> pages = new ArrayList<>();
    private OnBannerListener onBannerListener;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    /**
     * Milliseconds between automatic page changes; it is read at each post, so a new value takes
     * effect from the next post.
     */
    private int delayTime = 2000;
    private int bannerStyle = STYLE_CIRCLE_INDICATOR;
    private boolean autoPlay = true;
    /**
     * Set by start() and never cleared; setAutoPlay, touch handling and onAttachedToWindow check
     * it so that auto play cannot begin before any pages exist.
     */
    private boolean started;
    private int dotSize;
    private int dotMargin;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = pages.size();
            if (count > 1 && autoPlay) {
                // With 3 pages on page 2, (2 + 1) % 3 = 0, so play goes back to the first page.
                int next = (viewPager.getCurrentItem() + 1) % count;
                // Wrapping back to the first page jumps instead of sliding across all pages.
                viewPager.setCurrentItem(next, next != 0);
                // The task posts itself again to keep the loop going; it stops posting once
                // autoPlay is off or fewer than two pages remain.
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public CustomBanner(Context context) {
        super(context);
        init(context);
    }

    public CustomBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The dot is 6dp across with 3dp on each side, converted to pixels once for the screen
        // density.
        dotSize = dp(6);
        dotMargin = dp(3);

        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        indicatorBg = new ImageView(context);
        indicatorBg.setScaleType(ImageView.ScaleType.FIT_XY);
        indicatorBg.setVisibility(GONE);
        // A height of 0, together with GONE, keeps the strip collapsed until setIndicatorBg gives
        // it a height and shows it.
        addView(indicatorBg, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM));

        // Children added later draw on top in a FrameLayout, so the picture strip lies over the
        // pages and the dots lie over the strip.
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER);
        LayoutParams indicatorParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp(8);
        addView(indicatorLayout, indicatorParams);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The dots are recolored before the outside listener is called, so that listener
                // already sees them updated.
                selectDot(position);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private int dp(float value) {
        // At a density of 1.5, dp(3) is 4.5 and the int cast gives 4 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public CustomBanner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /**
     * The items are handed to the image loader one per page; start() builds the pages.
     */
    public CustomBanner setImages(List<?> imageList) {
        // A null list leaves images empty, so the next start() builds no pages.
        images.clear();
        if (imageList != null) {
            images.addAll(imageList);
        }
        return this;
    }

    public CustomBanner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public CustomBanner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        // Visibility also needs more than one dot, so a style set before start() shows nothing
        // until buildDots runs.
        updateIndicatorVisibility();
        return this;
    }

    public CustomBanner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        // Turning play off cancels the pending move at once; turning it on only resumes if start()
        // already ran, since otherwise start() begins it.
        if (!autoPlay) {
            stopAutoPlay();
        } else if (started) {
            startAutoPlay();
        }
        return this;
    }

    /**
     * Shows the drawable resId along the bottom edge, height pixels high, under the dots.
     */
    public CustomBanner setIndicatorBg(int resId, int height) {
        indicatorBg.setImageResource(resId);
        // Reuses the bottom-gravity FrameLayout params from init and changes only the height.
        ViewGroup.LayoutParams lp = indicatorBg.getLayoutParams();
        lp.height = height;
        indicatorBg.setLayoutParams(lp);
        indicatorBg.setVisibility(VISIBLE);
        return this;
    }

    public CustomBanner setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
        return this;
    }

    public CustomBanner setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(reverseDrawingOrder, transformer);
        return this;
    }

    public CustomBanner setOnBannerListener(OnBannerListener listener) {
        this.onBannerListener = listener;
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Builds one page per item through the image loader, shows the first page and starts auto
     * play when there is more than one page.
     */
    @SuppressWarnings("unchecked")
    public CustomBanner start() {
        // Stops the old loop first so that a restart does not leave a stale post moving the new
        // pages.
        stopAutoPlay();
        pages.clear();
        Context context = getContext();
        for (int i = 0; i < images.size(); i++) {
            View page = null;
            if (imageLoader != null) {
                // The loader may supply its own page view; when it returns null or there is no
                // loader, a plain ImageView is used.
                page = imageLoader.createImageView(context);
            }
            if (page == null) {
                page = new ImageView(context);
            }
            if (imageLoader != null) {
                imageLoader.displayImage(context, images.get(i), page);
            }
            // A per-page copy of i for the click listener, so the third page reports 2.
            final int position = i;
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerListener != null) {
                        onBannerListener.OnBannerClick(position);
                    }
                }
            });
            pages.add(page);
        }
        // A new adapter on each start() makes the pager pick up the new page count.
        viewPager.setAdapter(new BannerPagerAdapter());
        buildDots();
        viewPager.setCurrentItem(0, false);
        // The dots are colored here directly rather than left to a page-change callback.
        selectDot(0);
        started = true;
        startAutoPlay();
        return this;
    }

    private void startAutoPlay() {
        // Removing first means repeated calls leave at most one pending post.
        handler.removeCallbacks(autoPlayTask);
        // With zero or one page there is nothing to cycle.
        if (autoPlay && pages.size() > 1) {
            handler.postDelayed(autoPlayTask, delayTime);
        }
    }

    private void stopAutoPlay() {
        handler.removeCallbacks(autoPlayTask);
    }

    private void buildDots() {
        // The dots are rebuilt from scratch so there is one per page; they stay uncolored until
        // selectDot runs.
        indicatorLayout.removeAllViews();
        dots.clear();
        for (int i = 0; i < pages.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
            lp.leftMargin = dotMargin;
            lp.rightMargin = dotMargin;
            indicatorLayout.addView(dot, lp);
            dots.add(dot);
        }
        updateIndicatorVisibility();
    }

    private void updateIndicatorVisibility() {
        // A single page needs no dots.
        boolean show = bannerStyle != STYLE_NOT_INDICATOR && dots.size() > 1;
        indicatorLayout.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Each call makes a new oval per dot: solid white for the selected one, and white at alpha
     * 0x80 (128 of 255) for the others.
     */
    private void selectDot(int position) {
        for (int i = 0; i < dots.size(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? Color.WHITE : Color.argb(0x80, 0xff, 0xff, 0xff));
            dots.get(i).setImageDrawable(shape);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Auto play pauses while a finger is down and resumes when it is lifted.
        if (started && autoPlay) {
            // Only the first finger down and the final up or cancel change play; the pointer
            // events of extra fingers fall through.
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                stopAutoPlay();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                startAutoPlay();
            }
        }
        // The event is always passed on, so the pager still gets swipes and the pages still get
        // clicks.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Play resumes only when pages were built; startAutoPlay still checks autoPlay and the
        // page count.
        if (started) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending post so the handler stops changing pages of a view that is off screen.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    /**
     * Serves the views held in pages instead of creating them, so each page keeps the image
     * already loaded into it.
     */
    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position);
            // A page can still sit in a container from an earlier adapter, and adding a view that
            // already has a parent throws IllegalStateException.
            if (page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only takes the view off the pager; it stays in pages for the next instantiateItem.
            container.removeView((View) object);
        }
    }
}
