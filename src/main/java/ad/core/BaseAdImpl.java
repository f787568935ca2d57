/*
 * Shared readiness logic for ad objects. isReady looks up the loader's pending controller in
 * AdCacheManager, first among its bidding ads and then among every unit of its ad groups, and
 * keeps the hit in cacheData for later use. entryAdScenario reports that readiness for a scenario.
 */
package ad.core;

import com.qb.adsdk.api.QBBaseAd;
import com.qb.adsdk.filter.QBAdLog;

import ad.core.platform.AdCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 广告对外接口的基础实现 </p>
 *
 * @param <T> 广告类型
 */
public abstract class BaseAdImpl<T> implements QBBaseAd, LoadListenerWrapper.Observer {

    /**
     * 加载器
     */
    public BaseAdLoader<T> adLoader;
    public boolean loaded;
    /**
     * 缓存数据
     */
    public AdCacheManager.CacheData<T> cacheData;

    @Override
    public boolean isReady() {
        QBAdLog.d("QBBaseAdImpl#isReady......");

        if (adLoader == null) {
            return false;
        }
        AdWrapperController<T> controller = adLoader.pendingAd;
        if (controller == null) {
            // Clearing here drops a cache hit from an earlier call, so cacheData reflects only a
            // pending request.
            this.cacheData = null;
            return false;
        }
        AdCacheManager.CacheData<T> cacheData = AdCacheManager.InstanceHolder.INSTANCE.peekCache(controller.biddingAds);

        // Waterfall units are consulted only when no bidding ad has a cached result, and the
        // groups are flattened in order.
        if (cacheData == null) {
            List<AdUnitInfo> list = new ArrayList<>();
            for (AdUnitInfo.AdInfoList adInfoList : controller.adGroups) {
                list.addAll(adInfoList.items);
            }

            cacheData = AdCacheManager.InstanceHolder.INSTANCE.peekCache(list);

        }

        this.cacheData = cacheData;
        return cacheData != null;
    }

    @Override
    public void entryAdScenario(String scenario) {
        boolean isReady = isReady();
        ReportManager.ReportHolder.instance.reportResult(scenario, isReady);
    }
}
