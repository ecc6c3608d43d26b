/*
 * Stand-in for the video-on-demand player listener of com.tencent.rtmp (no registry serves this
 * SDK). The app's players implement it and read these event codes: 2004 play begin, 2005 progress,
 * 2006 play end, 2007 loading, -2301 network disconnect.
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
