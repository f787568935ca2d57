/*
 * Gson model of the ad policy: top-level switches and reporting settings, the vendor app list, and
 * a map from placement key to UnitConfig. A UnitConfig holds waterfall groups, each a VendorUnit
 * listing VendorUnitConfig units, plus a separate flat bidding list of the same VendorUnitConfig
 * type. Gson fills fields by reflection, so the getter-only classes need no setters.
 */
package com.qb.adsdk.bean;

import java.util.List;
import java.util.Map;

/** The ad policy the server sends (gzip + base64 JSON), read with Gson. */
public class AdPolicyConfig {
    /**
     * Keys missing from the JSON leave fields at Java defaults: null for objects, lists and maps,
     * false for booleans and 0 for numbers.
     */
    private SdkCfg sdkCfg;
    private AdCfg adCfg;
    private ActCfg actCfg;
    private String latestVersion;
    private boolean enable;
    private String reason;
    private boolean closeBaohuo;
    private List<VendorConfig> vendors;
    /**
     * Looked up by placement key. An absent key, or an absent ads object, gives null, so callers
     * must check.
     */
    private Map<String, UnitConfig> ads;

    public SdkCfg getSdkCfg() { return sdkCfg; }
    public void setSdkCfg(SdkCfg sdkCfg) { this.sdkCfg = sdkCfg; }
    public AdCfg getAdCfg() { return adCfg; }
    public void setAdCfg(AdCfg adCfg) { this.adCfg = adCfg; }
    public ActCfg getActCfg() { return actCfg; }
    public void setActCfg(ActCfg actCfg) { this.actCfg = actCfg; }
    public String getLatestVersion() { return latestVersion; }
    public void setLatestVersion(String latestVersion) { this.latestVersion = latestVersion; }
    public boolean isEnable() { return enable; }
    public void setEnable(boolean enable) { this.enable = enable; }
    public String getReason() { return reason; }
    public boolean isCloseBaohuo() { return closeBaohuo; }
    public void setCloseBaohuo(boolean closeBaohuo) { this.closeBaohuo = closeBaohuo; }
    public List<VendorConfig> getVendors() { return vendors; }
    public void setVendors(List<VendorConfig> vendors) { this.vendors = vendors; }
    public Map<String, UnitConfig> getAds() { return ads; }
    public void setAds(Map<String, UnitConfig> ads) { this.ads = ads; }

    /**
     * The small config classes use public fields with no accessors, and Gson fills them the same
     * way as the private ones.
     */
    public static class SdkCfg {
        public int internal;
        public int cachePolicy;
    }

    public static class AdCfg {
        public boolean open;
        public int batch;
        public int internal;
    }

    public static class ActCfg {
        public boolean open;
        public int internal;
        public int batch;
        /**
         * Named in snake case because, with Gson's default naming, the JSON key is matched to the
         * field name as written; a missing key leaves the array null.
         */
        public String[] realtime_event;
    }

    /** One network's app registration: which platform, its app id and name. */
    public static class VendorConfig {
        private String vendor;
        private String unionAppId;
        private String appName;

        public String getVendor() { return vendor; }
        public String getUnionAppId() { return unionAppId; }
        public String getAppName() { return appName; }
        public void setAppName(String appName) { this.appName = appName; }
    }

    /** One placement: its strategy, waterfall groups and bidding units. */
    public static class UnitConfig {
        private String strategyId;
        private String groupId;
        private int strategySort;
        private String ext;
        private long adTimeout;
        private boolean flowJumpEnable;
        private int flowJumpIndex;
        private boolean globalCache;
        private long unitTimeout;
        /**
         * Waterfall groups, each a VendorUnit with its own units, firstReq and sort;
         * biddingVendors below is a flat list of units instead.
         */
        private List<VendorUnit> vendors;
        private String type;
        private boolean enable;
        private List<VendorUnitConfig> biddingVendors;

        public String getStrategyId() { return strategyId; }
        public String getGroupId() { return groupId; }
        public int getStrategySort() { return strategySort; }
        public String getExt() { return ext; }
        public long getAdTimeout() { return adTimeout; }
        public boolean isFlowJumpEnable() { return flowJumpEnable; }
        public int getFlowJumpIndex() { return flowJumpIndex; }
        public boolean isGlobalCache() { return globalCache; }
        public long getUnitTimeout() { return unitTimeout; }
        public List<VendorUnit> getVendors() { return vendors; }
        public String getType() { return type; }
        public boolean isEnable() { return enable; }
        public List<VendorUnitConfig> getBiddingVendors() { return biddingVendors; }

        @Override
        public String toString() {
            // Prints only three fields, for example UnitConfig{strategyId='s1', type='reward',
            // enable=true}; the vendor lists are left out.
            return "UnitConfig{strategyId='" + strategyId + "', type='" + type + "', enable=" + enable + '}';
        }
    }

    /** One waterfall group. */
    public static class VendorUnit {
        private List<VendorUnitConfig> units;
        private boolean firstReq;
        private int sort;

        public List<VendorUnitConfig> getUnits() { return units; }
        public boolean isFirstReq() { return firstReq; }
        public int getSort() { return sort; }
    }

    /** One network ad unit. */
    public static class VendorUnitConfig {
        private String unitId;
        /**
         * reqInterval and maxImpression are held as strings, so any numeric use must parse them
         * and handle null or bad text.
         */
        private String reqInterval;
        private String maxImpression;
        private String vendor;
        private int type;
        /**
         * Whole-number floor price read straight from JSON; a fractional JSON value makes Gson
         * fail the parse of this int field.
         */
        private int adFloorPrice;
        private int parallelSort;
        private String ext;

        public String getUnitId() { return unitId; }
        public String getReqInterval() { return reqInterval; }
        public String getMaxImpression() { return maxImpression; }
        public String getVendor() { return vendor; }
        public int getType() { return type; }
        public int getAdFloorPrice() { return adFloorPrice; }
        public int getParallelSort() { return parallelSort; }
        public String getExt() { return ext; }
    }
}
