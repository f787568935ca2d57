/*
 * Keeps one process-wide SDK instance whose state the first init fills: app context, main-thread
 * handler, policy and filter managers, request config and event callback. init also registers the
 * known platform classes and installs a crash handler, keeping the previous default handler on it.
 * loadSdk fetches the policy and initialises each vendor platform it lists. Callers that arrive
 * while a fetch is running are queued and answered together when it ends. The remaining methods
 * read this state, and recordRequest uses filterManager, which only init creates.
 */
package ad.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.report.EventCallback;
import com.qb.report.Properties;

import ad.core.platform.AdCacheManager;
import ad.core.platform.AdPlatform;
import ad.core.platform.PlatformOptions;
import ad.core.platform.PlatformRegistry;
import common.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad SDK: its app config, policy, platforms, filters and reporting, started once by init.
 */
public class AdSdk {
    /** Platforms the SDK knows, registered by class name at init. */
    public static final String[] PLATFORMS = {
            "ad.core.CsjPlatform", "ad.core.YlhPlatform", "ad.baidu.adapter.BaiduPlatform", "adapter.kuaishou.KsPlatform"};

    /**
     * These fields are null until the first init sets them, and later init calls leave them as
     * they are.
     */
    public Context context;
    public Handler handler;
    public AdPolicyManager policyManager;
    public FilterManager filterManager;
    public AdRequestContext sdkConfig;
    public EventCallback eventCallback;
    public Map<String, String> sdkParams = new ConcurrentHashMap<>();
    public String channel;

    /**
     * Callbacks waiting on the policy fetch in progress; loading stays true from the start of that
     * fetch until its callback runs.
     */
    private final List<InitCallback> pending = new ArrayList<>();
    private boolean loading;

    /**
     * The instance is created when SdkHolder is first used.
     */
    public static class SdkHolder {
        public static final AdSdk instance = new AdSdk();
    }

    public interface InitCallback {
        void onSuccess();

        void onFailure();
    }

    /** Whatever a load hands to the SDK to hear of its failure. */
    public interface LoadFailureListener {
    }

    /**
     * Private, so SdkHolder.instance is the only instance.
     */
    private AdSdk() {
    }

    /**
     * Starts the SDK: app config, report handler, crash handler, policy (then platforms), control
     * config, attribution and the behaviour-config poll. Later calls only update the user.
     */
    public void init(Context ctx, AdRequestContext config, EventCallback callback) {
        Context appContext = ctx.getApplicationContext();
        // A non-null sdkConfig means init already ran, so a repeat call only copies the new userId
        // and ignores the other arguments.
        if (sdkConfig != null) {
            sdkConfig.userId = config.userId;
            return;
        }
        context = appContext;
        handler = new Handler(Looper.getMainLooper());
        sdkConfig = config;
        eventCallback = callback;
        channel = config.channel;
        QBAdLog.debug = config.debug;
        policyManager = new AdPolicyManager();
        filterManager = new FilterManager(new AdContextHolder(appContext));
        AdCacheManager.InstanceHolder.INSTANCE.context = appContext;
        // The open time is written only when the stored value is 0, so it keeps the first launch's
        // time.
        if (ViewUtils.getValue("qb_ad_key_behaviors", appContext, "app_open_time", 0L) == 0L) {
            ViewUtils.putValue("qb_ad_key_behaviors", appContext, "app_open_time", System.currentTimeMillis());
        }
        ReportManager.ReportHolder.instance.handler = new EventReporter(appContext);
        CrashReportHandler crashHandler = new CrashReportHandler();
        crashHandler.commonParams = config;
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        // A class that fails to register is logged and skipped, so the other platforms still
        // register.
        for (String platform : PLATFORMS) {
            try {
                PlatformRegistry.register(platform);
            } catch (Exception e) {
                QBAdLog.e(e, "AdSdk#init: platform {}", platform);
            }
        }
        loadSdk(appContext, null);
        policyManager.requestConfig(appContext, config, "");
        KeyBehaviorManager keyBehaviorManager = KeyBehaviorManager.SingletonHolder.INSTANCE;
        keyBehaviorManager.initStores(appContext);
        keyBehaviorManager.configManager.requestParams = ViewUtils.buildParams(config, "");
        keyBehaviorManager.configManager.requestParams.put("deviceId", config.deviceId);
        keyBehaviorManager.configManager.configCallback = new KeyBehaviorConfigCallback(keyBehaviorManager);
        keyBehaviorManager.configManager.requestConfig(appContext);
        // Posted to the main looper, so attribution starts after this call rather than inside it.
        handler.post(new AttributionStarter(this));
    }

    /** Gets the policy when none is held, inits the platforms it lists, then answers. */
    public void loadSdk(Context ctx, InitCallback callback) {
        // Before init, every caller fails at once.
        if (sdkConfig == null) {
            if (callback != null) callback.onFailure();
            return;
        }
        // With a policy already held and no fetch running, the policy is reloaded without a
        // callback and the caller succeeds at once; initPlatforms is not run again on this path.
        if (policyManager.adPolicy != null && !loading) {
            policyManager.loadPolicy(ctx, sdkConfig, "", null);
            if (callback != null) callback.onSuccess();
            return;
        }
        // Only the first caller starts a fetch; later ones wait in pending for its result.
        if (callback != null) pending.add(callback);
        if (loading) return;
        loading = true;
        policyManager.loadPolicy(ctx, sdkConfig, "", config -> {
            loading = false;
            if (config != null) initPlatforms(ctx, config);
            // The list is copied and cleared before callbacks run, so a waiter that calls loadSdk
            // again is not added to the batch being answered.
            List<InitCallback> waiting = new ArrayList<>(pending);
            pending.clear();
            for (InitCallback waiter : waiting) {
                // Every queued caller gets the same outcome: two callers during one fetch both get
                // onSuccess, or both get onFailure when the fetched config is null.
                if (config != null) waiter.onSuccess();
                else waiter.onFailure();
            }
        });
    }

    private void initPlatforms(Context ctx, AdPolicyConfig config) {
        // A vendor whose name has no registered platform is logged and skipped.
        if (config.getVendors() == null) return;
        for (AdPolicyConfig.VendorConfig vendor : config.getVendors()) {
            AdPlatform platform = PlatformRegistry.get(vendor.getVendor());
            if (platform == null) {
                QBAdLog.w("AdSdk#init: no platform {}", vendor.getVendor());
                continue;
            }
            PlatformOptions.Builder builder = new PlatformOptions.Builder();
            builder.appName = vendor.getAppName();
            builder.multiProcess = sdkConfig.multiProcess;
            builder.debug = sdkConfig.debug;
            platform.init(ctx, vendor, new PlatformOptions(builder));
        }
    }

    public boolean isInitialized() {
        return sdkConfig != null && policyManager.adPolicy != null;
    }

    public boolean isAdEnable() {
        return policyManager != null && policyManager.adPolicy != null && policyManager.adPolicy.isEnable();
    }

    public boolean isDebug() {
        return sdkConfig != null && sdkConfig.debug;
    }

    /** The policy version the reports are made under. */
    public String getConfigId() {
        AdPolicyConfig policy = policyManager == null ? null : policyManager.adPolicy;
        // Empty when there is no policy or it has no version.
        return policy == null || policy.getLatestVersion() == null ? "" : policy.getLatestVersion();
    }

    public long getActiveDate() {
        return Properties.getInstance().getServerActivateTime();
    }

    /** Notes the time of an SDK event whose name has a known prefix. */
    public void recordEventTime(String event, Map<String, String> params) {
        if (TextUtils.isEmpty(event)) return;
        EventTimestampStore store = EventTimestampStore.SingletonHolder.instance;
        // The time is stored under the full event name, so a later event with the same name
        // overwrites the earlier time.
        for (String prefix : store.prefixes) {
            if (event.startsWith(prefix)) {
                store.timestamps.put(event, System.currentTimeMillis());
            }
        }
    }

    /** Notes a request to a network unit for the placement's request interval. */
    public void recordRequest(String placement, String vendorUnitId) {
        // Stored filter data is loaded first, so the new request time is written on top of it
        // before saving.
        filterManager.load();
        FilterManager.FilterData data = filterManager.getFilterData(placement, vendorUnitId);
        data.reqTime = System.currentTimeMillis();
        filterManager.save();
    }

    public void reportEvent(String event, HashMap<String, String> params) {
        // With no event callback the event is dropped.
        if (eventCallback != null) {
            eventCallback.setEvent(event, params);
        }
    }
}
