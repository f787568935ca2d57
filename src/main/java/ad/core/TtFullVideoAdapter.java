/*
 * Adapts a bytedance openadsdk full-screen video ad to AdFullVideoResponse. startLoad requests the
 * ad and, on load, keeps the SDK object and passes this adapter itself to notifyLoaded as the
 * response. show later binds the caller's listener to the SDK's interaction events and displays
 * the ad. Load errors go to the adapter's listener, win and loss notices are ignored, and getECPM
 * always returns 0.
 */
package ad.core;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.util.ActivityUtils;

import ad.core.platform.BaseAdAdapter;

/**
 * <p> 全屏视频广告 </p>
 * 穿山甲 全屏视频广告 接口适配
 */
public class TtFullVideoAdapter extends BaseAdAdapter<AdFullVideoResponse.AdFullVideoInteractionListener, AdFullVideoResponse> implements AdFullVideoResponse {

    /**
     * Null until onFullScreenVideoAdLoad runs; show refuses to display while it is null.
     */
    public TTFullScreenVideoAd fullScreenVideoAd;

    @Override
    public void startLoad() {
        QBAdLog.d("TTFullVideoAdapter load unitId {}", adInfo.unitId);
        notifyRequest();
        // With no adParam the user id is an empty string; otherwise adParam.codeId is sent as the
        // user id.
        String userId = this.adParam == null?"":this.adParam.codeId;
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(adInfo.unitId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setUserID(userId)
                .setOrientation(1);
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context); //获取TTAdNative对象
        //创建广告请求参数AdSlot
        AdSlot adSlot = builder.build();
        // startLoad returns after issuing the request, and results arrive through these callbacks.
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                QBAdLog.d("TTFullVideoAdapter onError code({}) message({}) = ", code, message);
                // The adapter's listener field may be null, in which case the error is only
                // logged.
                if (listener != null) {
                    listener.onError(adInfo.unitId, code, message);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                QBAdLog.d("TTFullVideoAdapter onFullScreenVideoAdLoad");
                fullScreenVideoAd = ad;
                // This adapter is the loaded response, so the SDK object must be stored first for
                // show to find it.
                notifyLoaded(TtFullVideoAdapter.this);
            }

            // The cache-complete callbacks only log; readiness is signalled on load, not on cache.
            @Override
            public void onFullScreenVideoCached() {
                QBAdLog.d("TTFullVideoAdapter onFullScreenVideoCached");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                QBAdLog.d("TTFullVideoAdapter onFullScreenVideoCached");
            }
        });
    }

    @Override
    public boolean show(Activity activity, AdFullVideoResponse.AdFullVideoInteractionListener listener) {
        // Start-show is reported before the checks, so it is recorded even when showing then
        // fails.
        notifyStartShow();

        if (this.fullScreenVideoAd == null) {
            listener.onAdShowError(Err.AD_SHOW_FAIL_NO_OBJECT.code, Err.AD_SHOW_FAIL_NO_OBJECT.msg);
            return false;
        }
        if (!ActivityUtils.isAvailable(activity)) {
            listener.onAdShowError(Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.code, Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.msg);
            return false;
        }
        // The listener is attached before showFullScreenVideoAd so that no event from the display
        // is missed; a close maps to onAdDismiss and a bar click maps to onAdClick.
        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                QBAdLog.d("TTFullVideoAdapter onAdShow");
                listener.onAdShow();
            }

            @Override
            public void onAdVideoBarClick() {
                QBAdLog.d("TTFullVideoAdapter onAdVideoBarClick");
                listener.onAdClick();
            }

            @Override
            public void onAdClose() {
                QBAdLog.d("TTFullVideoAdapter onAdClose");
                listener.onAdDismiss();
            }

            @Override
            public void onVideoComplete() {
                QBAdLog.d("TTFullVideoAdapter onVideoComplete");
                listener.onVideoComplete();
            }

            @Override
            public void onSkippedVideo() {
                QBAdLog.d("TTFullVideoAdapter onSkippedVideo");
                listener.onSkip();
            }
        });

        this.fullScreenVideoAd.showFullScreenVideoAd(activity);
        return true;
    }

    @Override
    public boolean show(Activity activity, String scenarioId, AdFullVideoResponse.AdFullVideoInteractionListener listener) {
        // The scenario is stored on adInfo before delegating, so it stays set even if show then
        // fails.
        adInfo.scenario =  scenarioId;
        return show(activity, listener);
    }

    @Override
    public int getECPM() {
        // A fixed price of 0 is reported for every loaded ad.
        return 0;
    }

    @Override
    public void sendWinNotification(int secondEcpm) {

    }

    @Override
    public void sendLossNotification(int winBid, int reason, String adnName) {

    }
}
