/*
 * Settles a bidding round among several ad slots and hands the single winner to the
 * BiddingListener. Slots report their state into bidSlots, and an error marks a slot as failed.
 * Once every slot is done, completeBidding picks the highest eCPM that meets its unit's floor
 * price, sends loss notifications to every other filled slot and calls onLoaded, or calls onError
 * when nothing qualifies. onCache stores a loaded result in the shared cache under this sceneId
 * and unitId.
 */
package ad.core;

import android.util.Pair;

import com.qb.adsdk.callback.AdResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;

import ad.core.platform.AdCacheManager;
import ad.core.platform.CacheCallback;

import java.util.ArrayList;
import java.util.List;

public class BiddingController<T> extends AdRequestBase<T> implements BidLoader<T>, LoadEventReporter, CacheCallback {

    public List<AdUnitInfo> adInfos;
    public AdsFillHelper<T> bidSlots;
    public BiddingListener<T> callback;
    public boolean biddingDone = false;
    public Runnable timeoutTask;

    public long startTime;

    @Override
    public <T> void onCache(AdUnitInfo adInfo, int index, T ads) {
        AdCacheManager.InstanceHolder.INSTANCE.putCache(this.sceneId, this.unitId, adInfo, index, ads, false);
    }

    public void onBidError(int pos, String codeId, int code, String msg) {
        // Status 3 marks the slot as failed with no result, and the last slot to finish triggers
        // completion.
        bidSlots.setStatus(pos, 3, null);
        if (bidSlots.isAllDone()) {
            completeBidding();
        }
    }

    public final void completeBidding() {
        QBAdLog.d("AdBiddingController#startBidding completed {} dt {} ", biddingDone, System.currentTimeMillis() - startTime);
        // Stops a second completion, for example an error that arrives after the round has
        // settled, so the listener is called at most once.
        if (biddingDone) {
            return;
        }
        // The pending timeout is removed from the SDK handler because the round is now settled.
        AdSdk.SdkHolder.instance.handler.removeCallbacks(timeoutTask);
        biddingDone = true;
        // 收集状态为已填充(2)的广告位及其结果
        List<Pair<Integer, T>> filled = new ArrayList<>();
        for (int i = 0; i < bidSlots.size; i++) {
            if (bidSlots.adsStatus[i] == 2) {
                filled.add(Pair.create(i, bidSlots.ads.get(i)));
            }
        }
        if (filled.isEmpty()) {
            QBAdLog.d("AdBiddingController#startBidding 无广告填充 {}", bidSlots);
            callback.onError(0, "", Err.AD_NO_FILL.code, Err.AD_NO_FILL.msg);
            return;
        }
        if (QBAdLog.isDebug()) {
            for (Pair<Integer, T> fill : filled) {
                T src = fill.second;
                AdResponse adapter;
                if (src instanceof AdResponse) {
                    adapter = (AdResponse) src;
                } else {
                    if (src instanceof List) {
                        List<AdResponse> list = (List<AdResponse>) src;
                        adapter = list.size() > 0 ? list.get(0) : null;
                    } else {
                        adapter = null;
                    }
                }
                QBAdLog.d("AdBiddingController#startBidding 当前填充广告的信息 平台【{}】 代码位【{}】 ecpm【{}】", adapter != null ? adapter.getAdPlatform() : "unknow", adapter != null ? adapter.getAdUnitId() : "unknow", adapter != null ? adapter.getECPM() : 0);
            }
        }
        ArrayList<AdResponseWrapper> losers = new ArrayList<>();
        Pair<Integer, T> best = null;
        for (Pair<Integer, T> fill : filled) {
            AdResponseWrapper adapter = new AdResponseWrapper(fill.second);
            AdUnitInfo ad = null;
            // A slot index with no matching unit leaves ad null, so that result skips the floor
            // check and competes on eCPM alone.
            try {
                ad = adInfos.get(fill.first);
            } catch (Exception e) {
            }
            if (ad != null && (adapter.getECPM() < ad.bidFloorPrice)) {
                if (QBAdLog.isDebug()) {
                    QBAdLog.d("AdBiddingController#startBidding 当前填充广告低于平台设置的底价 忽略 平台【{}】 代码位【{}】 ecpm【{}】 底价【{}】", adapter.getAdPlatform(), adapter.getAdUnitId(), adapter.getECPM(), ad.bidFloorPrice);
                }
                losers.add(adapter);
            } else {
                // Take A at 50 (floor 30), B at 80 (floor 100) and C at 70, in that order. B is
                // under its floor and loses, and A becomes best. C beats 50, so A moves to losers
                // and C wins. On equal eCPM the earlier slot keeps the lead.
                if (best != null) {
                    AdResponseWrapper bestAdapter = new AdResponseWrapper(best.second);
                    if (bestAdapter.getECPM() >= adapter.getECPM()) {
                        losers.add(adapter);
                    } else {
                        losers.add(bestAdapter);
                        best = fill;
                    }
                } else {
                    best = fill;
                }
            }
        }
        if (best != null) {
            T src = best.second;
            AdResponse adapter = null;
            if (src instanceof AdResponse) {
                adapter = (AdResponse) src;
            } else if (src instanceof List) {
                List<AdResponse> list = (List<AdResponse>) src;
                adapter = list.size() > 0 ? list.get(0) : null;
            }
            // The price sent to losers is the winner's eCPM, read from the first response when the
            // result is a list, or 0 if there is none.
            int ecpm = adapter != null ? adapter.getECPM() : 0;
            for (AdResponseWrapper loser : losers) {
                if (QBAdLog.isDebug()) {
                    QBAdLog.d("AdBiddingController#startBidding 当前竞价失败 平台【{}】 代码位【{}】 最高ecpm【{}】", loser.getAdPlatform(), loser.getAdUnitId(), ecpm);
                }
                loser.sendLossNotification(ecpm, 1, "2");
            }
            callback.onLoaded(adInfos.get(best.first), best.second);
        } else {
            // Every filled slot was under its floor, so each loser is told its own floor price and
            // the round ends with no fill.
            for (AdResponseWrapper loser : losers) {
                if (QBAdLog.isDebug()) {
                    QBAdLog.d("AdBiddingController#startBidding 当前竞价失败 平台【{}】 代码位【{}】 最高ecpm【{}】", loser.getAdPlatform(), loser.getAdUnitId(), loser.getAdFloorPrice());
                }
                loser.sendLossNotification(loser.getAdFloorPrice(), 1, "2");
            }
            callback.onError(0, "", Err.AD_NO_FILL.code, Err.AD_NO_FILL.msg);
        }
    }

}
