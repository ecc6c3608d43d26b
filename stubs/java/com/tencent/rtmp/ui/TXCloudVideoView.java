/*
 * Stand-in for the video surface view of com.tencent.rtmp (no registry serves this SDK). The
 * app's layouts hold it and the players hand it to TXVodPlayer.setPlayerView; since the stand-in
 * player decodes no video, it is a plain empty view.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called when the screen closes. This view owns no surface or renderer, so there is nothing
     * to release.
     */
    public void onDestroy() {
    }
}
