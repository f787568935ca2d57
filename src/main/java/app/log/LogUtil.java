/*
 * Level-gated wrapper over android.util.Log; with the default level Log.ERROR (6), debug prints
 * nothing until logLevel is lowered to Log.DEBUG (3) or below.
 */
package app.log;

import android.util.Log;

public class LogUtil {

    public static int logLevel  = Log.ERROR;

    public static void debug(final String tag, final String msg) {
        if (logLevel > Log.DEBUG) {
            return;
        }
        Log.d(tag, msg);
    }

}
