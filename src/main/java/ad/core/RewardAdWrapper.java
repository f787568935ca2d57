/*
 * Wraps a loaded rewarded ad so that showing it goes through RewardInteractionWrapper. That
 * wrapper reports each show event to the loader before passing it to the caller's listener.
 * destroy and both show methods delegate to the wrapped ad.
 */
package ad.core;

import android.app.Activity;

import com.qb.adsdk.api.QBBaseAd;
import com.qb.adsdk.callback.AdResponse;
import com.qb.adsdk.callback.AdRewarResponse;

public class RewardAdWrapper extends LoadedAdWrapper implements AdRewarResponse {

    public AdRewarResponse rewardAd;
    /**
     * The constructor does not set this; while it is null, onAdDismiss skips the isReady call.
     */
    public QBBaseAd baseAd;

    public RewardAdWrapper(AdRewarResponse rewardAd, AdUnitInfo adInfo, AdMarker adLoader) {
        super(adInfo, adLoader, rewardAd);
        this.rewardAd = rewardAd;
    }

    @Override
    public void destroy() {
        rewardAd.destroy();
    }

    @Override
    public void show(Activity activity, AdRewardInteractionListener listener) {
        // Each show call gets a new interaction wrapper, holding the ad, loader and baseAd as they
        // are at that moment.
        rewardAd.show(activity, new RewardInteractionWrapper(listener, ad, rewardAd, adLoader, baseAd));
    }

    @Override
    public void show(Activity activity, String scene, AdRewardInteractionListener listener) {
        // Passes the scene on to the wrapped ad; the interaction wrapper is built the same way as
        // above.
        rewardAd.show(activity, scene, new RewardInteractionWrapper(listener, ad, rewardAd, adLoader, baseAd));
    }

    /**
     * Every callback checks adLoader and listener for null, so either may be absent. When adLoader
     * is present it must be a BaseAdLoader, or the cast throws.
     */
    public static class RewardInteractionWrapper extends LoadedAdWrapper.InteractionWrapper implements AdRewardInteractionListener {

        public AdRewardInteractionListener listener;
        public QBBaseAd baseAd;

        public RewardInteractionWrapper(AdRewardInteractionListener listener, AdUnitInfo ad, AdResponse response, AdMarker adLoader, QBBaseAd baseAd) {
            super(ad, response, adLoader);
            this.listener = listener;
            this.baseAd = baseAd;
        }

        @Override
        public void onReward() {
            // A reward is passed straight on, with no report to the loader.
            if (listener != null) {
                listener.onReward();
            }
        }

        @Override
        public void onVideoComplete() {
            // Stage 12 is reported with code 0, no message and cost 0 before the caller hears of
            // completion.
            if (adLoader != null) {
                ((BaseAdLoader) adLoader).reportStage(ad, 12, 0, null, 0L);
            }
            if (listener != null) {
                listener.onVideoComplete();
            }
        }

        @Override
        public void onAdShow() {
            // The loader hears of each event before the caller's listener, so the loader's report
            // is made even if the caller's listener throws.
            if (adLoader != null) {
                ((BaseAdLoader) adLoader).onShown(ad, response);
            }
            if (listener != null) {
                listener.onAdShow();
            }
        }

        @Override
        public void onAdShowError(int code, String msg) {
            if (adLoader != null) {
                ((BaseAdLoader) adLoader).reportShowError(ad, code, msg);
            }
            if (listener != null) {
                listener.onAdShowError(code, msg);
            }
        }

        @Override
        public void onAdClick() {
            if (adLoader != null) {
                ((BaseAdLoader) adLoader).reportClick(ad, response);
            }
            if (listener != null) {
                listener.onAdClick();
            }
        }

        @Override
        public void onAdDismiss() {
            if (adLoader != null) {
                ((BaseAdLoader) adLoader).reportDismiss(ad, response);
            }
            if (listener != null) {
                listener.onAdDismiss();
            }
            // After dismissal, isReady is called on baseAd and its result is ignored.
            if (baseAd != null) {
                baseAd.isReady();
            }
        }
    }
}
