/*
 * Maps Kuaishou full-screen video events to the caller's AdFullVideoInteractionListener. Video
 * start becomes onAdShow, video end becomes onVideoComplete, skip becomes onSkip, page dismiss
 * becomes onAdDismiss and a click becomes onAdClick. A play error becomes onAdShowError(-30001,
 * ...) and the SDK's code and extra appear only in the log. Each forward is skipped when the
 * listener is null.
 */
package adapter.kuaishou;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.filter.QBAdLog;

public class KsFullVideoListener implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    /**
     * May be null; every callback checks it before forwarding.
     */
    public final AdFullVideoResponse.AdFullVideoInteractionListener listener;

    public KsFullVideoListener(AdFullVideoResponse.AdFullVideoInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdClicked() {
        QBAdLog.d("KsFullVideoAdapter onAdClicked");
        if (listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    public void onPageDismiss() {
        QBAdLog.d("KsFullVideoAdapter onPageDismiss");
        if (listener != null) {
            listener.onAdDismiss();
        }
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
        QBAdLog.d("KsFullVideoAdapter onVideoPlayError {} {}", code, extra);
        if (listener != null) {
            // The SDK code and extra are replaced by the fixed -30001 and message.
            listener.onAdShowError(-30001, "视频错误");
        }
    }

    @Override
    public void onVideoPlayEnd() {
        QBAdLog.d("KsFullVideoAdapter onVideoPlayEnd");
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    @Override
    public void onVideoPlayStart() {
        QBAdLog.d("KsFullVideoAdapter onVideoPlayStart");
        if (listener != null) {
            // The show event is counted when the video starts playing.
            listener.onAdShow();
        }
    }

    @Override
    public void onSkippedVideo() {
        QBAdLog.d("KsFullVideoAdapter onSkippedVideo");
        if (listener != null) {
            listener.onSkip();
        }
    }
}
