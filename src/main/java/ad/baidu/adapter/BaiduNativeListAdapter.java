/*
 * Turns each response of a load into its own wrapper and reports the whole list, in the SDK's
 * order, as one result; every wrapper shares this adapter and its adInfo.
 */
package ad.baidu.adapter;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.qb.adsdk.callback.AdNativeExpressResponse;

import java.util.ArrayList;
import java.util.List;

public class BaiduNativeListAdapter extends BaiduNativeAdapter<List<AdNativeExpressResponse>> {

    @Override
    public void handleNativeList(List<NativeResponse> nativeResponseList) {
        // Presized to the input length, since exactly one wrapper is made per response.
        List<AdNativeExpressResponse> expressResponseList = new ArrayList<>(nativeResponseList.size());
        for (NativeResponse response : nativeResponseList) {
            expressResponseList.add(new BaiduNativeExpressResponse(BaiduNativeListAdapter.this, response, adInfo));
        }
        notifyLoaded(expressResponseList);
    }
}
