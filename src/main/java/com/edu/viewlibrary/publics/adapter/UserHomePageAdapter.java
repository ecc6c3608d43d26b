package com.edu.viewlibrary.publics.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.edu.viewlibrary.publics.userhome.fragment.BaseUserHomeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of the user home page (posts, questions, answers, fans). The titles are set again with the
 * counts once the user's data is in, which refreshes the tab texts.
 */
public class UserHomePageAdapter extends FragmentPagerAdapter {
    private List<BaseUserHomeFragment> fragments = new ArrayList<>();
    private String[] titles = new String[0];

    public UserHomePageAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<BaseUserHomeFragment> fragments) {
        this.fragments = fragments == null ? new ArrayList<BaseUserHomeFragment>() : fragments;
        notifyDataSetChanged();
    }

    public void setTitles(String[] titles) {
        this.titles = titles == null ? new String[0] : titles;
        notifyDataSetChanged();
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
        return position < titles.length ? titles[position] : "";
    }
}
