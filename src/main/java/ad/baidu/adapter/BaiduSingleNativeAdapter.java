/*
 * Reports only the first response of a load as a single wrapped result; any further responses in
 * the list are dropped.
 */
package ad.baidu.adapter;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.qb.adsdk.callback.AdNativeExpressResponse;

import java.util.List;

/**
 * 为了区分广告返回类型：单个返回和批量返回
 */
public class BaiduSingleNativeAdapter extends BaiduNativeAdapter<AdNativeExpressResponse> {

    @Override
    public void handleNativeList(List<NativeResponse> nativeResponseList) {
        // The base class passes only non-empty lists, so index 0 always exists.
        NativeResponse nativeResponse = nativeResponseList.get(0);
        notifyLoaded(new BaiduNativeExpressResponse(BaiduSingleNativeAdapter.this, nativeResponse, adInfo));
    }
}
