package ad.core;

import android.content.Context;

/**
 * Gives an ad request's ids, type and context, and takes its result.
 */
public interface AdContext {

    void notifyResult(AdUnitInfo adUnitInfo, int ecpm, int ad_code, String requestId, long requestTime);

    int getAdType();

    String getAdId();

    String getPlacementId();

    String getUnitId();

    boolean isValid();

    @Deprecated
    boolean isReady();

    Context getContext();

}
