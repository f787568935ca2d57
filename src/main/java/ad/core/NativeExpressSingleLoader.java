/*
 * Wraps only the first TTNativeExpressAd in a NativeExpressResponse with this loader and adInfo,
 * then delivers it. An empty list throws at get(0).
 */
package ad.core;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qb.adsdk.callback.AdNativeExpressResponse;

import java.util.List;

public class NativeExpressSingleLoader extends NativeExpressAdapter<AdNativeExpressResponse> {

    @Override
    public void onNativeAdsLoaded(List<TTNativeExpressAd> list) {
        TTNativeExpressAd ad = list.get(0);
        notifyLoaded(new NativeExpressResponse(this, ad, adInfo));
    }
}
