/*
 * Hands the client's answers to app code on the constructor's looper: deliver and fail post a task
 * that calls onResponse or onFailure, then onFinish from a finally even when that call throws.
 */
package sdk.net.http.client;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import sdk.net.http.json.JsonParser;

/**
 * Answer of the shared client, delivered on the given looper. The body is read as the type
 * argument T of the subclass (a String stays as it is).
 */
public abstract class ResponseCallback<T> {
    public final Handler handler;

    public ResponseCallback(Looper looper) {
        this.handler = new Handler(looper);
    }

    public abstract void onResponse(HttpRequest request, HttpResponse<T> response);

    public abstract void onFailure(HttpRequest request, Throwable exception);

    public void onFinish() {
    }

    @SuppressWarnings("unchecked")
    T parse(String text) {
        // Falls back to String when no type argument turns up, as for a raw subclass.
        Type type = String.class;
        Type superType = getClass().getGenericSuperclass();
        // For an anonymous StringResponseCallback, the first step yields StringResponseCallback, a
        // plain Class, and the next yields ResponseCallback<String>, so the text is returned
        // unparsed.
        while (superType instanceof Class && superType != ResponseCallback.class) {
            superType = ((Class<?>) superType).getGenericSuperclass();
        }
        if (superType instanceof ParameterizedType) {
            type = ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        if (type == String.class) return (T) text;
        return new JsonParser().fromJson(text, type);
    }

    void deliver(HttpRequest request, int code, String text) {
        handler.post(() -> {
            try {
                // Only a 2xx code has its body parsed, and on the looper thread; any other code
                // gives a null body.
                onResponse(request, new HttpResponse<>(code, code >= 200 && code < 300 ? parse(text) : null));
            } finally {
                onFinish();
            }
        });
    }

    void fail(HttpRequest request, Throwable error) {
        handler.post(() -> {
            try {
                onFailure(request, error);
            } finally {
                onFinish();
            }
        });
    }
}
