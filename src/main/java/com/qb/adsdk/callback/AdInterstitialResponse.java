/*
 * An interstitial ad shown over an Activity, optionally with a scene name, then destroyed; its
 * listener also hears dismissal.
 */
package com.qb.adsdk.callback;

import android.app.Activity;

public interface AdInterstitialResponse extends AdResponse {
    void destroy();

    void show(Activity activity, AdInterstitialInteractionListener listener);

    void show(Activity activity, String scene, AdInterstitialInteractionListener listener);

    interface AdInterstitialInteractionListener extends AdInteractionListener {
        void onAdDismiss();
    }
}
