/*
 * Loads native express ads from the GDT SDK and wraps each returned view in an ExpressAdResponse.
 * startLoad builds a NativeExpressAD whose listener maps each loaded view to its response. Later
 * per-view SDK events (exposure, render failure, click, close) are routed to that response, which
 * forwards them to the listener given at show time. Loaded responses go to the abstract
 * onAdsLoaded, while an empty load or an SDK failure goes to notifyError. Win and loss
 * notifications reach both the adapter and the view.
 */
package ad.core;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.adsdk.callback.AdResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import ad.core.platform.AdResponseWrapper;
import ad.core.platform.BaseAdAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class GdtNativeExpressAdapter<R> extends BaseAdAdapter<AdNativeExpressResponse.AdNativeExpressInteractionListener, R> {

    public NativeExpressAD nativeExpressAd;

    /**
     * The adapter itself reports 0; prices come from each ExpressAdResponse's view.
     */
    @Override
    public int getECPM() {
        return 0;
    }

    @Override
    public void startLoad() {
        QBAdLog.d("GDTNativeExpressAdapter load unitId {}", adInfo.unitId);
        notifyRequest();
        // Without adParam, one ad is requested with width -1 and height -2; otherwise the count
        // and size come from adParam, with the size cast to int and any fraction dropped.
        int count = adParam == null ? 1 : adParam.adCount;
        int width = adParam == null ? -1 : (int) adParam.width;
        int height = adParam == null ? -2 : (int) adParam.height;
        nativeExpressAd = new NativeExpressAD(context, new ADSize(width, height), adInfo.unitId, new NativeExpressAD.NativeExpressADListener() {
            // One entry per loaded view, owned by this listener, linking SDK view callbacks to the
            // ExpressAdResponse built for that view.
            public Map<NativeExpressADView, AdNativeExpressResponse.AdNativeExpressInteractionListener> viewListeners = new HashMap<>();

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                if (QBAdLog.isDebug()) {
                    QBAdLog.d("GDTNativeExpressAdapter onADLoaded size {} ", list.size());
                }
                // An empty list is reported as an error with code -20000 rather than as an empty
                // success.
                if (list.isEmpty()) {
                    notifyError(-20000, "暂无广告");
                    return;
                }
                ArrayList<AdNativeExpressResponse> responses = new ArrayList<>(list.size());
                for (NativeExpressADView view : list) {
                    // Every response shares the same adInfo object, so a scenario set by one show
                    // call is seen by all responses from this load.
                    ExpressAdResponse expressAdResponse = new ExpressAdResponse(GdtNativeExpressAdapter.this, view, adInfo);
                    viewListeners.put(view, expressAdResponse);
                    responses.add(expressAdResponse);
                }
                onAdsLoaded(responses);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                QBAdLog.d("GDTNativeExpressAdapter onRenderSuccess");
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                QBAdLog.d("GDTNativeExpressAdapter onADExposure");
                // Events for a view with no mapped response are dropped.
                AdResponse.AdInteractionListener interactionListener = viewListeners.get(nativeExpressADView);
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                QBAdLog.d("GDTNativeExpressAdapter onRenderFail");
                // A failed render is reported to the response as a show error with code -20001.
                AdResponse.AdInteractionListener interactionListener = viewListeners.get(nativeExpressADView);
                if (interactionListener != null) {
                    interactionListener.onAdShowError(-20001, "广告渲染失败");
                }
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                QBAdLog.d("GDTNativeExpressAdapter onADClicked");
                AdResponse.AdInteractionListener interactionListener = viewListeners.get(nativeExpressADView);
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                QBAdLog.d("GDTNativeExpressAdapter onADClosed");
                // Close is forwarded with a null response; ExpressAdResponse.onAdDismiss reports
                // itself instead.
                AdNativeExpressResponse.AdNativeExpressInteractionListener interactionListener = viewListeners.get(nativeExpressADView);
                if (interactionListener != null) {
                    interactionListener.onAdDismiss(null);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                int code = adError.getErrorCode();
                String message = adError.getErrorMsg();
                QBAdLog.d("GDTNativeExpressAdapter onError code({}) message({}) = ", code, message);
                // The SDK's own error code and message are passed through unchanged.
                notifyError(code, message);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                QBAdLog.d("GDTNativeExpressAdapter onADLeftApplication");
            }
        });
        //构造广告视频播放器配置
        VideoOption videoOption = new VideoOption.Builder().setAutoPlayPolicy(0)
                .setAutoPlayMuted(true).build();
        // Video settings (auto-play policy 0, muted) are applied before loadAD requests count ads.
        nativeExpressAd.setVideoOption(videoOption);
        nativeExpressAd.loadAD(count);
    }

    /**
     * Receives the non-empty response list from a successful load; subclasses decide how to
     * deliver it.
     */
    public abstract void onAdsLoaded(List<AdNativeExpressResponse> responses);

    /**
     * Wraps one loaded view. It is both the public response and the interaction listener that the
     * adapter's SDK listener calls. It relays each event to the listener passed to show and drops
     * events while none is set.
     */
    public static class ExpressAdResponse extends AdResponseWrapper implements AdNativeExpressResponse, AdNativeExpressResponse.AdNativeExpressInteractionListener {

        public AdUnitInfo slot;
        public NativeExpressADView view;
        public AdNativeExpressInteractionListener listener;

        public ExpressAdResponse(BaseAdAdapter<?, ?> adapter, NativeExpressADView view, AdUnitInfo slot) {
            super(adapter);
            this.view = view;
            this.slot = slot;
        }

        @Override
        public void destroy() {
            if (view != null) {
                view.destroy();
            }
        }

        @Override
        public int getECPM() {
            if (view != null) {
                // The price is whatever the view reports, or 0 without a view.
                return view.getECPM();
            }
            return 0;
        }

        @Override
        public void sendWinNotification(int price) {
            // The adapter is told first, then the view, so both record the same winning price.
            adapter.sendWinNotification(price);
            if (view != null) {
                view.sendWinNotification(price);
            }
        }

        @Override
        public void sendLossNotification(int price, int reason, String extra) {
            adapter.sendLossNotification(price, reason, extra);
            if (view != null) {
                view.sendLossNotification(price, reason, extra);
            }
        }

        @Override
        public void show(ViewGroup container, AdNativeExpressInteractionListener listener) {
            final Context context = container.getContext();
            // Showing into a finishing Activity does nothing and leaves listener unset.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing()) {
                    return;
                }
            }

            // The listener is stored before render so that exposure and render-failure callbacks
            // already find it.
            this.listener = listener;

            // An Android view may have only one parent, so the view is detached from any earlier
            // container before it is added here.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // The container is emptied so the ad is its only child.
            container.removeAllViews();
            container.addView(view);
            //传入容器view和广告，渲染
            view.render();
        }

        @Override
        public void show(ViewGroup container, String scene, AdNativeExpressInteractionListener listener) {
            // The scene is written into the shared slot before showing.
            this.slot.scenario = scene;
            show(container, listener);
        }

        @Override
        public void onAdShow() {
            if (listener != null) {
                listener.onAdShow();
            }
        }

        @Override
        public void onAdShowError(int errCode, String errMsg) {
            if (listener != null) {
                listener.onAdShowError(errCode, errMsg);
            }
        }

        @Override
        public void onAdClick() {
            if (listener != null) {
                listener.onAdClick();
            }
        }

        @Override
        public void onAdDismiss(AdNativeExpressResponse response) {
            if (listener != null) {
                // The response passed in is ignored and this wrapper is reported, since the close
                // callback in startLoad passes null.
                listener.onAdDismiss(this);
            }
        }
    }

}
