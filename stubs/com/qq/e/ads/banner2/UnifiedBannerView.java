// Stand-in for the Tencent GDT/YLH ad SDK class of the same name: only the members the project
// calls; an ad loads when its unit id fills, with the price standin.AdNetworkStandIn gives it,
// and, shown, calls its show/reward/close callbacks.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import standin.AdNetworkStandIn;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdNetworkStandIn.post(() -> {
            if (AdNetworkStandIn.fills(posId)) listener.onADReceive();
            else listener.onNoAD(new AdError(5004, "no fill"));
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onADExposure();
    }

    public void setRefresh(int seconds) {
    }

    public void destroy() {
    }

    public int getECPM() {
        return AdNetworkStandIn.price(posId);
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String adnId) {
    }
}
