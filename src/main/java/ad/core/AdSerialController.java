/*
 * Loads an ad unit's priority groups one at a time, walking the index and feeding each group to an
 * AdParallelController that reports back here through onFilled and onError. While groups fill, the
 * index moves down; each new fill becomes the held result and the previous one goes to the cache.
 * The first group to fail after a fill ends the walk and delivers the held result. A failure with
 * nothing held switches to backup mode, where the index moves up instead and the first fill is
 * delivered at once. A backup group is skipped with a low-eCPM error when the primary slot's ad
 * already pays more than the group's best floor price. Before each item loads, it is checked
 * against its vendor's request interval and daily impression limit, and a cache hit for the group
 * stands in for a network load.
 */
package ad.core;

import android.text.TextUtils;

import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.callback.AdResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.util.Objects;

import common.util.ViewUtils;

import ad.core.platform.AdCacheManager;
import ad.core.platform.AdPlatform;
import ad.core.platform.BaseAdAdapter;
import ad.core.platform.CacheCallback;
import ad.core.platform.PlatformRegistry;

import java.util.List;

public class AdSerialController<T> extends AdRequestBase<T> implements ParallelCallback<T>, CacheCallback {
    /**
     * Valid only in the range 0 to count - 1; loadNext finishes the walk as soon as it leaves that
     * range in either direction.
     */
    public int index; //当前请求的分组下标
    public int count;
    public List<AdUnitInfo.AdInfoList> groups;
    public BiddingListener<T> callback;
    /**
     * Read from the SDK singleton once, when the controller is created.
     */
    public AdPolicyManager policyManager = AdSdk.SdkHolder.instance.policyManager;
    public boolean useBackup = false; //使用兜底
    /**
     * lastData and lastAd hold the best fill found so far. They are set together in onFilled and
     * are delivered when a later group fails or the index runs out.
     */
    public T lastData;
    public AdUnitInfo lastAd;

    /**
     * The previous fill is cached under this controller's sceneId and unitId with the index of the
     * group it came from, so a replaced result is kept rather than dropped.
     */
    @Override
    public <T> void onCache(AdUnitInfo adInfo, int index, T data) {
        AdCacheManager.InstanceHolder.INSTANCE.putCache(sceneId, unitId, adInfo, index, data, false);
    }

    @Override
    public void onFilled(AdUnitInfo ad, T data) {
        QBAdLog.d("AdSerialController#onLoaded: ");

        // In normal mode a fill does not end the request; it is held and the next group down is
        // tried.
        if (!useBackup) { //填充
            ViewUtils.record("qb_ad_jump_prices", AdSdk.SdkHolder.instance.context, unitId, ad.adFloorPrice);///! 跳竞价

            // The result that is about to be overwritten goes to the cache first, so only the
            // newest fill stays in lastAd.
            if (lastData != null && lastAd != null) {
                onCache(lastAd, lastAd.index, lastData);
            }
            lastAd = ad;
            lastData = data;
            // Going down: with count 4 and index 2, a fill at group 2 tries group 1 next, then
            // group 0. A fill at group 0 makes the index -1, and loadNext then delivers the held
            // result.
            index--;
            loadNext();
        } else {
            // In backup mode the first fill is final and goes straight to the listener.
            ViewUtils.record("qb_ad_jump_prices", AdSdk.SdkHolder.instance.context, unitId, ad.adFloorPrice);
            if (callback != null) callback.onLoaded(ad, data);
        }
    }

    @Override
    public void onError(String unitId, int code, String msg) { ///! 跳竞价
        QBAdLog.d("AdSerialController#onError: {} {} {}", unitId, code, msg);
        // Once anything has filled, a failing group stops the walk and the held result is
        // delivered instead.
        if (lastAd != null) {
            if (callback != null) callback.onLoaded(lastAd, lastData);
        } else {
            try {
                // This records the floor price of the failed group's first item. The catch covers
                // an index out of range or an empty group, so a missing price never blocks the
                // switch to backup.
                int adFloorPrice = groups.get(index).items.get(0).adFloorPrice;
                ViewUtils.record("qb_ad_jump_prices", AdSdk.SdkHolder.instance.context, unitId, adFloorPrice);
            } catch (Exception e) {
            }
            useBackup = true;
            // The backup walk goes up: a failure at group 2 with nothing held switches to backup
            // and tries group 3.
            index++;
            loadNext();
        }
    }

    public final void loadNext() {
        int state = wrapper.getState();
        // When the wrapper is in state 2, 3 or 4, the walk stops here without any callback.
        if (state == 2 || state == 3 || state == 4) return;

        if (index < count && index >= 0) {
            long timeout = policyManager.getUnitTimeout(unitId);
            final AdUnitInfo.AdInfoList adInfosList = groups.get(index);
            if (QBAdLog.isDebug())
                QBAdLog.d("AdSerialController#loadActual {}-{} index({}) {} {}", adTypeKey, unitId, index, timeout, adInfosList.toString());
            List<AdUnitInfo> ads = adInfosList.items;
            final AdPolicyConfig.UnitConfig unitConfig = AdSdk.SdkHolder.instance.policyManager.getUnitConfig(unitId);
            if (unitConfig != null) {
                unitConfig.isGlobalCache();
            }
            boolean cutBackup = false;
            if (useBackup) {
                final BiddingListener<T> callback = this.callback;
                // This takes the highest floor price in the backup group, starting from -1 so any
                // real price replaces it. Floors 300 and 200 give 300.
                int backupFloorPrice = -1;
                for (AdUnitInfo localResponse : ads) {
                    if (backupFloorPrice < localResponse.adFloorPrice)
                        backupFloorPrice = localResponse.adFloorPrice;
                }

                // Backup mode requires the listener to be an AdWrapperController, because the
                // primary result is read from its slot 0.
                Object slotAd = ((AdWrapperController<T>) callback).slotState.getAd(0);
                if (slotAd != null) {
                    // The slot may hold a single AdResponse or a List. Its first element is used,
                    // and an empty list or any other type counts as a price of 0.
                    AdResponse response = slotAd instanceof AdResponse ? ((AdResponse) slotAd) : (slotAd instanceof List ? (((List<AdResponse>) slotAd).size() > 0 ? ((List<AdResponse>) slotAd).get(0) : null) : null);
                    int primaryAdPrice = response != null ? response.getECPM() : 0;
                    // With a primary eCPM of 500 against a best backup floor of 300 the group is
                    // cut. At 300 or below, it loads. When slot 0 is empty, the group is never
                    // cut.
                    cutBackup = primaryAdPrice > backupFloorPrice;
                }
            }

            if (cutBackup) {
                callback.onError(1, unitId, Err.AD_LOW_ECPM.code, Err.AD_LOW_ECPM.msg); //不足
            } else {
                // Each group gets a fresh parallel controller on the same wrapper, and that
                // controller reports its outcome back to this object.
                AdParallelController<T> input = new AdParallelController<>();
                input.bind(wrapper);
                input.index = index;
                input.options = options;
                input.callback = this;
                if (!Objects.isEmpty(ads)) {
                    input.adList = ads;
                    if (!input.wrapper.isDestroyed()) {
                        // A cached result for this group's items skips all network loading.
                        AdCacheManager.CacheData cacheEntry = AdCacheManager.InstanceHolder.INSTANCE.getCache(ads);
                        if (cacheEntry != null) {
                            QBAdLog.d("AdParallelController#load getCache: {} {} {}", input.unitId, input.index, cacheEntry.t);
                            AdUnitInfo cacheConfig = cacheEntry.config;
                            Object cacheAd = cacheEntry.t;
                            if (!input.wrapper.isDestroyed()) {
                                // input.callback is this controller, so a cache hit goes straight
                                // into onFilled, which either continues the walk or delivers the
                                // result in backup mode.
                                ParallelCallback parallelCallback = input.callback;
                                if (parallelCallback != null) {
                                    parallelCallback.onFilled(cacheConfig, cacheAd);
                                }
                            }
                        } else {
                            QBAdLog.d("AdParallelController#load getCache: {} {}", input.unitId, input.index);
                            (input.fillHelper = new AdsFillHelper<>()).init(ads.size());
                            input.fillHelper.resetStatus();
                            int size = ads.size();
                            for (int itemIndex = 0; itemIndex < size; itemIndex++) {
                                AdUnitInfo adInfo = ads.get(itemIndex);
                                String unitId = adInfo.unitId;
                                // Every item is reported at stage 7 before it is filtered, so
                                // filtered items are reported too.
                                ReportManager.ReportHolder.instance.reportAdStage(input.sceneId, adInfo, 7, 0, null, 0L);
                                String adScene = input.unitId;
                                FilterManager filterManager = AdSdk.SdkHolder.instance.filterManager;
                                filterManager.load();

                                //按请求间隔和每日展示上限过滤
                                AdPolicyConfig.VendorUnitConfig vendorConfig = AdSdk.SdkHolder.instance.policyManager.getVendorUnitConfig(adScene, unitId);
                                int checkResult;
                                if (vendorConfig != null) {
                                    FilterManager.FilterData filterRecord = filterManager.getFilterData(adScene, vendorConfig.getUnitId());
                                    String reqInterval = vendorConfig.getReqInterval();
                                    long interval;
                                    // A missing or unparsable interval becomes -1, which means no
                                    // interval limit. The impression limit below works the same
                                    // way.
                                    if (!TextUtils.isEmpty(reqInterval)) {
                                        try {
                                            interval = Long.parseLong(reqInterval);
                                        } catch (Exception e) {
                                            interval = -1L;
                                        }
                                    } else {
                                        interval = -1L;
                                    }
                                    String maxImpression = vendorConfig.getMaxImpression();
                                    int maxShowCount;
                                    if (!TextUtils.isEmpty(maxImpression)) {
                                        try {
                                            maxShowCount = Integer.parseInt(maxImpression);
                                        } catch (Exception e) {
                                            maxShowCount = -1;
                                        }
                                    } else {
                                        maxShowCount = -1;
                                    }
                                    // When both limits are -1, the item passes without reading its
                                    // filter record.
                                    if (interval != -1L || maxShowCount != -1) {
                                        long lastRequestTime = filterRecord.reqTime;
                                        int showCount = filterRecord.impressionNum;
                                        long day = filterRecord.zeroClockTimestamp;
                                        if (QBAdLog.isDebug()) {
                                            QBAdLog.d("checkAllCondition {} {} data {}/{}", filterRecord.toString(), adScene, interval, maxShowCount);
                                        }
                                        // The interval is checked first. With an interval of 30000
                                        // and a last request 10000 ms ago, the item is rejected
                                        // with -1. Once the interval has passed, the impression
                                        // limit is still checked.
                                        if (interval != -1L && System.currentTimeMillis() - lastRequestTime < interval) {
                                            QBAdLog.d("FilterMgr#checkAllCondition adErr {}, {}, {}, {} 时间间隔未到",
                                                    adScene, unitId, vendorConfig.getVendor(), vendorConfig.getUnitId());
                                            checkResult = -1;
                                        } else if (maxShowCount != -1) {
                                            // Impressions recorded on an earlier day do not count.
                                            // With a limit of 3 and 3 shown today, the item is
                                            // rejected with -2; if those 3 were shown yesterday,
                                            // the count becomes 0 and the item passes.
                                            if (filterManager.todayStartSeconds() != day) {
                                                showCount = 0;
                                            }
                                            if (showCount >= maxShowCount) {
                                                QBAdLog.d("FilterMgr#checkAllCondition adErr {}, {}, {}, {} 每天最大展示上限已达到",
                                                        adScene, unitId, vendorConfig.getVendor(), vendorConfig.getUnitId());
                                                checkResult = -2;
                                            } else {
                                                checkResult = 0;
                                            }
                                        } else {
                                            checkResult = 0;
                                        }
                                    } else {
                                        checkResult = 0;
                                    }
                                } else {
                                    checkResult = 0;
                                }

                                // A filtered item is reported with its own status and code, then
                                // fails at its index like a load error. This lets the group finish
                                // even when every item is filtered.
                                if (checkResult != 0) {
                                    int status;
                                    int filterCode;
                                    String filterMsg;
                                    if (checkResult == -2) {
                                        status = 21;
                                        filterCode = -101;
                                        filterMsg = "广告展示次数已满";
                                    } else {
                                        status = 20;
                                        filterCode = -100;
                                        filterMsg = "广告请求时间间隔太短";
                                    }
                                    ReportManager.ReportHolder.instance.reportAdStage(input.sceneId, adInfo, status, filterCode, filterMsg, 0L);
                                    input.onFailed(itemIndex, "", 0, "");
                                } else {
                                    // Each item uses the unit-level timeout, not a per-vendor
                                    // timeout.
                                    long itemTimeout = AdSdk.SdkHolder.instance.policyManager.getUnitTimeout(input.unitId);
                                    AdPlatform platform = PlatformRegistry.get(adInfo.vendor);
                                    // A vendor that is unknown, not initialised, or has no adapter
                                    // for this ad type fails only its own item; the other items in
                                    // the group still load.
                                    if (platform == null) {
                                        Err err = Err.AD_CODE_VENDOR_NOT_FOUND;
                                        input.report(adInfo, 0, err.code, err.msg, 0L);
                                        input.onFailed(itemIndex, unitId, err.code, err.msg);
                                    } else if (!platform.initSuccess()) {
                                        Err err = Err.AD_CODE_VENDOR_NOT_INIT;
                                        input.report(adInfo, 0, err.code, err.msg, 0L);
                                        input.onFailed(itemIndex, unitId, err.code, err.msg);
                                    } else {
                                        BaseAdAdapter adapter = input.createAdapter(platform, input.adTypeKey, adInfo.type);
                                        if (adapter == null) {
                                            Err err = Err.AD_CODE_TYPE_NOT_SUPPORT;
                                            input.report(adInfo, 0, err.code, err.msg, 0L);
                                            input.onFailed(itemIndex, unitId, err.code, err.msg);
                                        } else {
                                            // The request is recorded before the adapter is
                                            // configured and started.
                                            AdSdk.SdkHolder.instance.recordRequest(input.unitId, unitId);
                                            adapter.context = input.wrapper.getContext();
                                            adapter.adParam = input.options;
                                            adapter.adInfo = adInfo;
                                            adapter.cacheCallback = input;
                                            // One listener object does two jobs: it takes the
                                            // adapter's results, and postDelayed runs it after
                                            // itemTimeout milliseconds, so a load that never
                                            // answers still ends.
                                            WaterfallLoadListener itemListener = new WaterfallLoadListener<>(input, itemIndex, adInfo, input);
                                            AdSdk.SdkHolder.instance.handler.postDelayed(itemListener, itemTimeout);
                                            adapter.listener = itemListener;
                                            adapter.startLoad();
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // An empty group fails as a group whose items all failed, so the chain goes on.
                    input.fail("", 0, "");
                }
            }
        } else {
            //广告填充
            if (callback != null) {
                // The index is out of range, either below 0 after a run of fills or at count after
                // backup failures. The held result is delivered if there is one, otherwise a
                // no-fill error.
                if (lastAd != null) {
                    callback.onLoaded(lastAd, lastData);
                } else {
                    callback.onError(1, unitId, Err.AD_NO_FILL.code, Err.AD_NO_FILL.msg); //没广告
                }
            }
        }
    }

}
