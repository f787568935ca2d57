// Stand-in for the Baidu ad SDK class of the same name: only the members the project calls; an
// ad loads when its unit id fills, with the price standin.AdNetworkStandIn gives it, and, shown,
// calls its show/reward/close callbacks.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

public class FeedNativeView extends FrameLayout {
    public XAdNativeResponse adData;

    public FeedNativeView(Context context) {
        super(context);
    }

    public void setAdData(XAdNativeResponse adData) {
        this.adData = adData;
    }
}
