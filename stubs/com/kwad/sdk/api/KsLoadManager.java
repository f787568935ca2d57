// Stand-in for the Kuaishou ad SDK class of the same name: only the members the project calls; an
// ad loads when its position id fills, with the price standin.AdNetworkStandIn gives it, and,
// shown, calls its show/reward/close callbacks.
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.LongFunction;

import standin.AdNetworkStandIn;

/**
 * Unlike the real SDK, which requests ads over the network, each load here posts a result decided
 * by AdNetworkStandIn.fills on the position id, with onError 40003 on no fill.
 */
public class KsLoadManager {
    KsLoadManager() {
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);
        void onRequestResult(int adNumber);
        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);
        void onRewardVideoResult(List<KsRewardVideoAd> ads);
        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);
        void onFullScreenVideoResult(List<KsFullScreenVideoAd> ads);
        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);
        void onRequestResult(int adNumber);
        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);
        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface DrawAdListener {
        void onError(int code, String msg);
        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    private static <T> List<T> make(KsScene scene, LongFunction<T> factory) {
        List<T> ads = new ArrayList<>();
        // Always yields max(1, adNum) ads, so an adNum of 0 or 3 gives 1 or 3, where the real SDK
        // may return fewer than requested.
        for (int i = 0; i < Math.max(1, scene.adNum); i++) ads.add(factory.apply(scene.posId));
        return ads;
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        AdNetworkStandIn.post(() -> {
            if (!AdNetworkStandIn.fills(scene.posId)) { listener.onError(40003, "no fill"); return; }
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd(scene.posId));
        });
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        AdNetworkStandIn.post(() -> {
            if (!AdNetworkStandIn.fills(scene.posId)) { listener.onError(40003, "no fill"); return; }
            List<KsRewardVideoAd> ads = make(scene, KsRewardVideoAd::new);
            listener.onRewardVideoResult(ads);
            listener.onRewardVideoAdLoad(ads);
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        AdNetworkStandIn.post(() -> {
            if (!AdNetworkStandIn.fills(scene.posId)) { listener.onError(40003, "no fill"); return; }
            List<KsFullScreenVideoAd> ads = make(scene, KsFullScreenVideoAd::new);
            listener.onFullScreenVideoResult(ads);
            listener.onFullScreenVideoAdLoad(ads);
        });
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        AdNetworkStandIn.post(() -> {
            if (!AdNetworkStandIn.fills(scene.posId)) { listener.onError(40003, "no fill"); return; }
            List<KsInterstitialAd> ads = make(scene, KsInterstitialAd::new);
            listener.onRequestResult(ads.size());
            listener.onInterstitialAdLoad(ads);
        });
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        AdNetworkStandIn.post(() -> {
            if (!AdNetworkStandIn.fills(scene.posId)) { listener.onError(40003, "no fill"); return; }
            listener.onFeedAdLoad(make(scene, KsFeedAd::new));
        });
    }

    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        AdNetworkStandIn.post(() -> {
            if (!AdNetworkStandIn.fills(scene.posId)) { listener.onError(40003, "no fill"); return; }
            listener.onDrawAdLoad(make(scene, KsDrawAd::new));
        });
    }
}
