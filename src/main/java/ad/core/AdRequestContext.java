/*
 * Holds the settings an ad request is built from: app and user ids, media ids for two ad networks,
 * channel, app version, device and package data, flags for multi-process, debug and QA modes, and
 * a map of other parameters. Every field is public and mutable with no checks, so null or empty
 * values pass through as given.
 */
package ad.core;

import java.util.HashMap;

public class AdRequestContext {
    public String appId;
    public String userId;
    public boolean multiProcess;
    public boolean debug;
    public String appName;

    /**
     * 穿山甲媒体id
     */
    public String ttAppId;
    /**
     * 广点通媒体id
     */
    public String gdtAppId;

    /**
     * 渠道代码
     */
    public String channel;

    public String appVersion;
    public String deviceId;
    public boolean qaMode;
    public int oldKeyBehavior;
    public String packageName;

    /**
     * 其它参数
     */
    public HashMap<String, String> map;

    @Override
    public String toString() {
        // The text starts with "AdConfig{" rather than the class name, string fields are
        // single-quoted, and any null field, including map, prints as null.
        return "AdConfig{" +
                "appId='" + appId + '\'' +
                ", userId='" + userId + '\'' +
                ", multiProcess=" + multiProcess +
                ", debug=" + debug +
                ", appName='" + appName + '\'' +
                ", ttAppId='" + ttAppId + '\'' +
                ", gdtAppId='" + gdtAppId + '\'' +
                ", channel='" + channel + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", qaMode=" + qaMode +
                ", oldKeyBehavior=" + oldKeyBehavior +
                ", packageName='" + packageName + '\'' +
                ", map=" + map +
                '}';
    }
}
