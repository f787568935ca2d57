package ad.core;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * Registered by DrawVideoAd.show(). Every playback callback is ignored.
 */
public class VideoListener implements TTNativeExpressAd.ExpressVideoAdListener {
    @Override
    public void onVideoLoad() {
    }

    @Override
    public void onVideoError(int errorCode, int extraCode) {
    }

    @Override
    public void onVideoAdStartPlay() {
    }

    @Override
    public void onVideoAdPaused() {
    }

    @Override
    public void onVideoAdContinuePlay() {
    }

    @Override
    public void onClickRetry() {
    }

    @Override
    public void onVideoAdComplete() {
    }

    @Override
    public void onProgressUpdate(long current, long duration) {
    }
}
