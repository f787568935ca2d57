package app.home.callbacks;

import com.melnetec.qmssl.module.home.ui.SplashActivity;

import app.auth.CodeRequester;

/**
 * Requests a code when run; SplashCodeHandler passes the result to SplashActivity.startLogin.
 */
public final class RequestCodeTask implements Runnable {
    public final SplashActivity activity;

    public RequestCodeTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        CodeRequester.requestCode(activity, new SplashCodeHandler(activity));
    }
}
