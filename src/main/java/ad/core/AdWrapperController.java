package ad.core;

import android.util.SparseArray;

import ad.core.platform.AdCacheManager;
import ad.core.platform.CacheCallback;

import com.qb.adsdk.callback.AdResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告位控制器
 */
public class AdWrapperController<T> extends AdRequestBase<T> implements BiddingListener<T>, CacheCallback {

    /**
     * Removed from the SDK handler as soon as bidding settles.
     */
    public Runnable timeoutRunnable;
    public ParallelCallback<T> callback;
    public AdsFillHelper<T> slotState; //广告加载状态
    public List<AdUnitInfo.AdInfoList> adGroups;
    /**
     * Key 0 holds the bidding unit and key 1 the waterfall unit, as set by onLoaded.
     */
    public SparseArray<AdUnitInfo> loadedAds; //对应广告模式加载成功的信息
    public List<AdUnitInfo> biddingAds;
    public long startTime;


    @Override
    public <T> void onCache(AdUnitInfo unit, int count, T response) {

    }

    /**
     * 广告加载成功，来源 0 为 bidding，1 为瀑布流
     */
    public void onLoaded(AdUnitInfo unit, T response) {
        QBAdLog.d("AdWrapperController#onLoaded: {}", unit);
        if (unit.isBidding) {
            // Results from an expired source are dropped, so a late ad cannot change a slot that
            // has already settled. Status 2 marks it loaded.
            if (slotState.isExpired(0)) return;
            loadedAds.put(0, unit);
            slotState.setStatus(0, 2, response);
            if (slotState.isAllFailed()) {
                startBidding(false);
            }
        } else {
            if (slotState.isExpired(1)) return;
            loadedAds.put(1, unit);
            slotState.setStatus(1, 2, response);
            if (slotState.isAllFailed()) {
                startBidding(false);
            }
        }
    }

    /**
     * 广告加载失败，来源 0 为 bidding，1 为瀑布流
     */
    public void onError(int errFrom, String errName, int errCode, String errMsg) {
        if (QBAdLog.isDebug()) {
            if (errFrom == 0) {
                QBAdLog.d("AdWrapperController#onError: bidding返回 code【{}】 message【{}】 广告位超时【{}】", errCode, errMsg, slotState.isExpired(errFrom));
            } else {
                QBAdLog.d("AdWrapperController#onError: 瀑布流返回 code【{}】message【{}】 广告位超时【{}】", errCode, errMsg, slotState.isExpired(errFrom));
            }
        }

        // errFrom must be 0 or 1. Status 3 marks the source failed.
        if (slotState.isExpired(errFrom)) return;
        slotState.setStatus(errFrom, 3, null);
        if (slotState.isAllFailed()) {
            startBidding(false);
        }
    }

    /**
     * Compares the bidding result (0) with the waterfall result (1), sends win or loss reports,
     * and calls the callback at most once.
     */
    public final void startBidding(boolean timeout) {
        QBAdLog.d("AdWrapperController#startBidding: time: {}", System.currentTimeMillis() - startTime);
        // Cancels the pending timeout so the timeout task cannot settle the slot a second time.
        AdSdk.SdkHolder.instance.handler.removeCallbacks(timeoutRunnable);

        // These names only hold the bidding and waterfall results; the real winner is decided
        // below.
        T winner = slotState.getAd(0);
        T loser = slotState.getAd(1);

        AdResponse resultAd_w = null;
        AdResponse resultAd_l = null;

        List<AdResponse> wl = null;
        List<AdResponse> wr = null;

        if (winner == null && loser == null) {
            QBAdLog.d("AdWrapperController#startBidding: 都失败了");
            if (callback != null) {
                // With nothing loaded, the error is a timeout only when the timeout task triggered
                // this call; otherwise it is no fill.
                if (timeout) {
                    callback.onError(unitId, Err.AD_PHY_TIMEOUT.code, Err.AD_PHY_TIMEOUT.msg);
                } else {
                    callback.onError(unitId, Err.AD_PHY_NO_FILL.code, Err.AD_PHY_NO_FILL.msg);
                }
            }
            return;
        }

        // Without a bidding fill the waterfall ad wins, and no win or loss reports are sent.
        if (winner == null) { //bidding无填充
            QBAdLog.d("AdWrapperController#startBidding: bidding无填充，瀑布流胜利");
            if (callback != null) {
                callback.onFilled(loadedAds.get(1), loser);
            }
            return;
        }


        if (loser == null) { //瀑布流无填充

            // A result is either a single AdResponse or a list, and a list is priced by its first
            // element.
            if (winner instanceof AdResponse) {
                resultAd_w = (AdResponse) winner;
            } else if (winner instanceof List) {
                wr = (List<AdResponse>) winner;
                if (wr.size() > 0) {
                    resultAd_w = wr.get(0);
                }

            }

            int priceW = 0;

            if (resultAd_w != null) {
                priceW = resultAd_w.getECPM();
            }

            if (wr != null) {
                // Every ad in a bidding list gets the win report at the first element's price. For
                // example, eCPMs of 300 and 200 both report 300.
                for (int j = 0; j < wr.size(); j++) {
                    wr.get(j).sendWinNotification(priceW);
                }
            } else {
                if (resultAd_w != null) {
                    resultAd_w.sendWinNotification(priceW);
                }
            }
            if (QBAdLog.isDebug()) {
                QBAdLog.d("AdWrapperController#startBidding 瀑布流无填充 bidding胜利 平台【{}】 代码位【{}】 ecpm【{}】",
                        resultAd_w != null ? resultAd_w.getAdPlatform(): "unknow",
                        resultAd_w != null ? resultAd_w.getAdUnitId(): "unknow",
                        priceW);
            }

            if (callback != null) {
                callback.onFilled(loadedAds.get(0), winner);
            }
            return;
        }


        if (winner instanceof AdResponse) {
            resultAd_w = (AdResponse) winner;
        } else if (winner instanceof List) {
            wr = (List<AdResponse>) winner;
            if (wr.size() > 0) {
                resultAd_w = wr.get(0);
            }
        }

        if (loser instanceof AdResponse) {
            resultAd_l = (AdResponse) loser;
        } else if (loser instanceof List) {
            wl = (List<AdResponse>) loser;
            if (wl.size() > 0) {
                resultAd_l = wl.get(0);
            }
        }


        if (QBAdLog.isDebug()) {
            QBAdLog.d("AdWrapperController#startBidding: 开始比价 bidding代码位底价【{}】 瀑布流代码位底价【{}】",
                    resultAd_w != null ? resultAd_w.getECPM() : 0,
                    resultAd_l != null ? resultAd_l.getAdFloorPrice() : 0);
        }

        // The bidding eCPM is compared with the waterfall floor, and ties go to bidding: 500
        // against 500 keeps bidding. A missing ad counts as 0.
        if ((resultAd_w != null ? resultAd_w.getECPM() : 0) >= (resultAd_l != null ? resultAd_l.getAdFloorPrice() : 0)) {
            if (QBAdLog.isDebug()) {
                QBAdLog.d("AdWrapperController#startBidding 比价 bidding胜利 平台【{}】 代码位【{}】 ecpm【{}】",
                        resultAd_w != null ? resultAd_w.getAdPlatform() : "unknow",
                        resultAd_w != null ? resultAd_w.getAdUnitId() : "unknow",
                        resultAd_w != null ? resultAd_w.getECPM() : 0);
            }

            //胜利了，发放上报通知
            int price = 0;

            if (resultAd_w != null) {
                price = resultAd_w.getECPM();
            }

            if (wr != null) {
                for (int j = 0; j < wr.size(); j++) {
                    wr.get(j).sendWinNotification(price);
                }

            } else {
                if (resultAd_w != null) {
                    resultAd_w.sendWinNotification(price);
                }
            }

            //存储cache
            if (wl != null) {
                // The waterfall ads that lost are stored in the cache instead of being discarded.
                for (int j = 0; j < wl.size(); j++) {
                    wl.get(j).storeToCache();
                }

            } else {
                if (resultAd_l != null) {
                    resultAd_l.storeToCache();
                }
            }
            if (callback != null) {
                callback.onFilled(loadedAds.get(0), winner);
            }


        } else { //瀑布流胜利
            //bidding竞败，发放上报通知
            int price = 0;

            if (resultAd_l != null) {
                price = resultAd_l.getAdFloorPrice();
            }

            if (wr != null) {
                for (int j = 0; j < wr.size(); j++) {
                    // Each losing bidding ad is told the waterfall floor price it lost to.
                    wr.get(j).sendLossNotification(price, 1, "2");
                }

            } else {
                if (resultAd_w != null) {
                    resultAd_w.sendLossNotification(price, 1, "2");
                }
            }

            if (QBAdLog.isDebug()) {
                QBAdLog.d("AdWrapperController#startBidding 比价 瀑布流胜利 平台【{}】 代码位【{}】 最高ecpm【{}】",
                        resultAd_l != null ? resultAd_l.getAdPlatform() : "unknow",
                        resultAd_l != null ? resultAd_l.getAdUnitId() : "unknow",
                        resultAd_l != null ? resultAd_l.getAdFloorPrice() : 0);
            }


            if (callback != null) {
                callback.onFilled(loadedAds.get(1), loser);
            }
        }
    }

    /**
     * A cached bidding ad takes precedence. Otherwise the cache is searched over the units of
     * every group, flattened in group order.
     */
    public AdCacheManager.CacheData<T> selectWinner() {
        AdCacheManager.CacheData<T> data = AdCacheManager.InstanceHolder.INSTANCE.getCache(this.biddingAds);
        if (data != null) {
            return data;
        }
        List<AdUnitInfo> infoList = new ArrayList<>();
        for (AdUnitInfo.AdInfoList adInfoList : adGroups) {
            infoList.addAll(adInfoList.items);
        }
        return AdCacheManager.InstanceHolder.INSTANCE.getCache(infoList);
    }
}
