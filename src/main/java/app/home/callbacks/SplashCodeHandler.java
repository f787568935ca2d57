package app.home.callbacks;

import com.melnetec.qmssl.module.home.ui.SplashActivity;

import app.auth.CodeRequester;

/**
 * Forwards the code from CodeRequester to SplashActivity.startLogin for the captured
 * activity.
 */
public final class SplashCodeHandler implements CodeRequester.CodeCallback {
    public final SplashActivity activity;

    public SplashCodeHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCodeReceived(String it) {
        SplashActivity.startLogin(activity, it);
    }
}
