/*
 * Loads one Kuaishou interstitial ad and exposes the adapter itself as the AdInterstitialResponse.
 * startLoad checks the load manager and the numeric unit id, reports the request, and keeps the
 * first loaded ad in interstitialAd. show, getECPM and the bidding notices all read that field.
 * show attaches a KsInterstitialListener and plays with sound on when the ad exists and the
 * activity is available. Unlike the full video adapter, show does no enable check and returns
 * nothing, so failures reach only the listener.
 */
package adapter.kuaishou;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.util.ActivityUtils;

import ad.core.platform.BaseAdAdapter;

import java.util.List;

public class KsInterstitialAdapter extends BaseAdAdapter<AdInterstitialResponse.AdInterstitialInteractionListener, AdInterstitialResponse> implements AdInterstitialResponse  {
    /**
     * Null until onInterstitialAdLoad delivers a non-empty list; destroy leaves it set.
     */
    public KsInterstitialAd interstitialAd;

    @Override
    public void startLoad() {
        QBAdLog.d("KsInterstitialAdapter load unitId {} timeout {}", adInfo.unitId, getTimeout());
        KsLoadManager manager = KsAdSDK.getLoadManager();
        if (manager == null) {
            notifyError(-98, "广告配置代码位id异常");
            return;
        }
        // A failed parse leaves unitId at 0, so null, empty, non-numeric and "0" ids all end in
        // the -98 error.
        long unitId = 0;
        try {
            unitId = Long.parseLong(adInfo.unitId);
        } catch (Exception e) {

        }
        if (unitId == 0) {
            notifyError(-98, "广告配置代码位id异常");
            return;
        }
        notifyRequest();
        KsScene scene = new KsScene.Builder(unitId)
                .build();
        manager.loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                QBAdLog.d("KsInterstitialAdapter onError code({}) message({}) = ", errCode, errMsg);
                // SDK load errors go straight to the listener with the unit id instead of through
                // notifyError.
                if (listener != null) {
                    listener.onError(adInfo.unitId, errCode, errMsg);
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
                // The reported ad count is only logged; the ads arrive in onInterstitialAdLoad.
                QBAdLog.d("KsInterstitialAdapter onRequestResult {}", adNumber);

            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                QBAdLog.d("KsInterstitialAdapter onInterstitialAdLoad size" + (list == null ? 0 : list.size()));
                if (list == null || list.isEmpty()) {
                    notifyError(-30002, "暂无广告");
                    return;
                }
                // Only the first ad is kept, and the adapter itself is reported as the loaded
                // response.
                interstitialAd = list.get(0);
                notifyLoaded(KsInterstitialAdapter.this);
            }
        });
    }


    @Override
    public void sendLossNotification(int winnerPrice, int lossReason, String winnerAdnId) {
        if (listener != null) {
            listener.sendLossNotification(winnerPrice, lossReason, winnerAdnId);
        }
        if (interstitialAd != null) {
            AdExposureFailedReason reason = new AdExposureFailedReason();
            // lossReason 1 maps to SDK code 2 and any other value to 0; e.g. lossReason 3 with
            // winnerPrice 80 reports code 0 with winEcpm 80.
            reason.winEcpm = winnerPrice;
            int code;
            if (lossReason == 1) {
                code = 2;
            } else {
                code = 0;
            }
            interstitialAd.reportAdExposureFailed(code, reason);
        }
    }

    @Override
    public void sendWinNotification(int price) {
        if (listener != null) {
            listener.sendWinNotification(price);
        }
        if (interstitialAd != null) {
            interstitialAd.setBidEcpm(price);
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public int getECPM() {
        // Returns 0 until a load has succeeded.
        if (interstitialAd != null) {
            return interstitialAd.getECPM();
        }
        return 0;
    }

    @Override
    public void show(Activity activity, final AdInterstitialInteractionListener listener) {
        notifyStartShow();
        // Checks run in order: no ad, then activity unavailable; either sends its Err code and
        // message to the listener and stops.
        if (interstitialAd == null) {
            listener.onAdShowError(Err.AD_SHOW_FAIL_NO_OBJECT.code, Err.AD_SHOW_FAIL_NO_OBJECT.msg);
            return;
        }

        if (!ActivityUtils.isAvailable(activity)) {
            listener.onAdShowError(Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.code, Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.msg);
            return;
        }
        // Wraps the caller's listener anew on each show, so SDK events reach the latest caller.
        interstitialAd.setAdInteractionListener(new KsInterstitialListener(listener));
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                .videoSoundEnable(true)
                .build();
        interstitialAd.showInterstitialAd(activity, config);
    }

    @Override
    public void show(Activity activity, String scene, AdInterstitialInteractionListener listener) {
        // Stores the scene on adInfo before delegating to show.
        adInfo.scenario = scene;
        show(activity, listener);
    }
}
