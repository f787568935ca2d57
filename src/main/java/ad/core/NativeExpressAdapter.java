/*
 * Loads native express feed ads through TTAdNative and wraps each one so it can be rendered into a
 * caller's container. startLoad turns the optional size and count options into an AdSlot, forwards
 * SDK errors to the listener, and passes a non-empty result list to the subclass through
 * onNativeAdsLoaded. NativeExpressResponse renders its ad on the first show and keeps the rendered
 * view, so later shows only move that view into the new container. The dislike and interaction
 * callbacks turn SDK events into dismiss, click, show and show-error calls on the caller's
 * listener.
 */
package ad.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.adsdk.filter.QBAdLog;

import ad.core.platform.AdResponseWrapper;
import ad.core.platform.BaseAdAdapter;

import java.util.List;

/**
 * 广告信息流适配器
 */
public abstract class NativeExpressAdapter<R> extends BaseAdAdapter<AdNativeExpressResponse.AdNativeExpressInteractionListener, R> {

    @Override
    public void startLoad() {
        QBAdLog.d("TTNativeExpressAdapter load unitId {}", adInfo.unitId);
        notifyRequest();

        // Without options, one ad is requested. Width and height start at -1 and -2, which become
        // 350 and 0; an option set with those same values gets the same defaults.
        int size = adParam == null ? 1 : adParam.adCount;

        float expressWidth = adParam == null ? -1 : adParam.width;
        float expressHeight = adParam == null ? -2 : adParam.height;
        if (expressWidth == -1) {
            expressWidth = 350;
        }
        if (expressHeight == -2) {
            expressHeight = 0;
        }

        AdSlot slot = new AdSlot.Builder()
                .setCodeId(adInfo.unitId)
                .setSupportDeepLink(true)
                .setAdCount(size)
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setImageAcceptedSize(640, 320)
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        adNative.loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                QBAdLog.d("TTNativeExpressAdapter onError code({}) message({}) = ", code, message);
                // An SDK error is passed on with the SDK's own code and message, while an empty
                // result goes through notifyError with a fixed code.
                if (listener != null) listener.onError(adInfo.unitId, code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (QBAdLog.isDebug())
                    QBAdLog.d("TTNativeExpressAdapter onNativeExpressAdLoad size {} ", list == null ? 0 : list.size());
                if (list == null || list.isEmpty()) {
                    notifyError(-30002, "暂无广告");
                    return;
                }
                onNativeAdsLoaded(list);
            }
        });
    }

    /**
     * This is called only with a non-null, non-empty list.
     */
    public abstract void onNativeAdsLoaded(List<TTNativeExpressAd> list);

    @Override
    public int getECPM() {
        return 0;
    }

    /**
     * Holds one loaded ad and, after its first successful render, the view that was produced.
     */
    public static class NativeExpressResponse extends AdResponseWrapper implements AdNativeExpressResponse {
        public TTNativeExpressAd nativeAd;
        public View expressView;
        public AdUnitInfo adItem;

        public NativeExpressResponse(BaseAdAdapter<?, ?> adAdapter, TTNativeExpressAd nativeAd, AdUnitInfo adItem) {
            super(adAdapter);
            this.nativeAd = nativeAd;
            this.adItem = adItem;
        }

        /**
         * Walks down the ContextWrapper chain until it finds an Activity. It returns null when the
         * chain ends at some other context.
         */
        private Activity getActivity(Context context) {
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }

        @Override
        public void destroy() {
            if (nativeAd != null) {
                nativeAd.destroy();
            }
        }

        /**
         * When the container has no Activity in its context chain, the finishing check, the reuse
         * of an earlier view and the dislike callback are all skipped, and the ad is rendered
         * again.
         */
        @Override
        public void show(ViewGroup container, final AdNativeExpressInteractionListener listener) {
            Activity activity = getActivity(container.getContext());
            if (activity != null) {
                if (activity.isFinishing()) {
                    return;
                }
                // When the ad has already been rendered, its view is detached from any old parent
                // and placed in this container without rendering again. The listener passed to
                // this call is then not attached.
                if (expressView != null) {
                    container.removeAllViews();
                    ViewParent parent = expressView.getParent();
                    if (parent instanceof ViewGroup) {
                        ViewGroup vg = (ViewGroup) parent;
                        vg.removeView(expressView);
                    }
                    container.addView(expressView);
                    return;
                }

                nativeAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        QBAdLog.d("TTNativeExpressAdapter onSelected");
                        View express = nativeAd.getExpressAdView();
                        // On a dislike, the ad's view is taken out of whatever parent holds it,
                        // and the caller is told the ad was dismissed.
                        if (express.getParent() != null) {
                            ((ViewGroup) express.getParent()).removeView(express);
                        }
                        listener.onAdDismiss(NativeExpressResponse.this);
                    }

                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }


            nativeAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    QBAdLog.d("TTNativeExpressAdapter onAdClicked");
                    listener.onAdClick();
                }

                @Override
                public void onAdShow(View view, int type) {
                    QBAdLog.d("TTNativeExpressAdapter onAdShow");
                    listener.onAdShow();
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    QBAdLog.d("TTNativeExpressAdapter onRenderFail");
                    listener.onAdShowError(code, msg);
                }

                // The rendered view may still sit in an earlier container, so it is detached
                // before this container is cleared and filled.
                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    QBAdLog.d("TTNativeExpressAdapter onRenderSuccess");
                    View express = nativeAd.getExpressAdView();
                    if (express.getParent() != null) {
                        ((ViewGroup) express.getParent()).removeView(express);
                    }
                    container.removeAllViews();
                    container.addView(express);
                    // Storing the view here is what lets later show calls take the reuse path.
                    expressView = view;
                }
            });
            // The listeners are set before render so that render success or failure reaches them.
            nativeAd.render();
        }

        @Override
        public void show(ViewGroup container, String scenario, AdNativeExpressInteractionListener listener) {
            adItem.scenario = scenario;
            show(container, listener);
        }
    }
}
