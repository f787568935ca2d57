/*
 * Adapts the com.bytedance SDK's rewarded-video interaction callbacks to an
 * AdRewardInteractionListener and logs each one. A bar click becomes a click, close becomes
 * dismiss, and a video error becomes a show error with code -30001. A reward is passed on only
 * when onRewardArrived reports it valid; onRewardVerify and onSkippedVideo forward nothing.
 */
package ad.core;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qb.adsdk.callback.AdRewarResponse;
import com.qb.adsdk.filter.QBAdLog;

public class TtRewardAdListener implements TTRewardVideoAd.RewardAdInteractionListener {
    /**
     * Called without null checks, so it must not be null.
     */
    public final AdRewarResponse.AdRewardInteractionListener listener;

    public TtRewardAdListener(AdRewarResponse.AdRewardInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdShow() {
        QBAdLog.d("TTRewardVideoAdapter onAdShow");
        listener.onAdShow();
    }

    @Override
    public void onAdVideoBarClick() {
        QBAdLog.d("TTRewardVideoAdapter onAdVideoBarClick");
        listener.onAdClick();
    }

    @Override
    public void onAdClose() {
        QBAdLog.d("TTRewardVideoAdapter onAdClose");
        listener.onAdDismiss();
    }

    @Override
    public void onVideoComplete() {
        QBAdLog.d("TTRewardVideoAdapter onVideoComplete");
        listener.onVideoComplete();
    }

    @Override
    public void onVideoError() {
        QBAdLog.d("TTRewardVideoAdapter onVideoError");
        listener.onAdShowError(-30001, "视频错误");
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        QBAdLog.d("TTRewardVideoAdapter onRewardVerify {} {} {}", rewardVerify, errorCode, errorMsg);
    }

    @Override
    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
        QBAdLog.d("TTRewardVideoAdapter onRewardVerify {} {} {}", isRewardValid, rewardType, extraInfo);
        // An invalid reward is only logged, and the caller gets no onReward.
        if (isRewardValid) {
            listener.onReward();
        }
    }

    @Override
    public void onSkippedVideo() {
    }
}
