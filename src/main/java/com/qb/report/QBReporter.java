package com.qb.report;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.report.core.ReportAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * The report SDK's entry. The app starts it with {@link #init} once the user has agreed to the privacy
 * policy (it reads the device's ids), handing in the adapters that report to their services.
 */
public final class QBReporter {
    private static Context context;
    private static List<ReportAdapter> adapters = Arrays.asList();

    /** The event report settings of the ad policy: on/off, upload interval, batch size, events sent at once. */
    public static boolean open;
    public static int internal;
    public static int batch;
    public static List<String> realtimeEvents;

    private QBReporter() {
    }

    public static void init(Context context, ReportAdapter... adapters) {
        QBReporter.context = context.getApplicationContext();
        QBReporter.adapters = Arrays.asList(adapters);
        boolean debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        Properties.load(context);
        DeviceConfigure.init(context);
        for (ReportAdapter adapter : adapters) {
            adapter.init(context, debug);
        }
    }

    /** Once the device's ids may have changed (a permission granted). */
    public static void updateDeviceInfo() {
        for (ReportAdapter adapter : adapters) {
            adapter.updateDeviceInfo(context);
        }
    }

    public static void setRemoteConfig(boolean open, int internal, int batch, List<String> realtimeEvents) {
        QBReporter.open = open;
        QBReporter.internal = internal;
        QBReporter.batch = batch;
        QBReporter.realtimeEvents = realtimeEvents;
    }

    /**
     * The setting "qmssl.report.base" (a system property) points the report endpoints (".../report/api/...")
     * at another server.
     */
    public static String reportUrl(String url) {
        String base = System.getProperty("qmssl.report.base");
        return base == null ? url : base + url.substring(url.indexOf("/report/api/") + 1);
    }
}
