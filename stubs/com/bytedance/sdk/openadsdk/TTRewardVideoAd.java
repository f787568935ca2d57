// Stand-in for the Bytedance/CSJ (Pangle) ad SDK class of the same name: only the members the
// project calls; an ad loads when its code id fills (standin.AdNetworkStandIn) and, shown, calls
// its show/reward/close callbacks.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.AdNetworkStandIn;
import android.os.Bundle;

public class TTRewardVideoAd {
    private final String userId;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String userId) {
        this.userId = userId;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onVideoError();
        void onRewardVerify(boolean verify, int amount, String name, int code, String msg);
        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extra);
        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Plays to the end: show, then complete and reward, then close. */
    public void showRewardVideoAd(Activity activity) {
        if (listener == null) return;
        AdNetworkStandIn.playRewardVideo(listener::onAdShow, () -> {
            listener.onVideoComplete();
            listener.onRewardVerify(true, 1, "reward", 0, "");
            listener.onRewardArrived(true, 0, new Bundle());
        }, listener::onAdClose);
    }
}
