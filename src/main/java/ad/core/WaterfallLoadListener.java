/*
 * Listener for one waterfall slot that also serves as that slot's timeout Runnable. The finished
 * and timedOut flags let only the first of an error or a timeout reach the loader's onFailed.
 * Results are reported to the callback with elapsed time counted from construction.
 */
package ad.core;

import com.qb.adsdk.callback.AdLoadInnerListener;

public class WaterfallLoadListener<T> implements AdLoadInnerListener<T>, Runnable {
    public AdSource<T> loader;
    public boolean timedOut;
    public int index;
    public long startTime = 0;
    public AdUnitInfo item;
    public boolean finished;
    public AdReportSink callback;

    public WaterfallLoadListener(AdSource<T> loader, int index, AdUnitInfo adInfo, AdReportSink adReportSink) {
        this.loader = loader;
        this.index = index;
        this.item = adInfo;
        this.callback = adReportSink;
        this.startTime = System.currentTimeMillis();
    }

    /**
     * A late error after a timeout is dropped because run already reported it, and onFailed is
     * skipped when the wrapper is already valid.
     */
    @Override
    public void onError(String unitId, int code, String msg) {
        if (this.finished) {
            return;
        }
        AdSdk.SdkHolder.instance.handler.removeCallbacks(this);
        this.finished = true;
        if (this.timedOut) {
            return;
        }
        ((AdRequestBase) this.callback).report(item, 0, code, msg, System.currentTimeMillis() - this.startTime);
        if (((AdRequestBase) this.callback).wrapper.isValid()) {
            return;
        }
        ((AdParallelController) this.loader).onFailed(this.index, unitId, code, msg);
    }

    /**
     * The result is cached first; slot status 2 and onCompleted follow, after a second report,
     * only if the wrapper is not yet ready.
     */
    @Override
    public void onLoaded(T t) {
        AdSdk.SdkHolder.instance.handler.removeCallbacks(this);
        ((AdParallelController) this.callback).onCache(this.item, this.index, t);
        ((AdRequestBase) this.callback).report(this.item, 6, 0, null, System.currentTimeMillis() - this.startTime);
        if (((AdRequestBase) this.callback).wrapper.isReady()) {
            return;
        }
        ((AdRequestBase) this.callback).report(this.item, 2, 0, null, System.currentTimeMillis() - this.startTime);
        AdParallelController aw = (AdParallelController) this.loader;
        aw.fillHelper.setStatus(this.index, 2, t);
        aw.onCompleted();
    }

    @Override
    public void onRequest() {
        ((AdRequestBase) this.callback).report(this.item, 1, 0, null, 0L);
    }

    @Override
    public void sendLossNotification(int winPrice, int reason, String adnId) {
    }

    @Override
    public void sendWinNotification(int price) {
    }

    @Override
    public void onStartShow() {
        ((AdRequestBase) this.callback).report(this.item, 103, 0, null, 0L);
    }

    /**
     * On timeout this reports -300 and sets timedOut so a later onError is ignored. It calls
     * onFailed only if no error came first and the wrapper is not valid.
     */
    @Override
    public void run() {
        AdSdk.SdkHolder.instance.handler.removeCallbacks(this);
        if (this.timedOut) {
            return;
        }
        ((AdRequestBase) this.callback).report(item, 4, -300, "\u4ee3\u7801\u4f4d\u8d85\u65f6",
                System.currentTimeMillis() - this.startTime);
        this.timedOut = true;
        if (this.finished || ((AdRequestBase) this.callback).wrapper.isValid()) {
            return;
        }
        ((AdParallelController) loader).onFailed(index, "", -300, "\u4ee3\u7801\u4f4d\u8d85\u65f6");
    }
}
