// Renamed (minified) name of OkHttp's HttpLoggingInterceptor.Logger, as NetworkLogger implements it:
// a(message) is log(message), handed on to the real interceptor.
package i.b.a;

import okhttp3.logging.HttpLoggingInterceptor;

public interface b extends HttpLoggingInterceptor.Logger {
    void a(String message);

    @Override
    default void log(String message) {
        a(message);
    }
}
