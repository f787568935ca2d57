// Stand-in for the Baidu ad SDK class of the same name: only the members the project calls; an
// ad loads when its unit id fills, with the price standin.AdNetworkStandIn gives it, and, shown,
// calls its show/reward/close callbacks.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import standin.AdNetworkStandIn;

public class BaiduNativeManager {
    private final String adPlaceId;

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);
        void onLpClosed();
        void onNativeFail(int code, String msg);
        void onNoAd(int code, String msg);
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
    }

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setCacheVideoOnlyWifi(boolean onlyWifi) {
    }

    public void loadFeedAd(RequestParameters params, FeedAdListener listener) {
        AdNetworkStandIn.post(() -> {
            if (!AdNetworkStandIn.fills(adPlaceId)) { listener.onNoAd(3040, "no fill"); return; }
            List<NativeResponse> list = new ArrayList<>();
            list.add(new XAdNativeResponse(adPlaceId));
            listener.onNativeLoad(list);
        });
    }
}
