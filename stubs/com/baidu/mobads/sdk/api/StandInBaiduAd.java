// Stand-in for the Baidu ad SDK class of the same name: only the members the project calls; an
// ad loads when its unit id fills, with the price standin.AdNetworkStandIn gives it, and, shown,
// calls its show/reward/close callbacks.
package com.baidu.mobads.sdk.api;

import standin.AdNetworkStandIn;

/** What every Baidu stand-in ad shares: its unit, readiness, price level and bidding notices. */
class StandInBaiduAd {
    final String adPlaceId;
    boolean ready;
    public String winPrice;
    public String lossReason;

    StandInBaiduAd(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    boolean fills() {
        return AdNetworkStandIn.fills(adPlaceId);
    }

    public boolean isReady() {
        return ready;
    }

    public String getECPMLevel() {
        return String.valueOf(AdNetworkStandIn.price(adPlaceId));
    }

    public void biddingSuccess(String price) {
        winPrice = price;
        AdNetworkStandIn.notice("win", adPlaceId, Integer.parseInt(price));
    }

    public void biddingFail(String reason) {
        lossReason = reason;
        AdNetworkStandIn.notice("loss", adPlaceId, 0);
    }
}
