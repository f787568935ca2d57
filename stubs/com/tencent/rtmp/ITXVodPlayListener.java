// Stand-in for the listener of Tencent's video-on-demand player (LiteAV), which is not served and can't run
// on a JVM: the player reports its events here.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
