package ad.core;

/**
 * Declares no methods.
 */
public interface GenericMarker<T> {
    void onBidError(int pos, String platform, int code, String msg);
}
