/*
 * Static logging for image loading that writes to android.util.Log under the tag ImageLoader, with
 * debug messages gated by debugEnabled.
 */
package app.util;

import android.util.Log;

/**
 * 图片log日志
 */
public final class ImageLogger {
    public volatile static boolean debugEnabled;

    public static void debug(String message, Object... args) {
        if (debugEnabled) {
            log(Log.DEBUG, null, message, args);
        }
    }

    public static void error(Throwable ex) {
        log(Log.ERROR, ex, null);
    }

    public static void log(int logLevel, Throwable ex, String message, Object... args) {
        // Arguments are applied with String.format only when present, so a message containing a
        // literal percent sign and no args is left as is.
        if (args.length > 0) message = String.format(message, args);

        if (ex != null) {
            // With an exception, a null message falls back to the exception's own message, and the
            // stack trace is appended on a new line.
            if (message == null) message = ex.getMessage();
            message = String.format("%1$s\n%2$s", message, Log.getStackTraceString(ex));
        }

        Log.println(logLevel, "ImageLoader", message);
    }
}
