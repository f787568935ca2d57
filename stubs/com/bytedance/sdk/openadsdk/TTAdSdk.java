// Stand-in for the Bytedance/CSJ (Pangle) ad SDK class of the same name: only the members the
// project calls; an ad loads when its code id fills (standin.AdNetworkStandIn) and, shown, calls
// its show/reward/close callbacks.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static boolean initSuccess;
    private static final TTAdManager MANAGER = new TTAdManager();

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        if (config.appId == null || config.appId.isEmpty()) {
            standin.AdNetworkStandIn.post(() -> callback.fail(4000, "appId empty"));
            return;
        }
        initSuccess = true;
        standin.AdNetworkStandIn.post(callback::success);
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public static class TTAdManager {
        public String getSDKVersion() {
            return "standin";
        }

        public TTAdNative createAdNative(Context context) {
            return new TTAdNative(context);
        }
    }
}
