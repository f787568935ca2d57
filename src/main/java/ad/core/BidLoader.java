package ad.core;

/**
 * Hears a bid position's load error.
 */
public interface BidLoader<T> {
    void onBidError(int pos, String codeId, int code, String msg);
}
