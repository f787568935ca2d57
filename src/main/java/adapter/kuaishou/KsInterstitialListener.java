/*
 * Relays Kuaishou interstitial events to the caller's AdInterstitialInteractionListener. Click,
 * show and page dismiss pass through, and a play error becomes onAdShowError(-30001, ...). Video
 * start, video end, skip and close are only logged, so the caller learns of a dismiss only through
 * onPageDismiss. Each forward is skipped when the listener is null.
 */
package adapter.kuaishou;

import com.kwad.sdk.api.KsInterstitialAd;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.filter.QBAdLog;

public class KsInterstitialListener implements KsInterstitialAd.AdInteractionListener {
    /**
     * May be null; every forwarding callback checks it first.
     */
    public final AdInterstitialResponse.AdInterstitialInteractionListener listener;

    public KsInterstitialListener(AdInterstitialResponse.AdInterstitialInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdClicked() {
        QBAdLog.d("KsInterstitialAdapter onAdClicked");
        if (listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    public void onPageDismiss() {
        QBAdLog.d("KsInterstitialAdapter onPageDismiss");
        if (listener != null) {
            listener.onAdDismiss();
        }
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
        QBAdLog.d("KsInterstitialAdapter onVideoPlayError {} {}", code, extra);
        if (listener != null) {
            // The SDK code and extra appear only in the log; the caller gets a fixed -30001 and
            // message.
            listener.onAdShowError(-30001, "视频错误");
        }
    }

    @Override
    public void onVideoPlayEnd() {
        QBAdLog.d("KsInterstitialAdapter onVideoPlayEnd");
    }

    @Override
    public void onVideoPlayStart() {
        QBAdLog.d("KsInterstitialAdapter onVideoPlayStart");
    }

    @Override
    public void onSkippedAd() {
        QBAdLog.d("KsInterstitialAdapter onSkippedAd");
    }

    @Override
    public void onAdShow() {
        QBAdLog.d("KsInterstitialAdapter onAdShow");
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    public void onAdClosed() {
        // Only logged; dismissal reaches the caller through onPageDismiss.
        QBAdLog.d("KsInterstitialAdapter onAdClosed");
    }
}
