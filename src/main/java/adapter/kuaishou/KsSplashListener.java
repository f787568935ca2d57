/*
 * Forwards KsSplashScreenAd interaction events to the host's AdSplashInteractionListener, and only
 * when that listener is non-null. A natural end and a skip both map to onAdDismiss. Show errors
 * pass the SDK code and text through unchanged. Download tips dialog events are only logged.
 */
package adapter.kuaishou;

import com.kwad.sdk.api.KsSplashScreenAd;
import com.qb.adsdk.callback.AdSplashResponse;
import com.qb.adsdk.filter.QBAdLog;

public class KsSplashListener implements KsSplashScreenAd.SplashScreenAdInteractionListener {

    public final AdSplashResponse.AdSplashInteractionListener listener;

    public KsSplashListener(AdSplashResponse.AdSplashInteractionListener listener){
        this.listener = listener;
    }

    @Override
    public void onAdClicked() {
        QBAdLog.d("ksSplashAdapter onAdClicked");
        if (listener != null) listener.onAdClick();
    }

    @Override
    public void onAdShowEnd() {
        QBAdLog.d("ksSplashAdapter onAdShowEnd");
        if (listener != null) listener.onAdDismiss();
    }

    @Override
    public void onAdShowError(int code, String extra) {
        QBAdLog.d("ksSplashAdapter onAdShowError {} {}", code, extra);
        if (listener != null) listener.onAdShowError(code, extra);
    }

    @Override
    public void onAdShowStart() {
        QBAdLog.d("ksSplashAdapter onAdShowStart");
        if (listener != null) listener.onAdShow();
    }

    @Override
    public void onDownloadTipsDialogCancel() {
        QBAdLog.d("ksSplashAdapter onDownloadTipsDialogCancel");
    }

    @Override
    public void onDownloadTipsDialogDismiss() {
        QBAdLog.d("ksSplashAdapter onDownloadTipsDialogDismiss");
    }

    @Override
    public void onDownloadTipsDialogShow() {
        QBAdLog.d("ksSplashAdapter onDownloadTipsDialogShow");
    }

    @Override
    public void onSkippedAd() {
        QBAdLog.d("ksSplashAdapter onSkippedAd");
        if (listener != null) listener.onAdDismiss();
    }
}
