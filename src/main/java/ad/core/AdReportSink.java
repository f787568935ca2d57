/*
 * Declares an empty public interface that has no methods.
 */
package ad.core;

public interface AdReportSink {
}
