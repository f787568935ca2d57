// Stand-in for the Tencent GDT/YLH ad SDK class of the same name: only the members the project
// calls; an ad loads when its unit id fills, with the price standin.AdNetworkStandIn gives it,
// and, shown, calls its show/reward/close callbacks.
package com.qq.e.ads.nativ;

public class ADSize {
    public final int width;
    public final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
