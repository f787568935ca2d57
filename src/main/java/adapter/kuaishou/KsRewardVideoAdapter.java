/*
 * Loads and shows one rewarded video ad through KsAdSDK, and the adapter itself is the
 * AdRewarResponse handed to the host. startLoad checks the load manager and the numeric unit id,
 * reports the request, and builds a scene carrying reward callback extras. On success it keeps the
 * first returned ad in rewardVideoAd and then calls notifyLoaded. show runs a chain of checks on
 * that ad and the activity, then attaches a KsRewardVideoListener and plays the video.
 */
package adapter.kuaishou;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.qb.adsdk.callback.AdRewarResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.util.ActivityUtils;

import ad.core.platform.BaseAdAdapter;

import java.util.HashMap;
import java.util.List;

public class KsRewardVideoAdapter extends BaseAdAdapter<AdRewarResponse.AdRewardInteractionListener, AdRewarResponse> implements AdRewarResponse {

    public KsRewardVideoAd rewardVideoAd;

    @Override
    public void startLoad() {
        QBAdLog.d("KsRewardVideoAdapter load unitId {}", adInfo.unitId);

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

        // 设置激励广告附加信息
        String thirdUserId = adParam == null ? "" : adParam.codeId; // 第三方用户id
        String extra = adParam == null ? "" : adParam.extra;
        // Both keys are always present. With no adParam each maps to an empty string. Otherwise
        // thirdUserId takes adParam.codeId and extraData takes adParam.extra.
        HashMap<String, String> rewardCallbackExtraData = new HashMap<>(2);
        rewardCallbackExtraData.put("thirdUserId", thirdUserId);
        rewardCallbackExtraData.put("extraData", extra);
        KsScene scene = new KsScene.Builder(adCodeId)
                .screenOrientation(1) // 设置竖屏
                .rewardCallbackExtraData(rewardCallbackExtraData)
                .build();

        loadManager.loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                QBAdLog.d("ksSplashAdapter onError code({}) message({}) = ", code, msg);
                if (listener != null) listener.onError(adInfo.unitId, code, msg);
            }

            // Only logged. The ad itself is taken from onRewardVideoAdLoad.
            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {
                QBAdLog.d("ksSplashAdapter onRewardVideoResult");
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                // Only the first ad in the list is kept and any others are dropped. A null or
                // empty list fails with -99.
                if (list != null && list.size() > 0) {
                    KsRewardVideoAd rewardVideoAd = list.get(0);
                    KsRewardVideoAdapter.this.rewardVideoAd = rewardVideoAd;
                    notifyLoaded(KsRewardVideoAdapter.this);
                } else {
                    notifyError(-99, "\u6ca1\u6709\u5e7f\u544a");
                }
            }
        });
    }

    @Override
    public void sendLossNotification(int winPrice, int lossReason, String adId) {
        if (listener != null) {
            listener.sendLossNotification(winPrice, lossReason, adId);
        }

        if (rewardVideoAd != null) {
            AdExposureFailedReason reason = new AdExposureFailedReason();
            reason.winEcpm = winPrice;
            int adnType = 0;
            if (lossReason == 1) {
                adnType = 2;
            }
            rewardVideoAd.reportAdExposureFailed(adnType, reason);
        }
    }

    @Override
    public void sendWinNotification(int ecpm) {
        if (listener != null) {
            listener.sendWinNotification(ecpm);
        }

        if (rewardVideoAd != null) {
            rewardVideoAd.setBidEcpm(ecpm);
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public int getECPM() {
        // 0 until an ad has loaded.
        return rewardVideoAd != null ? rewardVideoAd.getECPM() : 0;
    }

    @Override
    public void show(Activity activity, AdRewarResponse.AdRewardInteractionListener listener) {
        // notifyStartShow runs before any check, so it is called even when the show then fails.
        notifyStartShow();
        // The checks run in this order and stop at the first failure: no ad, expired (with
        // loadedTime appended after '-'), activity unavailable, then the SDK's isAdEnable.
        if (rewardVideoAd == null) {
            listener.onAdShowError(Err.AD_SHOW_FAIL_NO_OBJECT.code, Err.AD_SHOW_FAIL_NO_OBJECT.msg);
            return;
        }

        if (isExpired()) {
            listener.onAdShowError(Err.AD_SHOW_EXPIRED.code, Err.AD_SHOW_EXPIRED.msg + '-' + loadedTime);
            return;
        }

        if (!ActivityUtils.isAvailable(activity)) {
            listener.onAdShowError(Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.code, Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.msg);
            return;
        }

        if (!rewardVideoAd.isAdEnable()) {
            listener.onAdShowError(Err.AD_SHOW_NOT_VALID.code, Err.AD_SHOW_NOT_VALID.msg);
            return;
        }

        // A new KsRewardVideoListener wraps the listener given to this call and is set before
        // playback starts. The video plays with sound enabled.
        rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoListener(listener));
        KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
                .videoSoundEnable(true)
                .build();
        rewardVideoAd.showRewardVideoAd(activity, playConfig);
    }

    @Override
    public void show(Activity activity, String scenario, AdRewarResponse.AdRewardInteractionListener listener) {
        // The scenario is written to adInfo and stays set after the show.
        adInfo.scenario = scenario;
        show(activity, listener);
    }

}
