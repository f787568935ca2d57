/*
 * Receives one ad unit load event: id, code, message, time.
 */
package ad.core;

public interface LoadEventReporter {
    void report(AdUnitInfo info, int eventId, int code, String msg, long time);
}
