/*
 * Loads an interstitial as an interaction express ad through the ad SDK, and once loaded it acts
 * as its own response. startLoad requests a single ad, keeps the first result in ttAd and passes
 * this adapter to notifyLoaded. show then renders ttAd and displays it only after rendering
 * succeeds while the activity is still usable. Show, click, render-failure and dismiss events go
 * to the listener passed to show. No price is reported.
 */
package ad.core;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.util.ActivityUtils;

import ad.core.platform.BaseAdAdapter;

import java.util.List;

/**
 * 穿山甲插屏适配器
 */
public class TTInterstitialAdapter extends BaseAdAdapter<AdInterstitialResponse.AdInterstitialInteractionListener, AdInterstitialResponse> implements AdInterstitialResponse {

    /**
     * Null until a load delivers an ad; while it is null, show fails with a no-object error.
     */
    public TTNativeExpressAd ttAd;

    @Override
    public void startLoad() {
        QBAdLog.d("TTInterstitialAdapter load unitId {} timeout {}", adInfo.unitId, getTimeout());
        notifyRequest();

        // A missing adParam or a non-positive width falls back to 350, so a width of 0 becomes
        // 350; the express height is passed as 0.
        float width = adParam == null ? 0 : adParam.width;
        if (width <= 0) {
            width = 350;
        }

        AdSlot slot = new AdSlot.Builder()
                .setCodeId(adInfo.unitId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, 0)
                .setImageAcceptedSize(640, 320)
                .build();

        TTAdSdk.getAdManager()
                .createAdNative(context)
                .loadInteractionExpressAd(slot, new TTAdNative.NativeExpressAdListener() {

                    @Override
                    public void onError(int code, String message) {
                        QBAdLog.d("TTInterstitialAdapter onError code({}) message({}) = ", code, message);
                        // Load errors skip notifyError and go straight to the load listener with
                        // the unit id; they are dropped when no listener is set.
                        if (listener != null) {
                            listener.onError(adInfo.unitId, code, message);
                        }
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                        QBAdLog.d("TTInterstitialAdapter onAdLoad");
                        // A null or empty result counts as a failure and is reported through
                        // notifyError with -30002 and an empty message.
                        if (list == null || list.isEmpty()) {
                            notifyError(-30002, "");
                            return;
                        }

                        // Only the first ad is kept, and it is stored before notifyLoaded so that
                        // a show started from the loaded callback finds it.
                        ttAd = list.get(0);
                        notifyLoaded(TTInterstitialAdapter.this);
                    }
                });
    }

    @Override
    public void destroy() {
        // The null check covers destroy being called before any ad has loaded.
        if (ttAd != null) {
            ttAd.destroy();
        }
    }

    @Override
    public int getECPM() {
        // Always 0, and the win and loss notifications below do nothing, so this adapter reports
        // no price.
        return 0;
    }

    @Override
    public void sendWinNotification(int price) {

    }

    @Override
    public void sendLossNotification(int winPrice, int reason, String ad_id) {

    }

    @Override
    public void show(final Activity activity, final AdInterstitialInteractionListener listener) {
        // Start of show is reported before the checks, so it is sent even when the show then
        // fails.
        notifyStartShow();

        // The listener must be non-null, since every failure path calls it.
        if (ttAd == null) {
            listener.onAdShowError(Err.AD_SHOW_FAIL_NO_OBJECT.code, Err.AD_SHOW_FAIL_NO_OBJECT.msg);
            return;
        }

        if (!ActivityUtils.isAvailable(activity)) {
            // The loaded ad is destroyed before the error is reported.
            ttAd.destroy();
            listener.onAdShowError(Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.code, Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.msg);
            return;
        }

        // This only starts rendering; the ad is displayed from onRenderSuccess below.
        ttAd.render();
        ttAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                QBAdLog.d("TTInterstitialAdapter onAdClicked");
                listener.onAdClick();
            }

            @Override
            public void onAdShow(View view, int type) {
                QBAdLog.d("TTInterstitialAdapter onAdShow");
                listener.onAdShow();
            }

            @Override
            public void onRenderFail(View view, String message, int code) {
                QBAdLog.d("TTInterstitialAdapter onRenderFail");
                listener.onAdShowError(code, message);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                QBAdLog.d("TTInterstitialAdapter onRenderSuccess");
                // The activity is checked again after rendering; if it is no longer usable, the
                // error goes out with -100 and the ad is destroyed.
                if (ActivityUtils.isAvailable(activity)) {
                    ttAd.showInteractionExpressAd(activity);
                } else {
                    listener.onAdShowError(-100, "");
                    ttAd.destroy();
                }
            }

            @Override
            public void onAdDismiss() {
                QBAdLog.d("TTInterstitialAdapter onAdDismiss");
                // The ad is released before the listener hears of the dismiss.
                ttAd.destroy();
                listener.onAdDismiss();
            }
        });
    }

    @Override
    public void show(Activity activity, String scenario, AdInterstitialInteractionListener listener) {
        // The scenario is written to the shared adInfo and stays set for later shows.
        adInfo.scenario = scenario;
        show(activity, listener);
    }
}
