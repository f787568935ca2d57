// Stand-in for the Baidu ad SDK class of the same name: only the members the project calls; an
// ad loads when its unit id fills, with the price standin.AdNetworkStandIn gives it, and, shown,
// calls its show/reward/close callbacks.
package com.baidu.mobads.sdk.api;

public interface SplashInteractionListener {
    void onAdCacheSuccess();
    void onAdCacheFailed();
    void onADLoaded();
    void onAdFailed(String reason);
    void onAdPresent();
    void onLpClosed();
    void onAdDismissed();
    void onAdClick();
}
