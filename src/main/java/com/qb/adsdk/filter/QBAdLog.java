/*
 * Static logging helpers that write under one tag; d logs only when the public debug flag is set,
 * while w and e always log. Each message is built by format, which fills "{}" placeholders with
 * the arguments in order.
 */
package com.qb.adsdk.filter;

import android.util.Log;

/** The SDK's log: "{}" placeholders filled in order. */
public final class QBAdLog {
    private static final String TAG = "QBAdLog";
    public static boolean debug = false;

    public static boolean isDebug() {
        return debug;
    }

    public static void d(String format, Object... args) {
        if (debug) Log.d(TAG, format(format, args));
    }

    public static void w(String format, Object... args) {
        Log.w(TAG, format(format, args));
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    public static void e(Throwable t, String format, Object... args) {
        Log.e(TAG, format(format, args), t);
    }

    /**
     * Example: ("a {} b {}", 1) gives "a 1 b {}"; spare arguments are dropped, a null argument
     * prints "null", and a null format gives "".
     */
    static String format(String format, Object... args) {
        if (format == null) return "";
        StringBuilder out = new StringBuilder();
        int from = 0;
        int arg = 0;
        int at;
        while ((at = format.indexOf("{}", from)) >= 0) {
            out.append(format, from, at);
            out.append(args != null && arg < args.length ? String.valueOf(args[arg++]) : "{}");
            from = at + 2;
        }
        return out.append(format.substring(from)).toString();
    }
}
