/*
 * Relays Kuaishou draw ad events to the caller's AdDrawVideoInteractionListener: click and show
 * pass straight through, a playback error becomes onAdShowError(-20001, ...), and the other video
 * play events are only logged.
 */
package adapter.kuaishou;

import com.kwad.sdk.api.KsDrawAd;
import com.qb.adsdk.callback.AdDrawVideoResponse;
import com.qb.adsdk.filter.QBAdLog;

public class KsDrawVideoListener implements KsDrawAd.AdInteractionListener {
    /**
     * Must be non-null: the click, show and play-error callbacks call it without a null check.
     */
    public final AdDrawVideoResponse.AdDrawVideoInteractionListener listener;

    public KsDrawVideoListener(AdDrawVideoResponse.AdDrawVideoInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdClicked() {
        QBAdLog.d("KsDrawVideoAdapter onAdClicked");
        listener.onAdClick();
    }

    @Override
    public void onAdShow() {
        QBAdLog.d("KsDrawVideoAdapter onAdShow");
        listener.onAdShow();
    }

    @Override
    public void onVideoPlayStart() {
        QBAdLog.d("KsDrawVideoAdapter onVideoPlayStart");

    }

    @Override
    public void onVideoPlayPause() {
        QBAdLog.d("KsDrawVideoAdapter onVideoPlayPause");

    }

    @Override
    public void onVideoPlayResume() {
        QBAdLog.d("KsDrawVideoAdapter onVideoPlayResume");

    }

    @Override
    public void onVideoPlayEnd() {
        QBAdLog.d("KsDrawVideoAdapter onVideoPlayEnd");
    }

    @Override
    public void onVideoPlayError() {
        QBAdLog.d("KsDrawVideoAdapter onVideoPlayError");
        // The SDK's playback error carries no details here, so a fixed code -20001 and message are
        // sent.
        listener.onAdShowError(-20001, "广告渲染失败");
    }
}
