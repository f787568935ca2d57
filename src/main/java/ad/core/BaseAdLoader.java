/*
 * Base for typed ad loaders: it tracks a per-loader lifecycle state, starts a load through the SDK
 * singleton while routing failures back into onLoadError, and turns a unit's policy config into
 * request lists. Subclasses supply the dispatcher and the type name; buildVendorUnits fills
 * biddingRequests as a side effect and returns the ordered waterfall groups. The show, click,
 * dismiss, stage and error hooks forward events to the ReportManager singleton, and onShown also
 * updates daily impression counts, first-seen show prices, accumulated revenue and key-behavior
 * triggers. Much of this state lives in SDK-wide singletons, so the SDK holder must exist before a
 * loader is constructed.
 */
package ad.core;

import android.content.Context;
import android.text.TextUtils;

import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.callback.AdLoadListener;
import com.qb.adsdk.callback.AdResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.report.EventCallback;

import common.util.ViewUtils;
import ad.report.config.ReportSettings;
import ad.report.util.ReportLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAdLoader<T> implements AdMarker, AdContext {
    public Context context;
    /**
     * Lifecycle code: load moves it to 1, onLoaded to 2 and onLoadError to 3; isLoaded checks 2
     * and isPresented checks 4. Every change here goes through AdStatusUtils.isAllowed, and a
     * refused transition leaves the old value in place.
     */
    public int state = 0;
    public String sceneId;
    public String adUnitId;
    public AdLoadListener<T> listener;
    public AdSize adConfig;
    public AdPolicyManager policyConfig;
    /**
     * Filled only by buildVendorUnits, which appends and never clears it, so calling that method
     * twice on one loader adds the bidding entries again.
     */
    public List<AdUnitInfo> biddingRequests;
    public List<AdUnitInfo.AdInfoList> adUnits;
    /**
     * Baseline for the cost time that onLoaded reports. The constructor sets 0 and load does not
     * change it, so it must be set before loading, or the reported cost equals the current epoch
     * time in milliseconds.
     */
    public long loadStartTime;

    public BaseAdLoader() {
        // Read once at construction, so the SDK holder's policy manager must already exist; this
        // loader keeps the reference it got here.
        policyConfig = AdSdk.SdkHolder.instance.policyManager;
        biddingRequests = new ArrayList<>();
        loadStartTime = 0L;
    }

    /**
     * Implemented by each concrete loader; nothing in this class calls it.
     */
    public abstract ParallelCallback<T> createDispatcher(AdLoadListener<T> loadListener, AdMarker adMarker);

    @Override
    public abstract String getAdTypeName();

    public AdWrapperController<T> pendingAd = null;

    public void load(final Context context, String unitId) {
        this.context = context;
        this.adUnitId = unitId;

        if (QBAdLog.isDebug()) {
            QBAdLog.d("", unitId);
        }
        // Marks the unit as requesting in the SDK-wide parameter map; onLoaded and onLoadError
        // later overwrite the same key with loaded or with the error message.
        AdSdk.SdkHolder.instance.sdkParams.put(unitId, "requesting");
        int oldState = getState();
        int toState = 1;
        // 如果允许，那么更换状态为加载中
        if (AdStatusUtils.isAllowed(oldState, toState)) {
            state = toState;
        }
        AdSdk.SdkHolder.instance.recordEventTime("", null);

        // Both objects are created before the config check, so the not-initialized branch can
        // report through the same forwarder the async path would use.
        ErrorForwarder errorForwarder = new ErrorForwarder(this, unitId);
        AdLoadTask adLoadTask = new AdLoadTask(this, errorForwarder, unitId);
        final AdSdk sdk = AdSdk.SdkHolder.instance;
        // Without SDK config the load fails synchronously with NOT_INIT, and loadSdk is never
        // called.
        if (sdk.sdkConfig == null) {
            Err err = Err.NOT_INIT;
            int code = err.code;
            String msg = err.msg;
            errorForwarder.owner.onLoadError(errorForwarder.key, code, msg);
        }
        else {
            AdAsyncCallback adAsyncCallback = new AdAsyncCallback(adLoadTask, errorForwarder, unitId);
            // Passes the application context rather than the caller's context; the async callback
            // holds the task and the forwarder for when the SDK finishes loading.
            sdk.loadSdk(context.getApplicationContext(), adAsyncCallback);
        }
    }

    /**
     * Stores msg under the loader's adUnitId field, moves to state 3 when allowed, then notifies
     * the listener with the unitId argument; with no listener the failure is only recorded.
     */
    public final void onLoadError(final String unitId, final int code, final String msg) {
        AdSdk.SdkHolder.instance.sdkParams.put(adUnitId, msg);
        int oldState = getState();
        int toState = 3;
        // 如果允许，那么更换状态为失败
        if (AdStatusUtils.isAllowed(oldState, toState)) {
            state = toState;
        }
        if (listener != null) {
            listener.onError(unitId, code, msg);
        }
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public boolean isPresented() {
        return state == 4;
    }

    @Override
    public boolean isLoaded() {
        return state == 2;
    }


    /**
     * Reports event id 9 with the given code and message, zero load time and no response details
     * for the unit.
     */
    public void reportShowError(AdUnitInfo sortedUnit, int code, String msg) {
        ReportManager.ReportHolder.instance
                .reportAdEventWithDetails(
                        sceneId,
                        sortedUnit,
                        9,
                        code,
                        msg,
                        0L,
                        "",
                        "",
                        ""
                );
    }

    /**
     * Reports event id 5 for the unit, adding the response's unit id, platform and floor price as
     * text.
     */
    public void reportClick(AdUnitInfo sortedUnit, AdResponse adResponse) {
        String adUnitId = adResponse.getAdUnitId();
        int adFloorPrice = adResponse.getAdFloorPrice();
        String adPlatform = adResponse.getAdPlatform();
        ReportManager.ReportHolder.instance
                .reportAdEventWithDetails(
                        sceneId,
                        sortedUnit,
                        5,
                        0,
                        null,
                        0,
                        adUnitId,
                        adPlatform,
                        String.valueOf(adFloorPrice)
                );
    }

    /**
     * Records loaded in the parameter map and moves to state 2 when allowed, then reports status 2
     * together with the load cost.
     */
    public void onLoaded(AdUnitInfo adlabUnit) {
        AdSdk.SdkHolder.instance.sdkParams.put(adUnitId, "loaded");
        int oldState = getState();
        int toState = 2;
        if (AdStatusUtils.isAllowed(oldState, toState)) {
            state = toState;
        }
        // Example: a loadStartTime of 1000 and a current time of 1800 report a cost of 800 ms.
        long costTime = System.currentTimeMillis() - loadStartTime;
        ReportManager.ReportHolder.instance.reportAdStatus(sceneId, adlabUnit, 2, 0, "", costTime);
    }

    /**
     * Keeps the first fill price seen for each ad type and persists every recorded type's price as
     * one JSON string under data_fill.
     */
    public void recordFill(AdUnitInfo adlabUnit, AdResponse adResponse) {
        int adFloorPrice = adResponse.getAdFloorPrice();
        String adType = adlabUnit.adType;
        String price = String.valueOf(adFloorPrice);
        // Refreshes AdConfigCache before the lookup so the check uses the cached fill map.
        AdConfigCache.loadData();
        QBAdLog.d("", adType, price);
        // 每种广告类型只记录第一次的填充价格
        if (AdConfigCache.fillMap.get(adType) == null) {
            // Example: a first fill for an ad type at 300 stores 300; a later fill at 500 leaves
            // it at 300 and skips the write.
            AdConfigCache.fillMap.put(adType, price);
            Map<String, String> fillPrices = AdConfigCache.fillMap;
            try {
                JSONObject object = new JSONObject();
                for (String key : fillPrices.keySet()) {
                    object.put(key, fillPrices.get(key));
                }
                ViewUtils.putValue("", AdSdk.SdkHolder.instance.context, "data_fill", object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("adType", adType);
                map.put("", price);
                ReportSettings settings = ReportSettings.Holder.INSTANCE;
                Context reportContext = AdSdk.SdkHolder.instance.context;
                if (settings.state != -1) {
                    ReportLogger.log("");
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Updates impression counts, reports event id 3, stores the first show price per ad type, adds
     * the floor price to accumulated revenue and may trigger a key behavior.
     */
    public void onShown(AdUnitInfo adlabUnit, AdResponse adResponse) {
        AdSdk.SdkHolder.instance.recordEventTime("qilw_sdk_show", null);
        String adUnitId = adResponse.getAdUnitId();
        int adFloorPrice = adResponse.getAdFloorPrice();
        String adPlatform = adResponse.getAdPlatform();
        FilterManager intervalStore = AdSdk.SdkHolder.instance.filterManager;
        // 记录展示次数（仅限配置了最大展示次数的广告位）
        try {
            // All impression bookkeeping sits in one try that swallows exceptions, so a storage
            // failure never blocks the show report below.
            intervalStore.load();
            if (adlabUnit != null) {
                String maxImpression = adlabUnit.maxImpression;
                int maxCount;
                // An empty or unparsable limit yields -1 and skips counting; a configured value of
                // -1 is skipped the same way.
                if (!TextUtils.isEmpty(maxImpression)) {
                    try {
                        maxCount = Integer.parseInt(maxImpression);
                    } catch (Exception e) {
                        maxCount = -1;
                    }
                } else {
                    maxCount = -1;
                }
                if (maxCount != -1) {
                    FilterManager.FilterData impression = intervalStore.getFilterData(this.adUnitId, adlabUnit.unitId);
                    long day = impression.zeroClockTimestamp;
                    int dayCount = impression.impressionNum;
                    long currentDay = intervalStore.todayStartSeconds();
                    // Day rollover: when the stored day start differs from today's, the count
                    // restarts at 1; on the same day a count of 5 becomes 6.
                    if (day != currentDay) {
                        impression.zeroClockTimestamp = currentDay;
                        impression.impressionNum = 1;
                    } else {
                        impression.impressionNum = dayCount + 1;
                    }
                    // cycle grows on every counted show, whether or not the day rolled over.
                    impression.cycle++;
                    intervalStore.save();
                    if (QBAdLog.isDebug()) {
                        QBAdLog.d("saveImpressionTime {} data {}", this.adUnitId, impression.toString());
                    }
                }
            }
        } catch (Exception e) {
        }
        // Reports event id 3 with the response's unit id, platform and floor price.
        ReportManager.ReportHolder.instance
                .reportAdEventWithDetails(
                        sceneId,
                        adlabUnit,
                        3,
                        0,
                        null,
                        0,
                        adUnitId,
                        adPlatform,
                        String.valueOf(adFloorPrice)
                );

        String adType = adlabUnit.adType;
        String price =  String.valueOf(adFloorPrice);
        AdConfigCache.loadData();
        QBAdLog.d("", adType, price);
        // 每种广告类型只记录第一次的展示价格
        if (AdConfigCache.dataMap.get(adType) == null) {
            // Same first-price rule as recordFill, but kept in dataMap and written under data.
            AdConfigCache.dataMap.put(adType, price);
            Map<String, String> showPrices = AdConfigCache.dataMap;
            try {
                JSONObject object = new JSONObject();
                for (String key : showPrices.keySet()) {
                    object.put(key, showPrices.get(key));
                }
                ViewUtils.putValue("", AdSdk.SdkHolder.instance.context, "data", object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("adType", adType);
                map.put("", price);
                ReportSettings settings = ReportSettings.Holder.INSTANCE;
                Context reportContext = AdSdk.SdkHolder.instance.context;
                if (settings.state != -1) {
                    ReportLogger.log("");
                }
            } catch (Throwable e) {
            }
        }

        // 累计展示收益
        KeyBehaviorManager tracker = KeyBehaviorManager.SingletonHolder.INSTANCE;
        Context appContext = AdSdk.SdkHolder.instance.context;
        QBAdLog.d("", adlabUnit.toString());
        QBAdLog.d("", adUnitId, adFloorPrice);
        // initStores runs before priceReports is read, so the accumulated total is available.
        tracker.initStores(appContext);
        KeyBehaviors priceRecord = tracker.priceReports;
        // Adds the floor price to the running total in memory and persists the new total under
        // qb_ad_key_behaviors.
        int totalPrice = priceRecord.totalPrice += adFloorPrice;
        ViewUtils.putValue("qb_ad_key_behaviors", priceRecord.context, "totalPrice", totalPrice);
        int currentTotal = tracker.priceReports.totalPrice;
        // 打开应用一天以内才上报
        long expireTime = ViewUtils.getValue(AdSdk.SdkHolder.instance.context, "qb_ad_key_behaviors", "app_open_time", 0L).longValue() + 86400000L;
        // app_open_time defaults to 0, so with no recorded open time the deadline falls one day
        // after the epoch and the event is always skipped.
        if (expireTime < System.currentTimeMillis()) {
            QBAdLog.d("", expireTime, System.currentTimeMillis());
        } else {
            // Example: a total of 2500 gives 2.5, sent as param3 of event_2 only when an event
            // callback is registered.
            float totalYuan = currentTotal / 1000.0F;
            if (QBAdLog.isDebug()) {
                QBAdLog.d("", totalYuan);
            }
            HashMap<String, String> params = new HashMap<>(1);
            params.put("param3", String.valueOf(totalYuan));
            EventCallback eventCallback = AdSdk.SdkHolder.instance.eventCallback;
            if (eventCallback != null) {
                eventCallback.setEvent("event_2", params);
            }
            System.currentTimeMillis();
        }
        // Behavior checks run only while the tracker has not reported success.
        if (!tracker.reportSuccess) {
            PersistentKeyBehaviors counter = tracker.unitReports;
            PersistentKeyBehaviors.BehaviorUnits rule = counter.behaviors;
            boolean reached;
            // Requires units to hold at least two entries; when both id lists are empty, no rule
            // applies.
            if (rule.units[0].unitIds.isEmpty() && rule.units[1].unitIds.isEmpty()) {
                // 没有规则时只累计并保存每个广告位的展示次数
                Integer count = counter.pendingCounts.get(adUnitId);
                counter.pendingCounts.put(adUnitId, count == null ? 1 : count.intValue() + 1);
                // The store opens lazily on first use, and every pending count is re-encoded on
                // each show, not just the changed one.
                if (counter.mmkv == null) {
                    counter.mmkv = counter.openStore();
                }
                for (String key : counter.pendingCounts.keySet()) {
                    Integer value = counter.pendingCounts.get(key);
                    if (value != null) {
                        counter.mmkv.encode(key, value.intValue());
                    }
                }
                reached = false;
            } else {
                // With rules present, the derivative counter and the behavior rule both advance by
                // one; reached is true only when recordBehavior accepts the show and the rule is
                // then limited.
                counter.derivativeCounter.plus(counter.context, adUnitId, 1);
                if (counter.behaviors.recordBehavior(counter.context, adUnitId, 1)) {
                    reached = counter.behaviors.isLimited();
                } else {
                    reached = false;
                }
            }
            if (reached) {
                tracker.triggerBehavior(appContext, "");
            } else {
                // Fallback trigger on revenue: the target from getPrice at the open time is
                // compared with the total divided by 1000.
                long openTime = ViewUtils.getValue(appContext, "qb_ad_key_behaviors", "app_open_time", 0L).longValue();
                KeyBehaviors behaviorRecord = tracker.priceReports;
                if (QBAdLog.isDebug()) {
                    QBAdLog.d("", adFloorPrice, openTime, behaviorRecord.totalPrice,
                            behaviorRecord.getPrice(openTime), Arrays.toString(behaviorRecord.prices), Arrays.toString(behaviorRecord.times));
                }
                int total = behaviorRecord.totalPrice;
                // Example: a total of 5000 against a target of 5 gives 5.0 >= 5 and triggers; a
                // target of 0 or below never triggers.
                int targetPrice = behaviorRecord.getPrice(openTime);
                // 累计收益达到目标时上报
                if (targetPrice > 0 && total / 1000.0F >= targetPrice) {
                    tracker.triggerBehavior(appContext, "");
                }
            }
        }
    }

    @Override
    public void reportStage(AdUnitInfo adlabUnit, int eventId, int errorCode, String errorMsg, long loadTime) {
        // In debug builds events 0 and 4 are logged as errors and the rest as debug; the stage is
        // forwarded to ReportManager in every case.
        if (QBAdLog.isDebug()) {
            if (eventId == 0 || eventId == 4) {
                QBAdLog.e("", adlabUnit, eventId, errorCode, errorMsg);
            }
            else {
                QBAdLog.d("", adlabUnit, eventId, errorCode, errorMsg);
            }
        }
        ReportManager.ReportHolder.instance.reportAdStage(sceneId, adlabUnit, eventId, errorCode, errorMsg, loadTime);
    }

    /**
     * Reports event id 8 with the response's unit id, platform and floor price.
     */
    public void reportDismiss(AdUnitInfo sortedUnit, AdResponse adResponse) {
        String adUnitId = adResponse.getAdUnitId();
        int adFloorPrice = adResponse.getAdFloorPrice();
        String adPlatform = adResponse.getAdPlatform();
        ReportManager.ReportHolder.instance
                .reportAdEventWithDetails(
                        sceneId,
                        sortedUnit,
                        8,
                        0,
                        null,
                        0,
                        adUnitId,
                        adPlatform,
                        String.valueOf(adFloorPrice)
                );
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String getSceneId() {
        return sceneId;
    }

    @Override
    public Context getContext() {
        return context;
    }

    // 构建请求参数
    public final AdUnitInfo buildRequest(String unitId, String adtype, int index, AdPolicyConfig.UnitConfig unitConfig, int sort, AdPolicyConfig.VendorUnitConfig vendorUnitConfig) {
        // Strategy fields come from the unit config and vendor fields from the vendor config; each
        // call generates a fresh reqId, so two requests built from the same configs still differ.
        AdUnitInfo adlabUnit = new AdUnitInfo();
        adlabUnit.adId = unitId;
        adlabUnit.strategyId = unitConfig.getStrategyId();
        adlabUnit.groupId = unitConfig.getGroupId();
        adlabUnit.strategySort = unitConfig.getStrategySort();
        adlabUnit.adType = adtype;
        adlabUnit.ext = unitConfig.getExt();
        adlabUnit.vendor = vendorUnitConfig.getVendor();
        adlabUnit.unitId = vendorUnitConfig.getUnitId();
        adlabUnit.reqInterval = vendorUnitConfig.getReqInterval();
        adlabUnit.maxImpression = vendorUnitConfig.getMaxImpression();
        adlabUnit.type = vendorUnitConfig.getType();
        adlabUnit.adFloorPrice = vendorUnitConfig.getAdFloorPrice();
        adlabUnit.sort = sort;
        adlabUnit.pSort = vendorUnitConfig.getParallelSort();
        adlabUnit.ext = vendorUnitConfig.getExt();
        adlabUnit.reqId = IdUtils.generateId();
        adlabUnit.index = index;
        return adlabUnit;
    }

    // 获得广告单元信息
    public final List<AdUnitInfo.AdInfoList> buildVendorUnits(String adtype, String unitId) throws AdException {
        // Checks run in order: missing config, then type mismatch, then disabled; each throws
        // AdException with the matching Err code and message.
        AdPolicyConfig.UnitConfig unitConfig = policyConfig.getUnitConfig(unitId);
        if (unitConfig == null) {
            Err err = Err.AD_PHY_NOT_FOUND;
            int code = err.code;
            String msg = err.msg;
            throw new AdException(code, msg);
        }
        else {
            if (QBAdLog.isDebug()) {
                QBAdLog.d("", unitConfig.toString());
            }
            String type = unitConfig.getType();
            // 类型不匹配（项目中的类型和策略中的类型不匹配）
            if (!adtype.equals(type)) {
                Err err = Err.AD_PHY_TYPE_NOT_MATCH;
                int code = err.code;
                String msg = err.msg;
                throw new AdException(code, msg);
            }
            // 广告策略配置中存在开关（关闭广告）
            if (!unitConfig.isEnable()) {
                Err err = Err.AD_PHY_DISABLE;
                int code = err.code;
                String msg = err.msg;
                throw new AdException(code, msg);
            }
            // 广告策略参数
            List<AdUnitInfo.AdInfoList> flowList = new ArrayList<>();
            // 广告策略中的竞价流量
            List<AdPolicyConfig.VendorUnitConfig> vendorUnitConfigs = unitConfig.getBiddingVendors();
            QBAdLog.d("biddingVendors: {}", vendorUnitConfigs.size());
            // sort and index stay 0 for every bidding request, so these fields do not order
            // bidding entries.
            int sort = 0;
            for (AdPolicyConfig.VendorUnitConfig vendorUnitConfig : vendorUnitConfigs) {
                // 转成广告需要的信息
                AdUnitInfo adlabUnit = buildRequest(unitId, type, 0, unitConfig, sort, vendorUnitConfig);
                adlabUnit.isBidding = true;
                // Bidding requests go only into the biddingRequests field; the returned list holds
                // waterfall groups alone.
                biddingRequests.add(adlabUnit);
            }
            for (AdPolicyConfig.VendorUnit vendorUnit : unitConfig.getVendors()) {
                // A cached jump price of -1 means none is stored for this unit: then only
                // first-request groups are kept, or every group when flow jump is disabled. Any
                // stored price keeps all groups.
                int adlabCachePrice = ViewUtils.getValue(AdSdk.SdkHolder.instance.context, "qb_ad_jump_prices", unitId, Integer.valueOf(-1)).intValue();
                if (adlabCachePrice == -1) {
                    // 判断是否是优先流量
                    boolean isFirstFlow = vendorUnit == null || !unitConfig.isFlowJumpEnable() || vendorUnit.isFirstReq();
                    if (!isFirstFlow) {
                        continue;
                    }
                }
                // One AdInfoList per kept vendor group, in config order; its requests carry the
                // group's sort and their position counted from 0.
                AdUnitInfo.AdInfoList adInfoList = new AdUnitInfo.AdInfoList();
                List<AdUnitInfo> unitList = new ArrayList<>();
                adInfoList.items = unitList;
                flowList.add(adInfoList);
                int position = 0;
                for (AdPolicyConfig.VendorUnitConfig vendorUnitConfig : vendorUnit.getUnits()) {
                    AdUnitInfo adlabUnit = buildRequest(unitId, type, position, unitConfig, vendorUnit.getSort(), vendorUnitConfig);
                    unitList.add(adlabUnit);
                    position ++;
                }
            }
            // Can be empty when no vendor group is configured or every group is skipped.
            return flowList;
        }
    }

}
