/*
 * Loads a splash ad under the SDK's own timeout, then on show forwards its interaction events to
 * the caller's listener and places its view in the given container. The delivered ad is kept in
 * splashAd before notifyLoaded, and both SDK errors and timeouts go through notifyError. show
 * fails with a no-object error while nothing has loaded.
 */
package ad.core;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qb.adsdk.callback.AdSplashResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;

import ad.core.platform.BaseAdAdapter;

/**
 * CSJ splash adapter: loads the splash first and shows its view later. The adapter itself is the
 * response handed to notifyLoaded.
 */
public class TTSplashAdapter extends BaseAdAdapter<AdSplashResponse.AdSplashInteractionListener, AdSplashResponse> implements AdSplashResponse {

    public TTSplashAd splashAd;
    /**
     * Set on each show; the SDK callbacks read this field, so the latest show's listener receives
     * the events.
     */
    public AdSplashInteractionListener interactionListener;

    @Override
    public void startLoad() {
        QBAdLog.d("TTSplashAdapter load unitId {} timeout {}", adInfo.unitId, getTimeout());
        notifyRequest();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adInfo.unitId)
                .setSupportDeepLink(true)
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        // getTimeout() is handed to the SDK as its load timeout, and an SDK timeout is reported as
        // AD_PHY_TIMEOUT.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String msg) {
                QBAdLog.d("TTSplashAdapter onError code({}) message({})", code, msg);
                notifyError(code, msg);
            }

            @Override
            public void onTimeout() {
                notifyError(Err.AD_PHY_TIMEOUT.code, Err.AD_PHY_TIMEOUT.msg);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                splashAd = ad;
                notifyLoaded(TTSplashAdapter.this);
            }
        }, getTimeout());
    }

    @Override
    public int getECPM() {
        // The unit's floor price from adInfo is reported as the eCPM, not a price taken from the
        // loaded ad.
        return adInfo.adFloorPrice;
    }

    @Override
    public void show(ViewGroup parent, AdSplashInteractionListener listener) {
        notifyStartShow();
        // Stored before the null check, so even a failed show replaces the previous listener.
        interactionListener = listener;
        if (splashAd == null) {
            Err error = Err.AD_SHOW_FAIL_NO_OBJECT;
            listener.onAdShowError(error.code, error.msg);
            return;
        }
        splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                interactionListener.onAdClick();
            }

            @Override
            public void onAdShow(View view, int type) {
                interactionListener.onAdShow();
            }

            // Skipping and running out of time both reach the listener as onAdDismiss; no separate
            // skip event is sent.
            @Override
            public void onAdSkip() {
                interactionListener.onAdDismiss();
            }

            @Override
            public void onAdTimeOver() {
                interactionListener.onAdDismiss();
            }
        });
        // The container is cleared first so the splash view becomes its only child.
        parent.removeAllViews();
        parent.addView(splashAd.getSplashView());
    }

    @Override
    public boolean show(ViewGroup parent, String scene, AdSplashInteractionListener listener) {
        adInfo.scenario = scene;
        show(parent, listener);
        // Returns true even when show reported a no-object error.
        return true;
    }
}
