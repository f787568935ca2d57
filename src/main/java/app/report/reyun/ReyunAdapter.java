/*
 * ReportAdapter for the tracking SDK. init requires the "$ryAppKey" property, throwing
 * NullPointerException when it is empty. It then starts complete-mode activation and restores the
 * saved attribution status, where -1 means nothing is stored. scheduleInit posts activation at
 * once and the attribution check 5 seconds later, both on the main looper.
 */
package app.report.reyun;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.report.core.ReportAdapter;

import com.qb.report.Properties;

import java.util.List;

public class ReyunAdapter implements ReportAdapter {

    public DeviceActivator activator;

    /**
     * Written by AttributionStatusTask. TrackingEventCallback forwards events only when this is 1.
     */
    public int status = -1;
    public boolean debug = false;
    public List<Runnable> pendingTasks = null;

    @Override
    public void init(Context context, boolean debug) {
        String appKey = Properties.getProperty("$ryAppKey", "");
        if (TextUtils.isEmpty(appKey)) {
            throw new NullPointerException("QBReport reyun appKey do not set value.");
        }

        activator = new DeviceActivator(debug);
        activator.activateAsync(context, true);
        SharedPreferences prefs = context.getSharedPreferences("qb-report-reyun-adapter",
                Context.MODE_PRIVATE);
        status = prefs.getInt("status", -1);
        this.debug = debug;
        // A stored status of 1, or no stored status on API 29 and above, schedules at init. Below
        // API 29 with no status, scheduling waits for updateDeviceInfo. Other stored values
        // schedule nothing.
        if (status == 1) {
            scheduleInit(context);
        } else if (status == -1 && Build.VERSION.SDK_INT >= 29) {
            scheduleInit(context);
        }
    }

    @Override
    public void updateDeviceInfo(Context context) {
        // Each call made below API 29 while status is still -1 schedules again.
        if (status == -1) {
            if (Build.VERSION.SDK_INT < 29) {
                scheduleInit(context);
            }
        }
    }

    public final void scheduleInit(Context context) {
        new Handler(Looper.getMainLooper()).post(new ActivateTask(this, context));
        // The 5000 ms delay lets the activation task post first.
        new Handler(Looper.getMainLooper()).postDelayed(new AttributionTask(this, context), 5000);
    }

    public static final class Holder {

        /**
         * TrackingEventCallback reads status from this instance, so init must be called on it for
         * events to be forwarded.
         */
        public static final ReyunAdapter instance = new ReyunAdapter();
    }
}
