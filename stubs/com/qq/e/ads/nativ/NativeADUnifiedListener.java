// Stand-in for the Tencent GDT/YLH ad SDK class of the same name: only the members the project
// calls; an ad loads when its unit id fills, with the price standin.AdNetworkStandIn gives it,
// and, shown, calls its show/reward/close callbacks.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeADUnifiedListener {
    void onADLoaded(List<NativeUnifiedADData> list);
    void onNoAD(AdError error);
}
