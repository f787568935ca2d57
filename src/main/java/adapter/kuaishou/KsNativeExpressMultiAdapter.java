/*
 * Delivers every loaded feed ad to the host as a list of KsNativeExpressResponse objects, kept in
 * the SDK's order, each sharing this adapter and its adInfo.
 */
package adapter.kuaishou;

import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.kwad.sdk.api.KsFeedAd;

import java.util.ArrayList;
import java.util.List;

public class KsNativeExpressMultiAdapter extends KsNativeExpressAdapter<List<AdNativeExpressResponse>>{
    @Override
    public void convertFeedAds(List<KsFeedAd> adsList) {
        ArrayList<AdNativeExpressResponse> resList = new ArrayList<>(adsList.size());
        for (KsFeedAd feedAd : adsList) {
            KsNativeExpressResponse responseAdapter = new KsNativeExpressResponse(this, feedAd, adInfo);
            resList.add(responseAdapter);
        }
        notifyLoaded(resList);
    }
}
