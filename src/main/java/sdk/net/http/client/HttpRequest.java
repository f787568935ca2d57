package sdk.net.http.client;

import java.util.Map;

/** One request of the shared ad-server client. */
public class HttpRequest implements app.http.RequestContext {
    public final String method;
    public final String url;
    public final Map<String, String> headers;
    public volatile boolean cancelled;
    public volatile boolean success;

    public HttpRequest(String method, String url, Map<String, String> headers) {
        this.method = method;
        this.url = url;
        this.headers = headers;
    }

    /** The server answered with a 2xx status. */
    public boolean isSuccess() {
        return success;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}
