/*
 * Provides the pages of the order screen. Each position becomes a new OrderListFragment whose
 * argument is the position as a string, so position 0 loads course orders. When the app type is
 * not "4", only the first title is kept, which leaves a single page.
 */
package com.edu.viewlibrary.publics.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;

import com.edu.utilslibrary.Utils;

public class OrderPageAdapter extends FragmentPagerAdapter {
    private String[] titles = new String[]{"课程", "试题"};

    public OrderPageAdapter(FragmentManager fm) {
        super(fm);
        if (!TextUtils.equals(Utils.getAppType(), "4")) {
            titles = new String[]{titles[0]};
        }
    }

    @Override
    public Fragment getItem(int position) {
        return OrderListFragment.createListViewFragment(String.valueOf(position));
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
