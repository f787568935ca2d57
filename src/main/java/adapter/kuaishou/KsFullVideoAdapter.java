/*
 * Loads one Kuaishou full-screen video ad and exposes the adapter itself as the
 * AdFullVideoResponse. startLoad checks the load manager and the numeric unit id, reports the
 * request, and keeps the first ad from the load callback in fullScreenAd. show, getECPM and the
 * bidding notices all read that field, so they act only after a successful load. show attaches a
 * KsFullVideoListener and plays the video with sound on when the ad exists, the activity is
 * available and the ad is enabled.
 */
package adapter.kuaishou;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.util.ActivityUtils;

import ad.core.platform.BaseAdAdapter;

import java.util.List;

public class KsFullVideoAdapter extends BaseAdAdapter<AdFullVideoResponse.AdFullVideoInteractionListener, AdFullVideoResponse> implements AdFullVideoResponse {
    /**
     * Null until onFullScreenVideoAdLoad delivers a non-empty list.
     */
    public KsFullScreenVideoAd fullScreenAd;

    @Override
    public void startLoad() {
        QBAdLog.d("KsFullVideoAdapter load unitId {} timeout {}", adInfo.unitId, getTimeout());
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
        manager.loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                QBAdLog.d("KsFullVideoAdapter onError code({}) message({}) = ", errCode, errMsg);
                if (listener != null) {
                    // SDK load errors go straight to the listener with the unit id instead of
                    // through notifyError.
                    listener.onError(adInfo.unitId, errCode, errMsg);
                }
            }

            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {
                // This result callback is only logged; the ad is taken from
                // onFullScreenVideoAdLoad.
                QBAdLog.d("KsFullVideoAdapter onFullScreenVideoResult");
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                QBAdLog.d("KsFullVideoAdapter onFullScreenVideoAdLoad size" + (list == null ? 0 : list.size()));
                if (list == null || list.isEmpty()) {
                    notifyError(-30002, "暂无广告");
                    return;
                }
                // Only the first ad is kept, and the adapter itself is reported as the loaded
                // response.
                fullScreenAd = list.get(0);
                notifyLoaded(KsFullVideoAdapter.this);
            }
        });
    }


    @Override
    public void sendLossNotification(int winnerPrice, int lossReason, String winnerAdnId) {
        if (listener != null) {
            listener.sendLossNotification(winnerPrice, lossReason, winnerAdnId);
        }
        if (fullScreenAd != null) {
            AdExposureFailedReason reason = new AdExposureFailedReason();
            // lossReason 1 maps to SDK code 2 and any other value to 0; e.g. lossReason 1 with
            // winnerPrice 500 reports code 2 with winEcpm 500.
            reason.winEcpm = winnerPrice;
            int code;
            if (lossReason == 1) {
                code = 2;
            } else {
                code = 0;
            }
            fullScreenAd.reportAdExposureFailed(code, reason);
        }
    }

    @Override
    public void sendWinNotification(int price) {
        if (listener != null) {
            listener.sendWinNotification(price);
        }
        if (fullScreenAd != null) {
            // The winning price is set on the ad as its bid ECPM.
            fullScreenAd.setBidEcpm(price);
        }
    }


    @Override
    public int getECPM() {
        // Returns 0 until a load has succeeded.
        if (fullScreenAd != null) {
            return fullScreenAd.getECPM();
        }
        return 0;
    }

    @Override
    public boolean show(Activity activity, final AdFullVideoInteractionListener listener) {
        notifyStartShow();
        // The first failing check picks err, in order: no ad, activity unavailable, ad not
        // enabled; it is then sent to onAdShowError and false is returned.
        Err err;
        if (fullScreenAd == null) {
            err = Err.AD_SHOW_FAIL_NO_OBJECT;
        } else if (!ActivityUtils.isAvailable(activity)) {
            err = Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE;
        } else if (fullScreenAd.isAdEnable()) {
            // Wraps the caller's listener anew on each show, so SDK events reach the latest
            // caller.
            fullScreenAd.setFullScreenVideoAdInteractionListener(new KsFullVideoListener(listener));
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                    .videoSoundEnable(true)
                    .build();
            fullScreenAd.showFullScreenVideoAd(activity, config);
            return true;
        } else {
            err = Err.AD_SHOW_NOT_VALID;
        }
        listener.onAdShowError(err.code, err.msg);
        return false;
    }

    @Override
    public boolean show(Activity activity, String scene, AdFullVideoInteractionListener listener) {
        adInfo.scenario = scene;
        // Stores the scene on adInfo and passes the show result through unchanged.
        return show(activity, listener);
    }
}
