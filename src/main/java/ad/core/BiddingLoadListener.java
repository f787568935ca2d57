/*
 * Per-slot callback for one bidding request that forwards each load stage to LoadEventReporter
 * with a numeric event code and elapsed time, and feeds results back to its BidLoader. Errors go
 * to onBidError once. A loaded result is either stored in the controller's slot table, which
 * triggers completeBidding when every slot is done, or, if the slot has already expired, answered
 * with loss notifications.
 */
package ad.core;

import com.qb.adsdk.callback.AdLoadInnerListener;
import com.qb.adsdk.callback.AdResponse;
import com.qb.adsdk.filter.QBAdLog;

import java.util.List;

public class BiddingLoadListener<T> implements AdLoadInnerListener<T> {

    public BidLoader<T> loader;
    public int positionIndex;
    public AdUnitInfo adSession;
    public LoadEventReporter responseHolder;
    /**
     * Set in the constructor, so every reported duration counts from listener creation, not from
     * onRequest.
     */
    public long startTime = 0;
    /**
     * Guards onError so that a second error for the same slot is neither reported nor passed to
     * the loader.
     */
    public boolean notified;

    public BiddingLoadListener(BidLoader<T> loader, int positionIndex, AdUnitInfo unitArrayBean,
            LoadEventReporter responseHolder) {
        this.loader = loader;
        this.positionIndex = positionIndex;
        this.adSession = unitArrayBean;
        this.responseHolder = responseHolder;
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onRequest() {
        // Request events carry code 1 and a zero duration.
        responseHolder.report(adSession, 1, 0, null, 0);
    }

    @Override
    public void onError(String adnCodeId, int errorCode, String errorMessage) {
        if (notified) {
            return;
        }

        notified = true;
        responseHolder.report(adSession, 0, errorCode, errorMessage,
                System.currentTimeMillis() - startTime);
        loader.onBidError(positionIndex, adnCodeId, errorCode, errorMessage);
    }

    @Override
    public void onStartShow() {
        responseHolder.report(adSession, 103, 0, null, 0);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onLoaded(final T adResponse) {
        // A result may be one AdResponse or a List of them; for a list only the first element
        // supplies the price, and an empty list gives none.
        AdResponse singleResponse = null;
        if (adResponse instanceof AdResponse) {
            singleResponse = (AdResponse) adResponse;
        } else if (adResponse instanceof List) {
            final List<AdResponse> adResponses = (List<AdResponse>) adResponse;
            if (adResponses.size() > 0) {
                singleResponse = adResponses.get(0);
            }
        }
        // The previous floor moves into bidFloorPrice and the response's ECPM becomes the new
        // floor, or 0 with no response. Example: a floor of 300 and a response ECPM of 450 give
        // bidFloorPrice 300 and adFloorPrice 450.
        adSession.bidFloorPrice = adSession.adFloorPrice;//同一层级底价现在的竟价底价
        adSession.adFloorPrice = (singleResponse != null ? singleResponse.getECPM() : 0);
        // Two events are recorded per load, code 6 then code 2, each with its own elapsed-time
        // reading.
        responseHolder.report(adSession, 6, 0, null,
                System.currentTimeMillis() - startTime);
        responseHolder.report(adSession, 2, 0, null,
                System.currentTimeMillis() - startTime);
        // Assumes the loader is a BiddingController; any other BidLoader throws
        // ClassCastException here.
        BiddingController controller = (BiddingController) loader;
        if (controller.bidSlots.isExpired(positionIndex)) {
            // 超时返回的结果不再参与竞价，直接通知竞价失败
            AdResponse response = null;
            List<AdResponse> responseList = null;
            if (adResponse instanceof AdResponse) {
                response = (AdResponse) adResponse;
            } else if (adResponse instanceof List) {
                responseList = (List<AdResponse>) adResponse;
                if (responseList.size() > 0) {
                    response = responseList.get(0);
                }
            }
            int ecpm = response != null ? response.getECPM() : 0;
            if (QBAdLog.isDebug()) {
                QBAdLog.d("AdBiddingController#onLoaded \u5f53\u524d\u8fd4\u56de\u8d85\u65f6 \u5e73\u53f0\u3010{}\u3011 \u4ee3\u7801\u4f4d\u3010{}\u3011 \u6700\u9ad8ecpm\u3010{}\u3011",
                        response != null ? response.getAdPlatform() : "unknow",
                        response != null ? response.getAdUnitId() : "unknow", ecpm);
            }
            // Every response in a list gets the loss notification with the first response's ECPM
            // and reason 2; for example, three responses with the first at 500 each receive
            // sendLossNotification(500, 2, "2").
            if (responseList != null) {
                for (int i = 0; i < responseList.size(); i++) {
                    responseList.get(i).sendLossNotification(ecpm, 2, "2");
                }
            } else if (response != null) {
                response.sendLossNotification(ecpm, 2, "2");
            }
        } else {
            // completeBidding runs once no slot is still loading after this result is stored.
            controller.bidSlots.setStatus(positionIndex, 2, adResponse);
            if (controller.bidSlots.isAllDone()) {
                controller.completeBidding();
            }
        }
    }

    @Override
    public void sendWinNotification(int secondEcpm) {
        // Win and loss notices only record events 30 and 31, and their price arguments are not
        // used here.
        responseHolder.report(adSession, 30, 0, null,
                System.currentTimeMillis() - startTime);
    }

    @Override
    public void sendLossNotification(int winBid, int reason, String adnName) {
        responseHolder.report(adSession, 31, 0, null,
                System.currentTimeMillis() - startTime);
    }
}
