package lib.net.http.client;

import java.io.IOException;

/**
 * A synchronous HTTP client: OkHttp where it is there ({@link OkHttpClientImpl}), else HttpURLConnection
 * ({@link HttpClientImpl}).
 */
public interface HttpOrOkHttpClient {

    /** A POST body goes as JSON unless the request's headers name another Content-Type. */
    String JSON_TYPE = "application/json;charset=utf-8";

    HttpResponse execute(HttpRequest request) throws IOException;
}
