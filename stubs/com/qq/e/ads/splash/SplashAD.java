// Stand-in for the Tencent GDT/YLH ad SDK class of the same name: only the members the project
// calls; an ad loads when its unit id fills, with the price standin.AdNetworkStandIn gives it,
// and, shown, calls its show/reward/close callbacks.
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.StandInAd;

import standin.AdNetworkStandIn;

public class SplashAD extends StandInAd {
    private final Context context;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int timeoutMs) {
        super(posId);
        this.context = context;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        AdNetworkStandIn.post(() -> {
            if (!fills()) { listener.onNoAD(noFill()); return; }
            valid = true;
            listener.onADLoaded(System.currentTimeMillis() + 1800000L);
        });
    }

    /** Puts its view in the container: present, exposure, then the countdown ends it. */
    public void showAd(ViewGroup container) {
        container.addView(new View(context));
        listener.onADPresent();
        listener.onADExposure();
        listener.onADTick(0);
        listener.onADDismissed();
        valid = false;
    }
}
