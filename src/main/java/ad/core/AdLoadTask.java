/*
 * Runs one ad load for a BaseAdLoader. It stamps the loader with a new scene id and start time,
 * reports the request and builds the vendor ad groups, and ends through the loader's onLoadError
 * if that build fails. Otherwise it binds a new AdWrapperController to the loader, and a cached ad
 * goes straight to that wrapper's callback. Without a cached ad, an overall timeout is posted and
 * two controllers report back to the wrapper: an AdSerialController over the groups, whose start
 * index comes from the last stored price, and a BiddingController that starts an adapter for each
 * bidding ad.
 */
package ad.core;

import android.util.SparseArray;

import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.util.Objects;

import common.util.ViewUtils;

import ad.core.platform.AdCacheManager;
import ad.core.platform.AdPlatform;
import ad.core.platform.BaseAdAdapter;
import ad.core.platform.PlatformRegistry;

import java.util.Iterator;
import java.util.List;

public final class AdLoadTask implements Runnable {
    public final BaseAdLoader loader;
    public final AdSdk.LoadFailureListener callback;
    public final String unitId;

    public AdLoadTask(BaseAdLoader loader, AdSdk.LoadFailureListener callback, String unitId) {
        this.loader = loader;
        this.callback = callback;
        this.unitId = unitId;
    }

    @Override
    public final void run() {
        // When ads are disabled, the callback is cast to ErrorForwarder, so any other
        // LoadFailureListener here throws ClassCastException. Nothing is reported and no sceneId
        // is made.
        if (!AdSdk.SdkHolder.instance.isAdEnable()) {
            Err err = Err.AD_DISABLE;
            ErrorForwarder forwarder = (ErrorForwarder) callback;
            forwarder.owner.onLoadError(forwarder.key, err.code, err.msg);
            return;
        }
        // Both values are set before the first report, because every report carries sceneId and
        // the failure path measures elapsed time from loadStartTime.
        loader.sceneId = IdUtils.generateId();
        loader.loadStartTime = System.currentTimeMillis();
        AdUnitInfo unitInfo = AdSdk.SdkHolder.instance.policyManager
                .buildUnitInfo(loader.adUnitId, loader.getUnitId());
        AdSdk.SdkHolder.instance.recordEventTime("qilw_sdk_request", null);
        // The request goes out with status 1 and no elapsed time; the failure path below reports
        // status 0 with the code, message and elapsed time.
        ReportManager.ReportHolder.instance.reportAdStatus(loader.sceneId, unitInfo, 1, 0, "", 0L);
        try {
            // If this throws, the run ends after the error report, with no wrapper, cache lookup
            // or timeout set up.
            loader.adUnits = loader.buildVendorUnits(loader.getUnitId(), loader.adUnitId);
        } catch (AdException e) {
            if (QBAdLog.isDebug()) {
                QBAdLog.e("AdStartController#_load: error \u5e7f\u544a\u4f4d\u3010{}\u3011 code\u3010{}\u3011 message\u3010{}\u3011",
                        loader.adUnitId, e.getCode(), e.getMessage());
            }
            AdUnitInfo errorInfo = AdSdk.SdkHolder.instance.policyManager
                    .buildUnitInfo(loader.adUnitId, loader.getUnitId());
            ReportManager.ReportHolder.instance.reportAdStatus(loader.sceneId, errorInfo, 0, e.getCode(),
                    e.getMessage(), System.currentTimeMillis() - loader.loadStartTime);
            loader.onLoadError(loader.adUnitId, e.getCode(), e.getMessage());
            return;
        }
        // is_first_load is written as 1 only while it still reads 0, so later runs write nothing.
        if ((int) ViewUtils.getValue("ad_first_ac73ox", AdSdk.SdkHolder.instance.context,
                "is_first_load", 0) == 0) {
            ViewUtils.putValue("ad_first_ac73ox", AdSdk.SdkHolder.instance.context,
                    "is_first_load", 1);
        }
        loader.pendingAd = new AdWrapperController();
        AdWrapperController aw = loader.pendingAd;
        aw.bind(loader);
        aw.options = loader.adConfig;
        aw.callback = loader.createDispatcher(loader.listener, loader);
        aw.biddingAds = loader.biddingRequests;
        aw.adGroups = loader.adUnits;
        // A cache hit is delivered at once through onFilled, and no timeout, serial load or
        // bidding load is started.
        AdCacheManager.CacheData cacheInfo = aw.findCachedAd();
        if (cacheInfo != null) {
            QBAdLog.d("AdWrapperController#load getCache: {} {} {}", aw.unitId,
                    cacheInfo.config, cacheInfo.t);
            aw.callback.onFilled(cacheInfo.config, cacheInfo.t);
        } else {
            aw.startTime = System.currentTimeMillis();
            aw.loadedAds = new SparseArray<>(2);
            aw.slotState = new AdsFillHelper<>();
            aw.slotState.init(2);
            aw.slotState.resetStatus();
            AdPolicyConfig.UnitConfig unitConfig = AdSdk.SdkHolder.instance.policyManager
                    .getUnitConfig(aw.unitId);
            // Without a unit config the overall timeout is 4000 ms, and it is posted before any
            // request starts.
            long timeout = unitConfig == null ? 4000L : unitConfig.getAdTimeout();
            if (QBAdLog.isDebug()) {
                QBAdLog.d("AdWrapperController#_load start \u5e7f\u544a\u4f4d\u3010{}\u3011 timeout\u3010{}\u3011",
                        aw.unitId, timeout);
            }
            aw.timeoutRunnable = new LoadTimeoutTask(aw, timeout);
            AdSdk.SdkHolder.instance.handler.postDelayed(aw.timeoutRunnable, timeout);
            AdSerialController serial = new AdSerialController();
            serial.options = aw.options;
            serial.bind(aw.wrapper);
            serial.callback = aw;
            serial.groups = aw.adGroups;
            serial.count = aw.adGroups.size();
            serial.index = 0;
            AdPolicyManager policy = AdSdk.SdkHolder.instance.policyManager;
            String serialUnit = serial.unitId;
            boolean flowJumpEnable = false;
            if (policy.adPolicy != null) {
                AdPolicyConfig.UnitConfig cfg = policy.getUnitConfig(serialUnit);
                if (cfg != null) {
                    flowJumpEnable = cfg.isFlowJumpEnable();
                }
            }
            if (flowJumpEnable) {
                int lastPrice = ViewUtils.getTypedValue(AdSdk.SdkHolder.instance.context,
                        "qb_ad_jump_prices", serial.unitId, -1).intValue();
                // -1 is the default when no price is stored for the unit, and it keeps the start
                // at group 0.
                if (lastPrice == -1) {
                    serial.index = 0;
                } else {
                    // Groups are walked in order using the floor price of each group's first item;
                    // empty groups only advance the counter. An equal price stops at that group, a
                    // lower floor stops one group earlier, and reaching the end gives 0. With
                    // floors 500, 300 and 100, a last price of 300 gives 1, 400 gives 0, 600 gives
                    // -1 and 50 gives 0.
                    Iterator it = aw.adGroups.iterator();
                    int computed = 0;
                    // find the first group whose floor price matches or is below the last price
                    while (true) {
                        if (!it.hasNext()) {
                            computed = 0;
                            break;
                        }
                        List<AdUnitInfo> items = ((AdUnitInfo.AdInfoList) it.next()).items;
                        if (!Objects.isEmpty(items)) {
                            int floorPrice = items.get(0).adFloorPrice;
                            if (lastPrice > floorPrice) {
                                computed--;
                                break;
                            }
                            if (lastPrice == floorPrice) {
                                break;
                            }
                        }
                        computed++;
                    }
                    QBAdLog.d("AdSerialController#load: compute price->index \u3010{}\u3011 \u3010{}\u3011",
                            lastPrice, computed);
                    AdPolicyManager policy2 = AdSdk.SdkHolder.instance.policyManager;
                    String serialUnit2 = serial.unitId;
                    int step = 0;
                    if (policy2.adPolicy != null) {
                        AdPolicyConfig.UnitConfig cfg2 = policy2.getUnitConfig(serialUnit2);
                        if (cfg2 != null) {
                            step = cfg2.getFlowJumpIndex();
                        }
                    }
                    // The unit's flow jump index moves the start that many groups toward the
                    // front, and the value is then clamped to 0..count-1. For example, computed 1
                    // with step 1 gives 0, and -1 gives 0; with no groups the bounds cross and the
                    // result is 0.
                    computed -= step;
                    serial.index = Math.max(Math.min(computed, serial.count - 1), 0);
                }
            } else {
                // With flow jump off, useBackup is set and the start index stays 0.
                serial.useBackup = true;
            }
            serial.loadNext();
            BiddingController bidding = new BiddingController();
            bidding.options = aw.options;
            bidding.bind(aw.wrapper);
            bidding.callback = aw;
            List biddingAds = aw.biddingAds;
            bidding.startTime = System.currentTimeMillis();
            // With no bidding ads, the wrapper's onError is called at once with zero codes and
            // empty messages, and no bidding timeout is posted.
            if (Objects.isEmpty(biddingAds)) {
                ((AdWrapperController) bidding.callback).onError(0, "", 0, "");
                return;
            }
            bidding.adInfos = biddingAds;
            // If the wrapper is already ready here, bidding returns before any slot, timeout or
            // request is set up.
            if (bidding.wrapper.isReady()) {
                return;
            }
            // There is one slot per bidding ad, indexed by list position, which is the same index
            // passed to onBidError and to each BiddingLoadListener.
            bidding.bidSlots = new AdsFillHelper<>();
            bidding.bidSlots.init(biddingAds.size());
            bidding.bidSlots.resetStatus();
            long bidTimeout = AdSdk.SdkHolder.instance.policyManager.getUnitTimeout(bidding.unitId);
            // The bidding timeout is the unit's configured timeout, and it is posted before the
            // first adapter starts.
            bidding.timeoutTask = new BiddingTimeoutTask(bidding, bidTimeout);
            AdSdk.SdkHolder.instance.handler.postDelayed(bidding.timeoutTask, bidTimeout);
            int size = biddingAds.size();
            for (int loop = 0; loop < size; ++loop) {
                AdUnitInfo info = (AdUnitInfo) biddingAds.get(loop);
                String codeId = info.unitId;
                // Each ad reports stage 7. It then fails on its own with a specific error if the
                // vendor is not registered, not initialised, or has no adapter for the type;
                // otherwise an adapter is wired to this controller and started.
                ReportManager.ReportHolder.instance.reportAdStage(bidding.sceneId, info, 7, 0, null, 0L);
                AdSdk.SdkHolder.instance.policyManager.getUnitTimeout(bidding.unitId);
                AdPlatform platform = PlatformRegistry.get(info.vendor);
                if (platform == null) {
                    Err err = Err.AD_CODE_VENDOR_NOT_FOUND;
                    bidding.report(info, 0, err.code, err.msg, 0L);
                    bidding.onBidError(loop, codeId, err.code, err.msg);
                } else if (platform.initSuccess()) {
                    int type = info.type;
                    BaseAdAdapter adapter = bidding.createAdapter(platform, bidding.adTypeKey, type);
                    if (adapter == null) {
                        Err err = Err.AD_CODE_TYPE_NOT_SUPPORT;
                        bidding.report(info, 0, err.code, err.msg, 0L);
                        bidding.onBidError(loop, codeId, err.code, err.msg);
                    } else {
                        AdSdk.SdkHolder.instance.recordRequest(bidding.unitId, codeId);
                        adapter.context = bidding.wrapper.getContext();
                        adapter.adParam = bidding.options;
                        adapter.adInfo = info;
                        adapter.cacheCallback = bidding;
                        adapter.listener = new BiddingLoadListener(bidding, loop, info, bidding);
                        adapter.startLoad();
                    }
                } else {
                    Err err = Err.AD_CODE_VENDOR_NOT_INIT;
                    bidding.report(info, 0, err.code, err.msg, 0L);
                    bidding.onBidError(loop, codeId, err.code, err.msg);
                }
            }
        }
    }
}
