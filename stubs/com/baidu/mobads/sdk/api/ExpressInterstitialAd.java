// Stand-in for the Baidu ad SDK class of the same name: only the members the project calls; an
// ad loads when its unit id fills, with the price standin.AdNetworkStandIn gives it, and, shown,
// calls its show/reward/close callbacks.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import standin.AdNetworkStandIn;

public class ExpressInterstitialAd extends StandInBaiduAd {
    private ExpressInterstitialListener listener;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        super(adPlaceId);
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdNetworkStandIn.post(() -> {
            if (!fills()) { listener.onNoAd(3040, "no fill"); return; }
            ready = true;
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    public void show(Activity activity) {
        ready = false;
        listener.onADExposed();
        listener.onAdClose();
    }

    public void destroy() {
        ready = false;
    }
}
