/*
 * Feed variant of KsNativeExpressAdapter that answers a feed load with a single
 * KsNativeExpressResponse built from the first ad in the list; any further ads are ignored.
 */
package adapter.kuaishou;

import com.kwad.sdk.api.KsFeedAd;
import com.qb.adsdk.callback.AdNativeExpressResponse;

import java.util.List;

public class KsFeedAdapter extends KsNativeExpressAdapter<AdNativeExpressResponse> {
    @Override
    public void convertFeedAds(List<KsFeedAd> ksFeedAdList) {
        notifyLoaded(new KsNativeExpressResponse(this, ksFeedAdList.get(0), adInfo));
    }
}
