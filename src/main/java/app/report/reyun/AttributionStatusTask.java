/*
 * Completion callback run by AttributionPoller.finish that records the final attribution status in
 * three places. The first is the adapter's status field, which TrackingEventCallback checks before
 * forwarding events. The second is the adapter's preferences, which ReyunAdapter.init reads back
 * on the next start. The third is a preference written through CollectionUtils.putPref.
 */
package app.report.reyun;

import android.content.Context;

import app.report.core.CollectionUtils;
import app.report.core.Logger;

public final class AttributionStatusTask implements Runnable {

    public final ReyunAdapter adapter;
    public final AttributionPoller poller;
    public final Context context;

    public AttributionStatusTask(ReyunAdapter adapter, AttributionPoller poller, Context context) {
        this.adapter = adapter;
        this.poller = poller;
        this.context = context;
    }

    public void run() {
        AttributionPoller.AttributionConfig config = poller.config;
        // If no request ever set a config, status 0 from DEFAULT is recorded.
        if (config == null) {
            config = AttributionPoller.AttributionConfig.DEFAULT;
        }

        Logger.log("", config.attributionStatus);

        adapter.status = config.attributionStatus;
        context.getSharedPreferences("qb-report-reyun-adapter", Context.MODE_PRIVATE).edit()
                .putInt("status", adapter.status).apply();

        CollectionUtils.putPref(context, "ry_tracking_attri_status",
                String.valueOf(config.attributionStatus), null);
    }
}
