/*
 * Reads app facts from the PackageManager: the app's label, and the day of its first install.
 */
package com.qb.adsdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DeviceUtils {
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    /** The day the app was first installed, as yyyy-MM-dd; empty if unknown. */
    public static String getFirstInstallDate(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Locale.US keeps the digits ASCII, and the date is taken in the device's default time
            // zone; any failure, such as a missing package, falls to the catch.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(info.firstInstallTime));
        } catch (Exception e) {
            return "";
        }
    }
}
