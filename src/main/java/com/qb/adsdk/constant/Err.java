/*
 * Error codes the SDK reports, each pairing a negative int code with a lowercase English message,
 * matching the code and message arguments of the load and show error callbacks. The thousands
 * group them: -1000s for init and config, -2000s for placements and fill, -3000s for ad networks,
 * -4000s for showing.
 */
package com.qb.adsdk.constant;

public enum Err {
    NOT_INIT(-1000, "sdk not init"),
    AD_DISABLE(-1001, "ad disable"),
    AD_CONFIG_ERR(-1002, "ad config error"),
    AD_CONFIG_SERVE_EX(-1003, "ad config server exception"),
    AD_CONFIG_DATA_EX(-1004, "ad config data exception"),
    AD_CONFIG_ENABLE_EX(-1005, "ad config disabled"),
    AD_CONFIG_NETWORK_EX(-1006, "ad config network exception"),
    AD_PHY_NOT_FOUND(-2001, "placement not found"),
    AD_PHY_TYPE_NOT_MATCH(-2002, "placement type not match"),
    AD_PHY_DISABLE(-2003, "placement disable"),
    AD_PHY_TIMEOUT(-2004, "placement timeout"),
    AD_PHY_NO_FILL(-2005, "placement no fill"),
    AD_NO_FILL(-2006, "no fill"),
    AD_LOW_ECPM(-2007, "ecpm lower than floor"),
    AD_CODE_VENDOR_NOT_FOUND(-3001, "vendor not found"),
    AD_CODE_VENDOR_NOT_INIT(-3002, "vendor not init"),
    AD_CODE_TYPE_NOT_SUPPORT(-3003, "ad type not support"),
    AD_SHOW_FAIL_NO_OBJECT(-4001, "show fail, no ad object"),
    AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE(-4002, "show fail, activity not available"),
    AD_SHOW_NOT_VALID(-4003, "show fail, ad not valid"),
    AD_SHOW_EXPIRED(-4004, "show fail, ad expired"),
    AD_SHOW_ERROR(-4005, "show error");

    /**
     * Every constant has its own code, so a code can be matched back to its constant by scanning
     * values().
     */
    public final int code;
    public final String msg;

    Err(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
