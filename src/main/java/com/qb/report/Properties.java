package com.qb.report;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppInfoUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the report SDK knows of the app: ids and channel from the manifest meta-data (QB_APP_ID, RY_APP_KEY,
 * UMENG_CHANNEL), the package, the Umeng device id, and the properties "$appVersion", "$ryAppKey" and
 * "$activateTime" (the first start of the SDK on this install, kept in the prefs "qb-report"). Filled by
 * {@link QBReporter#init}.
 */
public final class Properties {
    private static final Properties instance = new Properties();
    private static final Map<String, String> properties = new ConcurrentHashMap<>();

    private String appId = "";
    private String packageName = "";
    private String deviceId = "";
    private String channel = "";
    /** The server's time of activation; no answer the SDK reads gives one, so it stays 0. */
    private long serverActivateTime;

    private Properties() {
    }

    static void load(Context context) {
        instance.appId = AppInfoUtil.INSTANCE.getMetaData(context, "QB_APP_ID");
        instance.packageName = context.getPackageName();
        instance.deviceId = AppInfoUtil.INSTANCE.getDeviceId(context);
        instance.channel = AppInfoUtil.INSTANCE.getMetaData(context, "UMENG_CHANNEL");
        properties.put("$ryAppKey", AppInfoUtil.INSTANCE.getMetaData(context, "RY_APP_KEY"));
        properties.put("$appVersion", AppInfoUtil.INSTANCE.getVersionName(context));
        SharedPreferences prefs = context.getSharedPreferences("qb-report", Context.MODE_PRIVATE);
        long activateTime = prefs.getLong("activate_time", 0);
        if (activateTime == 0) {
            activateTime = System.currentTimeMillis();
            prefs.edit().putLong("activate_time", activateTime).apply();
        }
        properties.put("$activateTime", String.valueOf(activateTime));
    }

    public static Properties getInstance() {
        return instance;
    }

    public static String getProperty(String key, String defaultValue) {
        String value = properties.get(key);
        return value == null ? defaultValue : value;
    }

    public String getAppId() {
        return appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getChannel() {
        return channel;
    }

    public long getServerActivateTime() {
        return serverActivateTime;
    }
}
