/*
 * Passes load results on to an AdLoadListener. onFilled marks the request loaded, lets handler
 * pick the value to deliver, hands that value to listener and then records the fill. onError
 * reports a failed status and then passes the error to the loader. Both callbacks cast request to
 * BaseAdLoader, so any other AdMarker fails with a ClassCastException.
 */
package ad.core;

import com.qb.adsdk.callback.AdLoadListener;
import com.qb.adsdk.callback.AdResponse;

import java.util.List;
import java.util.Objects;

public class AdLoadDispatcher<T> implements ParallelCallback<T> {
    public BidResultSelector<T> handler;
    public AdLoadListener<T> listener;
    public AdMarker request;

    public AdLoadDispatcher(AdLoadListener<T> listener, AdMarker request) {
        this.listener = listener;
        this.request = request;
    }

    public static <T> AdLoadDispatcher<T> create(AdLoadListener<T> listener, AdMarker request, BidResultSelector<T> handler) {
        AdLoadDispatcher<T> dispatcher = new AdLoadDispatcher<>(listener, request);
        dispatcher.handler = handler;
        return dispatcher;
    }

    @Override
    public void onFilled(AdUnitInfo config, T data) {
        // Once the request's state is 4, later fills are dropped before the loader, listener or
        // fill record sees them.
        if (((BaseAdLoader) request).state == 4) return;
        ((BaseAdLoader) request).onLoaded(config);
        T fill = data;
        if (handler != null) {
            // Without a handler, the raw data is delivered unchanged.
            fill = handler.select(config, data);
        }
        listener.onLoaded(fill);
        if (fill instanceof AdResponse) {
            ((BaseAdLoader) request).recordFill(config, (AdResponse) fill);
        } else if (fill instanceof List) {
            // For a list fill, the fill is recorded against its first element. That element is
            // cast to AdResponse, and the listener has already received the whole list by then.
            AdResponse res = (AdResponse) ((List) fill).get(0);
            ((BaseAdLoader) request).recordFill(config, res);
        }
    }

    @Override
    public void onError(String unitId, int code, String msg) {
        BaseAdLoader baseAdLoader = (BaseAdLoader) request;
        Objects.requireNonNull(baseAdLoader);
        // 报告广告的加载结果
        AdUnitInfo config = AdSdk.SdkHolder.instance.policyManager.buildUnitInfo(baseAdLoader.adUnitId, baseAdLoader.getUnitId());
        // The status is reported with flag 0 and the milliseconds since loadStartTime, before the
        // loader sees the error.
        ReportManager.ReportHolder.instance.reportAdStatus(baseAdLoader.sceneId, config, 0, code, msg, System.currentTimeMillis() - baseAdLoader.loadStartTime);
        baseAdLoader.onLoadError(unitId, code, msg);
    }
}
