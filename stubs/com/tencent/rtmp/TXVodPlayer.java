// Stand-in for Tencent's LiteAV video-on-demand player, which is not served and can't run on a JVM. It
// plays a URL in simulated time on the main thread: a URL that is not http(s) or file fails with
// PLAY_ERR_NET_DISCONNECT; else it reports PREPARED, then, once playing (at once with auto-play, else
// after resume()), BEGIN and PROGRESS every progress interval for DURATION_MS, and END (or starts over
// when looping). pause, resume and mute act on that state.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    /** Length of every simulated video. */
    public static final long DURATION_MS = 15_000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TXVodPlayConfig config = new TXVodPlayConfig();
    private ITXVodPlayListener listener;
    private TXCloudVideoView view;
    private boolean autoPlay = true;
    private boolean loop;
    private boolean mute;
    private boolean prepared;
    private boolean playing;
    private boolean begun;
    private long position;
    private String url;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) return;
            position = Math.min(DURATION_MS, position + config.progressInterval);
            event(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS);
            if (position < DURATION_MS) {
                handler.postDelayed(this, config.progressInterval);
            } else if (loop) {
                position = 0;
                handler.postDelayed(this, config.progressInterval);
            } else {
                playing = false;
                event(TXLiveConstants.PLAY_EVT_PLAY_END);
            }
        }
    };

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public void setConfig(TXVodPlayConfig config) {
        this.config = config;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    /** Starts [playUrl] from its beginning; 0 when it was accepted, -1 when the URL can't be played. */
    public int startPlay(String playUrl) {
        stopPlay(true);
        url = playUrl;
        if (playUrl == null || !playUrl.matches("(?i)(https?|file)://.+")) {
            handler.post(() -> event(TXLiveConstants.PLAY_ERR_NET_DISCONNECT));
            return -1;
        }
        handler.post(() -> {
            if (!playUrl.equals(url)) return;
            prepared = true;
            event(TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED);
            if (autoPlay) resume();
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        handler.removeCallbacksAndMessages(null);
        url = null;
        prepared = false;
        playing = false;
        begun = false;
        position = 0;
        return 0;
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        if (!prepared || playing) return;
        playing = true;
        if (!begun) {
            begun = true;
            event(TXLiveConstants.PLAY_EVT_PLAY_BEGIN);
        }
        handler.postDelayed(tick, config.progressInterval);
    }

    public boolean isPlaying() {
        return playing;
    }

    private void event(int code) {
        if (listener == null) return;
        Bundle param = new Bundle();
        param.putLong(TXLiveConstants.EVT_PLAY_PROGRESS_MS, position);
        param.putLong(TXLiveConstants.EVT_PLAY_DURATION_MS, DURATION_MS);
        listener.onPlayEvent(this, code, param);
    }
}
