package ad.core;

import android.view.ViewGroup;

import com.qb.adsdk.callback.AdResponse;
import com.qb.adsdk.callback.AdSplashResponse;

/**
 * Wraps a splash response so the loader hears about show, click, dismiss and show-error
 * events before the caller's listener does.
 */
public class SplashResponseWrapper extends LoadedAdWrapper implements AdSplashResponse {

    public AdSplashResponse splashAd;


    public SplashResponseWrapper(AdSplashResponse ad, AdUnitInfo info, AdMarker adLoader) {
        super(info, adLoader, ad);
        this.splashAd = ad;
    }

    @Override
    public boolean isExpired() {
        return splashAd.isExpired();
    }

    @Override
    public void show(ViewGroup adContainer, AdSplashInteractionListener listener) {
        // A fresh interaction wrapper is built on every show call and carries the unit info, this
        // response and the loader.
        splashAd.show(adContainer, new SplashInteractionWrapper(listener, ad, splashAd, adLoader));
    }


    @Override
    public boolean show(ViewGroup root, String scene, AdSplashInteractionListener listener) {
        return splashAd.show(root, scene, new SplashInteractionWrapper(listener, ad, splashAd, adLoader));
    }


    /**
     * Each callback reports to the loader first and then forwards. A null loader or listener is
     * skipped. A non-null loader must be a BaseAdLoader, or the cast throws ClassCastException.
     */
    public static class SplashInteractionWrapper extends InteractionWrapper implements AdSplashInteractionListener {
        public AdSplashInteractionListener listener;

        public SplashInteractionWrapper(AdSplashInteractionListener listener, AdUnitInfo info, AdResponse response, AdMarker adLoader) {
            super(info, response, adLoader);
            this.listener = listener;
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
        }

        @Override
        public void onAdShow() {
            if (adLoader != null) {
                ((BaseAdLoader) adLoader).onShown(ad, response);
            }
            if (listener != null) {
                listener.onAdShow();
            }
        }

        /**
         * The error code and message reach both the loader and the listener unchanged.
         */
        @Override
        public void onAdShowError(int code, String message) {
            if (adLoader != null) {
                ((BaseAdLoader) adLoader).reportShowError(ad, code, message);
            }
            if (listener != null) {
                listener.onAdShowError(code, message);
            }
        }
    }
}
