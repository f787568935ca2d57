/*
 * Runnable that calls enterMain on the captured splash activity, handing control from the splash
 * screen to the main screen.
 */
package app.home.callbacks;

import com.melnetec.qmssl.module.home.ui.SplashActivity;

public final class SplashFinishTask implements Runnable {
    public final SplashActivity activity;

    public SplashFinishTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.enterMain();
    }
}
