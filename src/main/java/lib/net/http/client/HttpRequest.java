package lib.net.http.client;

import java.util.Map;

/**
 * A request for {@link HttpOrOkHttpClient#execute}: method 0 is GET, 1 is POST with {@link #body}.
 */
public abstract class HttpRequest {
    public String url;
    public int method;
    public byte[] body;
    public Map<String, String> headers;
}
