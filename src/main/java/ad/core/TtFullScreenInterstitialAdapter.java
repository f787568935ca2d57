/*
 * Loads a bytedance full-screen video ad and shows it as an interstitial. startLoad reports the
 * request, builds an AdSlot and keeps the loaded ad in fullScreenAd, which show later needs. Each
 * show attaches a new TtInteractionListener that forwards playback events to the caller's
 * listener. Destroy and the bidding notifications do nothing, and eCPM is always 0.
 */
package ad.core;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.util.ActivityUtils;

import ad.core.platform.BaseAdAdapter;

public class TtFullScreenInterstitialAdapter extends BaseAdAdapter<AdInterstitialResponse.AdInterstitialInteractionListener, AdInterstitialResponse> implements AdInterstitialResponse {

    public TTFullScreenVideoAd fullScreenAd;

    @Override
    public void startLoad() {
        QBAdLog.d("TtFullScreenInterstitialAdapter load unitId {} timeout {}", adInfo.unitId, getTimeout());
        notifyRequest();
        // The express width comes from adParam; a missing adParam or a width of zero or less falls
        // back to 350, so adParam.width -5 gives 350.
        float width = adParam == null ? 0 : adParam.width;
        if (width <= 0) {
            width = 350;
        }
        // Height 0 is passed with the express width, one ad is requested, and images are accepted
        // at 640x320.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adInfo.unitId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, 0)
                .setImageAcceptedSize(640, 320)
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                QBAdLog.d("TtFullScreenInterstitialAdapter onError code({}) message({}) = ", code, message);
                // Load errors go straight to listener.onError with the unit id rather than through
                // notifyError, and are dropped when listener is null.
                if (listener != null) {
                    listener.onError(adInfo.unitId, code, message);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                QBAdLog.d("TtFullScreenInterstitialAdapter onFullScreenVideoAdLoad");
                // The ad is kept before notifyLoaded so that a show triggered by the loaded
                // notification finds it.
                fullScreenAd = ad;
                notifyLoaded(TtFullScreenInterstitialAdapter.this);
            }

            @Override
            public void onFullScreenVideoCached() {
                QBAdLog.d("TtFullScreenInterstitialAdapter onFullScreenVideoCached");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                QBAdLog.d("TtFullScreenInterstitialAdapter onFullScreenVideoCached");
            }
        });
    }

    @Override
    public void destroy() {
    }

    @Override
    public void sendLossNotification(int lossPrice, int lossReason, String winnerAdn) {
    }

    @Override
    public void sendWinNotification(int secPrice) {
    }

    @Override
    public int getECPM() {
        return 0;
    }

    @Override
    public void show(Activity activity, AdInterstitialResponse.AdInterstitialInteractionListener listener) {
        // notifyStartShow is reported before the checks; a missing ad or an unavailable activity
        // then gives an Err code to the passed listener.
        notifyStartShow();
        if (fullScreenAd == null) {
            listener.onAdShowError(Err.AD_SHOW_FAIL_NO_OBJECT.code, Err.AD_SHOW_FAIL_NO_OBJECT.msg);
        } else {
            if (!ActivityUtils.isAvailable(activity)) {
                listener.onAdShowError(Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.code, Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.msg);
            } else {
                // The interaction listener is set before showFullScreenVideoAd so that show events
                // are captured.
                fullScreenAd.setFullScreenVideoAdInteractionListener(new TtInteractionListener(listener));
                fullScreenAd.showFullScreenVideoAd(activity);
            }
        }
    }

    @Override
    public void show(Activity activity, String scenario, AdInterstitialResponse.AdInterstitialInteractionListener listener) {
        adInfo.scenario = scenario;
        show(activity, listener);
    }
}
