/*
 * Runnable posted with a delay on the poller's main-thread Handler by ConfigRequestTask. It
 * continues polling with the same poller by starting the next request on a new thread.
 */
package app.report.reyun;

import android.content.Context;

public final class PollTask implements Runnable {

    public final AttributionPoller poller;
    public final Context context;

    public PollTask(AttributionPoller poller, Context context) {
        this.poller = poller;
        this.context = context;
    }

    public final void run() {
        ConfigRequestTask task = new ConfigRequestTask(poller, context);
        new Thread(task).start();
    }
}
