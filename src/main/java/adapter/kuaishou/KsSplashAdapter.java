/*
 * Loads and shows a splash ad through KsAdSDK, and the adapter itself is returned to the host as
 * the AdSplashResponse. startLoad checks the load manager and the numeric unit id, reports the
 * request, and loads with a scene holding only the code id. It stores the returned
 * KsSplashScreenAd in splashAd before notifyLoaded. show checks that ad and the host activity,
 * then fills the container with the SDK view wired to a KsSplashListener.
 */
package adapter.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.qb.adsdk.callback.AdSplashResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.util.ActivityUtils;

import ad.core.platform.BaseAdAdapter;

public class KsSplashAdapter extends BaseAdAdapter<AdSplashResponse.AdSplashInteractionListener, AdSplashResponse> implements AdSplashResponse {

    public KsSplashScreenAd splashAd;

    @Override
    public void startLoad() {
        QBAdLog.d("ksSplashAdapter load unitId {} timeout {}", adInfo.unitId, getTimeout());

        // A missing load manager, or a unit id that is not a non-zero long, fails with -98 before
        // notifyRequest.
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager == null) {
            notifyError(-98, "\u5e7f\u544a\u914d\u7f6e\u4ee3\u7801\u4f4did\u5f02\u5e38");
            return;
        }

        long adCodeId = 0L;
        try {
            adCodeId = Long.parseLong(adInfo.unitId);
        } catch (Exception e) {
        }

        if (adCodeId == 0L) {
            notifyError(-98, "\u5e7f\u544a\u914d\u7f6e\u4ee3\u7801\u4f4did\u5f02\u5e38");
            return;
        }

        notifyRequest();

        // Only the code id is set. Unlike the other Ks adapters, no size, count or extras are
        // passed.
        KsScene scene = new KsScene.Builder(adCodeId).build();
        loadManager.loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                QBAdLog.d("ksSplashAdapter onError code({}) message({}) = ", code, msg);
                if (listener != null) listener.onError(adInfo.unitId, code, msg);
            }

            @Override
            public void onRequestResult(int adNumber) {
                // Only logged. The ad arrives through onSplashScreenAdLoad.
                QBAdLog.d("ksSplashAdapter onRequestResult {}", adNumber);
            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                QBAdLog.d("ksSplashAdapter onSplashScreenAdLoad {}", ksSplashScreenAd);

                // A null ad goes to the listener with a null unit id and code -99, and splashAd is
                // left as it was.
                if (ksSplashScreenAd == null) {
                    if (listener != null) listener.onError(null, -99, "\u6ca1\u6709\u5e7f\u544a");
                    return;
                }

                splashAd = ksSplashScreenAd;
                notifyLoaded(KsSplashAdapter.this);
            }
        });
    }

    @Override
    public void sendLossNotification(int winPrice, int lossReason, String adId) {
        // Forwards to the base listener when one is set, then reports the loss to the held ad.
        // lossReason 1 is sent as type 2 and any other value as 0.
        if (listener != null) {
            listener.sendLossNotification(winPrice, lossReason, adId);
        }

        if (splashAd != null) {
            AdExposureFailedReason reason = new AdExposureFailedReason();
            reason.winEcpm = winPrice;
            int adnType = 0;
            if (lossReason == 1) {
                adnType = 2;
            }
            splashAd.reportAdExposureFailed(adnType, reason);
        }
    }

    @Override
    public void sendWinNotification(int ecpm) {
        if (listener != null) {
            listener.sendWinNotification(ecpm);
        }

        if (splashAd != null) {
            splashAd.setBidEcpm(ecpm);
        }
    }

    @Override
    public int getECPM() {
        // 0 until a splash ad is loaded.
        return splashAd != null ? splashAd.getECPM() : 0;
    }

    @Override
    public void show(final ViewGroup viewGroup, AdSplashInteractionListener listener) {
        // notifyStartShow runs before the checks, so it is called even when the ad is missing or
        // not enabled.
        notifyStartShow();
        if (splashAd == null) {
            listener.onAdShowError(Err.AD_SHOW_FAIL_NO_OBJECT.code, Err.AD_SHOW_FAIL_NO_OBJECT.msg);
            return;
        }

        if (!splashAd.isAdEnable()) {
            listener.onAdShowError(Err.AD_SHOW_NOT_VALID.code, Err.AD_SHOW_NOT_VALID.msg);
            return;
        }

        Context context = viewGroup.getContext();
        // Only an Activity context is checked, and other context types skip the check. If
        // ActivityUtils reports the activity unavailable, show returns with nothing attached and
        // no callback.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!ActivityUtils.isAvailable(activity)) {
                return;
            }
        }

        // The view is tied to a KsSplashListener wrapping this call's listener, so this splash's
        // events go to it.
        View splashView = splashAd.getView(context, new KsSplashListener(listener));

        // The container is emptied, so the splash view becomes its only child and fills it in both
        // directions.
        viewGroup.removeAllViews();

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        splashView.setLayoutParams(layoutParams);
        viewGroup.addView(splashView); //将返回的View添加到指定布局中
    }

    @Override
    public boolean show(ViewGroup viewGroup, String scenario, AdSplashInteractionListener listener) {
        // The scenario stays on adInfo. The result is true whatever the inner show did, including
        // its early returns.
        adInfo.scenario = scenario;
        show(viewGroup, listener);
        return true;
    }

}
