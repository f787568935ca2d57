package com.qb.adsdk.constant;

public final class AdType {
    /** The mix ad types: 1..4 become 10, 20, 30, 40. */
    public static int mixType(int type) {
        return type * 10;
    }
}
