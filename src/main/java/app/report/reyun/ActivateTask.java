/*
 * Main-looper task posted by ReyunAdapter.scheduleInit. It starts the adapter's non-complete
 * activation, which waits for a device id and creates the lock file on success.
 */
package app.report.reyun;

import android.content.Context;

/**
 * 激活
 */
public final class ActivateTask implements Runnable {
    public final ReyunAdapter adapter;
    public final Context context;

    public ActivateTask(ReyunAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    public final void run() {
        adapter.activator.activateAsync(this.context, false);
    }
}
