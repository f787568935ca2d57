/*
 * Gathers device identifiers and the app package name from the reporting configuration into one
 * map, which DeviceActivator attaches to its activation status log. A single instance is created
 * through the nested Holder. Each collect call writes into that same map and returns it, so
 * entries persist between calls and are overwritten rather than cleared.
 */
package app.report.core;

import android.content.Context;
import android.text.TextUtils;

import com.qb.report.DeviceConfigure;
import com.qb.report.Properties;

import java.util.HashMap;

public class DeviceInfoCollector {

    /**
     * 设备信息
     */
    public HashMap<String, String> deviceInfo;

    /**
     * 对象构造函数
     */
    private DeviceInfoCollector() {
        // The map is created once here and reused by every collect call, so each caller gets the
        // same object back.
        deviceInfo = new HashMap<>();
    }

    /**
     * 收集设备信息
     */
    public HashMap<String, String> collect(Context context) {
        String imei = DeviceConfigure.getImei(context);
        String oaid = DeviceConfigure.getOaid();
        String androidId = DeviceConfigure.getAndroidID(context);
        String imei2 = DeviceConfigure.getImei2(context);
        String did = DeviceConfigure.getDid();
        String packageName = Properties.getInstance().getPackageName();

        // A missing or empty value is stored as an empty string, so this entry is present in every
        // returned map.
        if (!TextUtils.isEmpty(imei)) {
            deviceInfo.put("", imei);
        } else {
            deviceInfo.put("", "");
        }

        if (!TextUtils.isEmpty(oaid)) {
            deviceInfo.put("", oaid);
        } else {
            deviceInfo.put("", "");
        }

        if (!TextUtils.isEmpty(androidId)) {
            deviceInfo.put("", androidId);
        } else {
            deviceInfo.put("", "");
        }

        if (!TextUtils.isEmpty(imei2)) {
            deviceInfo.put("", imei2);
        } else {
            deviceInfo.put("", "");
        }

        if (!TextUtils.isEmpty(did)) {
            deviceInfo.put("", did);
        } else {
            deviceInfo.put("", "");
        }

        // The package name follows the same rule: "pkg" always exists and holds an empty string
        // when no name is configured.
        if (!TextUtils.isEmpty(packageName)) {
            deviceInfo.put("pkg", packageName);
        } else {
            deviceInfo.put("pkg", "");
        }

        long serverActivateTime = Properties.getInstance().getServerActivateTime();
        // A zero activation time is treated as unknown and is not written on this call.
        if (serverActivateTime != 0) {
            deviceInfo.put("", String.valueOf(serverActivateTime));
        }

        return deviceInfo;
    }

    /**
     * 持有者 - 实现指定时机加载对象
     */
    public static class Holder {

        /* 设备信息实例对象 */
        public static DeviceInfoCollector instance = new DeviceInfoCollector();
    }
}
