/*
 * Wraps a rewarded video ad from the ad SDK as an AdRewarResponse, with the adapter itself
 * returned once loaded. startLoad takes a user id and extra data from adParam, creates the SDK ad
 * with one callback object, applies both values and loads. Load outcomes go to notifyLoaded and
 * notifyError. Playback, reward and click callbacks go to interactionListener, which show sets
 * only after all of its checks, including expiry, pass. Bidding results go to the inner listener
 * and then to the SDK ad.
 */
package ad.baidu.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.qb.adsdk.callback.AdLoadInnerListener;
import com.qb.adsdk.callback.AdRewarResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.util.ActivityUtils;

import ad.core.platform.BaseAdAdapter;

public class BaiduRewardVideoAdapter extends BaseAdAdapter<AdRewarResponse.AdRewardInteractionListener, AdRewarResponse> implements AdRewarResponse {

    public RewardVideoAd rewardVideoAd;
    public AdRewarResponse.AdRewardInteractionListener interactionListener;

    @Override
    public void startLoad() {

        // Without adParam both values fall back to the empty string; codeId is the value sent as
        // the user id.
        String userId = adParam == null ? "" : adParam.codeId;
        String extra = adParam == null ? "" : adParam.extra;

        // String.valueOf makes a null field print as "null" in the log only; the setters below get
        // the raw values.
        QBAdLog.d("BdRewardVideoAdapter load unitId {} userId[{}] extra[{}]", adInfo.unitId, String.valueOf(userId),
                String.valueOf(extra));
        notifyRequest();

        rewardVideoAd = new RewardVideoAd(context, adInfo.unitId, new RewardVideoAd.RewardVideoAdListener() {

            @Override
            public void onRewardVerify(boolean verify) {
                QBAdLog.d("BdRewardVideoAdapter onRewardVerify {}", verify);
                // A reward is forwarded only when the SDK verifies it. A false verify is logged
                // and dropped, as is any reward arriving before show has set the listener.
                if (interactionListener != null && verify) {
                    interactionListener.onReward();
                }

            }

            @Override
            public void onVideoDownloadSuccess() {
                QBAdLog.d("BdRewardVideoAdapter onVideoDownloadSuccess");
            }

            @Override
            public void playCompletion() {
                QBAdLog.d("BdRewardVideoAdapter playCompletion");
                if (interactionListener != null) {
                    interactionListener.onVideoComplete();
                }
            }

            @Override
            public void onAdClose(float playScale) {
                QBAdLog.d("BdRewardVideoAdapter onAdClose");
                if (interactionListener != null) {
                    interactionListener.onAdDismiss();
                }
            }

            @Override
            public void onAdShow() {
                QBAdLog.d("BdRewardVideoAdapter onAdShow");
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
            }

            @Override
            public void onAdClick() {
                QBAdLog.d("BdRewardVideoAdapter onAdClick");
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }

            @Override
            public void onAdFailed(String message) {
                QBAdLog.d("BdRewardVideoAdapter onAdFailed code({}) message({}) = ", -1, message);
                // The SDK supplies no code, so -1 is used.
                notifyError(-1, message);
            }

            @Override
            public void onVideoDownloadFailed() {
                QBAdLog.d("BdRewardVideoAdapter onVideoDownloadFailed");
                if (interactionListener != null) {
                    // A video download failure becomes a show error with code -1 and an empty
                    // message.
                    interactionListener.onAdShowError(-1, "");
                }
            }

            @Override
            public void onAdSkip(float playScale) {
                // Skips are logged only, with no event forwarded.
                QBAdLog.d("BdRewardVideoAdapter onAdSkip");
            }

            @Override
            public void onAdLoaded() {
                QBAdLog.d("BdRewardVideoAdapter onAdLoaded");
                notifyLoaded(BaiduRewardVideoAdapter.this);
            }

        });
        // User id and extra are applied after construction but before load(), so they are in place
        // when the request starts.
        rewardVideoAd.setUserId(userId);
        rewardVideoAd.setExtraInfo(extra);
        rewardVideoAd.load();
    }

    @Override
    public void sendLossNotification(int winPrice, int lossReason, String adnId) {
        AdLoadInnerListener<AdRewarResponse> innerListener = this.listener;
        if (innerListener != null) {
            innerListener.sendLossNotification(winPrice, lossReason, adnId);
        }
        if (rewardVideoAd != null) {
            // The loss goes to the SDK as the fixed string "203"; the price, reason and network id
            // reach only the inner listener.
            rewardVideoAd.biddingFail("203");
        }
    }

    @Override
    public void sendWinNotification(int winPrice) {
        AdLoadInnerListener<AdRewarResponse> innerListener = this.listener;
        if (innerListener != null) {
            innerListener.sendWinNotification(winPrice);
        }
        if (rewardVideoAd != null) {
            // The win price is sent as a decimal string, for example 600 becomes "600".
            rewardVideoAd.biddingSuccess(String.valueOf(winPrice));
        }
    }

    /**
     * Nothing is released; the SDK ad stays referenced until the next load replaces it.
     */
    @Override
    public void destroy() {

    }

    @Override
    public int getECPM() {
        // Needs rewardVideoAd to exist, so call this only after startLoad. An empty or null level
        // gives 0, otherwise for example "200" gives 200.
        String eCPMLevel = rewardVideoAd.getECPMLevel();
        if (TextUtils.isEmpty(eCPMLevel)) {
            return 0;
        }
        return Integer.valueOf(eCPMLevel);
    }

    @Override
    public void show(Activity activity, AdRewarResponse.AdRewardInteractionListener listener) {
        notifyStartShow();
        if (rewardVideoAd == null) {
            listener.onAdShowError(Err.AD_SHOW_FAIL_NO_OBJECT.code, Err.AD_SHOW_FAIL_NO_OBJECT.msg);
            return;
        }
        if (isExpired()) {
            // The load time is appended after a dash, for example a loadedTime of 12345 gives the
            // Err message followed by "-12345".
            listener.onAdShowError(Err.AD_SHOW_EXPIRED.code, Err.AD_SHOW_EXPIRED.msg + "-" + loadedTime);
            return;
        }
        if (!ActivityUtils.isAvailable(activity)) {
            listener.onAdShowError(Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.code, Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.msg);
            return;
        }
        if (!rewardVideoAd.isReady()) {
            listener.onAdShowError(Err.AD_SHOW_NOT_VALID.code, Err.AD_SHOW_NOT_VALID.msg);
            return;
        }
        // Stored before show() so reward and playback callbacks during play reach it.
        this.interactionListener = listener;
        rewardVideoAd.show();
    }

    @Override
    public void show(Activity activity, String scenario, AdRewarResponse.AdRewardInteractionListener listener) {
        // Writes the scenario into the shared adInfo, then runs the same checks.
        adInfo.scenario = scenario;
        show(activity, listener);
    }


}
