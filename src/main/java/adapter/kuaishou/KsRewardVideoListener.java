/*
 * Translates KsRewardVideoAd playback callbacks into calls on the host's
 * AdRewardInteractionListener. Clicks, page dismiss, reward verification, play end, play start and
 * play errors are forwarded. Extra rewards, reward steps and skip-to-end are only logged. Every
 * forwarding call uses the wrapped listener without a null check, so it must be non-null.
 */
package adapter.kuaishou;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.model.KsExtraRewardType;
import com.qb.adsdk.callback.AdRewarResponse;
import com.qb.adsdk.filter.QBAdLog;

public class KsRewardVideoListener implements KsRewardVideoAd.RewardAdInteractionListener {

    public final AdRewarResponse.AdRewardInteractionListener listener;

    public KsRewardVideoListener(AdRewarResponse.AdRewardInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdClicked() {
        QBAdLog.d("KsRewardVideoAdapter onAdClicked");
        listener.onAdClick();
    }

    @Override
    public void onExtraRewardVerify(@KsExtraRewardType int extraRewardType) {
        QBAdLog.d("KsRewardVideoAdapter onExtraRewardVerify {}", extraRewardType);
    }

    @Override
    public void onPageDismiss() {
        QBAdLog.d("KsRewardVideoAdapter onPageDismiss");
        listener.onAdDismiss();
    }

    @Override
    public void onRewardStepVerify(int taskType, int currentTaskStatus) {
        QBAdLog.d("KsRewardVideoAdapter onRewardStepVerify {} {}", taskType, currentTaskStatus);
    }

    @Override
    public void onRewardVerify() {
        QBAdLog.d("KsRewardVideoAdapter onRewardVerify");
        // The host's onReward fires on the SDK's reward verification, not on play end.
        listener.onReward();
    }

    @Override
    public void onVideoPlayEnd() {
        QBAdLog.d("KsRewardVideoAdapter onVideoPlayEnd");
        listener.onVideoComplete();
    }

    @Override
    public void onVideoPlayError(int errorCode, int extra) {
        QBAdLog.d("KsRewardVideoAdapter onVideoPlayError");
        // The SDK's errorCode and extra are dropped, and the host always gets -30001 with a fixed
        // message.
        listener.onAdShowError(-30001, "\u89c6\u9891\u9519\u8bef");
    }

    @Override
    public void onVideoPlayStart() {
        QBAdLog.d("KsRewardVideoAdapter onVideoPlayStart");
        listener.onAdShow();
    }

    @Override
    public void onVideoSkipToEnd(long playDuration) {
        // A skip to the end sends no host callback. onPageDismiss is what ends the ad for the
        // host.
        QBAdLog.d("KsRewardVideoAdapter onVideoSkipToEnd");
    }
}
