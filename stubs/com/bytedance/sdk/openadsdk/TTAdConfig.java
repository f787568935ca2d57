// Stand-in for the Bytedance/CSJ (Pangle) ad SDK class of the same name: only the members the
// project calls; an ad loads when its code id fills (standin.AdNetworkStandIn) and, shown, calls
// its show/reward/close callbacks.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private final boolean debug;
    public final String appId;

    TTAdConfig(Builder builder) {
        this.debug = builder.debug;
        this.appId = builder.appId;
    }

    public boolean isDebug() {
        return debug;
    }

    public static class Builder {
        String appId;
        boolean debug;

        public Builder appId(String appId) { this.appId = appId; return this; }
        public Builder useTextureView(boolean use) { return this; }
        public Builder appName(String appName) { return this; }
        public Builder titleBarTheme(int theme) { return this; }
        public Builder allowShowNotify(boolean allow) { return this; }
        public Builder allowShowPageWhenScreenLock(boolean allow) { return this; }
        public Builder debug(boolean debug) { this.debug = debug; return this; }
        public Builder directDownloadNetworkType(int... types) { return this; }
        public Builder supportMultiProcess(boolean support) { return this; }
        public TTAdConfig build() { return new TTAdConfig(this); }
    }
}
