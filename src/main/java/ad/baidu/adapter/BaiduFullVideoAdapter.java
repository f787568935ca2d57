/*
 * Adapts a full-screen video ad object from the ad SDK to the AdFullVideoResponse interface, so
 * the adapter itself is handed out as the loaded ad. startLoad creates the SDK ad with one
 * callback object. Load success and failure go to notifyLoaded and notifyError, while playback
 * callbacks are forwarded to interactionListener. That listener is stored only by a successful
 * show, so callbacks arriving before show are logged and dropped. Bidding results go to the inner
 * load listener first and then to the SDK ad.
 */
package ad.baidu.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.callback.AdLoadInnerListener;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.util.ActivityUtils;

import ad.core.platform.BaseAdAdapter;

public class BaiduFullVideoAdapter extends BaseAdAdapter<AdFullVideoResponse.AdFullVideoInteractionListener, AdFullVideoResponse>
        implements AdFullVideoResponse {
    /**
     * Created anew by each startLoad and null until then, which show checks before anything else.
     */
    public FullScreenVideoAd fullScreenAd;
    /**
     * Set only by show after every check passes and null before that, so each forwarding callback
     * null-checks it.
     */
    public AdFullVideoResponse.AdFullVideoInteractionListener interactionListener;


    @Override
    public void startLoad() {

        QBAdLog.d("BdFullVideoAdapter load unitId {} timeout {}", adInfo.unitId, getTimeout());
        // Reported before the SDK object is built, so the request is recorded even if construction
        // or loading fails.
        notifyRequest();

        fullScreenAd = new FullScreenVideoAd(context, adInfo.unitId, new FullScreenVideoAd.FullScreenVideoAdListener() {

            @Override
            public void playCompletion() {
                QBAdLog.d("BdFullVideoAdapter playCompletion");
                if (interactionListener != null) {
                    interactionListener.onVideoComplete();
                }
            }

            @Override
            public void onAdShow() {
                QBAdLog.d("BdFullVideoAdapter onAdShow");
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
            }

            @Override
            public void onAdClick() {
                QBAdLog.d("BdFullVideoAdapter onAdClick");
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }

            @Override
            public void onAdClose(float playScale) {
                // playScale is ignored, so any close becomes onAdDismiss whatever fraction was
                // played.
                QBAdLog.d("BdFullVideoAdapter onAdClose");
                if (interactionListener != null) {
                    interactionListener.onAdDismiss();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                QBAdLog.d("BdFullVideoAdapter onVideoDownloadFailed");
                if (interactionListener != null) {
                    // A download failure is reported as a show error with code -1 and an empty
                    // message, not as a load error.
                    interactionListener.onAdShowError(-1, "");
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                QBAdLog.d("BdFullVideoAdapter onVideoDownloadSuccess");
            }

            @Override
            public void onAdFailed(String message) {
                QBAdLog.d("BdFullVideoAdapter onAdFailed code({}) message({}) = ", -1, message);
                // The SDK supplies no code here, so -1 is used for both the log and notifyError.
                notifyError(-1, message);
            }

            @Override
            public void onAdLoaded() {
                QBAdLog.d("BdFullVideoAdapter onAdLoaded");
                // Passes this adapter as the loaded result, since the class itself implements
                // AdFullVideoResponse.
                notifyLoaded(BaiduFullVideoAdapter.this);
            }

            @Override
            public void onAdSkip(float playScale) {
                QBAdLog.d("BdFullVideoAdapter onAdSkip");
                if (interactionListener != null) {
                    interactionListener.onSkip();
                }
            }
        });
        // The callbacks were attached through the constructor above, so they are in place before
        // loading starts.
        fullScreenAd.load();
    }

    @Override
    public void sendLossNotification(int winPrice, int lossReason, String adnId) {
        AdLoadInnerListener<AdFullVideoResponse> innerListener = this.listener;
        if (innerListener != null) {
            innerListener.sendLossNotification(winPrice, lossReason, adnId);
        }
        if (fullScreenAd != null) {
            // The SDK is told of the loss with the fixed string "203"; winPrice, lossReason and
            // adnId reach only the inner listener.
            fullScreenAd.biddingFail("203");
        }
    }

    @Override
    public void sendWinNotification(int winPrice) {
        AdLoadInnerListener<AdFullVideoResponse> innerListener = this.listener;
        if (innerListener != null) {
            innerListener.sendWinNotification(winPrice);
        }
        if (fullScreenAd != null) {
            // The price is sent as its decimal string, for example 350 becomes "350".
            fullScreenAd.biddingSuccess(String.valueOf(winPrice));
        }
    }

    @Override
    public boolean show(Activity activity, AdFullVideoResponse.AdFullVideoInteractionListener listener) {
        notifyStartShow();
        if (fullScreenAd == null) {
            listener.onAdShowError(Err.AD_SHOW_FAIL_NO_OBJECT.code, Err.AD_SHOW_FAIL_NO_OBJECT.msg);
            return false;
        }
        if (!ActivityUtils.isAvailable(activity)) {
            listener.onAdShowError(Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.code, Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.msg);
            return false;
        }
        if (fullScreenAd.isReady()) {
            // Stored before show() so callbacks fired while showing find it.
            interactionListener = listener;
            fullScreenAd.show();
            return true;
        } else {
            listener.onAdShowError(Err.AD_SHOW_NOT_VALID.code, Err.AD_SHOW_NOT_VALID.msg);
            return false;
        }
    }

    @Override
    public boolean show(Activity activity, String scenario, AdFullVideoResponse.AdFullVideoInteractionListener listener) {
        // Writes the scenario into the shared adInfo before the normal show path runs.
        adInfo.scenario = scenario;
        return show(activity, listener);
    }

    @Override
    public int getECPM() {
        // Reads fullScreenAd directly, so this must be called after startLoad has created it.
        String eCPMLevel = fullScreenAd.getECPMLevel();
        if (TextUtils.isEmpty(eCPMLevel)) {
            return 0;
        }
        // Parses the level as a base-10 integer, for example "120" gives 120.
        return Integer.valueOf(eCPMLevel);
    }


}
