/*
 * Loads feed ads from the ad SDK and hands the native responses to the subclass through
 * handleNativeList, which decides whether one or all of them become the loaded result. startLoad
 * sets up a native manager and request parameters. SDK failure and no-fill go to the inner
 * listener, while a null or empty result list goes to notifyError. The nested
 * BaiduNativeExpressResponse wraps one response: it forwards bidding results to the owning adapter
 * and the response, reports its own eCPM, and renders itself into a container with a feed view
 * whose exposure and click events reach the caller through NativeExposureListener.
 */
package ad.baidu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.FeedNativeView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.adsdk.filter.QBAdLog;

import ad.core.AdUnitInfo;
import ad.core.platform.AdResponseWrapper;
import ad.core.platform.BaseAdAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * R is the result type the subclass passes to notifyLoaded, either a single response or a list.
 */
public abstract class BaiduNativeAdapter<R> extends BaseAdAdapter<AdNativeExpressResponse.AdNativeExpressInteractionListener, R> {

    /**
     * Created anew on each startLoad.
     */
    public BaiduNativeManager nativeManager;

    @Override
    public int getECPM() {
        // The adapter itself reports 0; eCPM values come from each wrapped response.
        return 0;
    }

    @Override
    public void startLoad() {

        QBAdLog.d("BdNativeVideoAdapter load unitId {}", adInfo.unitId);
        notifyRequest();

        nativeManager = new BaiduNativeManager(context, adInfo.unitId);

        int width = 0;
        if (null != adParam) {
            // The float width is truncated toward zero, for example 320.7 gives 320; without
            // adParam the width stays 0.
            width = (int) (adParam.width);
        }
        RequestParameters.Builder builder = new RequestParameters.Builder();
        // 0 means no width requested
        if (width != 0) {
            builder.setWidth(width);
        }
        RequestParameters requestParameters = builder
                .downloadAppConfirmPolicy(1)
                .build();

        // Applied before loadFeedAd so the setting covers this request.
        nativeManager.setCacheVideoOnlyWifi(true);
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {

            @Override
            public void onNativeLoad(List<NativeResponse> nativeResponseList) {
                QBAdLog.d("BdNativeVideoAdapter onNativeLoad size" + (nativeResponseList == null ? 0 : nativeResponseList.size()));
                // Only a non-null, non-empty list reaches handleNativeList, so subclasses may read
                // its first element.
                if (nativeResponseList != null && !nativeResponseList.isEmpty()) {
                    handleNativeList(nativeResponseList);
                } else {
                    // Null and empty lists both become this fixed no-fill error with code -30002.
                    notifyError(-30002, "暂无广告");
                }
            }

            @Override
            public void onLpClosed() {
                QBAdLog.d("BdNativeVideoAdapter onLpClosed");
            }

            @Override
            public void onNativeFail(int code, String message) {
                QBAdLog.d("BdNativeVideoAdapter onError code({}) message({}) = ", code, message);
                if (listener != null) {
                    // The SDK's code and message go unchanged to the inner listener's onError;
                    // nothing is sent if no listener is set.
                    listener.onError(adInfo.unitId, code, message);
                }
            }

            @Override
            public void onNoAd(int code, String message) {
                QBAdLog.d("BdNativeVideoAdapter onNoAd code({}) message({}) = ", code, message);
                if (listener != null) {
                    listener.onError(adInfo.unitId, code, message);
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                QBAdLog.d("BdNativeVideoAdapter onVideoDownloadSuccess");
            }

            @Override
            public void onVideoDownloadFailed() {
                QBAdLog.d("BdNativeVideoAdapter onVideoDownloadFailed");
            }
        });
    }

    /**
     * Called only with a non-empty list, and must pass its result of type R to notifyLoaded.
     */
    public abstract void handleNativeList(List<NativeResponse> nativeResponseList);

    /**
     * Wraps one NativeResponse. adInfo is the adapter's own, so a scenario set on one
     * wrapper is seen by every wrapper from the same load.
     */
    public static class BaiduNativeExpressResponse extends AdResponseWrapper implements AdNativeExpressResponse {

        public NativeResponse nativeResponse;
        public AdUnitInfo adInfo;

        public BaiduNativeExpressResponse(BaseAdAdapter<?, ?> adapter, NativeResponse nativeResponse, AdUnitInfo adInfo) {
            super(adapter);
            this.nativeResponse = nativeResponse;
            this.adInfo = adInfo;
        }


        @Override
        public void sendLossNotification(int winPrice, int lossReason, String adnId) {
            // The adapter is told first, then the wrapped response receives the fixed loss string
            // "203".
            adapter.sendLossNotification(winPrice, lossReason, adnId);
            if (nativeResponse != null) {
                nativeResponse.biddingFail("203");
            }
        }

        @Override
        public void sendWinNotification(int winPrice) {
            adapter.sendWinNotification(winPrice);
            if (nativeResponse != null) {
                // The price is passed as a decimal string, for example 420 gives "420".
                nativeResponse.biddingSuccess(String.valueOf(winPrice));
            }
        }

        @Override
        public int getECPM() {
            // Each wrapper reads its own response's level, so two responses from one load can
            // report different values; empty or null gives 0, otherwise "95" gives 95.
            String eCPMLevel = nativeResponse.getECPMLevel();
            if (TextUtils.isEmpty(eCPMLevel)) {
                return 0;
            }
            return Integer.valueOf(eCPMLevel);
        }


        /**
         * No cleanup is done here.
         */
        @Override
        public void destroy() {
        }

        @Override
        public void show(ViewGroup adContainer, AdNativeExpressResponse.AdNativeExpressInteractionListener listener) {

            Context context = adContainer.getContext();

            List<View> clickViews = new ArrayList<>();
            // The same one-element list is passed twice below, so the container alone is
            // registered for both view roles.
            clickViews.add(adContainer);
            // Registered before the feed view is added, with the caller's listener wrapped so
            // exposure and click events reach it.
            nativeResponse.registerViewForInteraction(adContainer, clickViews, clickViews, new NativeExposureListener(listener));

            FeedNativeView feedNativeView = new FeedNativeView(context);
            if (null != feedNativeView.getParent()) {
                ((ViewGroup) feedNativeView.getParent()).removeView(feedNativeView);
            }
            // The cast requires the response to be an XAdNativeResponse; any other NativeResponse
            // type throws ClassCastException.
            feedNativeView.setAdData((XAdNativeResponse) nativeResponse);
            // addView appends to the container without clearing it first.
            adContainer.addView(feedNativeView);
        }

        @Override
        public void show(ViewGroup adContainer, String scenario, AdNativeExpressResponse.AdNativeExpressInteractionListener listener) {
            // Sets the scenario before rendering.
            adInfo.scenario = scenario;
            show(adContainer, listener);
        }

        /**
         * Maps the SDK's per-response interaction callbacks onto the caller's listener. The
         * listener is used without null checks, so show must be given a non-null one.
         */
        public static class NativeExposureListener implements NativeResponse.AdInteractionListener {

            private final AdNativeExpressResponse.AdNativeExpressInteractionListener listener;

            public NativeExposureListener(AdNativeExpressResponse.AdNativeExpressInteractionListener listener) {
                this.listener = listener;
            }

            @Override
            public void onADExposed() {
                QBAdLog.d("BdNativeVideoAdapter onAdShow");
                listener.onAdShow();
            }

            @Override
            public void onADExposureFailed(int errorCode) {
                QBAdLog.d("BdNativeVideoAdapter onADExposureFailed:" + errorCode);
                // Every SDK exposure error code becomes code -20001 with a fixed message; the
                // SDK's code appears only in the log.
                listener.onAdShowError(-20001, "广告渲染失败");
            }

            @Override
            public void onADStatusChanged() {
                // Status changes and union clicks are logged only.
                QBAdLog.d("BdNativeVideoAdapter onADStatusChanged");
            }

            @Override
            public void onAdClick() {
                QBAdLog.d("BdNativeVideoAdapter onAdClicked");
                listener.onAdClick();
            }

            @Override
            public void onAdUnionClick() {
                QBAdLog.d("BdNativeVideoAdapter onAdUnionClick");
            }
        }


    }
}
