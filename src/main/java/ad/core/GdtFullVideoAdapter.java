/*
 * Adapts the library's UnifiedInterstitialAD full-screen video to the SDK's AdFullVideoResponse.
 * startLoad needs an Activity context; it creates the ad with a listener that turns load results
 * into notifyLoaded or notifyError, then starts loading. show later checks the ad and the
 * activity, stores the interaction listener and displays the ad. Exposure, click and close events
 * from the library go to that stored listener, and bidding win or loss notices go to both the base
 * listener and the ad.
 */
package ad.core;

import android.app.Activity;

import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.util.ActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import ad.core.platform.BaseAdAdapter;

public class GdtFullVideoAdapter extends BaseAdAdapter<AdFullVideoResponse.AdFullVideoInteractionListener, AdFullVideoResponse> implements AdFullVideoResponse {

    public UnifiedInterstitialAD fullScreenAd;
    /**
     * Only a show call that passes all its checks sets this. The exposure, click and close
     * callbacks use it without a null check, so those events assume show has already succeeded.
     */
    public AdFullVideoResponse.AdFullVideoInteractionListener interactionListener;

    public GdtFullVideoAdapter() {
    }

    @Override
    public void startLoad() {
        QBAdLog.d("GDTFullVideoAdapter load unitId {}", adInfo.unitId);
        // A non-Activity context fails at once with code -400 and fullScreenAd is not assigned
        // here.
        if (!(context instanceof Activity)) {
            notifyError(-400, "不支持非Activity请求广告");
            return;
        }
        Activity activity = (Activity) context;
        notifyRequest();
        fullScreenAd = new UnifiedInterstitialAD(activity, adInfo.unitId, new UnifiedInterstitialADListener() {

            @Override
            public void onADReceive() {
                QBAdLog.d("GDTFullVideoAdapter onADReceive");
                // Loading is reported as done when the ad is received, before onVideoCached fires.
                notifyLoaded(GdtFullVideoAdapter.this);
            }

            @Override
            public void onVideoCached() {
                QBAdLog.d("GDTFullVideoAdapter onVideoCached");
            }

            @Override
            public void onNoAD(AdError adError) {
                int code = adError.getErrorCode();
                String message = adError.getErrorMsg();
                QBAdLog.d("GDTFullVideoAdapter onError code({}) message({}) = ", code, message);
                notifyError(code, message);
            }

            @Override
            public void onADOpened() {
                QBAdLog.d("GDTFullVideoAdapter onADOpened");
            }

            @Override
            public void onADExposure() {
                QBAdLog.d("GDTFullVideoAdapter onADExposure");
                interactionListener.onAdShow();
            }

            @Override
            public void onADClicked() {
                QBAdLog.d("GDTFullVideoAdapter onADClicked");
                interactionListener.onAdClick();
            }

            @Override
            public void onADLeftApplication() {
                QBAdLog.d("GDTFullVideoAdapter onADLeftApplication");
            }

            @Override
            public void onADClosed() {
                QBAdLog.d("GDTFullVideoAdapter onADClosed");
                interactionListener.onAdDismiss();
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {
                // A render failure is forwarded only when show has already stored a listener.
                if (interactionListener != null) {
                    interactionListener.onAdShowError(Err.AD_SHOW_ERROR.code, "ylh-" + Err.AD_SHOW_ERROR.msg);
                }
            }


        });
        // Video plays with sound; the options are set before loadFullScreenAD starts the request.
        fullScreenAd.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(false).build());
        fullScreenAd.loadFullScreenAD();
    }

    @Override
    public boolean show(Activity activity, AdFullVideoResponse.AdFullVideoInteractionListener interactionListener) {
        // The start of show is notified even when a check below fails. The checks run in order: ad
        // object, activity availability, ad validity.
        notifyStartShow();
        if (fullScreenAd == null) {
            interactionListener.onAdShowError(Err.AD_SHOW_FAIL_NO_OBJECT.code, Err.AD_SHOW_FAIL_NO_OBJECT.msg);
            return false;
        }
        if (!ActivityUtils.isAvailable(activity)) {
            interactionListener.onAdShowError(Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.code, Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.msg);
            return false;
        }
        if (!fullScreenAd.isValid()) {
            interactionListener.onAdShowError(Err.AD_SHOW_NOT_VALID.code, Err.AD_SHOW_NOT_VALID.msg);
            return false;
        }
        this.interactionListener = interactionListener;
        fullScreenAd.showFullScreenAD(activity);
        return true;
    }

    @Override
    public int getECPM() {
        if (fullScreenAd != null) {
            return fullScreenAd.getECPM();
        }
        return 0;
    }

    @Override
    public boolean show(Activity activity, String scene, AdFullVideoResponse.AdFullVideoInteractionListener interactionListener) {
        // The scene is kept in adInfo.scenario, then the plain show runs.
        adInfo.scenario = scene;
        return show(activity, interactionListener);
    }

    @Override
    public void sendLossNotification(int winnerPrice, int lossReason, String winnerAdnId) {
        if (listener != null) {
            listener.sendLossNotification(winnerPrice, lossReason, winnerAdnId);
        }
        if (fullScreenAd != null) {
            fullScreenAd.sendLossNotification(winnerPrice, lossReason, winnerAdnId);
        }
    }

    @Override
    public void sendWinNotification(int price) {
        if (listener != null) {
            listener.sendWinNotification(price);
        }
        if (fullScreenAd != null) {
            fullScreenAd.sendWinNotification(price);
        }
    }

}
