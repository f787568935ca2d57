// Stand-in for WeChat's sign-in (OAuth) service, which can't be had here: a sign-in request is answered on
// the main thread with a fresh authorization code, which the stand-in server's login/bindWx accepts.
package standin;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;
import java.util.function.Consumer;

public final class WeChatSignIn {
    private WeChatSignIn() {
    }

    public static void authorize(Consumer<String> onCode) {
        String code = "wx" + UUID.randomUUID().toString().replace("-", "");
        new Handler(Looper.getMainLooper()).post(() -> onCode.accept(code));
    }
}
