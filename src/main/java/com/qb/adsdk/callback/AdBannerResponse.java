/*
 * A loaded banner ad, shown in a container with a listener, with a settable refresh interval and
 * an explicit destroy.
 */
package com.qb.adsdk.callback;

import android.view.ViewGroup;

public interface AdBannerResponse extends AdResponse {
    void destroy();

    void setRefreshInterval(int seconds);

    void show(ViewGroup container, AdBannerInteractionListener listener);

    interface AdBannerInteractionListener extends AdInteractionListener {
        void onAdDismiss();
    }
}
