/*
 * Adapts bytedance full-screen video callbacks to the interstitial interaction listener: show, bar
 * click and close map to onAdShow, onAdClick and onAdDismiss, while video completion and skip are
 * only logged.
 */
package ad.core;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.filter.QBAdLog;

public class TtInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    /**
     * Called without null checks, so the wrapped listener must be non-null.
     */
    public final AdInterstitialResponse.AdInterstitialInteractionListener listener;

    public TtInteractionListener(AdInterstitialResponse.AdInterstitialInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdShow() {
        QBAdLog.d("TtFullScreenInterstitialAdapter onAdShow");
        listener.onAdShow();
    }

    @Override
    public void onAdVideoBarClick() {
        QBAdLog.d("TtFullScreenInterstitialAdapter onAdClicked");
        listener.onAdClick();
    }

    @Override
    public void onAdClose() {
        QBAdLog.d("TtFullScreenInterstitialAdapter onAdClose");
        listener.onAdDismiss();
    }

    /**
     * Completion and skipping reach the caller only as log lines.
     */
    @Override
    public void onVideoComplete() {
        QBAdLog.d("TtFullScreenInterstitialAdapter onVideoComplete");
    }

    @Override
    public void onSkippedVideo() {
        QBAdLog.d("TtFullScreenInterstitialAdapter onSkippedVideo");
    }
}
