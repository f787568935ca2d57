/*
 * A splash ad shown into a container; only the overload taking a scene name returns a boolean, and
 * the listener also hears dismissal.
 */
package com.qb.adsdk.callback;

import android.view.ViewGroup;

public interface AdSplashResponse extends AdResponse {
    void show(ViewGroup container, AdSplashInteractionListener listener);

    boolean show(ViewGroup container, String scene, AdSplashInteractionListener listener);

    interface AdSplashInteractionListener extends AdInteractionListener {
        void onAdDismiss();
    }
}
