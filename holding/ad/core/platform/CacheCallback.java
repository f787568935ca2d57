package ad.core.platform;

import ad.core.AdInfo;

/**
 * Callers pass t as the adapter itself or as a one-item list holding its wrapper.
 */
public interface CacheCallback {
    <T> void onCache(AdInfo adInfo, int index, T t);
}
