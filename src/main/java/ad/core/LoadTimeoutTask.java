/*
 * Timeout step for an AdWrapperController. It marks the slot timed out and, if every source is
 * then done, runs compareResults with timeout true, which reports AD_PHY_TIMEOUT when neither side
 * filled.
 */
package ad.core;

import com.qb.adsdk.filter.QBAdLog;

public class LoadTimeoutTask implements Runnable {

    public final long timeoutMillis;
    public final AdWrapperController controller;

    public LoadTimeoutTask(AdWrapperController controller, long timeoutMillis) {
        this.controller = controller;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public void run() {
        if (QBAdLog.isDebug()) {
            QBAdLog.d("AdWrapperController#_load 广告位请求超时 广告位【{}】 超时时间【{}】", controller.unitId, timeoutMillis);
        }

        controller.slotState.markTimedOut();
        if (controller.slotState.isAllDone()) {
            controller.compareResults(true);
        }
    }
}
