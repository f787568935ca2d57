package ad.core;

import android.view.ViewGroup;

import com.qb.adsdk.callback.AdResponse;
import com.qb.adsdk.callback.AdSplashResponse;

/**
 * Wraps a splash response so the marker policy hears about show, click, dismiss and show-error
 * events before the caller's listener does.
 */
public class SplashResponseWrapper extends LoadedAdWrapper implements AdSplashResponse {

    public AdSplashResponse splashAd;


    public SplashResponseWrapper(AdSplashResponse ad, AdUnitInfo info, AdMarker policy) {
        super(info, policy, ad);
        this.splashAd = ad;
    }

    @Override
    public boolean isExpired() {
        return splashAd.isExpired();
    }

    @Override
    public void show(ViewGroup adContainer, AdSplashInteractionListener listener) {
        // A fresh interaction wrapper is built on every show call and carries the unit info, this
        // response and the policy.
        splashAd.show(adContainer, new SplashInteractionWrapper(listener, ad, splashAd, policy));
    }


    @Override
    public boolean show(ViewGroup root, String dom, AdSplashInteractionListener listener) {
        return splashAd.show(root, dom, new SplashInteractionWrapper(listener, ad, splashAd, policy));
    }


    /**
     * Each callback reports to the policy first and then forwards. A null policy or listener is
     * skipped. A non-null policy must be a BaseAdLoader, or the cast throws ClassCastException.
     */
    public static class SplashInteractionWrapper extends InteractionWrapper implements AdSplashInteractionListener {
        public AdSplashInteractionListener listener;

        public SplashInteractionWrapper(AdSplashInteractionListener listener, AdUnitInfo info, AdResponse offer, AdMarker policy) {
            super(info, offer, policy);
            this.listener = listener;
        }

        @Override
        public void onAdClick() {
            if (policy != null) {
                ((BaseAdLoader) policy).reportResponse(ad, response);
            }
            if (listener != null) {
                listener.onAdClick();
            }
        }

        @Override
        public void onAdDismiss() {
            if (policy != null) {
                ((BaseAdLoader) policy).reportBidding(ad, response);
            }
            if (listener != null) {
                listener.onAdDismiss();
            }
        }

        @Override
        public void onAdShow() {
            if (policy != null) {
                ((BaseAdLoader) policy).onShown(ad, response);
            }
            if (listener != null) {
                listener.onAdShow();
            }
        }

        /**
         * The error code and message reach both the policy and the listener unchanged.
         */
        @Override
        public void onAdShowError(int code, String message) {
            if (policy != null) {
                ((BaseAdLoader) policy).reportNoAd(ad, code, message);
            }
            if (listener != null) {
                listener.onAdShowError(code, message);
            }
        }
    }
}
