// Stand-in for the Kuaishou ad SDK class of the same name: only the members the project calls; an
// ad loads when its position id fills, with the price standin.AdNetworkStandIn gives it, and,
// shown, calls its show/reward/close callbacks.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsInterstitialAd extends StandInKsAd {
    private AdInteractionListener listener;

    KsInterstitialAd(long posId) {
        super(posId);
    }

    public interface AdInteractionListener {
        void onAdClicked();
        void onPageDismiss();
        void onVideoPlayError(int code, int extra);
        void onVideoPlayEnd();
        void onVideoPlayStart();
        void onSkippedAd();
        void onAdShow();
        void onAdClosed();
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        if (listener == null) return;
        listener.onAdShow();
        listener.onAdClosed();
        listener.onPageDismiss();
    }
}
