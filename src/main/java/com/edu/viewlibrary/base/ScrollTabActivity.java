/*
 * Abstract activity base that holds shared state for a tabbed, scrolling screen: a pager, a
 * refresh container of any View subtype T, a small video player, a string id and a measured
 * height. The type parameter lets each subclass choose its own refresh container, which is set
 * through setRefreshLayout. The class adds only these accessors to BaseActivity.
 */
package com.edu.viewlibrary.base;

import android.view.View;

import com.edu.viewlibrary.publics.video.SmallJYCVideoPlayer;
import com.edu.viewlibrary.widget.WrapChildViewPager;

public abstract class ScrollTabActivity<T extends View> extends BaseActivity {
    private WrapChildViewPager viewPager;
    private T refreshLayout;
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

    public void setViewPager(WrapChildViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public WrapChildViewPager getViewPager() {
        return viewPager;
    }

    public T getRefreshLayout() {
        return refreshLayout;
    }

    public void setRefreshLayout(T refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public int getMeasureHeight() {
        return measureHeight;
    }

    public void setMeasureHeight(int measureHeight) {
        this.measureHeight = measureHeight;
    }
}
