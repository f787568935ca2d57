/*
 * A rewarded ad shown over an Activity, optionally with a scene name, then destroyed; its listener
 * also hears dismissal, reward and video completion.
 */
package com.qb.adsdk.callback;

import android.app.Activity;

public interface AdRewarResponse extends AdResponse {
    void destroy();

    void show(Activity activity, AdRewardInteractionListener listener);

    void show(Activity activity, String scene, AdRewardInteractionListener listener);

    interface AdRewardInteractionListener extends AdInteractionListener {
        void onAdDismiss();

        void onReward();

        void onVideoComplete();
    }
}
