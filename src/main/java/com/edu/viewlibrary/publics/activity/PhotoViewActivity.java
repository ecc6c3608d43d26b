/*
 * Pages through the picture strings passed in the "pics" extra, starting at the "current" index.
 * The title shows a "position/total" counter, which the page listener updates. It registers on
 * EventBus in onCreate and unregisters in onDestroy, and it closes itself when the String event
 * "close_photo_detail" arrives.
 */
package com.edu.viewlibrary.publics.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.edu.viewlibrary.R;
import com.edu.viewlibrary.publics.adapter.PhotoPagerAdapter;
import com.edu.viewlibrary.widget.PhotoViewPager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 单个照片查看
 */
public class PhotoViewActivity extends Activity {

    private PhotoViewPager viewPager;
    private PhotoPagerAdapter adapter;
    private TextView headTv;
    private ArrayList<String> pics;

    private int currentIndex = 0;

    /**
     * Not an override: this class extends Activity directly, not BaseActivity.
     */
    public String setTag() {
        return "PhotoViewActivity";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);

        // Registered before the views are built so the close event is received for the activity's
        // whole life, until onDestroy.
        EventBus.getDefault().register(this);

        initView();
        initData();
    }

    private void initView() {
        headTv = (TextView) findViewById(R.id.photo_view_title_tv);
        viewPager = (PhotoViewPager) findViewById(R.id.photo_detail_view_pager);
        adapter = new PhotoPagerAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions count from zero, so the counter adds one: on the first of five pages
                // it shows "1/5".
                headTv.setText((position + 1) + "/" + adapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Subscribe
    public void onShowMessageEvent(String msg) {
        // Only "close_photo_detail" is handled; every other String event is ignored.
        switch (msg) {
            // 照片墙二级
            case "close_photo_detail":
                finish();
                break;
        }
    }

    private void initData() {
        if (getIntent() != null) {
            pics = new ArrayList<>();
            // The "pics" extra must be present, because addAll on a null list throws.
            pics.addAll(getIntent().getStringArrayListExtra("pics"));
            currentIndex = getIntent().getIntExtra("current", 0);
        }
        adapter.setData(pics);
        viewPager.setCurrentItem(currentIndex);
        // The counter is set directly because selecting item 0, which the pager already shows,
        // does not fire onPageSelected.
        headTv.setText((currentIndex + 1) + "/" + pics.size());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
