/*
 * Adapts a Baidu splash ad to the shared adapter contract. startLoad builds a fixed 360x640
 * request with extras and creates the SplashAd with an inline listener that turns Baidu callbacks
 * into notifyLoaded, notifyError and calls on interactionListener. show checks that the ad exists
 * and is ready, stores the caller's listener, then renders into the given container. Interaction
 * callbacks that arrive before show are dropped because interactionListener is still null. Bidding
 * results go to the adapter listener and are also reported to the SplashAd.
 */
package ad.baidu.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.qb.adsdk.callback.AdSplashResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;

import ad.core.platform.BaseAdAdapter;

public class BaiduSplashAdapter extends BaseAdAdapter<AdSplashResponse.AdSplashInteractionListener, AdSplashResponse> implements AdSplashResponse {
    /**
     * Set by startLoad; show and both bidding notices check it for null before use.
     */
    public SplashAd splashAd;
    /**
     * Assigned only by show after both checks pass; every interaction callback reads it at event
     * time and skips forwarding while it is null.
     */
    public AdSplashInteractionListener interactionListener;

    @Override
    public void startLoad() {
        QBAdLog.d("BdSplashAdapter load unitId {} timeout {}", adInfo.unitId, getTimeout());
        // Reports the request to the base adapter before the SDK object is built and loaded.
        notifyRequest();
        RequestParameters.Builder paramBuilder = new RequestParameters.Builder();
        paramBuilder.setHeight(640).setWidth(360);
        // The adapter timeout travels as a string extra, so a timeout of 3000 is sent as "3000".
        paramBuilder.addExtra("timeout", String.valueOf(getTimeout()));
        paramBuilder.addExtra("fetchAd", "false");
        paramBuilder.addExtra("displayDownloadInfo", "true");
        paramBuilder.addExtra("use_dialog_frame", "true");
        // The anonymous listener reads interactionListener when each event fires, so a listener
        // set later by show is still reached.
        splashAd = new SplashAd(context, adInfo.unitId, paramBuilder.build(), new SplashInteractionListener() {

            @Override
            public void onAdCacheSuccess() {
            }

            @Override
            public void onAdCacheFailed() {
            }

            @Override
            public void onADLoaded() {
                QBAdLog.d("BdSplashAdapter onADLoaded");
                // The adapter itself is the loaded response, since it implements AdSplashResponse.
                notifyLoaded(BaiduSplashAdapter.this);
            }

            @Override
            public void onAdFailed(String reason) {
                // 广告失败回调
                QBAdLog.d("BdSplashAdapter onAdFailed {}", reason);
                // Baidu supplies only a reason string, so it is reported with a fixed code of -1.
                notifyError(-1, reason);
            }

            @Override
            public void onAdPresent() {
                QBAdLog.d("BdSplashAdapter onAdPresent");
                // 展示成功
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
            }

            @Override
            public void onLpClosed() {
                // 应用详情页关闭的回调
                QBAdLog.d("BdSplashAdapter onLpClosed");
                if (interactionListener != null) {
                    interactionListener.onAdDismiss();
                }
            }

            @Override
            public void onAdDismissed() {
                QBAdLog.d("BdSplashAdapter onAdDismissed");
                if (interactionListener != null) {
                    interactionListener.onAdDismiss();
                }
            }

            @Override
            public void onAdClick() {
                QBAdLog.d("BdSplashAdapter onAdClick");
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }
        });
        splashAd.load();
    }


    @Override
    public void sendLossNotification(int winnerPrice, int lossReason, String winnerAdnId) {
        if (listener != null) {
            listener.sendLossNotification(winnerPrice, lossReason, winnerAdnId);
        }

        if (splashAd != null) {
            // The loss notice sends the fixed value "203" to the SDK whatever lossReason or
            // winnerPrice were.
            splashAd.biddingFail("203");
        }
    }

    @Override
    public void sendWinNotification(int price) {
        if (listener != null) {
            listener.sendWinNotification(price);
        }
        if (splashAd != null) {
            // The winning price goes to the SDK as a decimal string, e.g. 120 becomes "120".
            splashAd.biddingSuccess(String.valueOf(price));
        }
    }

    @Override
    public int getECPM() {
        String ecpm = splashAd.getECPMLevel();
        if (TextUtils.isEmpty(ecpm)) {
            return 0;
        }
        return Integer.valueOf(ecpm);
    }

    @Override
    public void show(ViewGroup viewGroup, final AdSplashInteractionListener listener) {
        notifyStartShow();
        if (splashAd == null) {
            listener.onAdShowError(Err.AD_SHOW_FAIL_NO_OBJECT.code, Err.AD_SHOW_FAIL_NO_OBJECT.msg);
            return;
        }

        if (!splashAd.isReady()) {
            listener.onAdShowError(Err.AD_SHOW_NOT_VALID.code, Err.AD_SHOW_NOT_VALID.msg);
            return;
        }
        this.interactionListener = listener;
        splashAd.show(viewGroup);
    }

    @Override
    public boolean show(ViewGroup viewGroup, String scene, AdSplashInteractionListener listener) {
        // Stores the scene on adInfo first; always returns true, even when show reported an error
        // to the listener.
        adInfo.scenario = scene;
        show(viewGroup, listener);
        return true;
    }
}
