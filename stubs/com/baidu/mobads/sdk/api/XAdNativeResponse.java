// Stand-in for the Baidu ad SDK class of the same name: only the members the project calls; an
// ad loads when its unit id fills, with the price standin.AdNetworkStandIn gives it, and, shown,
// calls its show/reward/close callbacks.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

public class XAdNativeResponse extends StandInBaiduAd implements NativeResponse {
    XAdNativeResponse(String adPlaceId) {
        super(adPlaceId);
    }

    /** Registered on its views, the ad counts as exposed. */
    @Override
    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
        if (listener != null) listener.onADExposed();
    }
}
