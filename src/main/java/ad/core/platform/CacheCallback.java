/*
 * Receives an ad unit, its index and a loaded ad to cache.
 */
package ad.core.platform;

import ad.core.AdUnitInfo;

public interface CacheCallback {
    <T> void onCache(AdUnitInfo adInfo, int index, T t);
}
