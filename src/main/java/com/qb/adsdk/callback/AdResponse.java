package com.qb.adsdk.callback;

import ad.core.AdSize;

/** A loaded ad of any network, as the SDK hands it out. */
public interface AdResponse {
    int getAdFloorPrice();

    AdSize getAdParam();

    String getAdPlatform();

    String getAdUnitId();

    int getECPM();

    boolean isExpired();

    void sendLossNotification(int winPrice, int reason, String adnId);

    void sendWinNotification(int price);

    void storeToCache();

    interface AdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdShowError(int code, String msg);
    }
}
