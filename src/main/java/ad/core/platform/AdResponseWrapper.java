/*
 * Makes a BaseAdAdapter act as an AdResponse by forwarding each call to that adapter or reading
 * its adInfo. Both adapter and adInfo must be set before any method is called.
 */
package ad.core.platform;

import com.qb.adsdk.callback.AdResponse;
import com.qb.adsdk.filter.QBAdLog;

import ad.core.AdSize;

import java.util.ArrayList;

/**
 * 广告平台响应封装，提供广告平台基础功能
 */
public class AdResponseWrapper implements AdResponse {
    public BaseAdAdapter<?, ?> adapter;
    public AdResponseWrapper(BaseAdAdapter<?, ?> adapter) {
        this.adapter = adapter;
    }
    @Override
    public int getAdFloorPrice() {
        return adapter.adInfo.adFloorPrice;
    }

    @Override
    public AdSize getAdParam() {
        return adapter.adParam;
    }

    @Override
    public String getAdPlatform() {
        return adapter.adInfo.vendor;
    }

    @Override
    public String getAdUnitId() {
        return adapter.adInfo.unitId;
    }

    /** 获取ECPM */
    @Override
    public int getECPM() {
        return adapter.getECPM();
    }

    /** 是否失效 */
    @Override
    public boolean isExpired() {
        return adapter.isExpired();
    }

    /** 发送竞败通知  */
    @Override
    public void sendLossNotification(int winEcpm, int lossReason, String winAdnId) {
        adapter.sendLossNotification(winEcpm, lossReason, winAdnId);
    }

    /** 当前代码位被胜出  */
    @Override
    public void sendWinNotification(int secECPM) {
        adapter.sendWinNotification(secECPM);
    }

    /** 重新塞入缓存 */
    @Override
    public void storeToCache() {
        // Unlike BaseAdAdapter.storeToCache, this hands the callback a one-element list holding
        // the wrapper, so the cache receives a list rather than a single response. Nothing is
        // passed on when the ad has expired or no callback is set.
        BaseAdAdapter<?, ?> adapter = this.adapter;
        if (!adapter.isExpired()) {
            QBAdLog.d("storeToCache 用户未展示重新塞入缓存 保存此代码位广告 {}", adapter.adInfo.unitId);
            ArrayList<AdResponse> list = new ArrayList<>();
            list.add(this);
            CacheCallback cacheCallback = adapter.cacheCallback;
            if (cacheCallback != null) {
                cacheCallback.onCache(adapter.adInfo, adapter.adInfo.index, list);
            }
        }
    }
}
