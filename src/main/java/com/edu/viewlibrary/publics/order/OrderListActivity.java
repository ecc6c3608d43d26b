/*
 * Shows the order list screen: a white title bar with a back icon, a tab strip, and a pager whose
 * pages come from OrderPageAdapter. The activity reports an "orderList" event, and its resume and
 * pause, to MobclickAgent analytics. The tab strip is hidden unless the app type is "4". In that
 * same case the adapter keeps only one page.
 */
package com.edu.viewlibrary.publics.order;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.androidkun.xtablayout.XTabLayout;
import com.edu.utilslibrary.Utils;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class OrderListActivity extends BaseActivity {

    private ViewPager orderViewPager;
    private XTabLayout headTabLayout;
    private OrderPageAdapter pageAdapter;

    @Override
    public String setTag() {
        return "OrderListActivity";
    }

    @Override
    public void titleLeftBack() {
        // The title-bar back button behaves the same as the system back key.
        onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);

        setStatusBarTextColorBlack();

        initView();
        MobclickAgent.onEvent(this, "orderList");
    }

    private void initView() {
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTitleBackgroundColor(Color.WHITE);
        setTitleTextColor(Color.BLACK);
        setTitleText(getString(R.string.txt_order_list_title));
        headTabLayout = (XTabLayout) findViewById(R.id.order_tablayout);
        pageAdapter = new OrderPageAdapter(getSupportFragmentManager());
        orderViewPager = (ViewPager) findViewById(R.id.order_view_pager);
        orderViewPager.setAdapter(pageAdapter);
        // Once the strip is bound to the pager, its tab labels come from
        // OrderPageAdapter.getPageTitle.
        headTabLayout.setupWithViewPager(orderViewPager); //绑定
        if (!TextUtils.equals(Utils.getAppType(), "4")) {
            headTabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
