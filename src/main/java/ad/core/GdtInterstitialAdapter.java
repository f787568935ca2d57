/*
 * Loads and shows a GDT unified interstitial ad for one unit, reporting load progress through the
 * BaseAdAdapter notify methods. startLoad requires an Activity context, builds the ad with a
 * listener and calls loadAD. Success is reported from onRenderSuccess, and failure from onNoAD or
 * onRenderFail. The rendered flag is shared between load callbacks. show must come after a
 * successful load, because it needs gdtAd and installs the listener that exposure, click and close
 * events are forwarded to. Bidding results are passed both to the adapter's listener and to the
 * GDT ad.
 */
package ad.core;

import android.app.Activity;

import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.util.ActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.concurrent.atomic.AtomicBoolean;

import ad.core.platform.BaseAdAdapter;

/**
 * Interstitial adapter where loading counts as done only after render succeeds. Show-time events
 * go to interactionListener, which is set on each successful show.
 */
public class GdtInterstitialAdapter extends BaseAdAdapter<AdInterstitialResponse.AdInterstitialInteractionListener, AdInterstitialResponse> implements AdInterstitialResponse {

    public UnifiedInterstitialAD gdtAd;
    public AtomicBoolean rendered = new AtomicBoolean(false);
    public AdInterstitialResponse.AdInterstitialInteractionListener interactionListener;

    @Override
    public void startLoad() {
        // context ， 必须是actiivty才行
        QBAdLog.d("GDTInterstitialAdapter load unitId {} timeout {}", adInfo.unitId, getTimeout());
        // A non-Activity context fails with code -400 before notifyRequest, so no request stage is
        // reported for it.
        if (!(context instanceof Activity)) {
            notifyError(-400, "不支持非Activity请求广告");
            return;
        }
        notifyRequest();
        // interactionListener is null until show, so exposure, click and close events before a show are
        // dropped.
        gdtAd = new UnifiedInterstitialAD((Activity) context, adInfo.unitId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                QBAdLog.d("GDTInterstitialAdapter onADReceive");
            }

            @Override
            public void onVideoCached() {
                QBAdLog.d("GDTInterstitialAdapter onVideoCached");
            }

            @Override
            public void onNoAD(AdError error) {
                int code = error.getErrorCode();
                String msg = error.getErrorMsg();
                QBAdLog.d("GDTInterstitialAdapter onError code({}) message({}) = ", code, msg);
                notifyError(code, msg);
            }

            @Override
            public void onADOpened() {
                QBAdLog.d("GDTInterstitialAdapter onADOpened");
            }

            @Override
            public void onADExposure() {
                QBAdLog.d("GDTInterstitialAdapter onADExposure");
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
            }

            @Override
            public void onADClicked() {
                QBAdLog.d("GDTInterstitialAdapter onADClicked");
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }

            @Override
            public void onADLeftApplication() {
                QBAdLog.d("GDTInterstitialAdapter onADLeftApplication");
            }

            @Override
            public void onADClosed() {
                QBAdLog.d("GDTInterstitialAdapter onADClosed");
                if (interactionListener != null) {
                    interactionListener.onAdDismiss();
                }
            }

            @Override
            public void onRenderSuccess() {
                QBAdLog.d("GDTInterstitialAdapter onRenderSuccess");
                // getAndSet makes only the first render success call notifyLoaded; a repeated
                // onRenderSuccess is logged and ignored.
                if (!rendered.getAndSet(true)) {
                    notifyLoaded(GdtInterstitialAdapter.this);
                }
            }

            @Override
            public void onRenderFail() {
                QBAdLog.d("GDTInterstitialAdapter onRenderFail");
                // Render failure has no SDK error object, so a fixed code -1 and the message
                // onRenderFail are reported.
                int code = -1;
                String msg = "onRenderFail";
                QBAdLog.d("GDTInterstitialAdapter onRenderFail code({}) message({}) = ", code, msg);
                notifyError(code, msg);
            }
        });
        // Video options, autoplay policy 0 and not muted, are set on the ad before loadAD starts
        // the request.
        gdtAd.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(false).build());
        gdtAd.loadAD();
    }

    @Override
    public void destroy() {
        if (gdtAd != null) {
            gdtAd.destroy();
        }
    }

    @Override
    public int getECPM() {
        // Until startLoad has built the ad, eCPM is reported as 0.
        if (gdtAd != null) {
            return gdtAd.getECPM();
        }
        return 0;
    }

    @Override
    public void sendLossNotification(int lossPrice, int lossReason, String winnerAdnId) {
        // Loss details go to the adapter's listener first, then to the GDT ad; either one is
        // skipped when null.
        if (listener != null) {
            listener.sendLossNotification(lossPrice, lossReason, winnerAdnId);
        }
        if (gdtAd != null) {
            gdtAd.sendLossNotification(lossPrice, lossReason, winnerAdnId);
        }
    }

    @Override
    public void sendWinNotification(int secPrice) {
        if (listener != null) {
            listener.sendWinNotification(secPrice);
        }
        if (gdtAd != null) {
            gdtAd.sendWinNotification(secPrice);
        }
    }

    @Override
    public void show(Activity activity, AdInterstitialResponse.AdInterstitialInteractionListener listener) {
        // notifyStartShow runs before any check, so a show attempt is reported even when it ends
        // in a show error.
        notifyStartShow();
        if (gdtAd == null) {
            listener.onAdShowError(Err.AD_SHOW_FAIL_NO_OBJECT.code, Err.AD_SHOW_FAIL_NO_OBJECT.msg);
        } else {
            // Checks run in order: missing ad, unavailable activity, invalid ad. Each failure
            // reports its Err code to the passed listener, which must be non-null.
            if (!ActivityUtils.isAvailable(activity)) {
                // activity不可用，销毁自己并且返回错误
                gdtAd.destroy();
                listener.onAdShowError(Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.code, Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.msg);
            } else {
                if (!gdtAd.isValid()) {
                    listener.onAdShowError(Err.AD_SHOW_NOT_VALID.code, Err.AD_SHOW_NOT_VALID.msg);
                } else {
                    // The listener is stored before gdtAd.show so the exposure callback fired by
                    // showing can reach it.
                    this.interactionListener = listener;
                    gdtAd.show(activity);
                }
            }
        }
    }

    @Override
    public void show(Activity activity, String scenario, AdInterstitialResponse.AdInterstitialInteractionListener listener) {
        // The scenario is written into adInfo before delegating, so it is in place for the show
        // that follows.
        adInfo.scenario = scenario;
        show(activity, listener);
    }
}
