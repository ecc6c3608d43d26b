package com.edu.viewlibrary.widget;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

/**
 * Refresh-layout listener for screens with a pinned tab bar: whenever the load-more footer is
 * pulled or released (which moves the content without a scroll event) it calls refreshTabVisible
 * so the screen can re-check whether the tab bar should show. Header moves are not reported.
 */
public abstract class onRefreshVisibleTabListener implements OnMultiPurposeListener {

    public abstract void refreshTabVisible(float percent, int offset, int footerHeight, int extendHeight);

    @Override
    public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
        // The screens using this listener have pull-to-refresh switched off.
    }

    @Override
    public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
        // See onHeaderPulling.
    }

    @Override
    public void onFooterPulling(RefreshFooter footer, float percent, int offset, int footerHeight, int extendHeight) {
        refreshTabVisible(percent, offset, footerHeight, extendHeight);
    }

    @Override
    public void onFooterReleasing(RefreshFooter footer, float percent, int offset, int footerHeight, int extendHeight) {
        refreshTabVisible(percent, offset, footerHeight, extendHeight);
    }
}
