/*
 * Runs when a bidding round's time limit passes. It marks the controller's bid slots as timed out
 * and, if any slot already holds a result, has the controller complete the bidding at once.
 */
package ad.core;

import com.qb.adsdk.filter.QBAdLog;

/**
 * 竞价超时
 */
public class BiddingTimeoutTask implements Runnable {
    public final BiddingController controller;
    public final long timeoutMillis;

    public BiddingTimeoutTask(BiddingController controller, long timeoutMillis) {
        this.controller = controller;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public void run() {
        if (QBAdLog.isDebug()) {
            QBAdLog.d("AdBiddingController#load bidding代码位请求超时 广告位【{}】 超时时间【{}】", controller.sceneId, timeoutMillis);
        }
        controller.bidSlots.markTimedOut();
        if (controller.bidSlots.hasResult()) {
            controller.completeBidding();
        }
    }
}
