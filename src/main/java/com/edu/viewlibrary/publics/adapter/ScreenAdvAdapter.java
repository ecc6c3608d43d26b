/*
 * Serves a fixed list of views built by the caller as ViewPager pages, adding each view to the
 * pager when its page is instantiated and removing it when the page is destroyed.
 */
package com.edu.viewlibrary.publics.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the first-run guide, one ready-made view per page.
 */
public class ScreenAdvAdapter extends PagerAdapter {
    private List<View> views;

    public ScreenAdvAdapter(List<View> views) {
        // A null list becomes an empty one, giving zero pages; a non-null list is kept by
        // reference.
        this.views = views == null ? new ArrayList<View>() : views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        // The view itself is returned as the page key, which isViewFromObject compares by
        // identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
