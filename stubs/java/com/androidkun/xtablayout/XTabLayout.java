// Stand-in for the XTabLayout library (com.androidkun.xtablayout, not served at this API), written from the app's callers.
package com.androidkun.xtablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A row of text tabs with an underline under the selected one. The tabs share the width when they
 * fit and scroll sideways when they do not. Bound to a ViewPager, the tabs take the adapter's page
 * titles and follow the pager both ways.
 */
public class XTabLayout extends HorizontalScrollView {

    private final LinearLayout strip;
    private final ArrayList<Tab> tabs = new ArrayList<>();
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private final int tabPadding;
    private Tab selectedTab;
    private OnTabSelectedListener listener;

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private DataSetObserver adapterObserver;
    private ViewPager.OnPageChangeListener pageListener;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attribute set only reaches HorizontalScrollView. The xTab* attributes that the real
     * XTabLayout reads (tab mode, gravity, text colours and size, indicator colour and height) are
     * ignored here. So the indicator is always 2dp tall and painted in the selected tab's text
     * colour, and every tab gets a fixed 12dp side padding.
     */
    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (2 * density);
        tabPadding = (int) (12 * density);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        return new Tab(this);
    }

    /**
     * Appends the tab; the first tab added becomes the selected one.
     */
    public void addTab(Tab tab) {
        addTab(tab, tabs.isEmpty());
    }

    private void addTab(Tab tab, boolean select) {
        tab.position = tabs.size();
        tabs.add(tab);
        // Each tab has weight 1 inside a strip that fills the viewport, so tabs share the width
        // when they fit and scroll when they do not. The real library instead picks fixed or
        // scrollable tabs from its xTabMode attribute.
        strip.addView(tab.view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        if (select) {
            selectTab(tab);
        }
    }

    public void removeAllTabs() {
        strip.removeAllViews();
        for (Tab tab : tabs) {
            tab.position = -1;
        }
        tabs.clear();
        selectedTab = null;
        invalidate();
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getSelectedTabPosition() {
        return selectedTab != null ? selectedTab.position : -1;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the tabs with one per page of the pager's adapter, titled by getPageTitle, and keeps
     * tabs and pages in step. Titles are read again whenever the adapter reports a change.
     */
    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null && pageListener != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        if (pagerAdapter != null && adapterObserver != null) {
            pagerAdapter.unregisterDataSetObserver(adapterObserver);
        }
        viewPager = pager;
        pagerAdapter = null;
        if (pager == null) {
            return;
        }
        if (pageListener == null) {
            pageListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (position != getSelectedTabPosition() && position < tabs.size()) {
                        selectTab(tabs.get(position));
                    }
                }
            };
        }
        pager.addOnPageChangeListener(pageListener);
        pagerAdapter = pager.getAdapter();
        if (pagerAdapter != null) {
            if (adapterObserver == null) {
                adapterObserver = new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        populateFromPager();
                    }

                    @Override
                    public void onInvalidated() {
                        populateFromPager();
                    }
                };
            }
            pagerAdapter.registerDataSetObserver(adapterObserver);
        }
        populateFromPager();
    }

    private void populateFromPager() {
        removeAllTabs();
        if (pagerAdapter == null) {
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            addTab(newTab().setText(pagerAdapter.getPageTitle(i)), false);
        }
        int current = viewPager.getCurrentItem();
        if (current < tabs.size()) {
            selectTab(tabs.get(current));
        }
    }

    void selectTab(Tab tab) {
        Tab old = selectedTab;
        if (old == tab) {
            if (listener != null) {
                listener.onTabReselected(tab);
            }
            return;
        }
        if (old != null) {
            styleTab(old, false);
            if (listener != null) {
                listener.onTabUnselected(old);
            }
        }
        selectedTab = tab;
        styleTab(tab, true);
        if (listener != null) {
            listener.onTabSelected(tab);
        }
        if (viewPager != null && tab.position < (pagerAdapter != null ? pagerAdapter.getCount() : 0)
                && viewPager.getCurrentItem() != tab.position) {
            viewPager.setCurrentItem(tab.position);
        }
        smoothScrollTo(tab.view.getLeft() - (getWidth() - tab.view.getWidth()) / 2, 0);
        invalidate();
    }

    private void styleTab(Tab tab, boolean selected) {
        tab.view.setSelected(selected);
        tab.view.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selectedTab != null && selectedTab.view.getWidth() > 0) {
            TextView v = selectedTab.view;
            indicatorPaint.setColor(v.getCurrentTextColor());
            canvas.drawRect(v.getLeft(), getHeight() - indicatorHeight, v.getRight(), getHeight(), indicatorPaint);
        }
    }

    /**
     * One tab: its text and its place in the bar (-1 until added).
     */
    public static class Tab {
        private final TextView view;
        private CharSequence text;
        private int position = -1;

        Tab(final XTabLayout parent) {
            view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setSingleLine(true);
            view.setPadding(parent.tabPadding, 0, parent.tabPadding, 0);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position >= 0) {
                        parent.selectTab(Tab.this);
                    }
                }
            });
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            view.setText(text);
            return this;
        }

        public CharSequence getText() {
            return text;
        }

        public int getPosition() {
            return position;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
