/*
 * Loads a rewarded video through the com.bytedance ad SDK and shows it on top of BaseAdAdapter.
 * startLoad sends a request for the unit and, on success, keeps the returned ad for show. show
 * checks the ad, expiry and activity in that order, then attaches a TtRewardAdListener that
 * forwards playback events to the caller. getECPM always returns 0, and the win and loss
 * notifications do nothing.
 */
package ad.core;

import android.app.Activity;

import ad.core.platform.BaseAdAdapter;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qb.adsdk.callback.AdRewarResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.util.ActivityUtils;

/**
 * 穿山甲激励视频广告
 */
public class TtRewardVideoAdapter extends BaseAdAdapter<AdRewarResponse.AdRewardInteractionListener, AdRewarResponse> implements AdRewarResponse {
    /**
     * Stays null until a load succeeds; each later successful load replaces it.
     */
    public TTRewardVideoAd rewardVideoAd;

    @Override
    public void startLoad() {
        AdSize adParam = this.adParam;
        // The ad parameters' codeId serves as the reward user id; with no parameters, both user id
        // and extra are empty strings.
        String userId = adParam == null ? "" : adParam.codeId;
        String extra = adParam == null ? "" : adParam.extra;
        QBAdLog.d("TTRewardVideoAdapter load unitId {} userId[{}] extra[{}]", adInfo.unitId, String.valueOf(userId),
                String.valueOf(extra));
        notifyRequest();
        //创建TTAdNative对象
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adInfo.unitId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(1080, 1920)
                .setUserID(userId)
                .setMediaExtra(extra)
                .setOrientation(1)
                .build();
        //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                QBAdLog.d("TTRewardVideoAdapter onError code({}) message({}) = {}", code, message, adSlot);
                // Load errors go straight to listener.onError with the unit id, not through
                // notifyError as in the GDT adapter, and are dropped when listener is null.
                if (listener != null) {
                    listener.onError(adInfo.unitId, code, message);
                }
            }

            @Override
            public void onRewardVideoCached() {
                QBAdLog.d("TTRewardVideoAdapter onRewardVideoCached");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                QBAdLog.d("TTRewardVideoAdapter onRewardVideoAdLoad");
                // The ad is stored before notifyLoaded, so show finds it as soon as the load is
                // signalled.
                rewardVideoAd = ad;
                notifyLoaded(TtRewardVideoAdapter.this);
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                QBAdLog.d("TTRewardVideoAdapter onRewardVideoCached");
            }
        });
    }

    @Override
    public int getECPM() {
        return 0;
    }

    @Override
    public void sendLossNotification(int winPrice, int reason, String adnId) {

    }

    @Override
    public void sendWinNotification(int price) {

    }

    @Override
    public void show(final Activity activity, final AdRewardInteractionListener listener) {
        // The start of the show is signalled before the checks, so a show that fails signals it
        // too.
        notifyStartShow();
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

        // Unlike the GDT adapter, there is no SDK validity check here; each show sets a new
        // listener adapter that wraps the caller's listener.
        rewardVideoAd.setRewardAdInteractionListener(new TtRewardAdListener(listener));

        rewardVideoAd.showRewardVideoAd(activity);
    }

    @Override
    public void show(Activity activity, String scene, AdRewardInteractionListener listener) {
        // Sets the scene on the shared adInfo before showing, so later records built from adInfo
        // carry it.
        adInfo.scenario = scene;
        show(activity, listener);
    }

    @Override
    public void destroy() {
    }
}
