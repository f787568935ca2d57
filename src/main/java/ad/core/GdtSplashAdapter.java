/*
 * Fetches a splash ad with SplashAD under getTimeout() but does not display it. The ad is shown
 * later through show(). Load success reports the adapter itself via notifyLoaded; other errors go
 * to notifyError. Display events go to the interactionListener set in show. onNoAD code 4004 is
 * sent to that listener as a show error rather than a load error.
 */
package ad.core;

import android.view.ViewGroup;

import com.qb.adsdk.callback.AdSplashResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import ad.core.platform.BaseAdAdapter;

public class GdtSplashAdapter extends BaseAdAdapter<AdSplashResponse.AdSplashInteractionListener, AdSplashResponse> implements AdSplashResponse {

    /**
     * Null until startLoad runs. show(), getECPM and the bid notifications check for that.
     */
    public SplashAD splashAd;
    /**
     * Set at the start of show(). Callbacks that arrive earlier reach no one.
     */
    public AdSplashInteractionListener interactionListener;


    @Override
    public void startLoad() {
        QBAdLog.d("GDTSplashAdapter load unitId {} timeout {}", adInfo.unitId, getTimeout());
        notifyRequest();
        // The timeout is the last constructor argument. No Activity check is made here, unlike the
        // banner.
        splashAd = new SplashAD(context, adInfo.unitId, new SplashADListener() {
            @Override
            public void onADLoaded(long expireTimestamp) {
                QBAdLog.d("GDTSplashAdapter onADLoaded");
                notifyLoaded(GdtSplashAdapter.this);
            }

            @Override
            public void onNoAD(AdError adError) {
                int code = adError.getErrorCode();
                String msg = adError.getErrorMsg();
                QBAdLog.d("GDTSplashAdapter onNoAD code({}) message({}) = ", code, msg);
                // Code 4004 is reported only as a show error, and only if show() has already set
                // the listener. Otherwise it is dropped and no load error is raised.
                if (code == 4004) {
                    if (interactionListener != null) {
                        interactionListener.onAdShowError(code, msg);
                    }
                } else {
                    notifyError(code, msg);
                }
            }

            @Override
            public void onADExposure() {
                QBAdLog.d("GDTSplashAdapter onADExposure");
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
            }

            // Present and tick events are only logged; dismiss and exposure are forwarded.
            @Override
            public void onADPresent() {
                QBAdLog.d("GDTSplashAdapter onADPresent");
            }

            @Override
            public void onADClicked() {
                QBAdLog.d("GDTSplashAdapter onADClicked");
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                QBAdLog.d("GDTSplashAdapter onADTick");
            }

            @Override
            public void onADDismissed() {
                QBAdLog.d("GDTSplashAdapter onADDismissed");
                if (interactionListener != null) {
                    interactionListener.onAdDismiss();
                }
            }
        }, getTimeout());
        // fetchAdOnly loads without displaying. Display waits for showAd in show().
        splashAd.fetchAdOnly();
    }

    @Override
    public int getECPM() {
        if (splashAd != null) {
            return splashAd.getECPM();
        }
        return 0;
    }

    @Override
    public void sendLossNotification(int winnerPrice, int adxType, String adnId) {
        // The base listener is told first, then the SDK object. Either may be null.
        if (listener != null) {
            listener.sendLossNotification(winnerPrice, adxType, adnId);
        }
        if (splashAd != null) {
            splashAd.sendLossNotification(winnerPrice, adxType, adnId);
        }
    }

    @Override
    public void sendWinNotification(int price) {
        if (listener != null) {
            listener.sendWinNotification(price);
        }
        if (splashAd != null) {
            splashAd.sendWinNotification(price);
        }
    }

    @Override
    public void show(ViewGroup parent, AdSplashInteractionListener listener) {
        // notifyStartShow runs before the checks, so a show attempt is recorded even when it ends
        // in an error.
        notifyStartShow();
        interactionListener = listener;
        // splashAd is null if startLoad never ran. That case and an invalid ad are each reported
        // to the given listener with their own Err, and nothing is shown.
        if (splashAd == null) {
            Err error = Err.AD_SHOW_FAIL_NO_OBJECT;
            listener.onAdShowError(error.code, error.msg);
            return;
        }
        if (!splashAd.isValid()) {
            Err error = Err.AD_SHOW_NOT_VALID;
            listener.onAdShowError(error.code, error.msg);
            return;
        }
        splashAd.showAd(parent);
    }

    @Override
    public boolean show(ViewGroup parent, String triggerEvent, AdSplashInteractionListener listener) {
        // triggerEvent is stored as the scenario before delegating. The method returns true even
        // when show reports an error through the listener.
        adInfo.scenario = triggerEvent;
        show(parent, listener);
        return true;
    }
}
