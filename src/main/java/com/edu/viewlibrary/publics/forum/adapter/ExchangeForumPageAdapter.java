/*
 * Pages through a fixed list of ready-made views. instantiateItem adds the view at a position to
 * the container and returns that same view as the page key. isViewFromObject matches by identity,
 * and destroyItem removes the view again.
 */
package com.edu.viewlibrary.publics.forum.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of forum boards; each page is a grid view built by the screen.
 */
public class ExchangeForumPageAdapter extends PagerAdapter {
    private List<View> views;

    public ExchangeForumPageAdapter(List<View> views) {
        // Keeps the caller's list itself, not a copy. A null list becomes an empty one, so
        // getCount returns 0.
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
        // addView throws IllegalStateException if the view still has a parent, so destroyItem must
        // remove each page it is given before that page can be added again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
