/*
 * Wraps one splash activity and one ad response in a Runnable. When run, it passes both to the
 * static SplashActivity.showSplashAd, so the ad can be shown from anything that accepts a
 * Runnable.
 */
package app.home.callbacks;

import com.melnetec.qmssl.module.home.ui.SplashActivity;
import com.qb.adsdk.callback.AdSplashResponse;

public final class SplashAdShowTask implements Runnable {
    public final SplashActivity activity;
    public final AdSplashResponse adResponse;

    public SplashAdShowTask(SplashActivity activity, AdSplashResponse adResponse) {
        this.activity = activity;
        this.adResponse = adResponse;
    }

    @Override
    public final void run() {
        SplashActivity.showSplashAd(activity, adResponse);
    }
}
