/*
 * Abstract activity base that holds shared state for an introduction screen: a pager that wraps
 * its child fragment's height, a pull-to-refresh layout, a small video player, a string id and a
 * measured height. Other code reads and writes these values through the accessors. The class adds
 * no behaviour of its own to BaseActivity, and measureHeight is protected so subclasses can also
 * set it directly.
 */
package com.edu.viewlibrary.base;

import cn.appsdream.nestrefresh.normalstyle.NestRefreshLayout;

import com.edu.viewlibrary.publics.video.SmallJYCVideoPlayer;
import com.edu.viewlibrary.widget.WrapChildFragmentHigthViewPager;

public abstract class IntroductionActivity extends BaseActivity {
    private WrapChildFragmentHigthViewPager viewPager;
    private NestRefreshLayout refreshLayout;
    private SmallJYCVideoPlayer player;

    public SmallJYCVideoPlayer getPlayer() {
        return player;
    }

    public void setPlayer(SmallJYCVideoPlayer player) {
        this.player = player;
    }

    private String id;
    protected int measureHeight;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setViewPager(WrapChildFragmentHigthViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public WrapChildFragmentHigthViewPager getViewPager() {
        return viewPager;
    }

    public NestRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public int getMeasureHeight() {
        return measureHeight;
    }

    public void setMeasureHeight(int measureHeight) {
        this.measureHeight = measureHeight;
    }

}
