// Stand-in for the Bytedance/CSJ (Pangle) ad SDK class of the same name: only the members the
// project calls; an ad loads when its code id fills (standin.AdNetworkStandIn) and, shown, calls
// its show/reward/close callbacks.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import standin.AdNetworkStandIn;

/**
 * Unlike the real SDK, which fetches ads over the network, loads here post a result decided by
 * AdNetworkStandIn.fills on the code id, with onError 20001 on no fill.
 */
public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
        void onFullScreenVideoCached();
        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
        void onRewardVideoCached();
        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String msg);
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String msg);
        void onTimeout();
        void onSplashAdLoad(TTSplashAd ad);
    }

    /**
     * Ignores the timeout and never calls onTimeout, unlike the real SDK, which calls onTimeout
     * when the splash load runs too long.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        AdNetworkStandIn.post(() -> {
            if (AdNetworkStandIn.fills(slot.codeId)) listener.onSplashAdLoad(new TTSplashAd(context));
            else listener.onError(20001, "no fill");
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        AdNetworkStandIn.post(() -> {
            if (!AdNetworkStandIn.fills(slot.codeId)) { listener.onError(20001, "no fill"); return; }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (!AdNetworkStandIn.answers(slot.codeId)) return;
        AdNetworkStandIn.post(() -> {
            if (!AdNetworkStandIn.fills(slot.codeId)) { listener.onError(20001, "no fill"); return; }
            TTRewardVideoAd ad = new TTRewardVideoAd(slot.userId);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    private void loadExpress(AdSlot slot, NativeExpressAdListener listener) {
        AdNetworkStandIn.post(() -> {
            if (!AdNetworkStandIn.fills(slot.codeId)) { listener.onError(20001, "no fill"); return; }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.adCount); i++) ads.add(new TTNativeExpressAd(context));
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) { loadExpress(slot, listener); }
    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) { loadExpress(slot, listener); }
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) { loadExpress(slot, listener); }
    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) { loadExpress(slot, listener); }
}
