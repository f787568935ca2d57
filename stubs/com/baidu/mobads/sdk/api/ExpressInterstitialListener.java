// Stand-in for the Baidu ad SDK class of the same name: only the members the project calls; an
// ad loads when its unit id fills, with the price standin.AdNetworkStandIn gives it, and, shown,
// calls its show/reward/close callbacks.
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    void onADLoaded();
    void onAdFailed(int code, String msg);
    void onNoAd(int code, String msg);
    void onAdClick();
    void onAdClose();
    void onVideoDownloadSuccess();
    void onLpClosed();
    void onADExposed();
    void onAdCacheSuccess();
    void onAdCacheFailed();
    void onVideoDownloadFailed();
    void onADExposureFailed();
}
