// Stand-in for the Tencent GDT/YLH ad SDK class of the same name: only the members the project
// calls; an ad loads when its unit id fills, with the price standin.AdNetworkStandIn gives it,
// and, shown, calls its show/reward/close callbacks.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.StandInAd;

import standin.AdNetworkStandIn;

public class UnifiedInterstitialAD extends StandInAd {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        super(posId);
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void loadAD() {
        AdNetworkStandIn.post(() -> {
            if (!fills()) { listener.onNoAD(noFill()); return; }
            valid = true;
            listener.onADReceive();
            listener.onRenderSuccess();
            listener.onVideoCached();
        });
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public void show(Activity activity) {
        valid = false;
        listener.onADOpened();
        listener.onADExposure();
        listener.onADClosed();
    }

    public void showFullScreenAD(Activity activity) {
        show(activity);
    }

    public void destroy() {
        valid = false;
    }
}
