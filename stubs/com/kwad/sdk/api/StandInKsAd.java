// Stand-in for the Kuaishou ad SDK class of the same name: only the members the project calls; an
// ad loads when its position id fills, with the price standin.AdNetworkStandIn gives it, and,
// shown, calls its show/reward/close callbacks.
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import standin.AdNetworkStandIn;

/** What every Kuaishou stand-in ad shares: its price and bidding notices. */
class StandInKsAd {
    final long posId;
    public int bidEcpm = -1;
    public int lossWinEcpm = -1;

    StandInKsAd(long posId) {
        this.posId = posId;
    }

    public int getECPM() {
        return AdNetworkStandIn.price(posId);
    }

    public void setBidEcpm(int ecpm) {
        bidEcpm = ecpm;
        AdNetworkStandIn.notice("win", posId, ecpm);
    }

    public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
        lossWinEcpm = reason == null ? 0 : reason.winEcpm;
        AdNetworkStandIn.notice("loss", posId, lossWinEcpm);
    }

    public boolean isAdEnable() {
        return true;
    }
}
