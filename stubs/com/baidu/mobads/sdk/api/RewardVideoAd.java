// Stand-in for the Baidu ad SDK class of the same name: only the members the project calls; an
// ad loads when its unit id fills, with the price standin.AdNetworkStandIn gives it, and, shown,
// calls its show/reward/close callbacks.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import standin.AdNetworkStandIn;

public class RewardVideoAd extends StandInBaiduAd {
    private final RewardVideoAdListener listener;
    public String userId;
    public String extraInfo;

    public interface RewardVideoAdListener {
        void onRewardVerify(boolean verify);
        void onVideoDownloadSuccess();
        void playCompletion();
        void onAdClose(float playScale);
        void onAdShow();
        void onAdClick();
        void onAdFailed(String reason);
        void onVideoDownloadFailed();
        void onAdSkip(float playScale);
        void onAdLoaded();
    }

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        super(adPlaceId);
        this.listener = listener;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void load() {
        AdNetworkStandIn.post(() -> {
            if (!fills()) { listener.onAdFailed("no fill"); return; }
            ready = true;
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    /** Plays to the end: show, then completion and reward, then close. */
    public void show() {
        ready = false;
        AdNetworkStandIn.playRewardVideo(listener::onAdShow, () -> {
            listener.playCompletion();
            listener.onRewardVerify(true);
        }, () -> listener.onAdClose(1f));
    }
}
