// Stand-in for the Bytedance/CSJ (Pangle) ad SDK class of the same name: only the members the
// project calls; an ad loads when its code id fills (standin.AdNetworkStandIn) and, shown, calls
// its show/reward/close callbacks.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();
        void onSelected(int position, String value, boolean enforce);
        void onCancel();
    }
}
