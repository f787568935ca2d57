/*
 * Loads and shows a rewarded video through the com.qq.e SDK on top of BaseAdAdapter. startLoad
 * builds the RewardVideoAD with a listener that turns SDK events into the adapter's load
 * notifications and, once shown, into calls on the caller's interaction listener. show runs its
 * checks in order and stores the caller's listener only after all of them pass; the SDK callbacks
 * read that stored listener. Win and loss prices go both to the adapter's listener and to the SDK
 * ad.
 */
package ad.core;

import android.app.Activity;

import ad.core.platform.BaseAdAdapter;

import app.report.core.CollectionUtils;

import com.qb.adsdk.callback.AdRewarResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.util.ActivityUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * 广点通激励视频广告
 */
public class GdtRewardVideoAdapter extends BaseAdAdapter<AdRewarResponse.AdRewardInteractionListener, AdRewarResponse> implements AdRewarResponse {

    /**
     * Created anew on each startLoad, replacing any earlier instance; it stays null before that,
     * which getECPM, the notifications and show all check.
     */
    public RewardVideoAD gdtRewardVideoAd;
    /**
     * Set only by show after every check passes, so callbacks that arrive earlier find it null and
     * forward nothing.
     */
    public AdRewardInteractionListener interactionListener;

    @Override
    public void startLoad() {
        AdSize adParam = this.adParam;
        // The ad parameters' codeId serves as the reward user id; with no parameters both user id
        // and extra are empty strings, and both go into the server-side verification options
        // below.
        String userId = adParam == null ? "" : adParam.codeId;
        String extra = adParam == null ? "" : adParam.extra;
        QBAdLog.d("GDTRewardVideoAdapter load unitId {} userId[{}] extra[{}]", adInfo.unitId, String.valueOf(userId),
                String.valueOf(extra));
        // Called before the ad object exists, so the request is signalled even if building or
        // loading then fails.
        notifyRequest();
        gdtRewardVideoAd = new RewardVideoAD(context, adInfo.unitId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                QBAdLog.d("GDTRewardVideoAdapter onADLoad");
                // Signals a successful load with this adapter as the loaded response; the ad
                // itself stays in gdtRewardVideoAd for show.
                notifyLoaded(GdtRewardVideoAdapter.this);
            }

            @Override
            public void onVideoCached() {
                QBAdLog.d("GDTRewardVideoAdapter onVideoCached");
            }

            @Override
            public void onADShow() {
                QBAdLog.d("GDTRewardVideoAdapter onADShow " + GdtRewardVideoAdapter.this);
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
            }

            @Override
            public void onADExpose() {
                QBAdLog.d("GDTRewardVideoAdapter onADExpose");
            }

            @Override
            public void onReward(Map<String, Object> map) {
                QBAdLog.d("GDTRewardVideoAdapter onReward " + GdtRewardVideoAdapter.this + " " + map.toString());
                if (interactionListener != null) {
                    interactionListener.onReward();
                } else {
                    QBAdLog.d("GDTRewardVideoAdapter onReward 回调到另外一个对象里面啦～");
                    // With no listener to tell, the lost reward is recorded as a separate log
                    // event named GDT_REWARD_ERROR_NULL.
                    CollectionUtils.sendLog(context, CollectionUtils.createLog(java.util.Collections.singletonMap("event", "GDT_REWARD_ERROR_NULL")));
                }
            }

            @Override
            public void onADClick() {
                QBAdLog.d("GDTRewardVideoAdapter onADClick");
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }

            @Override
            public void onVideoComplete() {
                QBAdLog.d("GDTRewardVideoAdapter onVideoComplete ");
                if (interactionListener != null) {
                    interactionListener.onVideoComplete();
                }
            }

            @Override
            public void onADClose() {
                QBAdLog.d("GDTRewardVideoAdapter onADClose");
                if (interactionListener != null) {
                    interactionListener.onAdDismiss();
                }
            }

            @Override
            public void onError(AdError adError) {
                final int errorCode = adError.getErrorCode();
                final String errorMsg = adError.getErrorMsg();
                QBAdLog.d("GDTRewardVideoAdapter onError code({}) message({}) = ", errorCode, errorMsg);
                // 5012 is reported as a show error, everything else as a load error
                if(errorCode == 5012){
                    if (interactionListener != null) {
                        interactionListener.onAdShowError(errorCode, errorMsg);
                    }
                }else {
                    // Every code other than 5012 goes to notifyError, including errors that arrive
                    // after a successful load.
                    notifyError(errorCode, errorMsg);
                }
            }
        });
        // The options are attached before loadAD, so the user id and extra travel with the
        // request.
        ServerSideVerificationOptions verificationOptions = new ServerSideVerificationOptions.Builder()
                .setUserId(userId)
                .setCustomData(extra)
                .build();
        gdtRewardVideoAd.setServerSideVerificationOptions(verificationOptions);
        gdtRewardVideoAd.loadAD();
    }

    @Override
    public int getECPM() {
        // Returns 0 until startLoad has created the ad; after that, whatever price the SDK
        // reports.
        if (gdtRewardVideoAd != null) {
            return gdtRewardVideoAd.getECPM();
        }
        return 0;
    }

    @Override
    public void sendLossNotification(int winPrice, int lossReason, String adnId) {
        // The adapter's listener is told first, then the SDK ad; each step is skipped when its
        // target is null.
        if (listener != null) {
            listener.sendLossNotification(winPrice, lossReason, adnId);
        }
        //广点通自己
        if (gdtRewardVideoAd != null) {
            gdtRewardVideoAd.sendLossNotification(winPrice, lossReason, adnId);
        }
    }

    @Override
    public void sendWinNotification(int secondPrice) {
        if (listener != null) {
            listener.sendWinNotification(secondPrice);
        }
        if (gdtRewardVideoAd != null) {
            gdtRewardVideoAd.sendWinNotification(secondPrice);
        }
    }

    @Override
    public void show(final Activity activity, final AdRewardInteractionListener listener) {
        // notifyStartShow runs before any check, so a show that fails still signals its start. The
        // checks run as object, expiry, activity, then SDK validity; the first to fail reports its
        // error to the passed listener and returns.
        notifyStartShow();
        if (gdtRewardVideoAd == null) {
            listener.onAdShowError(Err.AD_SHOW_FAIL_NO_OBJECT.code, Err.AD_SHOW_FAIL_NO_OBJECT.msg);
            return;
        }
        if (isExpired()) {
            // The expiry message gets the load time appended after a hyphen.
            listener.onAdShowError(Err.AD_SHOW_EXPIRED.code, Err.AD_SHOW_EXPIRED.msg + '-' + loadedTime);
            return;
        }
        if (!ActivityUtils.isAvailable(activity)) {
            listener.onAdShowError(Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.code, Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.msg);
            return;
        }
        if (!gdtRewardVideoAd.isValid()) {
            listener.onAdShowError(Err.AD_SHOW_NOT_VALID.code, Err.AD_SHOW_NOT_VALID.msg);
            return;
        }
        // Stored only here, once every check has passed, so the SDK callbacks reach this listener.
        this.interactionListener = listener;
        gdtRewardVideoAd.showAD(activity);
    }

    @Override
    public void show(Activity activity, String scene, AdRewardInteractionListener listener) {
        // Overwrites the scenario on the shared adInfo, so records later built from adInfo carry
        // this scene.
        adInfo.scenario = scene;
        show(activity, listener);
    }

    @Override
    public void destroy() {
    }
}
