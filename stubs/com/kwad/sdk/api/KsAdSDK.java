// Stand-in for the Kuaishou ad SDK class of the same name: only the members the project calls; an
// ad loads when its position id fills, with the price standin.AdNetworkStandIn gives it, and,
// shown, calls its show/reward/close callbacks.
package com.kwad.sdk.api;

public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
