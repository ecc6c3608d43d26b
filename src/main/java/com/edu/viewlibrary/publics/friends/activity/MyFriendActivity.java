/*
 * Shows a two-page pager of the follow-list and friend-list fragments, with two tab labels that
 * switch pages and swap their highlight color. onCreate sets up the title bar, then initView
 * creates the fragments and adapter, then initVar reads the "friend_type" extra to pick the
 * starting tab through setTabStatus. The activity stays registered on the default EventBus until
 * onDestroy, and onEvent rewrites the tab labels with the counts that arrive. The right title
 * button opens the black-list screen, and Umeng analytics gets an event on creation plus resume
 * and pause calls.
 */
package com.edu.viewlibrary.publics.friends.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.edu.utilslibrary.EventBusEntry;
import com.edu.viewlibrary.R;
import com.edu.viewlibrary.base.BaseActivity;
import com.edu.viewlibrary.publics.friends.adapter.FriendPagerAdapter;
import com.edu.viewlibrary.publics.friends.fragment.FollowListFragment;
import com.edu.viewlibrary.publics.friends.fragment.FriendListFragment;
import com.edu.viewlibrary.utils.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 从我的页面进入，展示和我有关的数据显示
 */
public class MyFriendActivity extends BaseActivity implements View.OnClickListener {
    private TextView followTabTv;
    private TextView friendTabTv;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private FriendPagerAdapter friendPagerAdapter;
    /**
     * Starting tab from the intent: 0 selects the follow page, and any other value selects the
     * friend page.
     */
    private int type;
    @Override
    public String setTag() {
        return "MyFriendActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws an exception if the same subscriber registers twice, so registration
        // happens only when it is not already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setStatusBarTextColorBlack();
        setContentView(R.layout.activity_my_friend);
        setTitleText(getResources().getString(R.string.txt_friend_my_title));
        setTitleTextColor(getResources().getColor(R.color.gray_3));
        setIvTitleLeftBg(R.mipmap.ic_blue_back);
        setTvTitleRightText(getResources().getString(R.string.txt_friend_black_title));
        setTvTitleRightTextColor(getResources().getColor(R.color.blue_deep));
        setTitleBackground(R.color.white);
        // initView must run before initVar, because setTabStatus recolors the tab views and moves
        // the pager, and both stay null until initView assigns them.
        initView();
        initVar();
        initData();
        MobclickAgent.onEvent(this, "myFollow");  //点击我的 - 我的关注
    }

    private void initVar() {
        if (getIntent() != null) {
            // A missing extra returns the default 0, so the follow tab opens; with no intent the
            // field keeps its initial 0.
            type = getIntent().getIntExtra("friend_type", 0);
        }
        setTabStatus(type);
    }

    /**
     * Type 0 highlights the left tab and shows page 0; any other value, for example 1 or 5,
     * highlights the right tab and shows page 1. Tab colors change only here, which is why tab
     * clicks go through this method.
     */
    private void setTabStatus(int type) {
        if (type == 0) {
            followTabTv.setTextColor(getResources().getColor(R.color.blue_deep));
            friendTabTv.setTextColor(getResources().getColor(R.color.gray_3));
            viewPager.setCurrentItem(0);
        } else {
            followTabTv.setTextColor(getResources().getColor(R.color.gray_3));
            friendTabTv.setTextColor(getResources().getColor(R.color.blue_deep));
            viewPager.setCurrentItem(1);

        }
    }

    private void initView() {
        followTabTv = (TextView) findViewById(R.id.tv_my_friend_tab_left);
        friendTabTv = (TextView) findViewById(R.id.tv_my_friend_tab_right);
        viewPager = (ViewPager) findViewById(R.id.vp_my_friend);
        fragments = new ArrayList<>();
        // The list order fixes the page indexes: the follow fragment is page 0 and the friend
        // fragment is page 1, matching the left and right tabs and setTabStatus.
        fragments.add(Fragment.instantiate(this, FollowListFragment.class.getName()));
        fragments.add(Fragment.instantiate(this, FriendListFragment.class.getName()));
        friendPagerAdapter = new FriendPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(friendPagerAdapter);
        initListener();
    }

    private void initListener() {
        followTabTv.setOnClickListener(this);
        friendTabTv.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void titleLeftBack() {
        onBackPressed();
    }

    @Override
    public void titleRightBack() {
        super.titleRightBack();
        UIHelper.startBlackListActivity(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_my_friend_tab_left) {
            setTabStatus(0);
        } else if (v.getId() == R.id.tv_my_friend_tab_right) {
            setTabStatus(1);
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
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so a destroyed activity receives no more
        // events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    @Subscribe
    public void onEvent(EventBusEntry entry) {
        // Dispatches on the message string and ignores any other message. The "count" value from
        // the entry's data is appended to the label, so a count of 12 gives the label followed by
        // 12.
        switch (entry.getMsg()) {
            case "friend_list_like_count":
                int followCount = entry.getData().getInt("count");
                followTabTv.setText(String.format("关注的人%s", followCount));
                break;
            case "friend_list_friend_count":
                int friendCount = entry.getData().getInt("count");
                friendTabTv.setText(String.format("好友列表%s", friendCount));
                break;
        }
    }
}
