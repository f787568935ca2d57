/*
 * Delivers only the first loaded ad. An empty list throws at get(0).
 */
package ad.core;

import com.qb.adsdk.callback.AdNativeExpressResponse;

import java.util.List;

public class GdtNativeExpressSingleLoader extends GdtNativeExpressAdapter<AdNativeExpressResponse> {

    @Override
    public void onAdsLoaded(List<AdNativeExpressResponse> list) {
        notifyLoaded(list.get(0));
    }
}
