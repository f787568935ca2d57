package ad.core;

import android.content.Context;

/**
 * Gives an ad request's ids, type and context, and takes its result. The loader (BaseAdLoader)
 * implements it under its own names; the request controllers read it under the names below.
 */
public interface AdContext {

    int getState();

    boolean isPresented();

    boolean isLoaded();

    void reportStage(AdUnitInfo adUnitInfo, int eventId, int errorCode, String errorMsg, long loadTime);

    String getAdUnitId();

    String getSceneId();

    String getAdTypeName();

    default void notifyResult(AdUnitInfo adUnitInfo, int eventId, int errorCode, String errorMsg, long loadTime) {
        reportStage(adUnitInfo, eventId, errorCode, errorMsg, loadTime);
    }

    /** A loader serves one ad-type key (getUnitId) and has no numeric type. */
    default int getAdType() {
        return 0;
    }

    default String getAdId() {
        return getSceneId();
    }

    default String getPlacementId() {
        return getAdUnitId();
    }

    default String getUnitId() {
        return getAdTypeName();
    }

    default boolean isValid() {
        return isPresented();
    }

    @Deprecated
    default boolean isReady() {
        return isLoaded();
    }

    /** Nothing destroys a loader. */
    default boolean isDestroyed() {
        return false;
    }

    Context getContext();

}
