/*
 * Base for ad loaders. Subclasses implement startLoad and report back through notifyRequest,
 * notifyLoaded, notifyError and notifyStartShow, which forward to the listener when one is set.
 * The adapter is itself an AdResponse: it reads its price, vendor and unit id from adInfo and
 * judges expiry from the time notifyLoaded ran. storeToCache hands a still-live ad back through
 * cacheCallback.
 */
package ad.core.platform;

import android.content.Context;

import com.qb.adsdk.callback.AdLoadInnerListener;
import com.qb.adsdk.callback.AdResponse;
import com.qb.adsdk.filter.QBAdLog;

import ad.core.AdUnitInfo;
import ad.core.AdSize;
import app.report.core.CollectionUtils;

/**
 * 广告平台基本适配器
 * @param <K> 广告交互监听器类型
 * @param <R> 加载结果类型
 *
 */
public abstract class BaseAdAdapter<K extends AdResponse.AdInteractionListener, R> implements AdResponse {
    public AdUnitInfo adInfo;
    public AdSize adParam;
    public long loadedTime = 0;
    public Context context;
    public CacheCallback cacheCallback;
    public AdLoadInnerListener<R> listener;

    public abstract void startLoad();

    /**
     * Falls back to 5000 when no adParam is set.
     */
    public int getTimeout() {
        return adParam == null ? 5000: adParam.type;
    }

    public void notifyError(int code, String msg) {
        if (listener != null)
            listener.onError(adInfo.unitId, code, msg);
    }

    public void notifyLoaded(R ad) {
        // Stamped before the listener is called, so expiry is measured from load time.
        loadedTime = System.currentTimeMillis();

        if (listener != null)
            listener.onLoaded(ad);
    }

    public void notifyRequest() {
        if (listener != null)
            listener.onRequest();
    }

    public void notifyStartShow() {
        if (listener != null) {
            listener.onStartShow();
        }
    }
    @Override
    public int getAdFloorPrice() {
        return adInfo.adFloorPrice;
    }

    @Override
    public AdSize getAdParam() {
        return adParam;
    }

    @Override
    public String getAdPlatform() {
        return adInfo.vendor;
    }

    @Override
    public String getAdUnitId() {
        return adInfo.unitId;
    }

    @Override
    public final boolean isExpired() {
        // Counts as expired when loaded more than 45 minutes ago (2,700,000 ms), or when never
        // loaded, because a loadedTime of 0 gives a huge diff. It also counts as expired when the
        // clock has moved back. Each call that finds expiry sends an AD_EXPIRED log with reqId.
        long diff = System.currentTimeMillis() - loadedTime;
        if(diff < 0 || diff > 45 * 60 * 1000) {
            CollectionUtils.sendLog(context, CollectionUtils.createLog(java.util.Collections.singletonMap("AD_EXPIRED", adInfo.reqId)));
            return true;
        }
        return false;
    }

    @Override
    public void sendLossNotification(int ecpm, int lossReason, String adnId) {
        if (listener!= null)
            listener.sendLossNotification(ecpm,lossReason,adnId);
    }

    @Override
    public void sendWinNotification(int ecpm) {
        if (listener!= null)
            listener.sendWinNotification(ecpm);
    }

    @Override
    public void storeToCache() {
        if (!isExpired()) {
            QBAdLog.d("storeToCache 用户未展示重新塞入缓存 保存此代码位广告 {}", adInfo.unitId);
            if (cacheCallback != null) {
                // Passes the adapter itself as a single object, unlike the wrapper's one-element
                // list.
                cacheCallback.onCache(adInfo, adInfo.index, this);
            }
        }
    }

}
