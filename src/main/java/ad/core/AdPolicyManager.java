/*
 * Fetches the ad policy from the server, holds it in adPolicy, and saves it in shared preferences
 * per app id and vendor so it can be reused when the network fails. loadPolicy throttles requests
 * by the interval in the current policy's sdkCfg and sends the cached latestVersion. On success it
 * decodes a Base64 gzip JSON body, merges it into the in-memory policy and saves it only when the
 * version changed. The lookup methods read whatever adPolicy holds at call time, so they return
 * null or defaults until a load has filled it. requestConfig calls a separate control endpoint
 * whose result is handled by CfgCallback.
 */
package ad.core;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.bean.ApiV2Response;
import com.qb.adsdk.bean.ReportDatas;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.util.DeviceUtils;
import com.qb.adsdk.util.Objects;
import com.qb.report.QBReporter;

import common.util.ViewUtils;

import sdk.net.http.client.HttpClient;
import sdk.net.http.client.HttpRequest;
import sdk.net.http.client.HttpResponse;
import sdk.net.http.client.ResponseCallback;
import sdk.net.http.json.JsonParser;
import sdk.util.text.format.TextFormatter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

public class AdPolicyManager {

    /**
     * Epoch milliseconds before which a loadPolicy call without a callback is skipped; 0 means no
     * throttled call has been made yet.
     */
    public long nextLoadTime = 0;

    /**
     * In-memory policy shared by the lookup methods; null until filled from the cache or the
     * server, and on network failure replaced by whatever the cache holds, possibly null.
     */
    public AdPolicyConfig adPolicy;

    /**
     * This class only ever sets the flag to true, never back to false.
     */
    public AtomicBoolean configChanged;

    public AdPolicyManager() {
        new Handler();
        // Starts true, so the flag reads as changed before any load completes.
        configChanged = new AtomicBoolean(true);
    }

    /**
     * Always returns a non-null info carrying the given unit id and ad type; strategy, group, sort
     * and ext keep their defaults when the current policy has no entry for the unit.
     */
    public AdUnitInfo buildUnitInfo(String unitId, String adType) {
        AdPolicyConfig.UnitConfig unitCfg = getUnitConfig(unitId);
        AdUnitInfo unitInfo = new AdUnitInfo();
        unitInfo.adId = unitId;
        unitInfo.adType = adType;
        if (unitCfg != null) {
            unitInfo.strategyId = unitCfg.getStrategyId();
            unitInfo.groupId = unitCfg.getGroupId();
            unitInfo.strategySort = unitCfg.getStrategySort();
            unitInfo.ext = unitCfg.getExt();
        }
        return unitInfo;
    }

    /**
     * Sends deviceId and appId with the common parameters to the cfg endpoint; CfgCallback parses
     * the reply on the main looper, and adPolicy is not touched.
     */
    public void requestConfig(Context context, AdRequestContext adRequestContext, String vendor) {
        String requestUrl = TextFormatter.join(new StringBuilder(), DeviceParams.SingletonHolder.instance.sdkApiUrl, "/adsdk/api/control/cfg");
        AdRequestParams requestParams = ViewUtils.buildParams(adRequestContext, "");
        requestParams.put("deviceId", adRequestContext.deviceId);
        requestParams.put("appId", adRequestContext.appId);
        HttpClient httpClient = HttpClientHolder.client;
        // The full URL is built only for logging, so this is skipped unless debug logging is on.
        if (QBAdLog.isDebug()) {
            QBAdLog.d("cfg url = {}", HttpClient.buildUrl(true, requestUrl, requestParams));
        }
        httpClient.request(requestUrl, requestParams, new CfgCallback(context.getMainLooper(), context, adRequestContext));
    }

    /**
     * Requests the policy and passes the result to callback on the main looper, falling back to
     * the cache when the server gives nothing usable. Throttling only suppresses calls without a
     * callback; a call with a callback always goes to the network.
     */
    public void loadPolicy(Context context, final AdRequestContext adRequestContext, final String vendor, final PolicyCallback callback) {
        // The interval in seconds comes from the policy already held, so nothing is throttled
        // before a policy is available or while sdkCfg.internal is zero or less.
        int internal = 0;
        if (adPolicy != null) {
            AdPolicyConfig.SdkCfg sdkCfg = adPolicy.getSdkCfg();
            if (sdkCfg != null) {
                internal = sdkCfg.internal;
            }
        }

        boolean canLoad = true;
        if (internal > 0) {
            long now = System.currentTimeMillis();
            QBAdLog.d("AdPolicyManager#canLoad: internal {} {} {}", internal, nextLoadTime, now);
            // Example with internal 30: a first call at 1,000,000 ms sets nextLoadTime to
            // 1,030,000; a call at 1,020,000 is throttled, while one at 1,031,000 proceeds and
            // moves the deadline to 1,061,000.
            if (nextLoadTime == 0) {
                // 第一次请求,正常处理
                nextLoadTime = now + internal * 1000;
            } else {
                if (nextLoadTime >= now) {
                    canLoad = false;
                } else {
                    nextLoadTime = now + internal * 1000;
                }
            }
        }

        // A throttled call that has a callback falls through and still sends the request, so the
        // callback is not skipped.
        if (!canLoad && callback == null) {
            QBAdLog.d("AdPolicyManager#loadPolicy: canLoad false, ignore this time request.");
            return;
        }

        String appId = "";
        if (adRequestContext != null) {
            appId = adRequestContext.appId;
        }
        if (TextUtils.isEmpty(appId)) {
            QBAdLog.w("App Id is null , please check init ");
        }

        // Reading the cache first means the cached latestVersion is passed into the request
        // parameters; an empty string is passed when nothing is cached.
        if (adPolicy == null) {
            adPolicy = readCachedPolicy(context, appId, vendor);
        }
        String latestVersion = "";
        if (adPolicy != null && adPolicy.getLatestVersion() != null) {
            latestVersion = adPolicy.getLatestVersion();
        }
        if (QBAdLog.isDebug()) {
            QBAdLog.d("AdPolicyManager#loadPolicy: latestVersion = {}", latestVersion);
        }
        AdRequestParams params = ViewUtils.buildParams(adRequestContext, latestVersion);
        HttpClient httpClient = HttpClientHolder.client;

        // extra parameters of the caller go into the common request parameters
        if (adRequestContext != null) {
            HashMap<String, String> extraParams = adRequestContext.map;
            if (extraParams != null && !extraParams.isEmpty()) {
                for (String key : extraParams.keySet()) {
                    String value = extraParams.get(key);
                    // These values go into the shared client's commonParams rather than this
                    // request's params, so they are not limited to this one request.
                    httpClient.commonParams.put(key, value);
                }
            }
        }
        String firstInstallDate = DeviceUtils.getFirstInstallDate(context);
        httpClient.commonParams.put("userCreateTime", firstInstallDate);
        String deviceId = adRequestContext != null ? adRequestContext.deviceId : "";
        httpClient.commonParams.put("deviceId", deviceId);
        long activeDate = AdSdk.SdkHolder.instance.getActiveDate();
        if (QBAdLog.isDebug()) {
            QBAdLog.d("c url activeDate = {}", activeDate);
        }
        // activeDate is sent only when it is non-zero.
        if (activeDate != 0) {
            httpClient.commonParams.put("activeDate", String.valueOf(activeDate));
        }

        String requestUrl = TextFormatter.join(new StringBuilder(), DeviceParams.SingletonHolder.instance.sdkApiUrl, "/adsdk/api/control/v3/ads");
        if (QBAdLog.isDebug()) {
            QBAdLog.d("c url = {} userCreateTime: {}", HttpClient.buildUrl(true, requestUrl, params), DeviceUtils.getFirstInstallDate(context));
        }
        // startTime measures the round trip reported with event 105 when an enabled config
        // arrives; event 104 is reported just before the request is sent.
        final long startTime = System.currentTimeMillis();
        ReportManager.ReportHolder.instance.reportSimpleEvent(104);
        // appId is copied into a final local so the anonymous callback can build the cache key
        // from it.
        final String cacheAppId = appId;
        httpClient.request(requestUrl, params, new ResponseCallback<ApiV2Response<String>>(context.getMainLooper()) {

            @Override
            public void onResponse(HttpRequest request, HttpResponse<ApiV2Response<String>> response) {
                // changed stays false on every error path, so nothing is written to the cache
                // unless a config was parsed.
                boolean changed = false;
                // 接口返回失败
                if (!response.isSuccess()) {
                    // Each failed check in this chain reports event 106 with an error code and a
                    // suffix naming where it failed, then drops to the cache fallback after the
                    // chain.
                    int error_code = response.code;
                    QBAdLog.w("AdPolicyManager#onResponse: code = {}", error_code);
                    ReportManager.ReportHolder.instance.reportErrorEvent(106, Err.AD_CONFIG_SERVE_EX.code, Err.AD_CONFIG_SERVE_EX.msg + "-" + error_code);
                } else {
                    ApiV2Response<String> body = response.body;
                    if (body == null) {
                        QBAdLog.w("AdPolicyManager#onResponse: body = null");
                        ReportManager.ReportHolder.instance.reportErrorEvent(106, Err.AD_CONFIG_DATA_EX.code, TextFormatter.join(new StringBuilder(), Err.AD_CONFIG_DATA_EX.msg, "-body"));

                    } else if (1 != body.getCode()) {
                        // A body code of 1 is the only success value; any other code is reported,
                        // and the server message goes only to the log.
                        int errCode = body.getCode();
                        QBAdLog.w("AdPolicyManager#onResponse: errCode = {}, errMsg = {}", errCode, body.getMsg());
                        ReportManager.ReportHolder.instance.reportErrorEvent(106, Err.AD_CONFIG_DATA_EX.code, Err.AD_CONFIG_DATA_EX.msg + "-" + errCode);

                    } else {

                        String data = body.getData();
                        if (data == null) {
                            QBAdLog.w("AdPolicyManager#onResponse: data = null");
                            ReportManager.ReportHolder.instance.reportErrorEvent(106, Err.AD_CONFIG_DATA_EX.code, TextFormatter.join(new StringBuilder(), Err.AD_CONFIG_DATA_EX.msg, "-data"));
                        } else {
                            long timing = System.currentTimeMillis();
                            // the data is Base64 encoded gzip
                            String json = null;
                            GZIPInputStream gzipStream = null;
                            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                            ByteArrayInputStream inStream = null;
                            try {
                                // The payload is Base64 text of gzip bytes; it is inflated in
                                // 1024-byte chunks and turned into a string with the platform
                                // default charset. If inflating throws IOException, json is still
                                // null when it reaches the parser.
                                byte[] raw = Base64.decode(data, Base64.DEFAULT);
                                inStream = new ByteArrayInputStream(raw);
                                gzipStream = new GZIPInputStream(inStream);
                                byte[] buffer = new byte[1024];
                                int read;
                                while ((read = gzipStream.read(buffer)) != -1) {
                                    outStream.write(buffer, 0, read);
                                }
                                json = outStream.toString();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                // Each stream is closed in its own try, so a failure closing one
                                // does not stop the others from closing.
                                if (gzipStream != null) {
                                    try {
                                        gzipStream.close();
                                    } catch (IOException ignore) {
                                    }
                                }
                                if (inStream != null) {
                                    try {
                                        inStream.close();
                                    } catch (IOException ignore) {
                                    }
                                }
                                try {
                                    outStream.close();
                                } catch (IOException ignore) {
                                }
                            }

                            AdPolicyConfig newConfig = new JsonParser().fromJson(json, AdPolicyConfig.class);
                            if (newConfig == null) {
                                ReportManager.ReportHolder.instance.reportErrorEvent(106, Err.AD_CONFIG_DATA_EX.code, TextFormatter.join(new StringBuilder(), Err.AD_CONFIG_DATA_EX.msg, "-config"));
                            } else {
                                // An enabled config reports event 105 with the request duration; a
                                // disabled one reports event 106 with the server's reason but is
                                // still merged and may be cached below.
                                if (newConfig.isEnable()) {
                                    ReportManager reportManager = ReportManager.ReportHolder.instance;
                                    long duration = System.currentTimeMillis() - startTime;
                                    ArrayList reports = new ArrayList<>(1);
                                    reports.add(reportManager.buildErrorReport(105, "", 0, "", duration));
                                    reportManager.enqueue(new ReportDatas<>(reports));
                                } else {
                                    ReportManager.ReportHolder.instance.reportErrorEvent(106, Err.AD_CONFIG_ENABLE_EX.code, Err.AD_CONFIG_ENABLE_EX.msg + "-" + newConfig.getReason());
                                }
                                if (QBAdLog.isDebug()) {
                                    QBAdLog.d("AdPolicyManager#onResponse: GZIPUtils.uncompress(data) and json time {}", System.currentTimeMillis() - timing);
                                    QBAdLog.d("AdPolicyManager#onResponse: json {}", json);
                                }

                                // With no policy in memory, any parsed config counts as a change;
                                // otherwise only a non-empty latestVersion that differs from the
                                // current one does. Example: current "a" and new "b" gives true;
                                // new "a" or "" gives false.
                                changed = true;
                                if (adPolicy != null) {
                                    if (!TextUtils.isEmpty(newConfig.getLatestVersion())) {
                                        changed = !newConfig.getLatestVersion().equals(adPolicy == null ? "" : adPolicy.getLatestVersion());
                                    } else {
                                        changed = false;
                                    }
                                }
                                if (QBAdLog.isDebug()) {
                                    QBAdLog.d("AdPolicyManager#onResponse: 本地LatestVersion = {} 服务器端LatestVersion = {}, 是否有新的配置更新 {}", adPolicy == null ? "" : adPolicy.getLatestVersion(), newConfig.getLatestVersion(), changed);
                                }
                                if (changed) {
                                    // A policy already held is not replaced, only merged into
                                    // below, so other holders of the same object see the new
                                    // values.
                                    if (adPolicy == null) {
                                        adPolicy = newConfig;
                                    }
                                    configChanged.set(true);
                                }
                                // The merge runs even when the version did not change, so enable,
                                // sdkCfg, adCfg and actCfg follow every successful response, while
                                // vendors and ads are kept when the response sends them empty or
                                // missing.
                                if (adPolicy != null) {
                                    // 在这里进行一些差异处理
                                    if (newConfig.getVendors() != null && !newConfig.getVendors().isEmpty()) {
                                        adPolicy.setVendors(newConfig.getVendors());
                                    }

                                    if (newConfig.getAds() != null && !newConfig.getAds().isEmpty()) {
                                        adPolicy.setAds(newConfig.getAds());
                                    }

                                    adPolicy.setLatestVersion(newConfig.getLatestVersion());
                                    adPolicy.setEnable(newConfig.isEnable());
                                    adPolicy.setCloseBaohuo(newConfig.isCloseBaohuo());
                                    // These are copied even when null, so a response without
                                    // sdkCfg sets the throttle interval to 0 for the next
                                    // loadPolicy.
                                    adPolicy.setSdkCfg(newConfig.getSdkCfg());
                                    adPolicy.setAdCfg(newConfig.getAdCfg());
                                    adPolicy.setActCfg(newConfig.getActCfg());

                                    // 上报参数设置
                                    AdPolicyConfig.ActCfg actCfg = newConfig.getActCfg();
                                    if (actCfg != null) {
                                        try {
                                            // Any error from the reporter is swallowed, so it
                                            // cannot stop the save and callback that follow.
                                            QBReporter.setRemoteConfig(actCfg.open, actCfg.internal, actCfg.batch, Arrays.asList(actCfg.realtime_event));
                                        } catch (Throwable ignore) {
                                            // nothing
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Only a changed policy is written, under the same AdPolicy-appId-vendor key that
                // readCachedPolicy reads; when no policy is held after the response, the cache is
                // tried as a last resort.
                if (adPolicy != null) {
                    if (changed) {
                        ViewUtils.putSharedValue("qb_pref_ad", context, "AdPolicy-" + cacheAppId + "-" + vendor, new JsonParser().toJson(adPolicy));
                    }
                } else {
                    adPolicy = readCachedPolicy(context, cacheAppId, vendor);
                }
                // The callback receives null when neither network nor cache had a policy.
                if (callback != null) {
                    callback.onPolicyLoaded(adPolicy);
                }
            }

            @Override
            public void onFailure(HttpRequest request, Throwable exception) {
                QBAdLog.w("AdPolicyManager#onFailure: {} {}", request.isSuccess(), exception.getMessage());
                ReportManager.ReportHolder.instance.reportErrorEvent(106, Err.AD_CONFIG_NETWORK_EX.code, Err.AD_CONFIG_NETWORK_EX.msg + "-" + exception.getMessage());
                // A network failure replaces adPolicy with the cached copy even when one was
                // already in memory, so adPolicy becomes null if nothing was cached.
                adPolicy = readCachedPolicy(context, cacheAppId, vendor);
                if (callback != null) {
                    callback.onPolicyLoaded(adPolicy);
                }
            }

            @Override
            public void onFinish() {
                QBAdLog.d("AdPolicyManager#onFinish: ");
            }
        });
    }

    /**
     * Returns null when nothing is stored under AdPolicy-appId-vendor or the stored JSON fails to
     * parse, so a corrupt cache is treated like an empty one.
     */
    public final AdPolicyConfig readCachedPolicy(Context context, String appId, String vendor) {
        String json = (String) ViewUtils.getSharedValue("qb_pref_ad", context, "AdPolicy-" + appId + "-" + vendor, null);
        if (TextUtils.isEmpty(json))
            return null;
        try {
            return new JsonParser().fromJson(json, AdPolicyConfig.class);
        } catch (Exception e) {
            QBAdLog.e(e, "AdPolicyManager#readPolicyConfig" + "parse error");
            return null;
        }
    }

    /**
     * Null when no policy is held, the policy has no ads map, or the unit id is not in it.
     */
    public AdPolicyConfig.UnitConfig getUnitConfig(String unitId) {
        if (adPolicy == null) {
            return null;
        }
        Map<String, AdPolicyConfig.UnitConfig> units = adPolicy.getAds();
        if (units == null) {
            return null;
        }
        return units.get(unitId);
    }

    /**
     * Scans each vendor's unit list in order and returns the first unit whose id equals
     * vendorUnitId, which must not be null because equals is called on it.
     */
    public AdPolicyConfig.VendorUnitConfig getVendorUnitConfig(String unitId, String vendorUnitId) {
        AdPolicyConfig.UnitConfig unitConfig = getUnitConfig(unitId);
        List<AdPolicyConfig.VendorUnit> vendors = unitConfig == null ? null : unitConfig.getVendors();
        if (Objects.isEmpty(vendors)) {
            return null;
        }
        for (AdPolicyConfig.VendorUnit vendor : vendors) {
            List<AdPolicyConfig.VendorUnitConfig> vendorUnits = vendor.getUnits();
            if (Objects.isEmpty(vendorUnits)) {
                continue;
            }
            for (AdPolicyConfig.VendorUnitConfig unit : vendorUnits) {
                if (vendorUnitId.equals(unit.getUnitId())) {
                    return unit;
                }
            }
        }
        return null;
    }

    /**
     * Falls back to 1600 when the unit has no config; otherwise returns the unit's own value
     * unchanged.
     */
    public long getUnitTimeout(String unitId) {
        AdPolicyConfig.UnitConfig unit = getUnitConfig(unitId);
        if (unit == null) {
            return 1600;
        }
        return unit.getUnitTimeout();
    }

    /**
     * Invoked once when the policy request completes or fails, through the main looper the request
     * callback was built with.
     */
    public interface PolicyCallback {
        void onPolicyLoaded(AdPolicyConfig config);
    }
}
