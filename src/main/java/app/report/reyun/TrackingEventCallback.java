/*
 * Forwards events to the tracking SDK only when the singleton adapter's attribution status is 1.
 * Otherwise events are dropped and not kept for later.
 */
package app.report.reyun;

import com.qb.report.EventCallback;
import com.reyun.tracking.sdk.Tracking;

import java.util.Map;

public class TrackingEventCallback implements EventCallback {

    @Override
    public void setEvent(String eventName, Map<String, String> params) {
        if (ReyunAdapter.Holder.instance.status == 1) {
            Tracking.setEvent(eventName, params);
        }
    }
}
