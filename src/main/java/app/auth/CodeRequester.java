package app.auth;

import android.app.Activity;

import standin.WeChatSignIn;

/**
 * Asks WeChat to sign the user in and hands back the authorization code that the server's code
 * login takes.
 */
public final class CodeRequester {
    public interface CodeCallback {
        void onCodeReceived(String code);
    }

    private CodeRequester() {
    }

    public static void requestCode(Activity activity, CodeCallback callback) {
        WeChatSignIn.authorize(callback::onCodeReceived);
    }
}
