/*
 * Builds the carousel from three stacked children: a background picture, a ViewPager and a row of
 * dots. start() turns the images list into ready-made page views through the image loader, and the
 * pager's adapter only attaches and detaches those views. Each page selection goes through
 * showPage, which swaps the background picture and repaints the dots. Auto play is one Runnable
 * that re-posts itself on a main-thread Handler while the playing flag is set; touches and window
 * attach/detach stop and resume it. setImageLoader must be called before start() whenever images
 * is non-empty, because start() calls the loader for every entry.
 */
package com.edu.utilslibrary.homebanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.edu.utilslibrary.glide.GlideUtils;
import com.edu.utilslibrary.homebanner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page carousel. Each BannerEntity gives one page, whose view comes from the image loader
 * (createImageView, then displayImage with the entity's img), and a background picture (bg)
 * shown behind the pages while that page is current. Dots at the bottom mark the current page.
 * Configure with the setters, then call start(); start() again rebuilds from the current images.
 */
public class HomeBanner extends FrameLayout {

    private static final int DEFAULT_DELAY_MS = 3000;
    private static final int DOT_SIZE_DP = 6;
    private static final int DOT_MARGIN_DP = 3;
    private static final int INDICATOR_MARGIN_DP = 8;

    /**
     * Added first, so it is drawn beneath the pager and the dots.
     */
    private final ImageView backgroundView;
    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    /**
     * Bound to the main looper, so playTask moves the ViewPager on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ImageLoaderInterface imageLoader;
    private final List<BannerEntity> images = new ArrayList<>();
    /**
     * After start(), index i here is the page for images.get(i). A later setImages without another
     * start() leaves the two lists out of step until start() rebuilds.
     */
    private final List<View> pageViews = new ArrayList<>();
    private int delayTime = DEFAULT_DELAY_MS;
    private boolean autoPlay = true;
    /**
     * Guards against double posting: startAutoPlay posts only while this is false, so attach,
     * touch-up and start() together still leave a single pending playTask.
     */
    private boolean playing = false;
    private int indicatorGravity = Gravity.CENTER;
    private OnBannerListener bannerListener;
    private ViewPager.OnPageChangeListener pageChangeListener;

    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            int count = pageViews.size();
            if (playing && count > 1) {
                // Wraps with modulo: with 3 pages, moving from item 2 gives (2 + 1) % 3 = 0, a
                // smooth scroll back to the first page.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public HomeBanner(Context context) {
        this(context, null);
    }

    public HomeBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundView = new ImageView(context);
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(backgroundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Background and dots are updated before the caller's listener runs.
                showPage(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });

        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        // At construction indicatorGravity is still its default, CENTER.
        addView(indicatorLayout, indicatorParams());
    }

    public HomeBanner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public HomeBanner setImages(List<BannerEntity> images) {
        this.images.clear();
        if (images != null) {
            this.images.addAll(images);
        }
        return this;
    }

    /**
     * @param delayTime time each page stays before the next, in milliseconds
     */
    public HomeBanner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public HomeBanner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        // Turning auto play off stops it at once; turning it on starts nothing until the next
        // start(), touch-up or attach.
        if (!autoPlay) {
            stopAutoPlay();
        }
        return this;
    }

    /**
     * @param gravity horizontal position of the dots, a Gravity constant (LEFT, CENTER, RIGHT)
     */
    public HomeBanner setIndicatorGravity(int gravity) {
        this.indicatorGravity = gravity;
        // Re-applied so a gravity change takes effect after the dots are already laid out.
        indicatorLayout.setLayoutParams(indicatorParams());
        return this;
    }

    public HomeBanner setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
        return this;
    }

    public HomeBanner setOnBannerListener(OnBannerListener listener) {
        this.bannerListener = listener;
        return this;
    }

    public HomeBanner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
        return this;
    }

    /**
     * Builds the pages and dots from the images set so far, shows the first page and starts
     * auto play when it is on and there is more than one page.
     */
    @SuppressWarnings("unchecked")
    public HomeBanner start() {
        // Stopping first keeps a pending playTask from running while pageViews is cleared and
        // rebuilt.
        stopAutoPlay();
        pageViews.clear();
        for (int i = 0; i < images.size(); i++) {
            View page = imageLoader.createImageView(getContext());
            imageLoader.displayImage(getContext(), images.get(i).getImg(), page);
            // Each listener captures its own index, which is the position in images that
            // OnBannerClick reports.
            final int position = i;
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bannerListener != null) {
                        bannerListener.OnBannerClick(position);
                    }
                }
            });
            pageViews.add(page);
        }
        // A fresh adapter makes the pager drop the pages of any earlier start().
        viewPager.setAdapter(new BannerPagerAdapter());
        buildIndicator();
        // With no images, no page is selected, the background keeps whatever it showed, and there
        // are no dots.
        if (!pageViews.isEmpty()) {
            viewPager.setCurrentItem(0, false);
            showPage(0);
        }
        startAutoPlay();
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Pausing on ACTION_DOWN keeps the timer from scrolling during a drag; after ACTION_UP or
        // ACTION_CANCEL a full delayTime passes before the next page.
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // If start() already ran before attachment, the playing flag makes this a no-op.
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending playTask so nothing keeps scrolling a detached view.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private void startAutoPlay() {
        // A single page never auto plays.
        if (autoPlay && !playing && pageViews.size() > 1) {
            playing = true;
            handler.postDelayed(playTask, delayTime);
        }
    }

    private void stopAutoPlay() {
        playing = false;
        handler.removeCallbacks(playTask);
    }

    private void showPage(int position) {
        // Checked against images, not pageViews, so a position outside the list is ignored.
        if (position < 0 || position >= images.size()) {
            return;
        }
        GlideUtils.loadImageView(getContext(), images.get(position).getBg(), backgroundView);
        // Every dot is repainted: only the one at position is opaque.
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            indicatorLayout.getChildAt(i).setBackground(dot(i == position));
        }
    }

    private void buildIndicator() {
        indicatorLayout.removeAllViews();
        // With zero or one page, no dots are shown.
        if (pageViews.size() <= 1) {
            return;
        }
        int size = dp(DOT_SIZE_DP);
        int margin = dp(DOT_MARGIN_DP);
        for (int i = 0; i < pageViews.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margin, 0, margin, 0);
            dot.setBackground(dot(false));
            indicatorLayout.addView(dot, lp);
        }
    }

    private GradientDrawable dot(boolean selected) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        // Unselected dots are white at alpha 128 of 255, about half transparent.
        drawable.setColor(selected ? Color.WHITE : Color.argb(128, 255, 255, 255));
        return drawable;
    }

    private LayoutParams indicatorParams() {
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Keeps only the horizontal bits: CENTER (0x11) masked with 0x07 gives 0x01,
        // CENTER_HORIZONTAL, while TOP has no horizontal bits, gives 0 and falls back to centred.
        int horizontal = indicatorGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == 0) {
            horizontal = Gravity.CENTER_HORIZONTAL;
        }
        // The dots always sit at the bottom; only their horizontal place varies.
        lp.gravity = Gravity.BOTTOM | horizontal;
        int margin = dp(INDICATOR_MARGIN_DP);
        lp.setMargins(margin, 0, margin, margin);
        return lp;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: density 2.75 times 6 dp is 16.5, and adding 0.5 before the
        // cast gives 17.
        return (int) (getResources().getDisplayMetrics().density * value + 0.5f);
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pageViews.get(position);
            // Pages are created once in start() and reused. A view still attached to the pager is
            // not added again, because addView rejects a child that already has a parent.
            if (page.getParent() == null) {
                container.addView(page);
            }
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in pageViews, so instantiateItem can add it again
            // later.
            container.removeView((View) object);
        }
    }
}
