package com.qb.report;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The device's ids. The report SDK's own device id (did) is made once per install and kept in the prefs
 * "qb-report". It exists only once {@link QBReporter#init} has run, which the app does after the user has
 * agreed to the privacy policy: until then {@link #getDid()} is "" and {@link #get} keeps its listeners
 * waiting.
 */
public final class DeviceConfigure {
    private static volatile String did = "";
    private static final List<Runnable> waiting = new ArrayList<>();

    private DeviceConfigure() {
    }

    /** Loads or makes the did, then answers the listeners that waited for it. */
    static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("qb-report", Context.MODE_PRIVATE);
        String id = prefs.getString("did", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("did", id).apply();
        }
        List<Runnable> ready;
        synchronized (waiting) {
            did = id;
            ready = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable answer : ready) {
            answer.run();
        }
    }

    public static String getDid() {
        return did;
    }

    /**
     * Calls the listener back with the value named by the key ("did", the only value this SDK makes), at
     * once if it is there, else once {@link QBReporter#init} has made it.
     */
    public static void get(String key, OnGetListener listener) {
        synchronized (waiting) {
            if (did.isEmpty()) {
                waiting.add(() -> listener.onGet(value(key)));
                return;
            }
        }
        listener.onGet(value(key));
    }

    private static String value(String key) {
        return "did".equals(key) ? did : "";
    }

    public static String getImei(Context context) {
        return imei(context, 0);
    }

    public static String getImei2(Context context) {
        return imei(context, 1);
    }

    /** From Android 10 on, and without the phone-state permission, apps can't read the IMEI: "". */
    @SuppressWarnings("deprecation")
    private static String imei(Context context, int slot) {
        if (Build.VERSION.SDK_INT >= 29
                || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telephony == null ? null : telephony.getDeviceId(slot);
        return imei == null ? "" : imei;
    }

    /** The OAID comes from the phone makers' identifier service, which this build has none of: "". */
    public static String getOaid() {
        return "";
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
