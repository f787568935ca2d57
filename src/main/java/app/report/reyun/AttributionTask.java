/*
 * Delayed main-thread step of ReyunAdapter.scheduleInit. It starts attribution polling only when
 * no result was saved by an earlier finish; otherwise it just logs the saved result. Either way,
 * it then runs the adapter's pending tasks.
 */
package app.report.reyun;

import android.content.Context;
import android.text.TextUtils;

import app.report.core.CollectionUtils;
import app.report.core.Logger;

public final class AttributionTask implements Runnable {
    public final ReyunAdapter adapter;
    public final Context context;

    public AttributionTask(ReyunAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    public final void run() {
        String attributionInfo = context.getSharedPreferences("qb-report-reyun-adapter", Context.MODE_PRIVATE)
                .getString("attribution_info", "");
        if (!TextUtils.isEmpty(attributionInfo)) {
            Logger.log("", attributionInfo);
        } else {
            CollectionUtils.putPref(context, "ry_attribution", null, null);

            final AttributionPoller poller = new AttributionPoller(adapter.debug);
            poller.callback = new AttributionStatusTask(adapter, poller, context);

            // The first config request runs on its own thread because Android does not allow
            // network I/O on the main thread.
            new Thread(new ConfigRequestTask(poller, context)).start();
        }

        // Pending tasks run synchronously on the main thread, in list order, without waiting for
        // polling to finish.
        if (adapter.pendingTasks != null) {
            for (Runnable task : adapter.pendingTasks) {
                task.run();
            }
        }
    }
}
