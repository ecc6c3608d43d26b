/*
 * Shows the funds-detail screen, with a white title bar, a blue title and back icon, and an
 * XTabLayout above a ViewPager whose pages come from FundsDetailPageAdapter.
 */
package com.edu.viewlibrary.publicmodel.wallet.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publicmodel.wallet.adapter.FundsDetailPageAdapter;

public class FundsDetailActivity extends BaseActivity {

    private XTabLayout headTabLayout;
    private FundsDetailPageAdapter pageAdapter;
    private ViewPager fundViewPager;

    @Override
    public String setTag() {
        return "FundsDetailActivity";
    }

    @Override
    public void titleLeftBack() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funds_detail);
        initView();
    }

    private void initView() {
        setTitleText(getString(R.string.txt_fund_detail_title));
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleBackgroundColor(getResources().getColor(R.color.white));
        setTitleTextColor(getResources().getColor(R.color.blue_deep));
        headTabLayout= (XTabLayout) findViewById(R.id.fund_detail_tablayout);
        // The adapter receives the support FragmentManager of this activity.
        pageAdapter = new FundsDetailPageAdapter(getSupportFragmentManager());
        fundViewPager= (ViewPager) findViewById(R.id.fund_detail_view_pager);
        fundViewPager.setAdapter(pageAdapter);
        // Called after the pager has its adapter, so the tab strip can be built from the adapter's
        // pages.
        headTabLayout.setupWithViewPager(fundViewPager);
    }
}
