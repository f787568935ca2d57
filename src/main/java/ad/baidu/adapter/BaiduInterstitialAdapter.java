/*
 * Wraps an express interstitial ad from the ad SDK as an AdInterstitialResponse, with the adapter
 * itself returned as the loaded ad. startLoad builds the SDK ad, attaches one listener and then
 * loads. A load result goes to notifyLoaded, while load failures and no-fill go straight to the
 * inner listener's onError with the unit id. Interaction callbacks are forwarded to
 * interactionListener, which show sets only after its checks pass. destroy releases the SDK ad,
 * and bidding results go to the inner listener and then to the SDK ad.
 */
package ad.baidu.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.callback.AdLoadInnerListener;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.util.ActivityUtils;

import ad.core.platform.BaseAdAdapter;

public class BaiduInterstitialAdapter extends BaseAdAdapter<AdInterstitialResponse.AdInterstitialInteractionListener, AdInterstitialResponse>
        implements AdInterstitialResponse {

    /**
     * Null until startLoad and replaced on each load.
     */
    public ExpressInterstitialAd interstitialAd;
    /**
     * Stays null until a successful show, so exposure, click and close arriving before that are
     * only logged.
     */
    public AdInterstitialResponse.AdInterstitialInteractionListener interactionListener;


    @Override
    public void startLoad() {

        QBAdLog.d("BdInterstitialAdapter load unitId {} timeout {}", adInfo.unitId, getTimeout());
        notifyRequest();

        interstitialAd = new ExpressInterstitialAd(context, adInfo.unitId);
        // The listener is attached before load() below, so no callback of this request is missed.
        interstitialAd.setLoadListener(new ExpressInterstitialListener() {

            @Override
            public void onADLoaded() {
                QBAdLog.d("BdInterstitialAdapter onADLoaded");
                notifyLoaded(BaiduInterstitialAdapter.this);
            }

            @Override
            public void onAdFailed(int code, String message) {
                QBAdLog.d("BdInterstitialAdapter onAdFailed code[{}] message[{}]", code, message);
                // The SDK's own code and message are passed on unchanged, keyed by the unit id;
                // with no load listener set the failure is only logged.
                if (listener != null) {
                    listener.onError(adInfo.unitId, code, message);
                }
            }

            @Override
            public void onNoAd(int code, String message) {
                QBAdLog.d("BdInterstitialAdapter onNoAd code[{}] message[{}]", code, message);
                if (listener != null) {
                    // No-fill is reported exactly like a load failure.
                    listener.onError(adInfo.unitId, code, message);
                }
            }

            @Override
            public void onAdClick() {
                QBAdLog.d("BdInterstitialAdapter onAdClick");
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }

            @Override
            public void onAdClose() {
                QBAdLog.d("BdInterstitialAdapter onAdClose");
                if (interactionListener != null) {
                    interactionListener.onAdDismiss();
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                QBAdLog.d("BdInterstitialAdapter onVideoDownloadSuccess");
            }

            @Override
            public void onLpClosed() {
                // A landing page close is logged only, with no event forwarded.
                QBAdLog.d("BdInterstitialAdapter onLpClosed");
            }

            @Override
            public void onADExposed() {
                QBAdLog.d("BdInterstitialAdapter onADExposed");
                if (interactionListener != null) {
                    // Exposure, not the show() call, is what triggers onAdShow.
                    interactionListener.onAdShow();
                }
            }

            // Cache success and cache failure are both ignored.
            @Override
            public void onAdCacheSuccess() {

            }

            @Override
            public void onAdCacheFailed() {

            }

            @Override
            public void onVideoDownloadFailed() {
                QBAdLog.d("BdInterstitialAdapter onVideoDownloadFailed");
            }

            @Override
            public void onADExposureFailed() {
                // An exposure failure is logged only; the show-time listener is not told.
                QBAdLog.d("BdInterstitialAdapter onADExposureFailed");
            }
        });

        interstitialAd.load();
    }

    @Override
    public void sendLossNotification(int winPrice, int lossReason, String adnId) {
        AdLoadInnerListener<AdInterstitialResponse> innerListener = this.listener;
        if (innerListener != null) {
            innerListener.sendLossNotification(winPrice, lossReason, adnId);
        }
        if (interstitialAd != null) {
            // The loss goes to the SDK as the fixed string "203"; the price, reason and network id
            // reach only the inner listener.
            interstitialAd.biddingFail("203");
        }
    }

    @Override
    public void sendWinNotification(int winPrice) {
        AdLoadInnerListener<AdInterstitialResponse> innerListener = this.listener;
        if (innerListener != null) {
            innerListener.sendWinNotification(winPrice);
        }
        if (interstitialAd != null) {
            // The win price is sent as a decimal string, for example 500 becomes "500".
            interstitialAd.biddingSuccess(String.valueOf(winPrice));
        }
    }

    @Override
    public void destroy() {
        // Does nothing if startLoad never ran.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public int getECPM() {
        // Needs interstitialAd to exist, so call this only after startLoad. An empty or null level
        // gives 0; otherwise the string is parsed as a base-10 integer, for example "80" gives 80.
        String eCPMLevel = interstitialAd.getECPMLevel();
        if (TextUtils.isEmpty(eCPMLevel)) {
            return 0;
        }
        return Integer.valueOf(eCPMLevel);
    }

    @Override
    public void show(Activity activity, AdInterstitialResponse.AdInterstitialInteractionListener listener) {
        notifyStartShow();
        if (interstitialAd == null) {
            listener.onAdShowError(Err.AD_SHOW_FAIL_NO_OBJECT.code, Err.AD_SHOW_FAIL_NO_OBJECT.msg);
            return;
        }
        if (!ActivityUtils.isAvailable(activity)) {
            listener.onAdShowError(Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.code, Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.msg);
            return;
        }
        if (!interstitialAd.isReady()) {
            listener.onAdShowError(Err.AD_SHOW_NOT_VALID.code, Err.AD_SHOW_NOT_VALID.msg);
            return;
        }
        // Stored before showing so the exposure callback can reach it.
        interactionListener = listener;
        // This SDK show call takes the Activity, unlike the full-video one.
        interstitialAd.show(activity);
    }

    @Override
    public void show(Activity activity, String scenario, AdInterstitialResponse.AdInterstitialInteractionListener listener) {
        // Changes the scenario on the shared adInfo, then runs the same checks.
        adInfo.scenario = scenario;
        show(activity, listener);
    }


}
