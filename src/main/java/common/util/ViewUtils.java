/*
 * All reads go through getValue and all writes through putValue, and the other getters and putters
 * only forward to them. getValue picks the getter from the runtime type of the default, and
 * putValue picks the setter from the value's type. A value therefore reads back when the default
 * has the type it was written with.
 */
package common.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import ad.core.AdRequestContext;
import ad.core.AdRequestParams;

/**
 * The SDK's SharedPreferences helper (both argument orders; a value is read as the type of its
 * default) and the common request parameters.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    private static SharedPreferences prefs(Context context, String pref) {
        return context.getSharedPreferences(pref, Context.MODE_PRIVATE);
    }

    /**
     * Returns def when context is null, when the key is missing, or when the stored type differs
     * from def's, since the typed getters then throw ClassCastException; e.g. a stored Long read
     * with def 0 gives 0.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getValue(String pref, Context context, String key, T def) {
        if (context == null) return def;
        SharedPreferences sp = prefs(context, pref);
        // Without this check the last branch below would return null for a missing key instead of
        // def.
        if (!sp.contains(key)) return def;
        try {
            Object value;
            // A String, null or other def falls to the last branch, which returns the stored value
            // whatever its type.
            if (def instanceof Integer) value = sp.getInt(key, (Integer) def);
            else if (def instanceof Long) value = sp.getLong(key, (Long) def);
            else if (def instanceof Boolean) value = sp.getBoolean(key, (Boolean) def);
            else if (def instanceof Float) value = sp.getFloat(key, (Float) def);
            else value = sp.getAll().get(key);
            // The cast is unchecked, so a mismatch from the last branch surfaces only where the
            // caller uses the value.
            return (T) value;
        } catch (ClassCastException e) {
            return def;
        }
    }

    /**
     * These aliases differ only in name and argument order; each forwards to getValue unchanged.
     */
    public static <T> T getValue(Context context, String pref, String key, T def) {
        return getValue(pref, context, key, def);
    }

    public static <T> T getSpValue(String pref, Context context, String key, T def) {
        return getValue(pref, context, key, def);
    }

    public static <T> T getTypedValue(Context context, String pref, String key, T def) {
        return getValue(pref, context, key, def);
    }

    public static <T> T readValue(String pref, Context context, String key, T def) {
        return getValue(pref, context, key, def);
    }

    public static <T> T getPref(Context context, String pref, String key, T def) {
        return getValue(pref, context, key, def);
    }

    public static <T> T getSharedValue(String pref, Context context, String key, T def) {
        return getValue(pref, context, key, def);
    }

    /**
     * Values other than Integer, Long, Boolean and Float are stored as String.valueOf text, so a
     * Double reads back as a String. A null value goes to putString(null), which removes the key.
     */
    public static void putValue(String pref, Context context, String key, Object value) {
        if (context == null) return;
        SharedPreferences.Editor editor = prefs(context, pref).edit();
        if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, value == null ? null : String.valueOf(value));
        // apply updates the in-memory prefs at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * Forwarding aliases of putValue; the int versions box to Integer and so go through putInt.
     */
    public static void putPref(String pref, Context context, String key, Object value) {
        putValue(pref, context, key, value);
    }

    public static void putIntPref(String pref, Context context, String key, int value) {
        putValue(pref, context, key, value);
    }

    public static void putSharedValue(String pref, Context context, String key, Object value) {
        putValue(pref, context, key, value);
    }

    public static void record(String pref, Context context, String key, int value) {
        putValue(pref, context, key, value);
    }

    /** Prefs can be written (always, in this process). */
    public static boolean isReady() {
        return true;
    }

    /** Requests may go out (always, in this process). */
    public static boolean canRequest() {
        return true;
    }

    /**
     * Float division: 300 px at density 2.0 gives 150.0 dp.
     */
    public static float px2dp(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int getStatusBarHeight(Activity activity) {
        // getIdentifier gives 0 when the platform has no such dimen, and the height is then 0.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The parameters every ad-server request carries. */
    public static AdRequestParams buildParams(AdRequestContext context, String latestVersion) {
        AdRequestParams params = new AdRequestParams();
        // With a null context the five context fields are left out, and latestVersion is added
        // only when non-empty, so the result can have no entries.
        if (context != null) {
            params.put("appId", context.appId);
            params.put("userId", context.userId);
            params.put("channel", context.channel);
            params.put("appVersion", context.appVersion);
            params.put("pkg", context.packageName);
        }
        if (!TextUtils.isEmpty(latestVersion)) {
            params.put("latestVersion", latestVersion);
        }
        return params;
    }
}
