package com.edu.viewlibrary.publics.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

/**
 * Carousel of the recently viewed schools, one ready-made view per school. With more than one
 * school the pages never end (the carousel handler keeps moving to the next position) and page p
 * shows view p % size.
 */
public class EducationHistoeySchoolAdapter extends PagerAdapter {
    private List<View> views;

    /**
     * The views are already inflated by the caller, so the activity is not needed here.
     */
    public EducationHistoeySchoolAdapter(Activity activity, List<View> views) {
        this.views = views == null ? new ArrayList<View>() : views;
    }

    @Override
    public int getCount() {
        return views.size() > 1 ? Integer.MAX_VALUE : views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position % views.size());
        // A view can have one parent only; with few schools the same view serves several
        // positions, so it moves to the page now being built.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // With up to three schools the same view may already stand for a live neighbouring
        // position, so it is only detached when it is reused.
        if (views.size() > 3) {
            container.removeView((View) object);
        }
    }
}
