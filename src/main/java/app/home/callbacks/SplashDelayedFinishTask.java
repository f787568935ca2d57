/*
 * Runnable that, when run, calls enterMain on the captured splash activity to leave the splash
 * screen.
 */
package app.home.callbacks;

import com.melnetec.qmssl.module.home.ui.SplashActivity;

/**
 * Its body matches SplashFinishTask; the two differ only by class.
 */
public final class SplashDelayedFinishTask implements Runnable {
    public final SplashActivity activity;

    public SplashDelayedFinishTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.enterMain();
    }
}
