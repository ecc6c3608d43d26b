/*
 * Supplies the collection screen's fragment pages to a pager, with their titles taken from a
 * separate list; setFragments refreshes the pager, but setTitles does not.
 */
package com.edu.viewlibrary.publics.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the collection screen. titles and fragments are parallel lists; the titles carry the
 * counts and are replaced whenever a count changes.
 */
public class CollectionPageAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    public CollectionPageAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(ArrayList<Fragment> fragments) {
        // A null list becomes an empty one, so getCount returns 0 instead of failing; the given
        // list is kept by reference.
        this.fragments = fragments == null ? new ArrayList<Fragment>() : fragments;
        notifyDataSetChanged();
    }

    public void setTitles(ArrayList<String> titles) {
        // There is no notifyDataSetChanged here, so new titles show only when the pager next asks
        // for them; calling setTitles before setFragments makes both take effect together.
        this.titles = titles == null ? new ArrayList<String>() : titles;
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
        // A position past the end of titles gets an empty title, so titles may be shorter than
        // fragments.
        return position < titles.size() ? titles.get(position) : "";
    }
}
