/*
 * Serves a fixed list of detail fragments to a ViewPager, taking each page's tab title from the
 * titles array at the same index. The page count comes from the fragment list alone, so titles
 * needs at least as many entries or getPageTitle throws ArrayIndexOutOfBoundsException.
 */
package com.edu.viewlibrary.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.edu.viewlibrary.base.AgencyBaseFragment;

import java.util.List;

/**
 * Pager adapter over a fixed list of detail pages, with one tab title per page.
 */
public class IntroductionPagerAdapter extends FragmentPagerAdapter {

    private List<AgencyBaseFragment> fragments;
    private String[] titles;

    public IntroductionPagerAdapter(FragmentManager fm, List<AgencyBaseFragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
