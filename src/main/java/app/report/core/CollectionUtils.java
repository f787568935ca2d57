package app.report.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerClient;

import java.lang.reflect.Array;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Map;

/**
 * The report SDK's helpers: its prefs, the device's network facts, and the Aliyun SLS logs.
 */
public class CollectionUtils {

    /** The SLS producer that the logs go to; made by {@link #init}. */
    public static LogProducerClient producerClient;

    public static synchronized void init(Context context) {
        if (producerClient == null) {
            producerClient = new LogProducerClient();
        }
    }

    /** A log holding the given contents. */
    public static Log createLog(Map<String, String> contents) {
        Log log = new Log();
        for (Map.Entry<String, String> entry : contents.entrySet()) {
            log.putContent(entry.getKey(), entry.getValue());
        }
        return log;
    }

    public static void sendLog(Context context, Log log) {
        init(context);
        producerClient.addLog(log);
    }

    /** Writes (null removes) a value in the prefs file {@code prefName}, null meaning the Reyun adapter's. */
    public static void putPref(Context context, String key, String value, String prefName) {
        SharedPreferences prefs = context.getSharedPreferences(
                prefName == null ? "qb-report-reyun-adapter" : prefName, Context.MODE_PRIVATE);
        if (value == null) {
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit().putString(key, value).apply();
        }
    }

    /** The Wi-Fi hardware address, or "" (Android hides it from apps since 6.0). */
    public static String getMac(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (nif.getName().equalsIgnoreCase("wlan0") && mac != null) {
                    StringBuilder buf = new StringBuilder();
                    for (byte b : mac) {
                        buf.append(buf.length() == 0 ? "" : ":").append(String.format("%02X", b));
                    }
                    return buf.toString();
                }
            }
        } catch (Exception e) {
            // no interface can be read
        }
        return "";
    }

    /** The first global IPv6 address of the device, or "". */
    public static String getIpv6() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet6Address && !address.isLoopbackAddress()
                            && !address.isLinkLocalAddress()) {
                        String host = address.getHostAddress();
                        int scope = host.indexOf('%');
                        return scope < 0 ? host : host.substring(0, scope);
                    }
                }
            }
        } catch (Exception e) {
            // no interface can be read
        }
        return "";
    }

    /** "WIFI", "MOBILE"... (the active network's type name), or "" with none. */
    @SuppressWarnings("deprecation")
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }

    /** "width*height" of the screen in pixels. */
    public static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /** The name of the mobile network operator, or "". */
    public static String getCarrier(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = telephony == null ? null : telephony.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /** Appends a log argument; arrays element by element, an array met again inside itself as "[...]". */
    public static void appendValue(StringBuilder buf, Object value, Map<Object, Object> seen) {
        if (value == null || !value.getClass().isArray()) {
            buf.append(value);
            return;
        }
        if (seen.containsKey(value)) {
            buf.append("[...]");
            return;
        }
        seen.put(value, null);
        buf.append('[');
        for (int i = 0; i < Array.getLength(value); i++) {
            if (i > 0) buf.append(", ");
            appendValue(buf, Array.get(value, i), seen);
        }
        buf.append(']');
        seen.remove(value);
    }
}
