/*
 * Background job started by DeviceActivator.activateAsync that sends one activation request.
 */
package app.report.reyun;

import android.content.Context;
import android.text.TextUtils;

import com.qb.report.DeviceConfigure;

public final class ActiveWaitTask implements Runnable {

    public final DeviceActivator activator;
    public final boolean complete;
    public final Context context;

    public ActiveWaitTask(DeviceActivator activator, boolean complete, Context context) {
        this.activator = activator;
        this.complete = complete;
        this.context = context;
    }

    public final void run() {
        if (!complete) {
            // In non-complete mode it polls every 200 ms until a device id exists, with no time
            // limit. Interrupts are swallowed and the loop continues, so the thread lives until an
            // id appears.
            while (true) {
                if (!TextUtils.isEmpty(DeviceConfigure.getDid())) break;
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }
            }
            activator.activate(context, complete);
        } else {
            // Complete mode sends the request at once, even if no device id is available yet.
            activator.activate(context, complete);
        }
    }
}
