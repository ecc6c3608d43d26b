/*
 * Drives an auto-advancing XViewPager carousel through messages. An update message moves to the
 * next page index and schedules itself again after MSG_DELAY (4000 ms). A keep-silent message
 * pauses the carousel by not scheduling the next update, and a break-silent message restarts the
 * cycle. A page-changed message stores the page the user swiped to (from arg1), so the next
 * advance continues from there. All messages are ignored once the weakly held fragment is gone,
 * and queued update messages are removed before each message is handled so repeated messages do
 * not stack up timers.
 */
package com.edu.utilslibrary.xviewpager;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * 图片轮播控制
 */

@Deprecated
public class ImageHandler extends Handler {
    /**
     * 请求更新显示的View。
     */
    public static final int MSG_UPDATE_IMAGE = 1;
    /**
     * 请求暂停轮播。
     */
    public static final int MSG_KEEP_SILENT = 2;
    /**
     * 请求恢复轮播。
     */
    public static final int MSG_BREAK_SILENT = 3;
    /**
     * 记录最新的页号，当用户手动滑动时需要记录新页号，否则会使轮播的页面出错。
     * 例如当前如果在第一页，本来准备播放的是第二页，而这时候用户滑动到了末页，
     * 则应该播放的是第一页，如果继续按照原来的第二页播放，则逻辑上有问题。
     */
    private int currentItem = 0;
    /**
     * 页面已切换，arg1 为新的页号。
     */
    public static final int MSG_PAGE_CHANGED = 4;
    /**
     * 轮播间隔时间
     */
    public static final long MSG_DELAY = 4000;

    private WeakReference<Fragment> weakReferenceFragment;
    private WeakReference<Activity> weakReferenceActivity;

    private XViewPager viewPager;

    public ImageHandler(WeakReference<Fragment> wk, XViewPager mViewPager) {
        weakReferenceFragment = wk;
        viewPager = mViewPager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Log.d(getClass().getName(), "receive message" + msg.what);
        // Once the fragment has been collected nothing is handled or rescheduled, so the carousel
        // stops on its own.
        Fragment fragment = weakReferenceFragment.get();
        //检查消息队列并移除未发送的消息，这主要是避免在复杂环境下消息出现重复等问题。
        if (fragment != null) {
            if (this.hasMessages(MSG_UPDATE_IMAGE)) {
                this.removeMessages(MSG_UPDATE_IMAGE);
            }
            switch (msg.what) {
                case MSG_UPDATE_IMAGE:
                    // The index only grows and never wraps here. For example, after a page-changed
                    // message with arg1 = 3, the next update shows page 4.
                    currentItem++;
                    viewPager.setCurrentItem(currentItem);
                    //准备下次播放
                    sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    break;
                case MSG_KEEP_SILENT:
                    //只要不发送消息就暂停了
                    break;
                case MSG_BREAK_SILENT:
                    sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    break;
                case MSG_PAGE_CHANGED:
                    //记录当前的页号，避免播放的时候页面显示不正确。
                    currentItem = msg.arg1;
                    break;
                default:
                    break;
            }
        }
    }
}
