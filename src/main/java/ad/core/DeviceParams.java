/*
 * Builds the request headers that identify the device and the SDK install from DeviceConfigure's
 * device identifiers, the channel and the activation date, and keeps the server base addresses
 * alongside. One shared instance lives in SingletonHolder. buildHeaders fills that instance's
 * headers map in place and returns the same map, so every caller shares it and sees the latest
 * values.
 */
package ad.core;

import android.content.Context;
import android.text.TextUtils;

import com.qb.adsdk.filter.QBAdLog;
import com.qb.report.DeviceConfigure;

import java.util.HashMap;

public class DeviceParams {

    // The setting qmssl.ad.base points the SDK's hosts (ad server, data server, attribution) at
    // one server.
    private static final String AD_BASE = System.getProperty("qmssl.ad.base");
    /**
     * AD_BASE is read once when the class loads, so the property must be set before then to take
     * effect. When it is set, it replaces all three addresses.
     */
    public String sdkApiUrl = AD_BASE != null ? AD_BASE : "https://sdk-api-cdn.example";
    public String adDataApiUrl = AD_BASE != null ? AD_BASE : "https://ad-data-api.example";
    public String attributionUrl = AD_BASE != null ? AD_BASE : "https://uri6.com";

    private DeviceParams() {
    }

    public static class SingletonHolder {
        public static DeviceParams instance = new DeviceParams();
    }

    public HashMap<String, String> headers = new HashMap<>();

    public HashMap<String, String> buildHeaders(Context appContext) {
        String ua = "";
        // Each identifier key is written on every call, as its value or as '' when the value is
        // null or empty, so callers can rely on the key being present.
        HashMap<String, String> headers = this.headers;
        String pId = DeviceConfigure.getImei(appContext);
        String oaid = DeviceConfigure.getOaid();
        String androidId = DeviceConfigure.getAndroidID(appContext);
        String pId3 = DeviceConfigure.getImei2(appContext);
        String dId = DeviceConfigure.getDid();
        String channel = AdSdk.SdkHolder.instance.channel;
        if (QBAdLog.isDebug()) {
            QBAdLog.d("Phone Device Info: devoceId: {} oaid: {} androidId: {} imei2: {} did: {}", pId, oaid, androidId, pId3, dId);
            QBAdLog.d("Phone Device Info: ua: {}", ua);
            QBAdLog.d("Phone Device Info: ssua: {}", "");
        }
        if (!TextUtils.isEmpty(ua)) {
            headers.put("ua", ua);
        } else {
            headers.put("ua", "");
        }
        if (!TextUtils.isEmpty("")) {
            headers.put("ttua", "");
        } else {
            headers.put("ttua", "");
        }
        if (!TextUtils.isEmpty(pId)) {
            headers.put("pId", pId);
        } else {
            headers.put("pId", "");
        }
        if (!TextUtils.isEmpty(oaid)) {
            headers.put("pId1", oaid);
        } else {
            headers.put("pId1", "");
        }
        if (!TextUtils.isEmpty(androidId)) {
            headers.put("pId2", androidId);
        } else {
            headers.put("pId2", "");
        }
        if (!TextUtils.isEmpty(pId3)) {
            headers.put("pId3", pId3);
        } else {
            headers.put("pId3", "");
        }
        if (!TextUtils.isEmpty(dId)) {
            headers.put("dId", dId);
        } else {
            headers.put("dId", "");
        }
        if (!TextUtils.isEmpty(channel)) {
            headers.put("pkg", channel);
        } else {
            headers.put("pkg", "");
        }
        long activeDate = AdSdk.SdkHolder.instance.getActiveDate();
        // activeDate is added only when it is nonzero. Because the map is reused, a value put by
        // an earlier call stays in place if a later call sees 0.
        if (activeDate != 0) {
            headers.put("activeDate", String.valueOf(activeDate));
        }
        return headers;
    }
}
