/*
 * Shows the user's collected articles, posts and questions as three tabs over a ViewPager. The
 * titles start with zero counts, and setTitles lets a caller replace them and refresh the tab
 * labels. onResume posts "collection_list_change" on the default EventBus every time the screen
 * comes back, and pairs analytics resume and pause calls.
 */
package com.edu.viewlibrary.publics.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.adapter.CollectionPageAdapter;
import com.edu.viewlibrary.publics.fragment.CollectionArticleFragment;
import com.edu.viewlibrary.publics.fragment.CollectionNoteFragment;
import com.edu.viewlibrary.publics.fragment.CollectionQuestionFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的收藏
 */

public class CollectionActivity extends BaseActivity {

    private XTabLayout headTabLayout;
    private CollectionPageAdapter pageAdapter;
    private ViewPager collectionViewPager;
    private ArrayList<String> titles;

    @Override
    public String setTag() {
        return "CollectionActivity";
    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        initView();
        // The analytics event is counted once per creation of the screen, not on each resume.
        MobclickAgent.onEvent(this,"myCollection");
    }

    private void initView() {
        setTitleText("我的收藏");
        setStatusBarTextColorBlack();
        setIvTitleLeftBg(R.mipmap.ic_blue_back);

        setTitleBackgroundColor(getResources().getColor(R.color.white));
        setTitleTextColor(getResources().getColor(R.color.blue_deep));

        headTabLayout = (XTabLayout) findViewById(R.id.collection_tab_layout);
        pageAdapter = new CollectionPageAdapter(getSupportFragmentManager());
        collectionViewPager = (ViewPager) findViewById(R.id.collection_view_pager);
        // With three pages, a limit of 2 keeps every fragment alive while swiping.
        collectionViewPager.setOffscreenPageLimit(2);
        collectionViewPager.setAdapter(pageAdapter);
        headTabLayout.setupWithViewPager(collectionViewPager);

        titles = new ArrayList<>();
        // Titles and fragments are matched by index, so this order must stay the same as the
        // fragment list below.
        titles.add("文章(0)");
        titles.add("帖子(0)");
        titles.add("问题(0)");
        pageAdapter.setTitles(titles);

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new CollectionArticleFragment());
        fragments.add(new CollectionNoteFragment());
        fragments.add(new CollectionQuestionFragment());

        pageAdapter.setFragments(fragments);
    }

    public ArrayList<String> getTitles() {
        return titles;
    }

    /**
     * Relies on pageAdapter, which exists only after initView has run in onCreate.
     */
    public void setTitles(ArrayList<String> titles) {
        this.titles = titles;
        pageAdapter.setTitles(titles);
        pageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Also fires on the first resume, right after creation, and again each time the user
        // returns.
        EventBus.getDefault().post("collection_list_change");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
