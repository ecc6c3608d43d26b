package com.edu.viewlibrary.publics.course.adapter;

import android.support.v4.app.FragmentManager;

import com.edu.viewlibrary.base.AgencyBaseFragment;

import java.util.List;

/**
 * The course detail pages use the same titled pager adapter as the other detail screens.
 */
public class IntroductionPagerAdapter extends com.edu.viewlibrary.base.adapter.IntroductionPagerAdapter {

    public IntroductionPagerAdapter(FragmentManager fm, List<AgencyBaseFragment> fragments, String[] titles) {
        super(fm, fragments, titles);
    }
}
