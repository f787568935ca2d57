// Stand-in for the Baidu ad SDK class of the same name: only the members the project calls; an
// ad loads when its unit id fills, with the price standin.AdNetworkStandIn gives it, and, shown,
// calls its show/reward/close callbacks.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import standin.AdNetworkStandIn;

public class FullScreenVideoAd extends StandInBaiduAd {
    private final FullScreenVideoAdListener listener;

    public interface FullScreenVideoAdListener {
        void playCompletion();
        void onAdShow();
        void onAdClick();
        void onAdClose(float playScale);
        void onVideoDownloadFailed();
        void onVideoDownloadSuccess();
        void onAdFailed(String reason);
        void onAdLoaded();
        void onAdSkip(float playScale);
    }

    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener) {
        super(adPlaceId);
        this.listener = listener;
    }

    public void load() {
        AdNetworkStandIn.post(() -> {
            if (!fills()) { listener.onAdFailed("no fill"); return; }
            ready = true;
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public void show() {
        ready = false;
        listener.onAdShow();
        listener.playCompletion();
        listener.onAdClose(1f);
    }
}
