package com.qb.adsdk.constant;

public final class AdType {
    /** The group of a mix ad type: its tens, e.g. 10 and 11 are 10, 20 is 20. */
    public static int mixType(int type) {
        return type / 10 * 10;
    }
}
