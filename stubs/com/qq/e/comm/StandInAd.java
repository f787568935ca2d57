// Stand-in for the Tencent GDT/YLH ad SDK class of the same name: only the members the project
// calls; an ad loads when its unit id fills, with the price standin.AdNetworkStandIn gives it,
// and, shown, calls its show/reward/close callbacks.
package com.qq.e.comm;

import com.qq.e.comm.util.AdError;

import standin.AdNetworkStandIn;

/** What every GDT stand-in ad shares: its unit, price and bidding notices. */
public class StandInAd {
    protected final String posId;
    public boolean valid;
    public int winPrice = -1;
    public int lossPrice = -1;

    protected StandInAd(String posId) {
        this.posId = posId;
    }

    protected boolean fills() {
        return AdNetworkStandIn.fills(posId);
    }

    protected static AdError noFill() {
        return new AdError(5004, "no fill");
    }

    public int getECPM() {
        return AdNetworkStandIn.price(posId);
    }

    public boolean isValid() {
        return valid;
    }

    public void sendWinNotification(int price) {
        winPrice = price;
        AdNetworkStandIn.notice("win", posId, price);
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        lossPrice = price;
        AdNetworkStandIn.notice("loss", posId, price);
    }
}
