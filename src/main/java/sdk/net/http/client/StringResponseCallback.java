/*
 * Fixes T as String, so ResponseCallback.parse passes the body text through unchanged, and
 * forwards onResponse and onFailure to handleResponse and handleFailure, which subclasses
 * implement.
 */
package sdk.net.http.client;

import android.os.Looper;

/** A callback that takes the body as text. */
public abstract class StringResponseCallback extends ResponseCallback<String> {
    public StringResponseCallback(Looper looper) {
        super(looper);
    }

    public abstract void handleResponse(HttpRequest request, HttpResponse<String> response);

    public abstract void handleFailure(HttpRequest request, Throwable exception);

    @Override
    public void onResponse(HttpRequest request, HttpResponse<String> response) {
        handleResponse(request, response);
    }

    @Override
    public void onFailure(HttpRequest request, Throwable exception) {
        handleFailure(request, exception);
    }
}
