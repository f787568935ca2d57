/*
 * Runs one ad slot's race between a bidding source and a waterfall source, then reports either one
 * winner or an error to a ParallelCallback. Results arrive through onLoaded and onError. These
 * store them in slotState under index 0 for bidding or 1 for waterfall, and keep the matching
 * AdUnitInfo in loadedAds. Once slotState reports every source done, compareResults picks the
 * winner. Results for a source that slotState has already expired are ignored. compareResults also
 * cancels timeoutRunnable on the shared SDK handler. findCachedAd looks up a cached ad, trying the
 * bidding units before the waterfall units.
 */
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
     * compareResults removes this from the SDK handler, so it cannot fire once results have been
     * compared.
     */
    public Runnable timeoutRunnable;
    public ParallelCallback<T> callback;
    /**
     * Per-source status and result store, indexed 0 for bidding and 1 for waterfall; its getAd
     * values decide the winner.
     */
    public AdsFillHelper<T> slotState; //广告加载状态
    public List<AdUnitInfo.AdInfoList> adGroups;
    /**
     * Keyed by the same source index as slotState, so the winning AdUnitInfo can be passed to
     * callback.onFilled.
     */
    public SparseArray<AdUnitInfo> loadedAds; //对应广告模式加载成功的信息
    /**
     * Units that findCachedAd tries first.
     */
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
        // Bidding units go to index 0 and all others to index 1; a late result for an expired
        // source is dropped so it cannot reopen a settled comparison.
        if (unit.isBidding) {
            if (slotState.isExpired(0)) return;
            loadedAds.put(0, unit);
            slotState.setStatus(0, 2, response);
            // Comparison waits until slotState reports every source finished, so whichever of
            // onLoaded, onError or the timeout task completes the set triggers it.
            if (slotState.isAllDone()) {
                compareResults(false);
            }
        } else {
            if (slotState.isExpired(1)) return;
            loadedAds.put(1, unit);
            slotState.setStatus(1, 2, response);
            if (slotState.isAllDone()) {
                compareResults(false);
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

        // errFrom is the source index, 0 for bidding or 1 for waterfall; the failure is stored
        // with a null ad, so compareResults treats that source as unfilled.
        if (slotState.isExpired(errFrom)) return;
        slotState.setStatus(errFrom, 3, null);
        if (slotState.isAllDone()) {
            compareResults(false);
        }
    }

    public final void compareResults(boolean timeout) {
        QBAdLog.d("AdWrapperController#startBidding: time: {}", System.currentTimeMillis() - startTime);
        // Removing timeoutRunnable here stops a still-pending timeout from running the comparison
        // again afterwards.
        AdSdk.SdkHolder.instance.handler.removeCallbacks(timeoutRunnable);

        // Slot 0 holds the bidding result and slot 1 the waterfall result; the winner is decided
        // below.
        T biddingResult = slotState.getAd(0);
        T waterfallResult = slotState.getAd(1);

        AdResponse biddingAd = null;
        AdResponse waterfallAd = null;

        List<AdResponse> waterfallList = null;
        List<AdResponse> biddingList = null;

        // With no result from either side, the error depends on how the comparison was reached:
        // timeout true reports AD_PHY_TIMEOUT, otherwise AD_PHY_NO_FILL.
        if (biddingResult == null && waterfallResult == null) {
            QBAdLog.d("AdWrapperController#startBidding: 都失败了");
            if (callback != null) {
                if (timeout) {
                    callback.onError(unitId, Err.AD_PHY_TIMEOUT.code, Err.AD_PHY_TIMEOUT.msg);
                } else {
                    callback.onError(unitId, Err.AD_PHY_NO_FILL.code, Err.AD_PHY_NO_FILL.msg);
                }
            }
            return;
        }

        // The waterfall wins without any win or loss notifications when bidding has nothing.
        if (biddingResult == null) { //bidding无填充
            QBAdLog.d("AdWrapperController#startBidding: bidding无填充，瀑布流胜利");
            if (callback != null) {
                callback.onFilled(loadedAds.get(1), waterfallResult);
            }
            return;
        }


        if (waterfallResult == null) { //瀑布流无填充

            // A source result is either a single AdResponse or a list of them; for a list the
            // first entry supplies the price, and an empty list leaves the price at 0.
            if (biddingResult instanceof AdResponse) {
                biddingAd = (AdResponse) biddingResult;
            } else if (biddingResult instanceof List) {
                biddingList = (List<AdResponse>) biddingResult;
                if (biddingList.size() > 0) {
                    biddingAd = biddingList.get(0);
                }

            }

            int priceW = 0;

            if (biddingAd != null) {
                priceW = biddingAd.getECPM();
            }

            // Every ad in a bidding list is notified as a winner at the first ad's ECPM.
            if (biddingList != null) {
                for (int j = 0; j < biddingList.size(); j++) {
                    biddingList.get(j).sendWinNotification(priceW);
                }
            } else {
                if (biddingAd != null) {
                    biddingAd.sendWinNotification(priceW);
                }
            }
            if (QBAdLog.isDebug()) {
                QBAdLog.d("AdWrapperController#startBidding 瀑布流无填充 bidding胜利 平台【{}】 代码位【{}】 ecpm【{}】",
                        biddingAd != null ? biddingAd.getAdPlatform(): "unknow",
                        biddingAd != null ? biddingAd.getAdUnitId(): "unknow",
                        priceW);
            }

            if (callback != null) {
                callback.onFilled(loadedAds.get(0), biddingResult);
            }
            return;
        }


        if (biddingResult instanceof AdResponse) {
            biddingAd = (AdResponse) biddingResult;
        } else if (biddingResult instanceof List) {
            biddingList = (List<AdResponse>) biddingResult;
            if (biddingList.size() > 0) {
                biddingAd = biddingList.get(0);
            }
        }

        if (waterfallResult instanceof AdResponse) {
            waterfallAd = (AdResponse) waterfallResult;
        } else if (waterfallResult instanceof List) {
            waterfallList = (List<AdResponse>) waterfallResult;
            if (waterfallList.size() > 0) {
                waterfallAd = waterfallList.get(0);
            }
        }


        if (QBAdLog.isDebug()) {
            QBAdLog.d("AdWrapperController#startBidding: 开始比价 bidding代码位底价【{}】 瀑布流代码位底价【{}】",
                    biddingAd != null ? biddingAd.getECPM() : 0,
                    waterfallAd != null ? waterfallAd.getAdFloorPrice() : 0);
        }

        // Bidding's ECPM is compared with the waterfall floor price, and a tie goes to bidding: an
        // ECPM of 300 against a floor of 300 wins for bidding, while 299 loses. A missing ad on
        // either side counts as 0.
        if ((biddingAd != null ? biddingAd.getECPM() : 0) >= (waterfallAd != null ? waterfallAd.getAdFloorPrice() : 0)) {
            if (QBAdLog.isDebug()) {
                QBAdLog.d("AdWrapperController#startBidding 比价 bidding胜利 平台【{}】 代码位【{}】 ecpm【{}】",
                        biddingAd != null ? biddingAd.getAdPlatform() : "unknow",
                        biddingAd != null ? biddingAd.getAdUnitId() : "unknow",
                        biddingAd != null ? biddingAd.getECPM() : 0);
            }

            //胜利了，发放上报通知
            int price = 0;

            if (biddingAd != null) {
                price = biddingAd.getECPM();
            }

            if (biddingList != null) {
                for (int j = 0; j < biddingList.size(); j++) {
                    biddingList.get(j).sendWinNotification(price);
                }

            } else {
                if (biddingAd != null) {
                    biddingAd.sendWinNotification(price);
                }
            }

            //存储cache
            if (waterfallList != null) {
                // Each losing waterfall ad is handed to storeToCache rather than dropped.
                for (int j = 0; j < waterfallList.size(); j++) {
                    waterfallList.get(j).storeToCache();
                }

            } else {
                if (waterfallAd != null) {
                    waterfallAd.storeToCache();
                }
            }
            if (callback != null) {
                callback.onFilled(loadedAds.get(0), biddingResult);
            }


        } else { //瀑布流胜利
            //bidding竞败，发放上报通知
            int price = 0;

            // When the waterfall wins, each bidding ad gets a loss notification carrying the
            // waterfall floor price.
            if (waterfallAd != null) {
                price = waterfallAd.getAdFloorPrice();
            }

            if (biddingList != null) {
                for (int j = 0; j < biddingList.size(); j++) {
                    biddingList.get(j).sendLossNotification(price, 1, "2");
                }

            } else {
                if (biddingAd != null) {
                    biddingAd.sendLossNotification(price, 1, "2");
                }
            }

            if (QBAdLog.isDebug()) {
                QBAdLog.d("AdWrapperController#startBidding 比价 瀑布流胜利 平台【{}】 代码位【{}】 最高ecpm【{}】",
                        waterfallAd != null ? waterfallAd.getAdPlatform() : "unknow",
                        waterfallAd != null ? waterfallAd.getAdUnitId() : "unknow",
                        waterfallAd != null ? waterfallAd.getAdFloorPrice() : 0);
            }


            if (callback != null) {
                callback.onFilled(loadedAds.get(1), waterfallResult);
            }
        }
    }

    /**
     * Tries a cache hit among the bidding units first; only on a miss does it flatten every
     * waterfall group's items into one list and query again, returning that second lookup's result
     * as is.
     */
    public AdCacheManager.CacheData<T> findCachedAd() {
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
