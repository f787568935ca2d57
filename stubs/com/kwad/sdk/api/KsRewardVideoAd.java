// Stand-in for the Kuaishou ad SDK class of the same name: only the members the project calls; an
// ad loads when its position id fills, with the price standin.AdNetworkStandIn gives it, and,
// shown, calls its show/reward/close callbacks.
package com.kwad.sdk.api;

import android.app.Activity;

import standin.AdNetworkStandIn;

public class KsRewardVideoAd extends StandInKsAd {
    private RewardAdInteractionListener listener;

    KsRewardVideoAd(long posId) {
        super(posId);
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();
        void onExtraRewardVerify(int type);
        void onPageDismiss();
        void onRewardStepVerify(int taskType, int currentTaskStatus);
        void onRewardVerify();
        void onVideoPlayEnd();
        void onVideoPlayError(int code, int extra);
        void onVideoPlayStart();
        void onVideoSkipToEnd(long playDuration);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Plays to the end: start, then end and reward, then dismiss. */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        if (listener == null) return;
        AdNetworkStandIn.playRewardVideo(listener::onVideoPlayStart, () -> {
            listener.onVideoPlayEnd();
            listener.onRewardVerify();
        }, listener::onPageDismiss);
    }
}
