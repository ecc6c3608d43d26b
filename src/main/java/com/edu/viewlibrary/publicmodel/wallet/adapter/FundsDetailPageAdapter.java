/*
 * Supplies three pages of FundsDetailFragment, titled 全部, 收入 and 支出.
 */
package com.edu.viewlibrary.publicmodel.wallet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.edu.viewlibrary.publicmodel.wallet.fragment.FundsDetailFragment;

public class FundsDetailPageAdapter extends FragmentPagerAdapter {
    // UI标题
    private String[] titles = {"全部", "收入", "支出"};
    // UI标题对应的id（业务需要的id）
    private String[] types = {"1", "2", "3"};

    public FundsDetailPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Each page gets its position as a string and the business type id at the same index, e.g.
        // position 2 gets "2" and "3". types needs at least as many entries as titles, because
        // getCount uses titles.length.
        return FundsDetailFragment.createListViewFragment(String.valueOf(position), types[position]);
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
