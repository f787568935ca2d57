/*
 * Receives the outcome of a load: a filled ad with its unit config, or an error.
 */
package ad.core;

public interface ParallelCallback<T> {
    /**
     * 广告到手了^_^
     */
    void onFilled(AdUnitInfo config, T data);

    /**
     * 加载失败.
     */
    void onError(String unitId, int code, String msg);
}
