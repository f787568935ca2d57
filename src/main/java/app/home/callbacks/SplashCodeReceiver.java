package app.home.callbacks;

import com.melnetec.qmssl.module.home.ui.SplashActivity;

import app.auth.CodeRequester;

/**
 * Same forwarding as SplashCodeHandler: the received code goes to startLogin for this
 * activity.
 */
public final class SplashCodeReceiver implements CodeRequester.CodeCallback {
    public final SplashActivity activity;

    public SplashCodeReceiver(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCodeReceived(String it) {
        SplashActivity.startLogin(activity, it);
    }
}
