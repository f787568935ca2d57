package ad.core;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qb.adsdk.callback.AdNativeExpressResponse;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressListLoader extends NativeExpressAdapter<List<AdNativeExpressResponse>> {

    @Override
    public void onNativeAdsLoaded(List<TTNativeExpressAd> list) {
        // Every ad is wrapped in order with the same adInfo. An empty list is still delivered, as
        // an empty list.
        ArrayList<AdNativeExpressResponse> wrap = new ArrayList<>(list.size());
        for (TTNativeExpressAd ttNativeExpressAd : list) {
            wrap.add(new NativeExpressResponse(this, ttNativeExpressAd, adInfo));
        }
        notifyLoaded(wrap);
    }
}
