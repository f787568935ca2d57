/*
 * Writes a report message to the ad SDK's debug log.
 */
package ad.report.util;

import com.qb.adsdk.filter.QBAdLog;

public final class ReportLogger {
    public static void log(String message) {
        QBAdLog.d(message);
    }
}
