/*
 * Native express adapter whose result is the loaded response list, passed straight to
 * notifyLoaded.
 */
package ad.core;

import com.qb.adsdk.callback.AdNativeExpressResponse;

import java.util.List;

public class GdtNativeExpressListLoader extends GdtNativeExpressAdapter<List<AdNativeExpressResponse>> {
    @Override
    public void onAdsLoaded(List<AdNativeExpressResponse> list) {
        notifyLoaded(list);
    }
}
