package ad.core;

/**
 * Hears the outcome of a waterfall (source 1) or a bidding round (source 0).
 */
public interface BiddingListener<T> {
    void onLoaded(AdUnitInfo config, T data);

    void onError(int source, String name, int code, String msg);
}
